package max.videoplayer.videoplayer.videoplayer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import listener.HideViewAnimatorListener;
import listener.PlayerEventListener;
import listener.SwipeTouchListener;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.opensubtitlelibrary.MaxVideoAudioChannel;
import max.videoplayer.videoplayer.videoplayer.subtitle.MaxVideoZoomableCaptionsView;

/**
 * The full-screen video player view: it plays one source with {@link MediaPlayer} onto a
 * {@link TextureView}, and shows its own controls (title toolbar, seek bar, play/pause, previous,
 * next, lock, ±10 s) which hide after a delay while playing and come back on a tap. Horizontal
 * swipes seek, vertical swipes change the volume (right half) or the brightness (left half).
 * Events go to a {@link PlayerEventListener}, whose onStarted is the completion event; the position
 * reached is stored as the file's resume time when playback is left.
 */
public class MaxVideoZoomableVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    /** The player of the screen now showing; callers seek, select tracks and set speed on it. */
    public static MediaPlayer mediaPlayer;
    /** The controls' seek bar; its progress is the playing position in milliseconds. */
    public static SeekBar seekBar;

    /** The bottom controls: seek bar, times, previous, play/pause, next, lock, ±10 s. */
    public View controlsFrame;
    /** The top bars: the title toolbar and the lock-mode toolbar with unlock. */
    public View toolbarFrame;
    public TextureView textureView;
    public MaxVideoZoomableCaptionsView captionsView;
    /** Hides the controls, posted hideControlsDelay ms after they show while playing. */
    public Handler hideHandler = new Handler(Looper.getMainLooper());
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    /** Delay before the controls hide; a negative value keeps them up. */
    public int hideControlsDelay = 2000;
    /** List position of the audio track the user picked. */
    public int selectedAudioTrack = 0;
    public boolean fullscreenEnabled = false;
    /** Window whose brightness the left-half swipe changes. */
    public Window fullscreenWindow;
    /** View that HideViewAnimatorListener sets GONE when the fade-out ends. */
    public View fadeView;
    /** While true a tap does not show the controls and swipes do nothing. */
    public boolean controlsLocked = false;
    public boolean seekEnabled = true;
    /** Whether playback goes on after a swipe seek; set when the swipe began during playback. */
    public boolean resumeAfterSeek = false;
    public View seekOverlay;
    public View volumeBar;
    public View brightnessBar;
    public TextView seekText, seekDeltaText, volumeText, brightnessText;

    public MaxVideoZoomablePlayerScreenActivity2 activity;
    public Toolbar toolbar;
    public TextView positionText, durationText;
    public ImageView playPauseButton;
    public PlayerEventListener callback;
    public Uri source;
    public Surface surface;
    public boolean prepared = false;
    public boolean autoPlay = false;
    public boolean hideControlsOnPlay = false;
    /** True when the source starts from the beginning, false when it resumes at resumeDuration. */
    public boolean isNotResume = true;
    public long resumeDuration = 0;
    public boolean controlsShown = true;

    /** The MediaPlayer this view made, released when the view goes away. */
    public MediaPlayer ownMediaPlayer;

    /** Moves the seek bar, the time label and the captions with playback, while it plays. */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (prepared && mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                positionText.setText(formatTime(position));
                captionsView.showAt(position);
                hideHandler.postDelayed(this, 200);
            }
        }
    };

    /** Makes the player with its controls and its MediaPlayer. */
    public MaxVideoZoomableVideoPlayer(Context context) {
        this(context, null);
    }

    /** Makes the player from a layout, with its controls and its MediaPlayer. */
    public MaxVideoZoomableVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.max_hd_zoomable_player, this, true);
        textureView = findViewById(R.id.player_texture);
        captionsView = findViewById(R.id.player_captions);
        controlsFrame = findViewById(R.id.player_controls);
        toolbarFrame = findViewById(R.id.player_toolbar_frame);
        toolbar = findViewById(R.id.toolbar);
        seekBar = findViewById(R.id.player_seekbar);
        positionText = findViewById(R.id.player_position);
        durationText = findViewById(R.id.player_duration);
        playPauseButton = findViewById(R.id.player_play_pause);
        seekOverlay = findViewById(R.id.player_seek_overlay);
        seekText = findViewById(R.id.player_seek_text);
        seekDeltaText = findViewById(R.id.player_seek_delta_text);
        volumeBar = findViewById(R.id.player_volume_bar);
        volumeText = findViewById(R.id.player_volume_text);
        brightnessBar = findViewById(R.id.player_brightness_bar);
        brightnessText = findViewById(R.id.player_brightness_text);

        textureView.setSurfaceTextureListener(this);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prepared && mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekTo(progress);
                    positionText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                hideHandler.removeCallbacks(hideControlsRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                scheduleHide();
            }
        });
        setOnTouchListener(new PlayerSwipeListener());

        mediaPlayer = new MediaPlayer();
        ownMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /** Gives the player the screen it plays for; resume times are stored through it. */
    public void setActivity(MaxVideoZoomablePlayerScreenActivity2 activity) {
        this.activity = activity;
    }

    /** True: the next source plays from the start; false: it seeks to the resume duration first. */
    public void setIsnotResume(boolean isNotResume) {
        this.isNotResume = isNotResume;
    }

    /** Position in milliseconds the next source starts at when it resumes. */
    public void setResumeDuration(long resumeDuration) {
        this.resumeDuration = resumeDuration;
    }

    /** Whether the controls hide by themselves while playing. */
    public void setHideControlsOnPlay(boolean hideControlsOnPlay) {
        this.hideControlsOnPlay = hideControlsOnPlay;
    }

    /** Whether a source starts playing as soon as it is prepared. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Sets the event listener. When no source is set yet, its onStarted is raised at once (posted),
     * so the listener loads the first file itself.
     */
    public void setCallback(PlayerEventListener callback) {
        this.callback = callback;
        if (source == null) {
            hideHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (source == null && MaxVideoZoomableVideoPlayer.this.callback != null) {
                        MaxVideoZoomableVideoPlayer.this.callback.onStarted(MaxVideoZoomableVideoPlayer.this);
                    }
                }
            });
        }
    }

    /** Opens the file or content uri and prepares it; it starts when prepared if auto-play is on. */
    public void setSource(Uri source) {
        this.source = source;
        prepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(getContext(), source);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(this, e);
            }
        }
    }

    /** Stores the position and returns the player to its idle state. */
    public void reset() {
        saveResumePosition();
        prepared = false;
        mediaPlayer.reset();
    }

    /** Stores the position and stops playback; a new source must be set to play again. */
    public void stop() {
        saveResumePosition();
        if (prepared) {
            prepared = false;
            mediaPlayer.stop();
        }
        playPauseButton.setImageResource(R.drawable.ic_max_hd_music_play);
        if (callback != null) {
            callback.onStopped(this);
        }
    }

    /** Ends the current file as if it had played to its end: the completion event is raised. */
    public void finishPlayback() {
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    /** Pauses playback and stores the position reached. */
    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            saveResumePosition();
            playPauseButton.setImageResource(R.drawable.ic_max_hd_music_play);
            hideHandler.removeCallbacks(hideControlsRunnable);
            if (callback != null) {
                callback.onPaused(this);
            }
        }
    }

    /** Starts or continues playback of a prepared source. */
    public void resume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            playPauseButton.setImageResource(R.drawable.ic_max_hd_music_pause);
            hideHandler.removeCallbacks(progressRunnable);
            hideHandler.post(progressRunnable);
            scheduleHide();
            if (callback != null) {
                callback.onPrepared(this);
            }
        }
    }

    /** Position in milliseconds, 0 while nothing is prepared. */
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Jumps to the given position in milliseconds. */
    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(Math.max(0, Math.min(position, mediaPlayer.getDuration())));
        }
    }

    /** The title toolbar (with the back navigation). */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /** Shows both bars and ends a lock; they hide again after the delay while playing. */
    public void showControls() {
        controlsLocked = false;
        controlsShown = true;
        controlsFrame.animate().cancel();
        toolbarFrame.animate().cancel();
        controlsFrame.setAlpha(1f);
        toolbarFrame.setAlpha(1f);
        controlsFrame.setVisibility(View.VISIBLE);
        toolbarFrame.setVisibility(View.VISIBLE);
        scheduleHide();
        if (callback != null) {
            callback.onPlayStateChanged(this, true);
        }
    }

    /** Fades both bars out. */
    public void hideControls() {
        if (controlsLocked) {
            return;
        }
        controlsShown = false;
        hideHandler.removeCallbacks(hideControlsRunnable);
        fadeView = controlsFrame;
        controlsFrame.animate().cancel();
        controlsFrame.animate().alpha(0f).setListener(new HideViewAnimatorListener(this)).start();
        toolbarFrame.animate().cancel();
        toolbarFrame.animate().alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                toolbarFrame.setVisibility(View.GONE);
            }
        }).start();
        if (callback != null) {
            callback.onPlayStateChanged(this, false);
        }
    }

    /** Whether the controls are shown (or being shown). */
    public boolean isControlsVisible() {
        return controlsShown;
    }

    /** Locks the screen: the bottom controls go away and taps and swipes are ignored. */
    public void onControlsLocked() {
        controlsLocked = true;
        controlsShown = false;
        hideHandler.removeCallbacks(hideControlsRunnable);
        controlsFrame.animate().cancel();
        controlsFrame.setVisibility(View.GONE);
    }

    /** Ends the lock and shows the controls. */
    public void onControlsUnlocked() {
        showControls();
    }

    /** Loads a subtitle file into the captions, shown in time with playback. */
    public void setCaptions(File file, MaxVideoZoomableCaptionsView.SubtitleType type) {
        captionsView.setCaptions(file, type);
        captionsView.showAt(getCurrentPosition());
    }

    /** The audio tracks of the source, labelled by language, with their track indexes. */
    public ArrayList<MaxVideoAudioChannel> getMovieAudioChannels() {
        ArrayList<MaxVideoAudioChannel> channels = new ArrayList<>();
        try {
            MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
            for (int i = 0; i < tracks.length; i++) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    channels.add(new MaxVideoAudioChannel(tracks[i].getLanguage(), i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channels;
    }

    /** List position of the picked audio track. */
    public int getAudioTrac() {
        return selectedAudioTrack;
    }

    /** Sets up the seek bar, seeks to the resume position and starts when auto-play is on. */
    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        seekBar.setMax(player.getDuration());
        durationText.setText(formatTime(player.getDuration()));
        if (!isNotResume && resumeDuration > 0) {
            player.seekTo((int) resumeDuration);
        }
        if (callback != null) {
            callback.onResumed(this);
        }
        if (autoPlay) {
            resume();
        }
    }

    /** A file that played to its end is resumed from the start next time; then onStarted steps on. */
    @Override
    public void onCompletion(MediaPlayer player) {
        if (!prepared) {
            return;
        }
        prepared = false;
        if (activity != null && source != null) {
            Application.setResumeTime(activity, new File(source.getPath()).getName(), 0);
        }
        playPauseButton.setImageResource(R.drawable.ic_max_hd_music_play);
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    /** Reports a playback error to the listener. */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        prepared = false;
        if (callback != null) {
            callback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
        }
        return true;
    }

    /** Reports buffering progress to the listener. */
    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        if (callback != null) {
            callback.onBuffering(percent);
        }
    }

    /** Sizes the texture to the video's aspect ratio inside this view. */
    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        if (width == 0 || height == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        params.width = (int) (width * scale);
        params.height = (int) (height * scale);
        textureView.setLayoutParams(params);
    }

    /** Shows the video on the texture once it can be drawn. */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /** Releases the player when the screen goes away. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideHandler.removeCallbacksAndMessages(null);
        saveResumePosition();
        prepared = false;
        ownMediaPlayer.release();
    }

    /** Stores the playing file's position as its resume time. */
    public void saveResumePosition() {
        if (prepared && activity != null && source != null) {
            Application.setResumeTime(activity, new File(source.getPath()).getName(), mediaPlayer.getCurrentPosition());
        }
    }

    /** Posts the hide of the controls while playing, when hiding on play is on. */
    public void scheduleHide() {
        hideHandler.removeCallbacks(hideControlsRunnable);
        if (hideControlsOnPlay && hideControlsDelay >= 0 && prepared && mediaPlayer.isPlaying()) {
            hideHandler.postDelayed(hideControlsRunnable, hideControlsDelay);
        }
    }

    /** Formats milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Turns swipes into a seek preview (horizontal), a volume change (vertical, right half) or a
     * brightness change (vertical, left half). The base class applies the seek and hides the
     * overlays when the finger lifts, and toggles the controls on a tap.
     */
    public class PlayerSwipeListener extends SwipeTouchListener {
        public final MaxVideoZoomableVideoPlayer outer = MaxVideoZoomableVideoPlayer.this;
        /** Position the horizontal swipe leads to, in milliseconds; negative when none. */
        public float seekPosition = -1;
        public int startPosition;
        public int startVolume;
        public float startBrightness;
        public boolean changingVolume;

        @Override
        public void onSwipe(Direction direction) {
            seekPosition = -1;
            if (controlsLocked) {
                return;
            }
            if (direction == Direction.LEFT || direction == Direction.RIGHT) {
                if (!prepared) {
                    return;
                }
                startPosition = mediaPlayer.getCurrentPosition();
                resumeAfterSeek = mediaPlayer.isPlaying();
                seekOverlay.setVisibility(View.VISIBLE);
                seekText.setVisibility(View.VISIBLE);
                seekDeltaText.setVisibility(View.VISIBLE);
            } else {
                changingVolume = downX > getWidth() / 2f;
                if (changingVolume) {
                    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    volumeBar.setVisibility(View.VISIBLE);
                    volumeText.setVisibility(View.VISIBLE);
                } else {
                    float brightness = fullscreenWindow == null ? -1 : fullscreenWindow.getAttributes().screenBrightness;
                    startBrightness = brightness < 0 ? 0.5f : brightness;
                    brightnessBar.setVisibility(View.VISIBLE);
                    brightnessText.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onSwipeProgress(Direction direction, float progress) {
            if (controlsLocked) {
                return;
            }
            if (direction == Direction.LEFT || direction == Direction.RIGHT) {
                if (!prepared) {
                    return;
                }
                // A swipe across the whole width moves 90 seconds.
                int delta = (int) (progress / Math.max(1, getWidth()) * 90000) * (direction == Direction.RIGHT ? 1 : -1);
                seekPosition = Math.max(0, Math.min(startPosition + delta, mediaPlayer.getDuration()));
                seekText.setText(formatTime((long) seekPosition));
                seekDeltaText.setText((delta >= 0 ? "+" : "-") + formatTime(Math.abs(delta)));
            } else {
                // A swipe over the whole height goes from none to full.
                float fraction = progress / Math.max(1, getHeight()) * (direction == Direction.UP ? 1 : -1);
                if (changingVolume) {
                    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = Math.max(0, Math.min(max, startVolume + Math.round(fraction * max)));
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    ((ProgressBar) volumeBar).setMax(max);
                    ((ProgressBar) volumeBar).setProgress(volume);
                    volumeText.setText(String.valueOf(volume));
                } else if (fullscreenWindow != null) {
                    float brightness = Math.max(0.01f, Math.min(1f, startBrightness + fraction));
                    WindowManager.LayoutParams attributes = fullscreenWindow.getAttributes();
                    attributes.screenBrightness = brightness;
                    fullscreenWindow.setAttributes(attributes);
                    ((ProgressBar) brightnessBar).setProgress((int) (brightness * 100));
                    brightnessText.setText((int) (brightness * 100) + "%");
                }
            }
        }
    }
}
