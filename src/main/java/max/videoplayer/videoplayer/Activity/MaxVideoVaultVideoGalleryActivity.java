/*
 * Asks the media store for all external videos through a loader, keeps their file paths in videos,
 * and shows them in a grid. onCreate starts loader 11, and onCreateLoader returns a CursorLoader
 * for the video table. onLoadFinished copies the "_data" column into videos and tells the adapter
 * to redraw. The adapter reads videos by position and flips each item's selected flag on tap, and
 * the hide button later reads those flags to build its move list. The videos list is the only
 * state shared between the loader callback, the adapter and the button.
 */
package max.videoplayer.videoplayer.Activity;

import android.view.WindowManager;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import max.videoplayer.videoplayer.R;

import app.util.ViewUtils;

/**
 * Lists device videos from the media store in a three-column grid. Taps toggle selection, and the
 * hide button moves the selected files into a folder picked in FolderPickerDialog2 and then
 * closes.
 */
public class MaxVideoVaultVideoGalleryActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {
    public ImageView backButton;
    public ImageView hideButton;
    public RecyclerView galleryView;
    public GalleryAdapter adapter;
    public TextView titleText;
    /**
     * Replaced on each load, so selections made before a reload are lost and every item starts
     * unselected.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();

    @Override
    public void onLoadFinished(Loader loader, Object data) {

        Cursor cursor = (Cursor) data;
        // Only loader 11 is started, in onCreate; other ids are ignored here.
        if (loader.getId() == 11) {
            try {
                // The "_data" column holds the absolute file path that is later used for
                // thumbnails and moves.
                int dataColumn = cursor.getColumnIndexOrThrow("_data");
                videos = new ArrayList<>();
                // On an empty cursor moveToFirst returns false, but the do-while still reads once.
                // That getString throws, is caught, and videos stays empty. A null cursor throws
                // at getColumnIndexOrThrow and is caught by the outer block.
                cursor.moveToFirst();
                do {

                    try {
                        String path = cursor.getString(dataColumn);
                        videos.add(new VideoItem(path, false));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A full refresh, because the whole list was rebuilt.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_hd_activity_vault_image_gallery);
        galleryView = (RecyclerView) findViewById(R.id.rv_gallery);
        titleText = (TextView) findViewById(R.id.tv_title);
        hideButton = (ImageView) findViewById(R.id.iv_hide);
        backButton = (ImageView) findViewById(R.id.iv_back);
        adapter = new GalleryAdapter();
        this.galleryView.setHasFixedSize(true);
        galleryView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        this.galleryView.setAdapter(this.adapter);

        // Creates the hidden ".max.videoplayer.videoplayer/.Videos" folders under external storage
        // if they are missing; mkdirs also creates any missing parents.
        File dir = new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer");
        if (!dir.exists()) {
            dir.mkdirs();
            dir.mkdir();
        }
        File htmlDir = new File(dir, ".Videos");
        if (!htmlDir.exists()) {
            htmlDir.mkdirs();
            htmlDir.mkdir();
        }

        // Id 11 must match the checks in onCreateLoader and onLoadFinished, or the grid is never
        // filled.
        LoaderManager.getInstance(this).initLoader(11, null, this);
        this.hideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryAdapter galleryAdapter = adapter;
                if (galleryAdapter == null) {
                    throw null;
                }
                final ArrayList<String> list = new ArrayList<>();
                // Collects the selected paths in grid order, which is newest first.
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).selected) {
                        list.add(videos.get(i).path);
                    }
                }
                // An empty selection only shows a toast, and no picker is opened.
                if (list.size() == 0) {
                    Toast.makeText(MaxVideoVaultVideoGalleryActivity.this.getApplicationContext(), "max selection is empty!", Toast.LENGTH_SHORT).show();
                } else {
                    FolderPickerDialog2 folderPickerDialog = new FolderPickerDialog2(new FolderPickerDialog2.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String folderPath, int position) {
                            File targetDir = new File(folderPath);
                            boolean moveFailed = false;

                            for (int i = 0; i < list.size(); i++) {
                                File img = new File(list.get(i));
                                // Files are moved only when the picked path is a directory. The
                                // activity closes afterwards unless a move failed.
                                if (targetDir.isDirectory()) {
                                    // A file is left in place when the target already holds a file
                                    // with the same name. It is also left in place when renameTo
                                    // fails, for example across filesystems. Either case sets
                                    // moveFailed but does not stop the loop, so the remaining
                                    // files are still tried.
                                    if (new File(targetDir, img.getName()).exists() || !img.renameTo(new File(targetDir, img.getName()))) {
                                        moveFailed = true;
                                    }
                                    MediaScannerConnection.scanFile(MaxVideoVaultVideoGalleryActivity.this.getApplicationContext(), new String[]{img.getAbsolutePath()}, new String[]{"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                                }

                            }
                            // On any failure the activity stays open after the toast; it closes
                            // only when every file moved.
                            if (moveFailed) {
                                Toast.makeText(MaxVideoVaultVideoGalleryActivity.this.getApplicationContext(), "Some videos could not be hidden", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            if (!moveFailed) {
                                finish();
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    // The picker receives a "type" argument of 1 and cannot be cancelled by
                    // touching outside it.
                    bundle.putInt("type", 1);
                    folderPickerDialog.setArguments(bundle);
                    folderPickerDialog.setCancelable(false);
                    folderPickerDialog.show(MaxVideoVaultVideoGalleryActivity.this.getSupportFragmentManager(), "");
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MaxVideoVaultVideoGalleryActivity.this.finish();
            }
        });
    }

    /**
     * Pairs a path with its selection flag. Selection lives in the list, not in the views, so it
     * survives view recycling.
     */
    public class VideoItem {
        public String path;
        public boolean selected = false;

