package max.videoplayer.videoplayer.opensubtitlelibrary.Callbacks;

/**
 * Defines a general interface used by some callbacks
 */
public interface CallbackError {

    /**
     * Carries no cause; each callback logs the details before calling it.
     */
    void onError();

}
