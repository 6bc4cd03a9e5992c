package player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import equalizer.PlayerGlobals;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.AudioPlayer.MaxVideoMusicPlayerService;
import model.SongInfo;

/**
 * The music engine: one MediaPlayer for the whole process that plays a queue of songs (in shuffled
 * order while shuffle is on), with repeat, the audio effects on its session, the player service
 * and the events the screens redraw on.
 */
public class PlayerManager {
    private static PlayerManager instance;

    /**
     * Repeat mode: 1 plays the song again when it ends, 0 goes on to the next one.
     */
    public static int repeat = 0;
    /**
     * Whether the next and previous songs come from the shuffled queue.
     */
    public static boolean shuffleEnabled = false;

    /**
     * The player of the loaded song; null while no song is loaded.
     */
    public MediaPlayer mediaPlayer;
    /**
     * A second player for raw audio; this engine plays everything through mediaPlayer.
     */
    public Object audioTrackPlayer;
    /**
     * The position in milliseconds last sought to from the seek bar.
     */
    public int lastProgress;
    /**
     * True while no song plays: paused, ended or not loaded.
     */
    public boolean isPaused = true;
    /**
     * True while no song is loaded, so there is nothing to pause or resume.
     */
    public boolean stopped = true;
    /**
     * How often the music screen was resumed.
     */
    public int resumeCount;
    /**
     * The equalizer on the player's session (or on the video player's).
     */
    public Equalizer equalizer;
    /**
     * The bass boost on the same session.
     */
    public BassBoost bassBoost;
    /**
     * The reverb on the same session.
     */
    public PresetReverb reverb;
    /**
     * Whether the audio effects are on.
     */
    public boolean enabled = PlayerGlobals.showControls;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Updates the playing song's progress twice a second and posts it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            SongInfo song = AdDisplayHelper.currentSong;
            if (mediaPlayer == null || isPaused || song == null) {
                return;
            }
            updateProgress(song);
            EventCenter.getInstance().post(EventCenter.SONG_CHANGED, song);
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Returns the one engine of the process.
     */
    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Counts a tap on a video gallery item; the ad pacing that used it is not kept, so it does
     * nothing.
     */
    public static void onItemClick() {
    }

    /**
     * Makes the list the play queue without playing. The two numbers are passed as 1 and -1 by
     * every caller and not used. A new list drops the shuffled order, which is built again when
     * needed.
     */
    public void setPlaylist(ArrayList<SongInfo> list, SongInfo song, int type, int position) {
        if (!AdDisplayHelper.queue.equals(list)) {
            AdDisplayHelper.queue = new ArrayList<>(list);
            AdDisplayHelper.shuffledQueue = new ArrayList<>();
        }
    }

    /**
     * Makes the list the play queue and plays it from the song.
     */
    public boolean playList(ArrayList<SongInfo> list, SongInfo song, int type, int position) {
        setPlaylist(list, song, type, position);
        return startSong(song);
    }

    /**
     * The same as playList, under the name the favourites tab uses.
     */
    public boolean playFromList(ArrayList<SongInfo> list, SongInfo song, int type, int position) {
        return playList(list, song, type, position);
    }

    /**
     * Returns whether the song is the one loaded (the same file).
     */
    public boolean isCurrentSong(SongInfo song) {
        SongInfo current = AdDisplayHelper.currentSong;
        return song != null && current != null && current.path != null && current.path.equals(song.path);
    }

    /**
     * The same as isCurrentSong, under the name the favourites tab uses.
     */
    public boolean isCurrent(SongInfo song) {
        return isCurrentSong(song);
    }

    /**
     * Pauses the song if it plays, else resumes it.
     */
    public boolean togglePlayPause(SongInfo song) {
        return isPaused ? playSong(song) : pauseSong(song);
    }

    /**
     * The same as togglePlayPause, under the name the favourites tab uses.
     */
    public boolean togglePlayback(SongInfo song) {
        return togglePlayPause(song);
    }

