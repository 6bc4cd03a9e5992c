/*
 * Lists image folders from a MediaStore query in a three-column grid with one native ad slot, and
 * runs share, info, copy, move and delete on the images of selected folders. Loader 2 queries
 * images in the user's sort order, and onLoadFinished groups the rows by parent directory into
 * folders and allFolders. FolderAdapter renders those lists. Selection lives in each
 * FolderItem.selected plus the selectionMode flag. Menu actions expand the selected folders into
 * image paths for CopyMoveTask and DeleteTask, which run off the UI thread. Changed paths go
 * through addedPaths to mediaScanner, whose finish callback restarts the loader and clears
 * selection.
 */
package app.audio2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.MediaScanListener;
import app.ads.MediaScanner;
import app.ads.NativeAdManager;
import androidx.fragment.app.Fragment;
import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FileProgressDialog;
import app.dialogs.FolderPickerDialog;
import app.dialogs.MultiInfoDialog;
import app.model.FolderItem;
import app.model.MediaItem2;
import app.util.ViewUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.MaxVideoMainActivity;

public class ImageGalleryFragment2 extends Fragment implements LoaderManager.LoaderCallbacks {
    public RecyclerView recyclerView;
    public FolderAdapter folderAdapter;
    public TextView emptyView;
    public MediaScanner mediaScanner;
    /**
     * The list the adapter shows: allFolders or a filtered subset, where a null entry is the
     * native ad slot.
     */
    public ArrayList<FolderItem> folders = new ArrayList<>();
    /**
     * The unfiltered list. filter copies matching entries from it into folders, and onLoadFinished
     * rebuilds both so that they share the same FolderItem objects.
     */
    public ArrayList<FolderItem> allFolders = new ArrayList<>();
    /**
     * Scratch flag for onLoadFinished's lookup of an existing folder.
     */
    public boolean folderFound = false;
    /**
     * When true, taps toggle folder selection and rows show a check box instead of the more
     * button.
     */
    public boolean selectionMode = false;
    /**
     * Target paths written by copy or move, and paths deleted. They are handed to mediaScanner,
     * whose onScanFinished callback resets this list.
     */
    public ArrayList<String> addedPaths = new ArrayList<>();
    /**
     * Snapshot of the image paths taken by a menu action. The background tasks read this field
     * rather than a parameter, and it is replaced with an empty list when a task finishes.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Dispatches a toolbar action by its string key, compared ignoring case; unknown keys do
     * nothing. Each action first expands the selected folders into image paths and shows a toast
     * when there are none.
     */
    public void handleMenuAction(String res) {

        if (res.equalsIgnoreCase("menu_share")) {
            ArrayList<String> strings = folderAdapter.getSelectedPaths();
            if (strings.size() != 0) {
                try {
                    Intent intentShareFile = new Intent();
                    intentShareFile.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    intentShareFile.setType("image/*");
                    ArrayList<Uri> uris = new ArrayList<>();
                    int i = 0;
                    while (i < strings.size()) {
                        File file = new File(strings.get(i));
                        // Below API 24 plain file URIs are shared. From API 24 FileProvider is
                        // used, and its authority must match a provider declared for the app or
                        // getUriForFile throws. The catch below only logs that.
                        uris.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(getActivity(), "max.videoplayer.videoplayer.fileProvider", file));
                        i++;
                    }
                    intentShareFile.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    startActivity(intentShareFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
            }
        } else if (res.equalsIgnoreCase("menu_info")) {
            ArrayList<String> strings = folderAdapter.getSelectedPaths();
            if (strings.size() != 0) {
                try {
                    MultiInfoDialog multiInfoDialog = new MultiInfoDialog(strings);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 0);
                    multiInfoDialog.setArguments(bundle);
                    multiInfoDialog.show(getParentFragmentManager(), "");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
            }
        } else if (res.equalsIgnoreCase("menu_copy")) {
            // The paths are stored in the field because CopyMoveTask, created later in the picker
            // callback, reads selectedPaths directly.
            selectedPaths = folderAdapter.getSelectedPaths();
            if (selectedPaths.size() != 0) {
                try {
                    FolderPickerDialog folderPickerDialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog folderDialog, String folderPath, int selectedIndex) {
                            // Op type 1 selects the copy branch of CopyMoveTask, and 2 the move
                            // branch.
                            new CopyMoveTask(folderPath, 1).execute(new String[0]);
                            try {
                                folderDialog.dismiss();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    folderPickerDialog.setArguments(bundle);
                    folderPickerDialog.setCancelable(false);
                    folderPickerDialog.show(getParentFragmentManager(), "");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
            }
        } else if (res.equalsIgnoreCase("menu_move")) {
            selectedPaths = folderAdapter.getSelectedPaths();
            if (selectedPaths.size() != 0) {
                try {
                    FolderPickerDialog folderPickerDialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog folderDialog, String folderPath, int selectedIndex) {
                            new CopyMoveTask(folderPath, 2).execute(new String[0]);
                            try {
                                folderDialog.dismiss();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    folderPickerDialog.setArguments(bundle);
                    folderPickerDialog.setCancelable(false);
                    folderPickerDialog.show(getParentFragmentManager(), "");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
            }
        } else if (res.equalsIgnoreCase("menu_delete")) {
            selectedPaths = folderAdapter.getSelectedPaths();
            if (selectedPaths.size() != 0) {
                try {
                    DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                        @Override
                        public void onDelete(View v, Dialog deleteDialog) {
                            // Deletion runs in the background, so this toast appears before any
                            // file has been removed.
                            new DeleteTask().execute(new String[0]);
                            Toast.makeText(getActivity(), "Delete", Toast.LENGTH_LONG).show();
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onCancel(View v, Dialog deleteDialog) {
                            deleteDialog.dismiss();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    confirmDialog.setArguments(bundle);
                    confirmDialog.setCancelable(false);
                    confirmDialog.show(getParentFragmentManager(), "");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Deletes each path in selectedPaths on a background thread behind a progress dialog. It then
     * hands the deleted paths to mediaScanner, ends selection mode in the fragment and in the host
     * activity, and clears selectedPaths.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteTask extends AsyncTask<String, Integer, String> {
        public FileProgressDialog progressDialog;
        public int progress = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new FileProgressDialog();
            Bundle args = new Bundle();
            args.putInt("type", 1);
            this.progressDialog.setArguments(args);
            this.progressDialog.show(getParentFragmentManager(), "");
        }

        @Override
        public String doInBackground(String... paths) {
            ArrayList<String> skipList = new ArrayList<>();
            boolean scanning = false;
            for (int i = 0; i < selectedPaths.size(); i++) {
                File file = new File(selectedPaths.get(i));
                // Only deleted files are recorded for rescanning. Failures are dropped without a
                // message.
                if (file.delete()) {
                    file.deleteOnExit();
                    addedPaths.add(file.getAbsolutePath());
                }
            }
            if (skipList.size() != 0) {
                scanning = true;
                for (int i = 0; i < skipList.size(); i++) {
                    MediaScannerConnection.scanFile(getActivity(), skipList.toArray(new String[skipList.size()]), null, new DeletedImageScanLogger(this));
                    if (i == skipList.size() - 1) {
                        scanning = false;
                    }
                }
            }
            while (scanning) {
            }
            // The scan uses whatever addedPaths holds. onPostExecute scans the field again, and it
            // still holds these paths unless onScanFinished has already replaced it with an empty
            // list.
            mediaScanner.scan(addedPaths);
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            this.progressDialog.updateProgress(this.progress, values[0], selectedPaths.size(), 0);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // showComplete is followed straight away by the dismissal below.
                this.progressDialog.showComplete();
                selectedPaths.clear();
                selectedPaths = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaScanner.scan(addedPaths);
            try {
                if (this.progressDialog != null && this.progressDialog.isAdded()) {
                    try {
                        this.progressDialog.dismissAllowingStateLoss();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            try {
                // refreshList only clears selection. The list contents are refreshed by the loader
                // restart in the scanner's finish callback.
                selectionMode = false;
                refreshList();
            } catch (Exception e32) {
                e32.printStackTrace();
            }
            // The host may be either activity. A ClassCastException from the first cast falls
            // through to the second cast.
            try {
                ((MaxVideoMainActivity) getActivity()).setSelectionMode(false);
            } catch (Exception e4) {
                e4.printStackTrace();
                try {
                    ((MaxVideoMusicTabActivity) getActivity()).setSelectionMode(false);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies (opType 1) or moves (opType 2) each path in selectedPaths into targetPath on a
     * background thread. Name clashes and I/O errors set failed, which produces a single toast at
     * the end. Afterwards the task clears selectedPaths and posts two delayed runnables.
     */
    @SuppressLint("StaticFieldLeak")
    public class CopyMoveTask extends AsyncTask<String, Integer, String> {
        /**
         * The fragment this task works for, read by the delayed runnables it posts.
         */
        public ImageGalleryFragment2 fragment = ImageGalleryFragment2.this;
        public FileProgressDialog progressDialog;
        public int progress = 0;
        /**
         * 1 means copy and 2 means move. It is reset to 0 in onPostExecute only after the toast
         * has used it.
         */
        public int opType = 0;
        public String targetPath;
        /**
         * Set by any file that could not be copied or moved, and read once in onPostExecute.
         */
        public boolean failed = false;

        public CopyMoveTask(String target, int type) {
            this.targetPath = target;
            this.opType = type;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new FileProgressDialog();
            Bundle args = new Bundle();
            args.putInt("type", 2);
            this.progressDialog.setArguments(args);
            this.progressDialog.show(getParentFragmentManager(), "");
        }

        @Override
        public String doInBackground(String... paths) {
            File targetFolder = new File(this.targetPath);
            ArrayList<String> skipList = new ArrayList<>();
            if (this.opType == 1) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File sourceFile = new File(selectedPaths.get(i));
                    File targetFile = new File(targetFolder, sourceFile.getName());
                    // progress is the zero-based index of the file in flight, shown by the dialog
                    // next to the percentage published below.
                    this.progress = i;
                    // A source that is the target folder itself, or already sits in it, is skipped
                    // without counting as a failure. The paths are compared ignoring case, so
                    // copying a folder's images into that same folder does nothing.
                    if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetFolder.getAbsolutePath())
                            && !sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath())) {
                        System.out.println(" Target Location is Copy === >> " + targetFile.getAbsolutePath());
                        // An existing target is never overwritten; it counts as a failure instead.
                        if (targetFile.exists()) {
                            failed = true;
                            continue;
                        }
                        boolean copied = false;
                        try (InputStream in = new FileInputStream(sourceFile);
                             OutputStream out = new FileOutputStream(targetFile)) {
                            // Copies in 10 KB chunks.
                            byte[] buf = new byte[10240];
                            long totalBytesCopied = 0;
                            long size = sourceFile.length();
                            while (true) {
                                int readBytes = in.read(buf);
                                if (readBytes == -1) {
                                    break;
                                }
                                totalBytesCopied += (long) readBytes;
                                // The percentage is for the current file only. A 25,600-byte file
                                // is read as 10240, 20480 and 25600 bytes, which publishes 40, 80
                                // and 100. A zero-length source never reaches this line, because
                                // its first read returns -1.
                                publishProgress(new Integer[]{(int) ((100L * totalBytesCopied) / size)});
                                out.write(buf, 0, readBytes);
                            }
                            in.close();
                            out.flush();
                            out.close();
                            copied = true;
                        } catch (IOException e22) {
                            e22.printStackTrace();
                        }
                        if (copied) {
                            addedPaths.add(targetFile.getAbsolutePath());
                            // Each copied file is also scanned on its own here, in addition to the
                            // batch scan of addedPaths below.
                            MediaScannerConnection.scanFile(getActivity(), new String[]{targetFile.getAbsolutePath()}, null, new FileScanLogger(this));
                        } else {
                            failed = true;
                        }
                    }
                }
            } else if (this.opType == 2) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File sourceFile = new File(selectedPaths.get(i));
                    File targetFile = new File(targetFolder, sourceFile.getName());
                    this.progress = i;
                    if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetFolder.getAbsolutePath())
                            && !sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath())) {
                        boolean moved = false;
                        try {
                            // renameTo reports most failures by returning false rather than
                            // throwing, for example when the target is on another filesystem, so
                            // such failures end up in failed.
                            moved = sourceFile.renameTo(targetFile);
                            System.out.println(" Target Location is Move === >> " + targetFile.getAbsolutePath());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        if (moved) {
                            addedPaths.add(targetFile.getAbsolutePath());
                            // The old paths of moved files are collected for a separate scan, so
                            // the media store drops their stale entries.
                            skipList.add(sourceFile.getAbsolutePath());
                        } else {
                            failed = true;
                        }
                    }
                }
            }
            // Runs on this background thread with every new target path. The scanner's finish
            // callback restarts the loader and clears selection.
            mediaScanner.scan(addedPaths);
            boolean moveScanPending;
            if (skipList.size() != 0) {
                moveScanPending = true;
                for (int i = 0; i < skipList.size(); i++) {
                    MediaScannerConnection.scanFile(getActivity(), skipList.toArray(new String[skipList.size()]), null, new MoveScanLogger(this));
                    if (i == skipList.size() - 1) {
                        moveScanPending = false;
                    }
                }
            } else {
                moveScanPending = false;
            }
            while (moveScanPending) {
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            this.progressDialog.updateProgress(this.progress, values[0], selectedPaths.size(), this.opType);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // getActivity is null if the fragment was detached while the task ran, and then the
            // toast is skipped.
            if (failed && getActivity() != null) {
                Toast.makeText(getActivity(), this.opType == 1 ? "Some files could not be copied" : "Some files could not be moved", Toast.LENGTH_SHORT).show();
            }
            this.opType = 0;
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            // The finish runnable runs at about 500 ms and the refresh at about 1000 ms, so they
            // run in that order on the main thread.
            new Handler().postDelayed(new CopyMoveFinishRunnable(this), 500L);
            try {
                new Handler().postDelayed(new CopyMoveRefreshRunnable(this), 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter over the fragment's folders list. A null entry becomes a native ad row (view type
     * 2), and every other entry becomes a folder row with a name, a count, a thumbnail, a more
     * button and a selection box.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Reference to the outer fragment. The listener classes use it to reach folders and the
         * fragment's methods.
         */
        ImageGalleryFragment2 gallery = ImageGalleryFragment2.this;

        public class FolderHolder extends RecyclerView.ViewHolder {
            public TextView folderName;
            public TextView imageCount;
            public ImageView thumbnail;
            public ImageView moreButton;
            public ImageView selectBox;

            public FolderHolder(View view) {
                super(view);
                this.folderName = (TextView) view.findViewById(max.videoplayer.videoplayer.R.id.tv_foldername);
                this.imageCount = (TextView) view.findViewById(max.videoplayer.videoplayer.R.id.tv_imagecount);
                this.thumbnail = (ImageView) view.findViewById(max.videoplayer.videoplayer.R.id.iv_image);
                this.moreButton = (ImageView) view.findViewById(max.videoplayer.videoplayer.R.id.iv_more);
                this.selectBox = (ImageView) view.findViewById(max.videoplayer.videoplayer.R.id.iv_select);
            }
        }

        public class NativeAdHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;

            public NativeAdHolder(View view) {
                super(view);
                container = (LinearLayout) view.findViewById(max.videoplayer.videoplayer.R.id.lv_nativeads);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The value 2 must match the checks in onCreateViewHolder and onBindViewHolder.
            return folders.get(position) == null ? 2 : 0;
        }

        @Override
        public int getItemCount() {
            try {
                return folders.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (i != 2) {
                View itemLayoutView = ViewUtils.inflate(viewGroup, max.videoplayer.videoplayer.R.layout.max_hd_adepter_image_folderlist, viewGroup, false);
                return new FolderHolder(itemLayoutView);
            }
            View adLayout = ViewUtils.inflate(viewGroup, max.videoplayer.videoplayer.R.layout.max_hd_native_ad_place, viewGroup, false);
            return new NativeAdHolder(adLayout);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == 2) {
                final NativeAdHolder nativeHolder = (NativeAdHolder) holder;
                final Activity activity = getActivity();
                // A new native ad is requested each time the ad row binds, including after every
                // notifyDataSetChanged.
                NativeAdManager.getInstance(activity).loadNativeAd(activity, new AdCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.e("Tag", "onAdLoaded");
                        if (data != null) {
                            NativeAdManager.getInstance(activity).populateNativeAdView(activity, nativeHolder.container, (NativeAd) data);
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                    }
                });
                return;
            }
            FolderHolder holder2 = (FolderHolder) holder;
            holder2.folderName.setText(new File(folders.get(position).path).getName());
            holder2.imageCount.setText("" + folders.get(position).items.size());
            try {
                // The folder's first image is the thumbnail. Glide failures are only logged.
                Glide.with(getActivity()).load(folders.get(position).items.get(0).path).into(holder2.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (selectionMode) {
                holder2.moreButton.setVisibility(View.GONE);
                if (folders.get(position).selected) {
                    holder2.selectBox.setImageResource(max.videoplayer.videoplayer.R.drawable.ic_max_hd_selected);
                } else {
                    holder2.selectBox.setImageResource(max.videoplayer.videoplayer.R.drawable.ic_max_hd_unselected);
                }
                holder2.selectBox.setVisibility(View.VISIBLE);
            } else {
                holder2.selectBox.setVisibility(View.GONE);
                holder2.moreButton.setVisibility(View.VISIBLE);
            }
            // The bind-time position stays valid for the listeners, because every change to
            // folders in this class is followed by notifyDataSetChanged, which rebinds every row.
            holder2.itemView.setOnClickListener(new FolderClickListener(this, position));
            holder2.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The first long press enters selection mode. performClick then runs
                    // FolderClickListener, which toggles the pressed folder, so it ends up
                    // selected.
                    if (!selectionMode) {
                        selectionMode = true;
                        try {
                            ((MaxVideoMainActivity) getActivity()).setSelectionMode(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                ((MaxVideoMusicTabActivity) getActivity()).setSelectionMode(true);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        FolderAdapter.this.notifyDataSetChanged();
                    }
                    v.performClick();
                    return true;
                }
            });
            holder2.moreButton.setOnClickListener(new MoreButtonListener(this, holder2, position));
        }

        /**
         * Leaves selection mode and unticks every folder, skipping null ad slots. Only a
         * MaxVideoMainActivity host is told; with another host the cast fails and is logged.
         */
        public void clearSelection() {
            selectionMode = false;
            try {
                ((MaxVideoMainActivity) getActivity()).setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i) != null) {
                    folders.get(i).selected = false;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Expands the selected folders into their image paths in list order, skipping null folders
         * and null items. For example, two selected folders of 3 and 2 images give 5 paths.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i) != null && folders.get(i).selected) {
                    for (int j = 0; j < folders.get(i).items.size(); j++) {
                        if (folders.get(i).items.get(j) != null) {
                            selectedPaths.add(folders.get(i).items.get(j).path);
                        }
                    }
                }
            }
            return selectedPaths;
        }

        /**
         * Rebuilds folders from allFolders using a case-insensitive substring match on the
         * directory name. An empty query restores everything, including the ad slot. A non-empty
         * query drops the null slot, because item.path throws for it and the inner catch logs
         * that. The loop calls next before hasNext, so with an empty allFolders the inner catch
         * also absorbs NoSuchElementException.
         */
        public void filter(String charText) {
            try {
                if (ImageGalleryFragment2.this.folders == null) {
                    return;
                }
                try {
                    // The same default locale lowercases both the query and each name, so the
                    // match ignores case.
                    charText = charText.toLowerCase(Locale.getDefault());
                    folders.clear();
                    if (charText.length() == 0) {
                        folders.addAll(allFolders);
                    } else {
                        Iterator<FolderItem> iterator = allFolders.iterator();
                        do {
                            try {
                                FolderItem item = iterator.next();
                                if (new File(item.path).getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                                    folders.add(item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (iterator.hasNext());
                    }
                    try {
                        if (ImageGalleryFragment2.this.folders.size() == 0) {
                            ImageGalleryFragment2.this.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            ImageGalleryFragment2.this.emptyView.setVisibility(View.GONE);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        ImageGalleryFragment2.this.emptyView.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            } catch (Exception e222) {
                e222.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(max.videoplayer.videoplayer.R.layout.max_hd_fragment_gallery, container, false);

        this.emptyView = (TextView) view.findViewById(max.videoplayer.videoplayer.R.id.tv_empty_data);
        this.recyclerView = (RecyclerView) view.findViewById(max.videoplayer.videoplayer.R.id.recycleview);
        folderAdapter = new FolderAdapter();
        recyclerView.setHasFixedSize(true);
        // Three columns per row, with the span lookup below making the ad take a whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // the ad placeholder at position 3 spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                try {
                    // For example, 5 folders become f0 f1 f2 null f3 f4, so the second row is the
                    // full-width ad and f3 starts the third row.
                    return (folders.get(pos) == null && pos == 3) ? 3 : 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(folderAdapter);
        boolean removeAds = !Application.showAds;
        // Created once per view. DeleteTask and CopyMoveTask pass addedPaths to it.
        this.mediaScanner = new MediaScanner(getActivity(), new MediaScanListener() {
            @Override
            public void onFileScanned(String path, Uri uri) {
                System.out.println("====>>>> MediaScan ===>>> " + path);
            }

            @Override
            public void onScanFinished(String[] paths) {

                System.out.println("====>>>> MediaScan ===>>> Complate");
                // Resetting here is what stops addedPaths from growing across operations.
                addedPaths = new ArrayList<>();
                selectionMode = false;
                // The callback can arrive after the fragment is detached, and then nothing is
                // refreshed.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Loader and adapter calls go to the UI thread, because this callback may arrive
                // on another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoaderManager.getInstance(ImageGalleryFragment2.this).restartLoader(2, null, ImageGalleryFragment2.this);
                        folderAdapter.clearSelection();
                        try {
                            ((MaxVideoMainActivity) getActivity()).setSelectionMode(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // initLoader reuses an existing loader 2 when the view is recreated, so onLoadFinished may
        // deliver the last cursor right away.
        LoaderManager.getInstance(this).initLoader(2, null, this);
        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Sort codes 0 to 5 pick title, date_added or _size in descending or ascending order. Any
        // other code or loader id keeps MediaStore's default order. The null projection returns
        // every column, including _data, which is used for grouping.
        if (i == 2) {
            int sortBy = Application.getSortOrder(getActivity());
            if (sortBy == 0)
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "title DESC");
            else if (sortBy == 1)
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "title ASC");
            else if (sortBy == 2)
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added DESC");
            else if (sortBy == 3)
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added ASC");
            else if (sortBy == 4)
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "_size DESC");
            else if (sortBy == 5)
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "_size ASC");
        }
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        Cursor data = (Cursor) obj;
        if (loader.getId() == 2) {
            // Both lists are replaced together. The adapter reads them through the fragment, so
            // the new lists take effect at the notify below.
            this.folders = new ArrayList<>();
            this.allFolders = new ArrayList<>();
            try {
                int columnIndexOrThrow = data.getColumnIndexOrThrow("_data");
                this.folderFound = false;
                // The result of moveToFirst is ignored. On an empty cursor, getString throws
                // inside the inner try, which logs it, and then moveToNext ends the loop.
                data.moveToFirst();
                int findex = 0;
                while (true) {
                    try {
                        String file = data.getString(columnIndexOrThrow);
                        data.getLong(data.getColumnIndexOrThrow("_id"));
                        File parentFile = new File(data.getString(data.getColumnIndexOrThrow("_data"))).getParentFile();
                        int index = 0;
                        // Linear search by parent path, so grouping costs about rows times folders
                        // comparisons. findex keeps the index of the match.
                        while (true) {
                            if (index < this.folders.size()) {
                                if (this.folders.get(index).path.equals(parentFile.getAbsolutePath())) {
                                    this.folderFound = true;
                                    findex = index;
                                    break;
                                } else {
                                    this.folderFound = false;
                                }
                                index++;
                            } else {
                                break;
                            }
                        }
                        // Before sorting, folders and allFolders hold the same FolderItem at each
                        // index, so findex is valid for both.
                        if (this.folderFound) {
                            ArrayList<MediaItem2> imageItems = new ArrayList<>();
                            MediaItem2 imageItem = new MediaItem2();
                            imageItem.path = file;
                            imageItem.setSelected(false);
                            imageItems.addAll(this.folders.get(findex).items);
                            imageItems.add(imageItem);
                            this.folders.get(findex).items = imageItems;
                            this.allFolders.get(findex).items = imageItems;
                        } else {
                            ArrayList<MediaItem2> imageItems = new ArrayList<>();
                            MediaItem2 imageItem = new MediaItem2();
                            imageItem.path = file;
                            imageItem.setSelected(false);
                            imageItems.add(imageItem);
                            FolderItem imageFolder = new FolderItem();
                            imageFolder.path = parentFile.getAbsolutePath();
                            imageFolder.name = parentFile.getName();
                            imageFolder.items = imageItems;
                            // Folders first appear in the order of their first row, which is the
                            // query's sort order.
                            this.folders.add(imageFolder);
                            this.allFolders.add(imageFolder);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!data.moveToNext()) {
                        break;
                    }
                }
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            }
            // Codes 0 and 1 also sort the folders by name. Other codes keep the order of first
            // appearance from the query.
            int sortBy = Application.getSortOrder(getActivity());
            if (sortBy == 0) {
                Collections.sort(this.folders, FolderItem.NAME_COMPARATOR);
                Collections.sort(this.allFolders, FolderItem.NAME_COMPARATOR);
            } else if (sortBy == 1) {
                Collections.sort(this.folders, FolderItem.NAME_REVERSE_COMPARATOR);
                Collections.sort(this.allFolders, FolderItem.NAME_REVERSE_COMPARATOR);
            }
            boolean removeAds = !Application.showAds;
            // a null entry marks the native ad slot
            try {
                // Only lists of three or more folders get an ad slot. For example, 2 folders get
                // none, and 3 folders become f0 f1 f2 null.
                if (this.folders.size() >= 3) {
                    this.folders.add(3, null);
                    this.allFolders.add(3, null);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            try {
                if (this.folders.size() == 0) {
                    this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.emptyView.setVisibility(View.GONE);
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Returns true when the back press was used to leave selection mode, and false when nothing
     * was selected, so that the caller can handle the press.
     */
    public boolean handleBack() {
        if (this.selectionMode) {
            this.selectionMode = false;
            try {
                ((MaxVideoMainActivity) getActivity()).setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.folderAdapter.clearSelection();
            return true;
        }
        return false;
    }

    /**
     * Only clears selection. The data is reloaded by loader restarts elsewhere.
     */
    public void refreshList() {
        try {
            this.folderAdapter.clearSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the grid is visible. If any non-null folder is unselected, every folder
     * is selected; otherwise selection is cleared. For example, 3 folders with one unticked all
     * become ticked, and then a second call clears them and leaves selection mode.
     */
    public void toggleSelectAll() {

        if (recyclerView.getVisibility() == View.VISIBLE) {

            FolderAdapter adapter = this.folderAdapter;
            boolean hasUnselected = false;

            int index = 0;
            while (adapter.gallery.folders.size() > index) {

                int unselected = adapter.gallery.folders.get(index) == null || adapter.gallery.folders.get(index).selected ? 0 : 1;
                if (unselected != 0) {
                    hasUnselected = true;
                    break;
                }
                ++index;
            }

            if (hasUnselected) {
                for (int i = 0; adapter.gallery.folders.size() > i; ++i) {
                    if (adapter.gallery.folders.get(i) != null) {
                        adapter.gallery.folders.get(i).selected = true;
                    }
                }

                adapter.notifyDataSetChanged();
            } else {
                adapter.clearSelection();
            }
        }
    }

}
