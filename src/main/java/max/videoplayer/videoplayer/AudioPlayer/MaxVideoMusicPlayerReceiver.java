/*
 * Turns broadcasts into player commands on the PlayerManager singleton, acting on the song held in
 * AdDisplayHelper.currentSong. Custom action strings under the app's package map to play,
 * previous, next, pause and close. Audio becoming noisy pauses playback. Media button broadcasts
 * are decoded from their key event, with the headset hook and play/pause keys toggling on
 * PlayerManager's isPaused flag.
 */
package max.videoplayer.videoplayer.AudioPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import player.AdDisplayHelper;
import player.PlayerManager;

public class MaxVideoMusicPlayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent extras) {
        System.out.println("==========>>>>>>>>>>>>>>> " + extras.getAction());
        // getAction is called without a null check, so every intent delivered here must carry an
        // action.
        if (extras.getAction().equals("max.videoplayer.videoplayer.musicplayer.play")) {
            PlayerManager.getInstance().playSong(AdDisplayHelper.currentSong);
        } else if (extras.getAction().equals("max.videoplayer.videoplayer.musicplayer.previous")) {
            PlayerManager.getInstance().playPrevious();
        } else if (extras.getAction().equals("max.videoplayer.videoplayer.musicplayer.next")) {
            // Passes false to playNext, the same value the media-button next key uses below.
            PlayerManager.getInstance().playNext(false);
        } else if (extras.getAction().equals("max.videoplayer.videoplayer.musicplayer.pause")) {
            PlayerManager.getInstance().pauseSong(AdDisplayHelper.currentSong);
        } else if (extras.getAction().equals("max.videoplayer.videoplayer.musicplayer.close")) {
            PlayerManager.getInstance().stopPlayback(context, true, true);
        } else if (extras.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            PlayerManager.getInstance().pauseSong(AdDisplayHelper.currentSong);
        } else if (extras.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            // Media button intents without extras or without a key event are ignored.
            if (extras.getExtras() == null) {
                return;
            }

            KeyEvent keyEvent = (KeyEvent) extras.getExtras().get(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return;
            }

            // Each press sends a key-down and a key-up; acting only on key-down runs each command
            // once per press.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // The single headset button toggles, playing when the player is paused and
                    // pausing otherwise.
                    if (PlayerManager.getInstance().isPaused) {
                        PlayerManager.getInstance().playSong(AdDisplayHelper.currentSong);
                    } else {
                        PlayerManager.getInstance().pauseSong(AdDisplayHelper.currentSong);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    PlayerManager.getInstance().playSong(AdDisplayHelper.currentSong);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    PlayerManager.getInstance().pauseSong(AdDisplayHelper.currentSong);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    PlayerManager.getInstance().playNext(false);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    PlayerManager.getInstance().playPrevious();
                    // Key codes not listed fall through the switch and are ignored.
                    break;
            }
        }
    }
}
