/*
 * Backs the confirm dialog for removing a song from the selected playlist. Confirm deletes the
 * matching PlaylistAudios rows, flags the fragment's songs as changed, reloads its song list and
 * closes the dialog. Cancel only closes the dialog.
 */
package app.audio2;

import android.app.Dialog;
import android.view.View;

import app.dialogs.DeleteConfirmDialog;

public class RemoveSongConfirmListener implements DeleteConfirmDialog.DeleteDialogListener {
    public final SongMenuListener menuListener;

    @Override // app.dialogs.DeleteConfirmDialog.DeleteDialogListener
    public void onDelete(View view, Dialog dialog) {
        SongMoreClickListener moreListener = menuListener.moreListener;
        int playlistId = moreListener.adapter.fragment.selectedPlaylistId;
        String path = moreListener.adapter.fragment.songs.get(moreListener.position).path;
        // Bound arguments match both playlist id and path, so every entry of that file in this
        // playlist, duplicates included, is removed while other playlists keep theirs.
        moreListener.adapter.fragment.databaseHelper.getWritableDatabase().delete("PlaylistAudios", "playlistId =? AND path =?", new String[]{String.valueOf(playlistId), String.valueOf(path)});
        PlaylistFragment fragment = menuListener.moreListener.adapter.fragment;
        fragment.songsChanged = true;
        fragment.loadSongs(fragment.selectedPlaylistId);
        dialog.dismiss();
    }

    public RemoveSongConfirmListener(SongMenuListener songMenuListener) {
        this.menuListener = songMenuListener;
    }

    @Override // app.dialogs.DeleteConfirmDialog.DeleteDialogListener
    public void onCancel(View view, Dialog dialog) {
        dialog.dismiss();
    }
}
