/*
 * Adapts VideoLifecycleStub callbacks to an app-supplied VideoController.VideoLifecycleCallbacks.
 * Each of the five events is forwarded unchanged, including the mute flag.
 */
package ads.client;

import com.google.android.gms.ads.VideoController;

public final class VideoLifecycleProxy extends VideoLifecycleStub {
    public final VideoController.VideoLifecycleCallbacks callback;

    public VideoLifecycleProxy(VideoController.VideoLifecycleCallbacks callback) {
        // The callback must be non-null, since every event method dereferences it.
        this.callback = callback;
    }

    @Override
    public final void onVideoMute(boolean muted) {
        this.callback.onVideoMute( muted );
    }

    @Override
    public final void onVideoStart() {
        this.callback.onVideoStart();
    }

    @Override
    public final void onVideoPlay() {
        this.callback.onVideoPlay();
    }

    @Override
    public final void onVideoPause() {
        this.callback.onVideoPause();
    }

    @Override
    public final void onVideoEnd() {
        this.callback.onVideoEnd();
    }

}
