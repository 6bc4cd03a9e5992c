/*
 * Shows the user's playlists in one list and, after a playlist is tapped, that playlist's songs in
 * a second list, both read from a PlaylistDatabase. The public fields are shared state: the
 * adapters read playlists and songs directly, and the popup-menu and dialog listeners in this
 * package reach back through adapter.fragment to change the database, swap those lists and call
 * loadPlaylists or loadSongs to refresh. onCreateView must run before onResume and the loaders,
 * since it creates the database helper and the adapters they use. Creating a playlist goes through
 * a name dialog, an interstitial ad when one is ready, and then the add-songs screen.
 */
package app.audio2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.DurationFormatter;
import app.dialogs.RenamePlaylistDialog;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.AudioPlayer.MaxVideoAddSongPlaylistActivity;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoCircleImageView;
import model.PlaylistItem;
import model.SongInfo;
import player.PlayerManager;
import app.util.ViewUtils;
import video.favorites.PlaylistDatabase;

public class PlaylistFragment extends Fragment {
    public TextView emptyPlaylistsText;
    public TextView emptySongsText;
    public TextView emptyHintText;
    public RecyclerView playlistRecycler;
    public RecyclerView songRecycler;
    public RelativeLayout rootLayout;
    public RelativeLayout songsLayout;
    public PlaylistDatabase databaseHelper;
    public PlaylistAdapter playlistAdapter;
    public SongAdapter songAdapter;

    /**
     * Replaced, not cleared, on each reload; the adapters read this field at bind time, so they
     * see whichever list was assigned last.
     */
    public ArrayList<PlaylistItem> playlists = new ArrayList<>();
    /**
     * Songs of the selected playlist, also replaced by the playlist menu's play action and handed
     * whole to the player when a song row is tapped.
     */
    public ArrayList<SongInfo> songs = new ArrayList<>();

    /**
     * Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so images load at their own size rather
     * than the view's, and both source data and decoded images are disk-cached.
     */
    public final RequestOptions albumArtOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Default album art request, shown as the thumbnail while each song's own art loads.
     */
    public RequestBuilder<Drawable> albumArtRequest;
    /**
     * 0 until a playlist row is tapped, so the first onResume loads songs for id 0.
     */
    public int selectedPlaylistId = 0;
    public String selectedPlaylistName = "";

    public ImageView addSongButton;
    public ImageView createPlaylistButton;
    /**
     * Set to true by the remove-song listener after it deletes a playlist entry.
     */
    public boolean songsChanged=false;

    @Override // Fragment
    public void onResume() {
        super.onResume();
        loadPlaylists();
        loadSongs(selectedPlaylistId);
    }

    @Override // Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.max_hd_fragment_audio, container, false);
        playlistRecycler = view.findViewById(R.id.rv_music);
        songRecycler = view.findViewById(R.id.rv_music_list);
        songsLayout = view.findViewById(R.id.rl_fragment);
        rootLayout = view.findViewById(R.id.rl_rootfragment);
        emptyPlaylistsText = view.findViewById(R.id.tv_empty_data);
        emptySongsText = view.findViewById(R.id.tv_empty_data1);
        emptyHintText = view.findViewById(R.id.tv_empty_data2);
        addSongButton = view.findViewById(R.id.iv_add_audios);
        createPlaylistButton = view.findViewById(R.id.iv_createPlaylist);

        // Created here, so loadPlaylists, loadSongs and every listener that reaches databaseHelper
        // need onCreateView to have run.
        databaseHelper = new PlaylistDatabase(getActivity());
        albumArtRequest = Glide.with(getActivity()).load(R.drawable.ic_max_hd_bg_default_album_art).apply(albumArtOptions);
        emptyPlaylistsText.setText("No Playlists");
        emptyHintText.setText("Create Some Playlists and they will be listed hear");

