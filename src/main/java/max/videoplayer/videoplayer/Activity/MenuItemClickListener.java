/*
 * Handles the actions of a song row's popup menu: play, set as ringtone, file information, delete
 * and share. Each action reads the song at the position stored on the owning
 * MoreButtonClickListener from the search activity's songs list. That list must still hold the row
 * when an item is chosen. Delete opens DeleteConfirmDialog with a DeleteConfirmListener built on
 * this listener, which reaches the same song later through the same chain.
 */
package max.videoplayer.videoplayer.Activity;

import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FileInfoDialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import java.io.File;

import max.videoplayer.videoplayer.R;

import model.SongInfo;

import player.PlayerManager;

public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MoreButtonClickListener moreButtonListener;

    public MenuItemClickListener(MoreButtonClickListener moreButtonClickListener) {
        this.moreButtonListener = moreButtonClickListener;

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_play:
                // Works like tapping the row: it toggles the current song if it is not stopped,
                // otherwise it plays the whole list from this song. It then closes the search
                // screen.
                SongInfo song = moreButtonListener.adapter.activity.songs.get(moreButtonListener.position);

                if (song != null) {
                    if (PlayerManager.getInstance().isCurrentSong(song) && !PlayerManager.getInstance().stopped) {
                        PlayerManager.getInstance().togglePlayPause(song);
                    } else {
                        PlayerManager.getInstance().playList(moreButtonListener.adapter.activity.songs, song, 1, -1);
                    }
                }
                moreButtonListener.adapter.activity.finish();
                return true;

            case R.id.menu_set_as_ringtone:
                // From API 23 on, the user must grant write access to system settings before the
                // default ringtone can be set, and canWrite checks that grant.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Settings.System.canWrite(moreButtonListener.adapter.activity)) {
                        moreButtonListener.adapter.setAsRingtone(moreButtonListener.adapter.activity.songs
                                .get(moreButtonListener.position), moreButtonListener.adapter.activity);
                    } else {
                        // Without that access, the write-settings page for this package opens
                        // instead and the ringtone is not set. The user must choose the item again
                        // after granting access.
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + moreButtonListener.adapter.activity.getPackageName()));
                        moreButtonListener.adapter.activity.startActivity(intent);
                    }
                } else {
                    moreButtonListener.adapter.setAsRingtone(moreButtonListener.adapter.activity
                            .songs.get(moreButtonListener.position), moreButtonListener.adapter.activity);
                }
                return true;
            case R.id.menu_information:
                /**
                 * Show Audio Information Dialog
                 */
                FileInfoDialog dialogFragment  = new FileInfoDialog(moreButtonListener.adapter.activity
                        .songs.get(moreButtonListener.position).path);
                dialogFragment.show(moreButtonListener.adapter.activity.getSupportFragmentManager(), "");
                return true;

            case R.id.menu_delete:
                /**
                 * Delete Dialog
                 */
                DeleteConfirmDialog dialog=new DeleteConfirmDialog(new DeleteConfirmListener(MenuItemClickListener.this));
                Bundle bundle=new Bundle();
                bundle.putInt("type",2);
                dialog.setArguments(bundle);
                // Back presses and outside taps do not close the dialog. DeleteConfirmListener
                // dismisses it from both onCancel and onDelete.
                dialog.setCancelable(false);

                dialog.show(moreButtonListener.adapter.activity.getSupportFragmentManager(),"");
                return true;

            case R.id.menu_share:


                /**
                 * Share Audio With Another Apps Like:- Message, Email, Whatsapp, Mail
                 */
                File file = new File(moreButtonListener.adapter.activity.songs.get(moreButtonListener.position).path);

                try {
                    /**
                     * Android Nourget Version Compare Version
                     */
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        moreButtonListener.adapter.activity.startActivity(intent);
                    } else {
                        // The authority must match a FileProvider declared in the manifest, or
                        // getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(moreButtonListener.adapter.activity,
                                "max.videoplayer.videoplayer.fileProvider", file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        // Gives the receiving app temporary read access to the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        moreButtonListener.adapter.activity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException ex) {
                    // If no app can receive the share, the exception is logged and the click is
                    // still reported as handled.
                    ex.printStackTrace();
                }

                return true;
        }
        // Unknown item ids are also reported as handled.
        return true;
    }
}
