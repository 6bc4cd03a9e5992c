/*
 * Long-press handler for one folder tile: it keeps the tile's adapter and bound position and opens
 * a ConfirmDialog answered by FolderDialogCallback, returning true to consume the press.
 */
package max.music.videoplayer.Activity;

import android.view.View;

import dialogs.ConfirmDialog;

public class FolderLongClickListener implements View.OnLongClickListener {
    public final HideMediaListActivity.FolderAdapter adapter;
    public final int position;

    public FolderLongClickListener(HideMediaListActivity.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        new ConfirmDialog(new FolderDialogCallback(this)).L0(adapter.getActivity().s(), "");
        return true;
    }
}
