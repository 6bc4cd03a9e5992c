/*
 * Shows every image in one device folder as a three-column grid and lets the user select, share,
 * copy, move, delete or inspect the images. Rows come from a CursorLoader query on the MediaStore
 * images table: onLoadFinished rebuilds the shared images list and may insert a null entry as a
 * native ad slot, and the grid adapter and span lookup both treat null as that slot. The images
 * list and the selectionMode flag are read by the adapter, the click handlers and onBackPressed
 * alike. A long press enters selection mode, and each bottom-bar action works on the adapter's
 * selected paths. Actions that change files ask the media scanner to rescan, and the loader is
 * restarted to refresh the grid.
 */
package max.music.videoplayer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dialogs.ConfirmDialogFragment;
import dialogs.FolderPickerDialogFragment;
import dialogs.InfoDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import helpers.AdManager;
import helpers.MediaScanListener;
import helpers.MediaScanner;
import max.music.videoplayer.Application;
import max.videoplayer.videoplayer.R;

import base.BaseActivity;

/**
 * Serves as the loader callback for loader id 4 and as the one click listener for all toolbar and
 * bottom-bar buttons, which onClick tells apart by view id.
 */
public class GalleryImagesActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener  {


    /**
     * Grid of thumbnails and its adapter; the adapter reads the activity's images list directly,
     * so reassigning that list is enough for it to see new data.
     */
    public RecyclerView recyclerView;
    public GalleryAdapter adapter;

    public ImageView shareButton, copyButton, moveButton, deleteButton, infoButton, backButton, selectAllButton;
    public TextView titleText;
    public LinearLayout bottomBar;

    /**
     * Absolute path of the folder being shown, read from the launching intent; it drives both the
     * MediaStore query and the exact-parent filter in onLoadFinished.
     */
    public String parentFolderPath;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds the grid's entries in display order; a null entry marks the ad slot, so any code that
     * reads the selected or path field must skip nulls.
     */
    public ArrayList<GalleryImage> images = new ArrayList<>();
    ArrayList<String> selectedImages = new ArrayList<>();