    /**
     * Resumes the song when it is the one loaded, else starts it (alone, unless it is in the
     * queue).
     */
    public boolean playSong(SongInfo song) {
        if (song == null) {
            return false;
        }
        if (mediaPlayer != null && isCurrentSong(song)) {
            if (isPaused) {
                mediaPlayer.start();
                isPaused = false;
                postState(EventCenter.PLAYING, song.id);
                handler.post(progressTask);
            }
            return true;
        }
        if (indexOf(AdDisplayHelper.queue, song) < 0) {
            ArrayList<SongInfo> single = new ArrayList<>();
            single.add(song);
            setPlaylist(single, song, 1, -1);
        }
        return startSong(song);
    }

    /**
     * The same as playSong, under the name the notification receiver and My Creation use.
     */
    public boolean play(SongInfo song) {
        return playSong(song);
    }

    /**
     * Pauses the song when it is the one playing.
     */
    public boolean pauseSong(SongInfo song) {
        if (mediaPlayer == null || !isCurrentSong(song) || isPaused) {
            return false;
        }
        mediaPlayer.pause();
        isPaused = true;
        handler.removeCallbacks(progressTask);
        postState(EventCenter.PAUSED, song.id);
        return true;
    }

    /**
     * Plays the next song of the queue, or of the shuffled queue while shuffle is on. After the
     * last song it goes back to the first; when the last song has just ended (byStop) and repeat
     * is off, it stops at the start of that song instead.
     */
    public void playNext(boolean byStop) {
        ArrayList<SongInfo> order = playOrder();
        if (order.isEmpty()) {
            return;
        }
        int index = indexOf(order, AdDisplayHelper.currentSong) + 1;
        if (index >= order.size()) {
            if (byStop && repeat == 0) {
                stopAtEnd();
                return;
            }
            index = 0;
        }
        startSong(order.get(index));
    }

    /**
     * Plays the song before the current one; before the first it goes to the last.
     */
    public void playPrevious() {
        ArrayList<SongInfo> order = playOrder();
        if (order.isEmpty()) {
            return;
        }
        int index = indexOf(order, AdDisplayHelper.currentSong) - 1;
        if (index < 0) {
            index = order.size() - 1;
        }
        startSong(order.get(index));
    }

    /**
     * Releases the player. With notify the screens hear of it; with stopService no song is left
     * loaded and the player service (with its notification) stops.
     */
    public void stopPlayback(Context context, boolean notify, boolean stopService) {
        handler.removeCallbacks(progressTask);
        SongInfo song = AdDisplayHelper.currentSong;
        if (stopService) {
            AdDisplayHelper.currentSong = null;
        }
        if (mediaPlayer != null) {
            isPaused = true;
            stopped = true;
            if (notify) {
                // Posted while mediaPlayer is still set: the music screen reads it after each event.
                postState(EventCenter.PLAY_STATE, song == null ? 0 : song.id, stopService);
            }
            releasePlayer();
        }
        if (stopService) {
            context.stopService(new Intent(context, MaxVideoMusicPlayerService.class));
        }
    }

    /**
     * Creates the equalizer, bass boost and reverb on an audio session, in place of the previous
     * ones (which stay when that fails), and applies the saved settings of PlayerGlobals to them.
     */
    public void setupEffects(int audioSessionId) {
        Equalizer newEqualizer = null;
        BassBoost newBassBoost = null;
        PresetReverb newReverb = null;
        try {
            newEqualizer = new Equalizer(0, audioSessionId);
            newBassBoost = new BassBoost(0, audioSessionId);
            newReverb = new PresetReverb(0, audioSessionId);
        } catch (Exception e) {
            // The previous effects stay, so the equalizer screen still has effects to set.
            Log.e("PlayerManager", "audio effects not available", e);
            if (newEqualizer != null) newEqualizer.release();
            if (newBassBoost != null) newBassBoost.release();
            return;
        }
        releaseEffects();
        equalizer = newEqualizer;
        bassBoost = newBassBoost;
        reverb = newReverb;
        enabled = PlayerGlobals.showControls;
        try {
            if (PlayerGlobals.position == 0) {
                for (short band = 0; band < equalizer.getNumberOfBands() && band < PlayerGlobals.buffer.length; band++) {
                    equalizer.setBandLevel(band, (short) PlayerGlobals.buffer[band]);
                }
            } else {
                equalizer.usePreset((short) (PlayerGlobals.position - 1));
            }
            if (PlayerGlobals.endTrack >= 0) {
                bassBoost.setStrength(PlayerGlobals.endTrack);
            }
            if (PlayerGlobals.startTrack >= 0) {
                reverb.setPreset(PlayerGlobals.startTrack);
            }
            equalizer.setEnabled(enabled);
            bassBoost.setEnabled(enabled);
            reverb.setEnabled(enabled);
        } catch (Exception e) {
            Log.e("PlayerManager", "audio effects not applied", e);
        }
    }

