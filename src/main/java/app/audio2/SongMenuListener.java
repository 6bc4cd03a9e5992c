/*
 * Acts on the item chosen in a song's popup menu in the playlist view: remove from playlist after
 * confirmation, file details, play, set as ringtone, and share. Each action finds its song by
 * indexing the fragment's current songs list with the position held by SongMoreClickListener, so
 * it acts on whatever song is at that index when the item is chosen. Every branch reports the item
 * as handled.
 */
package app.audio2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.core.content.FileProvider;

import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FileInfoDialog;

import java.io.File;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.R;

import model.SongInfo;

import player.PlayerManager;

import androidx.appcompat.widget.PopupMenu;

import app.util.ViewUtils;

public class SongMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SongMoreClickListener moreListener;

    @Override // PopupMenu.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                DeleteConfirmDialog dialog = new DeleteConfirmDialog(new RemoveSongConfirmListener(SongMenuListener.this));
                Bundle args = new Bundle();
                args.putInt("type", 2);
                dialog.setArguments(args);
                // Not cancelable, so back presses and outside taps don't close the dialog; only
                // its buttons do.
                dialog.setCancelable(false);
                dialog.show(moreListener.adapter.fragment.getParentFragmentManager(), "");

                return true;
            case R.id.menu_information:
                // File details are looked up from the song's path.
                new FileInfoDialog(moreListener.adapter.fragment.songs.get(moreListener.position).path).show(moreListener.adapter.fragment.getParentFragmentManager(), "");
                return true;
            // Same as tapping the row: the host must be MaxVideoMusicTabActivity, its now-playing
            // info gets the art URI kept by the more-button listener, and then the whole list
            // plays from this song.
            case R.id.menu_play:
                ((MaxVideoMusicTabActivity)moreListener.adapter.fragment.getActivity()).updateNowPlaying(moreListener.albumArtUrl, moreListener.adapter.fragment.songs.get(moreListener.position).title, moreListener.adapter.fragment.songs.get(moreListener.position).artist);
                SongInfo currentSong = moreListener.adapter.fragment.songs.get(moreListener.position);
                PlayerManager.getInstance().playList(moreListener.adapter.fragment.songs, currentSong, 1, -1);
                return true;
            case R.id.menu_set_as_ringtone:
                // From API 23, writing system settings needs the user's grant. Without it, this
                // opens the app's page in the system settings and sets no ringtone, so the user
                // has to choose the item again after granting.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(moreListener.adapter.fragment.getActivity())) {
                    Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    intent.setData(Uri.parse(ViewUtils.builder("package:").append(moreListener.adapter.fragment.getActivity().getPackageName()).toString()));
                    moreListener.adapter.fragment.startActivity(intent);
                }else {
                    moreListener.adapter.setAsRingtone(moreListener.adapter.fragment.songs.get(moreListener.position),moreListener.adapter.fragment.getActivity());
                }
                return true;
            case R.id.menu_share:
                File file = new File(moreListener.adapter.fragment.songs.get(moreListener.position).path);
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        Intent intentShare = new Intent(Intent.ACTION_SEND);
                        intentShare.setType("audio/*");
                        intentShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        moreListener.adapter.fragment.startActivity(intentShare);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The authority must match a FileProvider declared in the app's manifest,
                        // or getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(moreListener.adapter.fragment.getActivity(), "max.videoplayer.videoplayer.fileProvider", file);
                        Intent intentShare2 = new Intent(Intent.ACTION_SEND);
                        intentShare2.setType("audio/*");
                        // The read grant lets the receiving app open the content URI.
                        intentShare2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentShare2.putExtra(Intent.EXTRA_STREAM, uri);
                        moreListener.adapter.fragment.startActivity(intentShare2);
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public SongMenuListener(SongMoreClickListener songMoreClickListener) {
        this.moreListener = songMoreClickListener;
    }

}
