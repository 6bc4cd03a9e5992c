/*
 * Runs the actions of a folder's popup menu. Delete, hide and rename open dialogs whose listeners
 * do the file work. Info and share act at once on every image path of the folder at
 * moreButtonListener.position. Every case returns true, which marks the click as handled,
 * including unknown ids.
 */
package app.audio2;

import app.ads.DurationFormatter;
import app.dialogs.DeleteConfirmDialog;
import app.dialogs.HideOptionsDialog;
import app.dialogs.MultiInfoDialog;
import app.dialogs.RenameDialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import max.videoplayer.videoplayer.R;

public class MoreMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MoreButtonListener moreButtonListener;

    public MoreMenuListener(MoreButtonListener moreButtonListener) {
        this.moreButtonListener = moreButtonListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_delete:
                // Type 1 is passed here, whereas the fragment's multi-selection delete passes 0.
                DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(new DeleteListener(this));
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                deleteConfirmDialog.setArguments(bundle);
                // Back and outside taps can't close the dialog; DeleteListener dismisses it in
                // both of its callbacks.
                deleteConfirmDialog.setCancelable(false);
                deleteConfirmDialog.show(this.moreButtonListener.adapter.gallery.getParentFragmentManager(), "");
                return true;
            case R.id.menu_hide:
                // HideListener moves the folder's images into a hidden directory when the user
                // confirms.
                HideOptionsDialog hideOptionsDialog = new HideOptionsDialog(new HideListener(this));
                hideOptionsDialog.show(this.moreButtonListener.adapter.gallery.getParentFragmentManager(), "");
                return true;
            case R.id.menu_info:
                // Collects every image path of the folder, the same kind of list that the
                // fragment's info action builds from a selection.
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < this.moreButtonListener.adapter.gallery.folders.get(this.moreButtonListener.position).items.size(); i++) {
                    paths.add(this.moreButtonListener.adapter.gallery.folders.get(this.moreButtonListener.position).items.get(i).path);
                }
                MultiInfoDialog multiInfoDialog = new MultiInfoDialog(paths);
                Bundle bundleInfo = new Bundle();
                bundleInfo.putInt("id", 0);
                multiInfoDialog.setArguments(bundleInfo);
                multiInfoDialog.show(this.moreButtonListener.adapter.gallery.getParentFragmentManager(), "");
                return true;
            case R.id.menu_rename:
                RenameDialog renameDialog = new RenameDialog(new RenameListener(this));
                Bundle renameBundle = new Bundle();
                // Pre-fills the rename field with the current folder name after passing it through
                // DurationFormatter.format.
                renameBundle.putString("filename", DurationFormatter.format(new File(this.moreButtonListener.adapter.gallery.folders.get(this.moreButtonListener.position).path).getName()));
                renameDialog.setArguments(renameBundle);
                renameDialog.show(this.moreButtonListener.adapter.gallery.getParentFragmentManager(), "");
                return true;
            case R.id.menu_share:
                Intent intentShareFile = new Intent();
                intentShareFile.setAction(Intent.ACTION_SEND_MULTIPLE);
                intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                intentShareFile.setType("image/*");
                ArrayList<Uri> uris = new ArrayList<>();
                int index = 0;
                // Builds one URI per image and sends them all in a single ACTION_SEND_MULTIPLE
                // intent. The return inside this loop is its only exit.
                while (true) {
                    Uri fileWithinMyDir;
                    if (index >= this.moreButtonListener.adapter.gallery.folders.get(this.moreButtonListener.position).items.size()) {
                        intentShareFile.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        this.moreButtonListener.adapter.gallery.startActivity(intentShareFile);
                        return true;
                    }
                    File file = new File(this.moreButtonListener.adapter.gallery.folders.get(this.moreButtonListener.position).items.get(index).path);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        fileWithinMyDir = Uri.fromFile(file);
                    } else {
                        // From API 24 file URIs can't be passed to other apps, so a FileProvider
                        // content URI is used instead.
                        fileWithinMyDir = FileProvider.getUriForFile(this.moreButtonListener.adapter.gallery.getActivity(), "max.videoplayer.videoplayer.fileProvider", file);
                    }
                    uris.add(fileWithinMyDir);
                    index++;
                }
            default:
                return true;
        }
    }
}
