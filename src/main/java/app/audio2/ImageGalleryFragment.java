/*
 * Builds the image gallery tab. onCreateView creates the Images folder under
 * Application.appDirectory if it is missing, lists the folder into images and attaches an
 * ImageAdapter that reads that list on every bind and count. The holders open a viewer activity on
 * tap and share through a send chooser, and the delete button goes through DeleteClickListener and
 * DeleteClickListener's callback, which remove entries from the same list. As loader callbacks,
 * onCreateLoader queries MediaStore for paths under imageDir and onLoadFinished rebuilds images
 * from the cursor. imageDir is only set in onCreateView, so the loader has to be created after the
 * view.
 */
package app.audio2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationImageViewrActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;

/**
 * Shows the files directly inside the app's Images folder in a two-column staggered grid. The list
 * is first filled from a directory listing in onCreateView, and a MediaStore cursor in
 * onLoadFinished can replace it.
 */
public class ImageGalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    /**
     * Created in onCreateView; the delete callbacks reach it through DeleteClickListener to redraw
     * after an entry is removed.
     */
    public ImageAdapter adapter;
    /**
     * The one list read by the adapter, the viewer launch and the delete path. onLoadFinished
     * swaps in a new list, and because every reader goes through this field, they all see the new
     * list.
     */
    public ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Set in onCreateView and read by onCreateLoader and onLoadFinished, which would throw a
     * NullPointerException if they ran before the view was created.
     */
    public File imageDir;

    /**
     * Binds entries of images to grid cells. It holds no data of its own, so getItemCount and
     * onBindViewHolder always follow the fragment's current list.
     */
    public class ImageAdapter extends RecyclerView.Adapter {

        public class OneImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView deleteButton;
            public ImageView imageView;
            public ImageView playButton;
            public ImageView shareButton;
            public TextView positionView;
            public CardView cardView;

            public OneImageViewHolder(View itemView) {
                super(itemView);
                this.playButton = (ImageView) itemView.findViewById(R.id.iv_play_button);
                this.imageView = (ImageView) itemView.findViewById(R.id.dynamic_height_image_view);
                this.shareButton = (ImageView) itemView.findViewById(R.id.iv_share);
                this.deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
                this.positionView = (TextView) itemView.findViewById(R.id.item_position_view);
                this.cardView = (CardView) itemView.findViewById(R.id.cardview);
                // The grid item layout is shared with the video tab; image cells hide its play
                // button, and the video holder never touches it.
                this.playButton.setVisibility(View.GONE);
                // Each image cell is one third of the screen height: a 1920 px tall screen gives
                // 640 px. The cast requires the image view's layout params to be FrameLayout
                // params.
                int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels / 3;
                android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) this.imageView.getLayoutParams();
                params.height = screenHeight;
                this.imageView.setLayoutParams(params);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION is returned when the cell's item was removed or the data
                        // changed since the last layout, so the tap is ignored instead of indexing
                        // the list with -1.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent i = new Intent(ImageGalleryFragment.this.getActivity(), MaxVideoMyCreationImageViewrActivity.class);
                        // Collects every path in list order, so the index sent as position lines
                        // up with the list sent as imagepath.
                        ArrayList<String> imagePaths = new ArrayList<>();
                        for (int i2 = 0; i2 < ImageGalleryFragment.this.images.size(); i2++) {
                            imagePaths.add(ImageGalleryFragment.this.images.get(i2).path);
                        }

                        // This File is the tapped image itself; its parent gives the folder path
                        // sent as parentFIlepath.
                        File parentFolder = new File(ImageGalleryFragment.this.images.get(getAdapterPosition()).path);
                        String currentpath = parentFolder.getAbsolutePath();
                        String parentFolderPath = parentFolder.getParentFile().getAbsolutePath();
                        i.putExtra("imagepath", imagePaths);
                        i.putExtra("currentpath", currentpath);
                        i.putExtra("position", getAdapterPosition());
                        i.putExtra("parentFIlepath", parentFolderPath);
                        ImageGalleryFragment.this.startActivity(i);
                    }
                });
            }
        }

        public ImageAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int holderType) {
            return new OneImageViewHolder(LayoutInflater.from(ImageGalleryFragment.this.getActivity()).inflate(R.layout.max_hd_resizable_grid_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OneImageViewHolder imageHolder = (OneImageViewHolder) holder;
            final ImageItem item = ImageGalleryFragment.this.images.get(position);
            imageHolder.positionView.setText(item.name);
            // Glide loads straight from the stored path, so the item keeps no bitmap of its own.
            Glide.with(ImageGalleryFragment.this.getActivity()).load(item.path).into(imageHolder.imageView);
            imageHolder.shareButton.setOnClickListener(view -> {
                int i = Build.VERSION.SDK_INT;
                try {
                    Intent shareIntent;
                    if (i < 24) {
                        shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("image/*");
                        shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(ImageGalleryFragment.this.images.get(position).path)));
                        ImageGalleryFragment.this.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                        return;
                    }
                    // The authority string has to match a FileProvider declared in the manifest,
                    // and the file has to lie under one of its configured paths, or getUriForFile
                    // throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(ImageGalleryFragment.this.getActivity(), "max.videoplayer.videoplayer.fileProvider", new File(ImageGalleryFragment.this.images.get(position).path));
                    shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    ImageGalleryFragment.this.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
            // A new listener is made on every bind with that bind's position; the file path is
            // read from the list only when the button is clicked.
            imageHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return ImageGalleryFragment.this.images.size();
        }

        // Gives the separate listener classes access to the owning fragment.
        ImageGalleryFragment getFragment() {
            return ImageGalleryFragment.this;
        }
    }

    /**
     * One grid entry: the absolute path used for loading, sharing, viewing and deleting, and the
     * display name shown on the cell.
     */
    public class ImageItem {
        public String name;
        public String path;

        public ImageItem(String path, String name, int height, int width) {
            this.path = path;
            this.name = name;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder sb;
        String[] list;
        int i;
        File file;
        View view = inflater.inflate(R.layout.max_hd_fragment_mycreation_video, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        // Two spans laid out vertically (1 is StaggeredGridLayoutManager.VERTICAL). The adapter is
        // attached before any data is listed, so it starts out showing the empty list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        this.adapter = new ImageAdapter();
        recyclerView.setAdapter(this.adapter);
        // Resolved against Application.appDirectory each time the view is created, and the folder
        // is made if absent, so the listing below has a directory to read.
        this.imageDir = new File(Application.appDirectory, "Images");
        sb = new StringBuilder();
        sb.append("file2_lat  =======> ");
        sb.append(this.imageDir);
        System.out.println(sb.toString());
        if (!new File(Application.appDirectory, "Images").exists()) {
            new File(Application.appDirectory, "Images").mkdirs();
            new File(Application.appDirectory, "Images").mkdir();
        }
        // The pager rebuilds this view when the tab comes back, so the listing starts afresh.
        this.images.clear();
        try {
            // list() returns null when the folder can't be read; list.length then throws a
            // NullPointerException, which the outer catch prints, and images stays empty.
            list = this.imageDir.list();
            sb = new StringBuilder();
            sb.append("Size of array ====> ");
            sb.append(list.length);
            System.out.println(sb.toString());
            if (list.length > 0) {
                int i2 = 0;
                while (true) {
                    i = i2;
                    if (i >= list.length) {
                        break;
                    }
                    // Each name is rebuilt into a full path; the order is whatever File.list
                    // returns, which is not sorted.
                    file = new File(this.imageDir.getAbsolutePath() + "/" + list[i]);
                    if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(this.imageDir.getAbsolutePath())) {
                        try {
                            if (file.exists()) {
                                try {
                                    // The display name drops the last four characters, so
                                    // "sunset.jpg" becomes "sunset". A name shorter than four
                                    // characters makes substring throw, and this catch skips that
                                    // entry.
                                    this.images.add(new ImageItem(file.getAbsolutePath(), file.getName().substring(0, file.getName().length() - 4), 150, 200));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    i2 = i + 1;
                }
                this.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            // Failures go only to standard output; the view is still returned with whatever
            // entries were added before the exception.
            sb = new StringBuilder();
            sb.append("Ex   ====>  ");
            sb.append(ex.getMessage());
            System.out.println(sb.toString());
        }
        return view;
    }


    @Override
    public void onLoadFinished(Loader loader, Object result) {
        Cursor data = (Cursor) result;
        // Only loader id 2 is handled. Each row's _data path is kept only if its parent folder
        // equals imageDir, ignoring case, and the file still exists on disk.
        if (loader.getId() == 2) {
            // A new list replaces the old one instead of clearing it, so entries from the
            // directory listing are dropped and the rows come in the cursor's date_added order.
            this.images = new ArrayList<>();
            String imagePath = "";
            try {
                // On an empty cursor moveToFirst returns false, but the do block still runs once:
                // getString throws, the innermost catch swallows it, moveToNext returns false and
                // the list stays empty.
                data.moveToFirst();
                try {
                    do {
                        try {
                            imagePath = data.getString(data.getColumnIndexOrThrow("_data"));
                            File file = new File(imagePath);
                            // The LIKE filter also matches files in subfolders, such as
                            // .../Images/old/a.jpg; that file's parent, .../Images/old, is not
                            // imageDir, so this check drops it.
                            if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(this.imageDir.getAbsolutePath())) {
                                try {
                                    if (file.exists()) {
                                        try {
                                            // The width and height columns are present because the
                                            // loader's projection is null; a row missing either
                                            // one throws here and is skipped.
                                            int width = data.getInt(data.getColumnIndexOrThrow("width"));
                                            int height = data.getInt(data.getColumnIndexOrThrow("height"));
                                            images.add(new ImageItem(file.getAbsolutePath(), file.getName().substring(0, file.getName().length() - 4), height, width));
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
                    } while (data.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the loop even if some rows failed, so the grid redraws with whatever
                // was collected.
                this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Selects external images whose _data contains imageDir anywhere, newest first. The null
        // projection returns every column, including the width and height that onLoadFinished
        // reads. The id and bundle arguments are ignored.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "(_data LIKE ?)", new String[]{"%" + this.imageDir.getAbsolutePath() + "%"}, "date_added DESC");
    }


}
