package app.audio2;

public class DeleteRefreshRunnable implements Runnable {

    public final DeleteConfirmListener confirmListener;

    public DeleteRefreshRunnable(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        // Runs right after a delete, once songs has already lost the entry.
        confirmListener.menuListener.moreListener.adapter.fragment.songAdapter.notifyDataSetChanged();
    }
}
