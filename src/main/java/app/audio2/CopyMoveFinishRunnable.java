package app.audio2;

/**
 * Posted 500 ms after a photo-tab copy or move: hands the written paths to the fragment's media
 * scanner, whose finished callback reloads the folder grid.
 */
public class CopyMoveFinishRunnable implements Runnable {
    public final ImageGalleryFragment2.CopyMoveTask owner;

    public CopyMoveFinishRunnable(ImageGalleryFragment2.CopyMoveTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ImageGalleryFragment2 fragment = owner.fragment;
        fragment.mediaScanner.scan(fragment.addedPaths);
    }
}