    /**
     * Loads the song into a new player and starts it: it becomes the current song, is saved as the
     * last one played, the player service is started and the screens hear of it.
     */
    private boolean startSong(SongInfo song) {
        if (song == null) {
            return false;
        }
        handler.removeCallbacks(progressTask);
        releasePlayer();
        Context context = Application.appContext;
        AdDisplayHelper.currentSong = song;
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(song.path);
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onSongCompleted();
                }
            });
            player.start();
            mediaPlayer = player;
        } catch (Exception e) {
            Log.e("PlayerManager", "cannot play " + song.path, e);
            if (player != null) {
                player.release();
            }
            isPaused = true;
            stopped = true;
            return false;
        }
        isPaused = false;
        stopped = false;
        song.progress = 0;
        song.position = 0;
        setupEffects(mediaPlayer.getAudioSessionId());
        context.getSharedPreferences("DMPlayer", Context.MODE_PRIVATE).edit().putString("lastplaysong", new Gson().toJson(song)).apply();
        try {
            context.startService(new Intent(context, MaxVideoMusicPlayerService.class));
        } catch (Exception e) {
            // Started from the background, which the system refuses; the notification waits for the
            // next start from a screen.
            Log.e("PlayerManager", "player service not started", e);
        }
        postState(EventCenter.PLAYING, song.id);
        handler.postDelayed(progressTask, 500);
        return true;
    }

    /**
     * Called when the song ends: repeats it when repeat is on, else goes on to the next.
     */
    private void onSongCompleted() {
        if (repeat == 1 && mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            return;
        }
        playNext(true);
    }

    /**
     * Leaves the last song paused at its start, after the queue has played through.
     */
    private void stopAtEnd() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.seekTo(0);
        isPaused = true;
        SongInfo song = AdDisplayHelper.currentSong;
        if (song != null) {
            song.progress = 0;
            song.position = 0;
            postState(EventCenter.PAUSED, song.id);
        }
    }

    /**
     * Posts a state event and, for the notification, the state change.
     */
    private void postState(int id, Object... args) {
        EventCenter.getInstance().post(id, args);
        EventCenter.getInstance().post(EventCenter.audioStateChanged, args);
    }

    /**
     * Writes the player's position into the song: the fraction played and the seconds.
     */
    private void updateProgress(SongInfo song) {
        try {
            int duration = mediaPlayer.getDuration();
            int position = mediaPlayer.getCurrentPosition();
            song.progress = duration > 0 ? (float) position / duration : 0;
            song.position = position / 1000;
        } catch (IllegalStateException e) {
            Log.e("PlayerManager", "no position", e);
        }
    }

    /**
     * Returns the queue in the order next and previous follow, building the shuffled order when
     * shuffle is on and it is missing.
     */
    private ArrayList<SongInfo> playOrder() {
        if (!shuffleEnabled) {
            return AdDisplayHelper.queue;
        }
        if (AdDisplayHelper.shuffledQueue.size() != AdDisplayHelper.queue.size()) {
            ArrayList<SongInfo> list = new ArrayList<>(AdDisplayHelper.queue);
            Collections.shuffle(list);
            AdDisplayHelper.shuffledQueue = list;
        }
        return AdDisplayHelper.shuffledQueue;
    }

    /**
     * Returns where the song (the same file) stands in the list, or -1.
     */
    private int indexOf(ArrayList<SongInfo> list, SongInfo song) {
        for (int i = 0; song != null && i < list.size(); i++) {
            if (list.get(i) != null && song.path != null && song.path.equals(list.get(i).path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Releases the player, if any.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e("PlayerManager", "release failed", e);
            }
            mediaPlayer = null;
        }
    }

    /**
     * Releases the audio effects, if any.
     */
    private void releaseEffects() {
        try {
            if (equalizer != null) equalizer.release();
            if (bassBoost != null) bassBoost.release();
            if (reverb != null) reverb.release();
        } catch (Exception e) {
            Log.e("PlayerManager", "effects release failed", e);
        }
    }
}
