/*
 * Lets the user tick songs from the device's audio library and saves them into a playlist kept in
 * the app's own database. onCreate reads the playlist name, an existing-playlist flag and a
 * playlist id from the intent, sets up the list and calls j1.a.b(this).c with id 50, the id that
 * onCreateLoader and i answer to. onCreateLoader builds the audio query in the stored sort order,
 * and i turns the returned rows into the songs list that SongAdapter shows. Ticks live in each
 * SongInfo's selected flag, and the done button gathers them through getSelectedSongs. For a new
 * playlist it inserts a PlayLists row, finds that row's id by name, then adds each song.
 */
package max.music.videoplayer.AudioPlayer;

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

import e4.f_2;

import gd.SongInfo;

import i3.h_2;

import java.util.ArrayList;
import java.util.Iterator;

import kd.ClickAnimator;

import max.music.videoplayer.Application;
import max.music.videoplayer.Utils.CircleImageView;
import max.videoplayer.videoplayer.R;

import n.j_2;

import o3.k_2;

public class AddSongPlaylistActivity extends j_2 implements j1.a.a_2 {

    /**
     * Shared by the activity and SongAdapter; it is replaced as a whole on each load, and each
     * element's selected flag is the only record of a tick.
     */
    public ArrayList<SongInfo> songs = new ArrayList<>();
    public ImageView doneButton;
    public dc.DatabaseHelper dbHelper;
    public TextView emptyView;
    public final f_2 options = new f_2().d(k_2.a_4).h(Integer.MIN_VALUE, Integer.MIN_VALUE).e();
    public RecyclerView playlistView;
    public TextView titleView;

