/*
 * Lists the device's images or videos, chosen by the "mediatype" intent extra, grouped by parent
 * directory, and lets the user move them elsewhere. Loader 6 queries the media store, and
 * onLoadFinished rebuilds folders, which two RecyclerViews share: FolderAdapter shows one tile per
 * folder and MediaGridAdapter shows the files of folders.get(selectedFolderIndex). Null entries in
 * folders and in a folder's mediaItems are ad slots that the span lookups and view types treat
 * specially. Taps in the media grid fill selectedPaths, and the hide button or a folder long-press
 * fills pathsToMove and starts MoveFilesTask, which copies and deletes files, requests rescans and
 * finishes the activity.
 */
package max.music.videoplayer.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialogs.SelectFolderDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import listeners.ScanCompletedListener;

import max.music.videoplayer.Application;
import max.videoplayer.videoplayer.R;

import models.Folder;
import models.MediaItem;

import n.j_2;

import utils.AdManager;
import utils.GridSpacingDecoration;
import utils.MediaScanListener;
import utils.MediaScanner;

public class HideMediaListActivity extends j_2
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    public RecyclerView folderRecycler, subRecycler;
    public ImageView hideButton, backButton;
    public TextView titleView;

    public FolderAdapter folderAdapter;
    public MediaGridAdapter subAdapter;

    /**
     * Read by both adapters on every call and replaced wholesale by onLoadFinished, so the
     * adapters see the new list after notifyDataSetChanged; it can hold one null at index 3 when
     * native ads are enabled.
     */
    public ArrayList<Folder> folders = new ArrayList<>();
    /**
     * True for images and false for videos; it picks the media store table, the hidden target
     * subfolder, the dialog type and whether play icons show.
     */
    public boolean isImage;

    /**
     * Paths ticked in the media grid; a tap adds the path or, if an entry equal to it ignoring
     * case exists, removes it.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Handed to mediaScanner at the end of MoveFilesTask and emptied again by the onAllScanned
     * callback.
     */
    public ArrayList<String> scannedPaths = new ArrayList<>();
    public MediaScanner mediaScanner;
    /**
     * Source paths MoveFilesTask moves; the hide button makes this field refer to the same list
     * object as selectedPaths, and FolderDialogCallback appends to it.
     */
    public ArrayList<String> pathsToMove = new ArrayList<>();

    /**
     * -1 means no folder has been opened; MediaGridAdapter then shows zero items because
     * folders.get(-1) throws and getItemCount catches it.
     */
    public int selectedFolderIndex = -1;
    /**
     * Path of the opened folder, kept so onLoadFinished can find that folder again after a reload
     * shifts indices; the empty string means none.
     */
    public String selectedFolderPath = "";

    @Override
    public void onBackPressed() {
        // Back first returns from the media grid to the folder grid; only when the folder grid
        // already shows does it call p.a() instead.
        if (folderRecycler.getVisibility() == View.VISIBLE) {
            p.a();
            return;
        }
        subRecycler.setVisibility(View.GONE);
        folderRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vault_image_gallery);

        // A missing extra defaults to false, so the screen shows videos unless the caller passes
        // true.
        isImage = getIntent().getBooleanExtra("mediatype", false);

        hideButton = findViewById(R.id.iv_hide);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);

        folderRecycler = findViewById(R.id.recycleview_folder);
        subRecycler = findViewById(R.id.recycleview_sub);

        folderAdapter = new FolderAdapter();
        subAdapter = new MediaGridAdapter();

        GridLayoutManager folderLayoutManager = new GridLayoutManager(getApplicationContext(), 3);

        // Makes the ad slot fill a whole row of the 3-column grid: with ads on and six folders the
        // list is f0,f1,f2,null,f3,f4,f5, so position 3 spans 3 and every other position spans 1.
        // An out-of-range position is caught and given span 1.
        folderLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object tempObj = null;

                try {
                    tempObj = folders.get(position);

                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }

                // the ad slot spans the whole row
                if (tempObj == null && position == 3) {
                    return 3;
                }

                return 1;
            }
        });

        folderRecycler.setLayoutManager(folderLayoutManager);
        folderRecycler.addItemDecoration(new GridSpacingDecoration(18));
        folderRecycler.setAdapter(folderAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);

        // Same rule for the media grid, read from the open folder's mediaItems, where a folder of
        // four or more files has its null at index 3; while selectedFolderIndex is -1 the lookup
        // throws and every span is 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object tempObj = null;

                try {
                    tempObj =
                            folders.get(selectedFolderIndex)
                                    .mediaItems.get(position);

                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }

                if (tempObj == null && position == 3) {
                    return 3;
                }

                return 1;
            }
        });

        subRecycler.setLayoutManager(layoutManager);
        subRecycler.addItemDecoration(new GridSpacingDecoration(4));
        subRecycler.setAdapter(subAdapter);

        // Loader id 6 is the only one this screen uses; onCreateLoader and onLoadFinished ignore
        // any other id.
        getLoaderManager().initLoader(6, null, this);

        // When mediaScanner reports that all paths are scanned, loader 6 is destroyed and created
        // again so onLoadFinished rebuilds folders from the updated media store.
        mediaScanner = new MediaScanner(this, new MediaScanListener() {
            @Override
            public void onScanned(String localFile, Uri mediaFile) {
                System.out.println("====>>>> MediaScan ===>>> " + localFile);
            }

            @Override
            public void onAllScanned(String[] paths) {
                System.out.println("====>>>> MediaScan ===>>> All ");
                scannedPaths.clear();
                scannedPaths = new ArrayList<>();
                HideMediaListActivity.this.getLoaderManager().destroyLoader(6);
                // initLoader is posted through runOnUiThread so it runs on the main thread
                // whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoaderManager().initLoader(6, null, HideMediaListActivity.this);
                    }
                });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        hideButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result for request 55 is passed on by setting this activity's own result to
        // -1, the value of RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 55) {
            setResult(-1);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Rebuilds folders from scratch: each cursor row whose DATA path still exists on disk is
        // appended to the folder whose path equals its parent directory, and that folder is
        // created the first time the directory is seen. Rows arrive oldest DATE_MODIFIED first, so
        // folders are ordered by their oldest file and each folder's item 0 is its oldest file.
        if (loader.getId() == 6) {

            ArrayList<Folder> tempFolders = new ArrayList<>();

            // The image and video branches take the same steps and differ only in using the
            // MediaStore.Images or MediaStore.Video column constants.
            if (isImage) {
                folders = new ArrayList<>();

                try {
                    // On an empty cursor moveToFirst fails, the first getString throws inside the
                    // inner try, and moveToNext ends the loop, leaving folders empty; a null
                    // cursor is caught by the outer try.
                    cursor.moveToFirst();

                    do {
                        try {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                            // Rows whose file is no longer on disk are skipped, so stale media
                            // store entries produce no tiles.
                            if (new File(path).exists()) {
                                try {
                                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                                    long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                                    long fileid = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));

                                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

                                    Uri u = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + fileid);
                                    File parent = new File(path).getParentFile();

                                    boolean isFolderAdded = false;
                                    int tempParentFolderIndex = 0;

                                    // Linear search by exact absolute path; folders holds no ad
                                    // null yet, because the null is inserted only after the cursor
                                    // loop.
                                    for (int i = 0; i < folders.size(); i++) {

                                        try {
                                            if (folders.get(i).path.equals(parent.getAbsolutePath())) {
                                                isFolderAdded = true;
                                                tempParentFolderIndex = i;
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    if (isFolderAdded) {
                                        ArrayList<MediaItem> tempMediaItems = new ArrayList<>();

                                        tempMediaItems.addAll(folders.get(tempParentFolderIndex).mediaItems);

                                        // null entry marks the native ad slot
                                        if (tempMediaItems.size() == 3) {
                                            tempMediaItems.add(null);
                                        }

                                        MediaItem mediaItem = new MediaItem();

                                        mediaItem.path = path;

                                        mediaItem.setSelected(false);
                                        tempMediaItems.add(mediaItem);

                                        folders.get(tempParentFolderIndex).mediaItems = tempMediaItems;
                                    } else {
                                        ArrayList<MediaItem> tempMediaItems = new ArrayList<>();

                                        MediaItem mediaItem = new MediaItem();

                                        mediaItem.path = path;

                                        mediaItem.setSelected(false);
                                        tempMediaItems.add(mediaItem);

                                        // A new folder starts with this single item and takes its
                                        // name from the last component of its directory path.
                                        Folder mediaItem1 = new Folder();

                                        mediaItem1.path = parent.getAbsolutePath();

                                        mediaItem1.name = parent.getName();

                                        mediaItem1.mediaItems = tempMediaItems;

                                        folders.add(mediaItem1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (cursor.moveToNext());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With native ads on and at least three folders, a null ad slot is inserted at
                // index 3, which pushes the fourth folder to index 4; with exactly three folders
                // the slot lands at the end.
                if (Application.nativeAdsEnabled) {
                    try {
                        if (folders.size() >= 3) {
                            folders.add(3, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                folderAdapter.notifyDataSetChanged();

                // Reopens the previously selected folder by matching its path without regard to
                // case, because the rebuild and the ad slot can move it to another index; if no
                // folder matches, selectedFolderIndex keeps its old value.
                if (!selectedFolderPath.equalsIgnoreCase("")) {
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i) != null && selectedFolderPath.equalsIgnoreCase(folders.get(i).path)) {
                            selectedFolderIndex = i;
                            subAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                subAdapter.notifyDataSetChanged();

            } else {
                // Same steps as the image branch, reading the MediaStore.Video columns.
                folders = new ArrayList<>();

                try {
                    cursor.moveToFirst();

                    do {
                        try {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                            if (new File(path).exists()) {
                                try {
                                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                                    long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                                    long fileid = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                                    Uri u = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + fileid);

                                    File parent = new File(path).getParentFile();

                                    boolean isFolderAdded = false;
                                    int tempParentFolderIndex = 0;
                                    for (int i = 0; i < folders.size(); i++) {
                                        try {
                                            if (folders.get(i).path.equals(parent.getAbsolutePath())) {
                                                isFolderAdded = true;
                                                tempParentFolderIndex = i;
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (isFolderAdded) {
                                        ArrayList<MediaItem> tempMediaItems = new ArrayList<>();

                                        tempMediaItems.addAll(folders.get(tempParentFolderIndex).mediaItems);

                                        // null entry marks the native ad slot
                                        if (tempMediaItems.size() == 3) {
                                            tempMediaItems.add(null);
                                        }

                                        MediaItem mediaItem = new MediaItem();

                                        mediaItem.path = path;

                                        mediaItem.setSelected(false);
                                        tempMediaItems.add(mediaItem);

                                        folders.get(tempParentFolderIndex).mediaItems = tempMediaItems;

                                    } else {
                                        ArrayList<MediaItem> tempMediaItems = new ArrayList<>();

                                        MediaItem mediaItem = new MediaItem();

                                        mediaItem.path = path;

                                        mediaItem.setSelected(false);
                                        tempMediaItems.add(mediaItem);

                                        Folder mediaItem1 = new Folder();

                                        mediaItem1.path = parent.getAbsolutePath();

                                        mediaItem1.name = parent.getName();

                                        mediaItem1.mediaItems = tempMediaItems;

                                        folders.add(mediaItem1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same ad slot insertion at index 3 as in the image branch.
                if (Application.nativeAdsEnabled) {
                    try {
                        if (folders.size() >= 3) {
                            folders.add(3, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                folderAdapter.notifyDataSetChanged();

                // Same path-based reselection as in the image branch.
                if (!selectedFolderPath.equalsIgnoreCase("")) {
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i) != null && selectedFolderPath.equalsIgnoreCase(folders.get(i).path)) {
                            selectedFolderIndex = i;
                            subAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                subAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Creates dir with any missing parents when it is absent; the return values are ignored, so
     * nothing here reports whether creation succeeded.
     */
    public void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
            dir.mkdir();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                // pathsToMove now refers to the same list object as selectedPaths rather than a
                // copy, so MoveFilesTask moves exactly the files ticked in the media grid.
                pathsToMove = selectedPaths;

                // Choosing a destination sets the result to OK and starts MoveFilesTask on that
                // folder, and the activity is finished right away while the task keeps working in
                // the background.
                final SelectFolderDialog selectFRag = new SelectFolderDialog(new SelectFolderDialog.OnFolderSelectedListener() {
                    @Override
                    public void onFolderSelected(Dialog dialog, String folderPath, int showHidden) {
                        setResult(RESULT_OK);

                        subAdapter.notifyDataSetChanged();

                        new MoveFilesTask(folderPath).execute();
                        dialog.dismiss();
                        finish();
                    }
                });
                Bundle bundle = new Bundle();

                // The dialog gets the media kind from the "type" argument: 0 for images, 1 for
                // videos.
                if (isImage) {
                    bundle.putInt("type", 0);
                } else {
                    bundle.putInt("type", 1);
                }

                selectFRag.w0(bundle);
                selectFRag.J0(false);
                selectFRag.L0(s(), "");
                break;
        }
    }

    /**
     * Folder grid adapter over the activity's folders list; view type 1 marks the null ad slot and
     * 0 a folder tile.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType != 1) {
                View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_folder, viewGroup, false);

                return new FolderViewHolder(row);
            }

            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_place, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            // An ad slot gets its native ad placed into its LinearLayout by AdManager and gets no
            // click listeners.
            if (getItemViewType(position) == 1) {
                AdManager.showNativeAd(HideMediaListActivity.this, ((AdViewHolder) viewHolder).adLayout, true);
                return;
            }

            FolderViewHolder holder = (FolderViewHolder) viewHolder;

            holder.nameView.setText(folders.get(position).name);
            // The count leaves out the ad slot: a folder of five files has six entries and shows
            // 5, while a folder of three files has three entries and shows 3.
            holder.countView.setText((folders.get(position).mediaItems.size() > 3 ? folders.get(position).mediaItems.size() - 1 : folders.get(position).mediaItems.size()) + "");

            if (isImage) {
                holder.playIcon.setVisibility(View.GONE);
            } else {
                holder.playIcon.setVisibility(View.VISIBLE);
            }

            // The thumbnail uses item 0's path, which is never the ad null because that null
            // always sits at index 3.
            i3.b.e(getApplicationContext())
                    .k(folders.get(position).mediaItems.get(0).path)
                    .x(holder.thumbnailView);

            // Opening a folder records its index and path, then gives subRecycler a fresh
            // MediaGridAdapter before the visible grid is swapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View new_view) {
                    selectedFolderIndex = position;
                    selectedFolderPath = folders.get(selectedFolderIndex).path;
                    subAdapter = new MediaGridAdapter();
                    subRecycler.setAdapter(subAdapter);
                    subAdapter.notifyDataSetChanged();

                    // A tap while appOpenInterval is below Application.fullScreenCount increments
                    // it and opens the folder at once; for example, with fullScreenCount 3 and
                    // appOpenInterval 1, the first two taps open directly and the third reaches
                    // the interstitial branch.
                    if (Application.appOpenInterval < Application.fullScreenCount) {
                        Application.appOpenInterval++;
                        folderRecycler.setVisibility(View.GONE);
                        subRecycler.setVisibility(View.VISIBLE);
                    } else {
                        // When interstitialAd is non-null and its a() returns true, f() is called
                        // and the folder opens only in the q() callback, which also resets
                        // appOpenInterval to 1 and calls loadInterstitialAd. Otherwise the folder
                        // opens at once and the counter stays put, so the next tap tries this
                        // branch again.
                        if (AdManager.interstitialAd != null && AdManager.interstitialAd.a()) {
                            AdManager.interstitialAd.c(new g5.c() {
                                @Override
                                public void q() {
                                    Application.appOpenInterval = 1;
                                    AdManager.loadInterstitialAd(HideMediaListActivity.this);
                                    folderRecycler.setVisibility(View.GONE);
                                    subRecycler.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void A() {
                                }

                                @Override
                                public void B() {
                                }

                                @Override
                                public void m() {
                                }

                                @Override
                                public void t(int i) {
                                }

                                @Override
                                public void z() {
                                }
                            });
                            AdManager.interstitialAd.f();
                        } else {
                            AdManager.loadInterstitialAd(HideMediaListActivity.this);
                            folderRecycler.setVisibility(View.GONE);
                            subRecycler.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // The long-press listener keeps this bind-time position, which FolderDialogCallback
            // later uses as an index into folders.
            holder.itemView.setOnLongClickListener(new FolderLongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries render the native ad layout, and getItemCount still counts them as
            // rows.
            if (folders.get(position) == null) {
                return 1;
            }
            return 0;
        }

        /**
         * Lets FolderLongClickListener and FolderDialogCallback reach the owning activity through
         * the adapter.
         */
        final HideMediaListActivity getActivity() {
            return HideMediaListActivity.this;
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adLayout;

            public AdViewHolder(View itemView) {
                super(itemView);
                adLayout = itemView.findViewById(R.id.lv_nativeads);
            }
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView countView;
            public ImageView thumbnailView;
            public ImageView playIcon;
            public ImageView selectionIcon;

            public FolderViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.tvFolderName);
                countView = itemView.findViewById(R.id.tvcount);
                thumbnailView = itemView.findViewById(R.id.imgThumbnail);
                playIcon = itemView.findViewById(R.id.iv_play);
                selectionIcon = itemView.findViewById(R.id.iv_selection);
            }
        }
    }

    /**
     * Grid of the files in folders.get(selectedFolderIndex); a null at index 3 of that folder's
     * mediaItems is its ad slot and has view type 1.
     */
    public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType != 1) {
                View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_image_list_vault, viewGroup, false);

                return new MediaViewHolder(row);
            }
            return new NativeAdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_place, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            if (getItemViewType(position) == 1) {
                NativeAdViewHolder adHolder = (NativeAdViewHolder) viewHolder;
            } else {
                final MediaViewHolder holder = (MediaViewHolder) viewHolder;

                if (isImage) {
                    holder.playIcon.setVisibility(View.GONE);
                } else {
                    holder.playIcon.setVisibility(View.VISIBLE);
                }

                // Positions map straight to mediaItems indices, ad null included, so item is
                // non-null here because null entries take the view type 1 path.
                final MediaItem item = folders.get(selectedFolderIndex).mediaItems.get(position);

                i3.b.e(getApplicationContext())
                        .k(item.path)
                        .x(holder.imageView);

                // Selection state lives on the MediaItem, so a recycled cell shows the right tick;
                // onLoadFinished creates new items with selection false.
                if (item.isSelected()) {
                    holder.selectIcon.setImageResource(R.drawable.ic_selected1);

                    holder.hoverIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.ic_unselect);

                    holder.hoverIcon.setVisibility(View.GONE);
                }

                // A tap flips the item's selected flag and its icon, then adds its path to
                // selectedPaths or removes it, so the list follows the ticked files.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            holder.selectIcon.setImageResource(R.drawable.ic_unselect);
                        } else {
                            item.setSelected(true);
                            holder.selectIcon.setImageResource(R.drawable.ic_selected1);
                        }

                        String path = item.path;

                        boolean isPathSelected = false;

                        for (int i = 0; i < getActivity().selectedPaths.size(); i++) {
                            if (getActivity().selectedPaths.get(i).equalsIgnoreCase(path)) {
                                isPathSelected = true;
                                break;
                            }
                        }

                        if (isPathSelected) {
                            getActivity().selectedPaths.remove(path);
                        } else {
                            getActivity().selectedPaths.add(path);
                        }

                        if (getActivity().selectedPaths.size() == 0) {
                            getActivity().titleView.setText("Gallery");
                        } else {
                            getActivity().titleView.setText("Selected images (" + getActivity().selectedPaths.size() + ")");
                        }

                        // This replaces the title set just above, so after any tap the title reads
                        // like "2 items selected".
                        titleView.setText(selectedPaths.size() + " items selected");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Before a folder is opened selectedFolderIndex is -1, so get throws and the catch
            // makes the grid empty.
            try {
                return folders.get(selectedFolderIndex).mediaItems.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Same null-as-ad rule as FolderAdapter, applied to the open folder's items.
            if (folders.get(selectedFolderIndex).mediaItems.get(position) == null) {
                return 1;
            }
            return 0;
        }

        final HideMediaListActivity getActivity() {
            return HideMediaListActivity.this;
        }

        public class NativeAdViewHolder extends RecyclerView.ViewHolder {
            public NativeAdViewHolder(View itemView) {
                super(itemView);

                LinearLayout adLayout = itemView.findViewById(R.id.lv_nativeads);
            }
        }

        public class MediaViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageView selectIcon;
            public ImageView hoverIcon;
            public ImageView playIcon;

            public MediaViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.iv_image);
                selectIcon = itemView.findViewById(R.id.iv_select);

                hoverIcon = itemView.findViewById(R.id.iv_select_hover);
                playIcon = itemView.findViewById(R.id.iv_play);

                CardView cardView = itemView.findViewById(R.id.cardview);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // Queries every column of the external images or videos table with no filter, oldest
        // DATE_MODIFIED first; that order sets folder and item order in onLoadFinished. Any id
        // other than 6 gets null.
        if (loaderId == 6) {
            if (isImage) {
                return new CursorLoader(this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_MODIFIED + " ASC"
                );
            } else {
                return new CursorLoader(this,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        MediaStore.Video.Media.DATE_MODIFIED + " ASC"
                );
            }
        }
        return null;
    }

    /**
     * Moves every path in pathsToMove into targetPath in the background. Each file is copied and
     * its original deleted, the source paths are passed to the media scanner, and onPostExecute
     * finishes the activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class MoveFilesTask extends AsyncTask<String, String, String> {

        public String targetPath;

        public MoveFilesTask(String targetPath) {
            this.targetPath = targetPath;
        }

        @Override
        public String doInBackground(String... strings) {
            File mainCameraDirectory = new File(targetPath);

            // The target directory and any missing parents are created first if they do not exist.
            if (!mainCameraDirectory.exists()) {
                mainCameraDirectory.mkdirs();
                mainCameraDirectory.mkdir();
            }

            ArrayList<String> pathsToScan = new ArrayList<>();

            boolean imageCopyProcessWaiting = !pathsToMove.isEmpty();

            for (int i = 0; i < pathsToMove.size(); i++) {
                File inputImage = new File(pathsToMove.get(i));
                File imgTarget = new File(mainCameraDirectory, inputImage.getName());

                // A path equal to the target directory itself, or a file already at its target
                // path, is skipped; both comparisons ignore case.
                if (!inputImage.getAbsolutePath().equalsIgnoreCase(mainCameraDirectory.getAbsolutePath()) &&
                        !inputImage.getAbsolutePath().equalsIgnoreCase(imgTarget.getAbsolutePath())) {
                    try {
                        File cameraphotosdirectory = new File(mainCameraDirectory.getAbsolutePath());
                        if (!cameraphotosdirectory.exists())
                            cameraphotosdirectory.mkdirs();
                        File cp = new File(mainCameraDirectory.getAbsolutePath() + "/" + inputImage.getName());

                        // avoid overwriting a file of the same name
                        if (cp.exists()) {
                            // The new name puts the current time in milliseconds in front of the
                            // original name, so clip.mp4 becomes <millis>clip.mp4.
                            cp = new File(mainCameraDirectory.getAbsolutePath() + "/" + new Date().getTime() + inputImage.getName());
                        }

                        try (java.io.FileInputStream in = new java.io.FileInputStream(inputImage.getParentFile().getAbsolutePath() + "/" + inputImage.getName());
                             FileOutputStream fos1 = new FileOutputStream(cp.getAbsolutePath())) {
                            // Copies in 10 KB chunks until read returns -1 at end of file.
                            byte[] buffer = new byte[10240];
                            int len = 0;
                            while ((len = in.read(buffer)) != -1) {
                                fos1.write(buffer, 0, len);
                            }
                            in.close();
                            fos1.flush();
                            fos1.close();
                        }

                        // The original is deleted only after the copy finishes without throwing;
                        // if opening or copying fails, a catch below logs it and the source file
                        // stays in place.
                        if (inputImage.delete()) {
                            inputImage.deleteOnExit();
                        }

                        if (i == pathsToMove.size() - 1) {
                            imageCopyProcessWaiting = false;
                        }
                    } catch (FileNotFoundException e) {
                        try {
                            Log.e("tag", e.getMessage());
                            if (i == pathsToMove.size() - 1) {
                                imageCopyProcessWaiting = false;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    } catch (Exception e2) {
                        try {
                            Log.e("tag", e2.getMessage());
                            if (i == pathsToMove.size() - 1) {
                                imageCopyProcessWaiting = false;
                            }
                        } catch (Exception j) {
                            j.printStackTrace();
                        }
                    }

                    // The source path is queued for scanning whether the copy succeeded or failed,
                    // so the media store can update its entry for that location.
                    pathsToScan.add(inputImage.getAbsolutePath());

                }

                if (i == pathsToMove.size() - 1) {
                    imageCopyProcessWaiting = false;
                }
            }

            while (imageCopyProcessWaiting) {
            }

            boolean isScanning = false;
            if (pathsToScan.size() != 0) {
                isScanning = true;
                for (int p = 0; p < pathsToScan.size(); p++) {
                    // Each call passes the whole pathsToScan array with null MIME types and
                    // reports to a ScanCompletedListener built from this task.
                    MediaScannerConnection.scanFile(
                            getApplicationContext(),
                            pathsToScan.toArray(new String[pathsToScan.size()]),
                            null,
                            new ScanCompletedListener(this));
                    if (p == pathsToScan.size() - 1) {
                        isScanning = false;
                    }
                }
            }

            while (isScanning) {
            }

            // scannedPaths goes to mediaScanner, whose onAllScanned callback from onCreate clears
            // it and reloads loader 6.
            mediaScanner.scanFiles(scannedPaths);

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Finishing here closes the screen after the move and scan requests, on both the hide
            // button path and the folder long-press path.
            finish();
        }
    }
}
