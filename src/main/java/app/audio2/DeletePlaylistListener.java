/*
 * Backs the confirm dialog for deleting a playlist. Confirm removes the playlist's song links,
 * then its PlayLists row, closes the dialog and reloads the fragment's playlist list. Cancel only
 * closes the dialog. The playlist is found through the menu listener, its more-button listener,
 * the adapter and the fragment.
 */
package app.audio2;

import android.app.Dialog;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import app.dialogs.DeleteConfirmDialog;

public class DeletePlaylistListener implements DeleteConfirmDialog.DeleteDialogListener {
    public final PlaylistMenuListener menuListener;

    @Override // app.dialogs.DeleteConfirmDialog.DeleteDialogListener
    public void onDelete(View view, Dialog dialog) {
        PlaylistMoreClickListener mlc = menuListener.moreListener;
        SQLiteOpenHelper dbHelper = mlc.adapter.fragment.databaseHelper;
        // The id comes from the position captured when the row's more button was bound, read
        // against the fragment's current playlists list.
        int playlistId = mlc.adapter.fragment.playlists.get(mlc.position).id;
        dbHelper.getWritableDatabase().delete("PlaylistAudios", "playlistId='" + playlistId + "'", null);
        dbHelper.getWritableDatabase().delete("PlayLists", "_id='" + playlistId + "'", null);
        try {
            // A failed dismiss is only logged, so the playlist reload below still runs.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuListener.moreListener.adapter.fragment.loadPlaylists();
    }

    public DeletePlaylistListener(PlaylistMenuListener playlistMenuListener) {
        this.menuListener = playlistMenuListener;
    }

    @Override // app.dialogs.DeleteConfirmDialog.DeleteDialogListener
    public void onCancel(View view, Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
