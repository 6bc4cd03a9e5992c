/*
 * Shows the device's audio files grouped by parent folder, with one RecyclerView for the folders
 * and one for the songs of the opened folder, and runs share, info, delete, copy and move actions
 * on the selected items. A CursorLoader over the external audio table feeds onLoadFinished, which
 * builds Album lists in which null entries become native ad rows. Both adapters read the
 * fragment's folders list and selectedFolder index directly. Which RecyclerView is visible decides
 * whether filterList, selectAll and handleMenuAction act on folders or on songs, and the
 * selectionMode flag is shared by both adapters and mirrored to the host activity. Delete, copy
 * and move store the chosen paths in selectedPaths, run DeleteTask or FileTransferTask, and
 * collect the changed paths in scannedPaths for mediaScanner, whose finish callback restarts the
 * loader so the lists are rebuilt.
 */
package app.audio2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FileProgressDialog;
import app.dialogs.FolderPickerDialog;
import app.dialogs.MultiInfoDialog;
import model.Album;
import model.SongInfo;
import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.DurationFormatter;
import app.ads.MediaScanListener;
import app.ads.MediaScanner;
import app.ads.NativeAdManager;
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.MaxVideoMainActivity;
import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoCircleImageView;

/**
 * Lists the audio folders found in the media store and the songs of the selected folder.
 */
