/*
 * Shows the files of a user-granted document tree in a grid and lets the user pick some to copy
 * into the cache or delete. Access starts at requestFolderAccess, which opens the system tree
 * picker at a guessed status folder. onActivityResult keeps the grant and stores the tree URI, and
 * loadStatuses then runs StatusLoader, which lists the tree off the main thread and swaps in a new
 * adapter. Selected items live in selectedStatuses and are marked through each StatusModel's
 * isVideo flag; refresh, select-all and delete read or reset both together.
 */
package app.status;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Context;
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

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.StatusSaver.StatusModel;
import prefs.StatusPrefs;

public class StatusFragment extends Fragment implements StatusGridAdapter.SelectionListener {
    /**
     * Request code for the folder picker; onActivityResult matches it with result -1 to store the
     * chosen tree.
     */
    public int requestCode = 101;
    /**
     * Access prompt; the loader hides it while a load runs.
     */
    public LinearLayout sAccessLayout;
    public StatusGridAdapter adapter;
    public ImageView sAccessImage;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout loaderLayout, emptyLayout;
    /**
     * statuses backs the grid; selectedStatuses holds the marked subset as the same objects.
     */
    public ArrayList<StatusModel> statuses = new ArrayList<>(), selectedStatuses = new ArrayList<>();
    public LinearLayout actionLayout, deleteButton, downloadButton;
    public CheckBox selectAllBox;
    /**
     * Most recent loader, cancelled in onDestroy.
     */
    public StatusLoader loader;
    public GridView statusGrid;

    /**
     * Lists the saved tree on a background thread, keeping only URIs that lack ".nomedia" and end
     * in a listed video extension. Shows the spinner before the load and the grid or the empty
     * view after it.
     */
    public class StatusLoader extends AsyncTask<Void, Void, Void> {
        public DocumentFile[] documents;
        private ArrayList<StatusModel> found = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loaderLayout.setVisibility(View.VISIBLE);
            statusGrid.setVisibility(View.GONE);
            sAccessLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            documents = null;
            // The new list is built on the background thread and handed to statuses on the main
            // thread, before the grid gets a new adapter.
            found = new ArrayList<>();
            documents = getStatusDocuments();
            // The list is null when the tree is missing, is not a directory or lacks read or write
            // access; found stays empty, so the empty view shows.
            if (documents == null) {
                return null;
            }
            for (int i = 0; i < documents.length; i++) {
                // Example: a URI ending "abc.mp4" yields ".mp4" and is kept, while "abc.jpg"
                // yields "" and is skipped. The $ anchor makes the extension end the whole URI,
                // and matching is case-sensitive, so ".MP4" is skipped.
                if (!documents[i].getUri().toString().contains(".nomedia") && !FileUtils.matchGroup(documents[i].getUri().toString(), "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)").isEmpty()) {
                    found.add(new StatusModel(documents[i].getUri().toString()));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // The Handler binds to the main looper because onPostExecute runs there, and the grid
            // updates 100 ms later.
            new Handler().postDelayed(() -> showStatuses(), 100);
        }

        public void showStatuses() {
            statuses = found;
            // Grid and spinner are only touched while getActivity() is non-null; the empty view is
            // set either way.
            if (getActivity() != null) {
                // With no items the grid stays hidden from onPreExecute and keeps its previous
                // adapter.
                if (!(statuses == null || statuses.size() == 0)) {
                    adapter = new StatusGridAdapter(StatusFragment.this, statuses, StatusFragment.this, 2);
                    statusGrid.setAdapter(adapter);
                    statusGrid.setVisibility(View.VISIBLE);
                }
                loaderLayout.setVisibility(View.GONE);
            }
            if (statuses == null || statuses.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.recent_fragment, viewGroup, false);
        loaderLayout = (RelativeLayout) view.findViewById(R.id.loaderLay);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyLay);
        statusGrid = (GridView) view.findViewById(R.id.WorkImageGrid);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        actionLayout = (LinearLayout) view.findViewById(R.id.actionLay);
        deleteButton = (LinearLayout) view.findViewById(R.id.deleteIV);
        deleteButton.setOnClickListener(view2 -> {
            showDeleteConfirm();
        });
        downloadButton = (LinearLayout) view.findViewById(R.id.downloadIV);
        downloadButton.setOnClickListener(view2 -> {
            onDownloadClick();
        });
        selectAllBox = (CheckBox) view.findViewById(R.id.selectAll);
        // The listener also fires on programmatic setChecked, so onSelectAllChanged acts only on
        // presses and the setChecked calls elsewhere leave the selection alone.
        selectAllBox.setOnCheckedChangeListener(this::onSelectAllChanged);
        sAccessLayout = (LinearLayout) view.findViewById(R.id.sAccessBtn);
        sAccessImage = (ImageView) view.findViewById(R.id.iv_sAccessBtn);
        sAccessImage.setOnClickListener(view2 -> {
            requestFolderAccess();
        });
        // Loads only when StatusPrefs.getTreeUri gives a non-empty value; otherwise the access
        // button is the way in.
        if (!StatusPrefs.getTreeUri(getActivity()).equals("")) {
            loadStatuses();
        }
        return view;
    }

