/*
 * Acts on the item chosen in a playlist's popup menu. Delete and rename open dialogs whose
 * listeners do the database work; play loads the playlist's songs and starts the player at the
 * first one. The playlist is found by indexing the fragment's current playlists list with the
 * position held by the more-button listener that created this listener. Every branch reports the
 * item as handled.
 */
package app.audio2;

import android.os.Bundle;
import android.view.MenuItem;

import app.dialogs.DeleteConfirmDialog;
import app.dialogs.RenameDialog;

import java.util.ArrayList;

import max.videoplayer.videoplayer.R;

import player.PlayerManager;

import androidx.appcompat.widget.PopupMenu;

public class PlaylistMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final PlaylistMoreClickListener moreListener;

    @Override // PopupMenu.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                DeleteConfirmDialog dialog = new DeleteConfirmDialog(new DeletePlaylistListener(PlaylistMenuListener.this));
                Bundle args = new Bundle();
                // DeleteConfirmDialog receives its type through arguments; 4 is the value used for
                // playlists here.
                args.putInt("type", 4);
                dialog.setArguments(args);
                dialog.show(moreListener.adapter.fragment.getParentFragmentManager(), "");
                return true;
            case R.id.menu_play:
                moreListener.adapter.fragment.songs = new ArrayList<>();
                // Replaces the fragment's songs field with this playlist's songs;
                // selectedPlaylistId and the song list view stay as they were.
                moreListener.adapter.fragment.songs =moreListener.adapter.fragment.databaseHelper.getPlaylistSongs(moreListener.adapter.fragment.playlists.get(moreListener.position).id);
                PlayerManager controller = PlayerManager.getInstance();
                // An empty playlist plays nothing.
                if (!moreListener.adapter.fragment.songs.isEmpty()) {
                    controller.playList(moreListener.adapter.fragment.songs, moreListener.adapter.fragment.songs.get(0),  1, -1);
                }
                return true;
            case R.id.menu_rename:
                RenameDialog dialog2 = new RenameDialog(new RenamePlaylistListener(PlaylistMenuListener.this));
                Bundle args2 = new Bundle();
                // The playlist's current name is passed under the filename key.
                args2.putString("filename", moreListener.adapter.fragment.playlists.get(moreListener.position).name);
                dialog2.setArguments(args2);
                dialog2.show(moreListener.adapter.fragment.getParentFragmentManager(), "");
                return true;
            default:
                return true;
        }
    }

    public PlaylistMenuListener(PlaylistMoreClickListener playlistMoreClickListener) {
        this.moreListener = playlistMoreClickListener;
    }
}
