/*
 * Lists device audio grouped by the folder each file sits in. Loader 8 queries MediaStore in the
 * stored sort order, and onLoadFinished groups the rows into albums. Two RecyclerViews share that
 * list: AlbumAdapter shows folders, and SongAdapter shows the songs of albums[selectedAlbumIndex].
 * Only one list is visible at a time; a folder tap opens its songs and handleBackPressed goes
 * back. A long press turns on selectionMode, which both adapters share and which is mirrored to
 * the host activity; handleMenuAction then applies share, delete, info, copy or move to whichever
 * list is showing. Deletes reload after a fixed delay, while copies and moves queue paths for
 * MediaScanner, whose finish callback reloads and ends selection mode.
 */
package app.audio2;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.app.Activity;
import android.app.Dialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import model.Album;
import model.SongInfo;

import app.ads.DurationFormatter;
import app.ads.MediaScanListener;
import app.ads.MediaScanner;

import app.util.ViewUtils;

import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FolderPickerDialog;
import app.dialogs.MultiInfoDialog;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.MaxVideoMainActivity;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoCircleImageView;

/**
 * Uses the raw LoaderCallbacks type, so onLoadFinished receives an Object and casts it to Cursor;
 * loader id 8 is the only one whose result is used.
 */
public class AudioFolderFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * folderList and songList take turns on screen. handleMenuAction and handleBackPressed test
     * songList's visibility to decide whether song or folder selections apply.
     */
    public RecyclerView folderList;
    public RecyclerView songList;
    public RequestBuilder<Drawable> albumArtRequest;
    public SongAdapter songAdapter;
    public TextView emptyText;
    public AlbumAdapter albumAdapter;
    /**
     * Scratch flag for onLoadFinished. It is recomputed for each cursor row while albums is searched for that
     * row's folder.
     */
    public boolean albumFound = false;
    /**
     * Index into albums of the folder SongAdapter shows. onCreateView replaces this -1 with 0 when
     * it builds SongAdapter, and a tap on a folder row sets it to that row. A reload does not
     * reset it, so afterwards it names whatever folder now holds that position.
     */
    public int selectedAlbumIndex = -1;
    /**
     * DiskCacheStrategy.ALL caches the source and the decoded image. Integer.MIN_VALUE for both
     * sides is Glide's original-size value, so the default art is decoded at its own size rather
     * than the view's.
     */
    public final RequestOptions albumArtOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Rebuilt as a new list on every load. Selection flags live on its Album and SongInfo objects,
     * so each reload starts every folder and song unselected.
     */
    public ArrayList<Album> albums = new ArrayList<>();
    /**
     * Shared by both adapters and the listener classes. While it is true, rows show check icons
     * and taps toggle selection instead of opening a folder or playing a song. Long presses set
     * it; clearSelection, handleBackPressed and the scan callback clear it.
     */
    public boolean selectionMode = false;
    /**
     * Paths waiting for the media scan: copy targets, and both source and target for moves. It
     * grows across actions until onScanFinished replaces it with an empty list.
     */
    public ArrayList<String> copiedPaths = new ArrayList<>();
    /**
     * Built in onCreateView. The copy and move branches of handleMenuAction pass it copiedPaths,
     * and its listener reloads the lists when the scan finishes.
     */
    public MediaScanner mediaScanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate( R.layout.max_hd_frg_folder_audio, container, false );

        this.emptyText = (TextView) inflate.findViewById( R.id.tv_empty_data );
        this.folderList = (RecyclerView)inflate.findViewById(R.id.rv_folder);
        this.songList = (RecyclerView)inflate.findViewById(R.id.rv_audiolist);

        // Built once here and passed along with every song row's art load in SongAdapter.onBindViewHolder.
        albumArtRequest = Glide.with(getActivity())
                .load( R.drawable.ic_max_hd_bg_default_album_art)
                .apply(albumArtOptions);


        // Both adapters are inner classes that read albums and selectedAlbumIndex from the
        // fragment. Calling notifyDataSetChanged after a reload is all that is needed to refresh
        // them.
        albumAdapter = new AlbumAdapter();
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        folderList.setAdapter(albumAdapter);

        // The constructor stores its argument in selectedAlbumIndex, so before any folder tap the
        // song list belongs to albums[0].
        songAdapter = new SongAdapter(0);
        songList.setHasFixedSize(true);
        songList.setLayoutManager(new LinearLayoutManager(getActivity()));
        songList.setAdapter(songAdapter);

        // The finish callback clears the pending paths and selection flag on whatever thread calls
        // it. It then posts the loader restart and the selection reset to the UI thread. With no
        // activity attached it stops after clearing.
        mediaScanner = new MediaScanner(getActivity(), new MediaScanListener() {
            @Override
            public void onScanFinished(String[] paths) {
                System.out.println("====>>>> MediaScan ===>>> Complate");
                // Every path queued since the last finished scan is dropped here, including any
                // queued by an action that has not scanned yet; the paths argument is not
                // consulted.
                copiedPaths = new ArrayList<>();
                selectionMode = false;
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restarting loader 8 re-runs the MediaStore query with the current sort
                        // order, so copied or moved files appear in both lists.
                        LoaderManager.getInstance(AudioFolderFragment.this).restartLoader(8, null, AudioFolderFragment.this);
                        refreshAdapter();
                        // The cast fails for a host that is not MaxVideoMusicTabActivity; the
                        // catch keeps the reload and selection reset above in effect.
                        try {
                        ((MaxVideoMusicTabActivity)getActivity()).setSelectionMode(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFileScanned(String path, Uri uri) {
                System.out.println("====>>>> MediaScan ===>>> "+path);
            }
        });


        // Id 8 must match the checks in onCreateLoader and onLoadFinished. Any other id gets an unsorted query
        // whose result onLoadFinished ignores.
        LoaderManager.getInstance(this).initLoader(8, null, this);

        return inflate;
    }

    /**
     * Matches actionID without regard to case, and ids it does not know do nothing. Each action
     * reads paths from SongAdapter when songList is visible, and from AlbumAdapter otherwise,
     * where a selected folder contributes every song in it. An empty selection only shows a toast.
     */
    public void handleMenuAction(String actionID) {
        if (actionID.equalsIgnoreCase("menu_share")) {
            if (songList.getVisibility() == View.VISIBLE) {
                final ArrayList<String> selectedPaths = songAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The intent is started directly, without a chooser, with every selected file
                    // in EXTRA_STREAM. If no app can take it, startActivity throws
                    // ActivityNotFoundException, which the catch below absorbs.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    shareIntent.setType("audio/*");
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        File imageFileToShare = new File(selectedPaths.get(i));
                        Uri uri;
                        if (Build.VERSION.SDK_INT < 24) {
                            uri = Uri.fromFile(imageFileToShare);
                        } else {
                            uri = FileProvider.getUriForFile(getActivity(), "max.videoplayer.videoplayer.fileProvider", imageFileToShare);
                        }
                        imageUris.add(uri);
                    }
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // In folder mode each song of each selected folder is shared, in folder order and
                // then song order. For example, selected folders holding 2 and 3 songs produce
                // five streams.
                final ArrayList<String> selectedPaths = albumAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    shareIntent.setType("audio/*");
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        File imageFileToShare = new File(selectedPaths.get(i));
                        Uri uri;
                        if (Build.VERSION.SDK_INT < 24) {
                            uri = Uri.fromFile(imageFileToShare);
                        } else {
                            uri = FileProvider.getUriForFile(getActivity(), "max.videoplayer.videoplayer.fileProvider", imageFileToShare);
                        }
                        imageUris.add(uri);
                    }
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (actionID.equalsIgnoreCase("menu_delete")) {
            if (songList.getVisibility() == View.VISIBLE) {
                // The dialog callback reads selectedPaths only after the user confirms, but the
                // list was fixed when the menu action ran.
                final ArrayList<String> selectedPaths = songAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    final DeleteConfirmDialog dialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                        @Override
                        public void onDelete(View view, Dialog dialog) {
                            // refresh turns true only when at least one file was actually deleted.
                            // Paths that no longer exist, or whose delete returns false, are
                            // passed over without a message.
                            boolean refresh = false;
                            for (int i = 0; i < selectedPaths.size(); i++) {
                                try {
                                    File f = new File(selectedPaths.get(i));
                                    if (f.exists()) {
                                        if (f.delete()) {
                                            try {
                                                refresh = true;
                                                // Scanning a deleted path lets MediaStore drop its
                                                // row. The completion listener is empty, so nothing
                                                // here learns when the scan ends.
                                                android.media.MediaScannerConnection.scanFile(getActivity(), new String[]{selectedPaths.get(i)}, new String[]{
                                                                "audio/*"}, new android.media.MediaScannerConnection.OnScanCompletedListener() {
                                                            public void onScanCompleted(String path, Uri uri) {
                                                            }
                                                        });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (refresh) {
                                // The reload is posted 1000 ms later on this thread's Looper.
                                // scanFile returns before scanning, so this fixed delay is the
                                // only gap between the deletes and the new query.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        LoaderManager.getInstance(AudioFolderFragment.this).restartLoader(8, null, AudioFolderFragment.this);
                                        albumAdapter.notifyDataSetChanged();
                                    }
                                }, 1000);
                            }
                            // This toast appears after every confirmation, whether or not any file
                            // was deleted.
                            Toast.makeText(getActivity(), "Delete", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(View view, Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    Bundle b = new Bundle();
                    b.putInt("type", 0);
                    dialog.setArguments(b);

                    // Because the dialog is not cancelable, back presses and outside touches do
                    // not close it; only its delete and cancel callbacks dismiss it.
                    dialog.setCancelable( false );
                    dialog.show(getParentFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Folder mode deletes every song file in each selected folder. The folder
                // directories themselves are left on disk.
                final ArrayList<String> selectedPaths = albumAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    final DeleteConfirmDialog dialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                        @Override
                        public void onDelete(View view, Dialog dialog) {
                            boolean refresh = false;
                            for (int i = 0; i < selectedPaths.size(); i++) {
                                try {
                                    File f = new File(selectedPaths.get(i));
                                    if (f.exists()) {
                                        if (f.delete()) {
                                            try {
                                                refresh = true;
                                                android.media.MediaScannerConnection.scanFile(getActivity(), new String[]{selectedPaths.get(i)}, new String[]{
                                                                "audio/*"}, new android.media.MediaScannerConnection.OnScanCompletedListener() {
                                                            public void onScanCompleted(String path, Uri uri) {
                                                            }
                                                        });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (refresh) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        LoaderManager.getInstance(AudioFolderFragment.this).restartLoader(8, null, AudioFolderFragment.this);
                                        albumAdapter.notifyDataSetChanged();
                                    }
                                }, 1000);
                            }
                            Toast.makeText(getActivity(), "Delete", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(View view, Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    Bundle b = new Bundle();
                    b.putInt("type", 0);
                    dialog.setArguments(b);

                    dialog.setCancelable( false );
                    dialog.show(getParentFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }  else if (actionID.equalsIgnoreCase("menu_info")) {
            if (songList.getVisibility() == View.VISIBLE) {
                final ArrayList<String> selectedPaths = songAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // MultiInfoDialog receives the whole path list at once; for a folder selection
                    // that list is every song in the chosen folders.
                    final MultiInfoDialog dialog = new MultiInfoDialog(selectedPaths);
                    Bundle b = new Bundle();
                    b.putInt("id", 2);
                    dialog.setArguments(b);
                    dialog.show(getParentFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                final ArrayList<String> selectedPaths = albumAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    final MultiInfoDialog dialog = new MultiInfoDialog(selectedPaths);
                    Bundle b = new Bundle();
                    b.putInt("id", 2);
                    dialog.setArguments(b);
                    dialog.show(getParentFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (actionID.equalsIgnoreCase("menu_copy")) {
            if (songList.getVisibility() == View.VISIBLE) {
                final ArrayList<String> selectedPaths = songAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The copies run on the UI thread inside the picker callback, one file after
                    // another. Each target path is queued before its copy runs, so a copy that
                    // fails is still scanned.
                    final FolderPickerDialog dialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String path, int type) {
                            try {
                                File targetDir = new File(path);
                                for (int i = 0; i < selectedPaths.size(); i++) {
                                    File sourceFile = new File(selectedPaths.get(i));
                                    // The target keeps the source's file name. copyFile opens it
                                    // with a FileOutputStream, which replaces any file of that
                                    // name already in the chosen folder.
                                    File targetFile = new File(targetDir, sourceFile.getName());
                                    copiedPaths.add(targetFile.getAbsolutePath());
                                    // targetFile's parent is the chosen folder. copyFile creates
                                    // that folder when it is missing, and does nothing when source
                                    // and target are the same file.
                                    copyFile(sourceFile.getParentFile().getAbsolutePath(), sourceFile.getName(), targetFile.getParentFile().getAbsolutePath());
                                }
                                // The scan is posted 500 ms after the copies. It reads copiedPaths
                                // when it runs, so it also covers paths left queued by earlier
                                // actions.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        mediaScanner.scan(copiedPaths);
                                    }
                                }, 500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });


                    Bundle b = new Bundle();
                    b.putInt("type", 0);
                    dialog.setArguments(b);

                    dialog.setCancelable( false );
                    dialog.show(getParentFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                final ArrayList<String> selectedPaths = albumAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // This is the song-list copy applied to every song of the selected folders.
                    // Files with the same name from different folders land on one target, so the
                    // later folder's copy wins. For example, /a/x.mp3 and /b/x.mp3 copied to /c
                    // leave /b's contents in /c/x.mp3, and that path is queued twice.
                    final FolderPickerDialog dialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String path, int type) {
                            try {
                                File targetDir = new File(path);
                                for (int i = 0; i < selectedPaths.size(); i++) {
                                    File sourceFile = new File(selectedPaths.get(i));
                                    File targetFile = new File(targetDir, sourceFile.getName());
                                    copiedPaths.add(targetFile.getAbsolutePath());
                                    copyFile(sourceFile.getParentFile().getAbsolutePath(), sourceFile.getName(), targetFile.getParentFile().getAbsolutePath());
                                }
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        mediaScanner.scan(copiedPaths);
                                    }
                                }, 500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    Bundle b = new Bundle();
                    // The picker gets type 1 here but type 0 in the song-list copy;
                    // FolderPickerDialog reads this argument.
                    b.putInt("type", 1);

                    dialog.setArguments(b);
                    dialog.setCancelable( false );
                    dialog.show(getParentFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (actionID.equalsIgnoreCase("menu_move")) {
            if (songList.getVisibility() == View.VISIBLE) {
                final ArrayList<String> selectedPaths = songAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    final FolderPickerDialog dialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String path, int type) {
                            try {
                                File targetDir = new File(path);
                                for (int i = 0; i < selectedPaths.size(); i++) {
                                    File sourceFile = new File(selectedPaths.get(i));
                                    File targetFile = new File(targetDir, sourceFile.getName());
                                    // Both the source and the target are queued, so the scan
                                    // covers the emptied path as well as the new one. Moving
                                    // /a/x.mp3 to /b, for example, adds /a/x.mp3 and then
                                    // /b/x.mp3.
                                    copiedPaths.add(sourceFile.getAbsolutePath());
                                    copiedPaths.add(targetFile.getAbsolutePath());
                                    // renameTo can fail, for example across file systems. The only
                                    // report is a toast; the file stays in place and both of its
                                    // paths remain queued.
                                    if (!sourceFile.renameTo(targetFile)) {
                                        Toast.makeText(getActivity(), "Move failed: " + sourceFile.getName(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Unlike the other copy and move branches, this scan starts
                                // immediately instead of being posted 500 ms later.
                                mediaScanner.scan(copiedPaths);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });


                    Bundle b = new Bundle();
                    b.putInt("type", 1);
                    dialog.setArguments(b);

                    dialog.setCancelable( false );
                    dialog.show(getParentFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                final ArrayList<String> selectedPaths = albumAdapter.getSelectedPaths();
                if (selectedPaths.size() == 0) {
                    Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    final FolderPickerDialog dialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String path, int type) {
                            try {
                                File targetDir = new File(path);
                                for (int i = 0; i < selectedPaths.size(); i++) {
                                    File sourceFile = new File(selectedPaths.get(i));
                                    File targetFile = new File(targetDir, sourceFile.getName());
                                    copiedPaths.add(sourceFile.getAbsolutePath());
                                    copiedPaths.add(targetFile.getAbsolutePath());
                                    // This is the same rename-and-queue step as the song-list
                                    // move, applied to every song of the selected folders. A name
                                    // clash between folders makes renameTo's result depend on the
                                    // platform.
                                    if (!sourceFile.renameTo(targetFile)) {
                                        Toast.makeText(getActivity(), "Move failed: " + sourceFile.getName(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        mediaScanner.scan(copiedPaths);
                                    }
                                }, 500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });


                    Bundle b = new Bundle();
                    b.putInt("type", 1);
                    dialog.setArguments(b);

                    dialog.setCancelable( false );
                    dialog.show(getParentFragmentManager(), "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 8) {
            int sortRule = Application.getSortOrder(getActivity());
            switch (sortRule) {
                case 0:
                    return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE + " DESC");
                case 1:
                    return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE + " ASC");
                case 2:
                    return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
                case 3:
                    return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DATE_ADDED + " ASC");
                case 4:
                    return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.SIZE + " DESC");
                case 5:
                    return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.SIZE + " ASC");
                default:
                    return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            }
        } else {
            return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        if (loader.getId() == 8) {
            albums = new ArrayList<>();
            albumFound = false;
            int indexAudioData = 0;
            try {
                indexAudioData = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                // The result of moveToFirst is not checked. With no rows, the reads in the inner
                // try throw and are caught, moveToNext returns false, and albums stays empty, so
                // the empty text shows.
                cursor.moveToFirst();
                int folderIndex = 0;
                do {
                    try {
                        cursor.getString(indexAudioData);
                        File file = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                        // A null DATA value or a path with no parent folder makes a later call in
                        // this row throw. The catch around the row then skips that one song, and
                        // the loop continues with the next row.
                        File folder = file.getParentFile();

                        // This is a linear search over the folders found so far. folderIndex is
                        // only used when albumFound ends true, because a miss leaves it at an
                        // older value.
                        for (int i = 0; i < albums.size(); i++) {
                            if (albums.get(i).path.equals(folder.getAbsolutePath())) {
                                albumFound = true;
                                folderIndex = i;
                                break;
                            } else {
                                albumFound = false;
                            }
                        }
                        if (albumFound) {
                            try {
                                ArrayList<SongInfo> infoArrayList = new ArrayList<>();
                                // _ID and ALBUM_ID are read as long and narrowed to int. DURATION
                                // stays a string and is parsed only when SongAdapter binds the
                                // row.
                                SongInfo para = new SongInfo((int) cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)),
                                        (int) cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)),
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)),
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)),
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));

                                // Appending builds a new list holding the folder's existing songs
                                // plus this one, then swaps it in place of the old list.
                                infoArrayList.addAll(albums.get(folderIndex).songs);
                                infoArrayList.add(para);

                                albums.get(folderIndex).songs = infoArrayList;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                ArrayList<SongInfo> infoArrayList = new ArrayList<>();
                                SongInfo para = new SongInfo((int) cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)),
                                        (int) cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)),
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)),
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)),
                                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));

                                infoArrayList.add(para);
                                // A folder is keyed by its absolute path but labelled by its last
                                // segment. Two folders named Music in different places therefore
                                // stay separate albums with the same label.
                                Album album = new Album();
                                album.path = folder.getAbsolutePath();
                                album.name = folder.getName();
                                album.songs = infoArrayList;
                                albums.add(album);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only the title orders 0 and 1 also sort the folders, by Album.NAME_DESC or
                // Album.NAME_ASC. For the date and size orders, folders keep their
                // first-appearance order, which follows the query.
                int sortOrder = Application.getSortOrder(getActivity());
                if (sortOrder == 0) {
                    Collections.sort(albums, Album.NAME_DESC);
                } else if (sortOrder == 1) {
                    Collections.sort(albums, Album.NAME_ASC);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Both adapters read albums directly, so these notifications are the whole
                // refresh. The song list's selectedAlbumIndex is kept as it was.
                albumAdapter.notifyDataSetChanged();

                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Visibility depends on the folder count, so the empty text also shows when every row
            // failed to parse.
            if (albums.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onLoaderReset(Loader loader) {

    }


    /**
     * Copies oldPath/oldFileName into newPath under the same name, 1024 bytes at a time, after
     * creating newPath and any missing parents. When both paths resolve to the same canonical file
     * it returns early; otherwise opening the output stream would truncate the source before it
     * was read. Errors are only logged, so callers cannot tell success from failure.
     */
    public void copyFile(String oldPath, String oldFileName, String newPath) {
        try {
            File dir = new File(newPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (new File(oldPath, oldFileName).getCanonicalPath().equals(new File(newPath, oldFileName).getCanonicalPath())) {
                return;
            }
            // try-with-resources closes both streams even when a read or a write throws.
            try (FileInputStream fis = new FileInputStream(oldPath + "/" + oldFileName);
                 FileOutputStream fos = new FileOutputStream(newPath + "/" + oldFileName)) {
                byte data[] = new byte[1024];
                int count = 0;
                while ((count = fis.read(data)) != -1) {
                    fos.write(data, 0, count);
                }
                fos.flush();
            }

        } catch (FileNotFoundException ex) {
            Log.e("tag", ex.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Returns true when it has consumed the back press. In selection mode it leaves that mode: it
     * tries the main activity cast first and then the music tab activity, and clears selections.
     * Otherwise it returns from the song list to the folder list, and returns false only when the
     * folder list is already showing, so the host handles back.
     */
    public boolean handleBackPressed() {
        if (selectionMode) {
            selectionMode = false;
            try{
            ((MaxVideoMainActivity)getActivity()).setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
                try{
                    ((MaxVideoMusicTabActivity)getActivity()).setSelectionMode(false);
                } catch (Exception ee) {
                    e.printStackTrace();
                }
            }
            refreshAdapter();
            return true;
        } else {
            try {
                if (folderList.getVisibility() == View.VISIBLE) {
                    return false;
                } else {
                    songList.setVisibility(View.GONE);
                    folderList.setVisibility(View.VISIBLE);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Clears selection mode and both adapters' selections. Each call has its own try, so a throw
     * in one, such as SongAdapter's when selectedAlbumIndex is out of range, does not skip the
     * other.
     */
    public void refreshAdapter() {
        try {
            albumAdapter.clearSelection();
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
     * Shows one row per entry in albums. The selected flags live on the Album objects, so the
     * adapter holds no data of its own.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemCount() {
            return albums.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ViewUtils.inflate(parent, R.layout.max_hd_adepter_audio_albums_list, parent, false);
            return new AlbumViewHolder(v);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;

            File f = new File(albums.get(position).path);

            // The label is the last segment of path; for example, /storage/Music/Rock shows
            // "Rock".
            viewHolder.nameView.setText(f.getName());
            // The second line is built from the folder's song count followed by " Music".
            viewHolder.countView.setText( ViewUtils.newBuilder("").append(albums.get(position).songs.size()).append(" Music").toString());
            // In selection mode each row shows a check icon that reflects its Album's selected
            // flag; outside it the icon is hidden.
            if (selectionMode) {
                viewHolder.selectView.setVisibility(View.VISIBLE);
                if (albums.get(position).selected) {
                    viewHolder.selectView.setImageResource(R.drawable.ic_max_hd_selected);
                } else {
                    viewHolder.selectView.setImageResource(R.drawable.ic_max_hd_unselected);
                }

            } else {
                viewHolder.selectView.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured at bind time. notifyDataSetChanged rebinds every row
                    // after a reload, so listeners stay aligned with the current albums.
                    if (selectionMode) {
                        boolean isChecked = albums.get(position).selected;
                        albums.get(position).selected = !isChecked;
                        // counter totals the songs in all selected folders; for example, two
                        // selected folders with 3 and 5 songs give 8. onLoadFinished never builds a folder
                        // without songs, so 0 means no folder is selected, and selection mode
                        // ends.
                        int counter = 0;
                        for (int folder = 0; folder < AlbumAdapter.this.fragment().albums.size(); folder++) {
                            if (AlbumAdapter.this.fragment().albums.get(folder) != null) {
                                if (AlbumAdapter.this.fragment().albums.get(folder).selected) {
                                    for (int song = 0; song < AlbumAdapter.this.fragment().albums.get(folder).songs.size(); song++) {
                                        counter = counter + 1;
                                    }
                                }
                            }
                        }
                        if (counter == 0) {
                            refreshAdapter();
                        }
                        AlbumAdapter.this.notifyDataSetChanged();
                    } else {
                        // Opening a folder only switches which list is visible; SongAdapter then
                        // reads albums[position] for each of its rows.
                        selectedAlbumIndex = position;
                        songAdapter.notifyDataSetChanged();
                        folderList.setVisibility(View.GONE);
                        songList.setVisibility(View.VISIBLE);
                    }
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press turns selection mode on if needed and then performs a click, so
                    // the pressed folder is toggled too. A first long press on a folder therefore
                    // starts the mode with that folder selected.
                    if (!selectionMode) {
                        selectionMode = true;
                        try{
                            ((MaxVideoMusicTabActivity)AudioFolderFragment.this.getActivity()).setSelectionMode(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AlbumAdapter.this.notifyDataSetChanged();
                    }
                    v.performClick();
                    return true;
                }
            });
        }

        /**
         * Flattens the songs of each selected folder into one list of paths, in folder order and
         * then song order. Null folders and null songs are skipped.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i) != null) {
                    if (albums.get(i).selected) {
                        for (int j = 0; j < albums.get(i).songs.size(); j++) {
                            if (albums.get(i).songs.get(j) != null) {
                                list.add(albums.get(i).songs.get(j).path);
                            }
                        }
                    }
                }
            }
            return list;
        }

        /**
         * Resets selection mode and the folder flags only; song flags are cleared by
         * SongAdapter.clearSelection.
         */
        public void clearSelection() {
            selectionMode = false;
            try{
                ((MaxVideoMusicTabActivity)AudioFolderFragment.this.getActivity()).setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
                try{
                    ((MaxVideoMusicTabActivity)AudioFolderFragment.this.getActivity()).setSelectionMode(false);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i) != null) {
                    albums.get(i).selected = false;
                }
            }
            notifyDataSetChanged();
        }

        final AudioFolderFragment fragment() {
            return AudioFolderFragment.this;
        }

        public class AlbumViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView countView;
            public ImageView selectView;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById( R.id.inflate_allsong_textsongname);
                countView = (TextView) itemView.findViewById( R.id.inflate_allsong_textsongArtisName_duration);
                selectView = (ImageView) itemView.findViewById( R.id.iv_select);
            }
        }
    }

    /**
     * Shows the songs of albums[selectedAlbumIndex]. Each bind gives the row's position and art
     * URL to SongClickListener and SongMenuClickListener, which later read the song back from the
     * fragment by that position.
     */
    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public SongAdapter(int index) {
            selectedAlbumIndex = index;
        }


        @Override
        public int getItemCount() {
            try {
                return albums.get(selectedAlbumIndex).songs.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ViewUtils.inflate(parent, R.layout.max_hd_adepter_audio_list, parent, false);
            return new SongViewHolder(v);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SongViewHolder viewHolder = (SongViewHolder) holder;
            String title = "";
            try {
                // MediaStore stores DURATION in milliseconds, for example "215000". A null or
                // non-numeric value makes parseLong throw NumberFormatException, which leaves
                // title empty so the subtitle is just the artist.
                long dur = Long.parseLong(albums.get(selectedAlbumIndex).songs.get(position).duration);
                title = DurationFormatter.format(dur);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolder.subtitleView.setText((title.isEmpty() ? "" : ViewUtils.joinWith(title, " | ") ) + albums.get(selectedAlbumIndex).songs.get(position).artist);
            viewHolder.titleView.setText(albums.get(selectedAlbumIndex).songs.get(position).title);

            String artUrl = ViewUtils.appendParts(new StringBuilder().append("content://media/external/audio/media/"),
                    albums.get(selectedAlbumIndex).songs.get(position).id, "/albumart");

            try {
                // albumArtRequest, the default album drawable, is the thumbnail request and shows
                // while the song's own art loads.
                Glide.with(AudioFolderFragment.this.getActivity())
                        .load(artUrl)
                        .thumbnail(albumArtRequest)
                        .into(viewHolder.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In selection mode the more button is hidden, so the per-song popup menu cannot be
            // opened.
            if (selectionMode) {
                viewHolder.moreButton.setVisibility(View.GONE);
                if (albums.get(selectedAlbumIndex).songs.get(position).selected) {
                    viewHolder.selectButton.setImageResource(R.drawable.ic_max_hd_selected);
                } else {
                    viewHolder.selectButton.setImageResource(R.drawable.ic_max_hd_unselected);
                }
                viewHolder.selectButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectButton.setVisibility(View.GONE);
                viewHolder.moreButton.setVisibility(View.VISIBLE);
            }
            // Listeners are created anew on each bind so they carry this bind's position and art
            // URL.
            viewHolder.itemView.setOnClickListener(new SongClickListener(this, position, artUrl));
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!selectionMode) {
                        selectionMode = true;
                        try{
                            ((MaxVideoMusicTabActivity)AudioFolderFragment.this.getActivity()).setSelectionMode(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SongAdapter.this.notifyDataSetChanged();
                    }
                    v.performClick();
                    return true;
                }
            });

            viewHolder.moreButton.setOnClickListener(new SongMenuClickListener(this, viewHolder, artUrl, position));
        }

        public void setAsRingtone(SongInfo item, Activity activity) {
            Uri uri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + item.id);
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(AudioFolderFragment.this.getContext(), "Set ringtone sucessfully.", Toast.LENGTH_SHORT).show();
        }

        /**
         * An out-of-range selectedAlbumIndex returns an empty list. Otherwise it returns the paths
         * of the current folder's selected songs in list order.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> list = new ArrayList<String>();
            if (selectedAlbumIndex < 0 || selectedAlbumIndex >= albums.size()) {
                return list;
            }
            for (int i = 0; i < albums.get(selectedAlbumIndex).songs.size(); i++) {
                try {
                    if (albums.get(selectedAlbumIndex).songs.get(i).selected) {
                        list.add(albums.get(selectedAlbumIndex).songs.get(i).path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        /**
         * Resets selection mode and the flags of the current folder's songs only. If
         * selectedAlbumIndex is out of range, the loop condition throws before
         * notifyDataSetChanged runs, and refreshAdapter catches it.
         */
        public void clearSelection() {
            selectionMode = false;
            try{
                ((MaxVideoMusicTabActivity)AudioFolderFragment.this.getActivity()).setSelectionMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < albums.get(selectedAlbumIndex).songs.size(); i++) {
                try {
                    albums.get(selectedAlbumIndex).songs.get(i).selected = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            notifyDataSetChanged();
        }

        // Gives the listener classes outside this file access to the owning fragment.
        final AudioFolderFragment fragment() {
            return AudioFolderFragment.this;
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public MaxVideoCircleImageView thumbnail;
            public TextView titleView;
            public TextView subtitleView;
            public ImageView moreButton;
            public ImageView selectButton;

            public SongViewHolder(View itemView) {
                super(itemView);
                thumbnail = (MaxVideoCircleImageView) itemView.findViewById( R.id.inflate_allsong_imgSongThumb);
                titleView = itemView.findViewById( R.id.inflate_allsong_textsongname);
                subtitleView = itemView.findViewById( R.id.inflate_allsong_textsongArtisName_duration);
                moreButton = itemView.findViewById( R.id.img_moreicon);
                selectButton = itemView.findViewById( R.id.iv_select);
            }
        }
    }
}
