/*
 * Lists the status files in a document tree the user granted as a checkable grid, and lets the
 * user save or delete the checked ones. When no tree is stored, requestStatusAccess opens the
 * system folder picker, and onActivityResult keeps a persistable grant, stores the URI and starts
 * loading. LoadStatusTask reads the tree off the main thread through getStatusFiles. Its
 * showStatuses then swaps the result into statuses and builds a StatusImageAdapter on that same
 * list. Selection lives in each model's isVideo flag and in selectedStatuses, which the adapter's
 * checkbox handler and onSelectAllChanged keep in step.
 */
package app.status;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.StatusSaver.StatusModel;

import prefs.StatusPrefs;

public class StatusFragment2 extends Fragment implements StatusImageAdapter.SelectionListener {

    /**
     * The list the grid shows. The adapter is built on this same instance, so removals here appear
     * after notifyDataSetChanged. showStatuses and onActivityResult replace it with a new list
     * rather than refilling it.
     */
    public ArrayList<StatusModel> statuses = new ArrayList<>();
    public RelativeLayout loaderLayout, emptyLayout;
    public GridView gridView;
    public SwipeRefreshLayout swipeRefresh;
    public StatusImageAdapter adapter;
    public LinearLayout accessLayout;
    public ImageView accessButton;
    public LinearLayout actionLayout;
    public LinearLayout deleteButton;
    public LinearLayout downloadButton;
    public CheckBox selectAllBox;
    /**
     * Request code for the folder picker. onActivityResult acts on the picked tree only when the
     * result returns with this code and RESULT_OK.
     */
    public int requestCode = 101;

    /**
     * Models whose isVideo flag is set, that is the checked items. The adapter rebuilds it in full
     * on each checkbox change and onSelectAllChanged rebuilds it too; refresh and delete clear it.
     */
    public ArrayList<StatusModel> selectedStatuses;

    /**
     * Returns the children of the stored tree URI. It returns null when the tree is missing, is
     * not both readable and writable, or is not a directory, while an empty folder gives an empty
     * array. requireActivity throws when the fragment is detached, so callers must run while it is
     * attached.
     */
    public DocumentFile[] getStatusFiles() {

        DocumentFile[] allFiles = null;

        Context applicationContext = requireActivity().getApplicationContext();
        String string = StatusPrefs.getTreeUri(this.getActivity());
        Uri uri = Uri.parse(string);

        DocumentFile fileToGetChildren = DocumentFile.fromTreeUri(applicationContext, uri);
        if (fileToGetChildren != null && fileToGetChildren.exists()) { // fileToGetChildren exists
            if (fileToGetChildren.canRead() && fileToGetChildren.canWrite()) { // fileToGetChildren is readable and writable
                if (fileToGetChildren.isDirectory()) {
                    allFiles = fileToGetChildren.listFiles();
                } else {
                    return null;
                }
            }
        }
        return allFiles;
    }


    /**
     * Latest load started; onDestroy cancels it.
     */
    public LoadStatusTask loadTask;


    /**
     * The framework recreates fragments through this public no-argument constructor, so nothing
     * set here may depend on arguments.
     */
    public StatusFragment2() {
        selectedStatuses = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recent_fragment, container, false);
        loaderLayout = (RelativeLayout) v.findViewById(R.id.loaderLay);
        emptyLayout = (RelativeLayout) v.findViewById(R.id.emptyLay);
        gridView = v.findViewById(R.id.WorkImageGrid);

        swipeRefresh = v.findViewById(R.id.swipeToRefresh);
        swipeRefresh.setOnRefreshListener(() -> onRefresh());

        actionLayout = v.findViewById(R.id.actionLay);

        deleteButton = v.findViewById(R.id.deleteIV);
        deleteButton.setOnClickListener(v2 -> confirmDelete());

        downloadButton = v.findViewById(R.id.downloadIV);
        downloadButton.setOnClickListener(v2 -> downloadStatuses());

