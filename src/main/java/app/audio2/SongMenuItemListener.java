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
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.R;
import media.PlayerManager;
import model.SongInfo;

import java.io.File;

/**
 * Handles overflow menu actions for the entry at moreListener.position in the fragment's songs
 * list.
 */
public class SongMenuItemListener implements v.p0_2.b {

    public final SongMoreClickListener moreListener;

    public SongMenuItemListener(SongMoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            // Same play/pause rule as tapping the row.
            case R.id.menu_play:
                ((MaxVideoMusicTabActivity) moreListener.adapter.fragment.i()).updateNowPlaying(
                        moreListener.path,
                        moreListener.adapter.fragment.songs.get(moreListener.position).title,
                        moreListener.adapter.fragment.songs.get(moreListener.position).artist);
                final SongInfo song = moreListener.adapter.fragment.songs.get(moreListener.position);
                if (song == null) {
                    return true;
                }
                if (PlayerManager.getInstance().isCurrentSong(song) && !PlayerManager.getInstance().stopped) {
                    PlayerManager.getInstance().playOrPause(song);
                } else {
                    PlayerManager.getInstance().playList(moreListener.adapter.fragment.songs, song, 1, -1);
                }
                return true;
            case R.id.menu_set_as_ringtone:
                // From API 23, writing the ringtone needs a user grant. Without it this opens the
                // system settings screen for this package and sets nothing, so the user has to
                // choose the action again after granting.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.System.canWrite(moreListener.adapter.fragment.i())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + moreListener.adapter.fragment.i().getPackageName()));
                        moreListener.adapter.fragment.I0(intent);
                    } else {
                        moreListener.adapter.setRingtone(moreListener.adapter.fragment.songs.get(moreListener.position), moreListener.adapter.fragment.i());
                    }
                } else {
                    moreListener.adapter.setRingtone(moreListener.adapter.fragment.songs.get(moreListener.position), moreListener.adapter.fragment.i());
                }
                return true;
            case R.id.menu_share:
                File audiofile = new File(moreListener.adapter.fragment.songs.get(moreListener.position).path);
                Intent sendIntent;
                try {
                    // Below API 24 a plain file URI is shared. From 24, exposing a file URI to
                    // another app throws, so a FileProvider content URI is used, and its authority
                    // must match the declared provider.
                    if (Build.VERSION.SDK_INT < 24) {
                        sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("audio/*");
                        sendIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(audiofile));
                        moreListener.adapter.fragment.I0(sendIntent);
                    } else {
                        Uri downloaded_path = FileProvider.getUriForFile(moreListener.adapter.fragment.i(), "max.videoplayer.videoplayer.fileProvider", audiofile);
                        sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("audio/*");
                        sendIntent.addFlags(1);
                        sendIntent.putExtra("android.intent.extra.STREAM", downloaded_path);
                        moreListener.adapter.fragment.I0(sendIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.menu_delete:
                // The file is deleted only in DeleteConfirmListener.onDelete, after the user
                // confirms.
                DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(new DeleteConfirmListener(this));
                Bundle cfb = new Bundle();
                cfb.putInt("type", 2);
                confirmDialog.B0(cfb);
                confirmDialog.P0(false);
                confirmDialog.R0(moreListener.adapter.fragment.D, "");
                return true;
            case R.id.menu_information:
                FileInfoDialog infoDialog = new FileInfoDialog(moreListener.adapter.fragment.songs.get(moreListener.position).path);
                infoDialog.R0(moreListener.adapter.fragment.D, "");
                return true;
        }

        // Unhandled ids are still reported as consumed.
        return true;
    }


}
