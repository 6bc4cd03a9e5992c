/*
 * Loads every video from the MediaStore with a CursorLoader and groups the rows by parent
 * directory into FolderItem entries. These are shown in two RecyclerViews that swap visibility: a
 * folder list, and the videos of one opened folder. Null entries in both lists are native ad
 * slots, which every adapter path either skips or binds separately. Selection, toolbar actions and
 * row menus fill the shared selectedPaths field, which DeleteTask and FileTransferTask read off
 * the main thread while adding changed paths to scanPaths. A finished media scan restarts loader
 * 1, and onLoadFinished then rebuilds the lists and reopens the current folder by its path.
 */
package app.audio2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FileInfoDialog;
import app.dialogs.FileProgressDialog;
import app.dialogs.FolderPickerDialog;
import app.dialogs.HideOptionsDialog;
import app.dialogs.MultiInfoDialog;
import app.dialogs.RenameDialog;

import app.model.FolderItem;
import app.model.MediaItem2;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.DurationFormatter;
import app.ads.MediaScanListener;
import app.ads.MediaScanner;
import app.ads.NativeAdManager;

import app.util.ViewUtils;
import app.status.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.MaxVideoMainActivity;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;


public class VideoFolderFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * Only one of the two lists is visible at a time. Most of the class checks whether videoList
     * is VISIBLE to decide if an action applies to the open folder's videos or to the selected
     * folders.
     */
    public RecyclerView folderList, videoList;
    /**
     * Shown when a load or a filter leaves no rows, and hidden otherwise. The check runs after the
     * ad slot has been inserted, so a non-empty result always has at least one real folder.
     */
    public TextView emptyView;
    /**
     * Rows shown in the folder list. It may be a filtered subset of allFolders, and index 2 holds
     * null as an ad slot.
     */
    public ArrayList<FolderItem> folders = new ArrayList<>();
    /**
     * Every folder from the last load, in the same order folders had before any filter.
     */
    public ArrayList<FolderItem> allFolders = new ArrayList<>();
    /**
     * Copy of the open folder's videos, used to restore the folder after a video filter.
     */
    public ArrayList<MediaItem2> currentVideos = new ArrayList<>();
    /**
     * Scratch flag for the grouping loop in onLoadFinished. It is reset for every cursor row and
     * only means "this row's parent directory already has a FolderItem".
     */
    public boolean folderFound = false;
    /**
     * Index into folders of the open folder; -1 until a folder is opened.
     */
    public int selectedFolderIndex = -1;
    /**
     * Absolute path of the open folder, used to find it again after a reload.
     */
    public String currentFolderPath;
    /**
     * Created once in onCreateView and kept for the life of the view. It reads the fragment's
     * folders field on every call, so replacing that field is enough for the adapter to see the
     * new list after a notify.
     */
    public FolderListAdapter folderAdapter;
    /**
     * Stays null until a folder is first opened. After that, each folder open creates a new
     * adapter fixed to that folder's index. Code that may run before any folder has been opened
     * guards its use with a null check or a try block.
     */
    public VideoListAdapter videoAdapter;
    /**
     * Read only when binding folder rows, to choose between the audio folder icon and the plain
     * folder icon.
     */
    public boolean audioFolderMode = false;
    /**
     * Built in onCreateView. Its finish listener restarts the loader, so every scan requested
     * through it ends in a fresh load of the lists.
     */
    public MediaScanner mediaScanner;
    /**
     * Shared by both adapters and read at bind time: while true, rows show the select mark instead
     * of the more button, and a tap toggles the row instead of opening it. Every change is also
     * sent to the host activity through setSelectionMode.
     */
    public boolean selectionMode = false;
    /**
     * Paths waiting for the next media scan. The list is replaced with a new one when a scan
     * finishes.
     */
    public ArrayList<String> scanPaths=new ArrayList<>();

    /**
     * Returns true when the back press was consumed. Selection mode is ended first; otherwise an
     * open folder is closed. It returns false only when the folder list is showing outside
     * selection mode.
     */
    public boolean handleBack(){
        // Selection mode is checked before the visible list, so a back press while selecting
        // inside a folder only ends selection and leaves the folder open.
        if (selectionMode){
            selectionMode=false;
            // The host may be either activity type. A failed cast to the first falls through to
            // the second.
            try {
                ((MaxVideoMainActivity) getActivity()).setSelectionMode(selectionMode);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ((MaxVideoMusicTabActivity) getActivity()).setSelectionMode(selectionMode);
                } catch (Exception ex) {
                    e.printStackTrace();
                }
            }
            // refreshAdapters unmarks the folder rows and the open folder's videos, and sends the
            // new selection state to the host again.
            refreshAdapters();
            return true;
        }else if (videoList.getVisibility()==View.VISIBLE){
            // Leaving a folder drops any folder filter by rebuilding folders from allFolders, ad
            // slot included. A new list is made so a later filter's clear() cannot empty
            // allFolders.
            folders = new ArrayList<>();
            try {
                // allFolders already holds the ad slot at index 2 from the last load, so the
                // restored list has the same rows the load produced.
                folders.addAll(allFolders);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // videoAdapter is left in place with its index. The next folder open replaces it, and
            // until then the hidden video list is not bound again.
            folderAdapter.notifyDataSetChanged();
            videoList.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
            return true;
        }

        // A false result leaves the back press to the caller.
        return false;
    }


    /**
     * Applies a toolbar action to the current selection. When the video list is showing, that is
     * its selected videos; otherwise it is every video of each selected folder. Actions are
     * matched ignoring case, and an unknown action does nothing.
     */
    public void handleMenuAction(String action){
        if (action.equalsIgnoreCase("menu_share")){
            if (videoList.getVisibility()==View.VISIBLE){ // For Video Adapter List
                // A local list is used here, so sharing never changes the shared selectedPaths
                // field that the file tasks read.
                ArrayList<String> selectedPaths = videoAdapter.getSelectedPaths();
                if (selectedPaths.size()==0){
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND_MULTIPLE);
                        share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                        share.setType("video/*");

                        ArrayList<Parcelable> imageUris = new ArrayList<Parcelable>();
                        for(int i=0;i<selectedPaths.size();++i) {
                            File file = new File(selectedPaths.get(i));
                            Uri u;
                            // Below Android N a plain file URI is built. From N on, the URI comes
                            // from the app's FileProvider authority, and getUriForFile throws
                            // IllegalArgumentException for a path outside the provider's
                            // configured roots, which the catch below absorbs.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                u = Uri.fromFile(file);
                            } else {
                                u = FileProvider.getUriForFile(getActivity(), "max.videoplayer.videoplayer.fileProvider", file);
                            }
                            imageUris.add(u);
                        }

                        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        // The intent is started directly, without a chooser. Any exception while
                        // building or starting it is only printed, and selection mode stays on.
                        startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }else { // For Folder Adapter List
                // In the folder list, every real video of each selected folder is shared, so
                // selecting two folders with three videos each sends six URIs.
                ArrayList<String> selectedPaths = folderAdapter.getSelectedPaths();
                if (selectedPaths.size()==0){
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                }else {

                    try {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND_MULTIPLE);
                        share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                        share.setType("video/*");

                        ArrayList<Parcelable> imageUris = new ArrayList<Parcelable>();
                        for(int i=0;i<selectedPaths.size();++i) {
                            File file = new File(selectedPaths.get(i));
                            Uri u;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                u = Uri.fromFile(file);
                            } else {
                                u = FileProvider.getUriForFile(getActivity(), "max.videoplayer.videoplayer.fileProvider", file);
                            }
                            imageUris.add(u);
                        }

                        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }else if (action.equalsIgnoreCase("menu_delete")){
            if (videoList.getVisibility()==View.VISIBLE){ // For Video Adapter List
                // This assigns the shared field that DeleteTask reads, not a local variable.
                selectedPaths=videoAdapter.getSelectedPaths();

                // An empty selection stops the action with a toast before any dialog is shown, so
                // DeleteTask never starts with an empty list from this path.
                if (selectedPaths.size()==0){
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        // Nothing is deleted until the user confirms. onDelete then starts
                        // DeleteTask, which reads selectedPaths as set above.
                        DeleteConfirmDialog dialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                            @Override
                            public void onDelete(View v, Dialog dialog) {
                                // AsyncTask.execute calls onPreExecute on the main thread before
                                // it returns, so the progress dialog is already shown when the
                                // lines below run.
                                new DeleteTask().execute();

                                // The size check runs just after the task starts, so it still sees
                                // the folder as it was before deletion. A folder with exactly one
                                // entry has no ad slot and will be empty, so the view goes back to
                                // the folder list.
                                if (folders.get(selectedFolderIndex).videos.size()==1){
                                    try {
                                        folderAdapter.notifyDataSetChanged();
                                        videoList.setVisibility(View.GONE);
                                        folderList.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The toast appears as soon as the task starts, not when the files
                                // are gone.
                                Toast.makeText(VideoFolderFragment.this.getActivity(), "Delete", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(View v, Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        Bundle args = new Bundle();
                        args.putInt("type",0);
                        dialog.setArguments(args);
                        // With cancelable false, back and outside taps do not close the dialog.
                        // The user must choose delete or cancel.
                        dialog.setCancelable(false);
                        // The dialog is shown through the parent fragment manager with an empty
                        // tag, so nothing here looks it up again later.
                        dialog.show(getParentFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }else { // For Folder Adapter List
                // Here the shared field is filled with every real video of the selected folders.
                // The folder list is already visible, so no view switch is needed after the task
                // starts.
                selectedPaths=folderAdapter.getSelectedPaths();
                if (selectedPaths.size()==0){
                    Toast.makeText(getActivity(), "Please select items first!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        DeleteConfirmDialog dialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                            @Override
                            public void onDelete(View v, Dialog dialog) {
                                new DeleteTask().execute();
                                Toast.makeText(VideoFolderFragment.this.getActivity(), "Delete", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(View v, Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        Bundle args = new Bundle();
                        args.putInt("type",0);
                        dialog.setArguments(args);
                        dialog.setCancelable(false);
                        dialog.show(getParentFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }else if (action.equalsIgnoreCase("menu_info")){
            // Info passes the selected paths to MultiInfoDialog with an "id" argument of 1, the
            // same value the folder popup's info item uses.
            if (videoList.getVisibility()==View.VISIBLE){ // For Video Adapter List
                ArrayList<String> selectedPaths = videoAdapter.getSelectedPaths();

                if (selectedPaths.size()==0){
                    Toast.makeText(getActivity(), "Please select items first!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        MultiInfoDialog dialog = new MultiInfoDialog(selectedPaths);
                        Bundle args = new Bundle();
                        args.putInt("id",1);
                        dialog.setArguments(args);
                        dialog.show(getParentFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }else { // For Folder Adapter List
                ArrayList<String> selectedPaths = folderAdapter.getSelectedPaths();
                if (selectedPaths.size()==0){
                    Toast.makeText(getActivity(), "Please select items first!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        MultiInfoDialog dialog = new MultiInfoDialog(selectedPaths);
                        Bundle args = new Bundle();
                        args.putInt("id",1);
                        dialog.setArguments(args);
                        dialog.show(getParentFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }else if (action.equalsIgnoreCase("menu_copy")){
            if (videoList.getVisibility()==View.VISIBLE){ // For Video Adapter List
                // Assigns the shared field read by FileTransferTask once it runs.
                selectedPaths = videoAdapter.getSelectedPaths();
                if (selectedPaths.size()==0){
                    Toast.makeText(getActivity(), "Please select items first!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        // The picker reports the chosen folder path. Copy passes "type" 0 to it,
                        // while both move branches pass 1.
                        FolderPickerDialog dialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                            @Override
                            public void onFolderSelected(Dialog dialog, String selectedfolderpath, int type) {
                                try {
                                    // Transfer type 1 selects the copy branch of FileTransferTask.
                                    // The task reads selectedPaths when its background work runs,
                                    // so the field must not be replaced before then.
                                    new FileTransferTask(selectedfolderpath,1).execute();
                                    if (folders.get(selectedFolderIndex).videos.size()==1){
                                        try {
                                                folderAdapter.notifyDataSetChanged();
                                                videoList.setVisibility(View.GONE);
                                                folderList.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The picker is dismissed in its own try block, so a failure while
                                // starting the task or switching views still closes the dialog.
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        Bundle args = new Bundle();
                        args.putInt("type",0);
                        dialog.setArguments(args);
                        dialog.setCancelable(false);
                        dialog.show(getParentFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }else { // For Folder Adapter List
                // Copying from the folder list fills the shared field with every real video of
                // each selected folder.
                selectedPaths = folderAdapter.getSelectedPaths();
                if (selectedPaths.size()==0){
                    Toast.makeText(getActivity(), "Please select items first!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        FolderPickerDialog dialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                            @Override
                            public void onFolderSelected(Dialog dialog, String selectedfolderpath, int type) {
                                new FileTransferTask(selectedfolderpath,1).execute();
                                dialog.dismiss();
                            }
                        });
                        Bundle args = new Bundle();
                        args.putInt("type", 0);
                        dialog.setArguments(args);
                        dialog.setCancelable(false);
                        dialog.show(getParentFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if (action.equalsIgnoreCase("menu_move")){
            if (videoList.getVisibility()==View.VISIBLE){ // Video Adapter List
                // This local variable hides the shared field. The picker callback captures this
                // list, so the move below never touches the selectedPaths field that the tasks
                // read.
                ArrayList<String> selectedPaths = videoAdapter.getSelectedPaths();
                if (selectedPaths.size()==0){
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        FolderPickerDialog dialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                            @Override
                            public void onFolderSelected(Dialog dialog, String selectedfolderpath, int type) {
                                try {
                                    File destFolder = new File(selectedfolderpath);
                                    // The multi-file move runs right here on the main thread, not
                                    // through FileTransferTask. Each file keeps its name, and both
                                    // old and new paths are queued so the scan removes the old
                                    // entry and adds the new one.
                                    for(int i = 0;i< selectedPaths.size();i++){

                                        File sourceFile = new File(selectedPaths.get(i));
                                        File destFile = new File(destFolder, sourceFile.getName());

                                        // Both paths are queued before renameTo runs, so they are
                                        // scanned even when the move fails.
                                        scanPaths.add(sourceFile.getAbsolutePath());
                                        scanPaths.add(destFile.getAbsolutePath());
                                        // renameTo returns false instead of throwing on failure.
                                        // On Android it also fails between different mount points.
                                        // Each failed file gets its own toast, and the loop goes
                                        // on with the next file.
                                        if (!sourceFile.renameTo(destFile)) {
                                            Toast.makeText(VideoFolderFragment.this.getActivity(), "Could not move " + sourceFile.getName(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // The scan covers everything now in scanPaths, including paths
                                    // queued by earlier operations whose scan has not finished
                                    // yet.
                                    mediaScanner.scan(scanPaths);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        Bundle args = new Bundle();
                        args.putInt("type",1);
                        dialog.setArguments(args);
                        dialog.setCancelable(false);
                        dialog.show(getParentFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }else {
                // As in the video-list move, a local list hides the shared field. The callback
                // moves the captured paths directly instead of going through FileTransferTask.
                ArrayList<String> selectedPaths = folderAdapter.getSelectedPaths();
                if (selectedPaths.size()==0){
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        FolderPickerDialog dialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                            @Override
                            public void onFolderSelected(Dialog dialog, String selectedfolderpath, int type) {
                                try {
                                    File destFolder = new File(selectedfolderpath);
                                    for(int i = 0;i< selectedPaths.size();i++){

                                        File sourceFile = new File(selectedPaths.get(i));
                                        File destFile = new File(destFolder, sourceFile.getName());

                                        scanPaths.add(sourceFile.getAbsolutePath());
                                        scanPaths.add(destFile.getAbsolutePath());
                                        if (!sourceFile.renameTo(destFile)) {
                                            Toast.makeText(VideoFolderFragment.this.getActivity(), "Could not move " + sourceFile.getName(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // The move from the folder list waits 500 ms before scanning,
                                    // while the move from the video list above scans at once.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mediaScanner.scan(scanPaths);
                                        }
                                    },500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        Bundle args = new Bundle();
                        args.putInt("type",1);
                        dialog.setArguments(args);
                        dialog.setCancelable(false);
                        dialog.show(getParentFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Select-all applies to whichever list is visible. The other list's marks are left as they
     * are.
     */
    public void toggleSelectAll(){
        if (videoList.getVisibility()==View.VISIBLE){
            videoAdapter.toggleSelectAll();
        }else {
            folderAdapter.toggleSelectAll();
        }
    }

    /**
     * Shared input for DeleteTask and FileTransferTask. Menu actions fill it before starting a
     * task, and both tasks replace it with an empty list when they finish.
     */
    public ArrayList<String> selectedPaths=new ArrayList<>();
    /**
     * Deletes each path in selectedPaths off the main thread and records the deleted paths for
     * media scanning. On the main thread it then closes the progress dialog, clears the selection
     * and leaves selection mode. It must be started from the main thread, because onPreExecute
     * shows a dialog through the fragment manager.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteTask extends AsyncTask<String,Integer,String>{
        public FileProgressDialog progressDialog;
        /**
         * Never advanced by this task, so each progress update would name index 0.
         */
        public int progressIndex=0;
        @Override
        public String doInBackground(String... strings) {
            // Only the delete loop and the scan loop below assign this flag, so neither of the
            // waits that follow holds up the task.
            boolean isWorking=false;
            ArrayList<String> deletedPaths=new ArrayList<>();
            for (int i=0;i<selectedPaths.size();i++){
                File file=new File(selectedPaths.get(i));
                // delete returns false for a missing or undeletable file. Such paths are not
                // recorded and not scanned, and no error is shown.
                if (file.delete()){
                    file.deleteOnExit();
                    deletedPaths.add(file.getAbsolutePath());
                    // scanPaths is shared with the other operations, so this deletion joins
                    // whatever paths are already waiting for the next scan.
                    scanPaths.add(file.getAbsolutePath());
                }
                if (i==selectedPaths.size()-1){
                    isWorking=false;
                }
            }

            while (isWorking){

            }
            // Scanning a path whose file is gone lets the media store drop its entry.
            // MediaScanLogger receives the scan callbacks with this task as its argument.
            if (deletedPaths.size()!=0){
                isWorking=true;
                for (int i=0;i<deletedPaths.size();i++){
                    MediaScannerConnection.scanFile(getActivity(), deletedPaths.toArray(new String[deletedPaths.size()]),
                            null, new MediaScanLogger(this));
                    // The flag is cleared on the last pass, so the wait just after this block ends
                    // at once.
                    if (i==deletedPaths.size()-1){
                        isWorking=false;
                    }
                }
            }

            while (isWorking){

            }

            // This scan is requested from the background thread. The listener built in
            // onCreateView posts its list and host updates to the UI thread.
            mediaScanner.scan(scanPaths);

            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Reports the current file index, its percent, the total file count and transfer type
            // 0 for a delete.
            progressDialog.updateProgress(progressIndex,values[0],selectedPaths.size(),0);
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // showComplete is called before the dialog is dismissed a few lines below.
                progressDialog.showComplete();
                // The list is emptied and then replaced, so the next action starts from a fresh,
                // empty selection.
                selectedPaths.clear();
                selectedPaths = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // scanPaths is scanned again here. If a scan has already finished by now, its listener
            // has replaced scanPaths with an empty list.
            mediaScanner.scan(scanPaths);
            try {
                if (progressDialog!=null && progressDialog.isAdded()){
                    try {
                        // dismissAllowingStateLoss lets the dialog close even when the activity
                        // has already saved its state, where a plain dismiss could throw.
                        progressDialog.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Finishing a delete always leaves selection mode and clears the marks in both
                // lists.
                selectionMode=false;
                refreshAdapters();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ((MaxVideoMainActivity) getActivity()).setSelectionMode(selectionMode);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ((MaxVideoMusicTabActivity) getActivity()).setSelectionMode(selectionMode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is created here on the main thread, before doInBackground, so
            // onProgressUpdate and onPostExecute can rely on it.
            progressDialog =new FileProgressDialog();
            Bundle data = new Bundle();
            data.putInt("type", 1);
            progressDialog.setArguments(data);
            progressDialog.show(getParentFragmentManager(), "");
        }
    }
    /**
     * Copies (type 1) or moves (type 2) every path in selectedPaths into folderPath on a
     * background thread. It queues the new paths for the media scanner and reports per-file
     * progress to a FileProgressDialog. onPostExecute clears the shared selection at once and ends
     * selection mode after a short delay.
     */
    @SuppressLint("StaticFieldLeak")
    public class FileTransferTask extends AsyncTask<String,Integer,String>{
        public FileProgressDialog progressDialog;
        public int progressIndex=0;
        public String folderPath;
        public int transferType=0; // 0->no ops, 1->copy, 2->move
        /**
         * Set when any file fails. It is read once in onPostExecute, so several failures produce a
         * single toast.
         */
        public boolean copyFailed=false;
        /**
         * folderPath is only wrapped in a File. A missing destination folder makes each
         * FileOutputStream fail, and that counts as a copy failure.
         */
        public FileTransferTask(String folderPath,int transferType) {
            this.folderPath=folderPath;
            this.transferType=transferType;
        }
        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The dialog receives the file index, the percent of the current file, the total
            // number of files and the transfer type.
            progressDialog.updateProgress(progressIndex,values[0],selectedPaths.size(),transferType);
        }

        @Override
        public String doInBackground(String... strings) {
            File folder=new File(folderPath);
            ArrayList<String> deletePaths=new ArrayList<>();
            boolean isWorking=false;
            // Each file keeps its own name inside the destination folder, so two sources with the
            // same name in different folders collide, and the second one fails the exists check.
            if (transferType==1){// copy
                isWorking=true;
                for(int i = 0;i< selectedPaths.size();i++){
                    File file=new File(selectedPaths.get(i));
                    File destFile = new File(folder, file.getName());
                    // progressIndex tells the dialog which file of selectedPaths.size() is being
                    // worked on.
                    progressIndex=i;

                    // A source is skipped when it equals the target folder or its own destination.
                    // Opening a FileOutputStream on the source would truncate it before it is
                    // read. The comparison ignores case, so paths that differ only in case also
                    // count as the same file.
                    if(!file.getAbsolutePath().equalsIgnoreCase(folder.getAbsolutePath())
                            && !file.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {

                        System.out.println(ViewUtils.newBuilder(" Target Location is Copy === >> ").append(destFile.getAbsolutePath()).toString());
                        boolean copied = false;
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            // An existing target is never overwritten. The throw counts as a
                            // failure, and because out is still null at that point, the cleanup
                            // below does not delete the file that was already there.
                            if (destFile.exists()) {
                                throw new IOException("Target file already exists");
                            }
                            in = new FileInputStream(file);
                            // FileOutputStream creates the destination file. From here on, a
                            // failure leaves a partial file that the else branch removes.
                            out = new FileOutputStream(destFile);

                            // Transfer bytes from in to out
                            byte[] buf = new byte[10240]; //10k buffer
                            long totalBytes = 0;
                            // size is read once before copying. If the file grows while it is
                            // being read, percent can pass 100.
                            long size = file.length();
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                totalBytes+=len;
                                // Progress uses long arithmetic, so totalBytes*100 cannot overflow
                                // an int on large files. Example: a 25,000-byte file read through
                                // the 10,240-byte buffer reports 40, then 81, then 100. An empty
                                // file never enters the loop, so its zero size is never used as a
                                // divisor.
                                int percent=(int) ((totalBytes*100)/size);
                                // publishProgress is called on the background thread, and
                                // AsyncTask delivers the value to onProgressUpdate on the main
                                // thread.
                                publishProgress(percent);
                                out.write(buf, 0, len);
                            }
                            in.close();
                            out.flush();
                            out.close();
                            // copied becomes true only after every byte has been written and both
                            // streams have been closed without an exception.
                            copied = true;
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            FileUtils.closeQuietly(in);
                            FileUtils.closeQuietly(out);
                        }

                        // Each copied file is queued for the batched scan and is also scanned on
                        // its own right away.
                        if (copied) {
                            // Only successful copies are queued. A failed copy leaves nothing for
                            // the scanner, because its partial file is deleted.
                            scanPaths.add(destFile.getAbsolutePath());

                            MediaScannerConnection.scanFile(getActivity(), new String[]{destFile.getAbsolutePath()}, null, new ScanFinishedLogger(this));
                        } else {
                            copyFailed = true;
                            // out is non-null only when the destination stream was opened, so a
                            // partial file is removed, while a file that existed before the copy
                            // is kept.
                            if (out != null) {
                                destFile.delete();
                            }
                        }
                    }
                    if (i==selectedPaths.size()-1){
                        isWorking=false;
                    }
                }
            }else if (transferType==2){ // move
                isWorking=true;
                for(int i = 0;i< selectedPaths.size();i++){
                    File file=new File(selectedPaths.get(i));
                    File destFile = new File(folder, file.getName());
                    progressIndex=i;
                    if(!file.getAbsolutePath().equalsIgnoreCase(folder.getAbsolutePath())
                            && !file.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())){
                        try {
                            // A failed rename marks the task as failed but, as with the copy path,
                            // still records both paths below.
                            if (!file.renameTo(destFile)) {
                                copyFailed = true;
                            }
                            // The log line is printed whether or not the rename succeeded.
                            System.out.println(" Target Location is Move === >> "+destFile.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Both paths of a move are recorded. The new one is scanned so it appears;
                        // the old one goes into deletePaths so the media store can drop the entry
                        // for a file that is no longer there.
                        scanPaths.add(destFile.getAbsolutePath());
                        deletePaths.add(file.getAbsolutePath());
                    }

                    if (i==selectedPaths.size()-1){
                        isWorking=false;
                    }


                }
            }
            while (isWorking){

            }
            // The batched scan covers the new paths, plus anything other operations left in
            // scanPaths.
            mediaScanner.scan(scanPaths);
            // deletePaths is filled only by the move branch, so a copy skips this block.
            if (deletePaths.size()!=0){
                isWorking=true;
                for (int i=0;i<deletePaths.size();i++){
                    // Scanning the old locations lets the media store drop entries for files that
                    // are gone. ScanFinishedLoggerSecond receives the callbacks with this task as
                    // its argument.
                    MediaScannerConnection.scanFile(getActivity(), deletePaths.toArray(new String[deletePaths.size()]),
                            null, new ScanFinishedLoggerSecond(this));
                    if (i==deletePaths.size()-1){
                        isWorking=false;
                    }
                }
            }

            while (isWorking){

            }

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Reset so this task object reports no operation once it has finished.
            transferType=0; // 0->no ops, 1->copy, 2->move
            if (copyFailed && getActivity()!=null) {
                Toast.makeText(getActivity(), "Some files could not be copied or moved", Toast.LENGTH_SHORT).show();
            }
            // By now doInBackground has finished reading selectedPaths, so clearing it cannot cut
            // a transfer short.
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();

            // The batched scan is started after 500 ms. The progress dialog is dismissed and
            // selection is ended after 1000 ms, once that scan has been started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaScanner.scan(scanPaths);
                }
            },500);
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dialog is dismissed only while it is still attached, so a dialog
                            // that has already gone is not dismissed a second time.
                            if (progressDialog!=null && progressDialog.isAdded()){
                                try {
                                    // Unlike DeleteTask, this uses plain dismiss. A call after the
                                    // activity has saved its state can throw, and the try around
                                    // it catches that.
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Ending selection here also clears every mark, through each adapter's
                            // clearSelection.
                            selectionMode=false;
                            refreshAdapters();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ((MaxVideoMainActivity) getActivity()).setSelectionMode(selectionMode);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                ((MaxVideoMusicTabActivity) getActivity()).setSelectionMode(selectionMode);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                },1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The same dialog class is used as in DeleteTask, but with "type" 2 instead of 1.
            progressDialog =new FileProgressDialog();
            Bundle data = new Bundle();
            data.putInt("type", 2);
            progressDialog.setArguments(data);
            progressDialog.show(getParentFragmentManager(), "");
        }
    }

    /**
     * Builds the view with both lists and the media scanner. videoList gets its adapter only when
     * a folder is opened.
     */
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // The layout holds both lists and the empty-state text. Their ids are looked up once and
        // kept in fields.
        View v = inflater.inflate(R.layout.max_hd_fragment_video, container, false);
        folderList = v.findViewById(R.id.recycleview);
        videoList = v.findViewById(R.id.recycleview_video);
        emptyView = v.findViewById(R.id.tv_empty_data);
        try {
            // The audioFolder argument only chooses the folder icon. If it is missing or
            // unreadable, the default is false.
            audioFolderMode = getArguments().getBoolean("audioFolder", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean showAds = Application.showAds;

        // The folder adapter is attached at once, while the video list gets one only when a folder
        // is opened.
        folderAdapter = new FolderListAdapter();
        // Both lists use setHasFixedSize with vertical LinearLayoutManagers.
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        folderList.setAdapter(folderAdapter);

        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The scanner's listener is what ties file operations back to the display: every finished
        // scan reloads the cursor and clears selection.
        mediaScanner =new MediaScanner(getActivity(), new MediaScanListener() {
            @Override
            public void onScanFinished(String[] paths) {
                System.out.println("====>>>> MediaScan ===>>> Complate");

                // A fresh list is made so paths from the finished scan are not scanned again with
                // the next operation.
                scanPaths = new ArrayList<>();

                    selectionMode=false;
                    // List and host updates are posted to the UI thread so this listener works on
                    // whatever thread calls it. A finished scan always triggers a reload and ends
                    // selection mode.
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(()->{
                        if (!isAdded()) {
                            return;
                        }
                        // The id must match the initLoader call below and the id check in
                        // onLoadFinished. Any other id would build a loader whose results are
                        // ignored.
                        getLoaderManager().restartLoader(1, null, VideoFolderFragment.this);
                        // Clearing both adapters here also runs their clearSelection, which tells
                        // the host again.
                        refreshAdapters();

                        try {
                            ((MaxVideoMainActivity) getActivity()).setSelectionMode(selectionMode);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                ((MaxVideoMusicTabActivity) getActivity()).setSelectionMode(selectionMode);
                            } catch (Exception ex) {
                                e.printStackTrace();
                            }
                        }
                    });

            }

            // Per-file callbacks are only logged. All list updates wait for onScanFinished.
            @Override
            public void onFileScanned(String paths, Uri uri) {
                System.out.println("====>>>> MediaScan ===>>> "+paths);
            }
        });

        // initLoader builds loader 1 through onCreateLoader, or reuses an existing one, and
        // delivers its cursor to onLoadFinished. The sort setting is read only when a loader is
        // created or restarted.
        LoaderManager.getInstance(this).initLoader(1, null, VideoFolderFragment.this);

        return v;
    }

    /**
     * Rebuilds the folder model from the video cursor. There is one FolderItem per parent
     * directory, each holding its videos in cursor order, with ad slots added as described below.
     */
    @Override
    public void onLoadFinished( Loader loader, Object data) {
        // The loader is declared without a type, so the cursor arrives as Object and is cast here.
        Cursor cursor = (Cursor) data;
        try {
            if (loader.getId() == 1) {
                // New list objects are made on every load, so a filter working on the previous
                // lists cannot change these. folders and allFolders are separate lists that hold
                // the same FolderItem objects.
                folders = new ArrayList<>();
                allFolders = new ArrayList<>();
                folderFound = false;
                try {

                    int column_index_data = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA);
                    // On an empty cursor moveToFirst returns false, but the do-while body still
                    // runs once. getString then throws inside the inner try, nothing is added, and
                    // the empty view is shown.
                    cursor.moveToFirst();
                    // selectedIndex carries the index of the matched folder from the search loop
                    // to the append step below.
                    int selectedIndex = 0;
                    do {
                        try {
                            String path = cursor.getString(column_index_data);
                            folderFound = false;
                            // MediaStore.Images.Media.DATA and the video DATA constant both come
                            // from MediaColumns.DATA, so this reads the file path from the video
                            // cursor. The folder key is the absolute path of the file's parent
                            // directory.
                            File folder = new File(cursor.getString(cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA))).getParentFile();
                            // Each row is matched by a linear search over the folders built so
                            // far, so a load costs rows times folders comparisons.
                            for (int i = 0; i < folders.size(); i++) {
                                try {
                                    // This match is exact and case-sensitive, while the reopen
                                    // lookup after loading ignores case.
                                    if (folders.get(i).path.equals(folder.getAbsolutePath())) {
                                        folderFound = true;
                                        selectedIndex = i;
                                        break;
                                    } else {
                                        folderFound = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (folderFound) {
                                // A new list is built from the old videos plus this one, and then
                                // assigned to both folders and allFolders, so the two lists keep
                                // sharing one videos list.
                                ArrayList<MediaItem2> videos = new ArrayList<>();
                                MediaItem2 file = new MediaItem2();
                                file.path = path;
                                file.setSelected(false);
                                try {
                                    videos.addAll(folders.get(selectedIndex).videos);
                                    videos.add(file);
                                    // When a folder reaches two videos, a null is appended as its
                                    // native ad slot at index 2. So v1, v2 becomes v1, v2, null,
                                    // and a third video then lands at index 3. A folder with only
                                    // one video never gets a slot.
                                    if (videos.size() == 2) {
                                        // placeholder slot for a native ad
                                        videos.add(null);
                                    }
                                    // count includes only real videos, not the null slot. For a
                                    // folder with ad slot, count is one less than videos.size().
                                    folders.get(selectedIndex).count++;
                                    // folders and allFolders are filled in lockstep, so
                                    // selectedIndex found in folders addresses the same folder in
                                    // allFolders. Both entries end up holding the same videos list
                                    // object.
                                    allFolders.get(selectedIndex).count = folders.get(selectedIndex).count;
                                    // The old videos list is replaced rather than appended to, so
                                    // a list taken from the previous load is not changed here.
                                    folders.get(selectedIndex).videos = videos;
                                    allFolders.get(selectedIndex).videos = videos;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ArrayList<MediaItem2> videos = new ArrayList<>();
                                MediaItem2 file = new MediaItem2();
                                file.path = path;
                                file.setSelected(false);
                                videos.add(file);
                                // The first video seen for a parent directory creates its
                                // FolderItem. The same object goes into both lists, so later
                                // changes to count and videos show in both.
                                FolderItem folderItem = new FolderItem();
                                folderItem.path = folder.getAbsolutePath();
                                folderItem.name = folder.getName();
                                folderItem.videos = videos;
                                // count is raised once here and once per later video, and the null
                                // ad slot is never counted.
                                folderItem.count++;
                                folders.add(folderItem);
                                allFolders.add(folderItem);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only sort orders 0 and 1 reorder folders by name. For any other order, folders
                // stay in the order their first video came out of the cursor. Videos inside a
                // folder always keep cursor order.
                switch (Application.getSortOrder(getActivity())) {
                    case 0:
                        Collections.sort(folders, FolderItem.NAME_COMPARATOR);
                        Collections.sort(allFolders, FolderItem.NAME_COMPARATOR);
                        break;
                    case 1:
                        Collections.sort(folders, FolderItem.NAME_REVERSE_COMPARATOR);
                        Collections.sort(allFolders, FolderItem.NAME_REVERSE_COMPARATOR);
                        break;

                }
                // showads is read here but no branch below checks it.
                boolean showads = Application.showAds;

                try {
                    // Folders A, B, C become A, B, null, C. With exactly two folders the slot is
                    // appended after them, and with one folder no slot is added.
                    if (folders.size() >= 2) {
                        // placeholder slot for a native ad
                        folders.add(2, null);
                        allFolders.add(2, null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if (folders.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // The folder adapter is notified before the open folder is looked up again, so
                    // folder rows are rebound even if that lookup fails.
                    folderAdapter.notifyDataSetChanged();
                    // A non-null videoAdapter means some folder was opened since the view was
                    // created, even if the folder list is showing now.
                    if (videoAdapter!=null){
                        // Indexes can shift after every load, because folders appear or vanish and
                        // the ad slot moves with them. So the open folder is found again by path,
                        // and selectedFolderIndex, currentVideos and the adapter's index are all
                        // reset to it.
                        boolean openFolderFound = false;
                        for (int i = 0; i < folders.size(); i++) {
                            try {
                                // The null ad slot throws here and the catch moves on.
                                // currentFolderPath is compared ignoring case, unlike the exact
                                // match used while grouping.
                                if (folders.get(i).path.equalsIgnoreCase(currentFolderPath)) {
                                    selectedFolderIndex = i;
                                    openFolderFound = true;
                                    currentVideos = new ArrayList<>();
                                    // currentVideos is copied element by element rather than
                                    // aliased. filterVideos clears the folder's own list and
                                    // refills it from this copy, which would fail if both were the
                                    // same list.
                                    for (int ii = 0; (ii < folders.get(selectedFolderIndex).videos.size()); ii++) {
                                        currentVideos.add(folders.get(selectedFolderIndex).videos.get(ii));
                                    }
                                    // Only the adapter's index changes. The adapter object is
                                    // kept, so scroll state and the attached view stay in place.
                                    videoAdapter.selectedIndex = selectedFolderIndex;
                                    videoAdapter.notifyDataSetChanged();
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The open folder is no longer among the folders, for example after its
                        // last video was deleted or moved out, so the view returns to the folder
                        // list.
                        if (!openFolderFound) {
                            selectedFolderIndex = -1;
                            currentVideos = new ArrayList<>();
                            videoAdapter.selectedIndex = -1;
                            videoAdapter.notifyDataSetChanged();
                            videoList.setVisibility(View.GONE);
                            folderList.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }


    /**
     * The cursor is read only inside onLoadFinished and is not kept, so there is nothing to
     * release when the loader resets.
     */
    @Override
    public void onLoaderReset( Loader loader) {

    }


    /**
     * Binds the fragment's folders field directly, with no list of its own. Each click and menu
     * handler reaches back into the fragment's fields and tasks, so any change to folders must be
     * followed by a notify on this adapter.
     */
    public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



        /**
         * A null entry is the ad slot and uses view type 1; every other entry uses type 0.
         */
        @Override
        public int getItemViewType(int position) {
            // The position comes from getItemCount, so it is always inside folders at bind time.
            if (folders.get(position)==null){
                return 1;
            }else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View v;
            // The view type from getItemViewType picks the layout: the native ad placeholder for
            // 1, the folder row for 0.
            if (viewType==1){
                v=ViewUtils.inflate(parent, R.layout.max_hd_native_ad_place, parent, false);
                holder=new FolderNativeAdHolder(v);
            }else {
                v =ViewUtils.inflate(parent, R.layout.max_hd_adepter_video_folderlist, parent, false);
                holder = new FolderViewHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // An ad row requests a native ad each time it is bound. On failure the container stays
            // as inflated.
            if (getItemViewType(position)==1){

                final FolderNativeAdHolder nativeHolder=(FolderNativeAdHolder) holder;

                // A new native ad is requested every time the row is bound, including after each
                // notifyDataSetChanged.
                NativeAdManager.getInstance(VideoFolderFragment.this.getActivity()).loadNativeAd(VideoFolderFragment.this.getActivity(),new AdCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        Log.e("Tag","onAdLoaded");
                        // A null result from a successful load is ignored, and the container keeps
                        // its inflated contents.
                        if (object!=null) {
                            NativeAdManager.getInstance(VideoFolderFragment.this.getActivity()).populateNativeAdView(VideoFolderFragment.this.getActivity(), nativeHolder.adContainer,
                                    (NativeAd) object);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });

            }else {

                FolderViewHolder folderHolder = (FolderViewHolder) holder;
                // The label comes from the last segment of the stored path, not from the name
                // field set during loading.
                folderHolder.nameView.setText(new File(folders.get(position).path).getName());
                // count holds only real videos. A folder with three videos shows "3 Videos", even
                // though its list also holds the ad slot.
                folderHolder.countView.setText(ViewUtils.newBuilder("").append(folders.get(position).count).append(" Videos").toString());
                if (audioFolderMode) {
                    folderHolder.folderIcon.setImageResource(R.drawable.ic_max_hd_folder_audio);
                } else {
                    folderHolder.folderIcon.setImageResource(R.drawable.ic_max_hd_folder);
                }

                // In selection mode the more button is hidden, so no popup menu can open while
                // rows are being marked.
                if (selectionMode) {
                    folderHolder.moreButton.setVisibility(View.GONE);
                    if (folders.get(position).selected) {
                        folderHolder.selectButton.setImageResource(R.drawable.ic_max_hd_selected);
                    } else {
                        folderHolder.selectButton.setImageResource(R.drawable.ic_max_hd_unselected);
                    }
                    folderHolder.selectButton.setVisibility(View.VISIBLE);
                } else {
                    folderHolder.selectButton.setVisibility(View.GONE);
                    folderHolder.moreButton.setVisibility(View.VISIBLE);
                }


                try {
                    // The listener captures the bind-time position. Every notifyDataSetChanged
                    // rebinds the rows, so each row's listener is renewed with its current
                    // position.
                    folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( View view) {
                            if (selectionMode) {
                                // Only this folder's own flag changes. Its videos' flags are not
                                // touched, so the video list keeps its own marks.
                                boolean selected = folders.get(position).selected;
                                folders.get(position).selected = !selected;
                                // Counts one per entry of every selected folder's videos list, ad
                                // slot included. When nothing is selected any more,
                                // refreshAdapters ends selection mode.
                                int selection = 0;

                                for (int i = 0; i < folders.size(); i++) {
                                    if (folders.get(i) != null && folders.get(i).selected) {
                                        for (int j = 0; j < folders.get(i).videos.size(); j++) {
                                            selection++;
                                        }
                                    }
                                }
                                // When the last mark is removed, refreshAdapters leaves selection
                                // mode. The notify that follows then redraws the rows without
                                // select marks.
                                if (selection == 0) {
                                    refreshAdapters();
                                }
                                notifyDataSetChanged();
                            } else {
                                boolean showAds = Application.showAds;
                                // Once interstitialInterval has reached fullScreenCount, opening a
                                // folder first tries to show an interstitial. Below that, the
                                // counter goes up by one and the folder opens at once.
                                if (Application.interstitialInterval >= Application.fullScreenCount) {
                                    FragmentActivity activity = VideoFolderFragment.this.getActivity();

                                    // The ad is taken from a static field shared across the app,
                                    // so a different screen may already have shown or replaced it.
                                    InterstitialAd mInterstitialAd =AdManager.interstitialAd;
                                    // With an ad ready, the folder opens only after the ad is
                                    // dismissed or fails to show. The return skips the
                                    // setVisibility call that follows this branch.
                                    if (mInterstitialAd != null) {
                                        // The callback must be set before show is called, because
                                        // the folder opens only from inside it.
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                // Another interstitial is requested after each
                                                // dismissal, so a later folder open can show one.
                                                AdManager.loadInterstitial(activity);
                                                // Each of the three open paths here repeats the same
                                                // steps: hide the folders, copy the videos into
                                                // currentVideos, record the path, and attach a new
                                                // adapter.
                                                folderList.setVisibility(View.GONE);
                                                // selectedFolderIndex and the new adapter's index
                                                // are both set to position. Binding and selection
                                                // read both, so they must name the same folder.
                                                selectedFolderIndex = position;
                                                currentVideos = new ArrayList<>();
                                                for (int j = 0; (j < folders.get(selectedFolderIndex).videos.size()); j++) {
                                                    currentVideos.add(folders.get(selectedFolderIndex).videos.get(j));
                                                }
                                                try {
                                                    ((MaxVideoMainActivity) VideoFolderFragment.this.getActivity()).hideSearch();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The path is kept so the same folder can be found
                                                // again after the next load moves indexes.
                                                currentFolderPath = new File(folders.get(position).path).getAbsolutePath();
                                                // A new adapter is made for every open, fixed to
                                                // this index until the next load moves it.
                                                videoAdapter = new VideoListAdapter(selectedFolderIndex);
                                                videoList.setAdapter(videoAdapter);
                                                videoList.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent( AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                AdManager.loadInterstitial(activity);
                                                folderList.setVisibility(View.GONE);
                                                selectedFolderIndex = position;
                                                currentVideos = new ArrayList<>();
                                                for (int j = 0; (j < folders.get(selectedFolderIndex).videos.size()); j++) {
                                                    currentVideos.add(folders.get(selectedFolderIndex).videos.get(j));
                                                }
                                                try {
                                                    ((MaxVideoMainActivity) VideoFolderFragment.this.getActivity()).hideSearch();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                currentFolderPath = new File(folders.get(position).path).getAbsolutePath();
                                                videoAdapter = new VideoListAdapter(selectedFolderIndex);
                                                videoList.setAdapter(videoAdapter);
                                                videoList.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        // Opening the folder is now left to the callback. If the
                                        // ad never reports dismissal or failure, the folder does
                                        // not open.
                                        mInterstitialAd.show(activity);
                                        return;
                                    } else {
                                        // No ad is loaded yet: one is requested for next time and
                                        // the folder opens immediately.
                                        AdManager.loadInterstitial(activity);
                                        folderList.setVisibility(View.GONE);
                                        selectedFolderIndex = position;
                                        currentVideos = new ArrayList<>();
                                        for (int j = 0; (j < folders.get(selectedFolderIndex).videos.size()); j++) {
                                            currentVideos.add(folders.get(selectedFolderIndex).videos.get(j));
                                        }
                                        try {
                                            ((MaxVideoMainActivity) VideoFolderFragment.this.getActivity()).hideSearch();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        currentFolderPath = new File(folders.get(position).path).getAbsolutePath();
                                        videoAdapter = new VideoListAdapter(selectedFolderIndex);
                                        videoList.setAdapter(videoAdapter);
                                    }
                                    // In the no-ad branch the video list becomes visible here. The
                                    // ad branch has already returned before this line.
                                    videoList.setVisibility(View.VISIBLE);

                                } else {
                                    // Below the threshold the counter is raised before the folder
                                    // opens, so each plain open brings the next interstitial
                                    // attempt one step closer.
                                    Application.interstitialInterval++;
                                    folderList.setVisibility(View.GONE);
                                    selectedFolderIndex = position;
                                    currentVideos = new ArrayList<>();
                                    for (int j = 0; (j < folders.get(selectedFolderIndex).videos.size()); j++) {
                                        currentVideos.add(folders.get(selectedFolderIndex).videos.get(j));
                                    }
                                    try {
                                        ((MaxVideoMainActivity) VideoFolderFragment.this.getActivity()).hideSearch();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    currentFolderPath = new File(folders.get(position).path).getAbsolutePath();
                                    videoAdapter = new VideoListAdapter(selectedFolderIndex);
                                    videoList.setAdapter(videoAdapter);
                                    videoList.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                // long press enables selection mode
                try {
                    folderHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick( View view) {
                            if (!selectionMode) {
                                // A long press outside selection mode turns it on and tells the
                                // host. Inside selection mode it only replays the click, toggling
                                // the row like a tap.
                                selectionMode = true;
                                try {
                                    ((MaxVideoMainActivity) VideoFolderFragment.this.getActivity()).setSelectionMode(selectionMode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        ((MaxVideoMusicTabActivity) VideoFolderFragment.this.getActivity()).setSelectionMode(selectionMode);
                                    } catch (Exception ex) {
                                        e.printStackTrace();
                                    }
                                }
                                notifyDataSetChanged();
                            }
                            // After selection mode is switched on, the click is replayed so the
                            // pressed row becomes the first selected item. Returning true consumes
                            // the long press.
                            view.performClick();
                            return true;
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    folderHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( View view) {
                            // A new popup is built on each tap and anchored to this row's more
                            // button. Its handlers use the row's bind-time position.
                            final PopupMenu popupMenu = new PopupMenu(VideoFolderFragment.this.getActivity(), folderHolder.moreButton);
                            popupMenu.getMenuInflater().inflate(R.menu.max_hd_menu_folder, popupMenu.getMenu());
                            try {
                                popupMenu.setOnMenuItemClickListener(item -> {
                                    switch (item.getItemId()) {
                                        // Deleting from the popup removes every real video in this
                                        // folder. It does not depend on selection mode or on any
                                        // marks.
                                        case R.id.menu_delete: {
                                            try {
                                                DeleteConfirmDialog dialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                                                    @Override
                                                    public void onDelete(View v, Dialog dialog) {
                                                        // The folder's videos replace the shared selection,
                                                        // with the ad slot skipped. DeleteTask then reads
                                                        // selectedPaths when it runs.
                                                        selectedPaths.clear();
                                                        // The old list is emptied before the new one
                                                        // replaces it, so a reference still held by an
                                                        // earlier task or callback is left empty.
                                                        selectedPaths = new ArrayList<>();
                                                        for (int i = 0; i < folders.get(position).videos.size(); i++) {
                                                            if (folders.get(position).videos.get(i) != null) {
                                                                selectedPaths.add(folders.get(position).videos.get(i).path);
                                                            }
                                                        }
                                                        new DeleteTask().execute();
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onCancel(View v, Dialog dialog) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                Bundle args = new Bundle();
                                                args.putInt("type", 0);
                                                dialog.setArguments(args);
                                                dialog.setCancelable(false);
                                                dialog.show(VideoFolderFragment.this.getParentFragmentManager(), "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                        case R.id.menu_rename: {
                                            try {
                                                RenameDialog dialog = new RenameDialog(new RenameDialog.RenameListener() {
                                                    @Override
                                                    public void onRename( View v,  Dialog dialog,  String newname) {
                                                        File from = new File(folders.get(position).path);
                                                        // renameTo fails and nothing changes when the new
                                                        // name already exists beside the folder. The dialog
                                                        // is still dismissed.
                                                        File to = new File(from.getParentFile(), newname);
                                                        // The list is reloaded only when the rename
                                                        // succeeds. The new folder name is placed beside the
                                                        // old one in the same parent. The videos' old and new
                                                        // paths are scanned, and the finished scan reloads
                                                        // the list again.
                                                        if (from.renameTo(to)) {
                                                            for (MediaItem2 video : folders.get(position).videos) {
                                                                if (video != null) {
                                                                    scanPaths.add(video.path);
                                                                    // Each video's new path is built from the renamed
                                                                    // folder plus the file's own name. For example,
                                                                    // /a/old/v.mp4 becomes /a/new/v.mp4 when old is
                                                                    // renamed to new.
                                                                    scanPaths.add(new File(to, new File(video.path).getName()).getAbsolutePath());
                                                                }
                                                            }
                                                            mediaScanner.scan(scanPaths);
                                                            // The loader is restarted at once, and once more
                                                            // when the scan finishes, so the list can show the
                                                            // renamed folder before the scan is complete.
                                                            VideoFolderFragment.this.getLoaderManager().restartLoader(1, null, VideoFolderFragment.this);
                                                        }
                                                        dialog.dismiss();
                                                    }
                                                });
                                                Bundle args = new Bundle();
                                                // The current folder name is passed through
                                                // DurationFormatter.formatFileName before it is
                                                // shown as the starting text of the rename dialog.
                                                args.putString("filename", DurationFormatter.formatFileName(new File(folders.get(position).path).getName()));
                                                dialog.setArguments(args);
                                                dialog.show(VideoFolderFragment.this.getParentFragmentManager(), "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            break;
                                        }
                                        case R.id.menu_hide: {
                                            try {
                                                // The hide dialog gets a listener built from this
                                                // fragment and the row position. What hiding does is
                                                // decided inside that listener.
                                                HideOptionsDialog dialog = new HideOptionsDialog(new MoveVideoListener(VideoFolderFragment.this, position));
                                                dialog.show(VideoFolderFragment.this.getParentFragmentManager(), "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                        // A folder share sends every real video of the row as
                                        // separate stream URIs in one ACTION_SEND_MULTIPLE intent.
                                        // Like the toolbar share, it uses no chooser.
                                        case R.id.menu_share: {
                                            try {
                                                Intent share = new Intent();
                                                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                                share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                                                share.setType("video/*");

                                                ArrayList<Parcelable> imageUris = new ArrayList<Parcelable>();
                                                for(int i=0;i<folders.get(position).videos.size();++i) {
                                                    try {
                                                        // Skips the null ad slot so only real files are
                                                        // shared.
                                                        if (folders.get(position).videos.get(i)!=null) {
                                                            File file = new File(folders.get(position).videos.get(i).path);
                                                            Uri u;
                                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                                                u = Uri.fromFile(file);
                                                            } else {
                                                                u = FileProvider.getUriForFile(VideoFolderFragment.this.getActivity(), "max.videoplayer.videoplayer.fileProvider", file);
                                                            }
                                                            imageUris.add(u);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // An empty folder list would send an empty stream
                                                // list. Loading never creates a FolderItem without a
                                                // video, though.
                                                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                                                VideoFolderFragment.this.startActivity(share);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                        case R.id.menu_info: {
                                            try {
                                                ArrayList<String> paths = new ArrayList<>();
                                                for (int i = 0; i < folders.get(position).videos.size(); i++) {
                                                    try {
                                                        // For the null ad slot, reading .path throws and the
                                                        // outer try catches it, so only real videos are
                                                        // collected.
                                                        if (folders.get(position).videos.get(i).path != null) {
                                                            try {
                                                                paths.add(folders.get(position).videos.get(i).path);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // The paths go to the same multi-item info dialog
                                                // that the toolbar info action uses.
                                                MultiInfoDialog multiInfoDialog = new MultiInfoDialog(paths);
                                                Bundle args = new Bundle();
                                                args.putInt("id", 1);
                                                multiInfoDialog.setArguments(args);
                                                multiInfoDialog.show(VideoFolderFragment.this.getParentFragmentManager(), "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                    }
                                    return true;
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            popupMenu.show();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        public void toggleSelectAll(){
            boolean isAnySelected=false;
            for (int i=0;i<folders.size();i++){
                // If any real folder is unselected, all are selected. Only when every folder is
                // already selected does it clear and leave selection mode. Example: with 3 folders
                // and 2 selected, one press selects all 3 and the next clears them.
                if (folders.get(i)!=null && !folders.get(i).selected){
                    isAnySelected=true;
                }
            }
            if (isAnySelected){
                for (int i=0;i<folders.size();i++){
                    if (folders.get(i)!=null){
                        folders.get(i).selected=true;
                    }
                }
                // Selecting all keeps selection mode on. Only the clear branch ends it.
                notifyDataSetChanged();

            }else {
                // The clear branch ends selection mode and tells the host.
                clearSelection();
            }
        }

        /**
         * Expands each selected folder into its video paths, skipping the ad slot. An empty result
         * makes the menu actions show "select items first".
         */
        public ArrayList<String> getSelectedPaths(){
            ArrayList<String> paths =new ArrayList<>();
            for (int i=0;i<folders.size();i++){
                if (folders.get(i)!=null && folders.get(i).selected){
                    for (int j=0;j<folders.get(i).videos.size();j++){
                        if (folders.get(i).videos.get(j)!=null){
                            paths.add(folders.get(i).videos.get(j).path);
                        }
                    }
                }
            }
            return paths;
        }

        /**
         * Clearing also leaves selection mode and tells the host activity.
         */
        public void clearSelection(){
            // Folder marks are cleared, but videos' own marks are left as they are. Those belong
            // to the video adapter's clearSelection.
            selectionMode=false;
            try {
                ((MaxVideoMainActivity) VideoFolderFragment.this.getActivity()).setSelectionMode(selectionMode);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ((MaxVideoMusicTabActivity) VideoFolderFragment.this.getActivity()).setSelectionMode(selectionMode);
                } catch (Exception ex) {
                    e.printStackTrace();
                }
            }
            try {
                for (int i=0;i<folders.size();i++){
                    try {
                        if (folders.get(i)!=null){
                            try {
                                folders.get(i).selected=false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // One notify after the loop redraws every row without select marks.
            notifyDataSetChanged();
        }

        /**
         * Filters folders by name against allFolders. An empty query restores the full list, ad
         * slot included. The empty view follows the size of the result.
         */
        public void filter(String query) {
            try {
                if (folders==null){
                    return;
                }
                try {
                    // A null query throws here. The catch below returns before the empty view or
                    // the adapter is updated.
                    query = query.toLowerCase(Locale.getDefault());
                    // folders is cleared in place rather than replaced. This relies on handleBack
                    // and onLoadFinished always having made it a separate list from allFolders.
                    folders.clear();
                    if (query.length() == 0) {
                        try {
                            // This works only because folders and allFolders are separate list
                            // objects. If they were one list, the clear() above would empty both.
                            folders.addAll(allFolders);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        for (FolderItem folder :allFolders) {
                            try {
                            // The null ad slot in allFolders throws here and is skipped, so
                            // filtered results hold no ad row. Matching is a substring test on the
                            // folder name, lowercased in the default locale.
                            if (new File(folder.path).getName().toLowerCase(Locale.getDefault()).contains(query)) {
                                // The same FolderItem objects are added, so selecting a folder in
                                // a filtered list also marks it in allFolders.
                                folders.add(folder);
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    if (folders.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emptyView.setVisibility(View.VISIBLE);
                }


                // The notify runs only after a successful filter. An error during filtering
                // returns before it.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The count includes the ad slot, so three folders are shown as four rows.
         */
        @Override
        public int getItemCount() {
            return folders.size();
        }

        /**
         * Caches the row's views once per holder, so binding does not look them up again.
         */
        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView, countView;
            public ImageView moreButton, folderIcon;
            public ImageView selectButton;

            public FolderViewHolder( View v) {
                super(v);
                nameView = v.findViewById(R.id.tv_foldername);
                countView = v.findViewById(R.id.tv_videocount);
                moreButton = v.findViewById(R.id.iv_more);
                folderIcon = v.findViewById(R.id.iv_folder);
                selectButton = v.findViewById(R.id.iv_select);
            }
        }

        /**
         * Holds the container that a loaded native ad is placed into.
         */
        public class FolderNativeAdHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;
            public FolderNativeAdHolder( View v) {
                super(v);
                adContainer=v.findViewById(R.id.lv_nativeads);

            }
        }


    }


    /**
     * Lists the videos of folders[selectedIndex], where null entries are ad slots. selectedIndex
     * must match selectedFolderIndex, because binding and selection read both.
     */
    public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {




        /**
         * -1 means no folder. With that value getItemCount falls back to 0 instead of throwing.
         */
        public int selectedIndex = -1;

        public VideoListAdapter( int index) {
            // The index is fixed for this adapter; the load callback updates it when folders
            // shift.
            selectedIndex = index;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent,  int viewType) {
            RecyclerView.ViewHolder holder;
            View v;
            // Ad rows and video rows get different layouts and holders, chosen by getItemViewType.
            if (viewType==1){
                v=ViewUtils.inflate(parent, R.layout.max_hd_native_ad_place, parent, false);
                holder=new VideoNativeAdHolder(v);
            }else {
                v = ViewUtils.inflate(parent, R.layout.max_hd_adepter_video_list, parent, false);
                holder = new VideoViewHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (getItemViewType(position)==1){

                final VideoNativeAdHolder nativeHolder=(VideoNativeAdHolder) holder;
                // The activity is captured once, so the request and its callback use the same
                // object even if the fragment detaches in between.
                Activity activity=VideoFolderFragment.this.getActivity();
                NativeAdManager.getInstance(activity).loadNativeAd(activity,new AdCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        Log.e("Tag","onAdLoaded");
                        // A failed or empty ad load leaves the placeholder as inflated.
                        if (object!=null) {
                            NativeAdManager.getInstance(activity).populateNativeAdView(activity, nativeHolder.adContainer,
                                    (NativeAd) object);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }else {

                final VideoViewHolder videoHolder = (VideoViewHolder) holder;
                // The second line of a row shows the name of the video's parent folder, not a
                // count.
                videoHolder.nameView.setText(new File(folders.get(selectedIndex).videos.get(position).path).getName());
                videoHolder.countView.setText(new File(folders.get(selectedIndex).videos.get(position).path).getParentFile().getName());
                try {
                    // Thumbnail loading is guarded so a failure there still leaves the name and
                    // the buttons bound.
                    Glide.with(VideoFolderFragment.this.getActivity()).load(folders.get(selectedIndex).videos.get(position).path).into(videoHolder.thumbView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (selectionMode) {
                    videoHolder.moreButton.setVisibility(View.GONE);
                    // The mark is read through selectedFolderIndex while the text above uses
                    // selectedIndex. onLoadFinished and folder opening always set the two
                    // together.
                    if (folders.get(selectedFolderIndex).videos.get(position).isSelected()) {
                        videoHolder.selectButton.setImageResource(R.drawable.ic_max_hd_selected);
                    } else {
                        videoHolder.selectButton.setImageResource(R.drawable.ic_max_hd_unselected);
                    }
                    videoHolder.selectButton.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.selectButton.setVisibility(View.GONE);
                    videoHolder.moreButton.setVisibility(View.VISIBLE);
                }


                try {
                    videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( View view) {
                            // In selection mode a tap only toggles the mark and never starts
                            // playback.
                            if (selectionMode) {
                                try {
                                    // A video row toggles its own mark. The loop below counts
                                    // marks across the folder, and the null ad slot throws inside
                                    // its try and is not counted.
                                    boolean selected = folders.get(selectedFolderIndex).videos.get(position).isSelected();
                                    folders.get(selectedFolderIndex).videos.get(position).setSelected(!selected);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                int selection = 0;

                                for (int i = 0; i < folders.get(selectedFolderIndex).videos.size(); i++) {
                                    try {
                                        if (folders.get(selectedFolderIndex).videos.get(i).isSelected()) {
                                            selection++;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // When the last mark in the folder is removed, selection mode ends
                                // for both lists.
                                if (selection == 0) {
                                    refreshAdapters();
                                }
                                notifyDataSetChanged();
                            } else {
                                // The playlist is every real video of the open folder in list
                                // order. The tapped video's path is passed separately as "path".
                                ArrayList<String> playlist=new ArrayList<>();
                                try {
                                    for (int j = 0; j < folders.get(selectedIndex).videos.size(); j++) {
                                        try {
                                            if (folders.get(selectedIndex).videos.get(j) != null) {
                                                try {
                                                    playlist.add(folders.get(selectedIndex).videos.get(j).path);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // The player gets the tapped path plus the full playlist, so
                                    // the tapped video's index is not passed and must be found
                                    // from the path.
                                    Intent intent1=new Intent(VideoFolderFragment.this.getActivity(), MaxVideoZoomablePlayerScreenActivity2.class);
                                    intent1.putExtra("path", folders.get(selectedFolderIndex).videos.get(position).path);
                                    intent1.putExtra("list",playlist);
                                    VideoFolderFragment.this.startActivity(intent1);
                                } catch (Exception e) {
                                    // A failure to start the player is logged but not shown to the
                                    // user.
                                    e.printStackTrace();
                                    Log.e("Tag","Ex--"+e.getMessage());
                                }



                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }


                // long press enables selection mode
                try {
                    // Long press works like it does in the folder list: it turns selection mode on
                    // if needed and then replays the click.
                    videoHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick( View view) {
                            if (!selectionMode) {
                                selectionMode = true;
                                try {
                                    ((MaxVideoMainActivity) VideoFolderFragment.this.getActivity()).setSelectionMode(selectionMode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        ((MaxVideoMusicTabActivity) VideoFolderFragment.this.getActivity()).setSelectionMode(selectionMode);
                                    } catch (Exception ex) {
                                        e.printStackTrace();
                                    }
                                }
                                notifyDataSetChanged();
                            }
                            // Same as in the folder list: the replayed click marks the
                            // long-pressed video as selected.
                            view.performClick();
                            return true;
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }


                try {
                    videoHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( View view) {
                            // The popup is rebuilt on every tap. Its handlers use the bind-time
                            // position to reach this row's video.
                            final PopupMenu popupMenu = new PopupMenu(VideoFolderFragment.this.getActivity(), videoHolder.moreButton);
                            popupMenu.getMenuInflater().inflate(R.menu.max_hd_menu_video, popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {
                                        case R.id.menu_copy: {
                                            try {
                                                FolderPickerDialog dialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                                                    @Override
                                                    public void onFolderSelected(Dialog dialog, String selectedfolderpath, int type) {
                                                        selectedPaths.clear();
                                                        selectedPaths = new ArrayList<>();
                                                        // A single-video action replaces the shared
                                                        // selection with just this file before the task
                                                        // starts.
                                                        selectedPaths.add(folders.get(selectedFolderIndex).videos.get(position).path);

                                                        new FileTransferTask(selectedfolderpath,1).execute();
                                                        // Same check as delete: a folder holding one video
                                                        // goes back to the folder list after the action.
                                                        if (folders.get(selectedFolderIndex).videos.size()==1){
                                                            try {
                                                                folderAdapter.notifyDataSetChanged();
                                                                videoList.setVisibility(View.GONE);
                                                                folderList.setVisibility(View.VISIBLE);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                        // refreshAdapters runs right after the copy starts,
                                                        // so selection mode ends before the task completes.
                                                        // The task's own onPostExecute clears it again
                                                        // later.
                                                        refreshAdapters();
                                                        dialog.dismiss();
                                                    }
                                                });
                                                Bundle args = new Bundle();
                                                args.putInt("type",0);
                                                dialog.setArguments(args);
                                                dialog.setCancelable(false);
                                                dialog.show(VideoFolderFragment.this.getParentFragmentManager(), "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;

                                        }
                                        case R.id.menu_delete: {
                                            try {
                                                DeleteConfirmDialog dialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                                                    @Override
                                                    public void onDelete(View v, Dialog dialog) {
                                                        // A single-video delete replaces the shared
                                                        // selection, like copy and move do. Any folder or
                                                        // video marks are not included.
                                                        selectedPaths.clear();
                                                        selectedPaths = new ArrayList<>();
                                                        selectedPaths.add(folders.get(selectedFolderIndex).videos.get(position).path);
                                                        new DeleteTask().execute();
                                                        if (folders.get(selectedFolderIndex).videos.size()==1){
                                                            try {
                                                                folderAdapter.notifyDataSetChanged();
                                                                videoList.setVisibility(View.GONE);
                                                                folderList.setVisibility(View.VISIBLE);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onCancel(View v, Dialog dialog) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                Bundle args = new Bundle();
                                                args.putInt("type",0);
                                                dialog.setArguments(args);
                                                dialog.setCancelable(false);
                                                dialog.show(VideoFolderFragment.this.getParentFragmentManager(), "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            break;
                                        }
                                        case R.id.menu_move: {
                                            try {
                                                FolderPickerDialog dialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                                                    @Override
                                                    public void onFolderSelected(Dialog dialog, String selectedfolderpath, int type) {
                                                        selectedPaths.clear();
                                                        selectedPaths = new ArrayList<>();
                                                        selectedPaths.add(folders.get(selectedFolderIndex).videos.get(position).path);
                                                        // Transfer type 2 runs the move branch. It renames
                                                        // the file and scans both its new path and its old
                                                        // one.
                                                        new FileTransferTask(selectedfolderpath,2).execute();
                                                        if (folders.get(selectedFolderIndex).videos.size()==1){
                                                            try {
                                                                folderAdapter.notifyDataSetChanged();
                                                                videoList.setVisibility(View.GONE);
                                                                folderList.setVisibility(View.VISIBLE);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        dialog.dismiss();
                                                        // The picker is dismissed before selection is
                                                        // cleared, unlike copy, which clears selection
                                                        // first.
                                                        refreshAdapters();
                                                    }
                                                });
                                                Bundle args = new Bundle();
                                                args.putInt("type",1);
                                                dialog.setArguments(args);
                                                dialog.setCancelable(false);
                                                dialog.show(VideoFolderFragment.this.getParentFragmentManager(), "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            break;
                                        }
                                        case R.id.menu_info: {
                                            try {
                                                // Single-video info uses FileInfoDialog with the one
                                                // path, unlike the multi-item dialog used by the
                                                // toolbar.
                                                FileInfoDialog fileInfoDialog = new FileInfoDialog(folders.get(selectedIndex).videos.get(position).path);
                                                fileInfoDialog.show(VideoFolderFragment.this.getParentFragmentManager(), "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                        // The file path is read here without a null check. An ad
                                        // row has no more button, so its null entry is never
                                        // reached here.
                                        case R.id.menu_share: {
                                            File fileShare = new File(folders.get(selectedIndex).videos.get(position).path);
                                            // Below Android N a plain file URI is sent. From N on,
                                            // the content URI is sent together with
                                            // FLAG_GRANT_READ_URI_PERMISSION so the receiving app
                                            // can open it.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                                try {
                                                    Intent share = new Intent(Intent.ACTION_SEND);
                                                    share.setType("video/*");
                                                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileShare));
                                                    VideoFolderFragment.this.startActivity(Intent.createChooser(share, "Share Video using"));
                                                } catch (ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                try {
                                                    // The content URI comes from the same FileProvider
                                                    // authority used by the multi-file shares.
                                                    Uri contentUri = FileProvider.getUriForFile(VideoFolderFragment.this.getActivity(), "max.videoplayer.videoplayer.fileProvider", fileShare);
                                                    Intent share = new Intent(Intent.ACTION_SEND);
                                                    share.setType("video/*");
                                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    share.putExtra(Intent.EXTRA_STREAM, contentUri);
                                                    VideoFolderFragment.this.startActivity(Intent.createChooser(share, "Share Video using"));
                                                } catch (ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        }
                                        case R.id.menu_rename: {


                                            try {
                                                RenameDialog dialog = new RenameDialog(new RenameDialog.RenameListener() {
                                                    @Override
                                                    public void onRename( View v,  Dialog dialog,  String newname) {
                                                        File from = new File(folders.get(selectedIndex).videos.get(position).path);
                                                        // The extension is taken from the last dot of the
                                                        // absolute path and kept. Example:
                                                        // /sdcard/Movies/clip.mp4 renamed to "trip" becomes
                                                        // /sdcard/Movies/trip.mp4.
                                                        String ext = from.getAbsolutePath().substring(from.getAbsolutePath().lastIndexOf("."));
                                                        File to = new File(from.getParentFile(), ViewUtils.concat(newname,"",ext));
                                                        if (from.renameTo(to)) {
                                                            // The new path is scanned so it appears in the media
                                                            // store. The old path is scanned so its stale entry
                                                            // can be removed.
                                                            MediaScannerConnection.scanFile(VideoFolderFragment.this.getActivity(), new String[]{to.getAbsolutePath()}, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                                                @Override
                                                                public void onScanCompleted(final String path, Uri uri) {

                                                                }
                                                            });
                                                            MediaScannerConnection.scanFile(VideoFolderFragment.this.getActivity(), new String[]{from.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                                @Override
                                                                public void onScanCompleted(final String path, Uri uri) {
                                                                    Log.v("delete file ==>> ", "file " + path + " was scanned seccessfully: " + uri);
                                                                }
                                                            });

                                                            // scanFile returns before scanning ends, so the
                                                            // reload waits 1000 ms to let both scans finish
                                                            // first.
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    LoaderManager.getInstance(VideoFolderFragment.this).restartLoader(1, null, VideoFolderFragment.this);
                                                                    // The notify runs against the current list right
                                                                    // away. The reloaded data arrives later through
                                                                    // onLoadFinished.
                                                                    videoAdapter.notifyDataSetChanged();
                                                                }
                                                            }, 1000);
                                                        }

                                                        // The dialog is dismissed whether or not the rename
                                                        // succeeded. A failed rename shows no message.
                                                        dialog.dismiss();
                                                    }


                                                });
                                                Bundle args = new Bundle();
                                                args.putString("filename", DurationFormatter.formatFileName(new File(folders.get(selectedIndex).videos.get(position).path).getName()));
                                                dialog.setArguments(args);
                                                dialog.show(VideoFolderFragment.this.getParentFragmentManager(), "");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                    }

                                    return true;

                                }
                            });

                            popupMenu.show();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }


        /**
         * Only real videos decide the outcome, since the null slot throws inside its try. If any
         * video is unselected, all are selected; otherwise selection is cleared and selection mode
         * ends.
         */
        public void toggleSelectAll(){
            boolean isAnySelected=false;
            // Only the open folder's videos are checked. Marks on folder rows play no part here.
            for (int i=0;i<folders.get(selectedFolderIndex).videos.size();i++){
                try {
                    if (!folders.get(selectedFolderIndex).videos.get(i).isSelected()){
                        isAnySelected=true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isAnySelected){
                for (int i=0;i<folders.get(selectedFolderIndex).videos.size();i++){
                    try {
                        // The null ad slot throws inside its own try and is skipped, so only real
                        // videos become marked.
                        folders.get(selectedFolderIndex).videos.get(i).setSelected(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                notifyDataSetChanged();

            }else {
               // When every real video is already marked, the clear branch unmarks them all and
               // ends selection mode.
               clearSelection();
            }
        }

        /**
         * Returns the selected paths of the open folder only, skipping the ad slot. A bad folder
         * index returns an empty list.
         */
        public ArrayList<String> getSelectedPaths(){
            ArrayList<String> paths =new ArrayList<>();
            try {
                // An out-of-range selectedFolderIndex makes this get throw. The outer catch turns
                // that into an empty result.
                for (int j=0;j<folders.get(selectedFolderIndex).videos.size();j++){
                    try {
                        if (folders.get(selectedFolderIndex).videos.get(j)!=null&& folders.get(selectedFolderIndex).videos.get(j).isSelected()){
                            try {
                                paths.add(folders.get(selectedFolderIndex).videos.get(j).path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return paths;
        }

        public void clearSelection(){
            // Selection mode is cleared and the host is told before the loop. If the loop below
            // throws for a folder index of -1, refreshAdapters catches it with that state already
            // updated.
            selectionMode=false;
            try {
                ((MaxVideoMainActivity) VideoFolderFragment.this.getActivity()).setSelectionMode(selectionMode);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ((MaxVideoMusicTabActivity) VideoFolderFragment.this.getActivity()).setSelectionMode(selectionMode);
                } catch (Exception ex) {
                    e.printStackTrace();
                }
            }
            // The null ad slot throws here and is skipped; every real video is unmarked.
            for (int j=0;j<folders.get(selectedFolderIndex).videos.size();j++){
                try {
                    folders.get(selectedFolderIndex).videos.get(j).setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // One notify redraws every video row without select marks.
            notifyDataSetChanged();
        }

        public void filter(String query) {
            try {
                // A null at this index is the folder list's ad slot, so there is nothing to
                // filter. An out-of-range index throws and is caught by the outer try.
                if (folders.get(selectedIndex)==null){
                    return;
                }
                try {
                    // A null query throws here. The catch returns before anything is cleared or
                    // notified.
                    query = query.toLowerCase(Locale.getDefault());
                    // This list is the same object held by the matching allFolders entry, so
                    // filtering here changes allFolders too. Refilling depends on currentVideos
                    // being a separate copy.
                    folders.get(selectedIndex).videos.clear();
                    if (query.length() == 0) {
                        try {
                            // currentVideos was copied when the folder was opened or reloaded, so
                            // this restores the ad slot at its original index along with all the
                            // videos.
                            folders.get(selectedIndex).videos.addAll(currentVideos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        for (MediaItem2 folder :currentVideos) {
                            try {
                                // The null ad slot throws inside this try and is skipped, so a
                                // filtered list holds no ad row. An empty query restores the slot
                                // along with the rest of currentVideos.
                                if (new File(folder.path).getName().toLowerCase(Locale.getDefault()).contains(query)) {
                                    try {
                                        // The same MediaItem2 objects go back into the list, so
                                        // their marks survive filtering.
                                        folders.get(selectedIndex).videos.add(folder);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }
                try {
                    // Only real videos can match a non-empty query, so a size of 0 means nothing
                    // in the folder matched.
                    if (folders.get(selectedIndex).videos.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Every row is rebound, because filtering changes the count and can move the ad
                // slot.
                notifyDataSetChanged();
            }catch (Exception e){
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

        /**
         * Returns 0 while selectedIndex is -1 or out of range, because the throwing get is caught.
         * That way an empty video list shows instead of a crash.
         */
        @Override
        public int getItemCount() {
            try {
                return folders.get(selectedIndex).videos.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;

        }

        /**
         * A null entry is the ad slot and uses view type 1.
         */
        @Override
        public int getItemViewType(int position) {
            // Positions come from getItemCount, which uses the same index, so this get stays in
            // range while the index is valid.
            if (folders.get(selectedIndex).videos.get(position)==null){
                return 1;
            }else {
                return 0;
            }
        }

        /**
         * countView here shows the parent folder name, not a count, but it uses the same id as the
         * folder row's count view.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView, countView;
            public ImageView thumbView, moreButton, selectButton;


            public VideoViewHolder( View v) {
                super(v);
                nameView = v.findViewById(R.id.tv_foldername);
                countView = v.findViewById(R.id.tv_videocount);
                thumbView = v.findViewById(R.id.iv_videothumb);
                moreButton = v.findViewById(R.id.iv_more);
                selectButton = v.findViewById(R.id.iv_select);
            }

        }

        /**
         * Holds the container for a native ad row inside a folder, matching the folder list's ad
         * holder.
         */
        public class VideoNativeAdHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;
            public VideoNativeAdHolder( View v) {
                super(v);
                adContainer=v.findViewById(R.id.lv_nativeads);

            }
        }

    }


    /**
     * Queries every video on external storage with all columns. The sort setting picks the order:
     * 0 and 1 by title descending or ascending, 2 and 3 by date added newest or oldest first, 4
     * and 5 by size. Any other value leaves the order to the provider.
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, Bundle bundle) {
        // The sort setting is read each time a loader is created, so restarting loader 1 after the
        // setting changes applies the new order.
        switch (Application.getSortOrder(getActivity())) {
            case 0:
                return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE + " DESC");
            case 1:
                return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE + " ASC");
            case 2:
                return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            case 3:
                return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_ADDED + " ASC");
            case 4:// large size first
                return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,  MediaStore.Video.Media.SIZE + " DESC");
            case 5:// small size first
                return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,  MediaStore.Video.Media.SIZE + " ASC");
        }
        // An unknown sort value gives a null sortOrder, leaving the row order to the content
        // provider.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    /**
     * Clears selection in both lists after asking for a new load. Here only the music tab host is
     * told about selection mode.
     */
    public void reloadVideos(){
        // The new load arrives later through onLoadFinished. Selection is cleared right away,
        // before any rows change.
        getLoaderManager().restartLoader(1, null, VideoFolderFragment.this);
        refreshAdapters();

        try {
            ((MaxVideoMusicTabActivity) getActivity()).setSelectionMode(selectionMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears selection in both lists, which also ends selection mode. Each call is guarded because
     * videoAdapter stays null until a folder has been opened.
     */
    public void refreshAdapters(){
        // Each adapter's clearSelection ends selection mode and tells the host, so a single call
        // here notifies the host twice.
        try {
            folderAdapter.clearSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Before any folder has been opened, videoAdapter is null and this throws. The catch
            // keeps folder clearing working in that state.
            videoAdapter.clearSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

}