    /**
     * Clears any selection and reloads only when a tree is stored; the swipe spinner is stopped
     * either way.
     */
    public void onRefresh() {
        if (!StatusPrefs.getTreeUri(getActivity()).equals("")) {
            Iterator<StatusModel> it = selectedStatuses.iterator();
            while (it.hasNext()) {
                // Unmarks each selected item before the list is cleared, so reused StatusModel
                // objects don't stay checked.
                it.next().isVideo = false;
                statuses.contains(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            selectedStatuses.clear();
            selectAllBox.setChecked(false);
            actionLayout.setVisibility(View.GONE);
            loadStatuses();
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Saves each selected status where the viewer's Save puts it, so it shows in My Creation.
     */
    public void onDownloadClick() {
        // One failed copy switches the toast to the failure text. An empty selection still shows
        // success, and the selection is kept afterwards.
        boolean saved = true;
        for (StatusModel status : selectedStatuses) {
            if ("false".equals(FileUtils.copyToCache(getActivity(), status.path))) {
                saved = false;
            }
        }
        Toast.makeText(getActivity(), saved ? "Save Successfully" : "Failed to save", Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing with no selection. Yes runs deleteSelected through DeleteConfirmListener, and
     * No just closes the dialog.
     */
    public void showDeleteConfirm() {
        if (!selectedStatuses.isEmpty()) {
            AlertDialog.Builder month = new AlertDialog.Builder(getContext());
            month.setMessage(getResources().getString(R.string.delete_alert));
            month.setCancelable(true);
            month.setPositiveButton(getResources().getString(R.string.yes), new DeleteConfirmListener(this));
            month.setNegativeButton(getResources().getString(R.string.no), (dialog, i) -> dialog.dismiss());
            month.create().show();
        }
    }

    /**
     * Any item for which document.exists() is false, deleteDocument returns false or throws marks
     * the run failed and shows the error toast; the success toast needs at least one item and no
     * failures.
     */
    public void deleteSelected() {
        ArrayList deleted = new ArrayList();
        boolean isSuccess = true;
        boolean attempted = !selectedStatuses.isEmpty();
        for (StatusModel next : selectedStatuses) {
            DocumentFile document = DocumentFile.fromSingleUri(getActivity(), Uri.parse(next.path));
            if (document.exists()) {
                boolean removed = false;
                try {
                    removed = DocumentsContract.deleteDocument(getActivity().getContentResolver(), document.getUri());
                } catch (Exception e) {
                    // a failed delete counts as not deleted
                }
                if (removed) {
                    deleted.add(next);
                    continue;
                }
            }
            isSuccess = false;
        }
        // The selection and its marks are cleared for all, but only deleted items leave statuses,
        // so failed ones stay in the grid.
        for (StatusModel next : selectedStatuses) next.isVideo = false;
        selectedStatuses.clear();
        // Example: with three selected, two deleted and one refused, the two leave statuses,
        // isSuccess is false and the error toast shows.
        Iterator it = deleted.iterator();
        while (it.hasNext()) {
            statuses.remove((StatusModel) it.next());
        }
        adapter.notifyDataSetChanged();
        if (!isSuccess) {
            Toast.makeText(getContext(), getResources().getString(R.string.delete_error), Toast.LENGTH_SHORT).show();
        } else if (attempted) {
            Toast.makeText(getActivity(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        }
        actionLayout.setVisibility(View.GONE);
        selectAllBox.setChecked(false);
    }

    /**
     * Returns the children only when the saved tree is a directory that can be read and written;
     * null otherwise.
     */
    public DocumentFile[] getStatusDocuments() {
        // Reads the stored URI on each call. requireActivity throws if the fragment is detached,
        // and this runs inside the loader's background work.
        DocumentFile root = DocumentFile.fromTreeUri(requireActivity().getApplicationContext(), Uri.parse(StatusPrefs.getTreeUri(getActivity())));
        if (root != null && root.exists()) {
            if (root.isDirectory() && root.canRead() && root.canWrite()) {
                return root.listFiles();
            }
        }
        return null;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (adapter != null) {
            Log.d("MyAdapter", "onActivityResult");
        }
        // Request code 10 with result 10 rebuilds the grid at once from the tree, keeping every
        // file that lacks ".nomedia" rather than only videos, and resets the selection UI.
        if (i == 10 && i2 == 10) {
            statuses = new ArrayList<>();
            DocumentFile[] statusesDoc = getStatusDocuments();
            for (int i3 = 0; statusesDoc != null && i3 < statusesDoc.length; i3++) {
                if (!statusesDoc[i3].getUri().toString().contains(".nomedia")) {
                    statuses.add(new StatusModel(statusesDoc[i3].getUri().toString()));
                }
            }
            adapter = new StatusGridAdapter(StatusFragment.this, statuses, StatusFragment.this, 2);
            statusGrid.setAdapter(adapter);
            actionLayout.setVisibility(View.GONE);
            selectAllBox.setChecked(false);
        }
        // Folder picker result: the intent's data is the chosen tree URI.
        if (i == requestCode && i2 == Activity.RESULT_OK) {
            Uri data = intent.getData();
            Log.e("onActivityResult: ", "" + intent.getData());
            try {
                if (Build.VERSION.SDK_INT >= 19) {
                    // Flag 3 is read plus write, kept across restarts; a failure is only logged
                    // and the URI is still saved.
                    requireActivity().getContentResolver().takePersistableUriPermission(data, 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatusPrefs.getPreferences(getActivity()).edit().putString("wa_tree_uri", data.toString()).apply();
            // loadStatuses reads the tree back through StatusPrefs.getTreeUri.
            loadStatuses();
        }
    }

    /**
     * Only user presses count. If any item is unmarked, or z is true, every item is marked and
     * selected and the box is ticked; otherwise all are unmarked and the action bar hides.
     * Example: with 3 items and 1 marked, all 3 end marked and selectedStatuses holds 3; with all
     * 3 marked and the box unticked, none stay marked and the selection is empty.
     */
    public void onSelectAllChanged(CompoundButton compoundButton, boolean z) {
        if (compoundButton.isPressed()) {
            selectedStatuses.clear();
            boolean isSelectAll = z;
            for (int i = 0; i < statuses.size(); i++) {
                if (!statuses.get(i).isVideo) {
                    isSelectAll = true;
                    break;
                }
            }
            if (isSelectAll) {
                for (int i2 = 0; i2 < statuses.size(); i2++) {
                    statuses.get(i2).isVideo = true;
                    selectedStatuses.add(statuses.get(i2));
                }
                selectAllBox.setChecked(true);
            } else {
                for (int i3 = 0; i3 < statuses.size(); i3++) {
                    statuses.get(i3).isVideo = false;
                }
                actionLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the system tree picker only when the checked package is installed; otherwise it shows
     * a toast.
     */
    @SuppressLint("WrongConstant")
    public void requestFolderAccess() {
        boolean installed = false;
        try {
            getActivity().getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (installed) {
            String path = "WhatsApp%2FMedia%2F.Statuses";
            StorageManager sm = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
            // Prefers the Android/media location when that folder exists on primary storage, else
            // the top-level one; both paths encode slashes as %2F.
            if (new File((Environment.getExternalStorageDirectory()) + java.io.File.separator + "Android/media/com.whatsapp/WhatsApp" + java.io.File.separator + "Media" + java.io.File.separator + ".Statuses").isDirectory()) {
                path = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
            }
            Intent intent;
            String uri;
            // From API 29 the volume's own intent supplies the initial URI. Its /root/ form
            // becomes a /document/ URI, and the folder follows %3A, the encoded colon: a URI
            // ending "/root/primary" becomes "/document/primary%3A" plus the path.
            if (Build.VERSION.SDK_INT >= 29) {
                intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                uri = ((Uri) intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI)).toString();
                uri = uri.replace("/root/", "/document/");
                uri = uri + "%3A" + path;
            } else {
                intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                uri = "content://com.android.externalstorage.documents/document/primary%3A" + path;
            }
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(uri));
            // Flags 2, 128 and 64 add write, prefix and persistable grants next to the read grant.
            intent.addFlags(2);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(128);
            intent.addFlags(64);
            startActivityForResult(intent, requestCode);
            return;
        }
        Toast.makeText(getActivity(), "Please Install WhatsApp For Download Status!!!!!", Toast.LENGTH_SHORT).show();
    }

    public void loadStatuses() {
        // Each call starts a fresh loader; only the latest is kept for onDestroy to cancel.
        loader = new StatusLoader();
        loader.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            // cancel(true) may interrupt the listing; a cancelled task skips onPostExecute, so a
            // loader that hasn't finished posts no view update.
            loader.cancel(true);
        }
    }
}
