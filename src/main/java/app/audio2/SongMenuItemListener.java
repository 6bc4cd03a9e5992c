/*
 * Carries out the song popup menu's actions: play, set as ringtone, share, delete and file
 * information. Each action looks up the song in the fragment's songs list at the position stored
 * in the AlbumSongMoreClickListener that created this listener. Deletion goes through a
 * confirmation dialog whose DeleteConfirmListener reads that same position back through this
 * object. Every item, known or not, returns true, so the click always counts as handled.
 */
package app.audio2;

import androidx.appcompat.widget.PopupMenu;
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
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.R;
import player.PlayerManager;
import model.SongInfo;

import java.io.File;

public class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final AlbumSongMoreClickListener moreListener;

    public SongMenuItemListener(AlbumSongMoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            // Does the same as tapping the row: it updates the now-playing bar, then toggles a
            // song that is current and not stopped, or otherwise plays the whole list starting at
            // this song.
            case R.id.menu_play:
                ((MaxVideoMusicTabActivity) moreListener.adapter.fragment.getActivity()).updateNowPlaying(
                        moreListener.path,
                        moreListener.adapter.fragment.songs.get(moreListener.position).title,
                        moreListener.adapter.fragment.songs.get(moreListener.position).artist);
                final SongInfo song = moreListener.adapter.fragment.songs.get(moreListener.position);
                if (song == null) {
                    return true;
                }
                if (PlayerManager.getInstance().isCurrentSong(song) && !PlayerManager.getInstance().stopped) {
                    PlayerManager.getInstance().togglePlayPause(song);
                } else {
                    PlayerManager.getInstance().playList(moreListener.adapter.fragment.songs, song, 1, -1);
                }
                return true;
            case R.id.menu_set_as_ringtone:
                // On API 23 and up, setting the ringtone needs the write-settings permission.
                // Without it, this opens the system screen for this package and sets nothing, so
                // the user has to pick the item again after granting.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.System.canWrite(moreListener.adapter.fragment.getActivity())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + moreListener.adapter.fragment.getActivity().getPackageName()));
                        moreListener.adapter.fragment.startActivity(intent);
                    } else {
                        moreListener.adapter.setRingtone(moreListener.adapter.fragment.songs.get(moreListener.position), moreListener.adapter.fragment.getActivity());
                    }
                } else {
                    moreListener.adapter.setRingtone(moreListener.adapter.fragment.songs.get(moreListener.position), moreListener.adapter.fragment.getActivity());
                }
                return true;
            case R.id.menu_share:
                File audiofile = new File(moreListener.adapter.fragment.songs.get(moreListener.position).path);
                Intent sendIntent;
                try {
                    if (Build.VERSION.SDK_INT < 24) {
                        sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("audio/*");
                        sendIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(audiofile));
                        moreListener.adapter.fragment.startActivity(sendIntent);
                    } else {
                        Uri downloaded_path = FileProvider.getUriForFile(moreListener.adapter.fragment.getActivity(), "max.videoplayer.videoplayer.fileProvider", audiofile);
                        sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("audio/*");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.putExtra("android.intent.extra.STREAM", downloaded_path);
                        moreListener.adapter.fragment.startActivity(sendIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.menu_delete:
                // The dialog is built with a DeleteConfirmListener, which reaches this listener's
                // song position when the user confirms.
                DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(new DeleteConfirmListener(this));
                Bundle cfb = new Bundle();
                cfb.putInt("type", 2);
                confirmDialog.setArguments(cfb);
                // The dialog cannot be cancelled by back or an outside touch, so it closes only
                // through its delete or cancel callbacks, each of which dismisses it.
                confirmDialog.setCancelable(false);
                confirmDialog.show(moreListener.adapter.fragment.getParentFragmentManager(), "");
                return true;
            case R.id.menu_information:
                // The info dialog gets the song's file path.
                FileInfoDialog infoDialog = new FileInfoDialog(moreListener.adapter.fragment.songs.get(moreListener.position).path);
                infoDialog.show(moreListener.adapter.fragment.getParentFragmentManager(), "");
                return true;
        }

        return true;
    }


}
