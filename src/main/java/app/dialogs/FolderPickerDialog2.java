/*
 * Lets the user pick a folder inside a hidden app media directory on external storage and reports
 * it to a FolderSelectListener. onCreateDialog picks .Photos or .Videos from the "type" argument,
 * creates it if absent and loads it as the root. loadDirectory rebuilds the subfolders and
 * breadcrumbs lists, which FileListAdapter and FolderListAdapter read. Tapping a subfolder makes
 * it current without listing its children. Tapping a breadcrumb reloads that level with its
 * children and the new-folder button. OK passes currentPath and the type to the listener but
 * refuses the root itself.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import max.videoplayer.videoplayer.R;
import app.util.ViewUtils;

@SuppressLint("ValidFragment")
public class FolderPickerDialog2 extends DialogFragment implements View.OnClickListener
{
    public Dialog dialog;
    /**
     * The type-specific media folder. It is both the starting listing and the path OK refuses to
     * return.
     */
    public File mediaDir;
    public RecyclerView directoryList;
    public RecyclerView headerList;
    public TextView cancelButton,okButton;
    public TextView pressOkText,titleView;
    public ImageView newFolderButton;
    public FileListAdapter fileAdapter;
    public FolderListAdapter folderAdapter;

    /**
     * Absolute form of mediaDir. addBreadcrumbs stops its walk up the tree here.
     */
    public File rootDir;
    public FolderSelectListener listener;
    /**
     * The folder last loaded by loadDirectory. It stays null until a load succeeds.
     */
    public String currentPath;
    /**
     * Replaced, not cleared, on each load. The adapters read this field on every call, so they see
     * the new list after notifyDataSetChanged.
     */
    public ArrayList<FolderEntry> subfolders = new ArrayList<>();
    public ArrayList<FolderEntry> breadcrumbs = new ArrayList<>();

    public FolderPickerDialog2()
    {
    }

    @SuppressLint("ValidFragment")
    public FolderPickerDialog2(FolderSelectListener listener)
    {
        this.listener = listener;
    }

    public interface FolderSelectListener
    {
        void onFolderSelected(Dialog dialog, String path, int type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.setWindowBackground(0,dialog.getWindow());
        dialog.setContentView(R.layout.max_hd_dialog_hideitems);
        dialog.getWindow().setLayout(-1,-1);

        pressOkText = dialog.findViewById(R.id.tv_pressok);
        titleView = dialog.findViewById(R.id.tv_title);
        directoryList = dialog.findViewById(R.id.rv_directory);
        headerList = dialog.findViewById(R.id.rv_header);
        cancelButton = dialog.findViewById(R.id.tv_cancle);
        okButton = dialog.findViewById(R.id.tv_ok);
        newFolderButton = dialog.findViewById(R.id.iv_newfolder);

        titleView.setText("Hide to");


        File root = Environment.getExternalStorageDirectory();

        File videoplayerDirectory = new File(root, ".max.videoplayer.videoplayer");
        ensureDirectory(videoplayerDirectory);

        // Arguments must be set before showing. Type 0 selects .Photos and any other value selects
        // .Videos. The same value is passed back to the listener on OK.
        if (getArguments().getInt("type", 0) == 0)
        {
            mediaDir = new File(videoplayerDirectory, ".Photos");
            ensureDirectory(mediaDir);
        }
        else
        {
            mediaDir = new File(videoplayerDirectory, ".Videos");
            ensureDirectory(mediaDir);
        }


        fileAdapter = new FileListAdapter();
        directoryList.setHasFixedSize(true);
        directoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        directoryList.setAdapter(fileAdapter);

        folderAdapter = new FolderListAdapter();
        headerList.setHasFixedSize(true);
        headerList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        headerList.setAdapter(folderAdapter);

        rootDir = mediaDir.getAbsoluteFile();
        loadDirectory(rootDir.getAbsolutePath(),true);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        newFolderButton.setOnClickListener(this);

        return dialog;
    }

    /**
     * Does nothing for a path that is missing or not a directory, so the previous listing and
     * currentPath stay. Otherwise it makes the path current, rebuilds both lists and refreshes
     * both adapters.
     */
    public final void loadDirectory(String path,boolean loadsubfolder)
    {

        // open the directory (if it's valid)
        File loadpath = new File(path);

        if (loadpath.exists() && loadpath.isDirectory())
        {
            currentPath = path;

            subfolders = new ArrayList<>();
            breadcrumbs = new ArrayList<>();

            // When false, subfolders stays empty, so the branch below hides the list and shows the
            // press-OK hint instead.
            if(loadsubfolder)
            {

                // find all folders in the new path
                File[] files = loadpath.listFiles();
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isDirectory())
                    {
                        subfolders.add(new FolderEntry(files[i].getName(),files[i].getAbsolutePath(),files[i].lastModified()));
                    }
                }
                newFolderButton.setVisibility(View.VISIBLE);
            }else
            {
                newFolderButton.setVisibility(View.GONE);
            }

            // With no subfolders the list is swapped for the hint text. This covers both an empty
            // folder and a load that skipped listing.
            if(subfolders.size() == 0)
            {
                directoryList.setVisibility(View.GONE);
                pressOkText.setVisibility(View.VISIBLE);
            }else
            {
                pressOkText.setVisibility(View.GONE);
                directoryList.setVisibility(View.VISIBLE);
            }

            // apply the new folder listing to the list
            fileAdapter.notifyDataSetChanged();
            // With root /R and path /R/A/B, the walk adds B then A. "root" is appended and the
            // list is reversed to root, A, B. Loading /R itself yields only root.
            addBreadcrumbs(loadpath.getAbsolutePath());
            breadcrumbs.add(new FolderEntry("root",mediaDir.getAbsolutePath(), 0));
            Collections.reverse(breadcrumbs);
            folderAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Creates the folder and any missing parents only when it is absent. An existing folder is
     * left untouched.
     */
    public void ensureDirectory(File loadpath)
    {
        if(!loadpath.exists())
        {
            loadpath.mkdirs();
            loadpath.mkdir();
        }
    }

    /**
     * Recursively adds each level from path up to, but not including, rootDir, deepest first. The
     * path must lie under rootDir, because the walk ends only on a case-insensitive match with it.
     */
    public void addBreadcrumbs(String path)
    {
        File loadpath = new File(path);
        if(loadpath.getAbsolutePath().equalsIgnoreCase(rootDir.getAbsolutePath()))
            return;

        breadcrumbs.add(new FolderEntry(loadpath.getName(),loadpath.getAbsolutePath(),0));
        addBreadcrumbs(loadpath.getParentFile().getAbsolutePath());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_cancle:
                dialog.dismiss();
                break;
            case R.id.tv_ok:
                // return the path!
                if(currentPath == null || currentPath.equalsIgnoreCase(mediaDir.getAbsolutePath()))
                {
                    // Shown when nothing has loaded yet or the root itself is current, because the
                    // root cannot be returned.
                    Toast.makeText(getActivity(),"please select directory first !",Toast.LENGTH_SHORT).show();
                }else if(listener == null)
                {
                    dialog.dismiss();
                }else
                {
                    // The dialog stays open here; the listener receives it and decides whether to
                    // dismiss it.
                    FolderPickerDialog2.this.listener.onFolderSelected(dialog, currentPath,getArguments().getInt("type",0));
                }
                break;
            case R.id.iv_newfolder:
                // Asks for a name and creates that folder inside currentPath, then reloads the
                // current level.
                NewFolderDialog newFolderDialog = new NewFolderDialog(new NewFolderDialog.ConfirmListener()
                {
                    @Override
                    public void onConfirm(View view, Dialog dialog, String folderName)
                    {
                        // Here dialog is onConfirm's parameter, which shadows the field, so the
                        // dismiss below closes the name prompt and not the picker.
                        File newFolder = new File(currentPath, folderName);
                        // An existing name creates nothing and skips the reload, but the prompt is
                        // still dismissed.
                        if(!newFolder.exists() && !newFolder.isDirectory())
                        {
                            newFolder.mkdirs();
                            newFolder.mkdir();
                            // Reloads with listing on, so the new folder appears and the
                            // new-folder button stays visible.
                            loadDirectory(currentPath,true);
                        }
                        dialog.dismiss();
                    }
                });
                newFolderDialog.show(getParentFragmentManager(),"");
                break;

        }

    }

    /**
     * One row of either list. Breadcrumb entries carry 0 for modified; only subfolder entries hold
     * a real time.
     */
    public class FolderEntry
    {

        public String name, path;
        public long modified;

        public FolderEntry(String name, String path, long modified)
        {
            this.name = name;
            this.path = path;
            this.modified = modified;
        }
    }

    public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        // Return the number of subfolders
        @Override
        public int getItemCount()
        {
            return subfolders.size();
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = ViewUtils.inflate(parent,R.layout.max_hd_adepter_filemanager,parent,false);
            return new FileViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {

            FileViewHolder fileHolder = (FileViewHolder)holder;

            // show the folder name and its modification time
            fileHolder.nameText.setText(subfolders.get(position).name);

            // The pattern pads the date and time with literal spaces and uses 24-hour time in the
            // default locale.
            SimpleDateFormat s = new SimpleDateFormat("MM/dd/yyyy       HH:mm:ss");
            String format = s.format(new Date(subfolders.get(position).modified));
            fileHolder.dateText.setText(format);

            // set a click handler to open this folder
            fileHolder.itemView.setOnClickListener(v ->
            {
                // The list is read when the row is tapped, using the position from binding.
                // Passing false makes the tapped folder current and hides its children.
                File file = new File(subfolders.get(position).path);
                openDirectory(FolderPickerDialog2.this,file.getAbsolutePath(),false);
            });

        }

        public class FileViewHolder extends RecyclerView.ViewHolder
        {
            public TextView nameText,dateText;
            public FileViewHolder(View view)
            {
                super(view);
                nameText = view.findViewById(R.id.tv_foldername);
                dateText = view.findViewById(R.id.tv_datetime);
            }
        }
    }

    public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        // Return the number of breadcrumb entries
        @Override
        public int getItemCount()
        {
            return breadcrumbs.size();
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = ViewUtils.inflate(parent,R.layout.max_hd_adepter_header,parent,false);
            return new FolderViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {

            FolderViewHolder folderViewHolder = (FolderViewHolder)holder;

            // show the folder name
            folderViewHolder.folderName.setText(breadcrumbs.get(position).name);

            // set a click handler to open this folder
            folderViewHolder.itemView.setOnClickListener(v ->
            {
                // Passing true relists that level's children, so a breadcrumb leads back to a
                // browsable level.
                File file = new File(breadcrumbs.get(position).path);
                openDirectory(FolderPickerDialog2.this,file.getAbsolutePath(),true);
            });

        }

        public class FolderViewHolder extends RecyclerView.ViewHolder
        {
            public TextView folderName;
            public FolderViewHolder(View view)
            {
                super(view);
                folderName = view.findViewById(R.id.tv_foldername);
            }
        }
    }

    /**
     * Forwards to loadDirectory on the given dialog; the row click handlers use it.
     */
    public  static  void openDirectory(FolderPickerDialog2 folderPickerDialog2, String absolutePath,boolean loadsubfolder)
    {
        folderPickerDialog2.loadDirectory(absolutePath,loadsubfolder);
    }

}
