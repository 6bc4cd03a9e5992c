/*
 * Shows each non-empty subfolder of a dot-named Photos directory on external storage as a grid
 * cell, and lets the user open a folder, delete its files or move them elsewhere. onCreateView
 * creates the directories, wires the views and adapter, then calls loadFolders, which rebuilds the
 * folders list from disk and updates the empty view and adapter; onResume repeats that load. The
 * adapter reads the outer folders field when it binds or handles a click, and the delete and
 * unhide actions end by calling loadFolders again.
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

public class PhotoVaultFragment extends Fragment {
    /**
     * Parent of the per-folder subdirectories; set in onCreateView and read again by every reload,
     * including those fired from dialog callbacks.
     */
    public File folderDir;
    public TextView emptyView;
    public ImageView addButton;
    public RecyclerView folderList;
    /**
     * Replaced, not cleared, by each loadFolders call; listeners look it up through the fragment
     * when they run, so a stored position indexes whatever list is current then.
     */
    public ArrayList<PhotoFolder> folders = new ArrayList<>();

    public PhotoFolderAdapter adapter;


    /**
     * Its open, delete and unhide actions all work on the directory holding a folder's thumbnail
     * file, which loadFolders makes the subfolder itself.
     */
    public class PhotoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class FolderClickListener implements View.OnClickListener {
            final int position;

            FolderClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The folder path is rebuilt from thumbPath, the first file loadFolders found
                // inside the subfolder, so its parent is the subfolder: .Photos/Trip/a.jpg gives
                // .Photos/Trip.
                Intent putExtra = new Intent(PhotoVaultFragment.this.getActivity(), MaxVideoVaultHideImageListActivity.class).putExtra("folderpath", new File(PhotoVaultFragment.this.folders.get(this.position).thumbPath).getParentFile().getAbsolutePath())
                        .putExtra("isPhotos", true);
                PhotoVaultFragment.this.startActivity(putExtra);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoFolderHolder(ViewUtils.inflate(parent, R.layout.max_hd_adepter_vault_image_folderlist, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoFolderHolder holder = (PhotoFolderHolder) viewHolder;
            // folderName already holds a bare name, so wrapping it in File and calling getName
            // returns it unchanged.
            holder.folderNameView.setText(new File((PhotoVaultFragment.this.folders.get(position)).folderName).getName());
            // The count becomes text first because TextView.setText(int) would treat an int as a
            // string resource id.
            holder.imageCountView.setText(ViewUtils.builder("").append(PhotoVaultFragment.this.folders.get(position).imageCount).toString());
            // A Glide exception is only logged, so the cell still shows its name and count.
            try {
                Glide.with(PhotoVaultFragment.this.getActivity()).load(((PhotoVaultFragment.this.folders.get(position)).thumbPath)).into(holder.thumbView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Listeners are replaced on every bind because a recycled holder can show a different
            // position.
            holder.itemView.setOnClickListener(new FolderClickListener(position));
            holder.deleteButton.setOnClickListener(new PhotoDeleteClickListener(this, position));
            holder.unhideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parent's listing is taken now, before the picker opens, and fixes the
                    // set of files that will be moved.
                    final File f = new File(PhotoVaultFragment.this.folders.get(position).thumbPath);

                    ArrayList<String> absolutePath = new ArrayList<>();
                    for (File path : f.getParentFile().listFiles()) {
                        absolutePath.add(path.getAbsolutePath());
                    }
                    FolderPickerDialog folderpickerdialog = new FolderPickerDialog(new FolderPickerDialog.FolderSelectListener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String folder, int position) {
                            File newFolder = new File(folder);
                            boolean moveFailed = false;
                            for (int i = 0; i < absolutePath.size(); i++) {
                                File temp = new File(absolutePath.get(i));
                                // If the chosen path is not a directory, no file moves and no
                                // toast appears, but the list is still reloaded below.
                                if (newFolder.isDirectory()) {
                                    File photoFile = new File(newFolder, temp.getName());

                                    // A name already taken in the target is never overwritten:
                                    // exists is checked first, so renameTo is skipped. Example:
                                    // the target holds a.jpg, so a.jpg stays put and moveFailed
                                    // becomes true.
                                    if (photoFile.exists() || !temp.renameTo(photoFile)) {
                                        moveFailed = true;
                                        continue;
                                    }
                                    // Both the new and the old path are scanned so the media store
                                    // learns of the new file and the vacated path; the callbacks
                                    // are empty, so nothing waits on the scans.
                                    MediaScannerConnection.scanFile(PhotoVaultFragment.this.getActivity(), new String[]{photoFile.getAbsolutePath()}, new String[]{
                                            "image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {

                                        }
                                    });
                                    MediaScannerConnection.scanFile(PhotoVaultFragment.this.getActivity(), new String[]{temp.getAbsolutePath()}, new String[]{
                                            "image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {

                                        }
                                    });

                                }
                            }
                            if (moveFailed) {
                                Toast.makeText(PhotoVaultFragment.this.getActivity(), "Some files could not be moved", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                            // When every file moved, the subfolder is empty and loadFolders skips
                            // it, so its cell disappears while the directory stays on disk.
                            loadFolders(PhotoVaultFragment.this.folderDir.getAbsolutePath());
                        }
                    });
                    Bundle args = new Bundle();
                    args.putInt("type", 2);
                    // FolderPickerDialog reads the type argument; with setCancelable(false) back
                    // press or an outside touch cannot dismiss it.
                    folderpickerdialog.setArguments(args);
                    folderpickerdialog.setCancelable(false);
                    folderpickerdialog.show(PhotoVaultFragment.this.getParentFragmentManager(), "");
                }
            });
        }


        @Override
        public int getItemCount() {
            return folders.size();
        }


        public class PhotoFolderHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;
            public TextView folderNameView;
            public TextView imageCountView;
            public CardView cardView;
            public ImageView deleteButton;
            public ImageView unhideButton;

            public PhotoFolderHolder(View itemView) {
                super(itemView);
                this.thumbView = (ImageView) itemView.findViewById(R.id.iv_image);
                this.folderNameView = (TextView) itemView.findViewById(R.id.tv_foldername);
                this.imageCountView = (TextView) itemView.findViewById(R.id.tv_imagecount);
                this.cardView = (CardView) itemView.findViewById(R.id.cardview);
                this.deleteButton = itemView.findViewById(R.id.iv_bottom_delete);
                this.unhideButton = itemView.findViewById(R.id.iv_bottom_unhide);
            }
        }



        /**
         * Only opens a confirmation dialog; files are deleted when its onDelete callback runs.
         */
        public class PhotoDeleteClickListener implements View.OnClickListener {

            public class PhotoDeleteDialogListener implements DeleteConfirmDialog.DeleteDialogListener {
                public PhotoDeleteDialogListener() {
                }

                @Override
                public void onCancel(View view, Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDelete(View view, Dialog dialog) {

                    // This is the thumbnail file, not a folder; its parent is the folder whose
                    // files get deleted.
                    final File folder = new File(folders.get(position).thumbPath);

                    ArrayList<String> pathOfFiles = new ArrayList<>();
                    // The listing is taken at confirmation, so it includes files added since the
                    // tap.
                    for (File f : folder.getParentFile().listFiles()) {
                        pathOfFiles.add(f.getAbsolutePath());
                    }


                    File tmpfile;
                    for (int i = 0; i < pathOfFiles.size(); i++) {
                        tmpfile = new File(pathOfFiles.get(i));
                        // Only files that existed and were deleted get a media scan; a failed
                        // delete is skipped silently and the toast below shows either way.
                        if (tmpfile.exists() && tmpfile.delete()) {
                            MediaScannerConnection.scanFile(getActivity(), new String[]{pathOfFiles.get(i)}, new String[]{
                                    "image/*"}, new PhotoScanListener());
                        }
                    }
                    Toast.makeText(getActivity(), "Delete", Toast.LENGTH_LONG).show();
                    dialog.dismiss();

                    // The directory itself is left on disk; once empty, loadFolders drops it from
                    // the grid.
                    loadFolders(folderDir.getAbsolutePath());

                }

                public class PhotoScanListener implements MediaScannerConnection.OnScanCompletedListener {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }


                }
            }

            public final int position;
            public final PhotoFolderAdapter adapter;

            public PhotoDeleteClickListener(PhotoFolderAdapter adapter, int position) {
                this.adapter = adapter;

                this.position = position;
            }

            @Override
            public void onClick(View v) {

                DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new PhotoDeleteDialogListener());

                Bundle args = new Bundle();
                args.putInt("type", 3);

                deleteConfirmDialog.setArguments(args);
                deleteConfirmDialog.setCancelable(false);
                deleteConfirmDialog.show(getParentFragmentManager(), "");
            }
        }

    }


    public class PhotoFolder {
        public String folderName;
        public String thumbPath;
        public int imageCount;

        public PhotoFolder(String name, String path, int count) {
            this.folderName = name;
            this.thumbPath = path;
            this.imageCount = count;
        }
    }

    /**
     * Adds one PhotoFolder per non-empty direct subdirectory of path, with its first listed entry
     * as thumbnail and its entry count. Example: Trip with 3 files and an empty Misc give one
     * entry, (Trip, Trip/first file, 3). listFiles has no set order, so the thumbnail can be any
     * entry, and nested directories count too.
     */
    public void loadFolders(String path) {
        try {
            // Assigned before listing, so if path is missing or unreadable (listFiles returns null
            // and fol.length throws) the outer catch leaves an empty list and the empty view
            // appears.
            folders = new ArrayList<>();
            File[] fol = new File(path).listFiles();

            for (int i = 0; i < fol.length; i++) {

                try {
                    File f = fol[i].getAbsoluteFile();
                    // A plain file here yields null from listFiles; the length check then throws,
                    // and the inner catch logs it and moves on.
                    File[] listFiles = f.listFiles();
                    if (listFiles.length != 0) {
                        folders.add(new PhotoFolder(f.getName(), listFiles[0].getAbsolutePath(), listFiles.length));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Needs onCreateView to have set emptyView and adapter.
        if (folders.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Called after folders is replaced, so the adapter's size and binds use the new list.
        adapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.max_hd_fragment_vault_photos, container, false);
        addButton = rootView.findViewById(R.id.iv_addPhotos);
        folderList = rootView.findViewById(R.id.rv_hideimageFolder);
        emptyView = rootView.findViewById(R.id.tv_empty_data);
        adapter = new PhotoFolderAdapter();
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        folderList.setAdapter(adapter);
        // mkdirs results are not checked; if creation fails, loadFolders finds no directory and
        // just shows the empty view.
        File folder = new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer");

        if (!folder.exists()) {
            folder.mkdirs();
            folder.mkdir();
        }
        folderDir = new File(folder, ".Photos");


        if (!folderDir.exists()) {
            folderDir.mkdirs();
            folderDir.mkdir();
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent putExtra = new Intent(getActivity(), MaxVideoHideMediaListActivity.class).putExtra("mediatype", true);
                startActivity(putExtra);
            }
        });
        // onResume runs after this and loads again, so the first display reads the disk twice.
        loadFolders(folderDir.getAbsolutePath());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rereads the disk on every call. folderDir must already be set by onCreateView, or
        // getAbsolutePath throws on null.
        loadFolders(folderDir.getAbsolutePath());

    }

}
