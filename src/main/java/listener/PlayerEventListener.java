/*
 * Callbacks that report a video player's lifecycle: buffering progress, preparation, start, pause,
 * resume, stop, play-state changes and errors. All of them except onBuffering receive the player.
 */
package listener;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomableVideoPlayer;

public interface PlayerEventListener {
    void onBuffering(int progress);

    void onError(MaxVideoZoomableVideoPlayer zoomablePlayer, Exception error);

    void onPaused(MaxVideoZoomableVideoPlayer zoomablePlayer);

    void onPlayStateChanged(MaxVideoZoomableVideoPlayer zoomablePlayer, boolean isPlaying);

    void onPrepared(MaxVideoZoomableVideoPlayer zoomablePlayer);

    void onResumed(MaxVideoZoomableVideoPlayer zoomablePlayer);

    void onStarted(MaxVideoZoomableVideoPlayer zoomablePlayer);

    void onStopped(MaxVideoZoomableVideoPlayer zoomablePlayer);
}
