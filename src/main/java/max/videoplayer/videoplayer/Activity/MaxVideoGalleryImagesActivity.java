/*
 * Shows the images of one folder in a three-column grid, filled from a MediaStore cursor loader
 * with id 4 and refreshed after media scans, copies, and deletions. The shared imageItems list
 * drives everything. onLoadFinished rebuilds it, the adapter reads it for count, view type and
 * binding, and a null entry at index 3 becomes a full-width native ad row. A long press turns on
 * selectionMode, and then taps toggle the per-item selected flags. The bottom-bar share, copy,
 * move, delete and info actions read those flags through adapter.getSelectedPaths(). parentPath
 * must be set from the intent before the loader starts, because the query and the row filter both
 * use it.
 */
package max.videoplayer.videoplayer.Activity;

import android.view.WindowManager;
import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FolderPickerDialog;
import app.dialogs.MultiInfoDialog;

import app.ads.MediaScanListener;
import app.ads.MediaScanner;
import app.ads.NativeAdManager;
import app.ads.AdCallback;

import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import scan.ScanCompleteCallback;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;

import app.util.ViewUtils;
import app.status.FileUtils;

/**
 * Acts as the callbacks for loader id 4 and as the single click handler for the back, select-all
 * and bottom-bar buttons that onCreate wires to it.
 */
public class MaxVideoGalleryImagesActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {

    public TextView titleText;
    public RecyclerView recyclerView;
    public String parentPath;
    public ImageAdapter adapter;
    public ImageView shareButton;
    public ImageView copyButton;
    public ImageView moveButton;
    public ImageView deleteButton;
    public ImageView infoButton;
    public ImageView backButton;
    public ImageView selectAllButton;
    /**
     * Set to a new empty list when a media scan finishes; nothing in this class reads it.
     */
    public ArrayList<String> scannedPaths;
    public LinearLayout bottomBar;
    /**
     * One entry per image file directly inside parentPath, in cursor order, plus null entries that
     * mark ad slots. onLoadFinished replaces the whole list, so a new load drops every selection
     * flag, and listeners index into whatever list is current when they run.
     */
    public ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * When true, taps toggle selection instead of opening the viewer, and each image cell shows
     * its select icon.
     */
    public boolean selectionMode = false;

    public MaxVideoGalleryImagesActivity() {
        new ArrayList<>();
    }

    /**
     * Holds one image path and its selection flag. The flag survives rebinds but not a reload of
     * imageItems.
     */
    public class ImageItem {

        public boolean selected = false;

        public String path;

        public ImageItem(String str) {
            this.path = str;
        }
    }

