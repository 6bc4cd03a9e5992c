/*
 * Shows the device's videos, or its images when the "mediatype" extra is true, as a grid of
 * folders grouped by parent directory, and as a second grid of one folder's files where the user
 * picks items. Loader 6 queries MediaStore. onLoadFinished rebuilds images_folder_list, whose null
 * entries mark native ad slots, and both adapters read that shared list through folderPosition.
 * Tapping a folder may first show an interstitial ad before the grids swap. The hide button or a
 * folder long press fills pathsToMove and runs moveFiles, which copies each file to a target
 * directory, deletes the source, requests media scans and then finishes the activity.
 */
package max.videoplayer.videoplayer.Activity;

import android.view.WindowManager;
import app.dialogs.FolderPickerDialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.MediaScanListener;
import app.ads.MediaScanner;
import app.ads.NativeAdManager;
import app.ads.SpacingItemDecoration;

import model.VaultImagesFolder;
import model.VaultImagesItem;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;

import app.util.ViewUtils;
import app.status.FileUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import scan.ScanCompleteCallback;

/**
 * Serves as the loader callback for the MediaStore query and as the click listener for the hide
 * button (iv_hide).
 */
public class MaxVideoHideMediaListActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    /**
     * Grid of the opened folder's files. It is shown in place of Recyclerview_Folder once a folder
     * is tapped.
     */
    public RecyclerView Recyclerview;
    public MediaScanner mediaScanner;

    /**
     * True for images and false for videos. It chooses the MediaStore table, whether the play
     * overlay shows, and the picker type.
     */
    public boolean showsImages;

    public ImageView backButton, imgNewFolder;

    public TextView tv_title;

    public FolderAdapter folderAdapter;
    public MediaItemAdapter mediaAdapter;
    public RecyclerView Recyclerview_Folder;
    /**
     * Folders in the order they are first seen. When there are at least three folders, a null at
     * index 3 is a native ad slot. Each folder's items list likewise holds a null at index 3 once
     * it has four or more files.
     */
    public ArrayList<VaultImagesFolder> images_folder_list = new ArrayList<>();
    public ArrayList<String> images_list = new ArrayList<>();
    /**
     * onScanFinished replaces this with a new list. moveFiles passes it to mediaScanner.scan.
     */
    public ArrayList<String> scannedPaths = new ArrayList<>();

    /**
     * Index into images_folder_list of the opened folder. It is -1 until a folder is tapped, and
     * while it is -1 MediaItemAdapter reports zero items.
     */
    public int folderPosition = -1;
    /**
     * Path of the last tapped folder. onLoadFinished uses it to find that folder's new index after
     * a reload. An empty string means no folder was opened.
     */
    public String clickedFolderPath = "";

    /**
     * Paths that moveFiles copies. onClick makes this the same list object as selectedPaths, and
     * MoveToFolderListener appends to it.
     */
    public ArrayList<String> pathsToMove = new ArrayList<>();

    /**
     * Copies every path in pathsToMove into dest on a worker thread, deletes each copied source,
     * then requests media scans; onPostExecute finishes the activity. It reads the activity's
     * lists directly from that thread.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class moveFiles extends AsyncTask<String, String, String> {
        public String dest = "";

        public moveFiles(String destination) {
            this.dest = destination;
        }


        @Override
        public String doInBackground(String... strArr) {
            boolean hasSome = !pathsToMove.isEmpty();
            File destDir = new File(dest);
            boolean isFolderCreated = false;
            if (!destDir.exists()) {
                isFolderCreated = destDir.mkdirs();
                isFolderCreated = destDir.mkdir();
            }
            ArrayList<String> pathToScan = new ArrayList<>();
            // Each source is copied into destDir under its own name. The source is deleted only
            // after the whole stream has been written and closed without an exception.
            for (int i = 0; i < pathsToMove.size(); i++) {
                File sourceFile = new File(pathsToMove.get(i));
                File desFile = new File(destDir, sourceFile.getName());
                // A path equal to destDir itself, or one already at its target location, is
                // skipped. Files already inside the destination are therefore neither copied nor
                // deleted, and are not queued for scanning.
                if (!sourceFile.getAbsolutePath().equalsIgnoreCase(destDir.getAbsolutePath()) && !sourceFile.getAbsolutePath().equalsIgnoreCase(desFile.getAbsolutePath())) {
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        File f = new File(destDir.getAbsolutePath());
                        if (!f.exists()) f.mkdirs();
                        File copyTo = new File(destDir.getAbsolutePath() + "/" + sourceFile.getName());
                        // An existing file of the same name is not overwritten. Instead the copy
                        // gets the current millisecond time as a prefix, so clip.mp4 becomes
                        // <millis>clip.mp4.
                        if (copyTo.exists()) {
                            copyTo = new File(destDir.getAbsolutePath() + "/" + System.currentTimeMillis() + sourceFile.getName());
                        }
                        // Opens the same file as sourceFile, addressed by its parent directory
                        // plus its name.
                        inputStream = new FileInputStream(sourceFile.getParentFile().getAbsolutePath() + "/" + sourceFile.getName());
                        outputStream = new FileOutputStream(copyTo.getAbsolutePath());
                        // Copies in 10 KiB chunks until read returns -1 at the end of the stream.
                        byte[] buffer = new byte[1024 * 10];

                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, length);
                        }
                        inputStream.close();
                        outputStream.flush();
                        outputStream.close();

                        if (sourceFile.delete()) {
                            sourceFile.deleteOnExit();
                        }

                        if (i == pathsToMove.size() - 1) {
                            hasSome = false;
                        }
                    } catch (FileNotFoundException e) {
                        try {
                            Log.e("tag", e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (i == pathsToMove.size() - 1) {
                            hasSome = false;
                        }
                    } catch (Exception e) {
                        try {
                            Log.e("tag", e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (i == pathsToMove.size() - 1) {
                            hasSome = false;
                        }
                    } finally {
                        // The streams are still null if opening failed, and already closed after a
                        // successful copy; both cases reach closeQuietly here.
                        FileUtils.closeQuietly(inputStream);
                        FileUtils.closeQuietly(outputStream);
                    }
                    // The source path is queued for scanning even when its copy failed.
                    pathToScan.add(sourceFile.getAbsolutePath());
                }

                if (i == pathsToMove.size() - 1) {
                    hasSome = false;
                }
            }


            while (hasSome) {

            }

            //let android to know that file has been moved and this file changed [ move or delete ] so scan again.
            if (pathToScan.size() != 0) {

                for (int i = 0; i < pathToScan.size(); i++) {
                    MediaScannerConnection.scanFile(getApplicationContext(), pathToScan.toArray(new String[pathToScan.size()]), null, new ScanCompleteCallback(this));
                    if (i == pathToScan.size() - 1) {
                        hasSome = false;
                    }
                }
            }

            while (hasSome) {

            }

            //then hand the collected paths to the media scanner
            mediaScanner.scan(scannedPaths);
            return null;
        }


        @Override
        public void onPostExecute(String str) {
            // Runs on the UI thread after doInBackground returns. Closing the activity sends the
            // user back to its caller.
            super.onPostExecute(str);
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // Back from the folder grid leaves the screen. Back from a folder's file grid returns to
        // the folder grid instead.
        if (Recyclerview_Folder.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            Recyclerview.setVisibility(View.GONE);
            Recyclerview_Folder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.max_hd_activity_vault_image_gallery);
        // The caller's "mediatype" extra picks the mode. When the extra is absent, the screen
        // shows videos.
        showsImages = getIntent().getBooleanExtra("mediatype", false);
        imgNewFolder = (ImageView) findViewById(R.id.iv_hide);
        backButton = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        Recyclerview_Folder = (RecyclerView) findViewById(R.id.recycleview_folder);
        Recyclerview = (RecyclerView) findViewById(R.id.recycleview_sub);
        // Both adapters read images_folder_list directly, so they must be notified whenever
        // onLoadFinished replaces that list.
        folderAdapter = new FolderAdapter();
        mediaAdapter = new MediaItemAdapter();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // Three columns. A null ad slot at index 3 spans the full row, so for folders [A, B, C,
        // null, D] the ad fills the second row. Other entries, and any index the list cannot
        // supply, take one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                Object obj;
                try {
                    obj = images_folder_list.get(i);
                } catch (Exception th) {
                    th.printStackTrace();
                    return 1;
                }
                if (obj != null) {
                    return 1;
                }
                return i == 3 ? 3 : 1;
            }
        });
        Recyclerview_Folder.setLayoutManager(gridLayoutManager);
        Recyclerview_Folder.addItemDecoration(new SpacingItemDecoration(18));
        Recyclerview_Folder.setAdapter(folderAdapter);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getApplicationContext(), 3);
        // Same rule for the file grid, applied to the opened folder's items. While folderPosition
        // is -1 the lookup throws and every cell gets a span of 1.
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                Object obj;
                try {
                    obj = images_folder_list.get(folderPosition).items.get(i);
                } catch (Exception th) {
                    th.printStackTrace();
                    return 1;
                }
                if (obj != null) {
                    return 1;
                }
                return i == 3 ? 3 : 1;
            }
        });
        Recyclerview.setLayoutManager(gridLayoutManager2);
        Recyclerview.addItemDecoration(new SpacingItemDecoration(4));
        Recyclerview.setAdapter(mediaAdapter);

        // Loader 6 runs the MediaStore query from onCreateLoader, and its cursor arrives in
        // onLoadFinished, which builds the folder list.
        getLoaderManager().initLoader(6, null, this);
        // When a scan run finishes, the listener resets scannedPaths and restarts loader 6, so
        // both grids reflect the files that were moved.
        mediaScanner = new MediaScanner(this, new MediaScanListener() {
            @Override
            public void onScanFinished(String[] strArr) {
                System.out.println("====>>>> MediaScan ===>>> All ");
                scannedPaths.clear();
                scannedPaths = new ArrayList<>();

                //we need this folder again, so destroy previous and create again
                getLoaderManager().destroyLoader(6);
                // runOnUiThread makes initLoader run on the main thread whichever thread delivers
                // the scan callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoaderManager().initLoader(6, null,
                                MaxVideoHideMediaListActivity.this);
                    }
                });
            }

            @Override
            public void onFileScanned(String str, Uri uri) {
                System.out.println("====>>>> MediaScan ===>>> " + str);
            }
        });

        // Unlike onBackPressed, this button closes the screen from either grid.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The activity's own onClick handles iv_hide.
        imgNewFolder.setOnClickListener(this);
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        Cursor cursor = (Cursor) obj;
        if (loader.getId() == 6) {
            images_list = new ArrayList<>();
            if (!showsImages) {
                images_folder_list = new ArrayList<>();
                try {
                    // An empty cursor does not break the loop. Reading the first row throws inside
                    // the per-row catch, moveToNext returns false, and the folder list stays
                    // empty. A failure outside the rows, such as a null cursor, lands in the outer
                    // catch.
                    cursor.moveToFirst();
                    do {
                        try {
                            String path = cursor.getString(cursor.getColumnIndex("_data"));
                            if (new File(path).exists()) {
                                String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                                long aLong = cursor.getLong(cursor.getColumnIndex("date_modified"));
                                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                                cursor.getLong(cursor.getColumnIndex("_size"));
                                Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + id);
                                File parentFile = new File(path).getParentFile();
                                boolean z = false;
                                int i2 = 0;
                                // Linear search for an existing folder with the same absolute
                                // parent path. z records a hit and i2 records that folder's index.
                                for (int i3 = 0; i3 < images_folder_list.size(); i3++) {
                                    try {
                                        if (images_folder_list.get(i3).folderPath.equals(parentFile.getAbsolutePath())) {
                                            z = true;
                                            i2 = i3;
                                            break;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                if (z) {
                                    // The folder's items are copied into a new list before the
                                    // file is appended. When the list already holds three files,
                                    // the slot goes in first, so a folder with 5 files becomes
                                    // [f1, f2, f3, null, f4, f5].
                                    ArrayList arrayList = new ArrayList();
                                    arrayList.addAll(images_folder_list.get(i2).items);
                                    // a null entry marks the native ad slot
                                    if (arrayList.size() == 3) {
                                        arrayList.add(null);
                                    }
                                    VaultImagesItem item = new VaultImagesItem();
                                    item.path = path;
                                    item.setSelected(false);
                                    arrayList.add(item);
                                    images_folder_list.get(i2).items = arrayList;
                                } else {
                                    // The first file seen in a new directory creates that
                                    // directory's folder entry, with this file as its only item.
                                    ArrayList arrayList2 = new ArrayList();
                                    VaultImagesItem item2 = new VaultImagesItem();
                                    item2.path = path;
                                    item2.setSelected(false);
                                    arrayList2.add(item2);
                                    VaultImagesFolder item3 = new VaultImagesFolder();
                                    item3.folderPath = parentFile.getAbsolutePath();
                                    item3.folderName = parentFile.getName();
                                    item3.items = arrayList2;
                                    images_folder_list.add(item3);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean z2 = Application.showAds;
                // Inserting at index 3 also works when there are exactly three folders, giving [A,
                // B, C, null]. With fewer than three folders no ad slot is added.
                try {
                    // a null entry marks the native ad slot
                    if (images_folder_list.size() >= 3) {
                        images_folder_list.add(3, null);
                    }
                } catch (Exception th) {
                    th.printStackTrace();
                }
                folderAdapter.notifyDataSetChanged();
                // A reload can shift indexes, so the previously opened folder is found again by
                // path, ignoring case. folderPosition then points at its new index.
                if (!clickedFolderPath.equalsIgnoreCase("")) {
                    for (int j = 0; j < images_folder_list.size(); j++) {
                        if (images_folder_list.get(j) != null && clickedFolderPath.equalsIgnoreCase(images_folder_list.get(j).folderPath)) {
                            folderPosition = j;
                            mediaAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else {
                images_folder_list = new ArrayList<>();
                try {
                    cursor.moveToFirst();
                    do {
                        try {
                            String path = cursor.getString(cursor.getColumnIndex("_data"));
                            if (new File(path).exists()) {
                                String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                                long aLong = cursor.getLong(cursor.getColumnIndex("date_modified"));
                                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                                cursor.getLong(cursor.getColumnIndex("_size"));
                                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id);
                                File parentFile = new File(path).getParentFile();
                                boolean z = false;
                                int i4 = 0;
                                for (int i5 = 0; i5 < images_folder_list.size(); i5++) {
                                    try {
                                        if (images_folder_list.get(i5).folderPath.equals(parentFile.getAbsolutePath())) {
                                            z = true;
                                            i4 = i5;
                                            break;
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                                // As in the video branch, a null slot goes in before a folder's
                                // fourth file.
                                if (z) {
                                    ArrayList arrayList3 = new ArrayList();
                                    arrayList3.addAll(images_folder_list.get(i4).items);
                                    if (arrayList3.size() == 3) {
                                        arrayList3.add(null);
                                    }
                                    VaultImagesItem item4 = new VaultImagesItem();
                                    item4.path = path;
                                    item4.setSelected(false);
                                    arrayList3.add(item4);
                                    images_folder_list.get(i4).items = arrayList3;
                                } else {
                                    ArrayList arrayList4 = new ArrayList();
                                    VaultImagesItem item5 = new VaultImagesItem();
                                    item5.path = path;
                                    item5.setSelected(false);
                                    arrayList4.add(item5);
                                    VaultImagesFolder item6 = new VaultImagesFolder();
                                    item6.folderPath = parentFile.getAbsolutePath();
                                    item6.folderName = parentFile.getName();
                                    item6.items = arrayList4;
                                    images_folder_list.add(item6);
                                }
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean z3 = Application.showAds;

                try {
                    // Same folder-level ad slot at index 3 as in the video branch.
                    if (images_folder_list.size() >= 3) {
                        images_folder_list.add(3, null);
                    }
                } catch (Exception th2) {
                    th2.printStackTrace();
                }
                folderAdapter.notifyDataSetChanged();
                if (!clickedFolderPath.equalsIgnoreCase("")) {
                    for (int j = 0; j < images_folder_list.size(); j++) {
                        if (images_folder_list.get(j) != null && clickedFolderPath.equalsIgnoreCase(images_folder_list.get(j).folderPath)) {
                            folderPosition = j;
                            mediaAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
            // The file grid is refreshed even when no opened folder was matched.
            mediaAdapter.notifyDataSetChanged();
        }
    }

    public ArrayList<String> selectedPaths = new ArrayList<>();


    /**
     * Lists the items of images_folder_list at folderPosition. Null items become ad cells (view
     * type 1) and all others become media tiles (type 0).
     */
    public class MediaItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            int i = 0;
            try {
                // get throws when folderPosition is -1 or past the end of the list. The exception
                // is caught here so the grid reports zero items.
                i = (images_folder_list.get(folderPosition).items.size());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return images_folder_list.get(folderPosition).items.get(position) == null ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            if (getItemViewType(i) == 1) {
                AdViewHolder adHolder = (AdViewHolder) viewHolder;
            } else {
                final MediaViewHolder holder = (MediaViewHolder) viewHolder;
                // The play overlay marks video tiles and is hidden for images.
                if (showsImages) {
                    holder.imgSelectedPlay.setVisibility(View.GONE);
                } else {
                    holder.imgSelectedPlay.setVisibility(View.VISIBLE);
                }
                final VaultImagesItem item = images_folder_list.get(folderPosition).items.get(i);

                Glide.with(getApplicationContext())
                        .load(item.path)
                        .into(holder.ImgAlbum);

                // The tile's look follows item.isSelected, which is stored on the shared item. It
                // therefore survives rebinding until the next reload recreates every item
                // unselected.
                if (item.isSelected()) {
                    holder.img_SelectIcon.setImageResource(R.drawable.ic_max_hd_selected1);
                    holder.imgSelectHover.setVisibility(View.VISIBLE);
                } else {
                    holder.img_SelectIcon.setImageResource(R.drawable.ic_max_hd_unselect);
                    holder.imgSelectHover.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            holder.img_SelectIcon.setImageResource(R.drawable.ic_max_hd_unselect);
                        } else {
                            item.setSelected(true);
                            holder.img_SelectIcon.setImageResource(R.drawable.ic_max_hd_selected1);
                        }
                        // selectedPaths is kept in step with the flag. A path that is already
                        // listed (compared ignoring case) is removed, and any other path is added.
                        String path = item.path;
                        boolean exists = false;
                        for (int k = 0; k < getActivity().selectedPaths.size(); k++) {
                            if (getActivity().selectedPaths.get(k).equalsIgnoreCase(path)) {
                                exists = true;
                                break;
                            }
                        }
                        if (exists) {
                            getActivity().selectedPaths.remove(path);
                        } else {
                            getActivity().selectedPaths.add(path);
                        }
                        if (getActivity().selectedPaths.size() == 0) {
                            getActivity().tv_title.setText("Gallery");
                        } else {
                            getActivity().tv_title.setText("Selected images (" + getActivity().selectedPaths.size() + ")");
                        }
                        // The title ends up showing the current selection size, for example "3
                        // items selected".
                        int size = selectedPaths.size();
                        tv_title.setText(size + " items selected");
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // View type 1 gets the native ad placeholder layout. Any other type gets a media tile.
            if (i != 1) {
                return new MediaViewHolder(ViewUtils.inflate(viewGroup, R.layout.max_hd_adepter_image_list_vault, viewGroup, false));
            } else {
                return new AdViewHolder(ViewUtils.inflate(viewGroup, R.layout.max_hd_native_ad_place, viewGroup, false));
            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public AdViewHolder(View view) {
                super(view);
                adContainer = (LinearLayout) view.findViewById(R.id.lv_nativeads);
            }
        }

        public class MediaViewHolder extends RecyclerView.ViewHolder {
            public ImageView ImgAlbum, img_SelectIcon, imgSelectHover, imgSelectedPlay;
            public CardView cardView;

            public MediaViewHolder(View view) {
                super(view);
                ImgAlbum = (ImageView) view.findViewById(R.id.iv_image);
                img_SelectIcon = (ImageView) view.findViewById(R.id.iv_select);
                imgSelectHover = (ImageView) view.findViewById(R.id.iv_select_hover);
                imgSelectedPlay = (ImageView) view.findViewById(R.id.iv_play);
                cardView = (CardView) view.findViewById(R.id.cardview);
            }
        }

        /**
         * Handle to the outer activity, used by the tile click handler to reach selectedPaths and
         * the title.
         */
        final MaxVideoHideMediaListActivity getActivity() {
            return MaxVideoHideMediaListActivity.this;
        }
    }


    /**
     * Shows one tile per folder in images_folder_list, plus a native ad cell for each null entry.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return images_folder_list.size();
        }

        @Override
        public int getItemViewType(int position) {
            return images_folder_list.get(position) == null ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            // Each bind of an ad cell requests a new native ad from NativeAdManager and fills
            // adContainer once one arrives. If loading fails, the cell stays empty.
            if (getItemViewType(i) == 1) {
                final FolderAdViewHolder Adholder = (FolderAdViewHolder) viewHolder;

                final Activity activity = MaxVideoHideMediaListActivity.this;

                NativeAdManager.getInstance(activity)
                        .loadNativeAd(activity, new AdCallback() {
                            @Override
                            public void onSuccess(Object ad) {
                                Log.e("Tag", "onAdLoaded");
                                if (ad != null) {
                                    NativeAdManager.getInstance(activity)
                                            .populateNativeAdView(activity, Adholder.adContainer, (NativeAd) ad);
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                            }
                        });

            } else {
                final FolderViewHolder holder = (FolderViewHolder) viewHolder;
                holder.tv_folder_name.setText(images_folder_list.get(i).folderName);
                // The count leaves out the ad null that a folder holds after 3 files, e.g. 5
                // files show 5.
                holder.tv_items_count.setText("" + (images_folder_list.get(i).items.size() - (images_folder_list.get(i).items.contains(null) ? 1 : 0)));
                if (showsImages) {
                    holder.imgSelectedPlay.setVisibility(View.GONE);
                } else {
                    holder.imgSelectedPlay.setVisibility(View.VISIBLE);
                }

                // items.get(0) is never a null slot, because nulls are only inserted at index 3.
                // Under the ascending sort it is the folder's oldest file.
                Glide.with(getApplicationContext())
                        .load(images_folder_list.get(i).items.get(0).path)
                        .into(holder.ImgAlbum);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // folderPosition selects the list that MediaItemAdapter reads, and
                        // clickedFolderPath lets onLoadFinished find this folder again after a
                        // reload. A fresh adapter is set so the file grid starts from the new
                        // folder's items.
                        folderPosition = i;
                        clickedFolderPath = images_folder_list.get(folderPosition).folderPath;
                        mediaAdapter = new MediaItemAdapter();
                        Recyclerview.setAdapter(mediaAdapter);
                        mediaAdapter.notifyDataSetChanged();
                        // Interstitial pacing: each folder tap raises nativeInterval until it
                        // reaches fullScreenCount, and the tap after that shows the loaded
                        // interstitial. For example, with fullScreenCount 3 and the counter at 1,
                        // taps one and two raise it to 3 and tap three shows the ad.
                        if (Application.nativeInterval < Application.fullScreenCount) {
                            Application.nativeInterval++;
                        } else {
                            InterstitialAd interstitialAd = AdManager.interstitialAd;
                            if (interstitialAd != null) {
                                // While the ad is shown, the grid switch waits until the ad closes
                                // or fails to show. Both callbacks reset the counter to 1 and
                                // request the next interstitial, and the return below skips the
                                // immediate switch.
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        Application.nativeInterval = 1;
                                        AdManager.loadInterstitial(MaxVideoHideMediaListActivity.this);
                                        Recyclerview_Folder.setVisibility(View.GONE);
                                        Recyclerview.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        Application.nativeInterval = 1;
                                        AdManager.loadInterstitial(MaxVideoHideMediaListActivity.this);
                                        Recyclerview_Folder.setVisibility(View.GONE);
                                        Recyclerview.setVisibility(View.VISIBLE);
                                    }
                                });
                                interstitialAd.show(MaxVideoHideMediaListActivity.this);
                                return;
                            } else {
                                // If no ad is ready, one is requested and the folder opens at
                                // once. The counter is not reset, so the next tap tries again.
                                AdManager.loadInterstitial(MaxVideoHideMediaListActivity.this);
                            }
                        }
                        Recyclerview_Folder.setVisibility(View.GONE);
                        Recyclerview.setVisibility(View.VISIBLE);
                    }
                });

                // The long-press handler keeps the bind position, which always points at a real
                // folder because ad cells take the other branch.
                holder.itemView.setOnLongClickListener(new FolderLongClickListener(this, i));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (i != 1) {
                return new FolderViewHolder(ViewUtils.inflate(viewGroup, R.layout.max_hd_items_folder, viewGroup, false));
            } else {
                return new FolderAdViewHolder(ViewUtils.inflate(viewGroup, R.layout.max_hd_native_ad_place, viewGroup, false));
            }
        }

        public class FolderAdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public FolderAdViewHolder(View view) {
                super(view);
                adContainer = (LinearLayout) view.findViewById(R.id.lv_nativeads);
            }
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView ImgAlbum, imgSelected, imgSelectedPlay;
            public TextView tv_folder_name, tv_items_count;

            public FolderViewHolder(View view) {
                super(view);
                tv_folder_name = (TextView) view.findViewById(R.id.tvFolderName);
                tv_items_count = (TextView) view.findViewById(R.id.tvcount);
                ImgAlbum = (ImageView) view.findViewById(R.id.imgThumbnail);
                imgSelectedPlay = (ImageView) view.findViewById(R.id.iv_play);
                imgSelected = (ImageView) view.findViewById(R.id.iv_selection);
            }
        }

        /**
         * Lets FolderLongClickListener and MoveToFolderListener reach the activity's lists, its
         * ensureDirectory and its moveFiles task.
         */
        final MaxVideoHideMediaListActivity getActivity() {
            return MaxVideoHideMediaListActivity.this;
        }
    }

    /**
     * Creates the directory and any missing parents when the path does not exist yet. An existing
     * path is left as it is.
     */
    public void ensureDirectory(File file) {
        if (!file.exists()) {
            file.mkdirs();
            file.mkdir();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 55) {
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                // Assigns the same list object, so later tile taps and the copy task both work on
                // one shared list.
                pathsToMove = selectedPaths;
                FolderPickerDialog2 folderPickerDialog2 = new FolderPickerDialog2(new FolderPickerDialog2.FolderSelectListener() {
                    @Override
                    public void onFolderSelected(Dialog dialog, String folder, int requestCode) {
                        setResult(Activity.RESULT_OK);
                        mediaAdapter.notifyDataSetChanged();
                        new moveFiles(folder).execute();
                        dialog.dismiss();
                        finish();
                    }
                });
                Bundle bundle_d = new Bundle();
                // Picker type 0 is for images and 1 is for videos, matching showsImages.
                if (showsImages) {
                    bundle_d.putInt("type", 0);
                } else {
                    bundle_d.putInt("type", 1);
                }
                folderPickerDialog2.setArguments(bundle_d);
                // Because the dialog is not cancelable, a back press or an outside tap does not
                // dismiss it.
                folderPickerDialog2.setCancelable(false);
                folderPickerDialog2.show(getSupportFragmentManager(), "");
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        if (id == 6) {
            if (showsImages) {
                return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                        "date_modified ASC");
            }
            return new CursorLoader(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    "date_modified ASC");
        }
        return null;
    }

    /**
     * There is nothing to release: onLoadFinished copies the paths it needs and keeps no reference
     * to the cursor.
     */
    @Override
    public void onLoaderReset(Loader loader) {
    }
}
