/*
 * Turns a touch stream into at most one locked swipe per gesture. A press records its point, a
 * move past 100 pixels on one axis locks that axis and fires onSwipe, and later moves report
 * distance through onSwipeProgress. A release that never locked counts as a tap and toggles the
 * player controls; a release after a locked swipe may apply a pending seek and hides the gesture
 * overlays. Release handling casts this to MaxVideoZoomableVideoPlayer.PlayerSwipeListener, so any
 * other subclass throws ClassCastException there.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomableVideoPlayer;

public abstract class SwipeTouchListener implements View.OnTouchListener {

    public float downX;
    public float downY;
    /**
     * Origin for distances once a direction locks. It is set to the press point, so measuring from
     * it equals measuring from the press.
     */
    public float lastX;
    public float lastY;

    /**
     * 0 while no direction is locked, 1 after a horizontal lock and 2 after a vertical lock.
     */
    public int swipeState;

    public enum Direction {
        LEFT, RIGHT, UP, DOWN
    }

    public abstract void onSwipe(Direction direction);

    public abstract void onSwipeProgress(Direction direction, float progress);

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        float dx, dy;

        Direction left = Direction.LEFT;
        Direction right = Direction.RIGHT;
        Direction up = Direction.UP;
        Direction down = Direction.DOWN;

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Every press starts unlocked, even if the previous gesture never reached
                // ACTION_UP.
                swipeState = 0;
                break;

            case MotionEvent.ACTION_MOVE:

                // Distance is measured from the press point; once a direction locks, lastX and
                // lastY hold that point.
                if (swipeState == 0) {
                    dx = event.getX() - downX;
                    dy = event.getY() - downY;
                } else {
                    dx = event.getX() - lastX;
                    dy = event.getY() - lastY;
                }

                // Horizontal is tested first, so a move past 100 on both axes locks horizontal.
                // Example: a press at x=50 and a move to x=170 give dx=120, so the state becomes
                // 1, onSwipe(RIGHT) fires, and onSwipeProgress(RIGHT, 120) follows in the same
                // event.
                if (swipeState == 0 && Math.abs(dx) > 100) {
                    swipeState = 1;
                    lastX = downX;
                    lastY = downY;
                    // The sign at lock time alone picks the onSwipe direction, and onSwipe does
                    // not fire again if the finger reverses.
                    if (dx > 0) {
                        onSwipe(right);
                        System.out.println("OnSwipeTouchListener  ======= >>>>>>>  222222");
                    } else {
                        onSwipe(left);
                        System.out.println("OnSwipeTouchListener  ======= >>>>>>>  11111");
                    }
                } else if (swipeState == 0 && Math.abs(dy) > 100) {
                    swipeState = 2;
                    lastX = downX;
                    lastY = downY;
                    if (dy > 0)
                        onSwipe(down);
                    else
                        onSwipe(up);
                }

                // The locking event and later ones measure from the press point, so progress
                // goes on from where the lock left it.
                switch (swipeState) {
                    // Direction follows the current sign and progress is the distance without its
                    // sign. After a rightward lock from x=50, a move to x=30 reports
                    // onSwipeProgress(LEFT, 20).
                    case 1:
                        if (dx > 0) {
                            onSwipeProgress(right, dx);
                        } else {
                            onSwipeProgress(left, -dx);
                        }
                        break;
                    case 2:
                        if (dy > 0) {
                            onSwipeProgress(down, dy);
                        } else {
                            onSwipeProgress(up, -dy);
                        }

                        break;
                }

                break;

            case MotionEvent.ACTION_UP:
                float mx = event.getX();
                float my = event.getY();
                // The state is still 0 only if no move went past 100 pixels on either axis, which
                // makes this release a tap.
                if (swipeState == 0) {
                    // A plain tap toggles the player controls
                    MaxVideoZoomableVideoPlayer tapped = ((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).outer;
                    if (!tapped.controlsLocked) {
                        if (tapped.isControlsVisible()) {
                            tapped.hideControls();
                        } else {
                            // A negative hideControlsDelay disables auto-hide. Otherwise the pending hide
                            // is restarted before the controls show.
                            if (tapped.hideControlsDelay >= 0) {
                                tapped.hideHandler.removeCallbacks(tapped.hideControlsRunnable);
                                tapped.hideHandler.postDelayed(tapped.hideControlsRunnable, tapped.hideControlsDelay);
                            }
                            tapped.showControls();
                        }
                    }
                } else {

                    // A negative seekPosition means this swipe recorded no target. A target is
                    // applied only when seekEnabled is set, and the static mediaPlayer restarts
                    // only when resumeAfterSeek is set.
                    if (((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).seekPosition >= 0) {
                        if (((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).outer.seekEnabled) {
                            MaxVideoZoomableVideoPlayer.PlayerSwipeListener player = ((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this);
                            player.outer.seekTo((int) player.seekPosition);
                            if(((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).outer.resumeAfterSeek){
                                MaxVideoZoomableVideoPlayer.mediaPlayer.start();
                            }
                        }
                    }
                    ((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).outer.seekOverlay.setVisibility(View.INVISIBLE);
                    ((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).outer.volumeBar.setVisibility(View.GONE);
                    ((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).outer.brightnessBar.setVisibility(View.GONE);
                    ((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).outer.seekText.setVisibility(View.INVISIBLE);
                    ((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).outer.seekDeltaText.setVisibility(View.INVISIBLE);
                    ((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).outer.volumeText.setVisibility(View.INVISIBLE);
                    ((MaxVideoZoomableVideoPlayer.PlayerSwipeListener) this).outer.brightnessText.setVisibility(View.INVISIBLE);
                    // This unlock happens only after a swipe, because a tap's state is already 0.
                    swipeState = 0;
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }
}