    /**
     * Binds imageItems to two view types: 0 for an image cell and 1 for a native ad placeholder.
     * It also owns the selection helpers that the activity's buttons call.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            // Each bind of an ad slot asks NativeAdManager for an ad. On success the ad is filled
            // into the holder's layout; on failure the slot keeps its inflated placeholder.
            if (getItemViewType(i) == 1) {
                final NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
                final Activity mainActivity = MaxVideoGalleryImagesActivity.this;
                NativeAdManager.getInstance(mainActivity).loadNativeAd(mainActivity, new AdCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        Log.e("Tag", "onAdLoaded");
                        if (object != null) {
                            NativeAdManager.getInstance(mainActivity).populateNativeAdView(mainActivity, nativeAdHolder.native_layout, (NativeAd) object);
                        }
                    }

                    @Override
                    public void onFailure(String Str) {

                    }

                });
                return;
            }
            ImageHolder imageHolder = (ImageHolder) holder;
            // Glide loads the file path string straight into the cell using the application
            // context.
            Glide.with(MaxVideoGalleryImagesActivity.this.getApplicationContext()).load(MaxVideoGalleryImagesActivity.this.imageItems.get(i).path).into(imageHolder.imageView);
            // drawable stays null unless the item is selected in selection mode. Passing null to
            // setForeground removes a selection tint that a recycled holder may still carry.
            ColorDrawable drawable = null;
            Context context = holder.itemView.getContext();
            MaxVideoGalleryImagesActivity mainActivity2 = MaxVideoGalleryImagesActivity.this;
            if (mainActivity2.selectionMode) {
                if (mainActivity2.imageItems.get(i).selected) {
                    drawable = new ColorDrawable(ContextCompat.getColor(context, R.color.grid_foreground_selected));
                    imageHolder.selectIcon.setImageResource(R.drawable.ic_max_hd_selected);
                } else {
                    imageHolder.selectIcon.setImageResource(R.drawable.ic_max_hd_unselected);
                }
                imageHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                imageHolder.selectIcon.setVisibility(View.GONE);
            }
            ((ImageHolder) holder).cardView.setForeground(drawable);
            // The listener captures the bind position i. Every selection change calls
            // notifyDataSetChanged, which rebinds all cells, so i keeps matching the current list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MaxVideoGalleryImagesActivity.this.selectionMode) {
                        // Toggles the tapped item and then recounts all selected items. With three
                        // selected, tapping one of them gives 2 and the title "2 Selected".
                        // Deselecting the last one gives 0, and clearSelection leaves selection
                        // mode.
                        boolean z = MaxVideoGalleryImagesActivity.this.imageItems.get(i).selected;
                        MaxVideoGalleryImagesActivity.this.imageItems.get(i).selected = !z;
                        ImageAdapter imageAdapter = ImageAdapter.this;
                        int i2 = 0;
                        for (int i3 = 0; i3 < imageAdapter.getActivity().imageItems.size(); i3++) {
                            if (imageAdapter.getActivity().imageItems.get(i3) != null && imageAdapter.getActivity().imageItems.get(i3).selected) {
                                i2++;
                            }
                        }
                        ImageAdapter imageAdapter2 = ImageAdapter.this;
                        if (i2 == 0) {
                            imageAdapter2.clearSelection();
                        } else {
                            imageAdapter2.getActivity().titleText.setText(i2 + " Selected");
                        }
                        ImageAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    // Outside selection mode, a tap resets the title and bar and opens the viewer.
                    // It passes the path, the adapter position (which counts the null ad entry, so
                    // images after index 3 are shifted by one), and the parent folder.
                    MaxVideoGalleryImagesActivity.this.titleText.setText("Gallery");
                    MaxVideoGalleryImagesActivity.this.bottomBar.setVisibility(View.GONE);
                    File file = new File(MaxVideoGalleryImagesActivity.this.imageItems.get(i).path);
                    MaxVideoGalleryImagesActivity.this.startActivity(new Intent(MaxVideoGalleryImagesActivity.this.getApplicationContext(), MaxVideoImageViewrActivity.class).putExtra("imagepath", MaxVideoGalleryImagesActivity.this.imageItems.get(i).path).putExtra("position", i).putExtra("parentFIlepath", file.getParentFile().getAbsolutePath()));
                }
            });
            // Enters selection mode if needed. performClick then runs the click listener above, so
            // the pressed item becomes selected and the title reads "1 Selected". Returning true
            // consumes the long press.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    if (!MaxVideoGalleryImagesActivity.this.selectionMode) {
                        MaxVideoGalleryImagesActivity.this.selectionMode = true;
                        MaxVideoGalleryImagesActivity.this.selectAllButton.setVisibility(View.VISIBLE);
                        MaxVideoGalleryImagesActivity.this.bottomBar.setVisibility(View.VISIBLE);
                    }
                    view.performClick();
                    return true;
                }
            });

        }

        /**
         * Collects the paths of selected items in list order and skips the null ad entries. The
         * result is an empty list when nothing is selected.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < MaxVideoGalleryImagesActivity.this.imageItems.size(); i++) {
                if (MaxVideoGalleryImagesActivity.this.imageItems.get(i) != null && MaxVideoGalleryImagesActivity.this.imageItems.get(i).selected) {
                    list.add(MaxVideoGalleryImagesActivity.this.imageItems.get(i).path);
                }
            }
            return list;
        }

        public class NativeAdHolder extends RecyclerView.ViewHolder {
            public LinearLayout native_layout;

            public NativeAdHolder(View view) {
                super(view);
                native_layout = (LinearLayout) view.findViewById(R.id.lv_nativeads);

            }
        }

        /**
         * Leaves selection mode, resets every flag, hides the select-all button and bottom bar,
         * and restores the title. It then rebinds all cells so the icons and tints disappear.
         * Back, copy, move, delete, select-all, the scan callback, and deselecting the last item
         * all end here.
         */
        public void clearSelection() {
            MaxVideoGalleryImagesActivity mainActivity = MaxVideoGalleryImagesActivity.this;
            mainActivity.selectionMode = false;
            for (int i = 0; i < MaxVideoGalleryImagesActivity.this.imageItems.size(); i++) {
                if (MaxVideoGalleryImagesActivity.this.imageItems.get(i) != null) {
                    MaxVideoGalleryImagesActivity.this.imageItems.get(i).selected = false;
                }
            }
            MaxVideoGalleryImagesActivity.this.bottomBar.setVisibility(View.GONE);
            MaxVideoGalleryImagesActivity.this.selectAllButton.setVisibility(View.GONE);
            MaxVideoGalleryImagesActivity.this.bottomBar.setVisibility(View.GONE);
            MaxVideoGalleryImagesActivity.this.titleText.setText("Gallery");
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return MaxVideoGalleryImagesActivity.this.imageItems.size();
        }