    /**
     * Both come from the intent: when existingPlaylist is true the songs go straight into
     * playlistId, otherwise this field is not used and a new playlist row is created on done.
     */
    public boolean existingPlaylist = false;
    public int playlistId = 0;
    public SongAdapter adapter;
    public h_2<Drawable> artRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_song_playlist);
        playlistView = findViewById(R.id.rv_playlist);
        emptyView = findViewById(R.id.tv_empty_data);
        titleView = findViewById(R.id.tv_title);
        // The title text doubles as the new playlist's name, read back from this view when done is
        // pressed.
        titleView.setText(getIntent().getStringExtra("playlistName"));
        existingPlaylist = getIntent().getBooleanExtra("existPlaylist", false);
        playlistId = getIntent().getIntExtra("PlayListId", 0);
        // Built once here and handed to every row's image request in onBindViewHolder, rather than
        // rebuilt per row.
        artRequest = i3.b.e(getApplicationContext())
                .j(R.drawable.bg_default_album_art)
                .a(options);
        doneButton = (ImageView) findViewById(R.id.iv_done);
        dbHelper = new dc.DatabaseHelper(this);
        adapter = new SongAdapter();
        playlistView.setHasFixedSize(true);
        playlistView.setLayoutManager(new LinearLayoutManager(AddSongPlaylistActivity.this.getApplicationContext()));
        playlistView.setAdapter(adapter);
        j1.a.b(this).c(50, null, this);
        doneButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {


                ArrayList<SongInfo> selectedSongs = adapter.getSelectedSongs();
                // With nothing ticked a toast is shown and the activity stays open, so nothing is
                // written.
                if (selectedSongs.size() >= 1) {
                    // An existing playlist only gets song rows added; no PlayLists row is inserted
                    // or updated.
                    if (existingPlaylist) {
                        Iterator it = selectedSongs.iterator();
                        while (it.hasNext()) {
                            SongInfo data = (SongInfo) it.next();
                            dbHelper.addSongToPlaylist(data, playlistId);
                        }
                        finish();
                    } else {
                        final String name = titleView.getText().toString();
                        try {
                            ContentValues values = new ContentValues();
                            values.put("playlistname", name);
                            // The stored audio count is the number ticked at creation, e.g. 3
                            // ticked songs store 3.
                            values.put("playlistaudiocount", Integer.valueOf(selectedSongs.size()));
                            try {
                                // A failed insert is only printed; the lookup below still runs,
                                // and if no row with this name exists the id stays 0 and no songs
                                // are added.
                                dbHelper.getWritableDatabase().insert("PlayLists", null, values);
                            } catch (Exception e) {
                                System.out.println("Database Error ==>>> " + e.getMessage());
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            System.out.println("Database Error ==>>> " + e.getMessage());
                            Log.e("XML:", e.toString());
                        }
                        Cursor cursor = null;
                        // This local shadows the field, so the new playlist's id is never stored
                        // on the activity.
                        int playlistId = 0;
                        try {
                            // The match is by name only: if several playlists share the name, the
                            // first row the query returns supplies the id.
                            String selectQuery = "Select * from PlayLists where playlistname = ?";

                            cursor = dbHelper.getWritableDatabase().rawQuery(selectQuery, new String[]{name});
                            if (cursor != null && cursor.getCount() >= 1) {
                                cursor.moveToFirst();
                                int m = cursor.getColumnIndex("_id");
                                long id = cursor.getLong(m);
                                cursor.close();
                                playlistId = (int) id;
                            } else if (cursor != null)
                                cursor.close();
                        } catch (Exception e) {
                            System.out.println("Database Error ==>>> " + e.getMessage());
                            if (cursor != null)
                                cursor.close();
                            e.printStackTrace();
                            playlistId = 0;
                        }
                        // Zero means the lookup found no row or threw, so songs are added only
                        // after a successful lookup.
                        if (playlistId != 0) {
                            for (int i = 0; i < selectedSongs.size(); i++) {
                                SongInfo data = selectedSongs.get(i);
                                dbHelper.addSongToPlaylist(data, playlistId);
                            }
                        }
                    }
                    // Reached after either branch, so the screen closes whenever at least one song
                    // was ticked.
                    finish();

                } else
                    Toast.makeText(getApplicationContext(), "Please Select Song Frist!", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public k1.c<Cursor> onCreateLoader(int id, Bundle args) {
        k1.c<Cursor> loader;
        // Any id other than 50 gets no loader.
        if (id != 50) {
            loader = null;
        } else {
            // The stored sort preference selects the MediaStore ordering
            switch (Application.getSortOrder(AddSongPlaylistActivity.this)) {
                case 0:
                    loader = new k1.b(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title DESC");
                    break;
                case 1:
                    loader = new k1.b(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title ASC");
                    break;
                case 2:
                    loader = new k1.b(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added DESC");
                    break;
                case 3:
                    loader = new k1.b(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added ASC");
                    break;
                case 4:
                    loader = new k1.b(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "_size DESC");
                    break;
                case 5:
                    loader = new k1.b(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "_size ASC");
                    break;
                default:
                    // A sort value outside 0 to 5 passes a null order, leaving the row order to
                    // the media provider.
                    loader = new k1.b(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                    break;
            }
        }
        return loader;
    }

    @Override
    public void m(k1.c loader) {

    }

    @Override
    public void i(k1.c loader, Object data) {
        Cursor cursor = (Cursor) data;
        // Rows are read only when loader.a_4 equals 50, the same number passed in onCreate.
        if (loader.a_4 == 50) {
            // A fresh list replaces the old one, so every earlier tick is dropped on reload.
            songs = new ArrayList();
            cursor.moveToFirst();
            try {
                // The inner try skips a single bad row and keeps reading; the outer try ends the
                // whole loop if moving the cursor throws.
                do {
                    try {
                        // Media ids are read as long and narrowed to int before going into
                        // SongInfo.
                        int id = (int) cursor.getLong(cursor.getColumnIndex("_id"));
                        int albumId = (int) cursor.getLong(cursor.getColumnIndex("album_id"));
                        String artist = cursor.getString(cursor.getColumnIndex("artist"));
                        String name = cursor.getString(cursor.getColumnIndex("title"));
                        String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                        String duration = cursor.getString(cursor.getColumnIndex("duration"));
                        String path = cursor.getString(cursor.getColumnIndex("_data"));
                        SongInfo audio = new SongInfo(id, albumId, artist, name, path, displayName, duration);
                        songs.add(audio);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            adapter.notifyDataSetChanged();
            TextView textView2 = emptyView;
            // The visibility becomes 0 only when no row produced a song; otherwise it is 8.
            int visibility = 8;
            if (songs.size() == 0) {
                visibility = 0;
            }
            textView2.setVisibility(visibility);
        }
    }

    /**
     * Reads the activity's songs field directly, so a new list from the loader shows up once
     * notifyDataSetChanged runs.
     */
    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_audio_select, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder Vh, int position) {
            SongViewHolder songViewHolder = (SongViewHolder) Vh;
            String duration = "";
            try {
                // Long.parseLong throws NumberFormatException on a null or non-numeric duration;
                // the text then stays empty and the row shows only the artist.
                duration = ClickAnimator.formatDuration(Long.parseLong(songs.get(position).duration));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // With duration text D and artist A the line reads "D | A"; when parsing failed it is
            // just "A".
            songViewHolder.durationView.setText((!duration.isEmpty() ? duration + " | " : "") + songs.get(position).artist);
            songViewHolder.nameView.setText(songs.get(position).title);


            String artUrl = "content://media/external/audio/media/" +
                    songs.get(position).id + "/albumart";
            i3.b.e(AddSongPlaylistActivity.this.getApplicationContext())
                    .k(artUrl)
                    .A(artRequest).x(songViewHolder.thumbView);

            // Row views are reused, so the icon must be set from the flag on every bind, not only
            // on click.
            if (songs.get(position).selected) {
                songViewHolder.moreIconView.setImageResource(R.drawable.ic_cb_select);
            } else {
                songViewHolder.moreIconView.setImageResource(R.drawable.ic_cb_unselect);
            }

            // A click flips the flag and updates this row's icon in place without notifying the
            // adapter.
            songViewHolder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (songs.get(position).selected) {
                        songs.get(position).selected = false;
                        songViewHolder.moreIconView.setImageResource(R.drawable.ic_cb_unselect);
                    } else {
                        songs.get(position).selected = true;
                        songViewHolder.moreIconView.setImageResource(R.drawable.ic_cb_select);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        /**
         * Builds a new list on each call, keeping the songs' display order.
         */
        public ArrayList<SongInfo> getSelectedSongs() {
            ArrayList<SongInfo> selected = new ArrayList<>();
            for (int i = 0; i < songs.size(); i++) {
                if (songs.get(i).selected) {
                    selected.add(songs.get(i));
                }
            }
            return selected;
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public CircleImageView thumbView;
            public TextView durationView;
            public TextView nameView;
            public ImageView moreIconView;

            public SongViewHolder(View itemView) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                nameView = itemView.findViewById(R.id.inflate_allsong_textsongname);
                durationView = itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                moreIconView = (ImageView) itemView.findViewById(R.id.img_moreicon);
            }
        }
    }
}
