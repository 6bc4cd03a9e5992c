/*
 * Shows the files directly inside a "Music" folder under Application.appDirectory as a vertical
 * list and lets the user play, share or delete each one. onCreateView creates the folder when it
 * is missing, fills audioItems from a directory listing and attaches an AudioAdapter that reads
 * that same list by position. Tapping a row plays the file, through an external VIEW intent below
 * API 24 and through PlayerManager plus the music tab activity from API 24. The share button opens
 * a chooser, and the delete button asks for confirmation, deletes the file, drops its entry and
 * rescans the path. The loader callbacks rebuild the list from a MediaStore query and rely on
 * musicDir, which onCreateView sets.
 */
package app.audio2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import app.dialogs.DeleteConfirmDialog;
import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import model.SongInfo;
import player.PlayerManager;
import app.util.ViewUtils;

public class AudioFilesFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * Set in onCreateView; onCreateLoader and onLoadFinished dereference it, so they must run
     * after onCreateView.
     */
    public File musicDir;
    /**
     * The only store of rows: the adapter and every click handler index into this field.
     * onLoadFinished can therefore swap in a new list and the adapter still reads the current one.
     */
    public ArrayList<AudioItem> audioItems = new ArrayList<>();
    public AudioAdapter adapter;

    /**
     * path is absolute; name is the file name minus its last four characters, e.g. "song.mp3"
     * becomes "song".
     */
    public class AudioItem {
        public String path;
        public String name;

        public AudioItem(String str, String str2) {
            this.path = str;
            this.name = str2;
        }
    }

    /**
     * Holds no data of its own; counts, binding and clicks all go through the outer audioItems.
     */
    public class AudioAdapter extends RecyclerView.Adapter {

        /**
         * position is fixed when the row is bound; notifyDataSetChanged after a removal rebinds rows, so
         * they get listeners with current positions.
         */
        public class DeleteClickListener implements View.OnClickListener {

            public final AudioAdapter adapter;
            public final int position;

            public DeleteClickListener(AudioAdapter adapter, int position) {

                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // The file is looked up from the position stored at bind time, at the moment the
                // delete icon is tapped, not when the dialog is confirmed.
                File file = new File(audioItems.get(this.position).path);
                DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new ConfirmDeleteListener(this, file));
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                deleteConfirmDialog.setArguments(bundle);
                // Non-cancelable, so the dialog ends only through onDelete or onCancel, and both
                // of them dismiss it.
                deleteConfirmDialog.setCancelable(false);
                deleteConfirmDialog.show(AudioFilesFragment.this.getParentFragmentManager(), "");
            }

            /**
             * Keeps the File picked at tap time plus the click listener, whose position says which
             * entry to drop after deletion.
             */
            public class ConfirmDeleteListener implements DeleteConfirmDialog.DeleteDialogListener {

                public final File file;
                public final DeleteClickListener clickListener;

                public ConfirmDeleteListener(DeleteClickListener deleteClickListener, File file) {

                    this.clickListener = deleteClickListener;
                    this.file = file;
                }

                @Override
                public void onDelete(View view, Dialog dialog) {
                    // If the file is already gone, nothing is removed and the adapter is not
                    // refreshed; the dialog is still dismissed.
                    if (this.file.exists()) {
                        if (this.file.delete()) {
                            // The entry is removed only when delete() returns true, so a failed
                            // delete leaves the row in place.
                            audioItems.remove(this.clickListener.position);
                            // Rescanning the deleted path lets the media store drop its record;
                            // the callback only logs.
                            MediaScannerConnection.scanFile(AudioFilesFragment.this.getActivity(), new String[]{this.file.getAbsolutePath()}, new String[]{"audio/*"},
                                    (MediaScannerConnection.OnScanCompletedListener) new DeleteScanListener(this));
                            Toast.makeText(AudioFilesFragment.this.getActivity(), "Delete Sucessfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AudioFilesFragment.this.getActivity(), "Delete unsucess", Toast.LENGTH_LONG).show();
                        }
                        // Runs after both success and failure, so the rows are rebound either way.
                        this.clickListener.adapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCancel(View view, Dialog dialog) {
                    dialog.dismiss();
                }

                /**
                 * Only logs the scanned path and URI; the constructor argument is not kept.
                 */
                public class DeleteScanListener implements MediaScannerConnection.OnScanCompletedListener {

                    public DeleteScanListener(ConfirmDeleteListener confirmDeleteListener) {
                    }

                    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
                    public void onScanCompleted(String str, Uri uri) {
                        Log.v("update File ==>> ", "file " + str + " was scanned seccessfully: " + uri);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return audioItems.size();
        }

        /**
         * The row click listener is attached once per holder, so it reads getAdapterPosition at
         * tap time instead of using a bound position.
         */
        public class AudioViewHolder extends RecyclerView.ViewHolder {

            public ImageView deleteButton;
            public ImageView shareButton;
            public ImageView thumbnail;
            public TextView titleView;

            public AudioViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.iv_song);
                this.titleView = (TextView) view.findViewById(R.id.tv_songname);
                this.shareButton = (ImageView) view.findViewById(R.id.iv_share);
                this.deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AudioItem audioItem = audioItems.get(AudioViewHolder.this.getAdapterPosition());
                        if (Build.VERSION.SDK_INT < 24) {
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setDataAndType(Uri.fromFile(new File(audioItem.path)), "audio/*");
                                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(audioItem.path)));
                                AudioFilesFragment.this.startActivity(intent);
                                return;
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        File file = new File(audioItem.path);

                        Uri Vuri = Uri.parse(audioItem.path);
                        final MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                        int mSec = 0;
                        // Any RuntimeException while reading metadata is logged and the method
                        // returns without playing; the finally block still releases the retriever
                        // on that path.
                        try {
                            metaRetriver.setDataSource(AudioFilesFragment.this.getActivity(),Vuri);
                            // Duration is in milliseconds; missing metadata leaves it at 0.
                            String duration = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            if (duration != null) {
                                mSec = Integer.parseInt(duration);
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            try {
                                metaRetriver.release();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        // Builds a one-song playlist from the file: its byte length (cast to int),
                        // its name, its path and its duration in milliseconds as a string, e.g.
                        // "215000" for a 3:35 track.
                        ArrayList<SongInfo> songs = new ArrayList<>();
                        songs.add(new SongInfo(
                                (int) file.length(),
                                (int) file.length(),
                                file.getName(),
                                file.getName(),
                                file.getPath(),
                                file.getName(),
                                String.valueOf(mSec)
                        ));
                        // The playlist is set before play so that the song being played is part of
                        // it. The music tab activity is opened afterwards.
                        PlayerManager.getInstance().setPlaylist(songs, songs.get(0), 1, -1);
                        PlayerManager.getInstance().play(songs.get(0));
                        AudioFilesFragment.this.startActivity(new Intent(AudioFilesFragment.this.getActivity(), MaxVideoMusicTabActivity.class));
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(AudioFilesFragment.this.getActivity()).inflate(R.layout.max_hd_item_audio_list, viewGroup, false);
            return new AudioViewHolder(inflate);
        }

        /**
         * The bound position i is captured by both the share listener and DeleteClickListener.
         * Each rebind replaces them with listeners for the current position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            final AudioViewHolder audioViewHolder = (AudioViewHolder) viewHolder;
            final AudioItem audioItem = audioItems.get(i);

            // Every row shows the same bundled drawable, not artwork taken from the file.
            Glide.with(AudioFilesFragment.this.getActivity()).load(R.drawable.ic_max_hd_m1).into(audioViewHolder.thumbnail);
            audioViewHolder.titleView.setText(audioItem.name);
            audioViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT < 24) {
                        try {
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("audio/*");
                            shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(audioItems.get(i).path)));
                            AudioFilesFragment.this.startActivity(Intent.createChooser(shareIntent, "Share audio using"));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // getUriForFile needs a provider registered under this authority whose
                            // configured paths cover the file; otherwise it throws
                            // IllegalArgumentException.
                            Uri uriForFile = FileProvider.getUriForFile(AudioFilesFragment.this.getActivity(), "max.videoplayer.videoplayer.fileProvider", new File(audioItems.get(i).path));
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("audio/*");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra("android.intent.extra.STREAM", uriForFile);
                            AudioFilesFragment.this.startActivity(Intent.createChooser(shareIntent, "Share audio using"));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            audioViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, i));
        }
    }

    /**
     * The adapter is created and attached before the list is filled, so the notifyDataSetChanged
     * below has an adapter to refresh.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.max_hd_fragment_mycreation_video, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        AudioAdapter audioAdapter = new AudioAdapter();
        this.adapter = audioAdapter;
        recyclerView.setAdapter(audioAdapter);
        // Creates Music, with any missing parents, when it does not yet exist, so the listing
        // below has a directory to read.
        File appDir = Application.appDirectory;
        this.musicDir = new File(appDir, "Music");
        File appDir2 = Application.appDirectory;
        if (!new File(appDir2, "Music").exists()) {
            new File(appDir2, "Music").mkdirs();
            new File(appDir, "Music").mkdir();
        }
        try {
            // Cleared first so that a recreated view does not list the entries twice.
            this.audioItems.clear();
            // list() returns null when musicDir is not a readable directory. list.length then
            // throws, and the outer catch prints the message and leaves the list empty.
            String[] list = this.musicDir.list();
            System.out.println("Size of array ====> " + list.length);
            if (list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                    File file = new File(this.musicDir.getAbsolutePath() + "/" + list[i]);
                    // Case-insensitive parent check, the same one onLoadFinished uses; there it
                    // drops MediaStore rows that come from subfolders.
                    if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(this.musicDir.getAbsolutePath())) {
                        try {
                            // Subfolders and files of any type pass this check, since no extension
                            // is tested.
                            if (file.exists()) {
                                try {
                                    // A name shorter than four characters makes the end index
                                    // negative, e.g. "a.b" gives substring(0, -1), which throws;
                                    // the catch skips just that entry.
                                    this.audioItems.add(new AudioItem(file.getAbsolutePath(), file.getName().substring(0, file.getName().length() - 4)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                this.adapter.notifyDataSetChanged();
            }
        } catch (Exception e3) {
            System.out.println(ViewUtils.newBuilder("Ex   ====>  ").append(e3.getMessage()).toString());
        }
        return inflate;
    }

    /**
     * Queries external audio whose _data path contains musicDir anywhere, newest first; the id and
     * bundle are ignored. The pattern also matches files in subfolders, which onLoadFinished
     * filters out.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        CursorLoader cursorLoader2 = new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "(_data LIKE ?)", new String[]{ViewUtils.newBuilder("%").append(this.musicDir.getAbsolutePath()).append("%").toString()}, "date_added DESC");
        return cursorLoader2;
    }

    @Override
    public void onLoadFinished(Loader cursorLoader, Object data) {
        Cursor cursor = (Cursor) data;
        // Only loader id 1 rebuilds the list; results from any other id are ignored.
        if (cursorLoader.getId() == 1) {
            this.audioItems = new ArrayList<>();
            try {
                // On an empty cursor moveToFirst returns false, but the do-while still runs once.
                // getString throws, the inner catch logs it, moveToNext returns false, and the
                // adapter is notified with an empty list. A null cursor instead throws here and is
                // caught below without notifying.
                cursor.moveToFirst();
                try {
                    do {
                        try {
                            String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            File file = new File(string);
                            if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(this.musicDir.getAbsolutePath())) {
                                try {
                                    if (file.exists()) {
                                        try {
                                            this.audioItems.add(new AudioItem(file.getAbsolutePath(), file.getName().substring(0, file.getName().length() - 4)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                this.adapter.notifyDataSetChanged();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
    }

    /**
     * Nothing to release, because audioItems holds only strings copied out of the cursor.
     */
    @Override
    public void onLoaderReset(Loader cursorLoader) {
    }
}
