/*
 * Handles the popup menu for one song, reading the song from the fragment's albums at
 * selectedAlbumIndex and the menu listener's position. Share sends the single file. Delete opens
 * DeleteConfirmDialog and leaves the confirmed delete to SongDeleteListener. Information opens
 * FileInfoDialog, and play toggles or starts playback just as a row tap without an ad does.
 * Set-as-ringtone first checks that the app may write system settings.
 */
package app.audio2;

import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.PopupMenu;
import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FileInfoDialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.core.content.FileProvider;

import model.SongInfo;

import java.io.File;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.R;

import app.util.ViewUtils;

import player.PlayerManager;

public class MenuItemHandler implements PopupMenu.OnMenuItemClickListener {
	public final SongMenuClickListener menu;

	public MenuItemHandler(SongMenuClickListener menu) {
		this.menu = menu;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		DialogFragment dialog;
        switch (item.getItemId()) {
            case R.id.menu_share:
				File imageFileToShare = new File(menu.adapter.fragment().albums.get(menu.adapter.fragment().selectedAlbumIndex).songs.get(menu.position).path);
				Uri uri;
                try {
					if (Build.VERSION.SDK_INT < 24) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("audio/*");
						uri = Uri.fromFile(imageFileToShare);
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						menu.adapter.fragment().startActivity(shareIntent);
					} else {
						uri = FileProvider.getUriForFile(menu.adapter.fragment().getActivity(), "max.videoplayer.videoplayer.fileProvider", imageFileToShare);
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("audio/*");
						// FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content
						// URI, which it could not read without the grant.
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						menu.adapter.fragment().startActivity(shareIntent);
					}
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
				}

                break;
            case R.id.menu_delete:
				// SongDeleteListener keeps this handler, so on confirmation it reaches the same
				// adapter and position through menu.
				DeleteConfirmDialog dc = new DeleteConfirmDialog(new SongDeleteListener(this));
				Bundle b = new Bundle();
				b.putInt("type", 2);
				dc.setArguments(b);
				dc.setCancelable( false );
				dialog = dc;
				dialog.show(menu.adapter.fragment().getParentFragmentManager(), "");
                break;
            case R.id.menu_information:
				// FileInfoDialog receives only the song's path string.
				dialog = new FileInfoDialog(menu.adapter.fragment().albums.get(menu.adapter.fragment().selectedAlbumIndex).songs.get(menu.position).path);
				dialog.show(menu.adapter.fragment().getParentFragmentManager(), "");
                break;
            case R.id.menu_play:
				((MaxVideoMusicTabActivity) menu.adapter.fragment().getActivity()).updateNowPlaying(menu.artUrl,
						menu.adapter.fragment().albums.get(menu.adapter.fragment().selectedAlbumIndex).songs.get(menu.position).title,
						menu.adapter.fragment().albums.get(menu.adapter.fragment().selectedAlbumIndex).songs.get(menu.position).artist);
				SongInfo song = menu.adapter.fragment().albums.get(menu.adapter.fragment().selectedAlbumIndex).songs.get(menu.position);
				// If the song is current and the player is not stopped, togglePlayPause runs.
				// Otherwise playList starts the folder's list at this song.
				if (song != null) {
					if (PlayerManager.getInstance().isCurrentSong(song) && !PlayerManager.getInstance().stopped) {
						PlayerManager.getInstance().togglePlayPause(song);
					} else {
						PlayerManager.getInstance().playList(menu.adapter.fragment().albums.get(menu.adapter.fragment().selectedAlbumIndex).songs, song, 1, -1);
					}
				}
                break;
            case R.id.menu_set_as_ringtone:
				// From API 23, writing the default ringtone needs the user to grant
				// WRITE_SETTINGS. Without that grant this opens the system screen for this
				// package, built from "package:" and the package name. Nothing sets the ringtone
				// afterwards, so the user has to pick the menu item again.
				if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(menu.adapter.fragment().getActivity())) {
                    Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
					i.setData(Uri.parse(ViewUtils.newBuilder("package:").append(menu.adapter.fragment().getActivity().getPackageName()).toString()));
					menu.adapter.fragment().startActivity(i);
				} else {
					menu.adapter.setAsRingtone(menu.adapter.fragment().albums.get(menu.adapter.fragment().selectedAlbumIndex).songs.get(menu.position), menu.adapter.fragment().getActivity());
				}
        }
        // Returns true for every item, so the click counts as handled even for ids that match no
        // case.
        return true;
    }
}
