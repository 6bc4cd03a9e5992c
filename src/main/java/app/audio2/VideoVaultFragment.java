/*
 * Shows each non-empty subfolder of a dot-named Videos directory on external storage as a grid
 * cell, and lets the user open a folder, delete its files or move them to a picked folder.
 * onCreateView creates the directories, wires the views and adapter, then calls loadFolders, which
 * rebuilds the folders list from disk and updates the empty view and adapter; onResume repeats
 * that load. Cell listeners keep the bound position and index the fragment's folders field when
 * clicked, and both the delete and move actions finish by reloading from folderDir.
 */
package app.audio2;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.DeleteConfirmDialog;
import app.dialogs.FolderPickerDialog;
import app.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;

import max.videoplayer.videoplayer.Activity.MaxVideoHideMediaListActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoVaultHideImageListActivity;
import max.videoplayer.videoplayer.R;

public class VideoVaultFragment extends Fragment {
    public ImageView addButton;
    /**
     * Set once in onCreateView; loadFolders is always pointed at it, including from dialog
     * callbacks.
     */
    public File folderDir;
    public TextView emptyView;
    public RecyclerView folderList;

    /**
     * Swapped for a new list by loadFolders rather than mutated, so a position saved at bind time
     * is applied to whichever list is current when a click arrives.
     */
    public ArrayList<VideoFolder> folders = new ArrayList<>();

    public VideoFolderAdapter adapter;

    /**
     * Each cell stands for the directory that contains its thumbPath file; every action starts
     * from that file's parent.
     */
    public class VideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class FolderClickListener implements View.OnClickListener {
            final int position;

            FolderClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // thumbPath is the first file loadFolders saw in the subfolder, so its parent is
                // the subfolder: .Videos/Clips/v1.mp4 gives .Videos/Clips. isPhotos false tells
                // the list activity these are videos.
                Intent putExtra = new Intent(VideoVaultFragment.this.getActivity(), MaxVideoVaultHideImageListActivity.class).putExtra("folderpath", new File(VideoVaultFragment.this.folders.get(this.position).thumbPath).getParentFile().getAbsolutePath())
                        .putExtra("isPhotos", false);
                VideoVaultFragment.this.startActivity(putExtra);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoFolderHolder(ViewUtils.inflate(parent, R.layout.max_hd_adepter_vault_image_folderlist, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            VideoFolderHolder holder = (VideoFolderHolder) viewHolder;
            // folderName is already a bare name, so File.getName hands it back unchanged.
            holder.folderNameView.setText(new File(folders.get(position).folderName).getName());
            // Built as a String because setText(int) would read the count as a string resource id.
            holder.imageCountView.setText(ViewUtils.builder("").append(folders.get(position).imageCount).toString());
            // Set on every bind so the overlay is shown for every cell, including recycled ones.
            holder.videoThumbView.setVisibility(View.VISIBLE);
            try {
                // Glide is given the first file's path; an exception is logged and the cell keeps
                // its text.
                Glide.with(getActivity()).load(folders.get(position).thumbPath).into(holder.thumbView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // New listeners per bind, since a recycled holder can now stand for another position.
            holder.itemView.setOnClickListener(new FolderClickListener(position));
            holder.deleteButton.setOnClickListener(new VideoDeleteClickListener(this, position));
            holder.unhideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The files to move are listed when the button is tapped, before the picker is
                    // shown; later additions are not moved.
                    final File f = new File(VideoVaultFragment.this.folders.get(position).thumbPath);

                    ArrayList<String> absolutePath = new ArrayList<>();
                    for (File path : f.getParentFile().listFiles()) {
                        absolutePath.add(path.getAbsolutePath());
                    }
                    FolderPickerDialog folderpickerdialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String folder, int position) {
                            File newFolder = new File(folder);
                            for (int i = 0; i < absolutePath.size(); i++) {
                                File temp = new File(absolutePath.get(i));
                                // A chosen path that is not a directory moves nothing and shows no
                                // toast, yet the list still reloads below.
                                if (newFolder.isDirectory()) {
                                    File photoFile = new File(newFolder, temp.getName());

                                    // Existing names in the target are never overwritten, and
                                    // renameTo is not even tried then. Example: target already has
                                    // v1.mp4, so v1.mp4 stays in the folder and one toast names
                                    // it.
                                    if (photoFile.exists() || !temp.renameTo(photoFile)) {
                                        // A separate toast per failed file, so many failures queue
                                        // many toasts.
                                        Toast.makeText(VideoVaultFragment.this.getActivity(), "Unhide failed: " + temp.getName(), Toast.LENGTH_LONG).show();
                                        continue;
                                    }
                                    // Scanning the new and the old path lets the media store see
                                    // the moved video and the emptied location; the empty
                                    // callbacks mean the loop does not wait.
                                    MediaScannerConnection.scanFile(VideoVaultFragment.this.getActivity(), new String[]{photoFile.getAbsolutePath()}, new String[]{
                                            "video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {

                                        }
                                    });
                                    MediaScannerConnection.scanFile(VideoVaultFragment.this.getActivity(), new String[]{temp.getAbsolutePath()}, new String[]{
                                            "video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {

                                        }
                                    });

                                }
                            }
                            dialog.dismiss();
                            // Once all files left, the subfolder is empty and loadFolders omits
                            // it, so the cell goes away; the directory is not deleted.
                            loadFolders(VideoVaultFragment.this.folderDir.getAbsolutePath());
                        }
                    });
                    Bundle args = new Bundle();
                    // The type value is consumed by FolderPickerDialog; setCancelable(false)
                    // blocks back press and outside touches from closing it.
                    args.putInt("type", 2);
                    folderpickerdialog.setArguments(args);
                    folderpickerdialog.setCancelable(false);
                    folderpickerdialog.show(VideoVaultFragment.this.getParentFragmentManager(), "");
                }
            });
        }


        @Override
        public int getItemCount() {
            return folders.size();
        }


        public class VideoFolderHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;
            public TextView folderNameView;
            public TextView imageCountView;
            public CardView cardView;
            public ImageView deleteButton;
            public ImageView unhideButton;
            public ImageView videoThumbView;

            public VideoFolderHolder(View itemView) {
                super(itemView);
                this.thumbView = (ImageView) itemView.findViewById(R.id.iv_image);
                this.folderNameView = (TextView) itemView.findViewById(R.id.tv_foldername);
                this.imageCountView = (TextView) itemView.findViewById(R.id.tv_imagecount);
                this.cardView = (CardView) itemView.findViewById(R.id.cardview);
                this.deleteButton = itemView.findViewById(R.id.iv_bottom_delete);
                this.unhideButton = itemView.findViewById(R.id.iv_bottom_unhide);
                this.videoThumbView = itemView.findViewById(R.id.iv_videothumb);
            }
        }



        /**
         * Shows a confirmation dialog; the actual deletion lives in
         * VideoDeleteDialogListener.onDelete.
         */
        public class VideoDeleteClickListener implements View.OnClickListener {
            /**
             * Fixed at bind time and read by the inner dialog listener through
             * VideoDeleteClickListener.this.
             */
            public final int position;
            public final VideoFolderAdapter adapter;

            public class VideoDeleteDialogListener implements DeleteConfirmDialog.DeleteDialogListener {

                public class VideoScanListener implements MediaScannerConnection.OnScanCompletedListener {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                }

                @Override
                public void onCancel(View view, Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDelete(View view, Dialog dialog) {
                    Dialog dialog2 = dialog;
                    // This is the thumbnail file of the cell; its parent directory is what gets
                    // emptied.
                    File folder = new File(VideoVaultFragment.this.folders.get(VideoDeleteClickListener.this.position).thumbPath);
                    ArrayList<String> pathOfFiles = new ArrayList<>();
                    // Listed on confirmation, so it includes files added since the delete tap.
                    for (File f : folder.getParentFile().listFiles()) {
                        pathOfFiles.add(f.getAbsolutePath());
                    }
                    for (int i = 0; i < pathOfFiles.size(); i++) {
                        File tmpfile = new File(pathOfFiles.get(i));
                        // A file is scanned only after it existed and its delete succeeded;
                        // failures are skipped without notice and the toast below still appears.
                        if (tmpfile.exists()) {
                            if (tmpfile.delete()) {
                                MediaScannerConnection.scanFile(VideoVaultFragment.this.getActivity(), new String[]{pathOfFiles.get(i)}, new String[]{
                                        "image/*"}, new VideoScanListener());
                            }
                        }
                    }
                    Toast.makeText(VideoVaultFragment.this.getActivity(), "Delete", Toast.LENGTH_LONG).show();
                    dialog2.dismiss();
                    // The now empty directory stays on disk but loadFolders drops it from the
                    // grid.
                    VideoVaultFragment.this.loadFolders(VideoVaultFragment.this.folderDir.getAbsolutePath());
                }

            }

            @Override
            public void onClick(View v) {
                DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new VideoDeleteDialogListener());
                Bundle args = new Bundle();
                args.putInt("type", 3);
                deleteConfirmDialog.setArguments(args);
                deleteConfirmDialog.setCancelable(false);
                deleteConfirmDialog.show(VideoVaultFragment.this.getParentFragmentManager(), "");
            }

            public VideoDeleteClickListener(VideoFolderAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }
        }


    }


    public class VideoFolder {
        public String folderName;
        public String thumbPath;
        public int imageCount;

        public VideoFolder(String name, String path, int count) {
            this.folderName = name;
            this.thumbPath = path;
            this.imageCount = count;
        }
    }

    /**
     * Makes one VideoFolder per non-empty direct subdirectory of path, holding its name, first
     * listed entry as thumbnail and entry count. Example: Clips with 2 files and an empty Old
     * yield one entry, (Clips, Clips/first file, 2). listFiles order is unspecified, and nested
     * directories are counted.
     */
    public void loadFolders(String path) {
        try {
            // Reset before listing, so a missing or unreadable path (null from listFiles, then a
            // throw on fol.length) leaves an empty list and shows the empty view.
            folders = new ArrayList<>();
            File[] fol = new File(path).listFiles();

            for (int i = 0; i < fol.length; i++) {

                try {
                    File f = fol[i].getAbsoluteFile();
                    // For a plain file listFiles returns null; the length check throws and the
                    // inner catch logs it and continues with the next entry.
                    File[] listFiles = f.listFiles();
                    if (listFiles.length != 0) {
                        folders.add(new VideoFolder(f.getName(), listFiles[0].getAbsolutePath(), listFiles.length));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Relies on emptyView and adapter having been set in onCreateView.
        if (folders.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Runs after the list swap so item count and binds use the fresh list.
        adapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.max_hd_fragment_vault_video, container, false);
        emptyView = rootView.findViewById(R.id.tv_empty_data);
        addButton = rootView.findViewById(R.id.iv_addVideo);
        folderList = rootView.findViewById(R.id.rv_hidevideoFolder);
        adapter = new VideoFolderAdapter();
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        folderList.setAdapter(adapter);
        // The return values of mkdirs and mkdir are ignored; a directory that could not be created
        // just leads loadFolders to an empty list.
        File folder = new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer");

        if (!folder.exists()) {
            folder.mkdirs();
            folder.mkdir();
        }
        folderDir = new File(folder, ".Videos");


        if (!folderDir.exists()) {
            folderDir.mkdirs();
            folderDir.mkdir();
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mediatype extra is false on this screen.
                Intent putExtra = new Intent(getActivity(), MaxVideoHideMediaListActivity.class).putExtra("mediatype", false);
                startActivity(putExtra);
            }
        });
        // onResume follows and reloads, so the first display lists the disk twice.
        loadFolders(folderDir.getAbsolutePath());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rereads the disk on every call. folderDir must already be set by onCreateView, otherwise
        // getAbsolutePath throws on null.
        loadFolders(folderDir.getAbsolutePath());


    }

}
