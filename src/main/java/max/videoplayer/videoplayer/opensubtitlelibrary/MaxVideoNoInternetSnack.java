/*
 * Empty holder class whose only member is the empty OnRetryEvent interface.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary;

public class MaxVideoNoInternetSnack {
    public static abstract interface OnRetryEvent {
    }
}