        public VideoItem(String p, boolean s) {
            path = p;
            selected = s;
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 11) {
            // A null projection returns all columns, and the rows are sorted newest first by
            // date_added. Any other id returns null.
            return new CursorLoader(getApplicationContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added DESC");
        }
        return null;
    }

    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class GalleryViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public ImageView selectHover;
            public ImageView selectIcon;
            public ImageView thumbImage;
            public ImageView videoThumb;

            public GalleryViewHolder(View view) {
                super(view);
                thumbImage = (ImageView) view.findViewById(R.id.iv_image);
                selectIcon = (ImageView) view.findViewById(R.id.iv_select);
                selectHover = (ImageView) view.findViewById(R.id.iv_select_hover);
                videoThumb = (ImageView) view.findViewById(R.id.iv_videothumb);
                cardView = (CardView) view.findViewById(R.id.cardview);

            }
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GalleryViewHolder(ViewUtils.inflate(parent, R.layout.max_hd_adepter_image_list_vault, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
            // Glide loads the thumbnail straight from the video file path, and the video badge is
            // shown on every cell.
            Glide.with(MaxVideoVaultVideoGalleryActivity.this.getApplicationContext()).load(videos.get(position).path).into(galleryViewHolder.thumbImage);
            galleryViewHolder.videoThumb.setVisibility(View.VISIBLE);

            // A recycled view may hold the previous item's state, so both selected and unselected
            // looks are set from the item on every bind.
            if (videos.get(position).selected) {
                galleryViewHolder.selectIcon.setImageResource(R.drawable.ic_max_hd_selected1);
                galleryViewHolder.selectHover.setVisibility(View.VISIBLE);
            } else {
                galleryViewHolder.selectIcon.setImageResource(R.drawable.ic_max_hd_unselect);
                galleryViewHolder.selectHover.setVisibility(View.GONE);
            }
            galleryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String selectCount;
                    // The tapped cell is updated directly, without notifyItemChanged, and the flag
                    // in videos is the value the hide button reads.
                    if (videos.get(position).selected) {
                        videos.get(position).selected = false;
                        galleryViewHolder.selectIcon.setImageResource(R.drawable.ic_max_hd_unselect);
                        galleryViewHolder.selectHover.setVisibility(View.GONE);
                    } else {
                        videos.get(position).selected = true;
                        galleryViewHolder.selectIcon.setImageResource(R.drawable.ic_max_hd_selected1);
                        galleryViewHolder.selectHover.setVisibility(View.VISIBLE);
                    }
                    // Recounts every item on each tap rather than keeping a running total.
                    // Example: with two flags set, the title becomes "Selected videos (2)", and
                    // with none set it returns to "Gallery".
                    int selectCount2 = 0;
                    for (int count = 0; count < outer().videos.size(); count++) {
                        if (outer().videos.get(count).selected) {
                            selectCount2++;
                        }
                    }
                    TextView textView = outer().titleText;
                    if (selectCount2 == 0) {
                        selectCount = "Gallery";
                    } else {
                        selectCount = "Selected videos (" + selectCount2 + ")";
                    }
                    textView.setText(selectCount);
                }
            });
        }

        /**
         * Returns the enclosing activity, so the click listener reads the same videos list and
         * title view that the activity holds.
         */
        private MaxVideoVaultVideoGalleryActivity outer() {
            return MaxVideoVaultVideoGalleryActivity.this;
        }
    }
}
