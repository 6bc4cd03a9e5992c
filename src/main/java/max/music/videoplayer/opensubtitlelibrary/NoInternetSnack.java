/*
 * Declares NoInternetSnack with a nested OnRetryEvent interface that has no methods.
 */
package max.music.videoplayer.opensubtitlelibrary;

public class NoInternetSnack {
    public interface OnRetryEvent {

    }
}
