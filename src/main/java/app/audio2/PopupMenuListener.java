/*
 * Handles the items of a row's popup menu for the song at the position captured when the row was
 * bound. It reaches the fragment, its songs list and the adapter's helpers through the
 * MoreClickListener it was built with. Share, ringtone, info, remove and play act on that song
 * directly, while delete first asks for confirmation. Every item, including unknown ones, returns
 * true, so the click always counts as handled.
 */
package app.audio2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FileInfoDialog;

import model.SongInfo;

import java.io.File;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.R;

import player.PlayerManager;

public class PopupMenuListener implements PopupMenu.OnMenuItemClickListener {

    public PopupMenuListener(MoreClickListener holder) {
        this.moreClick = holder;

    }

    public final MoreClickListener moreClick;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:

                File shareFile = new File(
                        moreClick.adapter.getFragment().songs
                                .get(moreClick.position).path);
                try {

                    Uri uri;
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = Uri.fromFile(shareFile);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        moreClick.adapter.getFragment().startActivity(intent);
                    } else {
                        Uri photoURI = FileProvider.getUriForFile(
                                moreClick.adapter.getFragment().getActivity(),
                                "max.videoplayer.videoplayer.fileProvider",
                                shareFile);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        moreClick.adapter.getFragment().startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                return true;
            case R.id.menu_set_as_ringtone:
                // From API 23, writing system settings needs the user's grant. Without it the user
                // is sent to this package's write-settings screen and no ringtone is set on this
                // tap, so the item must be chosen again after granting. With the grant, or below
                // API 23, setAsRingtone runs directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.System.canWrite(moreClick.adapter.getFragment().getActivity())) {
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse(
                                "package:" + moreClick.adapter.getFragment()
                                        .getActivity().getPackageName()));
                        moreClick.adapter.getFragment().startActivity(intent);
                    } else {
                        moreClick.adapter.setAsRingtone(
                                moreClick.adapter.getFragment().songs
                                        .get(moreClick.position),
                                moreClick.adapter.getFragment().getActivity());
                    }
                } else {
                    moreClick.adapter.setAsRingtone(
                            moreClick.adapter.getFragment().songs
                                    .get(moreClick.position),
                            moreClick.adapter.getFragment().getActivity());
                }
                return true;
            case R.id.menu_delete:

                // Opens a non-cancelable confirmation dialog with a "type" argument of 2.
                // PopupDeleteListener carries out the removal only if the user confirms.
                DialogFragment dialogDelete = new DeleteConfirmDialog(
                        new PopupDeleteListener(PopupMenuListener.this));
                Bundle bundleDelete = new Bundle();
                bundleDelete.putInt("type", 2);
                dialogDelete.setArguments(bundleDelete);
                dialogDelete.setCancelable(false);
                dialogDelete.show(moreClick.adapter.getFragment().getParentFragmentManager(), "");

                return true;

            case R.id.menu_information:

                // Shows the file information dialog for the song's path.
                DialogFragment dialogInfo = new FileInfoDialog(
                        moreClick.adapter.getFragment().songs
                                .get(moreClick.position).path);
                dialogInfo.show(moreClick.adapter.getFragment().getParentFragmentManager(), "");
                return true;
            case R.id.menu_remove:
                // toggleFavorite runs first. When it returns false, the path is also removed
                // explicitly, and then the list reloads. Any exception is logged, and the menu
                // still reports the click as handled.
                try {
                    if (!moreClick.adapter.getFragment().favoritesStore.toggleFavorite(moreClick.adapter.getFragment().songs.get(moreClick.position))) {
                        moreClick.adapter.getFragment().favoritesStore.removeFavorite(moreClick.adapter.getFragment().songs.get(moreClick.position).path);
                    }
                    moreClick.adapter.getFragment().refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            // Does the same as tapping the row outside selection mode. It updates the now-playing
            // bar, then toggles the current song if it is not stopped, or else starts this song
            // from the fragment's list.
            case R.id.menu_play:
                ((MaxVideoMusicTabActivity) moreClick.adapter.getFragment().getActivity()).updateNowPlaying(moreClick.path, moreClick.adapter.getFragment().songs.get(moreClick.position).title, moreClick.adapter.getFragment().songs.get(moreClick.position).artist);
                final SongInfo song = moreClick.adapter.getFragment().songs.get(moreClick.position);
                if (song != null) {
                    if (PlayerManager.getInstance().isCurrent(song) && !PlayerManager.getInstance().stopped) {
                        PlayerManager.getInstance().togglePlayback(song);
                    } else {
                        PlayerManager.getInstance().playFromList(moreClick.adapter.getFragment().songs, song, 1, -1);
                    }
                }
                return true;
            // Unknown items are still reported as handled, so the popup treats them like any other
            // click.
            default:
                return true;
        }

    }

}
