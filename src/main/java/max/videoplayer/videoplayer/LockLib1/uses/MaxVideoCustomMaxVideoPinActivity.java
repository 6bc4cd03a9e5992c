package max.videoplayer.videoplayer.LockLib1.uses;

import pinlock.PinHelper;

import max.videoplayer.videoplayer.LockLib1.managers.MaxVideoAppLockActivityMaxVideo;

public class MaxVideoCustomMaxVideoPinActivity extends MaxVideoAppLockActivityMaxVideo {
    /**
     * Static accessor exposing the given activity's pinHelper field to other classes.
     */
    public static PinHelper getPinHelper(MaxVideoCustomMaxVideoPinActivity activity){
        return activity.pinHelper;
    }
}
