/*
 * Shows the device's audio library as two lists: an artist list fed by a MediaStore cursor, and a
 * track list fed by the songs array. Loader 7 queries MediaStore audio media. When it finishes, an
 * artist query with the matching sort order runs through the album adapter's AsyncQueryHandler,
 * and its cursor is swapped into that adapter. Tapping an artist passes its row id to playAlbum,
 * which starts a MediaLoader load with a SongsLoadedListener. The track list reads songs by
 * position for binding, playback and its popup menu actions, and showAlbumList switches the view
 * from tracks back to artists.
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
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.PopupMenu;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FileInfoDialog;
import app.ads.DurationFormatter;

import model.SongInfo;

import java.io.File;
import java.util.ArrayList;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoCircleImageView;

import player.AlbumInfoFormatter;
import media.CursorRecyclerAdapter;
import media.MediaLoader;
import player.PlayerManager;

public class AudioTracksFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Text view looked up from the layout; nothing shown here changes its text or visibility.
     */
    public TextView emptyView;
    /**
     * The two lists share one screen, and showAlbumList decides which of them is visible.
     */
    public RecyclerView albumsRecycler, tracksRecycler;
    public AlbumCursorAdapter albumAdapter;
    public SongAdapter tracksAdapter;

    /**
     * Holds the cursor last accepted by the artist adapter's swapCursor, despite its name;
     * swapCursor compares against it to skip repeated swaps.
     */
    public Cursor songCursor;
    /**
     * Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so images load at full size instead of view
     * size, and ALL keeps both source and transformed data on disk.
     */
    public final RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Default album art request, attached as a Glide thumbnail to every cover load in both lists
     * so the rows show it while the real art loads.
     */
    public RequestBuilder<Drawable> thumbnailRequest;
    /**
     * Backing data of the track list; rows, clicks and menu actions all index into it by adapter
     * position, so removals must be matched by an adapter notification.
     */
    public ArrayList<SongInfo> songs = new ArrayList<>();

    /**
     * Inflates the layout, wires both lists and starts loader 7. The adapters must exist before
     * initLoader, because onLoadFinished uses albumAdapter's queryHandler.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.max_hd_fragment_audio_albums, container, false);

        emptyView = (TextView) rootView.findViewById(R.id.tv_empty_data);
        albumsRecycler = (RecyclerView) rootView.findViewById(R.id.rv_music_albums);
        tracksRecycler = (RecyclerView) rootView.findViewById(R.id.rv_music);

        // Built once per view and reused by every bind, so the placeholder request is not rebuilt
        // for each row.
        thumbnailRequest = Glide.with(getActivity()).load(R.drawable.ic_max_hd_bg_default_album_art).apply(imageOptions);

        // Starts without a cursor; the artist cursor arrives later through AlbumQueryHandler.
        albumAdapter = new AlbumCursorAdapter(getActivity(),null);
        albumsRecycler.setHasFixedSize(true);
        albumsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        albumsRecycler.setAdapter(albumAdapter);

        tracksAdapter = new SongAdapter();
        tracksRecycler.setHasFixedSize(true);
        tracksRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        tracksRecycler.setAdapter(tracksAdapter);

        // Id 7 is the only id that onCreateLoader and startArtistQuery act on, so all three must
        // change together.
        LoaderManager.getInstance(this).initLoader(7, null, this);

        return rootView;
    }


    /**
     * Returns false when the artist list is already visible. Otherwise it hides the track list,
     * shows the artist list and returns true; any exception while switching also gives false.
     */
    public boolean showAlbumList()
    {
      boolean back =false;
        try {
            if (albumsRecycler.getVisibility() == View.VISIBLE) {
                return false;
            } else {
                tracksRecycler.setVisibility(View.GONE);
                albumsRecycler.setVisibility(View.VISIBLE);
                back = true;
            }
        }catch (Exception e){}
        return back;
    }

    /**
     * Builds the audio media loader, sorted by the saved order: 0/1 title descending/ascending,
     * 2/3 date added, 4/5 file size, anything else provider default. All columns are queried, with
     * no selection.
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {
        if (id == 7) {
            final int order= Application.getSortOrder(getActivity());
            switch (order) {
                case 0:
                    return new CursorLoader(getActivity(),
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                            MediaStore.Audio.Media.TITLE+" DESC");
                case 1:
                    return new CursorLoader(getActivity(),
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                            MediaStore.Audio.Media.TITLE+" ASC");
                case 2:
                    return new CursorLoader(getActivity(),
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                            MediaStore.Audio.Media.DATE_ADDED+" DESC");
                case 3:
                    return new CursorLoader(getActivity(),
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                            MediaStore.Audio.Media.DATE_ADDED+" ASC");
                case 4:
                    return new CursorLoader(getActivity(),
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                            MediaStore.Audio.Media.SIZE+" DESC");
                case 5:
                    return new CursorLoader(getActivity(),
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                            MediaStore.Audio.Media.SIZE+" ASC");
                default:
                    return new CursorLoader(getActivity(),
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                            null);
            }
        }
        // Any id other than 7 gets no loader.
        return null;
    }

    /**
     * The loaded song cursor is not read here; its arrival only triggers the artist query, which
     * fills the artist list.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        startArtistQuery(loader);
    }

    /**
     * Runs the artist query for loader 7, with the sort derived from the same saved order as the
     * song loader. For example, order 4 sorts songs by size descending and artists by
     * NUMBER_OF_TRACKS descending, while order 2 maps date added to ARTIST_KEY descending.
     */
    public void startArtistQuery(Loader<Cursor> loader) {

        final int id = loader.getId();
        if (id == 7) {
        // The projection order matters: bindViewHolder reads the artist id with getLong(0), so _ID
        // must stay first.
        final Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        final String[] projection = new String[]{
                BaseColumns._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS
        };

        final int order= Application.getSortOrder(getActivity());
        switch (order) {
            case 0:
                // Token 0 and a null cookie are passed, and onQueryComplete ignores both.
                albumAdapter.queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Artists.ARTIST+" DESC");
                break;
            case 1:

                albumAdapter.queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Artists.ARTIST+" ASC");
                break;
            case 2:
                albumAdapter.queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Artists.ARTIST_KEY+" DESC");
                break;
            case 3:
                albumAdapter.queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Artists.ARTIST_KEY+" ASC");
                break;
            case 4:
                albumAdapter.queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Artists.NUMBER_OF_TRACKS+" DESC");
                break;
            case 5:
                albumAdapter.queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Artists.NUMBER_OF_TRACKS+" ASC");
                break;
            default:
                // No direction is given, so the provider's default ascending order applies.
                albumAdapter.queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Artists.ARTIST_KEY);
        }
    }

}

    /**
     * The adapters are not told about the reset; the artist cursor is owned by the query handler
     * path, not by this loader.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Artist list adapter over the cursor from AlbumQueryHandler; column indices are looked up
     * once per cursor instead of once per row.
     */
    public class AlbumCursorAdapter extends CursorRecyclerAdapter {
        /**
         * Stay 0 until a cursor is bound, and keep their last values if a lookup fails.
         */
        public int artistColumn, albumCountColumn, trackCountColumn ;
        /**
         * Shown in place of names that are null, MediaStore's unknown marker, or "unknown" in any
         * case.
         */
        public final String unknownArtistName;
        /**
         * Runs the artist query off the main thread and delivers the cursor to onQueryComplete.
         */
        public AsyncQueryHandler queryHandler;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_hd_adepter_audio_albums_list, parent, false);
            return new AlbumViewHolder(itemView);
        }

        /**
         * Accepts a new artist cursor, refreshing indices and the superclass state only when it
         * differs from songCursor.
         */
        @Override
        public void swapCursor(Cursor cursor) {
            // Once the activity is finishing or already gone, the incoming cursor is closed and
            // replaced by null, so the adapter never binds from a cursor delivered during teardown.
            if ((getActivity() == null || getActivity().isFinishing()) && cursor != null) {
                cursor.close();
                cursor = null;
            }
            if (cursor != songCursor) {
                songCursor = cursor;
                // Indices are rebuilt before the superclass takes the cursor, so rows bound after
                // the swap read the right columns.
                bindColumnIndices(cursor);

                super.swapCursor(cursor);
            }
        }
        /**
         * Fills one artist row: name or fallback, a subtitle from the album and track counts, and
         * cover art.
         */
        @Override
        public void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final Cursor cursor) {
            final AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
            final String name = cursor.getString(artistColumn);
            final boolean unknown = name == null || name
                    .equals(MediaStore.UNKNOWN_STRING) || name.equalsIgnoreCase("unknown");
            holder.albumTitle.setText(unknown ? unknownArtistName : name);
            final int albumCount = cursor.getInt(albumCountColumn);
            final int trackCount = cursor.getInt(trackCountColumn);
            final String albumSubtitle = AlbumInfoFormatter.format(context, albumCount, trackCount, unknown);
            holder.albumSubtitle.setText(albumSubtitle);

            // An artist row holds no album id, so the art is that of the album of the artist's
            // first song.
            long albumId = -1;
            // Synchronous provider query per bound row, keyed by the artist id in column 0; only
            // the first row's album id is used.
            try (Cursor songs = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media.ARTIST_ID + "=?",
                    new String[]{String.valueOf(cursor.getLong(0))}, null)) {
                if (songs != null && songs.moveToFirst()) {
                    albumId = songs.getLong(0);
                }
            }
            // When the artist has no songs, albumId stays -1 and the URI ends in "/-1", so the row
            // keeps the thumbnail placeholder.
            String uri="content://media/external/audio/albumart/" + albumId;

            // Failures while starting the Glide load are printed and the row keeps its text.
            try {

                    Glide.with(getActivity()).load(uri)
                            .thumbnail(thumbnailRequest)
                            .into(holder.albumArt);

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The cursor argument is not used: the superclass always starts with null, and rows appear
         * only after swapCursor.
         */
        public AlbumCursorAdapter(final Context context, final Cursor cursor) {
            super(context, null);
            queryHandler = new AlbumQueryHandler(context.getContentResolver());
            context.getString(R.string.unknown_album_name);
            unknownArtistName = context.getString(R.string.unknown_artist_name);
            context.getResources();

            // Does nothing for null; indices stay 0 until the first real cursor arrives.
            bindColumnIndices(null);
        }

        /**
         * Resolves the artist, album count and track count columns by name. A missing column
         * throws IllegalArgumentException, which is caught and printed, so indices set before the
         * failing one are updated and the rest keep old values.
         */
        public final void bindColumnIndices(final Cursor cursor) {
            if(cursor!=null){
                try {

                    cursor.getColumnIndexOrThrow(BaseColumns._ID);
            artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
            albumCountColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
            trackCountColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
            trackCountColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
            }
        }

        /**
         * Row views of the artist list; the whole row is the click target.
         */
        public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView albumTitle;
            public TextView albumSubtitle;
            public ImageView albumArt;

            /**
             * Uses the layout position at click time and sends the adapter's row id for it to
             * playAlbum as the album id.
             */
            @Override
            public void onClick(View v) {
                CursorRecyclerAdapter adapter = AlbumCursorAdapter.this;
                int position = getLayoutPosition();
                long albumId = adapter.getItemId(position);
                playAlbum(AudioTracksFragment.this, albumId);
            }

            public AlbumViewHolder(final View view) {
                super(view);

                albumTitle = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                albumSubtitle =
                        (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                albumArt = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                albumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setOnClickListener(this);
            }
        }

        /**
         * Passes each finished artist query to the fragment's albumAdapter.
         */
        public class AlbumQueryHandler extends AsyncQueryHandler {

            public AlbumQueryHandler(final ContentResolver res) {
                super(res);
            }

            @Override
            public void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
                // Returns early when the fragment's adapter field is null, and the cursor is then
                // not swapped in.
                if (albumAdapter == null) {
                    return;
                }
                albumAdapter.swapCursor(cursor);
                if (songCursor != null) {
                }
            }

        }

    }


    /**
     * Sets the shared static MediaLoader.listener to a listener bound to this fragment before load
     * is called. The id is loaded with QueryType.Artis and an empty string argument.
     */
    public static void playAlbum(AudioTracksFragment fragment, long albumId) {
        MediaLoader ml = MediaLoader.getInstance();
        MediaLoader.listener = new SongsLoadedListener(fragment);
        ml.load(fragment.getActivity(), albumId, MediaLoader.QueryType.Artis, "");
    }

    /**
     * Track list adapter over songs; each row shows duration, artist, title and per-song art, and
     * has a popup menu.
     */
    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Sets the system ringtone to the song's media URI, for example id 42 gives
         * EXTERNAL_CONTENT_URI + "/42". Writing this setting on M and later needs the write
         * settings grant, which the menu checks first.
         */
        public void setAsRingtone(SongInfo data, Activity activity) {
            RingtoneManager.setActualDefaultRingtoneUri(
                activity,
                RingtoneManager.TYPE_RINGTONE,
                Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + data.id)
            );
            Toast.makeText(getContext(), "Set ringtone sucessfully.", Toast.LENGTH_SHORT).show();
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView artistView;
            public MaxVideoCircleImageView thumbnail;
            public ImageView moreButton;

            public SongViewHolder(View rootLayout) {
                super(rootLayout);
                thumbnail = rootLayout.findViewById(R.id.inflate_allsong_imgSongThumb);
                titleView = rootLayout.findViewById(R.id.inflate_allsong_textsongname);
                artistView = rootLayout.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                moreButton = rootLayout.findViewById(R.id.img_moreicon);
            }
        }

        /**
         * Inflates a track row; there is a single view type.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parentView.getContext()).inflate(R.layout.max_hd_adepter_audio_list,parentView, false));
        }


        /**
         * Binds a track row from songs at the given position and attaches its click and menu
         * listeners.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            SongViewHolder ho = (SongViewHolder) holder;
            // Stays empty when the duration text is not a number; Long.parseLong also throws
            // NumberFormatException for null. The subtitle is then just the artist, and otherwise
            // it is "<formatted> | <artist>".
            String duration = "";
            try {

                long ms =Long.parseLong(songs.get(position).duration);
                duration = DurationFormatter.format(ms);

            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            ho.artistView.setText((duration.isEmpty() ? "" : duration+" | ")+ songs.get(position).artist);
            ho.titleView.setText(songs.get(position).title);
            String uri= "content://media/external/audio/media/" + songs.get(position).id + "/albumart";

            try {
                Glide.with(getActivity()).load(uri).thumbnail(thumbnailRequest).into(ho.thumbnail);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on every bind, replacing the one from the row's previous item.
            ho.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the position at click time, since the bound position can be stale
                    // after a removal; NO_POSITION means the row is being detached.
                    final int pos = ho.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    ((MaxVideoMusicTabActivity)getActivity()).updateNowPlaying(uri, songs.get(pos).title , songs.get(pos).artist);

                    SongInfo si=songs.get(pos);
                    if (si == null ) return;

                    // Clicking the song that is current and not stopped toggles play and pause;
                    // any other case starts playback of the whole songs list at this song.
                    if (PlayerManager.getInstance().isCurrentSong(si) && !PlayerManager.getInstance().stopped)
                        PlayerManager.getInstance().togglePlayPause(si);
                    else {

                        PlayerManager.getInstance().playList(songs, si, 1, -1);
                    }
                }
            });

           // The listener reads the holder's current position when the menu is opened and uses it
           // when a menu item is chosen later.
           ho.moreButton.setOnClickListener(new SongMenuClickListener(this,ho,uri,position));

        }




        /**
         * Menu button listener that keeps the adapter, holder and art URI for the menu actions,
         * and the position that those actions read.
         */
        class SongMenuClickListener implements View.OnClickListener {

            private  SongAdapter songAdapter;
            private  SongViewHolder songHolder;
            private  String albumArtUri;
            private  int position;
            public SongMenuClickListener(SongAdapter songAdapter, SongViewHolder songHolder, String uri, int position) {
                this.songAdapter =songAdapter;
                this.songHolder =songHolder;
                this.albumArtUri =uri;
                this.position =position;
            }

            @Override
            public void onClick(View v) {
                // Overwrites the bound position with the current one when the menu opens, and
                // every menu action then uses this stored value.
                position = songHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                PopupMenu popup;
                popup = new PopupMenu(getActivity(), songHolder.moreButton);
                popup.getMenuInflater().inflate(R.menu.max_hd_menu_audio, popup.getMenu());
                // The item listener reaches position, albumArtUri and songAdapter through this
                // object.
                popup.setOnMenuItemClickListener(new SongMenuItemListener(this));
                popup.show();
            }
            class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {
                private  SongMenuClickListener clickListener;
                public SongMenuItemListener(SongMenuClickListener clickListener) {
                    this.clickListener =clickListener;
                }

                /**
                 * Information and Delete set a dialog and break to the shared show call at the
                 * end; Play, Share, Ringtone and unknown ids return directly.
                 */
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    DialogFragment fragment;
                    switch (item.getItemId()) {
                        case R.id.menu_information:
                            fragment = new FileInfoDialog(songs.get(clickListener.position).path);
                            break;

                        case R.id.menu_play:
                            ((MaxVideoMusicTabActivity)getActivity()).updateNowPlaying(clickListener.albumArtUri, songs.get(clickListener.position).title , songs.get(clickListener.position).artist);
                            SongInfo si=songs.get(clickListener.position);
                            if (si == null ) return true;
                            if (PlayerManager.getInstance().isCurrentSong(si) && !PlayerManager.getInstance().stopped)
                                PlayerManager.getInstance().togglePlayPause(si);
                            else {
                                PlayerManager.getInstance().playList(songs, si, 1, -1);
                            }
                            return true;

                        case R.id.menu_delete:
                            DeleteConfirmDialog fragment2 =new DeleteConfirmDialog(new DeleteConfirmListener(this));
                            Bundle args = new Bundle();
                            // The dialog receives type 2 in its arguments.
                            args.putInt("type", 2);
                            fragment2.setArguments(args);
                            // Not cancelable, so back or outside taps cannot close it; it ends
                            // only through onDelete or onCancel, and both dismiss it.
                            fragment2.setCancelable(false);
                            fragment = fragment2;
                            break;
                        case R.id.menu_share:
                            File audio = new File( songs.get(clickListener.position).path);


                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                try {
                                    Intent share1 = new Intent(Intent.ACTION_SEND);
                                    share1.setType("audio/*");
                                    share1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audio));
                                    startActivity(share1);

                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    Uri uri = FileProvider.getUriForFile(getActivity(),
                                            "max.videoplayer.videoplayer.fileProvider",
                                            audio);


                                    Intent share = new Intent(Intent.ACTION_SEND);


                                    share.setType("audio/*");
                                    // The receiving app gets read access to the content URI only
                                    // through this flag.
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(share);

                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;

                        case R.id.menu_set_as_ringtone:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Without the write settings grant, this opens the grant screen
                                // for this package and sets nothing, so the user has to choose the
                                // action again after granting.
                                if( !Settings.System.canWrite( getActivity() ) ) {
                                    Intent i = new Intent( Settings.ACTION_MANAGE_WRITE_SETTINGS );
                                    i.setData( Uri.parse( "package:" + getActivity().getPackageName() ) );
                                    startActivity(i);
                                }else{
                                    clickListener.songAdapter.setAsRingtone(songs.get(clickListener.position), getActivity());
                                }
                            }else {
                                clickListener.songAdapter.setAsRingtone(songs.get(clickListener.position), getActivity());
                            }

                            return true;

                        // Unknown ids are still reported as handled.
                        default:
                            return true;
                    }

                    // Reached only for Information and Delete; the tag is empty.
                    fragment.show(getParentFragmentManager(), "");
                    return true;
                }

                /**
                 * Handles the delete dialog's two buttons for the song at the menu's stored
                 * position.
                 */
                class DeleteConfirmListener implements DeleteConfirmDialog.DeleteDialogListener {
                    SongMenuItemListener itemListener;
                    DeleteConfirmListener(SongMenuItemListener itemListener) {
                        this.itemListener =itemListener;
                    }
                    @Override
                    public void onDelete(View view, Dialog dialog) {


                        // Takes the path from the position stored when the menu opened.
                        File file = new File(songs.get(itemListener.clickListener.position).path);

                // When the file is already missing, nothing changes and the dialog is only
                // dismissed.
                if (file.exists()) {
                    if(file.delete()) {
                        // A scan of the deleted path lets MediaStore drop the entry; the callback
                        // only logs.
                        MediaScannerConnection.scanFile(getActivity(), new String[] { file.getAbsolutePath() }, new String[] { "audio/*" },
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {


                                        Log.v("update File ==>> ",
                                                "file " + path + " was scanned seccessfully: " + uri);

                                    }

                                });
                        // The removal is announced at once so later rows report their new
                        // positions.
                        songs.remove(itemListener.clickListener.position);
                        tracksAdapter.notifyItemRemoved(itemListener.clickListener.position);

                        // A full refresh one second later rebinds every row, so listeners capture
                        // updated positions after the removal.
                        new Handler().postDelayed(new RefreshRunnable(this), 1000);

                        Toast.makeText(getActivity(), "Delete Sucessfully", Toast.LENGTH_LONG).show();
                    }
                    else
                        Toast.makeText(getActivity(), "Delete unsucess", Toast.LENGTH_LONG).show();
                }

                        // Runs in every outcome, so the non-cancelable dialog always closes.
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(View view, Dialog dialog) {
                        dialog.dismiss();

                    }
                    /**
                     * Runs the delayed full refresh of the track list.
                     */
                    class RefreshRunnable implements Runnable {
                        private final DeleteConfirmListener deleteListener;

                        public RefreshRunnable(DeleteConfirmListener deleteListener) {

                            this.deleteListener =deleteListener;

                        }

                        @Override
                        public void run() {
                        tracksAdapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        }

        /**
         * The row count is always the current size of songs, so removals stay in step with
         * notifyItemRemoved.
         */
        @Override
        public int getItemCount() {
            return songs.size();
        }
    }

}
