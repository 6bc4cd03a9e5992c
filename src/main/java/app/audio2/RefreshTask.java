/*
 * Runnable that, when run, makes the task's fragment rescan by passing its scannedPaths to its
 * mediaScanner.
 */
package app.audio2;

public class RefreshTask implements Runnable {

  public final AudioFolderFragment2.FileTransferTask owner;

  public RefreshTask(AudioFolderFragment2.FileTransferTask ftt) {
    owner = ftt;
  }

  @Override
  public void run() {
    AudioFolderFragment2 fragment = owner.fragment;
    fragment.mediaScanner.scan(fragment.scannedPaths);
  }
}
