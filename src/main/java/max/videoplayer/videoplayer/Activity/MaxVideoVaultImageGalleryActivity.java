/*
 * Lists every image in the device's media index, newest first, in a three-column grid and lets the
 * user move the selected ones into a folder picked from a dialog. onCreate makes sure a .Photos
 * folder exists inside a .max.videoplayer.videoplayer folder at the root of external storage, then
 * starts a cursor loader. onLoadFinished turns the loader's result into the item list. Each tap
 * toggles an image's selection, and the hide button moves the selected files and rescans their old
 * paths. A move in which every file succeeds closes the screen; otherwise the screen stays open
 * and shows a toast.
 */
package max.videoplayer.videoplayer.Activity;

import app.dialogs.FolderPickerDialog2;

import android.app.Dialog;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import max.videoplayer.videoplayer.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import app.util.ViewUtils;

public class MaxVideoVaultImageGalleryActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    public RecyclerView recyclerView;
    public TextView titleView;
    /**
     * onLoadFinished replaces this list as a whole; the adapter reads the field on each call.
     */
    public ArrayList<GalleryImageItem> items=new ArrayList<>();
    public ImageView hideButton;
    public GalleryAdapter adapter;
    public ImageView backButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_hd_activity_vault_image_gallery);
        recyclerView = findViewById(R.id.rv_gallery);
        titleView = findViewById(R.id.tv_title);
        hideButton = findViewById(R.id.iv_hide);
        backButton = findViewById(R.id.iv_back);
        adapter = new GalleryAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setAdapter(adapter);
        // Both folder names begin with a dot, and each folder is created only when absent; mkdirs
        // also creates any missing parents.
        File file = new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer");
        if (!file.exists()) {
            file.mkdirs();
            file.mkdir();
        }
        File file2 = new File(file, ".Photos");
        if (!file2.exists()) {
            file2.mkdirs();
            file2.mkdir();
        }
        // Loader id 10 is the value matched in onCreateLoader and onLoadFinished; the activity
        // itself receives the callbacks.
        LoaderManager.getInstance(this).initLoader(10, null, this);

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A snapshot of the selected paths is taken before the picker opens; when it is
                // empty, a toast is shown instead.
                final ArrayList<String> arrayList = adapter.getSelectedPaths();
                if (arrayList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "image selection is empty!", Toast.LENGTH_SHORT).show();
                } else {

                    FolderPickerDialog2 folderPickerDialog = new FolderPickerDialog2(new FolderPickerDialog2.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String path, int i) {
                            File targetDir = new File(path);
                            boolean allMoved = true;
                            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                File file = new File(arrayList.get(i2));
                                // When the chosen path is not a directory, nothing is moved or
                                // scanned for any file, and allMoved stays true.
                                if (targetDir.isDirectory()) {
                                    // The || short-circuits, so renameTo runs only when no file of
                                    // the same name is already in the target; a name clash counts
                                    // as a failure and, unlike the unhide screen, no renamed copy
                                    // is made. Only the old path is rescanned afterwards, whether
                                    // or not the move happened.
                                    if (new File(targetDir, file.getName()).exists() || !file.renameTo(new File(targetDir, file.getName()))) {
                                        allMoved = false;
                                    }
                                    //scan old path
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {

                                        public void onScanCompleted(String str, Uri uri) {

                                        }
                                    });
                                }
                            }
                            dialog.dismiss();

                            if (allMoved) {
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "some images could not be moved!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    // The picker is given a "type" argument of 0 and cannot be dismissed by a back
                    // press or an outside touch.
                    bundle.putInt("type", 0);
                    folderPickerDialog.setArguments(bundle);

                    folderPickerDialog.setCancelable(false);
                    folderPickerDialog.show(getSupportFragmentManager(), "");
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This adapter has no selection mode: every tap toggles the item, and each bind sets the
     * select icon and the overlay from the item's flag.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final GalleryViewHolder m = (GalleryViewHolder) holder;
            Glide.with(getApplicationContext()).load(items.get(position).path).into(m.image);

            if (items.get(position).selected) {
                m.selectIcon.setImageResource(R.drawable.ic_max_hd_selected1);
                m.selectHover.setVisibility(View.VISIBLE);
            } else {
                m.selectIcon.setImageResource(R.drawable.ic_max_hd_unselect);
                m.selectHover.setVisibility(View.GONE);
            }

            // The tap flips the item's flag and updates this cell's views directly, without a
            // rebind.
            m.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectedCount;

                            if (items.get(position).selected) {
                                items.get(position).selected = false;
                                m.selectIcon.setImageResource(R.drawable.ic_max_hd_unselect);
                                m.selectHover.setVisibility(View.GONE);

                            } else {
                               items.get(position).selected = true;
                               m.selectIcon.setImageResource(R.drawable.ic_max_hd_selected1);
                                m.selectHover.setVisibility(View.VISIBLE);
                            }

                            // The title counts the selections; for example, three selected gives
                            // "Selected images (3)", and at zero it returns to "Gallery".
                            selectedCount = getSelectedCount(items);
                            if (selectedCount == 0) {
                                titleView.setText("Gallery");

                            } else {
                                titleView.setText("Selected images (" + selectedCount + ")");
                            }


                }
            });

        }

        public int getSelectedCount(ArrayList<GalleryImageItem> items) {
            int i = 0;
            for (int i2 = 0; i2 < items.size(); i2++) {
                if (items.get(i2).selected) {
                    i++;
                }
            }
            return i;
        }


        /**
         * Returns the selected paths in grid order, which is newest first because of the loader's
         * sort.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    arrayList.add(items.get(i).path);
                }
            }
            return arrayList;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = ViewUtils.inflate(parent, R.layout.max_hd_adepter_image_list_vault, parent, false);
            return new GalleryViewHolder(view);
        }

        /**
         * Looks up the cell's views once per holder; this screen has no video badge.
         */
        public class GalleryViewHolder extends RecyclerView.ViewHolder {
            public ImageView image,selectIcon,selectHover;
            public CardView cardView;

            public GalleryViewHolder(View view) {
                super(view);
                image=view.findViewById(R.id.iv_image);
                selectIcon=view.findViewById(R.id.iv_select);
                selectHover=view.findViewById(R.id.iv_select_hover);
                cardView=view.findViewById(R.id.cardview);
            }
        }
    }

    /**
     * One image from the media index. selected starts false for every loaded row and is flipped by
     * taps.
     */
    public class GalleryImageItem {
        public String path;
        public boolean selected = false;

        public GalleryImageItem(String path, boolean selected) {
            this.path = path;
            this.selected = selected;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries all columns of external images sorted by date_added descending; any other id
        // gets null.
        if (id == 10) {
            return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, "date_added DESC");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        int columnIndex;
        Cursor cursor = (Cursor) data;
        if (loader.getId() == 10) {
            try {
                // DATA holds each image's file path. If the column is missing, the exception is
                // caught below and the previous list and title stay as they were.
                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                items = new ArrayList<GalleryImageItem>();
                titleView.setText("Gallery");
                // On an empty cursor moveToFirst fails, getString throws inside the inner try and
                // is caught, then moveToNext returns false and the loop ends with an empty list.
                cursor.moveToFirst();

                while (true) {
                    // A row that throws while being read is skipped without stopping the loop.
                    try {
                        String imagePath = cursor.getString(columnIndex);
                        items.add(new GalleryImageItem(imagePath,false));
                    } catch (Exception unused) {
                        unused.printStackTrace();
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }

            } catch (Exception unused) {
                unused.printStackTrace();
            }
            // The refresh runs even when reading the cursor failed, so the grid shows whatever
            // items holds at that point.
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception unused2) {
                unused2.printStackTrace();
            }
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

}
