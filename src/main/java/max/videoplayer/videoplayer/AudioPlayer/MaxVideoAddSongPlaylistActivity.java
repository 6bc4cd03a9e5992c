/*
 * Lets the user pick songs from the device's audio library and saves them into a playlist. A
 * loader queries MediaStore audio in the sort order returned by Application.getSortOrder, and
 * onLoadFinished copies each row into the songs list that SongAdapter shows. Tapping a row flips
 * that SongInfo's selected flag. The done button gathers the flagged songs and either adds them to
 * an existing playlist id taken from the intent, or first inserts a new PlayLists row and looks up
 * its id. The load must finish before anything can be selected.
 */
package max.videoplayer.videoplayer.AudioPlayer;

import android.view.WindowManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.loader.content.CursorLoader;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.DurationFormatter;

import model.SongInfo;

import java.util.ArrayList;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoCircleImageView;

import androidx.appcompat.app.AppCompatActivity;

import video.favorites.PlaylistDatabase;

public class MaxVideoAddSongPlaylistActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public RecyclerView songList;
    public SongAdapter adapter;
    public TextView emptyView;
    public TextView titleView;
    /**
     * Replaced as a whole by onLoadFinished, and read by the adapter by position; each SongInfo's
     * selected flag holds its checkbox state.
     */
    public ArrayList<SongInfo> songs = new ArrayList<>();
    /**
     * Integer.MIN_VALUE in override is the value Glide treats as the original size, so images are
     * not scaled down, and all cache strategies keep results on disk.
     */
    public final RequestOptions requestOptions =
            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Built once in onCreate and passed to each row's album-art load as its thumbnail, so the
     * default art shows while that load is in flight.
     */
    public RequestBuilder<Drawable> thumbRequest;
    /**
     * Both come from the launching intent; when existPlaylist is true, chosen songs go to
     * playlistId, otherwise a new playlist is made under the title text.
     */
    public boolean existPlaylist = false;
    public int playlistId = 0;
    public ImageView doneButton;
    public PlaylistDatabase playlistDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_hd_activity_add_song_playlist);
        songList = findViewById(R.id.rv_playlist);
        emptyView = findViewById(R.id.tv_empty_data);
        titleView = findViewById(R.id.tv_title);
        // The title text doubles as the new playlist's name in the done handler, so this extra
        // must be set for a new playlist.
        titleView.setText(getIntent().getStringExtra("playlistName"));
        existPlaylist = getIntent().getBooleanExtra("existPlaylist", false);
        playlistId = getIntent().getIntExtra("PlayListId", 0);

        thumbRequest =
                Glide.with(getApplicationContext())
                        .load(R.drawable.ic_max_hd_bg_default_album_art)
                        .apply(requestOptions);
        doneButton = findViewById(R.id.iv_done);
        playlistDb = new PlaylistDatabase(this);
        adapter = new SongAdapter();
        songList.setHasFixedSize(true);
        songList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        songList.setAdapter(adapter);
        // Loader id 50 must match the id that onCreateLoader and onLoadFinished check, or no
        // cursor is built or read.
        LoaderManager.getInstance(this).initLoader(50, null, this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<SongInfo> selectedList = adapter.getSelectedList();
                // With nothing selected, only a toast is shown and the activity stays open.
                if (selectedList.size() >= 1) {
                    if (existPlaylist) {
                        for (SongInfo info : selectedList) {
                            playlistDb.addSongToPlaylist(info, playlistId);
                        }
                        finish();
                    } else {
                        // Read back from the title view, so the name saved is the one from the
                        // intent extra.
                        String playlistName = titleView.getText().toString();
                        try {
                            ContentValues values = new ContentValues();
                            values.put("playlistname", playlistName);
                            // The stored count is the number selected at creation, e.g. 3 ticked
                            // songs give playlistaudiocount 3.
                            values.put("playlistaudiocount", selectedList.size());
                            try {
                                // Both try blocks only log, so a failed insert falls through to
                                // the lookup, which then finds no row and leaves playlistid at 0.
                                playlistDb.getWritableDatabase().insert("PlayLists", null, values);
                            } catch (Exception e) {
                                System.out.println("Database Error ==>>> " + e.getMessage());
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            System.out.println("Database Error ==>>> " + e.getMessage());
                            Log.e("XML:", e.toString());
                        }
                        // Look up the id of the playlist that was just inserted
                        int playlistid;
                        // The new row's id is found by its name; if several rows share the name,
                        // the first row the query returns is used.
                        Cursor cursor = null;
                        try {
                            cursor = playlistDb.getWritableDatabase().rawQuery(
                                    "Select * from PlayLists where playlistname = ?", new String[]{playlistName});
                            if (cursor != null && cursor.getCount() >= 1) {
                                cursor.moveToFirst();
                                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                                cursor.close();
                                playlistid = (int) id;
                            } else {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                playlistid = 0;
                            }
                        } catch (Exception e) {
                            System.out.println("Database Error ==>>> " + e.getMessage());
                            if (cursor != null) {
                                cursor.close();
                            }
                            e.printStackTrace();
                            playlistid = 0;
                        }
                        // An id of 0 marks a failed lookup, and in that case no songs are added
                        // but the activity still finishes.
                        if (playlistid != 0) {
                            for (int j = 0; j < selectedList.size(); j++) {
                                playlistDb.addSongToPlaylist(selectedList.get(j), playlistid);
                            }
                        }
                    }
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Song first!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.max_hd_adepter_audio_select, parent, false);
            return new SongViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final SongViewHolder viewHolder = (SongViewHolder) holder;
            String songDuration = "";
            try {
                // A null or non-numeric duration makes parseLong throw NumberFormatException,
                // which leaves songDuration empty.
                songDuration = DurationFormatter.formatDuration(Long.parseLong(songs.get(position).duration));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // If formatDuration returns D and the artist is A, the line reads "D | A"; with an
            // empty duration it reads just "A".
            songDuration = (songDuration.isEmpty() ? "" : songDuration + " | ") + songs.get(position).artist;
            viewHolder.artistDuration.setText(songDuration);
            viewHolder.songName.setText(songs.get(position).title);
            // The album-art URI is built from the song's MediaStore id.
            Glide.with(getApplicationContext())
                    .load("" + "content://media/external/audio/media/" + songs.get(position).id + "/albumart")
                    .thumbnail(MaxVideoAddSongPlaylistActivity.this.thumbRequest)
                    .into(viewHolder.thumbnail);

            // The icon is set from the stored flag on each bind, so a recycled row shows the state
            // of the song now bound, not the one it showed before.
            if (songs.get(position).selected) {
                viewHolder.checkBox.setImageResource(R.drawable.ic_max_hd_cb_select);
            } else {
                viewHolder.checkBox.setImageResource(R.drawable.ic_max_hd_cb_unselect);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the flag on the SongInfo itself and updates the icon in place, with
                    // no adapter notify.
                    if (songs.get(position).selected) {
                        songs.get(position).selected = false;
                        viewHolder.checkBox.setImageResource(R.drawable.ic_max_hd_cb_unselect);
                    } else {
                        songs.get(position).selected = true;
                        viewHolder.checkBox.setImageResource(R.drawable.ic_max_hd_cb_select);
                    }
                }
            });
        }

        /**
         * Returns the flagged songs in list order, which is the order they are added to the
         * playlist.
         */
        ArrayList<SongInfo> getSelectedList() {
            ArrayList<SongInfo> selectedList = new ArrayList<>();
            for (int i = 0; i < songs.size(); i++) {
                if (!songs.get(i).selected) continue;
                selectedList.add(songs.get(i));
            }
            return selectedList;
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public MaxVideoCircleImageView thumbnail;
            public TextView songName, artistDuration;
            public ImageView checkBox;

            public SongViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.inflate_allsong_imgSongThumb);
                songName = view.findViewById(R.id.inflate_allsong_textsongname);
                artistDuration = view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                checkBox = view.findViewById(R.id.img_moreicon);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Sort codes 0 to 5 pick title, date added or size, each descending then ascending; any
        // other code passes a null order, leaving the provider's default.
        if (id == 50) {
            switch (Application.getSortOrder(this)) {
                case 0:
                    return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE + " DESC");
                case 1:
                    return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE + " ASC");
                case 2:
                    return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
                case 3:
                    return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DATE_ADDED + " ASC");
                case 4:
                    return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.SIZE + " DESC");
                case 5:
                    return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.SIZE + " ASC");
                default:
                    return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            }
        }
        // Ids other than 50 get no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Cursor cursor2 = data;
        if (loader.getId() == 50) {
            songs = new ArrayList<>();
            // On an empty cursor moveToFirst fails, yet the do body still runs once; reading the
            // row throws, the inner catch skips it, moveToNext returns false, and songs stays
            // empty.
            cursor2.moveToFirst();
            try {
                do {
                    // A row that fails to read is skipped alone, so the rest of the cursor is
                    // still read.
                    try {
                        long thisId = cursor2.getLong(cursor2.getColumnIndex(MediaStore.Audio.Media._ID));
                        long albumId = cursor2.getLong(cursor2.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ID));
                        String thisArtist = cursor2.getString(cursor2.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        String thisTitle = cursor2.getString(cursor2.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String displayname = cursor2.getString(cursor2.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                        String duration = cursor2.getString(cursor2.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        String path = cursor2.getString(cursor2.getColumnIndex(MediaStore.Audio.Media.DATA));
                        SongInfo songInfo = new SongInfo((int) thisId, (int) albumId, thisArtist, thisTitle, path, displayname, duration);
                        songs.add(songInfo);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                } while (cursor2.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter reads the songs field directly, so the new list shows after this notify;
            // the empty view shows only when no row was read.
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(songs.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The cursor is only used inside onLoadFinished and its values are copied into songs, so no
     * cursor reference is held here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
