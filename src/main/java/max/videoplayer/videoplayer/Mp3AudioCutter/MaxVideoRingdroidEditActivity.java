package max.videoplayer.videoplayer.Mp3AudioCutter;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Locale;

import app.audio.AudioMetadataReader;
import app.audio.ErrorReportClickListener;
import app.dialogs.SaveAudioDialog;
import max.videoplayer.videoplayer.R;

/**
 * The MP3 cutter: reads the MP3 file named by the "inputfile" extra, draws its waveform with a
 * start and an end marker and their times, plays the stretch between the markers and saves it
 * through SaveAudioDialog. A file that holds no MP3 frames shows an error and the cutter closes
 * when it is answered.
 */
public class MaxVideoRingdroidEditActivity extends AppCompatActivity implements MaxVideoWaveformView.WaveformListener {
    /** Runs work on the main thread for the loading thread and the save path. */
    public Handler handler;
    /** Path of the file being cut. */
    public String filename;
    /** The song's title, also the name the save dialog offers. */
    public String title;
    public MaxVideoSoundFile soundFile;
    public MediaPlayer player;
    public MaxVideoWaveformView waveformView;
    /** Start and end marker in waveform pixels. */
    public int startPosition;
    public int endPosition;
    /** Playback position in waveform pixels while playing, else -1. */
    public int playbackPosition = -1;
    /** Where playback stops, in milliseconds. */
    public int playEndMillis;
    /** True while a touch moves the start marker, false while it moves the end marker. */
    public boolean movingStart;
    /** Reads the sound file off the main thread. */
    public Thread loadSoundFileThread;
    public TextView startTimeView;
    public TextView endTimeView;
    public ImageView playButton;

    /**
     * While playing, moves the playback line and pauses once the end marker is reached.
     */
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (player.isPlaying() && player.getCurrentPosition() < playEndMillis) {
                playbackPosition = waveformView.secondsToPixels(player.getCurrentPosition() / 1000.0);
                updateDisplay();
                handler.postDelayed(this, 50);
            } else {
                handlePause();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_hd_activity_audio_cutter);
        handler = new Handler(Looper.getMainLooper());
        filename = getIntent().getStringExtra("inputfile");
        waveformView = findViewById(R.id.waveform);
        waveformView.listener = this;
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(v -> onPlay());
        findViewById(R.id.btn_save).setOnClickListener(v -> onSave());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        AudioMetadataReader metadata = new AudioMetadataReader(this, filename);
        title = metadata.title;
        ((TextView) findViewById(R.id.tv_title)).setText(metadata.artist == null || metadata.artist.isEmpty()
                ? title : title + " - " + metadata.artist);
        loadSoundFileThread = new Thread(() -> {
            try {
                MaxVideoSoundFile file = MaxVideoSoundFile.create(new File(filename));
                handler.post(() -> finishOpeningSoundFile(file));
            } catch (Exception e) {
                handler.post(() -> showError(this, e, R.string.read_error));
            }
        });
        loadSoundFileThread.start();
    }

    /**
     * Shows the file that was read: prepares the player, draws the waveform and puts the markers
     * at the start and the end of the file.
     */
    public void finishOpeningSoundFile(MaxVideoSoundFile file) {
        try {
            player = new MediaPlayer();
            player.setDataSource(filename);
            player.prepare();
        } catch (Exception e) {
            showError(this, e, R.string.read_error);
            return;
        }
        soundFile = file;
        waveformView.setSoundFile(file);
        startPosition = 0;
        endPosition = waveformView.maxPos();
        updateDisplay();
    }

    /** Redraws the markers and the playback line and shows the marker times. */
    public void updateDisplay() {
        waveformView.setParameters(startPosition, endPosition, playbackPosition);
        startTimeView.setText(formatTime(waveformView.pixelsToSeconds(startPosition)));
        endTimeView.setText(formatTime(waveformView.pixelsToSeconds(endPosition)));
    }

    /** A time as minutes and seconds with hundredths, e.g. "1:05.25". */
    public static String formatTime(double seconds) {
        int minutes = (int) (seconds / 60);
        return String.format(Locale.US, "%d:%05.2f", minutes, seconds - minutes * 60);
    }

    @Override
    public void waveformTouchStart(float x) {
        movingStart = Math.abs(x - startPosition) <= Math.abs(x - endPosition);
        waveformTouchMove(x);
    }

    /** Moves the marker being dragged to x, keeping it inside the waveform and the start before the end. */
    @Override
    public void waveformTouchMove(float x) {
        int position = Math.max(0, Math.min(waveformView.maxPos(), (int) x));
        if (movingStart) {
            startPosition = Math.min(position, endPosition);
        } else {
            endPosition = Math.max(position, startPosition);
        }
        updateDisplay();
    }

    /** Keeps the markers at the same times when the waveform's width changes. */
    @Override
    public void waveformResized(int oldWidth) {
        if (oldWidth == 0) {
            startPosition = 0;
            endPosition = waveformView.maxPos();
        } else {
            startPosition = (int) ((long) startPosition * waveformView.maxPos() / oldWidth);
            endPosition = (int) ((long) endPosition * waveformView.maxPos() / oldWidth);
        }
        updateDisplay();
    }

    /** Plays from the start marker until the end marker, or pauses when playing. */
    public void onPlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            handlePause();
            return;
        }
        playEndMillis = (int) (waveformView.pixelsToSeconds(endPosition) * 1000);
        player.seekTo((int) (waveformView.pixelsToSeconds(startPosition) * 1000));
        player.start();
        playButton.setImageResource(R.drawable.ic_max_hd_music_pause);
        handler.post(timerRunnable);
    }

    /** Pauses playback and removes the playback line. */
    public void handlePause() {
        handler.removeCallbacks(timerRunnable);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        playbackPosition = -1;
        playButton.setImageResource(R.drawable.ic_max_hd_music_play);
        updateDisplay();
    }

    /** Asks for a name and saves the stretch between the markers (SaveAudioDialog). */
    public void onSave() {
        if (soundFile == null) {
            return;
        }
        handlePause();
        SaveAudioDialog dialog = new SaveAudioDialog(new RingdroidEditCallbacks(this));
        Bundle args = new Bundle();
        args.putString("filename", title);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Shows an error message; answering it calls onErrorDialogAnswered.
     */
    public static void showError(MaxVideoRingdroidEditActivity activity, Exception e, int messageId) {
        Log.e("Ringdroid", "Error", e);
        CharSequence message = activity.getText(messageId);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new ErrorReportClickListener(activity, message, e))
                .setCancelable(false)
                .show();
    }

    /** Closes the cutter once its error message is answered. */
    public void onErrorDialogAnswered() {
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timerRunnable);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * The save dialog's listener: gives SaveAudioDialog and the save callbacks the cutter.
     */
    public static class RingdroidEditCallbacks implements SaveAudioDialog.SaveAudioListener {
        public final MaxVideoRingdroidEditActivity activity;

        public RingdroidEditCallbacks(MaxVideoRingdroidEditActivity activity) {
            this.activity = activity;
        }
    }
}
