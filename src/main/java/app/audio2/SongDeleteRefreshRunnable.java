/*
 * Reloads the song list: restarts loader 8 of the fragment reached through the listener's handler,
 * menu and adapter, then redraws its song adapter.
 */
package app.audio2;

import androidx.loader.app.LoaderManager;

public class SongDeleteRefreshRunnable implements Runnable {
	public final SongDeleteListener listener;

	public SongDeleteRefreshRunnable(SongDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The fragment is both the loader's owner and its callbacks; restarting drops loader 8's
		// old results and runs its query again.
		LoaderManager.getInstance(listener.handler.menu.adapter.fragment()).restartLoader(8, null, listener.handler.menu.adapter.fragment());
		listener.handler.menu.adapter.fragment().songAdapter.notifyDataSetChanged();
	}
}
