/*
 * Seek bar listener that turns the bar position into a playback speed, applies it to the shared
 * media player and shows it in a label.
 */
package listener;

import android.media.PlaybackParams;
import android.os.Build;
import android.widget.SeekBar;
import android.widget.TextView;

import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomableVideoPlayer;

public class PlaybackSpeedListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView speedLabel;

    public final MaxVideoZoomablePlayerScreenActivity2 activity;

    public PlaybackSpeedListener(MaxVideoZoomablePlayerScreenActivity2 activity, TextView textView) {
        this.activity = activity;
        this.speedLabel = textView;
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean zFromUser) {
        // Positions map to speed (position + 1) * 0.5: position 0 gives 0.5x, 1 gives 1.0x, 3
        // gives 2.0x.
        int i2 = i + 1;
        MaxVideoZoomablePlayerScreenActivity2 activity = this.activity;
        // The raw position, not the speed, is stored on the activity.
        activity.speedIndex = i;
        float f = i2 * 0.5f;
        System.out.println("Speed  ===== >>>>  " + (f));
        // PlaybackParams exists only from API 23. On older devices the speed is not applied, but
        // the label still changes.
        if (Build.VERSION.SDK_INT >= 23) {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(f);
            // Pitch stays at 1.0, so faster or slower playback does not change the pitch of the
            // audio.
            params.setPitch(1.0f);
            params.setAudioFallbackMode(0);
            MaxVideoZoomableVideoPlayer.mediaPlayer.setPlaybackParams(params);
        }
        // Concatenation with "" prints the float as is, for example "1.5".
        this.speedLabel.setText("" + (f));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
