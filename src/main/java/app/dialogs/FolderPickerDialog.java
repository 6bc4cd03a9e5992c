/*
 * Shows a full-screen picker for a destination folder below the external storage directory, titled
 * Copy, Move or Unhide according to the "type" argument. loadFolder drives everything: it lists
 * the subdirectories of a path into mFolders, rebuilds the breadcrumb trail from the root down to
 * that path, and refreshes both adapters. Tapping a folder row or a breadcrumb calls it again with
 * that entry's path. The adapters hold no data of their own and read the outer lists on every
 * call. The new-folder button creates a folder inside currentPath and reloads, and OK hands the
 * dialog, currentPath and the type to the listener.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.util.ViewUtils;

import androidx.fragment.app.DialogFragment;

import max.videoplayer.videoplayer.R;

@SuppressLint("ValidFragment")
public class FolderPickerDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The last directory that loadFolder accepted; new folders are created here and OK reports it.
     */
    public String currentPath;
    public Dialog dialog;
    public BreadcrumbAdapter breadcrumbAdapter;
    public RecyclerView headerList;
    public FolderListAdapter folderAdapter;
    /**
     * Each successful loadFolder replaces both lists with new ones rather than clearing them; the
     * adapters see the new lists because they read these fields on every call.
     */
    public ArrayList<FolderEntry> mBreadcrumbs = new ArrayList();
    public ArrayList<FolderEntry> mFolders = new ArrayList();
    public ImageView newFolderButton;
    public TextView okButton;
    public RecyclerView recyclerView;
    public FolderSelectListener folderSelectListener;
    public TextView mEmptyFolderLabel;
    public TextView mOkCancelLabel;
    public TextView titleTV;

    /**
     * One directory row or breadcrumb; lastModified is in milliseconds as File.lastModified
     * returns it, and breadcrumbs store 0.
     */
    public class FolderEntry {
        public String name;
        public String path;
        public long lastModified;

        public FolderEntry(String name, String path, long lastModified) {
            this.name = name;
            this.path = path;
            this.lastModified = lastModified;
        }

    }

    public interface FolderSelectListener {
        /**
         * Receives the picker dialog, the current path and the "type" argument, and must dismiss
         * the dialog itself.
         */
        void onFolderSelected(Dialog dialog, String str, int i);
    }

    public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return FolderPickerDialog.this.mFolders.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FolderViewHolder holder = (FolderViewHolder) viewHolder;
            holder.nameView.setText(FolderPickerDialog.this.mFolders.get(position).name);
            // A new formatter per row renders the modification time month first, in the device's
            // default locale and time zone, with the wide gap kept as literal spaces.
            holder.dateView.setText(new SimpleDateFormat("MM/dd/yyyy       HH:mm:ss").format(new Date(FolderPickerDialog.this.mFolders.get(position).lastModified)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The position captured at bind time indexes mFolders; notifyDataSetChanged
                    // after each load rebinds the visible rows, so they get positions in the new
                    // list.
                    FolderPickerDialog.this.loadFolder(new File(FolderPickerDialog.this.mFolders.get(position).path).getAbsolutePath());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = ViewUtils.inflate(viewGroup, R.layout.max_hd_adepter_filemanager, viewGroup, false);
            return new FolderViewHolder(v);
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView dateView;

            public FolderViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_foldername);
                dateView = (TextView) itemView.findViewById(R.id.tv_datetime);
            }
        }
    }

    public class BreadcrumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return FolderPickerDialog.this.mBreadcrumbs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BreadcrumbViewHolder mBreadcrumbViewHolder = (BreadcrumbViewHolder) viewHolder;
            mBreadcrumbViewHolder.nameView.setText(FolderPickerDialog.this.mBreadcrumbs.get(position).name);
            mBreadcrumbViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Tapping a breadcrumb loads that ancestor; the first entry is the storage
                    // root itself.
                    FolderPickerDialog.this.loadFolder(new File(FolderPickerDialog.this.mBreadcrumbs.get(position).path).getAbsolutePath());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = ViewUtils.inflate(viewGroup, R.layout.max_hd_adepter_header, viewGroup, false);
            return new BreadcrumbViewHolder(v);
        }

        public class BreadcrumbViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;

            public BreadcrumbViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_foldername);
            }
        }
    }

    /**
     * Assigned in onCreateDialog before the first load; loadFolder and addParentFolders compare
     * against it, so it must be set before any call to them.
     */
    public File rootDir;

    public FolderPickerDialog() {
    }

    @SuppressLint("ValidFragment")
    public FolderPickerDialog(FolderSelectListener listener) {
        this.folderSelectListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.setWindowBackground(0, dialog.getWindow());
        dialog.setContentView(R.layout.max_hd_dialog_filenamager);
        // -1 for both width and height makes the picker fill the window.
        dialog.getWindow().setLayout(-1, -1);
        mEmptyFolderLabel = (TextView) dialog.findViewById(R.id.tv_pressok);
        titleTV = (TextView) dialog.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_directory);
        headerList = (RecyclerView) dialog.findViewById(R.id.rv_header);
        mOkCancelLabel = (TextView) dialog.findViewById(R.id.tv_cancle);
        okButton = (TextView) dialog.findViewById(R.id.tv_ok);
        newFolderButton = (ImageView) dialog.findViewById(R.id.iv_newfolder);

        // Needs an arguments bundle. Type 0 or a missing key gives "Copy to", 1 gives "Move to"
        // and 2 gives "Unhide to"; any other value leaves the layout's title.
        if (getArguments().getInt("type", 0) == 0) {
            titleTV.setText("Copy to");
        } else if (getArguments().getInt("type", 0) == 1) {
            titleTV.setText("Move to");
        } else if (getArguments().getInt("type", 0) == 2) {
            titleTV.setText("Unhide to");
        }

        folderAdapter = new FolderListAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(folderAdapter);

        breadcrumbAdapter = new BreadcrumbAdapter();
        headerList.setHasFixedSize(true);
        // Breadcrumbs scroll horizontally, with the root first once loadFolder has reversed them.
        headerList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        headerList.setAdapter(breadcrumbAdapter);

        rootDir = Environment.getExternalStorageDirectory();
        // Starts at the storage root, so the first trail holds only the root entry:
        // addParentFolders adds nothing for a path equal to rootDir.
        loadFolder(rootDir.getAbsolutePath());

        mOkCancelLabel.setOnClickListener(this);
        okButton.setOnClickListener(this);
        newFolderButton.setOnClickListener(this);
        return dialog;
    }

    public final void loadFolder(String path) {
        File root = new File(path);
        // A path that does not exist or is not a directory is ignored, leaving the previous
        // listing, trail and currentPath unchanged.
        if (root.exists() && root.isDirectory()) {
            currentPath = path;
            mFolders = new ArrayList();
            mBreadcrumbs = new ArrayList();
            File[] files = root.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Only subdirectories are listed, in whatever order listFiles returns them;
                    // plain files are skipped.
                    if (files[i].isDirectory()) {
                        mFolders.add(new FolderEntry(files[i].getName(), files[i].getAbsolutePath(), files[i].lastModified()));
                    }
                }
            }
            // An empty or unreadable directory hides the list and shows the empty label instead.
            if (mFolders.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                mEmptyFolderLabel.setVisibility(View.VISIBLE);
            } else {
                mEmptyFolderLabel.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            folderAdapter.notifyDataSetChanged();
            // Example with root /sd and path /sd/A/B: addParentFolders adds B, then A, the root
            // entry is appended, and reversing gives root, A, B.
            addParentFolders(root.getAbsolutePath());
            mBreadcrumbs.add(new FolderEntry("root", rootDir.getAbsolutePath(), 0));
            Collections.reverse(mBreadcrumbs);
            breadcrumbAdapter.notifyDataSetChanged();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_newfolder:
                new NewFolderDialog(new NewFolderDialog.ConfirmListener() {
                    public void onConfirm(View view, Dialog dialog, String name) {
                        // Resolved against currentPath at confirm time, so the new folder lands in
                        // the folder being shown when the name is confirmed.
                        File file = new File(FolderPickerDialog.this.currentPath, name);
                        // Creation and reload happen only when nothing exists under that name;
                        // mkdirs also creates missing parents if the name contains separators. The
                        // name dialog is dismissed in both cases.
                        if (!file.exists() && !file.isDirectory()) {
                            file.mkdirs();
                            file.mkdir();
                            // Reloading makes the new folder appear in the list.
                            FolderPickerDialog.this.loadFolder(FolderPickerDialog.this.currentPath);
                        }
                        dialog.dismiss();
                    }
                }).show(getParentFragmentManager(), "");
                return;
            case R.id.tv_cancle:
                // Cancel closes the picker without notifying the listener.
                dialog.dismiss();
                return;
            case R.id.tv_ok:
                // The picker does not close itself on OK unless no listener is set. The listener
                // receives the dialog together with the chosen path and the type.
                if (folderSelectListener == null) {
                    dialog.dismiss();
                    return;
                }
                folderSelectListener.onFolderSelected(dialog, currentPath, getArguments().getInt("type", 0));
                return;
            default:
                return;
        }
    }

    // Collects the folders from path up to (excluding) the storage root
    public void addParentFolders(String path) {
        // Walks upward recursively and adds the innermost folder first, which is why loadFolder
        // reverses the list. The path must lie inside rootDir, because the climb stops only when a
        // path equals it, ignoring case.
        final File file = new File(path);
        if (!file.getAbsolutePath().equalsIgnoreCase(rootDir.getAbsolutePath())) {
            mBreadcrumbs.add(new FolderEntry(file.getName(), file.getAbsolutePath(), 0));
            addParentFolders(file.getParentFile().getAbsolutePath());
        }
    }
}
