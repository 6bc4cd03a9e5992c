/*
 * Builds the video gallery tab. onCreateView makes sure the Videos folder exists under
 * Application.appDirectory, fills videos from a listing of that folder and attaches a VideoAdapter
 * that reads the list on every bind and count. A tap on a cell runs the player hook and an ad and
 * then starts the zoomable player with the tapped path and the full path list. Share sends the
 * file through a chooser, and delete goes through VideoDeleteClickListener and its callback, which
 * edit the same list. onCreateLoader and onLoadFinished rebuild videos from MediaStore and depend
 * on videoDir, which is set only once the view has been created.
 */
package app.audio2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import player.AdDisplayHelper;
import player.PlayerManager;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

/**
 * Shows the files directly inside the app's Videos folder in a two-column staggered grid. The list
 * is first filled from a directory listing in onCreateView, and a MediaStore cursor in
 * onLoadFinished can replace it.
 */
public class VideoGalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    /**
     * Assigned in onCreateView; the delete callbacks use it to redraw after an entry is removed.
     */
    public VideoAdapter adapter;
    /**
     * Shared by the adapter, the tap handler and the delete path; onLoadFinished replaces the
     * whole list, and every reader goes through this field, so the replacement is seen everywhere.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Null until onCreateView runs; onCreateLoader and onLoadFinished dereference it.
     */
    public File videoDir;

    /**
     * Reads videos directly for every count and bind, so any change to the list only needs a
     * notify to show.
     */
    public class VideoAdapter extends RecyclerView.Adapter {

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public ImageView deleteButton;
            public TextView positionView;
            public ImageView shareButton;
            public ImageView thumbnail;

            public VideoViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.dynamic_height_image_view);
                this.shareButton = (ImageView) itemView.findViewById(R.id.iv_share);
                this.deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
                this.positionView = (TextView) itemView.findViewById(R.id.item_position_view);
                this.cardView = (CardView) itemView.findViewById(R.id.cardview);
                // Thumbnails take one third of the screen height: 2400 px tall gives 800 px. The
                // cast requires FrameLayout layout params on the thumbnail view.
                int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels / 3;
                android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) this.thumbnail.getLayoutParams();
                params.height = screenHeight;
                this.thumbnail.setLayoutParams(params);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A cell whose item was removed or changed since the last layout reports
                        // NO_POSITION, and the tap is dropped instead of reading index -1.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        FragmentActivity mContext = VideoGalleryFragment.this.getActivity();
                        // The item-click hook and the default ad run on every tap with a valid
                        // position, before the player activity is started.
                        PlayerManager.onItemClick();
                        AdDisplayHelper.show(mContext, AdDisplayHelper.defaultAd);
                        // Paths are collected in grid order, so the adapter position indexes this
                        // list the same way it indexes videos.
                        ArrayList<String> Item_Path_list = new ArrayList<>();
                        for (int i = 0; i < VideoGalleryFragment.this.videos.size(); i++) {
                            Item_Path_list.add(VideoGalleryFragment.this.videos.get(i).path);
                        }
                        // Looks up the clicked item; the File itself is not used.
                        new File(VideoGalleryFragment.this.videos.get(getAdapterPosition()).path);
                        try {
                            Intent intent = new Intent(VideoGalleryFragment.this.getActivity(), MaxVideoZoomablePlayerScreenActivity2.class);
                            // The position is read again here; "path" is the tapped video and
                            // "list" carries every path in the folder.
                            intent.putExtra("path", Item_Path_list.get(VideoViewHolder.this.getAdapterPosition()));
                            intent.putExtra("list", Item_Path_list);
                            VideoGalleryFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Tag", "Ex--" + e.getMessage());
                        }
                    }
                });

            }

        }

        public VideoAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(VideoGalleryFragment.this.getActivity()).inflate(R.layout.max_hd_resizable_grid_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoViewHolder holder2 = (VideoViewHolder) holder;
            VideoItem item = VideoGalleryFragment.this.videos.get(position);
            holder2.positionView.setText(item.name);
            // Glide is given the video file path and renders a still frame from it as the
            // thumbnail.
            Glide.with(VideoGalleryFragment.this.getActivity()).load(item.path).into(holder2.thumbnail);
            holder2.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = Build.VERSION.SDK_INT;
                    try {
                        Intent shareIntent;
                        if (i < 24) {
                            shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("video/*");
                            shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(VideoGalleryFragment.this.videos.get(position).path)));
                            VideoGalleryFragment.this.startActivity(Intent.createChooser(shareIntent, "Share Video using"));
                            return;
                        }
                        // The authority has to match the FileProvider declared in the manifest and
                        // cover the file's folder, or getUriForFile throws
                        // IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(VideoGalleryFragment.this.getActivity(), "max.videoplayer.videoplayer.fileProvider", new File(VideoGalleryFragment.this.videos.get(position).path));
                        shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("video/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra("android.intent.extra.STREAM", uri);
                        VideoGalleryFragment.this.startActivity(Intent.createChooser(shareIntent, "Share Video using"));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The listener keeps this bind's position; the file itself is looked up in videos only
            // when delete is clicked.
            holder2.deleteButton.setOnClickListener(new VideoDeleteClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return VideoGalleryFragment.this.videos.size();
        }

        // Gives the separate listener classes access to the owning fragment.
        VideoGalleryFragment getFragment() {
            return VideoGalleryFragment.this;
        }
    }

    /**
     * One video entry: the absolute path used for thumbnails, sharing, playback and deletion, and
     * the name shown on the cell.
     */
    public class VideoItem {
        public String name;
        public String path;

        public VideoItem(String path, String name, int height, int width) {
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
        // Two vertical spans, where 1 is StaggeredGridLayoutManager.VERTICAL; the grid item layout
        // is the same one the image tab uses.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        this.adapter = new VideoAdapter();
        recyclerView.setAdapter(this.adapter);
        // Resolved on every view creation and created if missing, so the list() call below
        // normally has a directory to read.
        this.videoDir = new File(Application.appDirectory, "Videos");


        if (!new File(Application.appDirectory, "Videos").exists()) {
            new File(Application.appDirectory, "Videos").mkdirs();
            new File(Application.appDirectory, "Videos").mkdir();
        }
        // The pager rebuilds this view when the tab comes back, so the listing starts afresh.
        this.videos.clear();
        try {
            // A null result from list(), for an unreadable folder, throws a NullPointerException
            // at list.length; the outer catch prints it and videos stays empty.
            list = this.videoDir.list();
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
                    // Entries are rebuilt into full paths in File.list order, which has no
                    // guaranteed sort, unlike the loader's newest-first order.
                    file = new File(this.videoDir.getAbsolutePath() + "/" + list[i]);
                    if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(this.videoDir.getAbsolutePath())) {
                        try {
                            if (file.exists()) {
                                try {
                                    // Dropping the last four characters strips a dot and a
                                    // three-letter extension, so "trip.mp4" shows as "trip". Names
                                    // shorter than four characters throw, and this catch skips
                                    // them.
                                    this.videos.add(new VideoItem(file.getAbsolutePath(), file.getName().substring(0, file.getName().length() - 4), 150, 200));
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
            // Errors are only printed to standard output; the view is still returned, holding
            // whatever was listed before the failure.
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
        // Only loader id 1 is handled. Rows are kept when their parent folder matches videoDir,
        // ignoring case, and the file still exists.
        if (loader.getId() == 1) {
            String videoPath = "";
            // Replaces the list built by onCreateView instead of clearing it, so the grid ends up
            // in the cursor's date_added order.
            this.videos = new ArrayList<>();
            try {
                // On an empty cursor the do block still runs once: getString throws, the inner
                // catch swallows it, moveToNext returns false and videos stays empty.
                data.moveToFirst();
                try {
                    do {
                        try {
                            videoPath = data.getString(data.getColumnIndexOrThrow("_data"));
                            File file = new File(videoPath);
                            // Needed because the LIKE filter also returns files in subfolders; a
                            // file in .../Videos/old has the parent .../Videos/old, which does not
                            // match, so it is skipped.
                            if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(this.videoDir.getAbsolutePath())) {
                                try {
                                    if (file.exists()) {
                                        try {
                                            // These columns come from the null projection; a row
                                            // without them throws, and only that row is skipped.
                                            int width = data.getInt(data.getColumnIndexOrThrow("width"));
                                            int height = data.getInt(data.getColumnIndexOrThrow("height"));
                                            videos.add(new VideoItem(file.getAbsolutePath(), file.getName().substring(0, file.getName().length() - 4), height, width));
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
                // Called after the loop even when individual rows failed, so the grid shows
                // whatever rows were collected.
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
        // Matches external videos whose _data contains videoDir anywhere, newest first by
        // date_added. The null projection returns all columns, which onLoadFinished relies on; the
        // id and bundle are ignored.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "(_data LIKE ?)", new String[]{"%" + this.videoDir.getAbsolutePath() + "%"}, "date_added DESC");
    }
}