public class AudioFolderFragment2 extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * Paths the delete, copy and move tasks work on. handleMenuAction fills it from the visible
     * adapter's getSelectedPaths just before opening the confirm or picker dialog, and the tasks'
     * onPostExecute replace it with an empty list, so it holds the paths of the operation in
     * progress.
     */
    public ArrayList<String> selectedPaths;
    /**
     * Folder rows shown by FolderAdapter and indexed by selectedFolder. filterFolders clears and
     * refills it from allFolders, so it must stay a different list object from allFolders, even
     * though both hold the same Album objects.
     */
    public ArrayList<Album> folders;
    /**
     * Unfiltered folder rows, including the null ad slot, used as the source when filterFolders
     * rebuilds folders.
     */
    public ArrayList<Album> allFolders;

    public RecyclerView folderList;
    public RecyclerView songList;

    /**
     * Index into folders of the folder whose songs SongAdapter shows. It starts at -1, but the
     * SongAdapter constructor sets it to 0. While it is out of range, SongAdapter.getItemCount
     * reports 0 rows. Because it indexes the possibly filtered folders list, filtering or
     * reloading folders changes which Album it points at.
     */
    public int selectedFolder;

    public TextView emptyView;

    public FolderAdapter folderAdapter;
    public SongAdapter songAdapter;

    /**
     * Default album art request, built in onCreateView with albumArtOptions and attached as the
     * thumbnail of every song's album art load.
     */
    public RequestBuilder<Drawable> albumArtRequest;

    /**
     * Scanner given the changed paths by DeleteTask and FileTransferTask. Its listener, set in
     * onCreateView, reloads the folders when the scan finishes.
     */
    public MediaScanner mediaScanner;
    /**
     * Shared by both adapters: while true, row clicks toggle selection instead of opening, and
     * check icons are drawn. Long presses turn it on. clearSelection, the scan listener and
     * DeleteTask turn it off, each also telling the host activity through setSelectionMode.
     */
    public boolean selectionMode;
    /**
     * Scratch flag of onLoadFinished telling whether the current cursor row's parent folder
     * already has an Album in folders. It only has meaning inside that loop.
     */
    public boolean folderFound = false;

    /**
     * Absolute paths of files deleted, copied or moved since the last scan. They are passed to
     * mediaScanner.scan, and the list is replaced with a fresh one when the scan finishes.
     */
    public ArrayList<String> scannedPaths;

    /**
     * Loader id used by both initLoader and restartLoader; onLoadFinished only builds folders for
     * this id.
     */
    public final static int LOADER_FOLDERS = 8;

    /**
     * Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the default art is
     * decoded at its own size. DiskCacheStrategy.ALL keeps both the source data and the resized
     * data on disk.
     */
    public final RequestOptions albumArtOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Only empty lists and flags are set here because the views do not exist until onCreateView;
     * selectedFolder -1 means no folder is open.
     */
    public AudioFolderFragment2() {
        folders = new ArrayList<>();
        allFolders = new ArrayList<>();
        selectionMode = false;
        selectedFolder = -1;
        scannedPaths = new ArrayList<>();
        selectedPaths = new ArrayList<>();
    }

    /**
     * Inflates the layout, wires each RecyclerView to its adapter, creates the media scanner with
     * its reload listener and starts the folder loader.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapters and emptyView are created before the loader is started below, because its
        // result callback onLoadFinished updates them.
        View rootView = inflater.inflate(R.layout.max_hd_frg_folder_audio,
                container, false);
        emptyView = rootView.findViewById(R.id.tv_empty_data);
        folderList = rootView.findViewById(R.id.rv_folder);
        songList = rootView.findViewById(R.id.rv_audiolist);
        // Built once and reused as the thumbnail for each song row, so the default artwork request
        // is not rebuilt on every bind.
        albumArtRequest = Glide.with(getActivity())
                .load(R.drawable.ic_max_hd_bg_default_album_art)
                .apply(albumArtOptions);
        folderAdapter = new FolderAdapter();
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        folderList.setAdapter(folderAdapter);
        // The argument 0 is written to selectedFolder, so the song adapter is pointed at the first
        // folder until a folder row is clicked.
        songAdapter = new SongAdapter(0);
        songList.setHasFixedSize(true);
        songList.setLayoutManager(new LinearLayoutManager(getActivity()));
        songList.setAdapter(songAdapter);

        // The reload and adapter updates below are posted with runOnUiThread, so they run on the
        // main thread whatever thread calls onScanFinished.
        mediaScanner = new MediaScanner(getActivity(), new MediaScanListener() {
            @Override
            public void onScanFinished(String[] paths) {
                System.out.println("====>>>> MediaScan ===>>> Complate");
                // A fresh list is set so the paths just scanned are not handed to the scanner
                // again with the next operation.
                scannedPaths = new ArrayList<>();
                selectionMode = false;
                Activity activity = getActivity();
                // A fragment that is no longer attached has no activity, so the reload is skipped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // restartLoader discards the previous cursor and queries the media store
                        // again, so onLoadFinished rebuilds folders with the changed files;
                        // initLoader would hand back the existing result.
                        LoaderManager.getInstance(AudioFolderFragment2.this)
                                .restartLoader(LOADER_FOLDERS, null, AudioFolderFragment2.this);
                        // Clears both adapters' selection; the folder rows are redrawn now and
                        // again when onLoadFinished notifies the adapters.
                        refreshAdapters();
                        try {
                            ((MaxVideoMainActivity) getActivity()).setSelectionMode(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFileScanned(String path, Uri uri) {
                System.out.println("====>>>> MediaScan ===>>> " + path);
            }
        });
        // On the first call initLoader creates the CursorLoader through onCreateLoader. Later
        // calls with an existing loader of this id deliver its last cursor without a new query.
        LoaderManager.getInstance(AudioFolderFragment2.this)
                .initLoader(LOADER_FOLDERS, null, AudioFolderFragment2.this);
        return rootView;
    }

    /**
     * The stored sort order picks the column and direction: 0 and 1 sort by title, 2 and 3 by date
     * added, 4 and 5 by size, with even values descending. Any other value passes null, which
     * leaves the order to the media store provider. The query has a null projection and no
     * selection, so it reads all columns of every row the external audio table returns.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        if (id == LOADER_FOLDERS) {
            Uri baseUri = Media.EXTERNAL_CONTENT_URI;
            String sortOrder;
            switch (Application.getSortOrder(getActivity())) {
                case 0:
                    sortOrder = Media.TITLE + " DESC";
                    break;
                case 1:
                    sortOrder = Media.TITLE + " ASC";
                    break;
                case 2:
                    sortOrder = Media.DATE_ADDED + " DESC";
                    break;
                case 3:
                    sortOrder = Media.DATE_ADDED + " ASC";
                    break;
                case 4:
                    sortOrder = Media.SIZE + " DESC";
                    break;
                case 5:
                    sortOrder = Media.SIZE + " ASC";
                    break;
                default:
                    sortOrder = null;
                    break;
            }
            return new CursorLoader(getActivity(), baseUri, null, null, null, sortOrder);
        }
        // Any other id gets the same query without a sort order.
        return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    /**
     * Groups the cursor rows by each file's parent directory. The first row of a folder creates an
     * Album with one song, and later rows append to it. For example, rows /m/a/x.mp3, /m/b/y.mp3
     * and /m/a/z.mp3 give two albums: a with [x, z, null] and b with [y]. Both lists are rebuilt
     * from scratch and point at the same Album objects.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        if (loader.getId() == LOADER_FOLDERS) {
            folders = new ArrayList<>();
            allFolders = new ArrayList<>();
            folderFound = false;
            try {
                // Media.DATA holds the file path. getColumnIndexOrThrow sends a missing column
                // straight to the outer catch, leaving both lists empty.
                int dataIndex = cursor.getColumnIndexOrThrow(Media.DATA);
                // With an empty cursor moveToFirst fails, the first getString throws inside the
                // inner try, and moveToNext then returns false. The load ends with no folders, so
                // emptyView is shown.
                cursor.moveToFirst();
                do {
                    try {
                        cursor.getString(dataIndex);
                        File folder = new File(
                                cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA)))
                                .getParentFile();
                        int s = 0;
                        // Linear search of folders by absolute path. On a match, s is the Album's
                        // index and folderFound is true. Otherwise s ends at folders.size() with
                        // folderFound false. Paths are compared exactly, so /m/A and /m/a become
                        // separate folders.
                        while (true) {
                            if (s >= folders.size()) {
                                break;
                            }
                            if (folders.get(s).path.equals(folder.getAbsolutePath())) {
                                folderFound = true;
                                break;
                            }
                            folderFound = false;
                            s++;
                        }
                        try {
                            if (folderFound) {
                                try {
                                    ArrayList<SongInfo> songListLocal = new ArrayList<>();
                                    // Media ids are narrowed from long to int for SongInfo.
                                    int id = (int) cursor.getLong(cursor.getColumnIndex(Media._ID));
                                    int albumId = (int) cursor.getLong(cursor.getColumnIndex(Media.ALBUM_ID));
                                    String artist = cursor.getString(cursor.getColumnIndex(Media.ARTIST));
                                    String title = cursor.getString(cursor.getColumnIndex(Media.TITLE));
                                    String displayName = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
                                    String duration = cursor.getString(cursor.getColumnIndex(Media.DURATION));
                                    String dataPath = cursor.getString(cursor.getColumnIndex(Media.DATA));
                                    SongInfo songInfo = new SongInfo(id, albumId, artist, title, dataPath, displayName, duration);
                                    // The song list is copied into a new list before appending,
                                    // and that new list is set on both folders and allFolders at
                                    // index s. The two lists share that index here because every
                                    // new Album is added to both in the same order and no ad slot
                                    // has been inserted yet.
                                    songListLocal.addAll(folders.get(s).songs);
                                    songListLocal.add(songInfo);
                                    // A null entry marks a native ad slot.
                                    if (songListLocal.size() == 2) {
                                        // The slot is appended only once, right after the second
                                        // song, so it sits at index 2 and later songs follow it:
                                        // songs A, B, C give [A, B, null, C]. A folder with a
                                        // single song gets no slot.
                                        songListLocal.add(null);
                                    }
                                    folders.get(s).songs = songListLocal;
                                    allFolders.get(s).songs = songListLocal;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    ArrayList<SongInfo> songListLocal2 = new ArrayList<>();
                                    int id2 = (int) cursor.getLong(cursor.getColumnIndex(Media._ID));
                                    int albumId2 = (int) cursor.getLong(cursor.getColumnIndex(Media.ALBUM_ID));
                                    String artist2 = cursor.getString(cursor.getColumnIndex(Media.ARTIST));
                                    String title2 = cursor.getString(cursor.getColumnIndex(Media.TITLE));
                                    String displayName2 = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
                                    String duration2 = cursor.getString(cursor.getColumnIndex(Media.DURATION));
                                    String dataPath2 = cursor.getString(cursor.getColumnIndex(Media.DATA));
                                    songListLocal2.add(new SongInfo(id2, albumId2, artist2,
                                            title2, dataPath2, displayName2, duration2));
                                    // A folder seen for the first time gets a new Album named
                                    // after the last segment of the directory path, with this row
                                    // as its only song; the same object goes into both lists.
                                    Album album = new Album();
                                    album.path = folder.getAbsolutePath();
                                    album.name = folder.getName();
                                    album.songs = songListLocal2;
                                    folders.add(album);
                                    allFolders.add(album);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the title orders 0 and 1 re-sort folders by name. For the date and size orders,
            // folders keep the order in which their first song appeared in the sorted cursor.
            try {
                switch (Application.getSortOrder(getActivity())) {
                    case 0:
                        Collections.sort(folders, Album.NAME_DESC);
                        Collections.sort(allFolders, Album.NAME_DESC);
                        break;
                    case 1:
                        Collections.sort(folders, Album.NAME_ASC);
                        Collections.sort(allFolders, Album.NAME_ASC);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isPremium = !Application.showAds;
            // A null entry marks a native ad slot.
            try {
                // When index 2 holds a folder, a null ad slot is inserted there in both lists, so
                // the list shows two folders, an ad, then the rest. With fewer than three folders
                // no slot is added.
                if (folders.size() >= 2 && folders.get(2) != null) {
                    folders.add(2, null);
                    allFolders.add(2, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Both adapters read folders directly, so notifying them is all that is needed to
                // show the new data. The song list then shows whichever Album sits at
                // selectedFolder in the rebuilt list.
                folderAdapter.notifyDataSetChanged();
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The ad slot is only inserted when there are three or more folders, so a size of zero
            // here means no folder was found.
            emptyView.setVisibility(folders.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Nothing is released here; the cursor is only read inside onLoadFinished and no reference to
     * it is kept.
     */
    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Each adapter is cleared in its own try block, so an exception from one, such as the song
     * adapter indexing an out-of-range selectedFolder, does not keep the other from being cleared.
     * Both clearSelection methods also set selectionMode to false and tell the host activity.
     */
    public void refreshAdapters() {
        try {
            folderAdapter.clearSelection();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            songAdapter.clearSelection();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows folders as rows and null entries as native ad rows. It handles entering selection
     * mode, toggling folder selection and opening a folder into the song list.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The count includes the null ad row when one was inserted.
         */
        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 is the null ad slot and 0 a folder; onCreateViewHolder and
            // onBindViewHolder both branch on this value.
            return folders.get(position) == null ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 1) {
                return new FolderHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.max_hd_adepter_audio_albums_list, parent,
                                false));
            } else {
                return new FolderAdHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.max_hd_native_ad_place,
                        parent,
                        false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == 1) {

                final FolderAdHolder adHolder = (FolderAdHolder) holder;
                final Activity a = AudioFolderFragment2.this.getActivity();
                // A native ad is requested on every bind of the ad row. When none arrives, the
                // container is left as inflated.
                NativeAdManager.getInstance(a).loadNativeAd(a, new AdCallback() {
                    @Override
                    public void onSuccess(Object nativeAd) {
                        Log.e("Tag", "onAdLoaded");
                        if (nativeAd != null) {
                            NativeAdManager.getInstance(a).populateNativeAdView(a, adHolder.adContainer,
                                    (NativeAd) nativeAd);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });

            } else {
                final FolderHolder folderHolder = (FolderHolder) holder;
                // The title is the last path segment of the folder's directory.
                folderHolder.titleView.setText(
                        new File(folders.get(position).path).getName());
                // The song list's null ad slot is not a song.
                ArrayList<SongInfo> folderSongs = folders.get(position).songs;
                // For a songs list [A, B, null, C] this gives 4 - 1 = 3 Music.
                folderHolder.subtitleView.setText("" + (folderSongs.size() - (folderSongs.contains(null) ? 1 : 0)) + " Music");
                // In selection mode the check icon shows the folder's selected state; otherwise it
                // is hidden. Holders are recycled, so both branches must set the visibility.
                if (selectionMode) {
                    folderHolder.checkIcon.setImageResource(folders.get(position).selected ?
                            R.drawable.ic_max_hd_selected : R.drawable.ic_max_hd_unselected);
                    folderHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    folderHolder.checkIcon.setVisibility(View.GONE);
                }
                folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the folder, then counts songs over all selected folders. The
                        // count is only compared with zero, and every Album holds at least one
                        // song, so it is zero exactly when no folder is selected; refreshAdapters
                        // then leaves selection mode.
                        if (selectionMode) {
                            boolean gettingSelected = !folders.get(position).selected;
                            folders.get(position).selected = gettingSelected;
                            int count = 0;

                            for (int folder = 0; folder < folders.size(); ++folder) {
                                if (folders.get(folder) != null && folders.get(folder).selected) {
                                    for (int song = 0; song < folders.get(folder).songs.size(); ++song) {
                                        ++count;
                                    }
                                }
                            }

                            if (count == 0) {
                                refreshAdapters();
                            }

                            FolderAdapter.this.notifyDataSetChanged();
                        } else {
                            // Folders open directly until the counter reaches the limit, then an interstitial comes first.
                            if (Application.bannerInterval < Application.fullScreenCount) {
                                // The counter only rises on direct opens, and nothing in this
                                // class lowers it. For example, with fullScreenCount 3 and
                                // bannerInterval 0, three folders open directly (0 to 1, 1 to 2, 2
                                // to 3) and the fourth goes to the interstitial branch.
                                Application.bannerInterval++;
                                // Opening a folder means pointing selectedFolder at it, refreshing
                                // the song adapter and swapping which RecyclerView is visible.
                                // filterList, selectAll and handleMenuAction tell the two views
                                // apart by this visibility.
                                selectedFolder = position;
                                songAdapter.notifyDataSetChanged();
                                folderList.setVisibility(View.GONE);
                                songList.setVisibility(View.VISIBLE);
                            } else {
                                final Activity activity = AudioFolderFragment2.this.getActivity();
                                final InterstitialAd interstitialAd = AdManager.interstitialAd;
                                if (interstitialAd != null) {
                                    // The folder opens only after the ad is dismissed or fails to
                                    // show. Both callbacks also request a new interstitial for the
                                    // next time.
                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            AdManager.loadInterstitial(activity);
                                            selectedFolder = position;
                                            songAdapter.notifyDataSetChanged();
                                            folderList.setVisibility(View.GONE);
                                            songList.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            AdManager.loadInterstitial(activity);
                                            selectedFolder = position;
                                            songAdapter.notifyDataSetChanged();
                                            folderList.setVisibility(View.GONE);
                                            songList.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    interstitialAd.show(activity);
                                } else {
                                    // With no ad loaded, a load is started for a later open and
                                    // the folder opens at once.
                                    AdManager.loadInterstitial(activity);
                                    selectedFolder = position;
                                    songAdapter.notifyDataSetChanged();
                                    folderList.setVisibility(View.GONE);
                                    songList.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
                folderHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The first long press turns on selection mode. performClick then runs the
                        // click listener, which now sees selectionMode true and selects the
                        // pressed folder. In selection mode a long press acts as a plain toggle.
                        // Returning true consumes the event.
                        if (!selectionMode) {
                            selectionMode = true;
                            try {
                                ((MaxVideoMainActivity) AudioFolderFragment2.this.getActivity()).setSelectionMode(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    ((MaxVideoMainActivity) AudioFolderFragment2.this.getActivity()).setSelectionMode(true);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            FolderAdapter.this.notifyDataSetChanged();
                        }
                        v.performClick();
                        return true;
                    }
                });
            }
        }

        /**
         * Rebuilds folders from allFolders with the entries whose name contains the query,
         * ignoring case in the default locale, or with all of them for an empty query. For
         * example, "mus" keeps Music and MyMusic but not Downloads. The null ad slot throws on
         * s.name and is caught, so a filtered list has no ad row, while an empty query restores
         * it. A null query throws before folders is cleared and leaves it unchanged.
         */
        public void filterFolders(String query) {
            try {
                if (folders != null) {
                    query = query.toLowerCase(Locale.getDefault());
                    folders.clear();
                    if (query.length() == 0) {
                        folders.addAll(allFolders);
                    } else {
                        for (Album s : allFolders) {
                            try {
                                if (new File(s.name).getName().toLowerCase(Locale.getDefault()).contains(query)) {
                                    folders.add(s);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Collects the file paths of every song in every selected folder, in folder order and then
         * song order, skipping null ad rows and the null slots inside songs lists. The list is
         * empty when nothing is selected, which handleMenuAction reports with a toast.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i) != null) {
                    try {
                        if (folders.get(i).selected) {
                            for (int j = 0; j < folders.get(i).songs.size(); j++) {
                                if (folders.get(i).songs.get(j) != null) {
                                    paths.add(folders.get(i).songs.get(j).path);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return paths;
        }

        /**
         * Leaves selection mode, tells the host activity and unselects every folder, skipping null
         * ad rows.
         */
        public void clearSelection() {
            selectionMode = false;
            try {
                ((MaxVideoMainActivity) AudioFolderFragment2.this.getActivity()).setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ((MaxVideoMainActivity) AudioFolderFragment2.this.getActivity()).setSelectionMode(false);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i) != null) {
                    folders.get(i).selected = false;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Holds the title, song count and check icon views of a folder row.
         */
        public class FolderHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView subtitleView;
            public ImageView checkIcon;

            public FolderHolder(View view) {
                super(view);
                this.titleView = view.findViewById(
                        R.id.inflate_allsong_textsongname);
                this.subtitleView = view.findViewById(
                        R.id.inflate_allsong_textsongArtisName_duration);
                this.checkIcon = view.findViewById(R.id.iv_select);
            }
        }

        /**
         * Holds the container that populateNativeAdView fills for an ad row.
         */
        public class FolderAdHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public FolderAdHolder(View view) {
                super(view);
                this.adContainer = view.findViewById(R.id.lv_nativeads);
            }
        }
    }

    /**
     * Shows the songs of the Album at selectedFolder, or filteredSongs while filtering is true. It
     * handles song selection and opening a song in MaxVideoRingdroidEditActivity.
     */
    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Search results, rebuilt by filterSongs and read only while filtering is true.
         */
        public ArrayList<SongInfo> filteredSongs;
        /**
         * Chooses the row source for every adapter method: true means filteredSongs, false means
         * the open folder's songs.
         */
        public boolean filtering = false;

        /**
         * Writes the outer selectedFolder field instead of keeping an index in the adapter.
         */
        public SongAdapter(int folderIndex) {
            filteredSongs = new ArrayList<>();
            selectedFolder = folderIndex;
        }

        @Override
        public int getItemCount() {
            if (filtering) {
                return filteredSongs.size();
            }
            try {
                // Falls back to 0 rows when selectedFolder is out of range, for example -1, or 0
                // before any folder is loaded.
                return folders.get(selectedFolder).songs.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Filtered rows are bound as songs; a non-empty search drops the ad slot from
            // filteredSongs.
            if (filtering) {
                return 0;
            } else {
                return folders.get(selectedFolder).songs.get(position) == null ? 1 : 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                   int viewType) {
            if (viewType != 1) {
                return new SongHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.max_hd_adepter_audio_list, parent, false));
            } else {
                return new SongAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.max_hd_native_ad_place, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Ad rows request a native ad on every bind, as the folder adapter does.
            if (getItemViewType(position) == 1) {
                final SongAdHolder adHolder = (SongAdHolder) holder;

                final Activity a = AudioFolderFragment2.this.getActivity();
                NativeAdManager.getInstance(a).loadNativeAd(a, new AdCallback() {
                    @Override
                    public void onSuccess(Object nativeAd) {
                        Log.e("Tag", "onAdLoaded");
                        if (nativeAd != null) {
                            NativeAdManager.getInstance(a).populateNativeAdView(a, adHolder.adContainer,
                                    (NativeAd) nativeAd);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });

            } else {
                String albumArtPath;
                final SongHolder songHolder = (SongHolder) holder;
                // In filter mode, rows are bound from filteredSongs. Selection is neither drawn
                // nor changed, and long presses are disabled.
                if (filtering) {
                    String time = "";
                    try {
                        // DURATION is stored in milliseconds as text, for example "185000". An
                        // empty or null value makes parseLong throw NumberFormatException, which
                        // leaves time empty so the subtitle shows only the artist.
                        time = DurationFormatter.format(Long.parseLong(filteredSongs.get(position).duration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    songHolder.subtitleView.setText((!time.isEmpty() ? time + " | " : "")
                            + filteredSongs.get(position).artist);
                    songHolder.titleView.setText(filteredSongs.get(position).title);
                    // The art is read from the media store's per-track albumart path built from
                    // the song's _ID. The default artwork request is attached as the Glide
                    // thumbnail.
                    albumArtPath = "content://media/external/audio/media/"
                            + filteredSongs.get(position).id + "/albumart";
                    try {
                        Glide.with(AudioFolderFragment2.this.getActivity())
                                .load(albumArtPath)
                                .thumbnail(albumArtRequest)
                                .into(songHolder.thumbnail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A click on a filtered song goes through the interstitial whenever one is
                    // loaded, with no counter. The editor opens after the ad closes or fails to
                    // show, or at once when no ad is loaded.
                    songHolder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final Activity activity = AudioFolderFragment2.this.getActivity();
                            final InterstitialAd interstitialAd = AdManager.interstitialAd;
                            if (interstitialAd != null) {
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        AdManager.loadInterstitial(activity);

                                        try {
                                            Intent intent = new Intent(AudioFolderFragment2.this.getActivity(),
                                                    MaxVideoRingdroidEditActivity.class);
                                            // The editor receives the song's file path under the
                                            // key "inputfile".
                                            intent.putExtra("inputfile",
                                                    filteredSongs.get(position).path);
                                            AudioFolderFragment2.this.startActivity(intent);
                                        } catch (Exception e) {
                                            Log.e("Ringdroid", "Couldn't start editor");
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        AdManager.loadInterstitial(activity);

                                        try {
                                            Intent intent = new Intent(AudioFolderFragment2.this.getActivity(),
                                                    MaxVideoRingdroidEditActivity.class);
                                            intent.putExtra("inputfile",
                                                    filteredSongs.get(position).path);
                                            AudioFolderFragment2.this.startActivity(intent);
                                        } catch (Exception e) {
                                            Log.e("Ringdroid", "Couldn't start editor");
                                        }
                                    }
                                });
                                interstitialAd.show(activity);
                            } else {
                                AdManager.loadInterstitial(activity);
                                try {
                                    Intent intent = new Intent(AudioFolderFragment2.this.getActivity(),
                                            MaxVideoRingdroidEditActivity.class);
                                    intent.putExtra("inputfile",
                                            filteredSongs.get(position).path);
                                    AudioFolderFragment2.this.startActivity(intent);
                                } catch (Exception e) {
                                    Log.e("Ringdroid", "Couldn't start editor");
                                }
                            }
                        }
                    });
                    // A recycled holder may still carry the long-press listener from an unfiltered
                    // bind, so it is removed explicitly.
                    songHolder.itemView.setOnLongClickListener(null);
                } else {
                    String time2 = "";
                    try {
                        time2 = DurationFormatter.format(
                                Long.parseLong(
                                        folders.get(selectedFolder).songs.get(position).duration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    songHolder.subtitleView.setText((!time2.isEmpty() ? time2 + " | " : "")
                            + folders.get(selectedFolder).songs.get(position).artist);
                    songHolder.titleView.setText(
                            folders.get(selectedFolder).songs.get(position).title);

                    albumArtPath = "content://media/external/audio/media/"
                            + folders.get(selectedFolder).songs.get(position).id + "/albumart";
                    try {
                        Glide.with(AudioFolderFragment2.this.getActivity())
                                .load(albumArtPath)
                                .thumbnail(albumArtRequest)
                                .into(songHolder.thumbnail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Selection mode swaps the more icon for the check icon. Both branches set
                    // both views because holders are recycled.
                    if (selectionMode) {
                        songHolder.moreIcon.setVisibility(View.GONE);
                        songHolder.checkIcon.setImageResource(
                                folders.get(selectedFolder).songs.get(position).selected ?
                                        R.drawable.ic_max_hd_selected :
                                        R.drawable.ic_max_hd_unselected);
                        songHolder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        songHolder.checkIcon.setVisibility(View.GONE);
                        songHolder.moreIcon.setVisibility(View.VISIBLE);
                    }
                    songHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles the song, then counts selected songs in the open folder; the
                            // null ad slot throws inside the per-song try and is skipped. Zero
                            // selected songs makes refreshAdapters leave selection mode.
                            if (selectionMode) {
                                boolean gettingSelected = !folders.get(selectedFolder).songs.get(position).selected;
                                folders.get(selectedFolder).songs.get(position).selected = gettingSelected;
                                int count = 0;
                                SongAdapter adapter = SongAdapter.this;

                                for (int song = 0; song < adapter.getFragment().folders.get(adapter.getFragment().selectedFolder).songs.size(); ++song) {
                                    try {
                                        if (adapter.getFragment().folders.get(adapter.getFragment().selectedFolder).songs.get(song).selected) {
                                            ++count;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (count == 0) {
                                    refreshAdapters();
                                }

                                SongAdapter.this.notifyDataSetChanged();
                            } else {
                                // Outside selection mode, an unfiltered click opens the editor
                                // directly, without the interstitial used for filtered rows.
                                try {
                                    Intent intent = new Intent(AudioFolderFragment2.this.getActivity(),
                                            MaxVideoRingdroidEditActivity.class);
                                    intent.putExtra("inputfile",
                                            folders.get(selectedFolder)
                                                    .songs.get(position).path);
                                    AudioFolderFragment2.this.startActivity(intent);
                                } catch (Exception e) {
                                    Log.e("Ringdroid", "Couldn't start editor");
                                }
                            }
                        }
                    });
                    songHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // As with folder rows, the first long press enters selection mode and
                            // performClick then selects the pressed song.
                            if (!selectionMode) {
                                selectionMode = true;
                                try {
                                    ((MaxVideoMainActivity) AudioFolderFragment2.this.getActivity()).setSelectionMode(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SongAdapter.this.notifyDataSetChanged();
                            }
                            v.performClick();
                            return true;
                        }
                    });
                }
            }
        }

        /**
         * filtering is set first so the row count and row types switch to filteredSongs. An empty
         * query turns it back off, and the adapter then shows the folder's own list again. The
         * songs are taken from folders at selectedFolder.
         */
        public void filterSongs(String query) {
            filtering = true;
            try {
                if (folders.get(selectedFolder).songs == null) {
                    return;
                }
                query = query.toLowerCase(Locale.getDefault());
                filteredSongs.clear();
                if (query.length() == 0) {
                    filtering = false;
                    try {
                        // On an empty query the folder's whole list, ad slot included, is copied
                        // in, but with filtering off the adapter reads folders instead.
                        filteredSongs.addAll(
                                folders.get(selectedFolder).songs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Titles are matched ignoring case in the default locale: "love" matches
                        // "Love Song" and "Glove". The null ad slot throws on aSong.title and is
                        // caught, so it does not enter the results.
                        for (SongInfo aSong : folders.get(selectedFolder).songs) {
                            try {
                                if (aSong.title.toLowerCase(Locale.getDefault())
                                        .contains(query)) {
                                    filteredSongs.add(aSong);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    songAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Selection is read from the open folder's own list, not from filteredSongs, in song
         * order. The null slot throws on selected and is skipped.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < folders.get(selectedFolder).songs.size(); i++) {
                try {
                    if (folders.get(selectedFolder).songs.get(i).selected) {
                        paths.add(
                                folders.get(selectedFolder).songs.get(i).path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return paths;
        }

        /**
         * Leaves selection mode, tells the host activity and unselects the songs of the open
         * folder only. The null ad slot throws on assignment and is skipped by the per-song try.
         */
        public void clearSelection() {
            selectionMode = false;
            try {
                ((MaxVideoMainActivity) AudioFolderFragment2.this.getActivity()).setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < folders.get(selectedFolder).songs.size(); i++) {
                try {
                    folders.get(selectedFolder).songs.get(i).selected = Boolean.FALSE;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Gives the click handler and selectAll access to the outer fragment.
         */
        final AudioFolderFragment2 getFragment() {
            return AudioFolderFragment2.this;
        }

        /**
         * Holds the art, title, duration and artist line, more icon and check icon views of a song
         * row.
         */
        public class SongHolder extends RecyclerView.ViewHolder {
            public MaxVideoCircleImageView thumbnail;

            public TextView titleView;
            public TextView subtitleView;
            public ImageView moreIcon;
            public ImageView checkIcon;

            public SongHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(
                        R.id.inflate_allsong_imgSongThumb);

                this.titleView = view.findViewById(
                        R.id.inflate_allsong_textsongname);

                this.subtitleView = view.findViewById(
                        R.id.inflate_allsong_textsongArtisName_duration);

                this.moreIcon = view.findViewById(R.id.img_moreicon);
                this.checkIcon = view.findViewById(R.id.iv_select);
            }
        }

        /**
         * Holds the container that populateNativeAdView fills for an ad row.
         */
        public class SongAdHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public SongAdHolder(View view) {
                super(view);
                this.adContainer = view.findViewById(R.id.lv_nativeads);
            }
        }
    }

    /**
     * Sends the search text to the list in view: while the folder list is visible the folders are
     * filtered, otherwise the open folder's songs. A null filter throws on toString and is caught.
     */
    public void filterList(CharSequence filter) {
        try {
            if (folderList.getVisibility() == View.VISIBLE) {
                try {
                    folderAdapter.filterFolders(filter.toString());
                    folderList.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    songAdapter.filterSongs(filter.toString());
                    songList.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the visible list as a toggle. If any item is unselected, everything becomes
     * selected; otherwise the selection is cleared and selection mode ends. For example, with
     * songs [A selected, B, null], B makes selectSongs true and A and B end up selected; a second
     * call finds nothing unselected and clears.
     */
    public void selectAll() {
        int i;
        if (songList.getVisibility() == View.VISIBLE) {
            boolean selectSongs = false;
            for (i = 0; i < songAdapter.getFragment().folders.get(songAdapter.getFragment().selectedFolder).songs.size(); i++) {
                try {
                    if (songAdapter.getFragment().folders.get(songAdapter.getFragment().selectedFolder).songs.get(i) != null) {
                        try {
                            if (!songAdapter.getFragment().folders.get(songAdapter.getFragment().selectedFolder).songs.get(i).selected) {
                                selectSongs = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (selectSongs) {
                for (i = 0; i < songAdapter.getFragment().folders.get(songAdapter.getFragment().selectedFolder).songs.size(); i++) {
                    try {
                        // Setting selected on the null slot throws and is caught, so only real
                        // songs change.
                        songAdapter.getFragment().folders.get(songAdapter.getFragment().selectedFolder).songs.get(i).selected = Boolean.TRUE;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                songAdapter.notifyDataSetChanged();
                return;
            }
            songAdapter.clearSelection();
            return;
        }
        boolean selectFolders = false;
        for (i = 0; i < folders.size(); i++) {
            // Null ad rows are ignored both when checking and when selecting.
            if (folders.get(i) != null && !folders.get(i).selected) {
                selectFolders = true;
            }
        }
        if (selectFolders) {
            for (i = 0; i < folders.size(); i++) {
                if (folders.get(i) != null) {
                    folders.get(i).selected = true;
                }
            }
            folderAdapter.notifyDataSetChanged();
            return;
        }
        folderAdapter.clearSelection();
    }

    /**
     * Menu ids are compared ignoring case. Each action first reads the selected paths from the
     * adapter of the visible list and stops with a toast when there are none, so the dialogs and
     * tasks below start with at least one path.
     */
    public void handleMenuAction(String id) {
        int i;
        if (id.equalsIgnoreCase("menu_share")) {
            ArrayList<String> paths;
            ArrayList<Uri> uris;
            Intent shareIntent;
            if (songList.getVisibility() == View.VISIBLE) {
                paths = songAdapter.getSelectedPaths();
                if (paths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                    shareIntent.setType("audio/*");
                    uris = new ArrayList<>();
                    for (i = 0; i < paths.size(); i++) {
                        File fileToShare = new File(paths.get(i));
                        if (Build.VERSION.SDK_INT < 24) {
                            uris.add(Uri.fromFile(fileToShare));
                        } else {
                            uris.add(FileProvider.getUriForFile(getActivity(), "max.videoplayer.videoplayer.fileProvider", fileToShare));
                        }
                    }
                    shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            } else {
                paths = folderAdapter.getSelectedPaths();
                if (paths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                    shareIntent.setType("audio/*");
                    uris = new ArrayList<>();
                    for (i = 0; i < paths.size(); i++) {
                        File fileToShare = new File(paths.get(i));
                        if (Build.VERSION.SDK_INT < 24) {
                            uris.add(Uri.fromFile(fileToShare));
                        } else {
                            uris.add(FileProvider.getUriForFile(getActivity(), "max.videoplayer.videoplayer.fileProvider", fileToShare));
                        }
                    }
                    shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            }
            try {
                // startActivity throws ActivityNotFoundException when no app handles the share
                // intent; the exception is only printed.
                startActivity(shareIntent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("menu_delete")) {
            DeleteConfirmDialog deleteDialog;
            if (songList.getVisibility() == View.VISIBLE) {
                // Stored in the field, not a local, because DeleteTask reads selectedPaths when it
                // runs.
                selectedPaths = songAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    deleteDialog = new DeleteConfirmDialog(
                            new DeleteConfirmDialog.DeleteDialogListener() {
                                @Override
                                public void onDelete(View v, Dialog dialog) {
                                    // DeleteTask runs asynchronously, so the size check below sees
                                    // the folder before deletion. A size of 1 means the folder's
                                    // only song is being deleted, because a folder with two or
                                    // more songs has at least three entries counting the ad slot.
                                    // In that case the view returns to the folder list.
                                    new DeleteTask().execute(new String[0]);
                                    if (folders.get(selectedFolder).songs.size() == 1) {
                                        try {
                                            folderAdapter.notifyDataSetChanged();
                                            songList.setVisibility(View.GONE);
                                            folderList.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Toast.makeText(getActivity(), "Delete", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(View v, Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    deleteDialog.setArguments(bundle);
                    deleteDialog.setCancelable(false);
                    deleteDialog.show(getParentFragmentManager(), "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                // Deleting from the folder view takes every song of every selected folder.
                selectedPaths = folderAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    deleteDialog = new DeleteConfirmDialog(
                            new DeleteConfirmDialog.DeleteDialogListener() {
                                @Override
                                public void onCancel(View v, Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDelete(View v, Dialog dialog) {
                                    new DeleteTask().execute(new String[0]);
                                    Toast.makeText(getActivity(), "Delete", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }
                            });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    deleteDialog.setArguments(bundle);
                    deleteDialog.setCancelable(false);
                    deleteDialog.show(getParentFragmentManager(), "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (id.equalsIgnoreCase("menu_info")) {
            ArrayList<String> paths;
            if (songList.getVisibility() == View.VISIBLE) {
                paths = songAdapter.getSelectedPaths();
                if (paths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // MultiInfoDialog receives the paths directly; selectedPaths is left alone
                    // because no task follows.
                    MultiInfoDialog multiInfoDialog = new MultiInfoDialog(paths);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 2);
                    multiInfoDialog.setArguments(bundle);
                    multiInfoDialog.show(getParentFragmentManager(), "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                paths = folderAdapter.getSelectedPaths();
                if (paths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    MultiInfoDialog multiInfoDialog = new MultiInfoDialog(paths);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 2);
                    multiInfoDialog.setArguments(bundle);
                    multiInfoDialog.show(getParentFragmentManager(), "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (id.equalsIgnoreCase("menu_copy")) {
            FolderPickerDialog pickerDialog;
            if (songList.getVisibility() == View.VISIBLE) {
                selectedPaths = songAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    pickerDialog = new FolderPickerDialog(
                            new FolderPickerDialog.FolderSelectListener() {
                                @Override
                                public void onFolderSelected(Dialog dialog, String folderPath, int folderId) {
                                    try {
                                        // Mode 1 makes FileTransferTask copy the files into
                                        // folderPath.
                                        FileTransferTask ft = new FileTransferTask(folderPath, 1);
                                        ft.execute(new String[0]);
                                        if (folders.get(selectedFolder).songs.size() == 1) {
                                            try {
                                                folderAdapter.notifyDataSetChanged();
                                                songList.setVisibility(View.GONE);
                                                folderList.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    pickerDialog.setArguments(bundle);
                    pickerDialog.setCancelable(false);
                    pickerDialog.show(getParentFragmentManager(), "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                selectedPaths = folderAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    pickerDialog = new FolderPickerDialog(
                            new FolderPickerDialog.FolderSelectListener() {
                                @Override
                                public void onFolderSelected(Dialog dialog, String folderPath, int folderId) {
                                    try {
                                        // From the folder view the copy starts without changing
                                        // the visible list.
                                        new FileTransferTask(folderPath, 1).execute(new String[0]);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e222) {
                                        e222.printStackTrace();
                                    }
                                }
                            });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    pickerDialog.setArguments(bundle);
                    pickerDialog.setCancelable(false);
                    pickerDialog.show(getParentFragmentManager(), "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (id.equalsIgnoreCase("menu_move")) {
            FolderPickerDialog pickerDialog;
            if (songList.getVisibility() == View.VISIBLE) {
                selectedPaths = songAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    pickerDialog = new FolderPickerDialog(
                            new FolderPickerDialog.FolderSelectListener() {
                                @Override
                                public void onFolderSelected(Dialog dialog, String folderPath, int folderId) {
                                    try {
                                        // Mode 2 moves the files. If the open folder had a single
                                        // song, it will be empty afterwards, so the view returns
                                        // to the folder list.
                                        FileTransferTask ft = new FileTransferTask(folderPath, 2);
                                        ft.execute(new String[0]);
                                        if (folders.get(selectedFolder).songs.size() == 1) {
                                            try {
                                                folderAdapter.notifyDataSetChanged();
                                                songList.setVisibility(View.GONE);
                                                folderList.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    pickerDialog.setArguments(bundle);
                    pickerDialog.setCancelable(false);
                    pickerDialog.show(getParentFragmentManager(), "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                selectedPaths = folderAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    pickerDialog = new FolderPickerDialog(
                            new FolderPickerDialog.FolderSelectListener() {
                                @Override
                                public void onFolderSelected(Dialog dialog, String folderPath, int folderId) {
                                    try {
                                        new FileTransferTask(folderPath, 2).execute(new String[0]);
                                        if (folders.get(selectedFolder).songs.size() == 1) {
                                            try {
                                                folderAdapter.notifyDataSetChanged();
                                                songList.setVisibility(View.GONE);
                                                folderList.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    pickerDialog.setArguments(bundle);
                    pickerDialog.setCancelable(false);
                    pickerDialog.show(getParentFragmentManager(), "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * DeleteTask is an inner class, so it holds the fragment for as long as it runs; the
     * StaticFieldLeak lint warning about that is suppressed.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class DeleteTask extends AsyncTask<String, Integer, String> {
        // Passed to updateProgress as the item index; this task does not change it.
        public int progressIndex;
        public FileProgressDialog progressDialog;

        public DeleteTask() {
            this.progressIndex = 0;
        }

        @Override
        public String doInBackground(String[] params) {
            boolean running = true;
            ArrayList<String> addedPaths = new ArrayList<>();
            // handleMenuAction only starts this task with at least one path, so the last iteration
            // clears running and the wait below ends at once.
            for (int i = 0; i < selectedPaths.size(); i++) {
                File file = new File(selectedPaths.get(i));
                // Only files that File.delete removed are queued for scanning; a path whose delete
                // failed is left out.
                if (file.delete()) {
                    file.deleteOnExit();
                    // The app's scanner drops the deleted path from the media store before the
                    // folders are reloaded.
                    scannedPaths.add(file.getAbsolutePath());
                }
                if (i == selectedPaths.size() - 1) {
                    running = false;
                }
            }
            while (running) {
            }
            if (addedPaths.size() != 0) {
                running = true;
                for (int k = 0; k < addedPaths.size(); k++) {
                    MediaScannerConnection.scanFile(getActivity(),
                            addedPaths.toArray(new String[addedPaths.size()]),
                            null,
                            new ScanCompletedLogger(this));
                    if (k == addedPaths.size() - 1) {
                        running = false;
                    }
                }
            }
            while (running) {
            }
            // The scan is started from the background thread, and its listener posts the reload to
            // the main thread.
            mediaScanner.scan(scannedPaths);
            return null;
        }

        // Runs on the main thread before doInBackground, so the progress dialog is up for the
        // whole deletion.
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new FileProgressDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            this.progressDialog.setArguments(bundle);
            this.progressDialog.show(getParentFragmentManager(), "");
        }

        // Forwards a published percentage to the dialog together with the item index and the total
        // number of selected paths.
        @Override
        public void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            this.progressDialog.updateProgress(
                    this.progressIndex,
                    values[0],
                    selectedPaths.size(),
                    0);
        }

        // Runs on the main thread after the deletions. It marks the dialog complete, empties
        // selectedPaths, requests the scan, closes the dialog and leaves selection mode.
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                this.progressDialog.showComplete();
                selectedPaths.clear();
                selectedPaths = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaScanner.scan(scannedPaths);
            try {
                // isAdded keeps a dialog that is no longer attached from being dismissed.
                // dismissAllowingStateLoss also works after the activity has saved its state,
                // where dismiss would throw IllegalStateException.
                if (!(this.progressDialog == null || !this.progressDialog.isAdded())) {
                    try {
                        this.progressDialog.dismissAllowingStateLoss();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e22) {
                e22.printStackTrace();
            }
            try {
                selectionMode = false;
                refreshAdapters();
            } catch (Exception e222) {
                e222.printStackTrace();
            }
            try {
                ((MaxVideoMainActivity) getActivity()).setSelectionMode(false);
            } catch (Exception e2222) {
                e2222.printStackTrace();
                try {
                    ((MaxVideoMusicTabActivity) getActivity()).setSelectionMode(false);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies (mode 1) or moves (mode 2) every path in selectedPaths into targetPath on a
     * background thread. It reports per-file percentages to a FileProgressDialog, queues the new
     * locations in scannedPaths for mediaScanner, and reports failures with a toast.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class FileTransferTask extends AsyncTask<String, Integer, String> {
        /**
         * The fragment this task works for, read by the delayed runnables it posts.
         */
        public AudioFolderFragment2 fragment = AudioFolderFragment2.this;
        // Destination directory. Each file keeps its name there, so a copy overwrites an existing
        // file of the same name.
        public String targetPath;
        // 1 copies and 2 moves; any other value does nothing in doInBackground. onPostExecute
        // resets it to 0.
        public int mode = 0;
        public FileProgressDialog progressDialog;
        // Index of the file being transferred, written in doInBackground and read by
        // onProgressUpdate on the main thread.
        public int progressIndex = 0;
        // Number of files not copied or moved; counted in doInBackground and checked in
        // onPostExecute.
        public int failedCount = 0;

        @Override
        public String doInBackground(String[] params) {
            File targetDir = new File(this.targetPath);
            boolean running = true;
            ArrayList<String> addedPaths = new ArrayList<>();
            if (this.mode == 1) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File sourceFile = new File(selectedPaths.get(i));
                    File targetFile = new File(targetDir, sourceFile.getName());
                    this.progressIndex = i;
                    // Skips a source that is the target directory itself or that already lies at
                    // the target path, compared ignoring case. Copying a file onto itself would
                    // truncate it as FileOutputStream opens, before any byte is read.
                    if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetDir.getAbsolutePath()) && !sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath())) {
                        System.out.println(" Target Location is Copy === >> " + targetFile.getAbsolutePath());
                        boolean copied = true;
                        boolean targetOpened = false;
                        // try-with-resources closes both streams even on failure. targetOpened
                        // becomes true only once both streams are open, so a target that could not
                        // be opened, perhaps an existing file, is not deleted.
                        try (InputStream in = new FileInputStream(sourceFile);
                             OutputStream out = new FileOutputStream(targetFile)) {
                            targetOpened = true;
                            // Copies in 10240-byte blocks and publishes the percentage after each
                            // block: a 51200-byte file gives 20, 40, 60, 80 and 100. The product
                            // is computed in long, so files over 2 GB do not overflow it.
                            byte[] buf = new byte[10240];
                            long total = 0;
                            long fileSize = sourceFile.length();
                            int readBytes;
                            while (true) {
                                readBytes = in.read(buf);
                                if (readBytes == -1) {
                                    break;
                                }
                                total += (long) readBytes;
                                publishProgress(
                                        (int) ((100 * total) / fileSize));
                                out.write(buf, 0, readBytes);
                            }
                            in.close();
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            copied = false;
                            // A partly written copy is removed.
                            if (targetOpened) {
                                targetFile.delete();
                            }
                        }
                        if (copied) {
                            // A copied file is queued for the app's scanner and also passed to the
                            // system scanner with FinishedScanLogger.
                            scannedPaths.add(targetFile.getAbsolutePath());
                            MediaScannerConnection.scanFile(getActivity(),
                                    new String[]{targetFile.getAbsolutePath()},
                                    null,
                                    new FinishedScanLogger(this));
                        } else {
                            failedCount++;
                        }
                    }
                    if (i == selectedPaths.size() - 1) {
                        running = false;
                    }
                }
            } else if (this.mode == 2) {
                for (int k = 0; k < selectedPaths.size(); k++) {
                    File sourceFile = new File(selectedPaths.get(k));
                    File targetFile = new File(targetDir, sourceFile.getName());
                    this.progressIndex = k;
                    if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetDir.getAbsolutePath()) && !sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath())) {
                        // Moving across file systems is one case in which renameTo returns false;
                        // such a file is counted in failedCount.
                        boolean moved = false;
                        try {
                            // renameTo signals failure by returning false rather than throwing.
                            // Only a file that was moved is queued for scanning.
                            moved = sourceFile.renameTo(targetFile);
                            System.out.println(" Target Location is Move === >> " + targetFile.getAbsolutePath());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // After a move, the new location goes to scannedPaths and the old one to
                        // addedPaths, which is passed to MediaScannerConnection.scanFile below.
                        if (moved) {
                            scannedPaths.add(targetFile.getAbsolutePath());
                            addedPaths.add(sourceFile.getAbsolutePath());
                        } else {
                            failedCount++;
                        }
                    }
                    if (k == selectedPaths.size() - 1) {
                        running = false;
                    }
                }
            }
            // Reached with running already false once the last index has been handled.
            while (running) {
            }
            // Hands the copied or moved targets to mediaScanner, whose listener reloads the
            // folders.
            mediaScanner.scan(scannedPaths);
            if (addedPaths.size() != 0) {
                running = true;
                for (int m = 0; m < addedPaths.size(); m++) {
                    MediaScannerConnection.scanFile(getActivity(),
                            addedPaths.toArray(new String[addedPaths.size()]),
                            null,
                            new FinishedScanLogger(this));
                    if (m == addedPaths.size() - 1) {
                        running = false;
                    }
                }
            }
            while (running) {
            }
            return null;
        }

        // Runs on the main thread before doInBackground and shows the transfer progress dialog.
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new FileProgressDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            this.progressDialog.setArguments(bundle);
            this.progressDialog.show(getParentFragmentManager(), "");
        }

        // Forwards a published percentage to the dialog with the file index, the total number of
        // paths and the mode.
        @Override
        public void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            this.progressDialog.updateProgress(
                    this.progressIndex,
                    values[0],
                    selectedPaths.size(),
                    this.mode);
        }

        // Runs on the main thread. The failure toast is skipped when the fragment is detached, and
        // selectedPaths is emptied for the next action.
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            this.mode = 0;
            if (failedCount > 0 && getActivity() != null) {
                Toast.makeText(getActivity(), "Some files could not be copied or moved", Toast.LENGTH_LONG).show();
            }
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            // RefreshTask and StopPlaybackTask are built with this task and posted on a Handler
            // for the main thread's looper, 500 ms and 1000 ms later.
            new Handler().postDelayed(new RefreshTask(this), 500);
            try {
                new Handler().postDelayed(new StopPlaybackTask(this), 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stores the destination and the mode; AsyncTask then calls onPreExecute on execute.
        public FileTransferTask(String targetPath, int mode) {
            this.targetPath = targetPath;
            this.mode = mode;
        }
    }
}
