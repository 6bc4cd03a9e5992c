/*
 * Turns media-button key presses, the app's own player action strings and the audio-becoming-noisy
 * broadcast into calls on the PlayerManager singleton. Play and pause act on PlayerState.current,
 * while next, previous and close take no track. Each broadcast is handled once on its own, and
 * nothing is kept between them.
 */
package max.music.videoplayer.AudioPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cc.PlayerManager;
import cc.PlayerState;

public class MusicPlayerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("==========>>>>>>>>>>>>>>> " + intent.getAction());
        if (intent.getAction().equals("android.intent.action.MEDIA_BUTTON")) {
            if (intent.getExtras() != null) {
                KeyEvent event = (KeyEvent) intent.getExtras().get("android.intent.extra.KEY_EVENT");
                // Only key events whose action is 0 are acted on; any other action value is
                // ignored.
                if (event != null && event.getAction() == 0) {
                    int keyCode = event.getKeyCode();
                    // Codes 79 and 85 toggle through isPaused, 87 plays next, 88 plays previous
                    // and 126 plays. Code 127 falls through to the pause below, and any other code
                    // returns without effect.
                    if (keyCode != 79 && keyCode != 85) {
                        if (keyCode == 87) {
                            PlayerManager.getInstance().playNext(false);
                            return;
                        } else if (keyCode == 88) {
                            PlayerManager.getInstance().playPrevious();
                            return;
                        } else if (keyCode == 126) {
                            PlayerManager.getInstance().play(PlayerState.current);
                            return;
                        } else if (keyCode != 127) {
                            return;
                        }
                    } else if (PlayerManager.getInstance().isPaused) {
                        PlayerManager.getInstance().play(PlayerState.current);
                        return;
                    }
                    // Reached by code 127, and by 79 or 85 when the player is not paused.
                    PlayerManager.getInstance().pause(PlayerState.current);
                }
            }
        } else if (intent.getAction().equals("max.videoplayer.videoplayer.musicplayer.play")) {
            PlayerManager.getInstance().play(PlayerState.current);
        } else if (intent.getAction().equals("max.videoplayer.videoplayer.musicplayer.pause") || intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY")) {
            PlayerManager.getInstance().pause(PlayerState.current);
        } else if (intent.getAction().equals("max.videoplayer.videoplayer.musicplayer.next")) {
            PlayerManager.getInstance().playNext(false);
        } else if (intent.getAction().equals("max.videoplayer.videoplayer.musicplayer.close")) {
            PlayerManager.getInstance().close(context, true, true);
        } else if (intent.getAction().equals("max.videoplayer.videoplayer.musicplayer.previous")) {
            PlayerManager.getInstance().playPrevious();
        }
    }
}
