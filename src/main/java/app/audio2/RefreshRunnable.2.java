package app.audio2;

/**
 * Posted one second after a single-song delete. It runs loader id 8 again on the fragment reached
 * through the menu chain.
 */
public class RefreshRunnable implements Runnable {
	public final SongDeleteListener listener;

	public RefreshRunnable(SongDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		n1.a.b(listener.handler.menu.adapter.fragment()).d(8, null, listener.handler.menu.adapter.fragment());
		listener.handler.menu.adapter.fragment().songAdapter.a_5.b();
	}
}
