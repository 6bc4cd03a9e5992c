/*
 * Handles the two buttons of the confirmation dialog that a long press on a folder tile opens. The
 * negative button only dismisses the dialog. The positive button reaches the activity through the
 * long-click listener's adapter and builds a hidden target directory under external storage. It
 * then queues every non-null media path of the pressed folder into the activity's pathsToMove and
 * starts the activity's MoveFilesTask on that directory.
 */
package max.music.videoplayer.Activity;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import dialogs.ConfirmDialog;

import java.io.File;

import models.MediaItem;

public class FolderDialogCallback implements ConfirmDialog.OnButtonClickListener {
    public final FolderLongClickListener folderLongClickListener;

    public FolderDialogCallback(FolderLongClickListener folderLongClickListener) {
        this.folderLongClickListener = folderLongClickListener;
    }

    @Override
    public void onNegativeClick(View r1, Dialog r2) {
        try {
            // Any exception from dismiss is printed and swallowed, so it never escapes the click.
            r2.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveClick(View r1, Dialog r2) {
        // The target tree is <external storage>/.max.videoplayer.videoplayer/.Photos or
        // .Videos/<folder name>, and every level has a name that starts with a dot.
        File hideFolder = new File(Environment.getExternalStorageDirectory(),
                ".max.videoplayer.videoplayer");

        folderLongClickListener.adapter.getActivity().ensureDirectory(hideFolder);

        if (folderLongClickListener.adapter.getActivity().isImage) {
            File photoFolder = new File(hideFolder, ".Photos");

            folderLongClickListener.adapter.getActivity().ensureDirectory(photoFolder);

            // The folder index is the position stored when the tile was bound, so it must still
            // match the activity's current folders list when the button is pressed.
            File folderPhoto = new File(photoFolder, folderLongClickListener.adapter.getActivity().folders.get(folderLongClickListener.position).name);

            folderLongClickListener.adapter.getActivity().ensureDirectory(folderPhoto);

            // Paths are appended to pathsToMove without clearing it, so anything already queued
            // there is moved into this same folder too.
            for (int i = 0; i < folderLongClickListener.adapter.getActivity().folders.get(folderLongClickListener.position).mediaItems.size(); i++) {
                MediaItem mediaItem = folderLongClickListener.adapter.getActivity().folders.get(folderLongClickListener.position).mediaItems.get(i);
                // null entries are native ad slots, not files
                if (mediaItem != null) {
                    folderLongClickListener.adapter.getActivity()
                            .pathsToMove
                            .add(mediaItem.path);
                }
            }

            folderLongClickListener.adapter.getActivity().new MoveFilesTask(folderPhoto.getAbsolutePath()).execute();
        } else {
            File videoFolder = new File(hideFolder, ".Videos");

            folderLongClickListener.adapter.getActivity().ensureDirectory(videoFolder);

            File folderVideo = new File(videoFolder, folderLongClickListener.adapter.getActivity().folders.get(folderLongClickListener.position).name);

            folderLongClickListener.adapter.getActivity().ensureDirectory(folderVideo);

            for (int i = 0; i < folderLongClickListener.adapter.getActivity().folders.get(folderLongClickListener.position).mediaItems.size(); i++) {
                MediaItem mediaItem = folderLongClickListener.adapter.getActivity().folders.get(folderLongClickListener.position).mediaItems.get(i);
                // null entries are native ad slots, not files
                if (mediaItem != null) {
                    folderLongClickListener.adapter.getActivity()
                            .pathsToMove
                            .add(mediaItem.path);
                }
            }

            folderLongClickListener.adapter.getActivity().new MoveFilesTask(folderVideo.getAbsolutePath()).execute();
        }
    }
}
