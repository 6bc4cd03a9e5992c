/*
 * Shows the files of one hidden folder in a three-column grid and lets the user move selected
 * files out to another folder. onCreate wires the views and reads the folder path from the intent.
 * onResume rebuilds the item list from the folder's files each time the screen comes back, so
 * files changed elsewhere show up. A long press starts selection mode, after which taps toggle
 * items, and the unhide button moves the selected files through a folder picker and rescans both
 * paths. Outside selection mode a tap opens the image viewer or the video player over the whole
 * list.
 */
package max.videoplayer.videoplayer.Activity;

import app.ads.AdManager;
import app.dialogs.FolderPickerDialog;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import app.util.ViewUtils;

public class MaxVideoVaultHideImageListActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public TextView titleView;
    /**
     * The adapter reads this field on every call, so assigning a new list here is enough for the
     * adapter to see it once notified.
     */
    public ArrayList<HiddenImageItem> items=new ArrayList<>();
    public ImageView unhideButton;
    public HiddenImageAdapter adapter;
    public ImageView backButton;

    /**
     * Set in onCreate from the "folderpath" extra. onResume relies on this field and on adapter
     * already being set, which holds because onCreate runs first.
     */
    public File folder;
    /**
     * Switches between image and video behaviour: the badge on each cell, the MIME type used for
     * rescans and which screen a tap opens. It defaults to true when the extra is absent.
     */
    public boolean isPhotos=true;


    @Override
    public void onResume() {
        super.onResume();
        String path=folder.getAbsolutePath();
        // A fresh list drops any selection made before leaving the screen. selectionMode is
        // cleared to match, so the rebuilt cells show no select icons.
        items=new ArrayList<HiddenImageItem>();
        adapter.selectionMode = false;
        titleView.setText(folder.getName());
        // listFiles returns null for a missing or unreadable folder; the loop condition then ends
        // at once and the grid stays empty.
        File[] imageFile = new File(path).listFiles();
        for (int i = 0; imageFile != null && i < imageFile.length; i++) {
            try {
                File file = imageFile[i].getAbsoluteFile();
                // Only plain files become items; subfolders are skipped.
                if(file.isFile())
                {
                    items.add(new HiddenImageItem(file.getAbsolutePath(), false));
                }
            } catch (Exception unused) {
                unused.printStackTrace();
            }
        }
        // Needed because items was replaced; without it the grid would keep drawing the old list.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_hd_activity_vault_hide_image_list);
        recyclerView = findViewById(R.id.rv_imagelist);
        titleView = findViewById(R.id.tv_title);
        unhideButton = findViewById(R.id.iv_unhide);
        backButton = findViewById(R.id.iv_back);
        adapter = new HiddenImageAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setAdapter(adapter);

        // The intent must carry "folderpath": new File throws NullPointerException for a null
        // path, so the screen would fail to open.
        folder = new File(getIntent().getStringExtra("folderpath"));
        isPhotos=getIntent().getBooleanExtra("isPhotos",true);
        titleView.setText(folder.getName());

        AdManager.loadBannerInContainer(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected paths are copied into a new list now, so the picker callback works
                // on this snapshot.
                final ArrayList<String> arrayList = adapter.getSelectedPaths();
                if (arrayList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "image selection is empty!", Toast.LENGTH_SHORT).show();
                } else {

                    // Each selected file is moved into the chosen directory under its own name; a
                    // name already there gets a millisecond prefix, so no file is overwritten.
                    FolderPickerDialog folderPickerDialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String path, int i) {
                            File filetoPath = new File(path);
                            boolean allMoved = true;
                            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                File file = new File(arrayList.get(i2));
                                // When the picked path is not a directory, every file is passed
                                // over, allMoved stays true and the screen still closes.
                                if (filetoPath.isDirectory()) {
                                    File file2 = new File(filetoPath, file.getName());
                                    if (file2.exists()) {
                                        file2 = new File(filetoPath, System.currentTimeMillis() + file.getName());
                                    }
                                    // A file that could not be moved stays hidden and is not scanned.
                                    if (!file.renameTo(file2)) {
                                        allMoved = false;
                                        continue;
                                    }
                                    //scan new path
                                    if (isPhotos) {
                                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file2.getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {

                                            public void onScanCompleted(String str, Uri uri) {

                                            }
                                        });
                                        //scan old path
                                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {

                                            public void onScanCompleted(String str, Uri uri) {

                                            }
                                        });
                                    } else {
                                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file2.getAbsolutePath()}, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {

                                            public void onScanCompleted(String str, Uri uri) {

                                            }
                                        });
                                        //scan old path
                                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {

                                            public void onScanCompleted(String str, Uri uri) {

                                            }
                                        });
                                    }

                                }
                            }

                            dialog.dismiss();

                            // The list is not rebuilt here because the screen closes after the
                            // move; it stays open when a file could not be moved.
                            if (allMoved) {
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "some files could not be unhidden!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // The picker is given a "type" argument of 2 and made non-cancelable, so a
                    // back press or an outside touch does not dismiss it.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    folderPickerDialog.setArguments(bundle);

                    folderPickerDialog.setCancelable(false);
                    folderPickerDialog.show(getSupportFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Binds each item's path into a grid cell and owns the selection-mode flag. The selected state
     * itself lives on each HiddenImageItem, so rebinding a cell restores its icon from the item.
     */
    public class HiddenImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * True while select icons are shown. A long press turns it on; deselecting the last item
         * or a call to onResume turns it off.
         */
        public boolean selectionMode = false;
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final HiddenImageViewHolder m =  (HiddenImageViewHolder )holder;
            Glide.with(getApplicationContext()).load(items.get(position).path).into(m.image);
            if(!isPhotos)
            {
                m.videoThumb.setVisibility(View.VISIBLE);
            }else
            {
                m.videoThumb.setVisibility(View.GONE);

            }
            // Cells are recycled, so both branches set every selection view explicitly; otherwise
            // a reused cell could keep the icon of another item.
            if (selectionMode) {
                if (items.get(position).selected) {
                    m.selectIcon.setImageResource(R.drawable.ic_max_hd_selected1);
                    m.selectHover.setVisibility(View.VISIBLE);
                } else {
                    m.selectIcon.setImageResource(R.drawable.ic_max_hd_unselect);
                    m.selectHover.setVisibility(View.GONE);
                }
                m.selectIcon.setVisibility(View.VISIBLE);
            } else {
                m.selectIcon.setVisibility(View.GONE);
                m.selectHover.setVisibility(View.GONE);
            }

            m.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    int selectedCount;
                    // In selection mode a tap toggles this item and updates its cell's views
                    // directly instead of waiting for a rebind.
                    if (selectionMode) {
                        if (items.get(position).selected) {
                            items.get(position).selected = false;
                            m.selectIcon.setImageResource(R.drawable.ic_max_hd_unselect);
                            m.selectHover.setVisibility(View.GONE);

                        } else {
                            items.get(position).selected = true;
                            m.selectIcon.setImageResource(R.drawable.ic_max_hd_selected1);
                            m.selectHover.setVisibility(View.VISIBLE);
                        }

                        // For example, with two items selected the title reads "Selected images
                        // (2)"; at zero it falls back to the folder name.
                        selectedCount = getSelectedCount(items);
                        if (selectedCount == 0) {
                            titleView.setText(folder.getName());

                        } else {
                            titleView.setText("Selected images (" + selectedCount + ")");
                        }

                        // When the last selection is cleared, selection mode ends and the whole
                        // grid is refreshed to hide every select icon; otherwise only this cell is
                        // redrawn.
                        if (!checkSelectionMode(items)) {
                            selectionMode = false;
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemRangeChanged(position,1);
                        }
                    } else {
                        // Outside selection mode a tap opens a viewer over every path in the
                        // folder, starting at the tapped item.
                        final ArrayList<String> arrayList = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            arrayList.add(items.get(i).path);
                        }

                            // Photos go to the image viewer with the full path list, the position,
                            // the tapped path and the folder path; videos go to the player with
                            // the tapped path and the list.
                            if(isPhotos)
                            {
                                // all images
                                startActivity(new Intent(getApplicationContext(), MaxVideoVaultImageViewrActivity.class).putExtra("imagepath", arrayList).putExtra("position", position).putExtra("currentpath", arrayList.get(position)).putExtra("parentFIlepath", folder.getAbsolutePath()));
                            }else
                            {
                                // all videos
                                try {
                                    Intent intent=new Intent(MaxVideoVaultHideImageListActivity.this, MaxVideoZoomablePlayerScreenActivity2.class);
                                    intent.putExtra("path", arrayList.get(position));
                                    intent.putExtra("list", arrayList);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("Tag","Ex--"+e.getMessage());
                                }
                            }
                        }
                }
            });

            m.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // A long press switches selection mode on and refreshes all cells so the
                    // select icons appear. performClick then runs the tap handler, which now takes
                    // the selection branch and selects this item. Returning true marks the long
                    // press as consumed.
                    if (!selectionMode) {
                        selectionMode = true;
                    }
                    adapter.notifyDataSetChanged();
                    v.performClick();
                    return true;
                }
            });

        }
        /**
         * Counts the selected items with a full scan; the tap handler uses the count for the title
         * after each toggle.
         */
        public int getSelectedCount(ArrayList<HiddenImageItem> items) {
            int i = 0;
            for (int i2 = 0; i2 < items.size(); i2++) {
                if (items.get(i2).selected) {
                    i++;
                }
            }
            return i;
        }

        // true while at least one item is selected
        public boolean checkSelectionMode(ArrayList<HiddenImageItem> items) {
            // The scan stops at the first selected item; an empty list returns false.
            boolean z = false;
            int i = 0;
            while (true) {
                if (i >= items.size()) {
                    break;
                } else if (items.get(i).selected) {
                    z = true;
                    break;
                } else {
                    i++;
                }
            }
            return z;
        }

        /**
         * Collects the selected paths in grid order. The unhide button shows a toast instead of
         * opening the picker when the result is empty.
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
            return new HiddenImageViewHolder(view);
        }

       /**
        * Looks up the cell's views once per holder; videoThumb is the badge that isPhotos shows or
        * hides.
        */
       public class HiddenImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView image,selectIcon,selectHover,videoThumb;
            public CardView cardView;
            public HiddenImageViewHolder(View view) {
                super(view);
                image=view.findViewById(R.id.iv_image);
                selectIcon=view.findViewById(R.id.iv_select);
                selectHover=view.findViewById(R.id.iv_select_hover);
                videoThumb=view.findViewById(R.id.iv_videothumb);
                cardView=view.findViewById(R.id.cardview);
            }
        }

    }

    /**
     * One file in the grid. selected is flipped in place by taps and read back by the adapter and
     * by getSelectedPaths.
     */
    public class HiddenImageItem {
        public String path;
        public boolean selected = false;

        public HiddenImageItem(String path, boolean selected) {
            this.path = path;
            this.selected = selected;
        }
    }



}
