/*
 * Lists the audio entries of external MediaStore and lets the user play, share, delete, copy,
 * move, inspect or set tracks as the ringtone. A CursorLoader with id 5 queries MediaStore in the
 * saved sort order, onLoadFinished turns the rows into SongInfo objects in audioList, and the
 * inner adapter binds them to rows. A long press turns on selectionMode, which the fragment, the
 * adapter and the hosting tab activity share, and handleMenuAction then works on the selected
 * paths. After files change, the list is requeried either after a fixed delay (delete) or when
 * MediaScanner reports that pendingPaths were scanned (copy, move), and the selection is reset.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FileInfoDialog;
import app.dialogs.FolderPickerDialog;
import app.dialogs.MultiInfoDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Utils.MaxVideoCircleImageView;

import model.SongInfo;

import player.PlayerManager;

import app.ads.DurationFormatter;
import app.ads.MediaScanListener;
import app.ads.MediaScanner;
import app.status.FileUtils;

/**
 * Fragment that is its own LoaderCallbacks, so LoaderManager calls back into it for id 5. Several
 * calls cast getActivity() to MaxVideoMusicTabActivity, so it needs that activity as host.
 */
public class AudioListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Created in onCreateView; handleMenuAction and clearSelection dereference it, so they need
     * the view to have been created first.
     */
    public AudioAdapter adapter;
    /**
     * Replaced by a new list on each load rather than cleared; the adapter reads this field on
     * every call, so it sees the latest list after notifyDataSetChanged.
     */
    public ArrayList<SongInfo> audioList = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * Default album-art request, built once in onCreateView and reused as the thumbnail of each
     * row's art request.
     */
    public RequestBuilder<Drawable> requestBuilder;
    /**
     * Integer.MIN_VALUE in override is Glide's value for keeping the original size;
     * DiskCacheStrategy.ALL keeps both the source and the transformed image in the disk cache.
     */
    public final RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE);

    public MediaScanner mediaScanner;
    /**
     * Shared by fragment and adapter: while true, rows show a select icon and a tap toggles the
     * row's selected flag instead of playing it.
     */
    public boolean selectionMode = false;
    /**
     * Paths that copy and move queue for the next MediaScanner pass; it is only reset to an empty
     * list in onScanFinished.
     */
    public ArrayList<String> pendingPaths = new ArrayList<>();

    /**
     * Handles the multi-selection actions; the action is compared ignoring case and any other
     * string does nothing. Each branch first takes a snapshot of the selected paths and returns
     * with a toast when it is empty, so no dialog opens on an empty selection.
     */
    public void handleMenuAction(String action) {
        if (action.equalsIgnoreCase("menu_share")) {
            // The snapshot is final so the loop below and any later callback work on the paths
            // selected at the time of the tap.
            final ArrayList<String> paths = adapter.getSelectedPaths();
            if (paths.size() == 0) {
                Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                sendIntent.setType("audio/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                for(int i=0;i<paths.size(); i++) {
                    File file = new File(paths.get(i));
                    Uri uri;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(file);
                    } else {
                        uri = FileProvider.getUriForFile(getActivity(), "max.videoplayer.videoplayer.fileProvider", file);
                    }
                    files.add(uri);
                }
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                // If no app can take ACTION_SEND_MULTIPLE, startActivity throws
                // ActivityNotFoundException, which the catch below only logs.
                startActivity(sendIntent);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if (action.equalsIgnoreCase("menu_delete")) {
            final ArrayList<String> paths = adapter.getSelectedPaths();
            if(paths.size() == 0){
                Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The listener runs later, when the user confirms, and deletes the paths captured
                // above even if the selection changed meanwhile.
                final DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                    @Override
                    public void onCancel(View view, Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDelete(View view, Dialog dialog) {
                        // Becomes true once any file is really deleted; only then is the list
                        // reloaded and selection mode left.
                        boolean isDeleteFlag = false;
                        for(int i=0;i<paths.size(); i++) {
                            try {
                                File fileDel = new File(paths.get(i));
                                // Paths that no longer exist or whose delete fails are skipped
                                // without a message, and the loop moves on to the next path.
                                if (fileDel.exists()) {
                                    if (fileDel.delete()) {
                                        isDeleteFlag = true;
                                        try{
                                            String[] arrayDataPath = {paths.get(i)};
                                            // Scanning a path whose file is gone lets the media
                                            // scanner drop its MediaStore entry, so the requery
                                            // below no longer returns it.
                                            MediaScannerConnection.scanFile(AudioListFragment.this.getActivity(), arrayDataPath, new String[]{"audio/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {

                                                }
                                            });
                                        }
                                        catch(Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(isDeleteFlag) {
                            // The scans run asynchronously, so the requery is posted 1000 ms later
                            // instead of running at once; the runnable also leaves selection mode
                            // in the fragment and in the host activity.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Restarting id 5 calls onCreateLoader again, so the query
                                    // uses the sort order saved at that moment.
                                    LoaderManager.getInstance(AudioListFragment.this).restartLoader(5, null, AudioListFragment.this);
                                    selectionMode = false;
                                    adapter.notifyDataSetChanged();
                                    try {
                                        ((MaxVideoMusicTabActivity) AudioListFragment.this.getActivity()).setSelectionMode(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000);
                        }
                        Toast.makeText(AudioListFragment.this.getActivity(), "Delete", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                deleteConfirmDialog.setArguments(bundle);
                deleteConfirmDialog.setCancelable(false);
                deleteConfirmDialog.show(getParentFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (action.equalsIgnoreCase("menu_info")) {
            final ArrayList<String> paths = adapter.getSelectedPaths();
            if(paths.size() == 0){
                Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // MultiInfoDialog receives the whole snapshot of selected paths.
                final MultiInfoDialog multiInfoDialog = new MultiInfoDialog(paths);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 2);
                multiInfoDialog.setArguments(bundle);
                multiInfoDialog.show(getParentFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (action.equalsIgnoreCase("menu_copy")) {
            final ArrayList<String> paths = adapter.getSelectedPaths();
            if(paths.size() == 0){
                Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                final FolderPickerDialog folderPickerDialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                    @Override
                    public void onFolderSelected(Dialog dialog, String folderShortPath, int folderRealPath) {
                        try {
                            File folder = new File(folderShortPath);
                            for(int i=0;i<paths.size(); i++) {
                                File fileSource = new File(paths.get(i));
                                File fileDest = new File(folder, fileSource.getName());
                                // The destination is queued before copying so the next
                                // MediaScanner pass adds the new file to MediaStore.
                                pendingPaths.add(fileDest.getAbsolutePath());
                                // copyFile takes source directory, file name and target directory
                                // separately. Example: selecting /a/song.mp3 and picking /b gives
                                // copyFile("/a", "song.mp3", "/b"), which writes /b/song.mp3.
                                copyFile(fileSource.getParentFile().getAbsolutePath(), fileSource.getName(), fileDest.getParentFile().getAbsolutePath());
                            }
                            // Copies run synchronously above; after 500 ms all queued paths are
                            // scanned, and onScanFinished then restarts the loader and resets the
                            // selection.
                            new Handler().postDelayed(new

                                Runnable() {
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
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                folderPickerDialog.setArguments(bundle);
                folderPickerDialog.setCancelable(false);
                folderPickerDialog.show(getParentFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (action.equalsIgnoreCase("menu_move")) {
            final ArrayList<String> paths = adapter.getSelectedPaths();
            if(paths.size() == 0){
                Toast.makeText(getActivity(), "please select items first!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                final FolderPickerDialog folderPickerDialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                    @Override
                    public void onFolderSelected(Dialog dialog, String folderShortPath, int folderRealPath) {
                        try {
                            // Same flow as the copy branch, but files are renamed instead of
                            // copied.
                            File folder = new File(folderShortPath);
                            for(int i=0;i<paths.size(); i++) {
                                File fileSource = new File(paths.get(i));
                                File fileDest = new File(folder, fileSource.getName());
                                // Both ends are queued: scanning the vanished source removes its
                                // old MediaStore entry, scanning the destination adds the new one.
                                pendingPaths.add(fileSource.getAbsolutePath());
                                pendingPaths.add(fileDest.getAbsolutePath());
                                //Move the file
                                if (!fileSource.renameTo(fileDest)) {
                                    Toast.makeText(AudioListFragment.this.getActivity(), "Move failed: " + fileSource.getName(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The queued paths include those of failed moves; scanning them still
                            // refreshes their entries before the loader restarts.
                            new Handler().postDelayed(new

                                Runnable() {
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
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                folderPickerDialog.setArguments(bundle);
                folderPickerDialog.setCancelable(false);
                folderPickerDialog.show(getParentFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the list layout and looks up the RecyclerView and the empty-state label that
        // onLoadFinished shows or hides.
        View inflate = layoutInflater.inflate(R.layout.max_hd_fragment_audio, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_music);
        this.emptyView = (TextView) inflate.findViewById(R.id.tv_empty_data);
        if (!Application.showAds) {

        }
        // Built once here and passed to every row's Glide request as its thumbnail, so rows show
        // the default art while their own art loads.
        this.requestBuilder = Glide.with(getActivity()).load(R.drawable.ic_max_hd_bg_default_album_art).apply(this.requestOptions);
        this.adapter = new AudioAdapter();
        // Row size does not depend on content, so RecyclerView can skip re-measuring itself when
        // items change.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);

        // Used only by copy and move; its listener is where those flows finish.
        mediaScanner = new MediaScanner(getActivity(), new MediaScanListener() {
            @Override
            public void onFileScanned(String s, Uri uri) {
                // Called once per scanned file; only logged.
                System.out.println("====>>>> MediaScan ===>>> "+s);
            }

            @Override
            public void onScanFinished(String[] strings) {
                System.out.println("====>>>> MediaScan ===>>> Complate");
                // Fields are reset here directly; the loader restart and adapter update are posted
                // through runOnUiThread so they run on the main thread whatever thread delivers
                // this callback.
                pendingPaths = new ArrayList<>();
                selectionMode = false;
                Activity activity = getActivity();
                // If the fragment is no longer attached there is nothing to refresh, so the UI
                // step is skipped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoaderManager.getInstance(AudioListFragment.this).restartLoader(5, null, AudioListFragment.this);
                        // resetSelection clears each row's flag, leaves selection mode in the host
                        // activity and rebinds all rows.
                        adapter.resetSelection();
                        try {
                            ((MaxVideoMusicTabActivity) getActivity()).setSelectionMode(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Loader id 5 must match the id checked in onCreateLoader and onLoadFinished, and the id used at
        // every reload after a delete or scan.
        LoaderManager.getInstance(this).initLoader(5, null, this);
        return inflate;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader2, Cursor cursor) {
        // Results for id 5 rebuild the list from the first row; an empty result ends as an empty
        // list.
        if (loader2.getId() == 5) {
            int i;
            // A new list is built so the adapter only switches to the new data at
            // notifyDataSetChanged below.
            this.audioList = new ArrayList<>();
            // On an empty cursor moveToFirst returns false, the first pass then throws when
            // reading a column, the inner catch swallows it, and moveToNext returns false, so the
            // list stays empty.
            cursor.moveToFirst();
            try {
                do {
                    try {
                        // The columns read here must exist in the cursor, which is why
                        // onCreateLoader passes a null projection. "_data" becomes the path that
                        // delete, share, copy and move use. "duration" stays a string until it is
                        // parsed when its row is bound.
                        this.audioList.add(new SongInfo((int) cursor.getLong(cursor.getColumnIndex("_id")), (int) cursor.getLong(cursor.getColumnIndex("album_id")), cursor.getString(cursor.getColumnIndex("artist")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("_data")), cursor.getString(cursor.getColumnIndex("_display_name")), cursor.getString(cursor.getColumnIndex("duration"))));
                        // Inside a do-while, continue jumps to the moveToNext test, so a row whose
                        // read throws, for example a column index of -1, is skipped and the
                        // remaining rows are still read.
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                } while (cursor.moveToNext());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Rebinds all rows to the new list before the empty-state label is updated.
            this.adapter.notifyDataSetChanged();
            TextView textView = this.emptyView;
            if (this.audioList.size() == 0) {
                // 0 is View.VISIBLE: the "no data" text shows only when no row was read; 8 is
                // View.GONE otherwise.
                i = 0;
            } else {
                i = 8;
            }
            textView.setVisibility(i);
        }
    }

    /**
     * Copies inputPath/inputFile to outputPath/inputFile byte for byte. Errors are only logged, so
     * callers cannot tell whether the copy succeeded.
     */
    public void copyFile(String inputPath, String inputFile, String outputPath) {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            File dir = new File(outputPath);
            // mkdirs also creates missing parent directories of the target.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Opening a FileOutputStream truncates the target, so copying a file onto itself would
            // empty it; canonical paths also catch the same file reached through different
            // spellings or links.
            if (new File(inputPath, inputFile).getCanonicalPath().equals(new File(outputPath, inputFile).getCanonicalPath())) {
                return;
            }
            inStream = new FileInputStream(inputPath + "/" + inputFile);
            outStream = new FileOutputStream(outputPath + "/" + inputFile);

            byte[] buffer = new byte[1024];

            int length;
            // read returns -1 at end of file; each pass writes only the length bytes actually read
            // into the 1024-byte buffer.
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }

            // Closed explicitly on success; the finally block also passes both streams, which may
            // be null or already closed, to FileUtils.closeQuietly.
            inStream.close();
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException fe) {
            // A missing source or a target that cannot be created lands here; the method returns
            // without copying.
            Log.e("tag", fe.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            FileUtils.closeQuietly(inStream);
            FileUtils.closeQuietly(outStream);
        }
    }

    /**
     * Public entry for leaving selection mode; any exception, such as an adapter not yet created,
     * is logged instead of thrown.
     */
    public void clearSelection() {
        try {
            adapter.resetSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // 5 is the only loader id this fragment builds. Any other id gets null, and onLoadFinished ignores
        // results for other ids.
        if (i != 5) {
            return null;
        }
        // Maps the saved sort order to a MediaStore ORDER BY: 0 title DESC, 1 title ASC, 2
        // date_added DESC, 3 date_added ASC, 4 _size DESC, 5 _size ASC. Example: sortOrder 3
        // passes every test up to sortOrder != 3 and returns the "date_added ASC" loader.
        int sortOrder = Application.getSortOrder(getActivity());
        if (sortOrder != 0) {
            if (sortOrder != 1) {
                if (sortOrder != 2) {
                    if (sortOrder != 3) {
                        if (sortOrder != 4) {
                            if (sortOrder != 5) {
                                // Any other value passes no sort order, so rows come back in the
                                // provider's default order.
                                return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                            }
                            return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "_size ASC");
                        }
                        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "_size DESC");
                    }
                    return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added ASC");
                }
                return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added DESC");
            }
            return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title ASC");
        }
        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader2) {
    }

    /**
     * Binds audioList to rows and keeps the selection state in each SongInfo's selected flag,
     * which getSelectedPaths and resetSelection read back.
     */
    public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public AudioAdapter() {

        }

        @Override
        public int getItemCount() {
            // Reads the fragment's current list, so it follows each reload.
            return audioList.size();
        }

        /**
         * Holds the row views found once per inflated row, so binding does not look them up again.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public MaxVideoCircleImageView thumbnail;
            public TextView titleView, subtitleView;
            public ImageView moreButton;
            public ImageView selectIcon;

            public ItemViewHolder(View view) {
                super(view);
                thumbnail = (MaxVideoCircleImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                titleView = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                subtitleView = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                moreButton = (ImageView) view.findViewById(R.id.img_moreicon);
                selectIcon = (ImageView) view.findViewById(R.id.iv_select);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.max_hd_adepter_audio_list, viewGroup, false);
            return new ItemViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            String str;
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            try {
                // Duration is stored as a string of milliseconds; a null or non-numeric value
                // makes Long.parseLong throw NumberFormatException, and the subtitle then shows
                // only the artist.
                str = DurationFormatter.formatDuration(Long.parseLong(audioList.get(i).duration));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                str = "";
            }
            // Gives the formatted duration, " | " and the artist, or just the artist when the
            // duration could not be parsed.
            itemViewHolder.subtitleView.setText((str.isEmpty() ? "" : str + " | ") + "" + audioList.get(i).artist);
            itemViewHolder.titleView.setText(audioList.get(i).title);
            // Album art is requested through the MediaStore albumart path under this row's audio
            // id; the same string is passed to updateNowPlaying on play.
            final String sb2 = "content://media/external/audio/media/" + audioList.get(i).id + "/albumart";
            try {
                // A Glide failure is only logged and the row is still bound.
                Glide.with(AudioListFragment.this.getActivity()).load(sb2).thumbnail(requestBuilder).into(itemViewHolder.thumbnail);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The select icon is shown only in selection mode and mirrors the row's selected flag;
            // outside it the icon is GONE.
            if (selectionMode) {
                if (audioList.get(i).selected) {
                    itemViewHolder.selectIcon.setImageResource(R.drawable.ic_max_hd_selected);
                } else {
                    itemViewHolder.selectIcon.setImageResource(R.drawable.ic_max_hd_unselected);
                }
                itemViewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.selectIcon.setVisibility(View.GONE);
            }

            // The listener captures position i from this bind; notifyDataSetChanged rebinds every
            // row, so new listeners pick up new positions.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (selectionMode) {
                        // Flips this row's flag, then counts all selected rows to decide whether
                        // selection mode should end.
                        Boolean selectionFlag = audioList.get(i).selected;
                        audioList.get(i).selected = !selectionFlag;
                        int totalSel = 0;
                        for(int c=0; c<audioList.size(); c++){
                            if(audioList.get(c) != null && audioList.get(c).selected == true){
                                totalSel++;
                            }
                        }
                        // Example: with one row selected, tapping it makes totalSel 0, so
                        // clearSelection leaves selection mode instead of showing an empty
                        // selection.
                        if(totalSel == 0) {
                            AudioListFragment.this.clearSelection();
                        }
                        AudioAdapter.this.notifyDataSetChanged();
                    } else {
                        ((MaxVideoMusicTabActivity) AudioListFragment.this.getActivity()).updateNowPlaying(sb2, AudioListFragment.this.audioList.get(i).title, AudioListFragment.this.audioList.get(i).artist);
                        SongInfo songInfo = AudioListFragment.this.audioList.get(i);
                        if (songInfo != null) {
                            // Tapping the song that is current and not stopped toggles play/pause;
                            // any other tap starts the whole list at this song.
                            if (PlayerManager.getInstance().isCurrentSong(songInfo) && !PlayerManager.getInstance().stopped) {
                                PlayerManager.getInstance().togglePlayPause(songInfo);
                            } else {
                                PlayerManager.getInstance().playList(AudioListFragment.this.audioList, songInfo, 1, -1);
                            }
                        }
                    }
                }
            });

            itemViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    // Only the first long press enters selection mode and tells the host activity
                    // to switch its UI.
                    if(selectionMode == false) {
                        selectionMode = true;
                        try{
                            ((MaxVideoMusicTabActivity) AudioListFragment.this.getActivity()).setSelectionMode(true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        notifyDataSetChanged();
                    }
                    // performClick runs the click listener in selection mode, so the long-pressed
                    // row becomes selected at once.
                    view.performClick();
                    return true;
                }
            });
            itemViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Per-row menu, anchored to this row's more button; its actions work on this
                    // row only, not on the selection.
                    PopupMenu popupMenu = new PopupMenu(AudioListFragment.this.getActivity(), itemViewHolder.moreButton);
                    popupMenu.getMenuInflater().inflate(R.menu.max_hd_menu_audio, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            DialogFragment baseDialogFragment;
                            // Delete and information set baseDialogFragment and break to the show
                            // call after the switch; play, ringtone, share and unknown items
                            // return early without a dialog.
                            switch (menuItem.getItemId()) {
                                case R.id.menu_delete:
                                    baseDialogFragment = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteDialogListener() {
                                        @Override
                                        public void onCancel(View view, Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onDelete(View view, Dialog dialog) {
                                            // Deletes this row's file; the MediaStore entry is
                                            // cleared by the scan below.
                                            File fileDel = new File(audioList.get(i).path);
                                            if (fileDel.exists()) {
                                                if (fileDel.delete()) {
                                                    MediaScannerConnection.scanFile(AudioListFragment.this.getActivity(), new String[]{fileDel.getAbsolutePath()}, new String[]{"audio/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                                        @Override
                                                        public void onScanCompleted(final String path, final Uri uri) {
                                                            Log.v("update File ==>> ", "file " + path + " was scanned seccessfully: " + uri);
                                                        }
                                                    });
                                                    // Success and failure toasts only appear when the
                                                    // file existed; a missing file only dismisses the
                                                    // dialog.
                                                    Toast.makeText(AudioListFragment.this.getActivity(), "Delete Sucessfully", Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(AudioListFragment.this.getActivity(), "Delete unsucess", Toast.LENGTH_LONG).show();
                                                }
                                                // The list is requeried 1000 ms later, giving the
                                                // asynchronous scan time to update MediaStore.
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        LoaderManager.getInstance(AudioListFragment.this).restartLoader(5, null, AudioListFragment.this);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }, 1000);
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 2);
                                    baseDialogFragment.setArguments(bundle);
                                    baseDialogFragment.setCancelable(false);
                                    break;
                                case R.id.menu_information:
                                    // FileInfoDialog gets this row's file path.
                                    baseDialogFragment = new FileInfoDialog(audioList.get(i).path);
                                    break;
                                case R.id.menu_play:
                                    ((MaxVideoMusicTabActivity) AudioListFragment.this.getActivity()).updateNowPlaying(sb2, audioList.get(i).title, audioList.get(i).artist);
                                    SongInfo songInfo = audioList.get(i);
                                    if (songInfo != null) {
                                        if (PlayerManager.getInstance().isCurrentSong(songInfo) && !PlayerManager.getInstance().stopped) {
                                            PlayerManager.getInstance().togglePlayPause(songInfo);
                                        } else {
                                            PlayerManager.getInstance().playList(audioList, songInfo, 1, -1);
                                        }
                                    }
                                    return true;
                                case R.id.menu_set_as_ringtone:
                                    // From API 23 on, changing the default ringtone needs the
                                    // user-granted write-settings permission; without it the
                                    // system settings page for this package is opened, and the
                                    // user has to choose the item again after granting it.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        boolean canWriteSetting = Settings.System.canWrite(AudioListFragment.this.getActivity());
                                        if (!canWriteSetting) {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            intent.setData(Uri.parse("package:" + AudioListFragment.this.getActivity().getPackageName()));
                                            AudioListFragment.this.startActivity(intent);
                                        } else {
                                            setAsRingtone(audioList.get(i), AudioListFragment.this.getActivity());
                                        }
                                    } else {
                                        setAsRingtone(audioList.get(i), AudioListFragment.this.getActivity());
                                    }
                                    return true;
                                case R.id.menu_share:
                                    File fileShare = new File(audioList.get(i).path);
                                    Uri photoURI;
                                    // As in the multi-share branch: a file Uri below API 24, a
                                    // FileProvider content Uri from then on.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        photoURI = Uri.fromFile(fileShare);
                                    } else {
                                        photoURI = FileProvider.getUriForFile(AudioListFragment.this.getActivity(), "max.videoplayer.videoplayer.fileProvider", fileShare);
                                    }
                                    try {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("audio/*");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileShare));
                                            AudioListFragment.this.startActivity(shareIntent);
                                        } else {
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("audio/*");
                                            // The read grant lets the receiving app open the
                                            // content Uri.
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                                            AudioListFragment.this.startActivity(shareIntent);
                                        }
                                    } catch (ActivityNotFoundException ex) {
                                        ex.printStackTrace();
                                    }
                                    return true;
                                default:
                                    return true;
                            }
                            // Only reached from delete and information, the two cases that assign
                            // baseDialogFragment.
                            baseDialogFragment.show(AudioListFragment.this.getParentFragmentManager(), "");
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }

        /**
         * Leaves selection mode in the fragment and the host activity, clears every row's flag and
         * rebinds all rows so the select icons hide.
         */
        public void resetSelection(){
            selectionMode = false;
            try{
                ((MaxVideoMusicTabActivity) AudioListFragment.this.getActivity()).setSelectionMode(false);
            }catch (Exception e){
                e.printStackTrace();
            }
            for(int c=0; c<audioList.size(); c++){
                if(audioList.get(c) != null){
                    audioList.get(c).selected = false;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns paths in list order and skips null entries; it is empty when nothing is
         * selected, which every handleMenuAction branch checks.
         */
        public ArrayList<String> getSelectedPaths(){
            ArrayList<String> paths = new ArrayList<>();
            for(int c=0; c<audioList.size(); c++){
                if(audioList.get(c) != null && audioList.get(c).selected == true){
                    paths.add(audioList.get(c).path);
                }
            }
            return paths;
        }

        /**
         * Points the default ringtone at this song's MediaStore content Uri, built as
         * EXTERNAL_CONTENT_URI, "/" and the song id; the success toast is shown without checking
         * the result.
         */
        public void setAsRingtone(SongInfo songInfo, Activity activity) {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE,
                    Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + songInfo.id));
            Toast.makeText(AudioListFragment.this.getContext(), "Set ringtone sucessfully.", Toast.LENGTH_SHORT).show();
        }
    }
}
