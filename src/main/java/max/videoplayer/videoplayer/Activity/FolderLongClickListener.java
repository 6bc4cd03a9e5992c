/*
 * Long-pressing a folder tile opens the hide options dialog, and MoveToFolderListener receives
 * this object so it can reach the activity and the folder's index. Returning true consumes the
 * press, so no ordinary click follows.
 */
package max.videoplayer.videoplayer.Activity;

import app.dialogs.HideOptionsDialog;

import android.view.View;

public class FolderLongClickListener implements View.OnLongClickListener{

    public final MaxVideoHideMediaListActivity.FolderAdapter folderAdapter;
    public final int position;

    public FolderLongClickListener(MaxVideoHideMediaListActivity.FolderAdapter folderAdapter, int i) {
        this.folderAdapter = folderAdapter;
        this.position = i;
    }


    @Override
    public boolean onLongClick(View v) {
        HideOptionsDialog hideOptionsDialog = new HideOptionsDialog(new MoveToFolderListener(this));
        hideOptionsDialog.show(folderAdapter.getActivity().getSupportFragmentManager(), "");
        return true;
    }
}
