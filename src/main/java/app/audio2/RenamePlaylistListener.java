/*
 * Saves a new playlist name from the rename dialog into the playlistname column of the selected
 * playlist's PlayLists row, then reloads the fragment's playlist list so the row shows the new
 * name.
 */
package app.audio2;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import app.dialogs.RenameDialog;

import app.util.ViewUtils;

public class RenamePlaylistListener implements RenameDialog.RenameListener {
    public final PlaylistMenuListener menuListener;

    @Override // app.dialogs.RenameDialog.RenameListener
    public void onRename(View view, Dialog dialog, String newName) {
        PlaylistMoreClickListener mlc = menuListener.moreListener;
        SQLiteOpenHelper dbHelper = mlc.adapter.fragment.databaseHelper;
        int playlistId = mlc.adapter.fragment.playlists.get(mlc.position).id;
        // Fails fast when the helper has not been created yet, before any update runs.
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        ContentValues values = new ContentValues();
        values.put("playlistname", newName);
        // The where clause joins the _id column with the playlist id, so the update targets that
        // playlist's row.
        dbHelper.getWritableDatabase().update("PlayLists", values, ViewUtils.concatNumber("_id=", playlistId), null);
        menuListener.moreListener.adapter.fragment.loadPlaylists();
    }

    public RenamePlaylistListener(PlaylistMenuListener playlistMenuListener) {
        this.menuListener = playlistMenuListener;
    }

}
