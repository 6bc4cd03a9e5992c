/*
 * Full-screen screen that searches device audio through MediaStore and lists the matches in a
 * RecyclerView. A CursorLoader with id 51 is the data source: onCreateLoader builds the query from
 * the SearchView text, and onLoadFinished rebuilds the shared songs list from the cursor.
 * AudioAdapter renders whatever songs holds at the time. The adapter and the listener classes of
 * this package read songs through the activity field, so replacing the reference is visible to all
 * of them. Tapping a row plays it through PlayerManager and closes the activity, and the more
 * button opens a menu for that row.
 */
package max.videoplayer.videoplayer.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.loader.content.CursorLoader;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoCircleImageView;

import model.SongInfo;

import androidx.appcompat.app.AppCompatActivity;

import player.PlayerManager;

import app.ads.DurationFormatter;

public class MaxVideoSearchMusicActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public RecyclerView recyclerView;
    public AudioAdapter adapter;
    /**
     * Search View
     */
    public SearchView searchView;

    /**
     * TextView for Empty Data List
     */
    public TextView emptyView;

    /**
     * This list is replaced, never mutated, each time a loader is created or finishes. Readers
     * must go through this field and not keep their own reference.
     */
    public ArrayList<SongInfo> songs = new ArrayList<>();

    /**
     * Shared request options for album art loads.
     */
    public final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Placeholder art request.
     */
    public RequestBuilder<Drawable> placeholderRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.max_hd_activity_search_music);

        // Glide.with on the application context ties this request to the application lifecycle
        // rather than to this activity.
        placeholderRequest = Glide.with(getApplicationContext()).load(R.drawable.ic_max_hd_bg_default_album_art).apply(options);
        /**
         * Find Reference
         */
        searchView = (SearchView) findViewById(R.id.searchview);
        recyclerView = findViewById(R.id.rv_search);
        emptyView = (TextView) findViewById(R.id.tv_empty_data);

        // The adapter must exist before initLoader runs, because onCreateLoader calls
        // notifyDataSetChanged on it.
        adapter = new AudioAdapter();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        searchView.setFocusable(true);
        // Expands the search field at once instead of showing only the search icon.
        searchView.setIconified(false);

        // Every keystroke restarts loader 51 with the current text, and submit returns false so the
        // SearchView applies its default handling. An empty text falls back to the unfiltered list
        // in onCreateLoader.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                Bundle bundle = new Bundle();
                // This key must match the one read in onCreateLoader.
                bundle.putString("searchKeywoed", newText);
                // restartLoader discards the loader of the previous text, so only results for the
                // latest text are delivered.
                LoaderManager.getInstance(MaxVideoSearchMusicActivity.this).restartLoader(51, bundle, MaxVideoSearchMusicActivity.this);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        /**
         * Enabled Loader For Audio Loading
         */

        LoaderManager.getInstance(this).initLoader(51, null, this);


    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Null arguments (the first load and the refresh after a delete) or empty text return
        // every external audio item, sorted by title in descending order.
        if (args == null || args.getString("searchKeywoed") == null || args.getString("searchKeywoed").equalsIgnoreCase("")) {
            // Emptying the list before the query runs clears old results from the screen until
            // onLoadFinished supplies new ones.
            songs = new ArrayList<>();
            adapter.notifyDataSetChanged();

            return new CursorLoader(getApplicationContext(),
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, null,
                    null, MediaStore.Audio.Media.TITLE + " DESC");
        }

        songs = new ArrayList<>();
        adapter.notifyDataSetChanged();

        // Each LIKE placeholder in the selection gets its own argument. The list must end with
        // three entries, in album, title, artist order.
        ArrayList<String> paramList = new ArrayList<String>();
        // Where clause
        String selection = "(" +
                MediaStore.Audio.Media.ALBUM
                + " LIKE ?)"
                + " OR " +
                "(" + MediaStore.Audio.Media.TITLE + " LIKE ?)"
                + " OR " +
                "(" + MediaStore.Audio.Media.ARTIST + " LIKE ?)";


        try {
            String searchString = args.getString("searchKeywoed");

            // This is always true here, because the guard above already returned for null or empty
            // text. For example, the text "love" gives "%love%" three times, which matches any
            // item whose album, title or artist contains "love".
            if (searchString != null && searchString.length() > 0) {
                // One argument for each LIKE placeholder
                paramList.add("%" + searchString + "%");
                paramList.add("%" + searchString + "%");
                paramList.add("%" + searchString + "%");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String[] selectionArgs = paramList.toArray(new String[paramList.size()]);

        return new CursorLoader(getApplicationContext(),
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, selection,
                selectionArgs, MediaStore.Audio.Media.TITLE + " DESC");
    }

    // Loader result: rebuild the song list from the cursor
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Loader 51 is the only one, and any other id leaves the list and views unchanged.
        switch (loader.getId()) {
            case 51:
                songs = new ArrayList<SongInfo>();
                try {
                    // On an empty cursor moveToFirst fails, but the do-while still runs once. The
                    // column reads then throw, the inner catch swallows the error and no song is
                    // added. A null cursor throws here and is caught by the outermost catch.
                    data.moveToFirst();
                    try {
                        do {
                            try {
                                // The long row id is narrowed to int. This value is later used for
                                // the album-art URI and the ringtone URI.
                                int id = (int) data.getLong(data
                                        .getColumnIndex(MediaStore.Audio.Media._ID));
                                int albumId = (int) data.getLong(data.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                String artist = data.getString(data.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                String title = data.getString(data.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                String filename = data.getString(data.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

                                String duration = data.getString(data.getColumnIndex(MediaStore.Audio.Media.DURATION));
                                String filePath = data.getString(data.getColumnIndex(MediaStore.Audio.Media.DATA));

                                SongInfo songsList = new SongInfo(id, albumId, artist, title, filePath, filename, duration);
                                songs.add(songsList);

                            } catch (Exception e) {
                                // A row that fails to read is skipped, and the loop moves on to
                                // the next row.
                                e.printStackTrace();
                            }

                        } while (data.moveToNext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                /**
                 * Notify RecyclerView Data Set Changed When List Update
                 */
                adapter.notifyDataSetChanged();

                /**
                 * Check Empty Data Views
                 */
                if (songs.size() == 0) {
                    // Shown when no rows matched, including the empty-cursor and null-cursor cases
                    // above.
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                break;
        }
    }

    // Loader reset: nothing to release
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Reads the activity's songs field on every call, so it always shows the latest loader result
     * without being given a new list.
     */
    public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Hosting activity
         */
        public final MaxVideoSearchMusicActivity activity = MaxVideoSearchMusicActivity.this;

        @Override
        public int getItemCount() {
            return songs.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_hd_adepter_audio_list, parent, false);

            return new AudioViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            AudioViewHolder holder = (AudioViewHolder) holder1;
            String duration = "";
            try {

                // A null duration also throws NumberFormatException here, which leaves duration
                // empty.
                long millisecond = Long.parseLong(songs.get(position).duration);
                duration = DurationFormatter.format(millisecond);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Example: a duration of 215000 ms shows its formatted value, then " | ", then the
            // artist. With no parsable duration only the artist is shown.
            holder.detailView.setText((!duration.isEmpty() ? duration + " | " : "")
                    + songs.get(position).artist);
            holder.titleView.setText(songs.get(position).title);

            String uri = "content://media/external/audio/media/" + songs.get(position).id + "/albumart";
            Glide.with(MaxVideoSearchMusicActivity.this)
                    .load(uri)
                    .thumbnail(placeholderRequest)
                    .into(holder.thumbnail);

            /**
             * Click Listener For Play Music
             */
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SongInfo song = songs.get(position);
                    if (song != null) {
                        // Tapping the song that is already loaded and not stopped toggles play and
                        // pause. Any other song starts the whole current result list from that
                        // song.
                        if (PlayerManager.getInstance().isCurrentSong(song) && !PlayerManager.getInstance().stopped) {
                            PlayerManager.getInstance().togglePlayPause(song);
                        } else {
                            PlayerManager.getInstance().playList(songs, song, 1, -1);
                        }
                    }
                    // The search screen closes after any tap, and playback continues in
                    // PlayerManager.
                    finish();
                }
            });

            // Each bind creates a new listener that carries this row's position into the popup
            // menu and its actions.
            holder.moreButton.setOnClickListener(new MoreButtonClickListener(this, holder, position));
        }

        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public MaxVideoCircleImageView thumbnail;
            public TextView titleView;
            public TextView detailView;
            public ImageView moreButton;

            public AudioViewHolder(View v) {
                super(v);

                thumbnail = v.findViewById(R.id.inflate_allsong_imgSongThumb);
                titleView = v.findViewById(R.id.inflate_allsong_textsongname);
                detailView = v.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                moreButton = v.findViewById(R.id.img_moreicon);
            }
        }

        /**
         * Writing the default ringtone needs system-settings write access. MenuItemClickListener
         * checks this on API 23 and above before calling. Example: id 42 becomes the external
         * audio content URI with "/42" appended.
         */
        public void setAsRingtone(SongInfo info, Activity activity) {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + info.id));
            Toast.makeText(getApplicationContext(), "Set ringtone sucessfully.", Toast.LENGTH_SHORT).show();
        }

    }

}
