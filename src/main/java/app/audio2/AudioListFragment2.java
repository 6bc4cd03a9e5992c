/*
 * Shows the songs held in the favorites store as a list, with playback and multi-select file
 * actions. refreshList replaces the songs list from the store, and the inner adapter reads that
 * list through getFragment on every bind and count, so each reload reaches the RecyclerView.
 * Outside selection mode a row tap plays the song through the PlayerManager singleton. A
 * long-press turns selection mode on and mirrors it to the host activity. handleMenuAction runs
 * info, copy, move, remove and share on the selected paths. Copy and move queue paths in
 * pendingPaths for the media scanner, and its finish callback clears selection and reloads the
 * list.
 */
package app.audio2;

import androidx.fragment.app.DialogFragment;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import app.ads.DurationFormatter;
import app.ads.MediaScanListener;
import app.ads.MediaScanner;
import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FolderPickerDialog;
import app.dialogs.MultiInfoDialog;

import model.SongInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoCircleImageView;

import app.util.ViewUtils;
import app.status.FileUtils;

import video.favorites.FavoriteDatabase;

import player.PlayerManager;

public class AudioListFragment2 extends Fragment {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public FavoriteDatabase favoritesStore;
    /**
     * Built in onCreateView from the default album art drawable; every row passes it to Glide as
     * the thumbnail shown while the real art loads.
     */
    public RequestBuilder<Drawable> thumbnailRequest;
    /**
     * refreshList replaces this list rather than clearing it, so anything holding the old
     * reference keeps stale data. Loops over it skip null entries.
     */
    public ArrayList<SongInfo> songs = new ArrayList<>();
    /**
     * Integer.MIN_VALUE is Glide's SIZE_ORIGINAL marker, so the placeholder decodes at its own
     * size, and DiskCacheStrategy.ALL caches both source and decoded results.
     */
    public final RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(
            DiskCacheStrategy.ALL).override(
            Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Binds songs to rows and holds the selection helpers. It reads and writes the fragment's
     * selectionMode and each SongInfo.selected flag, and the fragment's menu actions call it for
     * the selected paths.
     */
    public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = ViewUtils.inflate(parent,
                    R.layout.max_hd_adepter_audio_list, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever returns this adapter's
            // ViewHolder.
            final ViewHolder vHolder = (ViewHolder) holder;
            String duration;
            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, so either case leaves the duration empty. For example "215000" gives
            // "<formatted> | Artist" and "abc" gives just "Artist".
            try {
                duration = DurationFormatter.format(Long.parseLong(songs.get(position).duration));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                duration = "";
            }
            vHolder.subtitleView.setText((duration.isEmpty() ? "" : (ViewUtils.concat(duration, " | "))) + songs.get(position).artist);
            vHolder.titleView.setText(songs.get(position).title);

            // album art of the song in the media store
            final String path = ViewUtils
                    .appendAndBuild(new StringBuilder().append(
                            "content://media/external/audio/media/"),
                            songs.get(position).id, "/albumart");
            // thumbnailRequest shows the default art until the media store art arrives. An
            // exception while starting the load is only logged, so the rest of the row still
            // binds.
            try {
                Glide.with(getFragment().getActivity())
                        .load(path).thumbnail(thumbnailRequest)
                .into(vHolder.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The selection icon shows only in selection mode, and its image follows the song's
            // selected flag. Outside that mode it is GONE, so it takes no space.
            if (selectionMode) {
                if (songs.get(position).selected) {
                    vHolder.selectIcon
                            .setImageResource(R.drawable.ic_max_hd_selected);
                } else {
                    vHolder.selectIcon
                            .setImageResource(R.drawable.ic_max_hd_unselected);
                }
                vHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                vHolder.selectIcon.setVisibility(View.GONE);
            }

            // The handler uses the position captured at bind time. It either toggles that song's
            // selection or starts playback, depending on selectionMode when the tap happens.
            vHolder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectionMode) {
                                boolean selectionStatus = songs
                                        .get(position).selected;
                                songs.get(position).selected = !selectionStatus;
                                // Counts the selected songs after the toggle. When the last one is
                                // unselected the count is 0, and clearSelection leaves selection
                                // mode and informs the activity.
                                int selectedCount = 0;
                                for (int i = 0; i < getFragment().songs
                                        .size(); i++) {
                                    if (getFragment().songs.get(i) != null) {
                                        if (getFragment().songs
                                                .get(i).selected) {
                                            selectedCount += 1;
                                        }
                                    }
                                }
                                if (selectedCount == 0) {
                                    try {
                                        adapter.clearSelection();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A full redraw is needed because a change of mode alters every
                                // row's icon visibility, not just this row.
                                notifyDataSetChanged();

                            } else {
                                ((MaxVideoMusicTabActivity) getFragment().getActivity())
                                        .updateNowPlaying(path, songs
                                                .get(position).title, songs
                                                .get(position).artist);

                                // Before this point the now-playing bar has already been given the
                                // album art path, title and artist. A null song then skips
                                // playback only.
                                final SongInfo song = songs.get(position);
                                if (song != null) {
                                    // Tapping the song that is current and not stopped toggles
                                    // play and pause. Any other tap starts this song within the
                                    // whole songs list.
                                    if (PlayerManager.getInstance().isCurrent(song) && !PlayerManager.getInstance().stopped) {
                                        PlayerManager.getInstance().togglePlayback(song);
                                    } else {
                                        PlayerManager.getInstance().playFromList(songs, song, 1, -1);
                                    }
                                }
                            }
                        }
                    });
            vHolder.itemView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Only the first long-press switches the mode, notifies the activity
                            // and redraws. Later long-presses go straight to performClick.
                            if (!selectionMode) {
                                selectionMode = true;
                                try {
                                    ((MaxVideoMusicTabActivity) getFragment()
                                            .getActivity())
                                            .setSelectionMode(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                notifyDataSetChanged();
                            }
                            // performClick runs the click handler above while selectionMode is
                            // already true, so the long-pressed song is toggled in the same
                            // gesture. Returning true consumes the long press.
                            v.performClick();
                            return true;
                        }
                    });
            // A new listener is made on each bind, holding this row's art path and position for
            // the popup menu.
            vHolder.moreButton.setOnClickListener(new MoreClickListener(this, vHolder, path, position));
        }

