/*
 * Lists the device's albums and plays the songs of the one the user picks, in a fragment holding
 * two lists: albums and album songs. Loader 6 queries music rows, and each time it finishes the
 * album list is requeried through AlbumQueryHandler, which swaps the result cursor into
 * AlbumAdapter. A tap on an album passes its id to MediaLoader. SongAdapter draws the shared songs
 * list and sends taps to PlayerManager and more-button taps to the popup menu listeners. Both
 * queries read their sort order from the same Application setting.
 */
package app.audio2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.loader.content.CursorLoader;
import androidx.fragment.app.Fragment;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoCircleImageView;
import media.CursorRecyclerAdapter;
import media.MediaLoader;
import player.PlayerManager;
import model.SongInfo;
import app.ads.DurationFormatter;

public class AlbumsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public RecyclerView albumsList;
    public RecyclerView songsList;
    public TextView emptyView;

    /**
     * Holds the data behind songsList. SongAdapter and the menu listeners index it by row
     * position, so any removal must be followed by a notify on songAdapter.
     */
    public ArrayList<SongInfo> songs = new ArrayList<>();

    /**
     * Holds the album cursor now shown. AlbumAdapter.swapCursor compares a new cursor against it
     * to skip swapping in the same one again.
     */
    public Cursor cursor;

    public AlbumAdapter albumAdapter;
    public SongAdapter songAdapter;

    /**
     * Loads the default album art. It is used as the Glide thumbnail for every album and song row,
     * so it shows until the real art loads.
     */
    public RequestBuilder<Drawable> albumArtRequest;

    /**
     * Caches every decoded variant on disk. Integer.MIN_VALUE is Glide's original-size value, so
     * images are not scaled to the view's size.
     */
    public final RequestOptions albumArtOptions =
            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.max_hd_fragment_audio_albums, container, false);


        emptyView = view.findViewById(R.id.tv_empty_data);
        albumsList = view.findViewById(R.id.rv_music_albums);
        songsList = view.findViewById(R.id.rv_music);

        albumArtRequest = Glide.with(getActivity())
                .load(R.drawable.ic_max_hd_bg_default_album_art)
                .apply(albumArtOptions);
        // The adapter starts without a cursor, so album rows appear only after AlbumQueryHandler
        // delivers its first result.
        albumAdapter = new AlbumAdapter(getActivity(), null);
        albumsList.setHasFixedSize(true);
        albumsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        albumsList.setAdapter(albumAdapter);

        songAdapter = new SongAdapter();
        songsList.setHasFixedSize(true);
        songsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        songsList.setAdapter(songAdapter);

        // Id 6 is the only id onCreateLoader builds a loader for, and the only one startAlbumQuery
        // acts on.
        LoaderManager.getInstance(this).initLoader(6, null, this);

        return view;
    }


    /**
     * Runs the album query on AsyncQueryHandler, off the main thread. The result comes back in
     * AlbumQueryHandler.onQueryComplete and is swapped into albumAdapter. Token 0 and a null
     * cookie are passed because the handler reads neither.
     */
    public void startAlbumQuery(Loader<Cursor> loader) {
        if (loader.getId() == 6) {

            Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ARTIST,
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums.ALBUM_ART};
            AsyncQueryHandler queryHandler = albumAdapter.queryHandler;
            // Each sort setting maps to an album order. For example, 2 puts the newest first year
            // first, and 4 puts albums with the most songs first. Any value not listed falls back
            // to ALBUM_KEY order.
            switch (Application.getSortOrder(getActivity())) {
                case 1:
                    queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Albums.ALBUM + " ASC");
                    break;
                case 0:
                    queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Albums.ALBUM + " DESC");
                    break;
                case 2:
                    queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Albums.FIRST_YEAR + " DESC");
                    break;
                case 3:
                    queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Albums.FIRST_YEAR + " ASC");
                    break;
                case 4:
                    queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Albums.NUMBER_OF_SONGS + " DESC");
                    break;
                case 5:
                    queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Albums.NUMBER_OF_SONGS + " ASC");
                    break;
                default:
                    queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Albums.ALBUM_KEY);
                    break;
            }
        }
    }

    /**
     * Builds a loader for music-only media rows, sorted by the same setting used for albums. Every
     * branch under case 6 returns, so control never falls into default, and any other id gets
     * null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        switch (id) {
            case 6:
                switch (Application.getSortOrder(getActivity())) {
                    case 1:
                        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                null, MediaStore.Audio.Media.IS_MUSIC + " = 1",
                                null, MediaStore.Audio.Media.TITLE + " ASC");
                    case 0:
                        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                null, MediaStore.Audio.Media.IS_MUSIC + " = 1",
                                null, MediaStore.Audio.Media.TITLE + " DESC");
                    case 2:
                        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                null, MediaStore.Audio.Media.IS_MUSIC + " = 1",
                                null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
                    case 3:
                        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                null, MediaStore.Audio.Media.IS_MUSIC + " = 1",
                                null, MediaStore.Audio.Media.DATE_ADDED + " ASC");
                    case 4:
                        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                null, MediaStore.Audio.Media.IS_MUSIC + " = 1",
                                null, MediaStore.Audio.Media.SIZE + " DESC");
                    case 5:
                        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                null, MediaStore.Audio.Media.IS_MUSIC + " = 1",
                                null, MediaStore.Audio.Media.SIZE + " ASC");
                    default:
                        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                null, MediaStore.Audio.Media.IS_MUSIC + " = 1",
                                null, null);

                }
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loaded cursor is not read here. Each time the loader finishes, including after a
        // restart, a fresh album query is started.
        startAlbumQuery(loader);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Assigns the static MediaLoader.listener before calling load, so this album's load reports to
     * a FolderLoadListener for the given fragment. Whatever listener was set before is replaced.
     */
    public static void playAlbumSongs(final AlbumsFragment fragment, final long album_id) {
        MediaLoader mediaLoader = MediaLoader.getInstance();
        MediaLoader.listener = new FolderLoadListener(fragment);
        mediaLoader.load(fragment.getActivity(), album_id,
                MediaLoader.QueryType.Album, "");
    }


    /**
     * Binds album rows from the cursor delivered by its own AlbumQueryHandler. It shows localized
     * names in place of unknown values, plus album art.
     */
    public class AlbumAdapter extends CursorRecyclerAdapter {

        public AsyncQueryHandler queryHandler;

        public final String unknownAlbumName;

        public final String unknownArtistName;

        /**
         * Both indexes stay 0 until updateColumnIndexes receives a non-null cursor.
         */
        public int artistColumnIndex;

        public int albumColumnIndex;

        /**
         * The passed cursor is ignored and the adapter starts empty. updateColumnIndexes(null)
         * leaves the indexes unchanged.
         */
        public AlbumAdapter(Context context, Cursor c) {
            super(context, null);
            queryHandler = new AlbumQueryHandler(context.getContentResolver());
            unknownAlbumName = context.getString(R.string.unknown_album_name);
            unknownArtistName = context.getString(R.string.unknown_artist_name);
            context.getResources();
            updateColumnIndexes(null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.max_hd_adepter_audio_albums_list, parent, false);
            return new AlbumViewHolder(itemView);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;

            String albumName = cursor.getString(albumColumnIndex);
            String artistName = cursor.getString(artistColumnIndex);

            // A null name, MediaStore's unknown marker, or "unknown" in any letter case counts as
            // unknown. For example, "UNKNOWN" shows as unknownAlbumName.
            boolean unknown = albumName == null || albumName.equals(MediaStore.UNKNOWN_STRING) || albumName.equalsIgnoreCase("unknown");
            albumHolder.albumTitleView.setText(
                    unknown ? unknownAlbumName : albumName);

            unknown = artistName == null || artistName.equals(MediaStore.UNKNOWN_STRING) || artistName.equalsIgnoreCase("unknown");
            albumHolder.albumArtistView.setText(
                    unknown ? unknownArtistName : artistName);

            long albumId = cursor.getLong(0);
            final String albumArtUri = "content://media/external/audio/albumart" + "/" + albumId;
            // Load the image.
            try {
                // Any exception from Glide, such as starting a load after the activity is
                // destroyed, is printed, and the row keeps the text it already has.
                Glide.with(getActivity())
                        .load(albumArtUri)
                        .thumbnail(albumArtRequest)
                        .into(albumHolder.albumArtView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void swapCursor(Cursor cursor) {

            // While the activity is finishing or already gone, a new cursor is closed and replaced
            // by null, so it is never held.
            if ((getActivity() == null || getActivity().isFinishing())
                    && cursor != null) {
                cursor.close();
                cursor = null;
            }
            // The column indexes are updated before the base swap so that rows bound from the new
            // cursor read the right columns.
            if (cursor != AlbumsFragment.this.cursor) {
                AlbumsFragment.this.cursor = cursor;
                updateColumnIndexes(cursor);
                super.swapCursor(cursor);
            }
        }

        /**
         * A null cursor changes nothing. If a column is missing, the exception is printed and the
         * earlier indexes remain.
         */
        public final void updateColumnIndexes(Cursor cursor) {
            if (cursor != null)
                try {
                    albumColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM);
                    artistColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ARTIST);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
        }

        public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView albumTitleView;

            public TextView albumArtistView;

            public ImageView albumArtView;

            public AlbumViewHolder(View view) {
                super(view);
                albumTitleView = view.findViewById(R.id.inflate_allsong_textsongname);
                albumArtistView = view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                albumArtView = view.findViewById(R.id.inflate_allsong_imgSongThumb);
                albumArtView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The adapter's item id at the tapped layout position is used as the album id for
                // loading that album's songs.
                int pos = getLayoutPosition();
                long theAlbumId = AlbumAdapter.this.getItemId(pos);
                playAlbumSongs(AlbumsFragment.this, theAlbumId);
            }
        }

        public class AlbumQueryHandler extends AsyncQueryHandler {

            public AlbumQueryHandler(ContentResolver resolver) {
                super(resolver);
            }

            @Override
            public void onQueryComplete(int topQueryToken, Object cookie, Cursor cursor) {
                // Returns early when albumAdapter is null, so a query that finishes with no
                // adapter set is not swapped in.
                if (albumAdapter == null) {
                    return;
                }
                albumAdapter.swapCursor(cursor);
            }
        }
    }

    /**
     * Returns true only when it switched from the songs list back to the albums list. It returns
     * false when albums are already visible, or when a view is not set yet (for example, before
     * onCreateView) and the exception is caught.
     */
    public boolean showAlbums() {
        try {
            if (albumsList.getVisibility() == View.VISIBLE) {
                return false;
            }
            songsList.setVisibility(View.GONE);
            albumsList.setVisibility(View.VISIBLE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Draws rows straight from the fragment's songs list rather than from a cursor.
     */
    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // Gives the separate menu listener classes access to the owning fragment.
        public final AlbumsFragment fragment = AlbumsFragment.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int i) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.max_hd_adepter_audio_list, parent, false);
            return new SongViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final SongViewHolder h = (SongViewHolder) holder;
            String durationStr = "";
            try {
                // Long.parseLong throws NumberFormatException for a null or non-numeric duration.
                // That leaves durationStr empty, so the line shows just the artist.
                durationStr = DurationFormatter.format(Long.parseLong(songs.get(position).duration));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // With a duration, the text is the formatted duration, then " | ", then the artist.
            // Without one, only the artist is shown.
            h.artistView.setText((!durationStr.isEmpty() ? durationStr + " | " : "") + songs.get(position).artist);
            h.titleView.setText(songs.get(position).title);
            final String bitmapPath = "content://media/external/audio/media/" + songs.get(position).id + "/albumart";
            try {
                Glide.with(getActivity())
                        .load(bitmapPath)
                        .thumbnail(albumArtRequest)
                        .into(h.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses the position captured at bind time. The now-playing bar is updated before the
            // null check. A current song that is not stopped is toggled; otherwise the whole list
            // plays starting at this song.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ((MaxVideoMusicTabActivity) getActivity()).updateNowPlaying(bitmapPath, songs.get(position).title, songs.get(position).artist);
                    final SongInfo song = songs.get(position);
                    if (song == null) {
                        return;
                    }
                    if (PlayerManager.getInstance().isCurrentSong(song) && !PlayerManager.getInstance().stopped) {
                        PlayerManager.getInstance().togglePlayPause(song);
                    } else {
                        PlayerManager.getInstance().playList(songs, song, 1, -1);
                    }
                }
            });
            // The popup listener gets this adapter, the holder, the art path and the bound
            // position, which the menu actions use to find the song.
            h.moreButton.setOnClickListener(new AlbumSongMoreClickListener(this, h, bitmapPath, position));
        }

        /**
         * Sets the default ringtone to the song's content URI, EXTERNAL_CONTENT_URI plus "/" plus
         * the id. On API 23 and up this needs the write-settings permission, which
         * SongMenuItemListener checks before calling here.
         */
        public void setRingtone(SongInfo song, Activity activity) {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + song.id));
            Toast.makeText(getContext(), "Set ringtone sucessfully.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {

            public MaxVideoCircleImageView thumbnail;
            public TextView titleView;
            public TextView artistView;
            public ImageView moreButton;

            public SongViewHolder(final View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                titleView = itemView.findViewById(R.id.inflate_allsong_textsongname);
                artistView = itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                moreButton = itemView.findViewById(R.id.img_moreicon);
            }
        }

    }

}
