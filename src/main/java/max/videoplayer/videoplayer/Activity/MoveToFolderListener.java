/*
 * Handles the hide options dialog opened by a folder long press. onDelete moves every file of the
 * pressed folder into a hidden directory under external storage, split by media type and named
 * after the folder. It does this by queuing the paths in the activity's pathsToMove and running
 * its moveFiles task. onCancel only closes the dialog.
 */
package max.videoplayer.videoplayer.Activity;

import app.dialogs.HideOptionsDialog;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import java.io.File;

public class MoveToFolderListener implements HideOptionsDialog.HideOptionsListener {

    public final FolderLongClickListener folderLongClickListener;

    public MoveToFolderListener(FolderLongClickListener folderLongClickListener) {
        this.folderLongClickListener = folderLongClickListener;
    }


    @Override
    public void onDelete(View view, Dialog dialog) {
        // The target tree is the external storage root, then .max.videoplayer.videoplayer, then
        // .Photos or .Videos, then the folder name. A video folder named Camera, for example, goes
        // to .max.videoplayer.videoplayer/.Videos/Camera. Each level is created if it is missing.
        File docDir = new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer");
        folderLongClickListener.folderAdapter.getActivity().ensureDirectory(docDir);
        if (folderLongClickListener.folderAdapter.getActivity().showsImages) {
            //photos
            File mainDir = new File(docDir, ".Photos");
            folderLongClickListener.folderAdapter.getActivity().ensureDirectory(mainDir);
            // folderName is only the last path segment, so two folders with the same name in
            // different places share one hidden directory.
            File mainDir2 = new File(mainDir, folderLongClickListener.folderAdapter.getActivity().images_folder_list.get(folderLongClickListener.position).folderName);
            folderLongClickListener.folderAdapter.getActivity().ensureDirectory(mainDir2);

            for (int i = 0; i < folderLongClickListener.folderAdapter.getActivity().images_folder_list.get(folderLongClickListener.position).items.size(); i++) {
                // Appends to pathsToMove. If that list is still shared with selectedPaths, the
                // selected files are moved as well. Null entries are native ad slots, not files.
                if (folderLongClickListener.folderAdapter.getActivity().images_folder_list.get(folderLongClickListener.position).items.get(i) != null)
                    folderLongClickListener.folderAdapter.getActivity().pathsToMove.add(folderLongClickListener.folderAdapter.getActivity().images_folder_list.get(folderLongClickListener.position).items.get(i).path);
            }
            // moveFiles copies and deletes the queued files off the UI thread, then finishes the
            // activity when it is done.
            folderLongClickListener.folderAdapter.getActivity().new moveFiles(mainDir2.getAbsolutePath()).execute();
        } else {
            //videos
            File mainDir = new File(docDir, ".Videos");
            folderLongClickListener.folderAdapter.getActivity().ensureDirectory(mainDir);
            File mainDir2 = new File(mainDir, folderLongClickListener.folderAdapter.getActivity().images_folder_list.get(folderLongClickListener.position).folderName);
            folderLongClickListener.folderAdapter.getActivity().ensureDirectory(mainDir2);

            // Same as the photo branch, with null ad slots skipped.
            for (int i = 0; i < folderLongClickListener.folderAdapter.getActivity().images_folder_list.get(folderLongClickListener.position).items.size(); i++) {
                if (folderLongClickListener.folderAdapter.getActivity().images_folder_list.get(folderLongClickListener.position).items.get(i) != null)
                    folderLongClickListener.folderAdapter.getActivity().pathsToMove.add(folderLongClickListener.folderAdapter.getActivity().images_folder_list.get(folderLongClickListener.position).items.get(i).path);
            }
            folderLongClickListener.folderAdapter.getActivity().new moveFiles(mainDir2.getAbsolutePath()).execute();
        }
    }

    @Override
    public void onCancel(View view, Dialog dialog) {
        try {
            // A failure to dismiss is logged, not thrown.
            dialog.dismiss();
        } catch (Exception p) {
            p.printStackTrace();
        }
    }
}