        @Override
        public int getItemCount() {
            // Reads the fragment's current list, so a list swapped in by refreshList is counted
            // after the next notify.
            return getFragment().songs.size();
        }

        /**
         * Looks up the row's child views once per inflated row, so binding only sets their
         * contents.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public MaxVideoCircleImageView thumbnail;
            public TextView titleView, subtitleView;
            public ImageView moreButton;
            public ImageView selectIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView
                        .findViewById(R.id.inflate_allsong_imgSongThumb);
                titleView = itemView
                        .findViewById(R.id.inflate_allsong_textsongname);
                subtitleView = itemView
                        .findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                moreButton = itemView
                        .findViewById(R.id.img_moreicon);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }
        }

        /**
         * Lets listeners outside the adapter, such as MoreClickListener and PopupMenuListener,
         * reach the enclosing fragment's songs, store and activity.
         */
        final AudioListFragment2 getFragment() {
            return AudioListFragment2.this;
        }

        /**
         * Sets the system default ringtone to the media store URI built from the song id; for
         * example, id 42 gives EXTERNAL_CONTENT_URI + "/42". Writing system settings needs the
         * write-settings grant, which PopupMenuListener checks first on API 23 and later.
         */
        public void setAsRingtone(SongInfo song, Activity activity) {
            RingtoneManager.setActualDefaultRingtoneUri(activity,
                    RingtoneManager.TYPE_RINGTONE, Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + song.id));
            Toast.makeText(AudioListFragment2.this.getContext(), "Set ringtone sucessfully.", Toast.LENGTH_SHORT).show();
        }

        /**
         * Collects the paths of non-null, selected songs in list order. The list is empty when
         * nothing is selected, and every menu action treats that as a reason to stop with a toast.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedFiles = new ArrayList<String>();
            for (int i = 0; i < songs
                    .size(); i++) {
                if (songs.get(i) != null) {
                    if (songs.get(i).selected) {
                        selectedFiles
                                .add(songs.get(i).path);
                        System.out.println("Favorite Path =====>>>> "
                                + songs.get(i).path);
                    }
                }
            }
            return selectedFiles;
        }

        /**
         * Leaves selection mode and tells the activity; a failed cast there is only logged. It
         * then clears every selected flag and redraws all rows.
         */
        public void clearSelection() {
            selectionMode = false;
            try {
                ((MaxVideoMusicTabActivity) getFragment().getActivity())
                        .setSelectionMode(false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            for (int i = 0; i < songs
                    .size(); i++) {
                if (songs.get(i) != null) {
                    songs.get(i).selected = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Created in onCreateView; refreshList and handleMenuAction depend on it being set.
     */
    public AudioAdapter adapter;
    /**
     * Shared by the adapter's bind, click and long-click code, clearSelection and the
     * scan-finished callback.
     */
    public boolean selectionMode = false;
    public MediaScanner mediaScanner;
    /**
     * Holds paths waiting for a media scan. Each copy adds its destination, and each move that
     * deletes its source adds that source as well. The list grows across actions until
     * onScanFinished replaces it with an empty one.
     */
    public ArrayList<String> pendingPaths = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Sets up the views, favorites store, placeholder request, adapter and scanner. The songs
        // are loaded in onResume, which runs after this, so the list starts empty.
        View v = inflater.inflate(
                R.layout.max_hd_fragment_audio, container, false);
        recyclerView = v.findViewById(R.id.rv_music);
        emptyView = v.findViewById(R.id.tv_empty_data);
        favoritesStore = new FavoriteDatabase(getActivity());
        thumbnailRequest = Glide.with(getActivity())
                .load(R.drawable.ic_max_hd_bg_default_album_art).apply(imageOptions);
        adapter = new AudioAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The per-file callback only logs. The finish callback ends the copy and move flow by
        // resetting pendingPaths and selection and reloading the list.
        mediaScanner = new MediaScanner(getActivity(), new MediaScanListener() {
            @Override
            public void onFileScanned(String path, Uri uri) {
                System.out.println(
                        "====>>>> MediaScan ===>>> " + path);
            }

            @Override
            public void onScanFinished(String[] paths) {
                System.out.println(
                        "====>>>> MediaScan ===>>> Complate");
                // These resets happen on whatever thread delivers the callback. The list refresh
                // and activity update are posted to the main thread, and are skipped when the
                // fragment has no activity.
                pendingPaths = new ArrayList<String>();
                selectionMode = false;
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                        try {
                            ((MaxVideoMusicTabActivity) getActivity())
                                    .setSelectionMode(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

        return v;
    }


    /**
     * Reloads favorites into a fresh list, redraws, and sets the empty view; for example, 0
     * favorites shows the empty text and 3 hide it. It needs onCreateView to have run, because it
     * uses adapter, emptyView and favoritesStore.
     */
    public void refreshList() {
        songs = new ArrayList<>();
        songs.addAll(favoritesStore.loadFavorites(getActivity()));
        adapter.notifyDataSetChanged();
        if (songs.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up favorites changed while the fragment was in the
        // background.
        refreshList();
    }

    /**
     * Action names are matched ignoring case, and an unknown name does nothing. Each branch first
     * takes a snapshot of the selected paths, and the later dialog callbacks work on that
     * snapshot.
     */
    public void handleMenuAction(String action) {
        if (action.equalsIgnoreCase("menu_info")) {
            final ArrayList<String> selectedFiles = adapter
                    .getSelectedPaths();
            if (selectedFiles.size() == 0) {
                Toast.makeText(getActivity(),
                        "please select items first!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The info dialog gets the whole selection, plus an "id" argument of 2 in its
                // arguments bundle.
                DialogFragment dialog = new MultiInfoDialog(
                        selectedFiles);
                Bundle args = new Bundle();
                args.putInt("id", 2);
                dialog.setArguments(args);
                dialog.show(getParentFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("menu_copy")) {
            final ArrayList<String> selectedFiles = adapter
                    .getSelectedPaths();
            if (selectedFiles.size() == 0) {
                Toast.makeText(getActivity(),
                        "please select items first!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                DialogFragment dialog = new FolderPickerDialog(
                        new FolderPickerDialog.FolderSelectListener() {
                            @Override
                            public void onFolderSelected(Dialog dialog, final String path, int actionType) {
                                try {
                                    // Each file keeps its name under the picked folder; for
                                    // example, /a/song.mp3 copied to /b becomes /b/song.mp3. The
                                    // destination is queued for scanning even if the copy then
                                    // fails.
                                    File destination = new File(path);
                                    for (int i = 0; i < selectedFiles.size(); i++) {
                                        File fileSource = new File(selectedFiles.get(i));
                                        File fileDest = new File(destination, fileSource.getName());
                                        pendingPaths.add(fileDest.getAbsolutePath());
                                        copyFile(fileSource.getParentFile().getAbsolutePath(), fileSource.getName(), fileDest.getParentFile().getAbsolutePath());
                                    }
                                    // The scan is posted 500 ms later on a Handler for the current
                                    // thread. The dialog is dismissed whether or not copying
                                    // threw.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mediaScanner.scan(pendingPaths);
                                        }
                                    }, 500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }

                        });
                Bundle args = new Bundle();
                args.putInt("type", 0);
                dialog.setArguments(args);
                dialog.setCancelable(false);
                dialog.show(getParentFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("menu_move")) {
            final ArrayList<String> selectedFiles = adapter
                    .getSelectedPaths();
            if (selectedFiles.size() == 0) {
                Toast.makeText(getActivity(),
                        "please select items first!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                DialogFragment dialog = new FolderPickerDialog(
                        new FolderPickerDialog.FolderSelectListener() {
                            @Override
                            public void onFolderSelected(Dialog dialog, final String path, int actionType) {
                                try {
                                    // A move is a copy followed by deleting the source, with
                                    // destinations queued the same way as in copy.
                                    File destination = new File(path);
                                    for (int i = 0; i < selectedFiles.size(); i++) {
                                        File fileSource = new File(selectedFiles.get(i));
                                        File fileDest = new File(destination, fileSource.getName());
                                        pendingPaths.add(fileDest.getAbsolutePath());
                                        copyFile(fileSource.getParentFile().getAbsolutePath(), fileSource.getName(), fileDest.getParentFile().getAbsolutePath());
                                        // The source is deleted only when it differs from the
                                        // destination and the copy exists with the same byte
                                        // length. Moving a file into its own folder therefore
                                        // neither copies nor deletes. The deleted source's path is
                                        // queued, so the scan also covers the old location.
                                        if (!fileSource.getCanonicalPath().equals(fileDest.getCanonicalPath())
                                                && fileDest.exists() && fileDest.length() == fileSource.length()) {
                                            fileSource.delete();
                                            pendingPaths.add(fileSource.getAbsolutePath());
                                        }
                                    }
                                    // As with copy, the scan is posted 500 ms later and the dialog
                                    // closes even after an exception.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mediaScanner.scan(pendingPaths);
                                        }
                                    }, 500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }

                        });
                Bundle args = new Bundle();
                args.putInt("type", 1);
                dialog.setArguments(args);
                dialog.setCancelable(false);
                dialog.show(getParentFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("menu_delete")) {
            final ArrayList<String> selected = adapter
                    .getSelectedPaths();
            if (selected.size() == 0) {
                Toast.makeText(getActivity(),
                        "please select items first!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                DialogFragment dialog = new DeleteConfirmDialog(

                        new DeleteConfirmDialog.DeleteDialogListener() {
                            @Override
                            public void onDelete(View v, Dialog dialog) {
                                try {
                                    // This removes each selected path from the favorites store
                                    // only; files on disk are not touched. Each removal has its
                                    // own try, so one failure does not stop the rest.
                                    for (int i = 0; i < selected.size(); i++) {
                                        try {
                                            favoritesStore.removeFavorite(selected.get(i));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The list refresh and selection reset run 500 ms later, while the
                                // toast and the dialog dismissal happen at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshList();
                                        try {
                                            ((MaxVideoMusicTabActivity) getActivity())
                                                    .setSelectionMode(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);
                                Toast.makeText(getActivity()
                                        , "Delete",
                                        Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(View v, Dialog dialog) {
                                dialog.dismiss();
                            }

                        });
                Bundle args = new Bundle();
                args.putInt("type", 2);
                dialog.setArguments(args);
                dialog.setCancelable(false);
                dialog.show(getParentFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("menu_share")) {
            final ArrayList<String> selected = adapter
                    .getSelectedPaths();
            if (selected.size() == 0) {
                Toast.makeText(getActivity(),
                        "please select items first!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        "Here are some files.");
                intent.setType("audio/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (int i = 0; i < selected.size(); i++) {
                    File file = new File(selected.get(i));
                    Uri uri;

                    // Below API 24 plain file URIs are used. From API 24, handing a file URI to
                    // another app raises FileUriExposedException, so FileProvider content URIs
                    // under this authority are used instead.
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = Uri.fromFile(file);
                    } else {
                        uri = FileProvider.getUriForFile(getActivity(),
                                "max.videoplayer.videoplayer.fileProvider",
                                file);
                    }
                    files.add(uri);
                }
                intent.putParcelableArrayListExtra(
                        Intent.EXTRA_STREAM, files);
                // The intent is started without a chooser. If no app can handle it, the exception
                // is caught and logged by the catch below.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies oldPath/oldFormat into the folder newPath under the same name, creating newPath
     * first. Errors are logged and the method returns normally, so the move branch checks the
     * destination's existence and length before deleting anything.
     */
    public void copyFile(String oldPath, String oldFormat, String newPath) {
        String str;
        InputStream in = null;
        OutputStream out = null;
        try {
            new File(newPath).mkdirs();
            // When source and target resolve to the same file, the method returns at once. Opening
            // the target for writing would otherwise truncate the very file being read.
            if (new File(oldPath, oldFormat).getCanonicalPath()
                    .equals(new File(newPath, oldFormat).getCanonicalPath())) {
                return;
            }
            in = new FileInputStream(oldPath + "/" + oldFormat);
            out = new FileOutputStream(newPath + "/" + oldFormat);
            // Copies in 1024-byte chunks until read returns -1, then flushes the output and closes
            // both streams.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    in.close();
                    out.flush();
                    out.close();
                    return;
                }
                out.write(buffer, 0, read);
            }
        } catch (FileNotFoundException ex) {
            str = "tag";
            Log.e(str, ex.getMessage());
        } catch (Exception e2) {
            str = "tag";
            Log.e(str, e2.getMessage());
        } finally {
            // These closes cover the early-return and exception paths, where a stream may still be
            // open.
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }

}
