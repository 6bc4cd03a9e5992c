/*
 * Animation listener that takes the player's fade view out of the layout once a fade animation
 * ends.
 */
package listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomableVideoPlayer;

public class HideViewAnimatorListener extends AnimatorListenerAdapter {
    public final MaxVideoZoomableVideoPlayer player;

    public HideViewAnimatorListener(MaxVideoZoomableVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // fadeView is read when the animation ends, not when the listener is built, so a view that
        // is null at that moment is skipped.
        View view = player.fadeView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