        // null entries are native ad slots
        @Override
        public int getItemViewType(int i) {
            if (MaxVideoGalleryImagesActivity.this.imageItems.get(i) == null) {
                return 1;
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Any view type other than 1 gets an image cell.
            if (i != 1) {
                return new ImageHolder(ViewUtils.inflate(viewGroup,R.layout.max_hd_adepter_image_list, viewGroup, false));

            }
            return new NativeAdHolder(ViewUtils.inflate(viewGroup, R.layout.max_hd_native_ad_place, viewGroup, false));
        }

        /**
         * Gives the outer activity to the counting and select-all loops.
         */
        private MaxVideoGalleryImagesActivity getActivity() {
            return MaxVideoGalleryImagesActivity.this;
        }

        public class ImageHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageView selectIcon;
            public CardView cardView;

            public ImageHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.iv_image);
                this.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
                this.cardView = (CardView) view.findViewById(R.id.cardview);
            }
        }
    }

    /**
     * Copies each path into targetDir under the same file name and overwrites an existing file
     * with that name, unless it is the source itself. Nothing is copied unless targetDir is an
     * existing directory. The parameter i is not read.
     */
    public void copyFiles(ArrayList arrayList, Dialog dialog, String targetDir, int i) {
        // The target is checked with isDirectory once per path, so when it is not a directory
        // every path is skipped and only the cleanup after the loop runs.
        File file = new File(targetDir);
        for (int index = 0; index < arrayList.size(); index++) {
            String path = (String) arrayList.get(index);
            File file2 = new File(path);
            if (file.isDirectory()) {
                File file3 = new File(file, file2.getName());
                // The source is reopened from its parent path plus name, and the output goes to
                // the target path plus name. These are the same files as file2 and file3.
                String absolutePath = file2.getParentFile().getAbsolutePath();
                String name = file2.getName();
                String absolutePath2 = file.getAbsolutePath();
                String tag = "tag";
                FileInputStream fileInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    File file4 = new File(absolutePath2);
                    if (!file4.exists()) {
                        file4.mkdirs();
                    }
                    // Comparing canonical paths keeps a file from being copied onto itself,
                    // because opening the output stream would empty it first. The continue still
                    // runs the finally block but skips the scan for that path.
                    if (file2.getCanonicalPath().equals(file3.getCanonicalPath())) {
                        continue;
                    }
                    fileInputStream = new FileInputStream(absolutePath + "/" + name);
                    fileOutputStream = new FileOutputStream(absolutePath2 + "/" + name);
                    // Reads 1 KB at a time until read returns -1. Only the bytes actually read are
                    // written, so a last chunk of 300 bytes is written as 300, not 1024.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    Log.e(tag, e.getMessage());
                } catch (Exception e2) {
                    Log.e(tag, e2.getMessage());
                } finally {
                    // On the error path these calls close the streams; on the success path they
                    // follow the explicit closes above.
                    FileUtils.closeQuietly(fileInputStream);
                    FileUtils.closeQuietly(fileOutputStream);
                }
                // Asks the media scanner to index the new copy as an image; ScanCompleteCallback
                // receives the result.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file3.getAbsolutePath()}, new String[]{"image/*"}, new ScanCompleteCallback(this));
            }
        }
        // Runs after every path has been handled, whatever the outcome of each copy, so the
        // selection is always cleared and the dialog closed.
        this.adapter.clearSelection();
        dialog.dismiss();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries external images whose _data matches a LIKE pattern built around parentPath. That
        // pattern can also match files in subfolders, so onLoadFinished keeps only direct
        // children. Any other loader id gets null.
        if (i == 4) {
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data like ? ", new String[]{ViewUtils.appendAndBuild(ViewUtils.builderOf("%"), this.parentPath, "%")}, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        Cursor cursor = (Cursor) obj;
        if (loader.getId() == 4) {
            try {
                // getColumnIndexOrThrow runs before imageItems is replaced, so a missing column
                // leaves the previous list in place.
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
                this.imageItems = new ArrayList<>();
                // On an empty cursor moveToFirst fails, but the do-while still runs once.
                // getString then throws, the inner catch handles it, and moveToNext ends the loop
                // with an empty list.
                cursor.moveToFirst();
                do {
                    try {
                        String string = cursor.getString(columnIndexOrThrow);
                        // Keeps a row only when its parent folder equals parentPath, ignoring
                        // case. With parentPath /sdcard/DCIM, a row for /sdcard/DCIM/a.jpg is kept
                        // and /sdcard/DCIM/Camera/b.jpg is dropped. A row that throws is skipped
                        // alone.
                        if (new File(string).getParentFile().getAbsolutePath().equalsIgnoreCase(this.parentPath)) {
                            this.imageItems.add(new ImageItem(string));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.titleText.setText("Gallery");
            boolean showAds = Application.showAds;
            try {
                // With four or more images, a null is inserted at index 3. Three images then fill
                // the first row, and the ad spans the second. For example, 10 images become 11
                // entries. With exactly three images get(3) throws, the catch handles it, and no
                // slot is added. With fewer, the condition is false.
                if (this.imageItems.size() >= 3 && this.imageItems.get(3) != null) {
                    this.imageItems.add(3, null);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            try {
                this.adapter.notifyDataSetChanged();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves selection; otherwise the dispatcher runs the default
        // back handling.
        if (this.selectionMode) {
            this.selectionMode = false;
            this.adapter.clearSelection();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Each bottom-bar action reads the selected paths when it is tapped. Its dialog callbacks
        // work on that snapshot, not on later changes to the flags.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_bottom_copy:
                final ArrayList selectedPaths = this.adapter.getSelectedPaths();
                try {
                    FolderPickerDialog folderPickerDialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String str, int i) {
                            copyFiles(selectedPaths, dialog, str, i);
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    folderPickerDialog.setArguments(bundle);
                    // A non-cancelable dialog does not close on back or an outside touch. The copy
                    // path closes it by calling dialog.dismiss() inside copyFiles.
                    folderPickerDialog.setCancelable(false);
                    folderPickerDialog.show(getSupportFragmentManager(), "");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.iv_bottom_delete:
                final ArrayList selectedPaths5 = this.adapter.getSelectedPaths();
                try {
                    final DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                        @Override
                        public void onCancel(View view, Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDelete(View view, Dialog dialog) {
                            // z records whether at least one file was removed. Each removed path
                            // is scanned so the media index can drop its entry.
                            boolean z = false;
                            for (int i = 0; i < selectedPaths5.size(); i++) {
                                File file = new File((String) selectedPaths5.get(i));
                                if (file.exists() && file.delete()) {
                                    MediaScannerConnection.scanFile(MaxVideoGalleryImagesActivity.this.getApplicationContext(), new String[]{(String) selectedPaths5.get(i)}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String str, Uri uri) {

                                        }
                                    });
                                    z = true;
                                }
                            }
                            // Only when something was deleted does the code wait 1000 ms, clear
                            // the selection, restart loader 4, and show a toast. If every delete
                            // failed, the dialog simply closes and the selection stays.
                            if (z) {

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        adapter.clearSelection();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoaderManager.getInstance(MaxVideoGalleryImagesActivity.this).restartLoader(4, null, MaxVideoGalleryImagesActivity.this);
                                                Toast.makeText(getApplicationContext(), "Delete", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }, 1000);
                            }
                            dialog.dismiss();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    deleteConfirmDialog.setArguments(bundle);
                    deleteConfirmDialog.setCancelable(false);
                    deleteConfirmDialog.show(getSupportFragmentManager(), "");
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case R.id.iv_bottom_info:
                try {
                    // The info dialog receives the selected paths as they are when info is tapped.
                    MultiInfoDialog multiInfoDialog = new MultiInfoDialog(this.adapter.getSelectedPaths());
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("id", 0);
                    multiInfoDialog.setArguments(bundle3);
                    multiInfoDialog.show(getSupportFragmentManager(), "");
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            case R.id.iv_bottom_move:
                final ArrayList selectedPaths3 = this.adapter.getSelectedPaths();
                try {
                    FolderPickerDialog folderPickerDialog2 = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String str, int i) {
                            File file = new File(str);
                            for (int i2 = 0; i2 < selectedPaths3.size(); i2++) {
                                File file2 = new File((String) selectedPaths3.get(i2));
                                // The move only happens when the picked path is an existing
                                // directory. A failed move is reported and skipped; the selection
                                // is still cleared.
                                if (file.isDirectory()) {
                                    File file3 = new File(file, file2.getName());
                                    // renameTo returns false when the move fails, for example
                                    // across different storage volumes. That path is reported and
                                    // skipped.
                                    if (!file2.renameTo(file3)) {
                                        Toast.makeText(getApplicationContext(), "Move failed", Toast.LENGTH_SHORT).show();
                                        continue;
                                    }
                                    // Both the new and the old path are scanned, so the index can
                                    // add the moved file and drop the old entry.
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file3.getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String str, Uri uri) {

                                        }
                                    });
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file2.getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String str, Uri uri) {

                                        }
                                    });

                                }
                            }
                            // The selection is cleared and the dialog closed even if the picked
                            // path is not a directory or some moves failed.
                            adapter.clearSelection();
                            dialog.dismiss();
                        }
                    });
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("type", 1);
                    folderPickerDialog2.setArguments(bundle2);
                    folderPickerDialog2.setCancelable(false);
                    folderPickerDialog2.show(getSupportFragmentManager(), "");
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            case R.id.iv_bottom_share:
                ArrayList<String> selectedPaths2 = this.adapter.getSelectedPaths();
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                    intent.setType("image/*");
                    ArrayList arrayList = new ArrayList();
                    for (int i2 = 0; i2 < selectedPaths2.size(); i2++) {
                        File file = new File(selectedPaths2.get(i2));
                        // From API 24 on, files are shared as FileProvider content URIs instead of
                        // file URIs, because those versions reject file URIs passed to other apps.
                        // The authority string must match a provider declared for the app.
                        if (Build.VERSION.SDK_INT >= 24) {
                            arrayList.add(FileProvider.getUriForFile(getApplicationContext(), "max.videoplayer.videoplayer.fileProvider", file));
                        } else {
                            arrayList.add(Uri.fromFile(file));
                        }
                    }
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
                    startActivity(intent);
                    return;
                } catch (Exception e22) {
                    e22.printStackTrace();
                    return;
                }
            case R.id.iv_selection_all:
                ImageAdapter imageAdapter = this.adapter;
                // z becomes true if any image is still unselected. In that case every image is
                // selected. If all were already selected, the tap clears the selection instead, so
                // the button toggles. Ad slots are never flagged.
                boolean z = false;
                for (int i = 0; i < imageAdapter.getActivity().imageItems.size(); i++) {
                    if (imageAdapter.getActivity().imageItems.get(i) != null && !imageAdapter.getActivity().imageItems.get(i).selected) {
                        z = true;
                    }
                }
                if (z) {
                    for (int i3 = 0; i3 < imageAdapter.getActivity().imageItems.size(); i3++) {
                        if (imageAdapter.getActivity().imageItems.get(i3) != null) {
                            imageAdapter.getActivity().imageItems.get(i3).selected = true;
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                    return;
                }
                imageAdapter.clearSelection();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fullscreen hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_hd_activity_gallery_images);
        // parentPath comes from the "parentFIlepath" extra. The loader query and the row filter
        // both depend on it, so it must be set before initLoader.
        this.parentPath = getIntent().getStringExtra("parentFIlepath");
        getIntent().getIntExtra("imageCount", 0);
        new File(this.parentPath);
        this.selectAllButton = (ImageView) findViewById(R.id.iv_selection_all);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.bottomBar = (LinearLayout) findViewById(R.id.lv_bottom);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycleview_image);
        this.shareButton = (ImageView) findViewById(R.id.iv_bottom_share);
        this.copyButton = (ImageView) findViewById(R.id.iv_bottom_copy);
        this.moveButton = (ImageView) findViewById(R.id.iv_bottom_move);
        this.deleteButton = (ImageView) findViewById(R.id.iv_bottom_delete);
        this.infoButton = (ImageView) findViewById(R.id.iv_bottom_info);
        this.recyclerView.setHasFixedSize(true);
        // Three columns to match the ad slot at index 3. Null entries span all 3 columns, image
        // entries span 1, and any lookup failure falls back to 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                try {
                    return imageItems.get(i) == null ? 3 : 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.adapter = new ImageAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // Starts the query for id 4; the results reach the grid through onLoadFinished.
        LoaderManager.getInstance(this).initLoader(4, null, this);
        // A scan is started with the application context. When it finishes, the selection is reset
        // and loader 4 is requeried.
        new MediaScanner(getApplicationContext(), new MediaScanListener() {
            @Override
            public void onScanFinished(String[] ss) {
                System.out.println("====>>>> MediaScan ===>>> Complate");
                // A finished scan leaves selection mode and clears the per-item flags. That and the
                // loader call are posted to the UI thread because the scan callback may arrive on
                // another thread.
                MaxVideoGalleryImagesActivity.this.scannedPaths = new ArrayList<>();
                MaxVideoGalleryImagesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MaxVideoGalleryImagesActivity.this.adapter.clearSelection();
                        LoaderManager.getInstance(MaxVideoGalleryImagesActivity.this).restartLoader(4, null, MaxVideoGalleryImagesActivity.this);
                    }
                });
            }

            @Override
            public void onFileScanned(String s, Uri uri) {
                // Each scanned file is only printed; the reload waits for onScanFinished.
                System.out.println("====>>>> MediaScan ===>>> " + s);

            }
        });
        // All seven buttons send their clicks to onClick, which tells them apart by view id.
        this.titleText.setText("Gallery");
        this.shareButton.setOnClickListener(this);
        this.copyButton.setOnClickListener(this);
        this.moveButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.selectAllButton.setOnClickListener(this);
    }
}
