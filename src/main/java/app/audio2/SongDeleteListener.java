/*
 * Carries out the single-song delete confirmed in the dialog that MenuItemHandler opened, finding
 * the file through the handler's adapter and position.
 */
package app.audio2;

import app.dialogs.DeleteConfirmDialog;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class SongDeleteListener implements DeleteConfirmDialog.DeleteDialogListener {
	public final MenuItemHandler handler;

	public SongDeleteListener(MenuItemHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDelete(View view, Dialog dialog) {
		File f = new File(handler.menu.adapter.fragment().albums.get(handler.menu.adapter.fragment().selectedAlbumIndex).songs.get(handler.menu.position).path);
		// If the file is already gone, no toast is shown, but the dialog is still dismissed.
		if (f.exists()) {
			String message;
			if (f.delete()) {
				MediaScannerConnection.scanFile(handler.menu.adapter.fragment().getActivity(),
						new String[]{f.getAbsolutePath()}, new String[]{"audio/*"}, new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								Log.v("update File ==>> ", "file " + path + " was scanned seccessfully: " + uri);
							}
						});
				// After a successful delete and scan request, a SongDeleteRefreshRunnable built
				// with this listener is posted 1000 ms later on this thread's Looper.
				new Handler().postDelayed(new SongDeleteRefreshRunnable(this), 1000);
				message = "Delete Sucessfully";
			} else {
				message = "Delete unsucess";
			}
			Toast.makeText(handler.menu.adapter.fragment().getActivity(), message, Toast.LENGTH_LONG).show();
		}
		dialog.dismiss();
	}

	@Override
	public void onCancel(View view, Dialog dialog) {
		dialog.dismiss();
	}
}
