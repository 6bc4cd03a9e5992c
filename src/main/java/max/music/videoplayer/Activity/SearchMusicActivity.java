/*
 * Lets the user search the device's audio library by typing and then play, inspect, share, delete
 * or set as ringtone any song found. Each change of query text passes id 51 and a bundle holding
 * the text to j1.a. onCreateLoader turns that text into a LIKE filter over album, title and artist
 * on the external audio content URI, and i copies the returned cursor rows into songList. songList
 * is the state shared by the query side, SongAdapter and every click handler, which all read it by
 * position. Tapping a row starts or resumes playback through PlayerManager and closes the screen.
 */
package max.music.videoplayer.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.PlayerManager;

import e4.f_2;

import ec.ConfirmDialogFragment;
import ec.InformationDialog;

import gd.SongInfo;

import i3.h_2;

import java.io.File;
import java.util.ArrayList;

import kd.ClickAnimator;

import max.music.videoplayer.Utils.CircleImageView;
import max.videoplayer.videoplayer.R;

import n.j_2;

import o3.k_2;

public class SearchMusicActivity extends j_2 implements j1.a.a_2 {

    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * Built once in onCreate, before any row is bound, because f uses it for every row's album-art
     * image.
     */
    public h_2<Drawable> glideRequest;
    public SongAdapter adapter;
    /**
     * Replaced with a new list, not cleared in place, whenever a query is built or a result
     * arrives. Click handlers look up this field at click time, so a stored position refers to
     * whichever list is current then.
     */
    public ArrayList<SongInfo> songList = new ArrayList<>();
    public SearchView searchView;
    /**
     * Created once per activity and applied when glideRequest is built in onCreate.
     */
    public final f_2 requestOptions = new f_2().d(k_2.a_4)
            .h(Integer.MIN_VALUE, Integer.MIN_VALUE)
            .e();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen; the flag is set before the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_search_music);


        this.glideRequest = i3.b.e(getApplicationContext()).j(R.drawable.bg_default_album_art).a(requestOptions);


        searchView = (SearchView) findViewById(R.id.searchview);
        recyclerView = (RecyclerView) findViewById(R.id.rv_search);
        emptyView = (TextView) findViewById(R.id.tv_empty_data);


        adapter = new SongAdapter();
        // Row changes never change the RecyclerView's own size, so it can skip measuring itself
        // again when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);


        searchView.setFocusable(true);
        // Opens the search view expanded, so the text field shows at once instead of only the
        // search icon.
        searchView.setIconified(false);

        searchView.setOnQueryTextListener(new SearchView.l_2() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView default; results already follow
                // each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Runs on every keystroke, including clearing the text. An empty string is treated
                // like no bundle in onCreateLoader, so clearing the field lists all audio again.
                Bundle bundle=new Bundle();
                bundle.putString("searchKeywoed",s);
                j1.a.b(SearchMusicActivity.this).d(51, bundle, SearchMusicActivity.this);

                return false;
            }
        });

        // First call with a null bundle, so onCreateLoader takes its unfiltered branch and the
        // list starts with all audio sorted by title, descending.
        j1.a.b(this).c(51, null, SearchMusicActivity.this);

    }

    /**
     * Both branches query the external audio content URI with a null projection, which returns all
     * columns, and sort by title descending. Both first replace songList with an empty list, so
     * b() reports zero until i fills it again.
     */
    @Override
    public k1.c<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = "";
        ArrayList<String> selectionValues = new ArrayList<>();

        // A null bundle, a missing key or an empty string all go to the unfiltered else branch.
        // equalsIgnoreCase with "" matches only the empty string.
        if (args != null&&args.getString("searchKeywoed")!=null&&!args.getString("searchKeywoed").equalsIgnoreCase("")) {

            songList = new ArrayList<>();
            adapter.a_4.b();

            try {

                String searchString = args.getString("searchKeywoed");
                if (searchString != null && searchString.length() > 0) {

                    // Example: typing rock gives %rock% for each placeholder. That matches any
                    // song whose album, title or artist contains rock anywhere, since any row
                    // matching one of the three ORed terms is returned.
                    selection = "(album LIKE ?) OR (title LIKE ?) OR (artist LIKE ?)";
                    // one value for each of the three placeholders
                    selectionValues.add("%" + searchString + "%");
                    selectionValues.add("%" + searchString + "%");
                    selectionValues.add("%" + searchString + "%");
                }

            } catch (
                    Exception e) {
                e.printStackTrace();

            }

            // The array keeps the same order as the three ? placeholders. In the filtered branch
            // it is never empty, because the outer check already ruled out an empty keyword.
            String[] valueSelectionArray = selectionValues.toArray(new String[selectionValues.size()]);

            return new k1.b(
                    getApplicationContext(),
                    android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null,
                    selection,
                    valueSelectionArray,
                    MediaStore.Audio.Media.TITLE + " DESC"

            );

        } else {
            songList = new ArrayList<>();
            adapter.a_4.b();
        return new k1.b(
                getApplicationContext(),
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                MediaStore.Audio.Media.TITLE + " DESC"

        );
    }
    }


    /**
     * Copies every cursor row into a new SongInfo list, then shows or hides the empty-state text.
     * On an empty cursor, moveToFirst returns false, but the do-while still reads once. That read
     * throws inside the innermost try, and moveToNext then returns false, so the list stays empty
     * and the empty view shows. A null cursor fails at moveToFirst and ends in the outer catch
     * with the same empty result.
     */
    @Override
    public void i(k1.c loader, Object result) {
        Cursor data = (Cursor) result;
        // The result is used only when loader.a_4 equals 51, the only number any request in this
        // activity passes.
        if (loader.a_4 == 51) {
            songList = new ArrayList<>();
            try {
                data.moveToFirst();
                try {
                    do {
                        try {
                            // _ID and ALBUM_ID are read as long and narrowed to int. A row that
                            // fails any column read is skipped by the catch below, and the loop
                            // goes on to the next row.
                            int id = (int) data.getLong(data.getColumnIndex(android.provider.MediaStore.Audio.Media._ID));
                            int album_id = (int) data.getLong(data.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                            String artist = data.getString(data.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST));
                            String title = data.getString(data.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE));
                            String name = data.getString(data.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME));
                            // DURATION is kept as text; f parses it back into a number each time
                            // the row is shown.
                            String duration = data.getString(data.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION));
                            String path = data.getString(data.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
                            SongInfo song = new SongInfo(id, album_id, artist, title, path, name, duration);
                            songList.add(song);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (data.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            adapter.a_4.b();
            // The empty-state text is shown only when no row was read; otherwise it is hidden so
            // the list shows.
            if (songList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Empty body, so songList keeps its last contents when this is called.
     */
    @Override
    public void m(k1.c loader) {

    }


    /**
     * Draws the activity's songList field as it is read at each call, not from a copy. b reports
     * its size, h inflates a row, and f fills the row and wires its clicks.
     */
    public class SongAdapter extends RecyclerView.e<RecyclerView.b0_2> {

        public SongAdapter() {

        }

        /**
         * Handlers made here capture position and look up songList only when clicked, not at bind
         * time.
         */
        @Override
        public void f(RecyclerView.b0_2 holder, final int position) {
            SongViewHolder songHolder = (SongViewHolder) holder;

            String duration = "";
            // A null or non-numeric duration makes Long.parseLong throw NumberFormatException.
            // duration then stays empty, and the row shows only the artist, without the duration
            // and the separator.
            try {
                duration = ClickAnimator.formatDuration(Long.parseLong(songList.get(position).duration));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            songHolder.artistView.setText((!duration.isEmpty() ? duration + " | " : "") + songList.get(position).artist);
            songHolder.titleView.setText(songList.get(position).title);
            String stringUri = "content://media/external/audio/media/" + songList.get(position).id + "/albumart";
            i3.b.g(SearchMusicActivity.this).k(stringUri)
                    .A(glideRequest).x(songHolder.thumbnail);


            // If this song is current and playback is not stopped, the song is continued.
            // Otherwise songList is played starting from this song. The activity finishes in every
            // case, including when the entry is null.
            songHolder.k.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SongInfo song = songList.get(position);

                    if (song != null) {
                        if (PlayerManager.getInstance().isCurrentSong(song) && !PlayerManager.getInstance().stopped) {
                            PlayerManager.getInstance().continueSong(song);

                        } else {
                            PlayerManager.getInstance().playSongs(songList, song, 1, -1);

                        }
                    }
                    finish();
                }
            });


            // A new listener is made on each bind, carrying this holder and position for the
            // overflow menu.
            songHolder.moreButton.setOnClickListener(new SongMoreClickListener(SongAdapter.this, songHolder, position));
        }

        /**
         * Appends the song id to the external audio content URI, so id 42 gives that URI followed
         * by /42, and makes it the default phone ringtone. This needs the write-settings
         * permission, which the menu checks on API 23 and later before calling.
         */
        public void setRingtone(SongInfo songInfo, Activity context) {
            Uri newUri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + songInfo.id);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE
                    , newUri);
            Toast.makeText(getApplicationContext(), "Set ringtone sucessfully.", Toast.LENGTH_SHORT).show();
        }

        /**
         * attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
         * only for layout parameters.
         */
        @Override
        public RecyclerView.b0_2 h(ViewGroup parent, int viewType) {
            View playListRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_audio_list, parent, false);
            return new SongViewHolder(playListRow);
        }

        /**
         * Reads songList live, so the count always matches the list the activity currently holds.
         */
        @Override
        public int b() {
            return songList.size();
        }


        /**
         * Looks up the row's views once, when the holder is created, so f does not search the
         * layout on every bind.
         */
        public class SongViewHolder extends RecyclerView.b0_2 {

            public CircleImageView thumbnail;
            public TextView titleView, artistView;
            public ImageView moreButton;


            public SongViewHolder(View view) {
                super(view);


                thumbnail = (CircleImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                titleView = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                artistView = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                moreButton = (ImageView) view.findViewById(R.id.img_moreicon);
            }
        }

        /**
         * Keeps the adapter, holder and bound position so the nested menu and delete handlers can
         * reach them through their own back references.
         */
        private class SongMoreClickListener implements View.OnClickListener {
            SongAdapter adapter;
            SongViewHolder holder;
            int position;

            SongMoreClickListener(SongAdapter adapter, SongViewHolder holder, int position) {
                this.adapter = adapter;
                this.holder = holder;
                this.position = position;
            }

            @Override
            public void onClick(View view) {

                // The popup is anchored to the row's more button.
                PopupMenu popup = new PopupMenu(SearchMusicActivity.this, holder.moreButton);

                popup.getMenuInflater()
                        .inflate(R.menu.menu_audio, popup.getMenu());
                popup.setOnMenuItemClickListener(new SongMenuItemListener(this));

                popup.show();
            }

            /**
             * Every handled case consumes the click. Share and any unknown item fall out of the
             * switch to the final return true.
             */
            private class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {
                SongMoreClickListener moreListener;

                SongMenuItemListener(SongMoreClickListener moreListener) {
                    this.moreListener = moreListener;

                }

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.menu_play:

                            // Same play-or-resume rule as a row tap, and it also closes the
                            // activity.
                            SongInfo song = songList.get(moreListener.position);

                            if (song != null) {
                                if (PlayerManager.getInstance().isCurrentSong(song) && !PlayerManager.getInstance().stopped) {
                                    PlayerManager.getInstance().continueSong(song);

                                } else {
                                    PlayerManager.getInstance().playSongs(songList, song, 1, -1);

                                }
                            }
                            finish();

                            return true;
                        case R.id.menu_information:
                            // The dialog is built from the song's file path alone.
                            InformationDialog information = new InformationDialog(songList.get(moreListener.position).path);
                            information.L0(SearchMusicActivity.this.s(), "");
                            return true;
                        case R.id.menu_set_as_ringtone:
                            // On API 23 and later without the permission, this opens the system
                            // settings screen for this package and does not set the ringtone. The
                            // user has to pick the item again after granting it.
                            if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(SearchMusicActivity.this)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            } else {
                                adapter.setRingtone(songList.get(moreListener.position), SearchMusicActivity.this);

                            }
                            return true;
                        case R.id.menu_delete:
                            // The deletion itself happens in DeleteDialogListener.onConfirmClick;
                            // this case only builds and shows the dialog with type 2 in its
                            // bundle.
                            ConfirmDialogFragment dialog = new ConfirmDialogFragment(new DeleteDialogListener(this));

                            Bundle bundle=new Bundle();
                            bundle.putInt("type", 2);
                            dialog.w0(bundle);
                            dialog.J0(false);
                            dialog.L0(SearchMusicActivity.this.s(), "");
                            return true;
                        case R.id.menu_share:
                            // Below API 24 a file URI is sent directly. From API 24 the file goes
                            // through FileProvider.b with the app's authority string, and the
                            // receiving app is granted read permission. No chooser is used; if no
                            // app can receive the share, the ActivityNotFoundException is only
                            // printed.
                            File file = new File(songList.get(moreListener.position).path);

                            int SDK_INT = Build.VERSION.SDK_INT;
                            try {
                                if (SDK_INT < 24) {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("audio/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                    startActivity(shareIntent);

                                } else {
                                    Uri uri = FileProvider.b(SearchMusicActivity.this,
                                            "max.videoplayer.videoplayer.fileProvider", file);
                                    Intent shareAaptitudeIntent = new Intent(Intent.ACTION_SEND);
                                    shareAaptitudeIntent.setType("audio/*");
                                    shareAaptitudeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareAaptitudeIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(shareAaptitudeIntent);
                                }

                            } catch (ActivityNotFoundException rnf) {
                                rnf.printStackTrace();
                            }

                    }

                    return true;
                }

                private class DeleteDialogListener implements ConfirmDialogFragment.OnConfirmListener {
                    SongMenuItemListener menuListener;

                    DeleteDialogListener(SongMenuItemListener menuListener) {
                        this.menuListener = menuListener;
                    }

                    @Override
                    public void onCancelClick(View view, Dialog dialog) {


                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick(View view, Dialog dialog) {
                        // The position comes through the chain of back references, and the path is
                        // read from the current songList when the user confirms.
                        File file = new File(songList.get(menuListener.moreListener.position).path);
                        // If the file is missing, deletion, the toasts and the reload are all
                        // skipped; the dialog is still dismissed below.
                        if (file.exists()) {

                            if (file.delete()) {
                                String[] paths = new String[]{file.getAbsolutePath()};
                                String[] mimeTypes = new String[]{"audio/*"};
                                // Scans the now-missing path so the media store can update its
                                // record of the file; the callback only logs the result.
                                MediaScannerConnection.scanFile(
                                        SearchMusicActivity.this,
                                        paths,
                                        mimeTypes,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.v("update File ==>> ", "file " + path
                                                        + " was scanned seccessfully: " + uri);

                                            }
                                        }
                                );
                                Toast.makeText(SearchMusicActivity.this, "Delete Sucessfully", Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(SearchMusicActivity.this, "Delete unsucess", Toast.LENGTH_LONG).show();
                            }

                            // Posted one second later, on the thread this runs on, whether or not
                            // the delete succeeded.
                            Handler handler1 = new Handler();
                            handler1.postDelayed(new RescanRunnable(this), 1000);

                        }
                        dialog.dismiss();
                    }

                    private class RescanRunnable implements Runnable {
                        DeleteDialogListener dialogListener;

                        RescanRunnable(DeleteDialogListener dialogListener) {
                            this.dialogListener = dialogListener;
                        }

                        @Override
                        public void run() {

                            // Passes a null bundle, so the reloaded list is the unfiltered one
                            // even if search text is still typed.
                            j1.a.b(SearchMusicActivity.this).d(51, null, SearchMusicActivity.this);
                            SearchMusicActivity.this.adapter.a_4.b();
                        }
                    }

                }
            }
        }
    }
}