        selectAllBox = v.findViewById(R.id.selectAll);
        // The box listener also fires on setChecked calls from code; onSelectAllChanged filters
        // those out with isPressed.
        selectAllBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked));
        accessButton = v.findViewById(R.id.iv_sAccessBtn);
        accessLayout = v.findViewById(R.id.sAccessBtn);


        accessButton.setOnClickListener(v2 -> requestStatusAccess());
        // Statuses load at once only when StatusPrefs returns a non-empty tree URI; otherwise
        // nothing loads until access is granted and onActivityResult calls loadStatuses.
        if (!StatusPrefs.getTreeUri(getActivity()).equals("")) {
            loadStatuses();
        }

        return v;
    }



    /**
     * Clears every checked flag, the selection, the select-all box and the action bar before
     * reloading, so nothing from the old list stays marked. The spinner is stopped in every case,
     * including when no URI is stored and no reload happens.
     */
    public void onRefresh() {
        if (!StatusPrefs.getTreeUri(getActivity()).equals("")) {
            for (StatusModel image : selectedStatuses) {
                image.isVideo = false;
                statuses.contains(Boolean.FALSE);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            selectedStatuses.clear();
            selectAllBox.setChecked(false);
            actionLayout.setVisibility(View.GONE);

            loadStatuses();
        }
        swipeRefresh.setRefreshing(false);
    }

    /**
     * An AsyncTask instance can run only once, so each load creates a new task and replaces
     * loadTask; only the latest task can be cancelled in onDestroy.
     */
    public void loadStatuses() {

        loadTask = new LoadStatusTask();
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A task still running is cancelled, so AsyncTask calls onCancelled instead of
        // onPostExecute and showStatuses is never posted for it.
        if (loadTask != null)
            loadTask.cancel(true);
    }


    /**
     * Saves each selected status where the viewer's Save puts it, so it shows in My Creation.
     */
    public void downloadStatuses() {
        // Starts true and turns false if any copy returns the string "false", so one toast reports
        // the whole batch. With nothing selected the loop is skipped and the success toast shows;
        // the selection is left as it is either way.
        boolean saved = true;
        for (StatusModel status : selectedStatuses) {
            if ("false".equals(FileUtils.copyToCache(getActivity(), status.path))) {
                saved = false;
            }
        }
        Toast.makeText(getActivity(), saved ? "Save Successfully" : "Failed to save", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds found on a worker thread and hands it to the UI in showStatuses. Views are touched
     * only in onPreExecute and the posted showStatuses, both on the main thread.
     */
    public class LoadStatusTask extends AsyncTask<Void, Void, Void> {

        public DocumentFile[] statusFiles;
        private ArrayList<StatusModel> found = new ArrayList<>();

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread, so this Handler posts there, and showStatuses
            // runs roughly 100 ms later.
            new Handler().postDelayed(() -> showStatuses(), 100);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The loader replaces every other state view until showStatuses chooses between the
            // grid and the empty view.
            loaderLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            accessLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... params) {

            statusFiles = null;

            // A fresh list is built here and handed to statuses on the main thread by
            // showStatuses. The adapter still on screen keeps its own list while this runs.
            found = new ArrayList<>();

            // A null result leaves found empty, which showStatuses turns into the empty view.
            statusFiles = getStatusFiles();
            if (statusFiles == null)
                return null;


            for (int i = 0; i < statusFiles.length; i++) {


                // Marker entries are dropped by a substring test on the whole URI string.
                if (!(statusFiles[i].getUri().toString().contains(".nomedia"))) {
                    // only files that are not videos are listed here
                    if (FileUtils.matchGroup(statusFiles[i].getUri().toString(),
                            "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)")
                            .isEmpty()) {

                        // The model keeps the document URI string as its path. The adapter loads
                        // it with Glide and deleteSelected parses it back with Uri.parse.
                        found.add(new StatusModel(statusFiles[i].getUri().toString()));
                    }


                }
            }

            return null;
        }

        /**
         * The adapter is rebuilt because statuses takes the list doInBackground built. When nothing
         * was found, the grid stays hidden from onPreExecute and the empty view is shown.
         */
        public void showStatuses() {
            statuses = found;
            // A detached fragment gets no adapter and its loader is not hidden, but the empty view
            // below is still set.
            if (getActivity() != null) {
                if (statuses != null && statuses.size() != 0) {

                    // The fragment is both the adapter's host and its SelectionListener, and the
                    // adapter's checkbox handler casts the listener back to StatusFragment2.
                    adapter = new StatusImageAdapter(StatusFragment2.this, statuses, StatusFragment2.this, 2);
                    gridView.setAdapter(adapter);
                    gridView.setVisibility(View.VISIBLE);
                }
                loaderLayout.setVisibility(View.GONE);
            }

            if (statuses != null && statuses.size() != 0) {
                emptyLayout.setVisibility(View.GONE);

            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Acts only on a user tap, because isPressed is false for the setChecked calls from onRefresh,
     * deleteSelected and the adapter. Selection is rebuilt from scratch: everything is selected
     * unless the box was unchecked and every item was already selected. For example, with three
     * items of which two are checked, unchecking the box still selects all three, because the loop
     * finds the unchecked one.
     */
    public void onSelectAllChanged(CompoundButton checkBox, boolean isChecked) {
        if (checkBox.isPressed()) {

            selectedStatuses.clear();

            boolean selectAll = isChecked;
            for (int i = 0; i < statuses.size(); i++) {
                if (!statuses.get(i).isVideo) {
                    selectAll = true;
                    break;
                }
            }

            if (selectAll) {
                for (int i = 0; i < statuses.size(); i++) {
                    statuses.get(i).isVideo = true;
                    selectedStatuses.add(statuses.get(i));
                }
                // Puts the check back when the tap unchecked the box but the loop found an
                // unselected item.
                selectAllBox.setChecked(true);
            } else {
                for (int i = 0; i < statuses.size(); i++) {
                    statuses.get(i).isVideo = false;
                }
                // selectedStatuses was cleared above, so this branch only resets the flags and
                // hides the action bar.
                actionLayout.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns at once on an empty selection, so no dialog is shown.
     */
    public void confirmDelete() {
        if (selectedStatuses.isEmpty())
            return;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        String message = getResources().getString(R.string.delete_alert);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(true);

        String yesButton = getResources().getString(R.string.yes);
        // Only the positive button reaches deleteSelected. The negative button or a cancel leaves
        // the selection untouched.
        DeleteConfirmListener2 yesListener = new DeleteConfirmListener2(this);
        dialogBuilder.setPositiveButton(yesButton, yesListener);

        String noButton = getResources().getString(R.string.no);
        DialogInterface.OnClickListener noListener = (dialog, which) -> dialog.dismiss();
        dialogBuilder.setNegativeButton(noButton, noListener);

        AlertDialog alert = dialogBuilder.create();
        alert.show();

    }

    /**
     * Deletes each selected document through DocumentsContract and reports the batch with one
     * toast. A missing file, a false result or any exception counts as a failure. deleteState for
     * [ok, fail, ok] goes -1, 1, 0 and stays 0, so the error toast shows; an empty selection
     * leaves -1 and shows no toast.
     */
    public void deleteSelected() {

        // -1 until a file has been handled, 1 while every deletion succeeded, 0 once one failed
        int deleteState = -1;
        ArrayList<StatusModel> deletedlist = new ArrayList<>();

        for (StatusModel status : selectedStatuses) {
            DocumentFile file = DocumentFile.fromSingleUri(this.getActivity(), Uri.parse(status.path));
            if (file.exists()) {
                boolean deleted = false;
                try {
                    deleted = DocumentsContract.deleteDocument(getActivity().getContentResolver(), file.getUri());
                } catch (Exception ignored) {
                }
                if (deleted) {
                    deletedlist.add(status);
                    if (deleteState != 0) {
                        deleteState = 1;
                    }
                    continue;
                }
            }
            deleteState = 0;
        }

        for (StatusModel status : selectedStatuses) {
            status.isVideo = false;
        }
        selectedStatuses.clear();

        // Only models actually deleted leave statuses; failed ones stay listed, unchecked. The
        // adapter holds this same list, so notifyDataSetChanged is enough to redraw.
        for (StatusModel status : deletedlist) {
            statuses.remove(status);
        }

        adapter.notifyDataSetChanged();

        // report the outcome
        if (deleteState == 0)
            Toast.makeText(getContext(), getResources().getString(R.string.delete_error), Toast.LENGTH_SHORT).show();
        else if (deleteState == 1)
            Toast.makeText(this.getActivity(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();

        actionLayout.setVisibility(View.GONE);
        selectAllBox.setChecked(false);

    }

    /**
     * Opens the system folder picker, preset to the status folder, so the user can grant a tree.
     * It first checks that the package named below is installed and otherwise only shows a toast.
     * The picker's result returns to onActivityResult under requestCode.
     */
    @SuppressLint("WrongConstant")

    public void requestStatusAccess() {
        boolean b = false;
        try {
            Context ctx = getActivity();
            ctx.getPackageManager().getPackageInfo("com.whatsapp", 1);
            b = true;
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        if (b) {
            StorageManager sm = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);

            String Whatsapp2RootDir = Environment.getExternalStorageDirectory()
                    + File.separator + "Android/media/com.whatsapp/WhatsApp"
                    + File.separator + "Media" + File.separator + ".Statuses";

            boolean isAndroid = false;

            // Whether this directory exists on external storage decides which of the two relative
            // paths the picker starts in.
            File testFile = new File(Whatsapp2RootDir);
            if (testFile.isDirectory()) {
                // statuses are stored under Android/media
                isAndroid = true;
            }

            String targetPath = "";

            Intent intent;
            // createOpenDocumentTreeIntent exists only from Android Q, hence this version branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                String scheme = ((Uri) intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI)).toString();

                if (isAndroid) {

                    targetPath = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";

                } else {

                    targetPath = "WhatsApp%2FMedia%2F.Statuses";
                }

                // Turns the volume's root URI into a document URI and appends the encoded path
                // after an encoded colon, so the picker opens at that folder. For example, a value
                // ending in /root/primary becomes /document/primary%3A followed by targetPath.
                scheme = scheme.replace("/root/", "/document/");
                scheme += "%3A" + targetPath;
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(scheme));
            } else {
                // Before Q the starting folder is a fixed document URI on the primary external
                // storage provider.
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                targetPath = isAndroid ? "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses" : "WhatsApp%2FMedia%2F.Statuses";
                String uri = "content://com.android.externalstorage.documents/document/primary%3A" + targetPath;
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(uri));
            }
            intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            startActivityForResult(intent, requestCode);

        } else {
            Toast.makeText(getActivity(), "Please Install WhatsApp For Download Status!!!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles two results: codes 10 and 10 rebuild the list at once, and the picker result stores
     * the granted tree and reloads.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        if (adapter != null)
            Log.d("MyAdapter", "onActivityResult");


        // Unlike LoadStatusTask, this rebuild runs on the main thread and keeps video files, since
        // only marker entries are filtered. The grid gets a new adapter built with mode 1.
        if (requestCode == 10 && resultCode == 10) {
            statuses = new ArrayList<>();
            DocumentFile[] statusFiles;

            statusFiles = getStatusFiles();
            // The null check in the loop condition turns a missing tree into an empty list instead
            // of an exception.
            for (int i = 0; statusFiles != null && i < statusFiles.length; i++) {


                if (!(statusFiles[i].getUri().toString().contains(".nomedia"))) {

                    statuses.add(new StatusModel(statusFiles[i].getUri().toString()));
                }
            }

            adapter = new StatusImageAdapter(StatusFragment2.this, statuses, StatusFragment2.this, 1);
            gridView.setAdapter(adapter);

            actionLayout.setVisibility(View.GONE);
            selectAllBox.setChecked(false);
        }

        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // For a picker result, getData holds the tree URI the user picked.
            Uri uri = intent.getData();
            Log.e("onActivityResult: ", "" + intent.getData());
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Persisting the grant keeps access to the tree across app restarts. Failures
                    // are only printed, and the URI is stored and loaded regardless.
                    requireActivity().getContentResolver()
                            .takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // save the status URI on preferences
            StatusPrefs.getPreferences(getActivity()).edit().putString("wa_tree_uri", uri.toString()).apply();

            // launch status fragment loader
            loadStatuses();
        }


    }

}
