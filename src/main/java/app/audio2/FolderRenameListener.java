/*
 * Moves every video of the selected folder into a sibling directory named by the user, which acts
 * as a folder rename. For example, /sdcard/Movies/Trip renamed to Holiday moves Trip/a.mp4 to
 * /sdcard/Movies/Holiday/a.mp4. Each moved file is scanned at both its new and old path, and a
 * reload of the fragment's loader 1 is posted for one second later. The old directory is not
 * removed here.
 */
package app.audio2;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.loader.app.LoaderManager;

import app.dialogs.RenameDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Rename callback for the folder at a fixed list position in the given fragment.
 */
public class FolderRenameListener implements RenameDialog.RenameListener {
    public final int position;
    public final VideoFolderFragment fragment;
public FolderRenameListener(VideoFolderFragment fragment, int position) {
        this.fragment =fragment;
        this.position =position;
        }
@Override
public void onRename(View view, Dialog dialog, String newFolderName) {


        try
                {
                // Filled with the paths of each moved file, old and new.
                ArrayList<String> newFilePath = new ArrayList<>();
                ArrayList<String> oldFilePath =new ArrayList<>();

                File from = new File(fragment.folders.get(position).path);


                // The target is built under the old folder's parent, so the rename stays at the
                // same level.
                File to = new File(from.getParentFile(), newFolderName);

                if (!to.exists()) {
                to.mkdirs();
                to.mkdir();
                }
                // Files are moved one at a time; renameTo returning false skips that file, and the
                // others are still tried.
                for (int i = 0; i < fragment.folders.get(position).videos.size(); i++) {
                        // The per-file catch keeps one failing file from stopping the rest of the
                        // loop.
                        try {

                        File myFile = new File(fragment.folders.get(position).videos.get(i).path);

                        File dst = new File(to, myFile.getName());

                        if (myFile.renameTo(dst)) {

                                oldFilePath.add(fragment.folders.get(position).videos.get(i).path);
                                newFilePath.add(dst.getAbsolutePath());



                                // Scans the new path so MediaStore indexes the moved file.
                                MediaScannerConnection.scanFile(fragment.getActivity(),
                                        new String[]{dst.getAbsolutePath()},
                                        new String[]{"video/*"},
                                        new MediaScannerConnection.OnScanCompletedListener() {

                                                @Override
                                                public void onScanCompleted(String newFilePath, Uri uri) {

                                                }

                                        });


                                // Scans the old path so MediaStore drops the entry that no longer
                                // exists.
                                MediaScannerConnection.scanFile(fragment.getActivity(),
                                        new String[]{fragment.folders.get(position).videos.get(i).path},
                                        new String[]{"video/*"},
                                        new MediaScannerConnection.OnScanCompletedListener() {

                                                @Override
                                                public void onScanCompleted(String oldFilePath, Uri uri) {

                                                }

                                        });

                                // One reload is posted per moved file, so moving three files
                                // restarts loader 1 three times, a second after each move.
                                new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                                VideoFolderFragment f=fragment;
                                                LoaderManager.getInstance(f).restartLoader(1, null, fragment);

                                                fragment.folderAdapter.notifyDataSetChanged();
                                        }
                                }, 1000);
                        }
                        } catch (Exception e) {
                                e.printStackTrace();
                        }


                }


                        } catch (Exception e) {
                        e.printStackTrace();
        }
        // Runs after both catches, so the dialog closes even when the move fails.
        dialog.dismiss();
        }
}