        playlistAdapter = new PlaylistAdapter();
        songAdapter = new SongAdapter();
        // Fixed size tells RecyclerView that item changes never resize the list view itself,
        // letting it skip a full layout pass.
        playlistRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        playlistRecycler.setLayoutManager(layoutManager);
        playlistRecycler.setAdapter(playlistAdapter);
        songRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        songRecycler.setLayoutManager(layoutManager2);
        songRecycler.setAdapter(songAdapter);
        createPlaylistButton.setVisibility(View.VISIBLE);

        addSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the selected playlist's id and name with existPlaylist set to true; the
                // create flow below passes only a name.
                PlaylistFragment.this.startActivity(new Intent(PlaylistFragment.this.getContext(), MaxVideoAddSongPlaylistActivity.class).putExtra("PlayListId", PlaylistFragment.this.selectedPlaylistId).putExtra("playlistName", PlaylistFragment.this.selectedPlaylistName).putExtra("existPlaylist", true));
            }
        });

        createPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a new playlist name; a name already in the database sets an error on
                // the input and keeps the dialog open, any other name closes it and opens the
                // add-songs screen with that name.
                new RenamePlaylistDialog(new RenamePlaylistDialog.RenameListener(){

                    @Override
                    public void onNameEntered(View v, Dialog renameDialog, String renameText, EditText nameInput) {
                        Activity activity=PlaylistFragment.this.getActivity();
                        InterstitialAd adManagerInterstitialAd= AdManager.interstitialAd;
                        // No ad is loaded yet: request one for a later time and handle the entered
                        // name straight away.
                        if(adManagerInterstitialAd==null){
                            AdManager.loadInterstitial(activity);
                            if (PlaylistFragment.this.databaseHelper.playlistExists(renameText)) {
                                nameInput.setError("this playlist allreadyt exist!");

                            } else {
                                renameDialog.dismiss();
                                Intent intent = new Intent(PlaylistFragment.this.getActivity(), MaxVideoAddSongPlaylistActivity.class);
                                intent.putExtra("playlistName", renameText);
                                PlaylistFragment.this.startActivity(intent);
                            }
                        }else {
                            // An ad is ready: the name is handled only after the ad is dismissed
                            // or fails to show, and a fresh ad is requested in both cases.
                            adManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    AdManager.loadInterstitial(activity);
                                    // Same duplicate check and navigation as the no-ad path.
                                    if (PlaylistFragment.this.databaseHelper.playlistExists(renameText)) {
                                        nameInput.setError("this playlist allreadyt exist!");

                                    } else {
                                        renameDialog.dismiss();
                                        Intent intent = new Intent(PlaylistFragment.this.getActivity(), MaxVideoAddSongPlaylistActivity.class);
                                        intent.putExtra("playlistName", renameText);
                                        PlaylistFragment.this.startActivity(intent);
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AdManager.loadInterstitial(activity);
                                    if (PlaylistFragment.this.databaseHelper.playlistExists(renameText)) {
                                        nameInput.setError("this playlist allreadyt exist!");

                                    } else {
                                        renameDialog.dismiss();
                                        Intent intent = new Intent(PlaylistFragment.this.getActivity(), MaxVideoAddSongPlaylistActivity.class);
                                        intent.putExtra("playlistName", renameText);
                                        PlaylistFragment.this.startActivity(intent);
                                    }
                                }
                            });
                            // The callback is set before show so the dismiss and failure events
                            // reach it.
                            adManagerInterstitialAd.show(activity);

                        }

                    }
                }).show(getParentFragmentManager(), "");
            }
        });

        return view;
    }

    /**
     * Rebuilds playlists from every row of the PlayLists table, each paired with its song count
     * from the helper, then refreshes the list and its empty-state texts.
     */
    public void loadPlaylists() {
        playlists = new ArrayList<>();
        PlaylistDatabase dbHelper = databaseHelper;
        Cursor cursor = null;
        // Fails fast when called before onCreateView has created the helper.
        if (dbHelper == null) {
            throw new NullPointerException();
        }
        ArrayList<PlaylistItem> playlistItems = new ArrayList<>();
        try {
            cursor = dbHelper.getWritableDatabase().rawQuery("Select * from PlayLists", null);
            // An empty table skips the loop, leaving the list empty and the empty-state texts
            // visible.
            if (cursor != null && cursor.getCount() >= 1) {
                try {
                    while (cursor.moveToNext()) {
                        // A row that fails to read is logged and skipped, so the remaining rows
                        // still load.
                        try {
                            // _id is read as a long and narrowed to int to match PlaylistItem's
                            // id.
                            int playlistId = (int) cursor.getLong(cursor.getColumnIndex("_id"));
                            String playlistName = cursor.getString(cursor.getColumnIndex("playlistname"));
                            playlistItems.add(new PlaylistItem(playlistId, playlistName, dbHelper.getSongCount(playlistId)));
                        } catch (Exception e) {
                            System.out.println("Database Error ==>>> " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Database Error ==>>> " + e.getMessage());
                    e.printStackTrace();
                }
            }
            // The cursor is closed on the normal path here and on the failure path in the catch
            // below.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println(ViewUtils.builder("Database Error ==>>> ").append(e.getMessage()).toString());
            if (cursor != null) {
                cursor.close();
            }
            e.printStackTrace();
        }
        // Rows read before any failure still end up in the list.
        playlists.addAll(playlistItems);
        playlistAdapter.notifyDataSetChanged();
        // Example: zero playlists makes both the empty text and its hint visible; one or more
        // hides them.
        int visibility = playlists.size() == 0 ? View.VISIBLE : View.GONE;
        emptyPlaylistsText.setVisibility(visibility);
        emptyHintText.setVisibility(visibility);
    }

    /**
     * Records the playlist as selected and swaps in its songs; the song adapter reads the songs
     * field, so notifyDataSetChanged is enough to show the new list.
     */
    public void loadSongs(int playlistId) {
        selectedPlaylistId = playlistId;
        songs = new ArrayList<>();
        songs = databaseHelper.getPlaylistSongs(playlistId);
        songAdapter.notifyDataSetChanged();
        // An empty playlist shows the empty-songs text instead of a blank list.
        emptySongsText.setVisibility(songs.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds each PlaylistItem to a row with name, song count and a more button; tapping a row
     * switches the fragment from the playlist list to that playlist's songs.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Owning fragment, used by the popup menu listeners.
        public final PlaylistFragment fragment = PlaylistFragment.this;

        public PlaylistAdapter() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ViewUtils.inflate(parent, R.layout.max_hd_adepter_audio_albums_list, parent, false);
            return new PlaylistHolder(v);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
            PlaylistHolder holder = (PlaylistHolder) holder2;
            // Every row shows the default album art.
            holder.thumbnail.setImageResource(R.drawable.ic_max_hd_bg_default_album_art);
            holder.moreButton.setVisibility(View.VISIBLE);
            // Each text is set in its own try, so a failure on one leaves the other filled.
            try {
                holder.nameText.setText(playlists.get(position).name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Concatenating with an empty string makes the count text; setText with a bare int
                // would look it up as a string resource id.
                holder.countText.setText(playlists.get(position).songCount + "");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The listener keeps this bind's position and reads the playlists list again only when
            // tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // Hides the playlist layout and create button, then shows the songs layout and
                    // add-song button.
                    createPlaylistButton.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.GONE);
                    songsLayout.setVisibility(View.VISIBLE);
                    addSongButton.setVisibility(View.VISIBLE);
                    loadSongs(playlists.get(position).id);
                    // The name is kept for the add-song button, next to the id that loadSongs just
                    // stored.
                    selectedPlaylistName = playlists.get(position).name;
                    songAdapter.notifyDataSetChanged();
                }
            });
            // A new more-button listener per bind carries the adapter, holder and position that
            // the popup menu and its dialogs use to find the playlist.
            holder.moreButton.setOnClickListener(new PlaylistMoreClickListener(PlaylistAdapter.this, holder, position));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return playlists.size();
        }

        public class PlaylistHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView countText;
            public ImageView moreButton;
            public ImageView thumbnail;

            public PlaylistHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.inflate_allsong_textsongname);
                countText = itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                moreButton = itemView.findViewById(R.id.img_moreicon);
                thumbnail = itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
            }
        }
    }

    /**
     * Binds each SongInfo to a row with title, duration and artist, plus album art from the media
     * store; tapping a row plays the whole song list starting at that song.
     */
    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Owning fragment, used by the popup menu listeners.
        public final PlaylistFragment fragment = PlaylistFragment.this;

        public SongAdapter() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ViewUtils.inflate(parent, R.layout.max_hd_adepter_audio_list, parent, false);
            return new SongHolder(v);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
            String duration;
            SongHolder holder = (SongHolder) holder2;
            holder.moreButton.setVisibility(View.VISIBLE);
            // The stored duration is a numeric string; if it can't be parsed, null included, the
            // duration is dropped.
            try {
                duration = DurationFormatter.format(Long.parseLong(songs.get(position).duration));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                duration = "";
            }
            // With no duration the subtitle is only the artist; otherwise the formatted duration
            // and a separator come before it.
            holder.subtitleText.setText((duration.isEmpty() ? "" : ViewUtils.concat(duration, " | ")) + songs.get(position).artist);
            holder.titleText.setText(songs.get(position).title);
            // Art URI built from the media store album art path and the song id; it is also handed
            // to the more-button listener so its play action shows the same art.
            final String albumArtUrl = ViewUtils.appendAndFinish(new StringBuilder().append("content://media/external/audio/media/"), songs.get(position).id, "/albumart");
            // A Glide error is only logged, so the rest of the row still binds.
            try {
                Glide.with(getActivity()).load(albumArtUrl).thumbnail(albumArtRequest).into(holder.thumbnail);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The host activity must be MaxVideoMusicTabActivity, or the cast throws; its
            // now-playing info is updated with art, title and artist before playback starts.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ((MaxVideoMusicTabActivity) getActivity()).updateNowPlaying(albumArtUrl, songs.get(position).title, songs.get(position).artist);
                    SongInfo currentSong = songs.get(position);
                    // A null entry in the list is not played.
                    if (currentSong != null) {
                        PlayerManager.getInstance().playList(songs, currentSong, 1, -1);
                    }
                }
            });
            holder.moreButton.setOnClickListener(new SongMoreClickListener(SongAdapter.this, holder, albumArtUrl, position));
        }

        /**
         * Points the system default ringtone (type 1 is RingtoneManager.TYPE_RINGTONE) at the
         * song's entry, built from the external audio content URI, a slash and the song id.
         * Writing this setting needs system-settings write access, which SongMenuListener checks
         * before it calls here.
         */
        public void setAsRingtone(SongInfo song, Activity activity) {
            Uri sourceUri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + song.id);
            RingtoneManager.setActualDefaultRingtoneUri(activity, 1, sourceUri);
            Toast.makeText(PlaylistFragment.this.getContext(), "Set ringtone sucessfully.", Toast.LENGTH_SHORT).show();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return songs.size();
        }

        /**
         * Views of one song row, looked up once per holder.
         */
        public class SongHolder extends RecyclerView.ViewHolder {
            public MaxVideoCircleImageView thumbnail;
            public TextView titleText;
            public TextView subtitleText;
            public ImageView moreButton;

            public SongHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                titleText = itemView.findViewById(R.id.inflate_allsong_textsongname);
                subtitleText = itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                moreButton = itemView.findViewById(R.id.img_moreicon);
            }
        }
    }

}