    /**
     * True while the user is picking images; it changes what a tap does and whether the selection
     * icons and bottom bar are shown.
     */
    public boolean selectionMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity runs full screen, so the window flag is set before the layout is inflated.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_gallery_images);
        Intent intent = getIntent();
        // The extra key is spelled as the launcher sends it; if it is missing, parentFolderPath is
        // null and new File throws before any view is set up.
        parentFolderPath = intent.getStringExtra("parentFIlepath");
        int imageCount = intent.getIntExtra("imageCount", DEFAULT_VALUE);
        File folder = new File(parentFolderPath);


        selectAllButton = (ImageView) findViewById(R.id.iv_selection_all);
        backButton = (ImageView) findViewById(R.id.iv_back);
        bottomBar = (LinearLayout) findViewById(R.id.lv_bottom);
        titleText = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_image);
        shareButton = (ImageView) findViewById(R.id.iv_bottom_share);
        copyButton = (ImageView) findViewById(R.id.iv_bottom_copy);
        moveButton = (ImageView) findViewById(R.id.iv_bottom_move);
        deleteButton = (ImageView) findViewById(R.id.iv_bottom_delete);
        infoButton = (ImageView) findViewById(R.id.iv_bottom_info);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Sets each cell's width in grid columns: 3 makes the ad slot fill a whole row, and 1
        // gives an image one third of a row. Any index the list cannot serve falls back to 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int positon) {
                try {
                    Object item = images.get(positon);
                    // null entries are native ad slots and span the full row
                    if (item == null) {
                        return 3;
                    }
                    return 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }
        });


        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new GalleryAdapter();
        recyclerView.setAdapter(adapter);



        // Loader id 4 is the only id onCreateLoader answers and onLoadFinished handles, so each
        // restartLoader call below has to use the same id.
        LoaderManager.getInstance(GalleryImagesActivity.this).initLoader(4, null,GalleryImagesActivity.this);

        // Once the MediaScanner listener reports that the scan is complete, the selection is
        // dropped and the query is rerun. Both steps run on the UI thread because they touch views
        // and the LoaderManager.
        new MediaScanner(getApplicationContext(), new MediaScanListener() {
            @Override
            public void onScanFile(String path, Uri uri) {
                System.out.println("====>>>> MediaScan ===>>> "+path);
            }

            @Override
            public void onScanComplete(String[] paths) {
                System.out.println("====>>>> MediaScan ===>>> Complate");
                selectedImages = new ArrayList<>();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clearSelection();
                        LoaderManager.getInstance(GalleryImagesActivity.this).restartLoader(4, null,GalleryImagesActivity.this);

                    }
                });
            }
        });



        titleText.setText("Gallery");

        shareButton.setOnClickListener(GalleryImagesActivity.this);
        copyButton.setOnClickListener(GalleryImagesActivity.this);
        moveButton.setOnClickListener(GalleryImagesActivity.this);
        deleteButton.setOnClickListener(GalleryImagesActivity.this);
        infoButton.setOnClickListener(GalleryImagesActivity.this);
        backButton.setOnClickListener(GalleryImagesActivity.this);
        selectAllButton.setOnClickListener(GalleryImagesActivity.this);

    }



    /**
     * Builds a LIKE query on the _data column with the folder path wrapped in %, so any row whose
     * path contains the folder path matches, including files in subfolders. onLoadFinished narrows
     * the result to the folder itself.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 4) {
            String folderPath = "%" + parentFolderPath + "%";

            String selection = "_data like ? ";
            String[] selectionArgs = {folderPath};
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    selection, selectionArgs, null);
        }
        return null;
    }

    /**
     * Rebuilds the images list from the cursor, keeping only the files whose parent directory
     * equals parentFolderPath, then places the ad slot and refreshes the grid.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 4) {
            try {
                int column_index = cursor
                        .getColumnIndexOrThrow("_data");
                // A new list replaces the old one, so stale rows and earlier selection flags are
                // dropped on every reload.
                images = new ArrayList<>();
                cursor.moveToFirst();
                // An error in one row is caught inside the loop, so a single bad path skips only
                // that row and the rest are still read.
                do {
                    try {
                        String imagepath = cursor.getString(column_index);

                        File file = new File(imagepath);
                        // Trims the LIKE matches down to exact children of the folder, ignoring
                        // case. For folder /sdcard/DCIM, /sdcard/DCIM/Camera/a.jpg matched the
                        // query but its parent is /sdcard/DCIM/Camera, so it is dropped.
                        if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(parentFolderPath)){
                            GalleryImage image = new GalleryImage(imagepath);
                            images.add(image);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
           titleText.setText("Gallery");


            // When ads are on, a null slot goes in front of the fourth image. With 10 images the
            // list becomes 11 entries, with null at index 3, and the span lookup gives that row
            // all 3 columns. The insert happens only when index 3 exists; otherwise the caught
            // exception leaves the list as it was.
            if (Application.adsEnabled) {
                try {
                    if (images.size() >= 3) {
                        if (images.get(3) != null) {
                            images.add(3, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    /**
     * Binds the images list to two kinds of cells: an image card with a selection overlay, and a
     * native ad container for null entries. It also owns the helpers for reading and clearing the
     * selection.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_NATIVE_AD = 1;

        /**
         * A null entry means the ad slot. This single test decides both which layout
         * onCreateViewHolder inflates and which branch onBindViewHolder takes.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = images.get(position);
            if (item == null) {
                return VIEW_TYPE_NATIVE_AD;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        /**
         * Ad cells ask AdManager to fill their container and return. Image cells load the
         * thumbnail with Glide, draw the selection state and attach tap and long-press handlers
         * that capture this position.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == VIEW_TYPE_NATIVE_AD) {
                NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
                AdManager.loadNativeAd(GalleryImagesActivity.this, adHolder.adContainer,true);
                return;
            }
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Glide loads from the file path and uses the application context, so the request is
            // not bound to this activity's lifecycle.
            Glide.with(getApplicationContext()).load(images.get(position).path).into(imageHolder.image);
            final Context context = holder.itemView.getContext();
            ColorDrawable foreground = null;


            // In selection mode every image shows a checked or unchecked icon, and selected ones
            // also get a tinted foreground. Outside selection mode the icon is hidden.
            if (selectionMode) {
                if (images.get(position).selected) {
                    foreground = new ColorDrawable(ContextCompat.getColor(context, R.color.grid_foreground_selected));
                    imageHolder.selectIcon.setImageResource(R.drawable.ic_selected);
                } else
                    imageHolder.selectIcon.setImageResource(R.drawable.ic_unselected);

                imageHolder.selectIcon.setVisibility(View.VISIBLE);

            }else {
                imageHolder.selectIcon.setVisibility(View.GONE);

            }
            // A null foreground clears any tint left over when a recycled view was last bound to a
            // selected image.
            imageHolder.cardView.setForeground(foreground);


           // In selection mode a tap flips this image's selected flag. Otherwise it opens the
           // full-size viewer with the image path, its grid position and the folder path.
           imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (selectionMode) {
                       boolean selection = images.get(position).selected;
                       images.get(position).selected = !selection;
                       // The count is taken after the flip, so unselecting the last selected image
                       // brings it to 0 and selection mode ends. With, say, 2 selected, the title
                       // shows "2 Selected".
                       int selectedCount = getSelectedPaths().size();
                       if (selectedCount == 0) {
                           clearSelection();
                       }
                       else{
                           outer().titleText.setText(selectedCount + " Selected");

                       }
                       // A full refresh is needed because the icons and tint are only redrawn on
                       // rebind.
                       notifyDataSetChanged();

                   } else {
                       titleText.setText("Gallery");
                       bottomBar.setVisibility(View.GONE);
                       // The viewer gets the position in the images list, which counts the ad slot
                       // if one sits before this image.
                       File file = new File(images.get(position).path);
                       startActivity(new Intent(getApplicationContext(), ImageViewrActivity.class)
                               .putExtra("imagepath", images.get(position).path)
                               .putExtra("position", position)
                               .putExtra("parentFIlepath",file.getParentFile().getAbsolutePath())
                       );
                   }
               }
           });

            // A long press turns on selection mode and shows the select-all button and bottom bar,
            // then calls performClick so the tap handler above selects the pressed image in the
            // same gesture.
            imageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!outer().selectionMode) {
                        outer().selectionMode = true;
                        selectAllButton.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                    }

                    v.performClick();
                    return true;
                }
            });
        }

        /**
         * Image cells and ad cells each get their own layout and holder type, matched by
         * getItemViewType.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != VIEW_TYPE_NATIVE_AD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_image_list, parent, false);
                return new ImageViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false);
                return new NativeAdViewHolder(view);
            }
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        /**
         * Holds the layout that AdManager fills with a native ad.
         */
        public class NativeAdViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout adContainer;

            public NativeAdViewHolder(View itemView) {
                super(itemView);
                adContainer = (LinearLayout) itemView.findViewById(R.id.lv_nativeads);
            }
        }

        /**
         * Holds the thumbnail, the selection icon and the card whose foreground shows the selected
         * tint.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView image, selectIcon;

            public CardView cardView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.iv_image);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
                cardView = (CardView) itemView.findViewById(R.id.cardview);

            }
        }

        /**
         * Gives the nested click listeners a name for the activity, so they can set its fields
         * such as selectionMode and titleText.
         */
        final GalleryImagesActivity outer() {
            return GalleryImagesActivity.this;
        }



        /**
         * Walks the whole list and returns the paths of selected images in grid order, skipping
         * the null ad slot. Every bottom-bar action starts from this list.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) != null && images.get(i).selected) {
                    paths.add(images.get(i).path);
                }
            }
            return paths;
        }


        /**
         * Leaves selection mode: turns off every image's flag, hides the bottom bar and the
         * select-all button, resets the title and rebinds all cells so the icons disappear.
         */
        public void clearSelection() {
            selectionMode = false;
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) != null)
                    images.get(i).selected = false;
            }
            bottomBar.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            titleText.setText("Gallery");
            notifyDataSetChanged();
        }
    }

    /**
     * One grid entry: a file path plus the selection flag that the adapter and select-all read and
     * set.
     */
    public class GalleryImage {
        public GalleryImage(String pathSource) {
            path = pathSource;
        }

        public String path;

        // selection marker
        public boolean selected = false;

    }


    /**
     * Copies one file, inputPath/inputFile, into outputPath under the same name, creating the
     * target folder first. Errors are logged rather than thrown, so the caller never learns
     * whether the copy succeeded.
     */
    private void CopyFiles(String inputPath, String inputFile, String outputPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // When source and target resolve to the same file it returns at once, because opening
            // the output stream would empty the file before it could be read.
            if (new File(inputPath, inputFile).getCanonicalPath().equals(new File(outputPath, inputFile).getCanonicalPath())) {
                return;
            }
            in = new FileInputStream(inputPath + "/" + inputFile);
            out = new FileOutputStream(outputPath + "/" + inputFile);
            // Copies in 1024-byte chunks. read returns -1 only at end of file, and write uses the
            // count actually read, so a short final chunk is not padded.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            // The streams are closed again here so they are released even after an exception.
            // Closing a stream that is already closed does nothing.
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * While images are being selected, Back only ends selection mode and the activity stays open.
     * Otherwise the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (selectionMode) {
            selectionMode = false;
            adapter.clearSelection();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Handles every toolbar and bottom-bar button, telling them apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_bottom_share:
                // Shares all selected images in one multi-file send intent; with nothing selected,
                // the stream list is empty.
                ArrayList<String> list = adapter.getSelectedPaths();

                try {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent1.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    intent1.setType("image/*");
                    ArrayList<Uri> files = new ArrayList<Uri>();
                    for (int i = 0; i < list.size(); i++) {
                        File file = new File(list.get(i));

                        Uri uri;

                        if (Build.VERSION.SDK_INT < 24) {
                            uri = Uri.fromFile(file);
                        } else {
                            uri = FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file);
                        }
                        files.add(uri);
                    }
                    intent1.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_bottom_copy:
                // The selected paths are read now, while the picker opens, and the callback copies
                // those same files into whatever folder the user chooses.
                ArrayList<String> paths = adapter.getSelectedPaths();

                try {
                    FolderPickerDialogFragment dialog = new FolderPickerDialogFragment(new FolderPickerDialogFragment.OnFolderSelectedListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog1, String folder1, int selectedPosition) {

                            File newFolder = new File(folder1);
                            for (int i = 0; i < paths.size(); i++) {
                                File oldFolder = new File(paths.get(i));


                                // If the chosen path is not a directory, every file is skipped,
                                // but the selection is still cleared and the dialog closed.
                                if (newFolder.isDirectory()) {
                                    File file = new File(newFolder, oldFolder.getName());


                                    // The source folder and name are taken from the selected path,
                                    // so each copy keeps its file name; an existing file of that
                                    // name in the target is overwritten.
                                    CopyFiles(oldFolder.getParentFile().getAbsolutePath(), oldFolder.getName(), newFolder.getAbsolutePath());

                                    // Scanning the new path lets the MediaStore list the copy so
                                    // it shows up in galleries.
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/*"}
                                            , new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {

                                                }
                                            });
                                }
                            }


                            adapter.clearSelection();
                            dialog1.dismiss();
                        }
                    });

                    // Copy passes type 0 to the picker and move passes 1; what the value changes
                    // is up to the dialog.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);

                    dialog.setArguments(bundle);
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_bottom_move:
                // Move works like copy, but renames each file into the chosen folder instead of
                // duplicating it.
                ArrayList<String> paths_1 = adapter.getSelectedPaths();

                try {
                    FolderPickerDialogFragment dialog = new FolderPickerDialogFragment(new FolderPickerDialogFragment.OnFolderSelectedListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog1, String folder, int selectedPosition) {

                            File newFolder = new File(folder);

                            for (int i = 0; i < paths_1.size(); i++) {
                                File oldFolder = new File(paths_1.get(i));


                                if (newFolder.isDirectory()) {
                                    File file = new File(newFolder, oldFolder.getName());
                                    // renameTo returns false when the platform refuses the move.
                                    // That file gets a toast and is skipped, and the other
                                    // selected files are still tried.
                                    if (!oldFolder.renameTo(file)) {
                                        Toast.makeText(getApplicationContext(), "Move failed", Toast.LENGTH_SHORT).show();
                                        continue;
                                    }

                                    // Both paths are scanned: the new one so the MediaStore adds
                                    // the moved file, and the old one so it drops the row for a
                                    // file that no longer exists.
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/*"}
                                            , new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {

                                                }
                                            });
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{oldFolder.getAbsolutePath()}, new String[]{"image/*"}
                                            , new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {

                                                }
                                            });
                                }
                            }

                            adapter.clearSelection();
                            dialog1.dismiss();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);

                    dialog.setArguments(bundle);
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_bottom_delete:
                // Deletion runs only after the user confirms in the dialog. Cancel just closes it
                // and leaves the selection as it was.
                ArrayList<String> paths_2 = adapter.getSelectedPaths();
                try {
                    ConfirmDialogFragment dialog = new ConfirmDialogFragment(new ConfirmDialogFragment.ConfirmListener() {
                        @Override
                        public void onConfirm(View v1, Dialog dialog2) {
                            // Becomes true if at least one file was removed; only then are the
                            // selection and the list refreshed.
                            boolean deleted = false;

                            for (int i = 0; i < paths_2.size(); i++) {
                                File file = new File(paths_2.get(i));

                                if (file.exists()) {
                                    if (file.delete()) {

                                        MediaScannerConnection.scanFile(
                                                GalleryImagesActivity.this.getApplicationContext(),
                                                new String[]{paths_2.get(i)}, new String[]{"image/*"},
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(
                                                            String s, Uri uri) {

                                                    }
                                                });
                                        deleted = true;
                                    }
                                }
                            }


                            // The refresh waits 1000 ms, which gives the scans started above time
                            // to update the MediaStore before the query is rerun, so deleted files
                            // leave the grid.
                            if (deleted) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.clearSelection();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoaderManager.getInstance(GalleryImagesActivity.this).restartLoader(4, null,GalleryImagesActivity.this);
                                                Toast.makeText(getApplicationContext(), "Delete", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }
                                }, 1000);
                            }


                            // The dialog closes right away, even though the refresh is still
                            // pending.
                            dialog2.dismiss();
                        }

                        @Override
                        public void onCancel(View v3, Dialog dialog5) {
                            dialog5.dismiss();
                        }
                    });

                    Bundle args = new Bundle();
                    args.putInt("type", 1);
                    dialog.setArguments(args);
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_bottom_info:
                try {
                    // Shows details for the selected paths; what is shown is up to
                    // InfoDialogFragment.
                    ArrayList<String> paths_3 = adapter.getSelectedPaths();
                    InfoDialogFragment dialog = new InfoDialogFragment(paths_3);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 0);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Acts as a toggle: if any image is unselected, all images become selected; if every
            // image is already selected, selection mode ends. The null ad slot is skipped both
            // times.
            case R.id.iv_selection_all:

                boolean hasUnselected = false;
                for (int i = 0; i < adapter.outer().images.size(); i++) {
                    if (adapter.outer().images.get(i) == null) {
                        continue;
                    }
                    if (!adapter.outer().images.get(i).selected) {
                        hasUnselected = true;
                    }
                }

                if (hasUnselected) {
                    for (int i = 0; i < adapter.outer().images.size(); i++) {
                        if (adapter.outer().images.get(i) != null)
                            adapter.outer().images.get(i).selected = true;
                    }
                    // Rebinding redraws the checked icons. The title count is not updated here,
                    // because only the tap handler and clearSelection set it.
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clearSelection();
                }

                break;
        }
    }

}
