/*
 * Runs a full-screen player screen in a zoomable player view. It plays one local video file or
 * steps through a list of them, with option buttons for a sleep timer, screenshot, equalizer,
 * floating window, playback speed, audio track, subtitles and a lock mode. onCreate reads the
 * intent's "path" and optional "list", finds the path's position in the static playlist, wires the
 * controls and registers a player callback. That callback's onStarted does the navigation: it uses
 * currentIndex, moveForward, autoPlayNext and canChangeVideo to pick the entry, ask whether to
 * resume, set the source and queue a recent-queue write. Several methods read the player class's
 * static mediaPlayer and seekBar directly, and movie info for the current path comes back through
 * a LoaderManager into movieInfo.
 */
package max.videoplayer.videoplayer.videoplayer.view;

import android.view.WindowManager;
import app.dialogs.AudioLanguageDialog;
import app.dialogs.MoreOptionsDialog;
import app.dialogs.RecentQueueDialog;
import app.dialogs.ResumeDialog;
import app.dialogs.SubtitleDialog;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.Equalizer.MaxVideoEqualizerActivity;
import max.videoplayer.videoplayer.opensubtitlelibrary.MaxVideoAudioChannelsDialog;
import max.videoplayer.videoplayer.opensubtitlelibrary.MaxVideoMovieInfoLoader;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoDatabaseMoviesSqlHelper;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoMovieInfoDb;
import max.videoplayer.videoplayer.videoplayer.MaxVideoDDFloatingViewService;
import max.videoplayer.videoplayer.videoplayer.subtitle.MaxVideoZoomableCaptionsView;


import equalizer.PlayerGlobals;
import equalizer.SavedSettings;
import equalizer.TrackState;

import listener.ActivityCallback;
import listener.BackspaceListener;
import listener.ClearListener;
import listener.DigitKeyListener;
import listener.DismissDialogListener;
import listener.PlaybackSpeedListener;
import listener.PlayerEventListener;
import listener.StartCountdownListener;
import listener.SubtitleDialogListener;
import listener.TrackSelectCallback;

import app.ads.DurationFormatter;

import database.RecentQueueDatabase;

import player.PlayerManager;

/**
 * Besides being the player screen, the class serves as the loader callbacks, whose results land in
 * setMovieInfo, and as the audio channels dialog's receiver through onChannelSelected.
 */
public class MaxVideoZoomablePlayerScreenActivity2 extends AppCompatActivity implements SurfaceHolder.Callback, LoaderManager.LoaderCallbacks, MaxVideoAudioChannelsDialog.AudioChannelsDialogEvents{

    /**
     * Opened in onCreate and used by addToRecentQueue; it stays null until onCreate runs, so a
     * recent-queue write before then cannot work.
     */
    public RecentQueueDatabase dbHelper = null;

    /**
     * Path of the playlist entry chosen last. The resume dialog handlers and the delayed
     * recent-queue runnables read this field when they run, not when they are created, so a later
     * step changes which file they use.
     */
    public String currentPath;
    /**
     * True while the screen is in lock mode set by toggleLock. While it is true the rotation
     * button unlocks instead of rotating. toggleLock, the rotation button's locked branch and both
     * unlock views each set it back to false.
     */
    public boolean controlsLocked = false;
    /**
     * openEqualizer sets it just before starting the equalizer screen; onPause then skips one
     * pause and clears the flag, so the next pause acts normally.
     */
    public boolean skipPause = false; // To block onPause()


    /**
     * The top toolbar is shown in lock mode and the bottom one otherwise; both are looked up in
     * player.toolbarFrame during onCreate.
     */
    public Toolbar topToolbar, bottomToolbar;
    /**
     * Views of the sleep timer dialog, reassigned each time showSleepTimerDialog runs;
     * updateTimerText writes to them, so it needs that dialog to have been shown at least once.
     */
    public TextView hoursText, minutesText, secondsText;
    /**
     * Keys of the timer pad in the order 1 to 9, then 0, then 00; all of them share one
     * DigitKeyListener.
     */
    public Button[] numPadButtons;
    public ImageButton clearButton;
    public Button backspaceButton;
    public Button okButton;
    public Button cancelButton;
    /**
     * Shown in lock mode as the way out of it; it and unlockIcon restore the unlocked layout.
     */
    public LinearLayout unlockLayout;
    public LinearLayout timerLayout;
    public RelativeLayout frameLayout;
    /**
     * Option row items: back, volume, speed and rotation are the ones shown after unlocking, while
     * timer, floating, screen and equalizer stay hidden until the back image reveals them.
     */
    public LinearLayout rotationLayout;
    public LinearLayout floatingLayout;
    public LinearLayout screenLayout;
    public LinearLayout equalizerLayout;
    public LinearLayout backLayout;
    public LinearLayout volumeLayout;
    public LinearLayout speedLayout;
    /**
     * Holds the option row; after the extra items are revealed it is scrolled fully to the right.
     */
    public HorizontalScrollView scrollView;
    public ImageView unlockIcon;
    public ImageView backImage;
    public ImageView timerImage;



    /**
     * Static handle to the live screen, set in onCreate. onDestroy clears it only when it still
     * points at the instance being destroyed, so a newer screen's handle survives an older one's
     * destroy.
     */
    public static Activity currentActivity;
    /**
     * The player view with id bvp. Many methods here reach straight into its fields, such as
     * toolbarFrame, controlsFrame, textureView and the hide handler, so those must be set by the
     * time the buttons are used.
     */
    public MaxVideoZoomableVideoPlayer player;

    /**
     * Filled by onLoadFinished through setMovieInfo. onResumeFragments and onCreateLoader set it
     * to null, so it reads null while a load is running.
     */
    public MaxVideoMovieInfoDb movieInfo;

    /**
     * Shared by all instances because it is static. currentIndex indexes into it, and the floating
     * button hands the whole list to the floating service.
     */
    public static ArrayList<String> playlist = new ArrayList();
    /**
     * Position of currentPath in playlist. Steps in onStarted keep it within 0 to size-1 and call
     * onBackPressed instead of going past either end.
     */
    public int currentIndex = 0;
    /**
     * Orientation toggle for the rotation button: false means the next press requests landscape,
     * true means the next press requests portrait.
     */
    public boolean landscapeLocked = false;
    /**
     * Title put on the toolbar at start; later titles come from the playlist entries.
     */
    public String fileName;
    /**
     * Speed seek bar position from 0 to 3. The label shows (speedIndex + 1) * 0.5, so the default
     * 1 reads 1.0, 0 reads 0.5 and 3 reads 2.0.
     */
    public int speedIndex = 1;
    /**
     * Index of the chosen subtitle within the list of matching .srt files in the files directory,
     * or -1 for none. The list order is whatever listFiles returns, and each lookup rebuilds the
     * list by the same suffix rule.
     */
    public int subtitleIndex = -1;
    /**
     * Parallel lists built by loadAudioTracks: audioTrackNames.get(i) is the display name for the
     * track at position audioTrackIndexes.get(i) of getTrackInfo.
     */
    public List<String> audioTrackNames;
    public List<Integer> audioTrackIndexes;


    /**
     * Direction for the next step in onStarted: true moves to the following entry, false to the
     * one before.
     */
    public boolean moveForward = true;
    public boolean autoPlayNext = true;
    /**
     * Gate for the next and previous buttons. onStarted clears it on entry, and it becomes true
     * again once a source is set, either at once or after a resume dialog choice.
     */
    public boolean canChangeVideo = true;
    /**
     * The most recent resume dialog; while it is added, onStarted events are ignored.
     */
    public ResumeDialog resumeDialog;
    /**
     * Resume time stored for the current file name. 0 starts from the beginning without asking;
     * any other value opens a ResumeDialog.
     */
    public long resumePosition;
    /**
     * Starts as the intent's "path" extra and becomes the current playlist entry after each step.
     */
    public String moviePath;
    /**
     * Bundle key under which the path travels to onCreateLoader.
     */
    public String pathKey = "MoviePath";



    /**
     * Playlist buttons in controlsFrame; their listeners in onCreate act only while canChangeVideo
     * is true.
     */
    public ImageView previousButton;
    public ImageView nextButton;
    /**
     * Bound to toggleLock in onCreate.
     */
    public ImageView fullscreenButton;
    public ImageView screenRotationButton;

    /**
     * True while the timer, floating, screen and equalizer items are hidden. A tap on the back
     * image shows them and sets it to false; the next tap hides them and sets it to true. The
     * unlock paths reset it to true.
     */
    public boolean controlsVisible = true;


    /**
     * Sleep timer entry held as digits read as HHMMSS, kept at least width characters long by left
     * zero padding.
     */
    public static class DigitBuffer {
        /**
         * parseTimerMillis and updateTimerText take the fixed slices 0-2, 2-4 and 4-6, so the
         * buffer must hold at least six characters when they run.
         */
        public final StringBuilder digits = new StringBuilder(6);
        public int width = 6;

        /**
         * A new buffer starts as "000000".
         */
        public DigitBuffer() {
            padDigits();
        }

        /**
         * Inserts zeros at the front until the length reaches width, so "95" becomes "000095". A
         * buffer that is already longer is left as it is, not trimmed.
         */
        public final void padDigits() {
            while (digits.length() < width) {
                digits.insert(0, '0');
            }
        }

    }

    /**
     * One buffer per screen, kept between showings of the sleep timer dialog, so its digits carry
     * over when the dialog is opened again.
     */
    public final DigitBuffer digitBuffer = new DigitBuffer();

    /**
     * Matches files in the app's files directory whose names end with "<base name>.srt", or with
     * "[<base name>].srt" as downloaded subtitles are named. If none match, only a toast is shown.
     */
    public static void showSubtitlePicker(MaxVideoZoomablePlayerScreenActivity2 activity) {

        ArrayList<String> subtitles = new ArrayList<>();
        // The match uses the base name that DurationFormatter gives for the current file name, so
        // it follows moviePath as onStarted changes it.
        String movieName = DurationFormatter.getBaseName(new File(activity.moviePath).getName());
        for (File file : activity.getFilesDir().listFiles()) {
            System.out.println("File 1   ====> " + file.getName());
            System.out.println("File 2  ====> " + movieName + ".srt");

            // Suffix matching accepts any prefix: if the base name is Film, then Film.srt,
            // en[Film].srt and otherFilm.srt are all taken.
            if (file.getName().endsWith(movieName + ".srt") || file.getName().endsWith("[" + movieName + "].srt")) {
                subtitles.add(file.getAbsolutePath());
            }
        }
        if (subtitles.size() == 0) {
            Toast.makeText(activity, "No subtitles found", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog gets the listener, the list and the current subtitleIndex, which refers
            // to positions in this same list.
            SubtitleDialog selectSubtitleDialog = new SubtitleDialog(new SubtitleDialogListener(activity, subtitles), subtitles, activity.subtitleIndex);
            selectSubtitleDialog.show(activity.getSupportFragmentManager(), "");
            // Once the dialog is up, the decor view's system UI visibility is set again.
            activity.getWindow().getDecorView().setSystemUiVisibility(6);
        }
    }

    /**
     * Keeps one RecentQueue row per path. An existing row for the path is removed, then a row with
     * the path and the given duration is inserted, so replaying a file refreshes its row. Database
     * errors are printed and not thrown, so callers see no failure.
     */
    public void addToRecentQueue(String path, long duration) {

        boolean bool = false;
        Cursor cursor = null;
        try {
            String ss = "Select * from RecentQueue where path = ?";
            // The lookup binds path as an argument. A cursor with one or more rows marks the path
            // as present, and the cursor is closed on both the normal and the exception path.
            cursor = dbHelper.getWritableDatabase().rawQuery(ss, new String[]{path});
            if (cursor != null && cursor.getCount() >= 1) {
                bool = true;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
            e.printStackTrace();
        }
        // When the path is present, the row is removed through delete, a raw DELETE statement and
        // dbHelper.deleteEntry before the new insert.
        if (bool) {
            dbHelper.getWritableDatabase().delete("RecentQueue", "path = ? ", new String[]{"'" + path + "'"});
            String sql = "Delete  from RecentQueue where path = ?";
            dbHelper.getWritableDatabase().rawQuery(sql, new String[]{path}).close();
            dbHelper.deleteEntry(path);
        }
        try {
            // If this insert fails, the error is printed and the path is left without a row, since
            // any old row has already been removed.
            ContentValues contentValues = new ContentValues();
            contentValues.put("duration", duration);
            contentValues.put("path", path);
            try {
                dbHelper.getWritableDatabase().insert("RecentQueue", null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("XML:", e.toString());
        }

    }

    /**
     * Reads the buffer as HHMMSS: "013005" gives 1*3600000 + 30*60000 + 5*1000 = 5405000 ms.
     * Minutes and seconds above 59 are added as they are, so "009900" gives 5940000. The largest
     * value, "999999", gives 362439000, which still fits the int arithmetic.
     */
    public long parseTimerMillis() {
        DigitBuffer d = digitBuffer;
        int hours = Integer.parseInt(d.digits.substring(0, 2));
        int minutes = Integer.parseInt(d.digits.substring(2, 4));
        int seconds = Integer.parseInt(d.digits.substring(4, 6));
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000;
    }

    /**
     * Builds a sleep timer dialog that back presses and outside taps do not close, stores its
     * views in the fields above and hooks up its keys. The OK and cancel listeners are handed the
     * dialog; the digit, backspace and clear listeners are handed this screen.
     */
    public void showSleepTimerDialog(View v) {
        final Dialog sleepTimerDialog = new Dialog(this);
        sleepTimerDialog.setCancelable(false);
        sleepTimerDialog.setCanceledOnTouchOutside(false);
        sleepTimerDialog.setContentView(R.layout.max_hd_activity_sleep_time_dialog);
        sleepTimerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sleepTimerDialog.show();
        // The lookups run after show(), and each call overwrites the fields, so views of an
        // earlier dialog are no longer reached through them.
        hoursText = sleepTimerDialog.findViewById(R.id.hours);
        minutesText = sleepTimerDialog.findViewById(R.id.minutes);
        secondsText = sleepTimerDialog.findViewById(R.id.seconds);
        numPadButtons = new Button[]{sleepTimerDialog.findViewById(R.id.numPad1),
                sleepTimerDialog.findViewById(R.id.numPad2),
                sleepTimerDialog.findViewById(R.id.numPad3),
                sleepTimerDialog.findViewById(R.id.numPad4),
                sleepTimerDialog.findViewById(R.id.numPad5),
                sleepTimerDialog.findViewById(R.id.numPad6),
                sleepTimerDialog.findViewById(R.id.numPad7),
                sleepTimerDialog.findViewById(R.id.numPad8),
                sleepTimerDialog.findViewById(R.id.numPad9),
                sleepTimerDialog.findViewById(R.id.numPad0),
                sleepTimerDialog.findViewById(R.id.numPad00)};
        backspaceButton = sleepTimerDialog.findViewById(R.id.backspace);
        clearButton = sleepTimerDialog.findViewById(R.id.clear);
        cancelButton = sleepTimerDialog.findViewById(R.id.btn_cancel);
        okButton = sleepTimerDialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new StartCountdownListener(this, sleepTimerDialog));
        cancelButton.setOnClickListener(new DismissDialogListener(this, sleepTimerDialog));
        backspaceButton.setOnClickListener(new BackspaceListener(this));
        clearButton.setOnClickListener(new ClearListener(this));
        DigitKeyListener digitKeyListener = new DigitKeyListener(this);
        // A single DigitKeyListener instance serves all eleven keys, including 00.
        for (Button button : numPadButtons) {
            button.setOnClickListener(digitKeyListener);
        }
    }

    /**
     * Rebuilds the audio track lists from the static mediaPlayer right before opening, so the
     * names match the file playing now. The dialog receives those names and the player's current
     * audio track.
     */
    public void showAudioTrackDialog(View view) {
        player.getMovieAudioChannels();

        loadAudioTracks(MaxVideoZoomableVideoPlayer.mediaPlayer);

        int audioTrac = player.getAudioTrac();
        AudioLanguageDialog audioLanguageDialog = new AudioLanguageDialog(new ActivityCallback(this), audioTrackNames, audioTrac);
        audioLanguageDialog.show(getSupportFragmentManager(), "");
        getWindow().getDecorView().setSystemUiVisibility(6);
    }

    /**
     * Flips lock mode. Unlocking shows the bottom toolbar, hides the top one, restores the
     * rotation icon and tells the player. Locking hides the bottom toolbar and each option row
     * layout, shows the top toolbar and unlockLayout, fades player.toolbarFrame in from alpha 0
     * and tells the player.
     */
    public void toggleLock(View view) {
        if (controlsLocked) {
            bottomToolbar.setVisibility(View.VISIBLE);
            topToolbar.setVisibility(View.INVISIBLE);
            controlsLocked = false;
            screenRotationButton.setImageResource(R.drawable.ic_max_hd_screen_rotation_button);
           player.onControlsUnlocked();
            return;
        }
        bottomToolbar.setVisibility(View.INVISIBLE);
        topToolbar.setVisibility(View.VISIBLE);
        controlsLocked = true;
        timerLayout.setVisibility(View.GONE);
        rotationLayout.setVisibility(View.GONE);
        floatingLayout.setVisibility(View.GONE);
        screenLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
        volumeLayout.setVisibility(View.GONE);
        speedLayout.setVisibility(View.GONE);
        floatingLayout.setVisibility(View.GONE);
        screenLayout.setVisibility(View.GONE);
        equalizerLayout.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.VISIBLE);
        // Any running fade on the frame is cancelled before alpha is reset to 0, so an earlier
        // animation cannot overwrite the new start value. setListener(null) drops a listener left
        // on the frame's animator by an earlier run.
        player.toolbarFrame.animate().cancel();
        player.toolbarFrame.setAlpha(0f);
        player.toolbarFrame.setVisibility(View.VISIBLE);
        player.toolbarFrame.animate().alpha(1f).setListener(null).
                setInterpolator(new DecelerateInterpolator()).start();
       player.onControlsLocked();
    }

    /**
     * Seeks back by the fixed amount 11337 from the seek bar's progress, which is passed straight
     * to seekTo and so is used as milliseconds: progress 60000 seeks to 48663. Near the start the
     * result can go below zero, and that value is passed on as it is.
     */
    public void seekBack10(View view) {
        int progress = MaxVideoZoomableVideoPlayer.seekBar.getProgress();
        Log.e("Tag","Current--"+progress);
        int progress1 = progress - 11337;
        Log.e("Tag","After--"+progress1);
        MaxVideoZoomableVideoPlayer.mediaPlayer.seekTo(progress1);
        // Removing before posting leaves one pending hide, so the controls stay up for a full
        // hideControlsDelay after each tap.
        player.hideHandler.removeCallbacks(player.hideControlsRunnable);
        player.hideHandler.postDelayed(player.hideControlsRunnable, player.hideControlsDelay);
    }

    /**
     * Same as seekBack10 in the other direction: progress 60000 seeks to 71337, and the hide timer
     * is restarted the same way.
     */
    public void seekForward10(View view) {
        int progress = MaxVideoZoomableVideoPlayer.seekBar.getProgress() + 11337;
        MaxVideoZoomableVideoPlayer.mediaPlayer.seekTo(progress);
        player.hideHandler.removeCallbacks(player.hideControlsRunnable);
        player.hideHandler.postDelayed(player.hideControlsRunnable, player.hideControlsDelay);
    }

    /**
     * Copies the current frame from player.textureView into a JPEG at quality 100 in the Images
     * folder under Application.appDirectory. The file name is Date.toString() plus .jpg. It then
     * asks the media scanner to index the file and shows a toast. Any failure, including a null
     * bitmap, is printed and no toast appears.
     */
    public void takeScreenshot(View v) {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        File folder = new File(Application.appDirectory, "Images");
        // mkdirs also creates missing parent folders.
        if (!folder.exists()) {
            folder.mkdirs();
            folder.mkdir();
        }
        try {
            String mPath = new File(folder, now + ".jpg").getAbsolutePath();
            Bitmap bitmap = player.textureView.getBitmap();
            File imageFile = new File(mPath);
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Scanning with an image MIME type lets other apps find the new file; the scan
            // callback only logs.
            MediaScannerConnection.scanFile(this, new String[]{mPath}, new String[]{"image/*"}, (s, uri) ->
                    Log.i("TAG", "Finished scanning " + s));
            Toast.makeText(this, "Saved...", Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets skipPause so the pause caused by starting the equalizer screen leaves the video
     * running. It then recreates the three effects at priority 0 on the static player's audio
     * session, replacing what PlayerManager held, and opens the equalizer screen with that session
     * id under "audio_session_id".
     */
    public void openEqualizer(View v) {
        skipPause = true;
        PlayerManager.getInstance().equalizer = new Equalizer(0, MaxVideoZoomableVideoPlayer.mediaPlayer.getAudioSessionId());
        PlayerManager.getInstance().bassBoost = new BassBoost(0, MaxVideoZoomableVideoPlayer.mediaPlayer.getAudioSessionId());
        PlayerManager.getInstance().reverb = new PresetReverb(0, MaxVideoZoomableVideoPlayer.mediaPlayer.getAudioSessionId());

        // Disable any previous settings
        if (PlayerManager.getInstance().enabled) {
            PlayerManager.getInstance().equalizer.setEnabled(false);
            PlayerManager.getInstance().bassBoost.setEnabled(false);
            PlayerManager.getInstance().reverb.setEnabled(false);
        }

        // Enable the ones we have on
        PlayerManager.getInstance().equalizer.setEnabled(PlayerManager.getInstance().enabled);
        // Together with the disabling block above, the net result is that each new effect ends up
        // enabled exactly when PlayerManager's enabled flag is true.
        PlayerManager.getInstance().bassBoost.setEnabled(PlayerManager.getInstance().enabled);
        PlayerManager.getInstance().reverb.setEnabled(PlayerManager.getInstance().enabled);

        try {
            PlayerGlobals.showControls = PlayerManager.getInstance().enabled;
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The session id is read again from the static player when the intent is built.
        startActivity(new Intent(getApplicationContext(), MaxVideoEqualizerActivity.class).putExtra("audio_session_id", MaxVideoZoomableVideoPlayer.mediaPlayer.getAudioSessionId()));
    }

    /**
     * Splits the buffer into the three labels: "013005" shows 01, 30 and 05.
     */
    public final void updateTimerText() {
        hoursText.setText(digitBuffer.digits.substring(0, 2));
        minutesText.setText(digitBuffer.digits.substring(2, 4));
        secondsText.setText(digitBuffer.digits.substring(4, 6));
    }

    /**
     * Stores the index on the player and then selects that track on the static mediaPlayer. A
     * failure from selectTrack is printed, and the stored index stays changed.
     */
    @Override
    public void onChannelSelected(int selectedContributorIndex) {
        try {
            player.selectedAudioTrack = selectedContributorIndex;
            MaxVideoZoomableVideoPlayer.mediaPlayer.selectTrack(selectedContributorIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            if (Build.VERSION.SDK_INT >= 26) {
                getWindow().getDecorView().setSystemUiVisibility(16); // light navigation bar
            }
        }

        // Requests sticky immersive full screen with both system bars hidden, replacing the flag
        // set just above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Whenever a reported visibility has the bit for mask 4 cleared, the same
                // immersive flags are applied again, so the bars hide again after the system shows
                // them.
                if ((visibility & 4) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
        super.onCreate(savedInstanceState);
        OrientationEventListener myOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation){
                Toast.makeText(MaxVideoZoomablePlayerScreenActivity2.this, ""+orientation, Toast.LENGTH_SHORT).show();
            }
        };
        // The layout has to be in place before the findViewById calls below.
        this.setContentView(R.layout.max_hd_activity_fullscreen);

        Bundle bundleExtras = getIntent().getExtras();
        // The extras must contain "path". getExtras() returns null for an intent without extras,
        // and the getString call here would then fail.
        moviePath = bundleExtras.getString("path");
        this.autoPlayNext = true;
        currentPath = moviePath;

        backLayout = (LinearLayout) this.findViewById(R.id.ll_back);
        scrollView = (HorizontalScrollView) this.findViewById(R.id.horizontalScroll);
        rotationLayout = (LinearLayout) this.findViewById(R.id.ll_rotation);
        timerLayout = (LinearLayout) this.findViewById(R.id.ll_timer);
        floatingLayout = (LinearLayout) this.findViewById(R.id.ll_floating);
        screenLayout = (LinearLayout) this.findViewById(R.id.ll_screen);
        equalizerLayout = (LinearLayout) this.findViewById(R.id.ll_uqaulizer);
        backImage = (ImageView) this.findViewById(R.id.img_back);
        volumeLayout = (LinearLayout) this.findViewById(R.id.ll_volume);
        speedLayout = (LinearLayout) this.findViewById(R.id.ll_speed);
        timerImage = (ImageView) this.findViewById(R.id.img_timer);
        backImage = (ImageView) this.findViewById(R.id.img_back);

        timerImage=this.findViewById(R.id.img_timer);
        timerImage.setOnClickListener(this::showSleepTimerDialog);

        // Toggles the extra option items; see controlsVisible for which state means what.
        backImage.setOnClickListener(v -> {
            Log.e("Tag","Value--"+controlsVisible);
            if (controlsVisible) {
                controlsVisible = false;
                timerLayout.setVisibility(View.VISIBLE);
                floatingLayout.setVisibility(View.VISIBLE);
                screenLayout.setVisibility(View.VISIBLE);
                equalizerLayout.setVisibility(View.VISIBLE);
                // The scroll waits for the next layout pass, when the newly visible items have
                // sizes. The listener removes itself so it runs once per tap, and the scroll
                // itself is posted to run after that pass.
                scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_RIGHT));
                    }
                });

            } else {
                controlsVisible = true;
                timerLayout.setVisibility(View.GONE);
                floatingLayout.setVisibility(View.GONE);
                screenLayout.setVisibility(View.GONE);
                equalizerLayout.setVisibility(View.GONE);
            }
        });

        dbHelper = new RecentQueueDatabase(this);

        currentActivity = this;
        // Reads the saved effect state as JSON under "equalizer"; the default "{}" gives a
        // TrackState with its field defaults. Its fields are copied into SavedSettings: endTrack
        // to audioTrack, offset to index, startTrack to selectedTrack and buffer to buffer.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("equalizer", "{}");
        TrackState savedEqualizerState = gson.fromJson(json, TrackState.class);
        SavedSettings savedSettings = new SavedSettings();
        savedSettings.audioTrack = savedEqualizerState.endTrack;
        savedSettings.index = savedEqualizerState.offset;
        savedSettings.selectedTrack = savedEqualizerState.startTrack;
        savedSettings.buffer = savedEqualizerState.buffer;
        // Same effect setup as openEqualizer. Any RuntimeException, including one from a null
        // static mediaPlayer, is printed and leaves PlayerManager's effects as they were.
        try {
            PlayerManager.getInstance().equalizer = new Equalizer(0, MaxVideoZoomableVideoPlayer.mediaPlayer.getAudioSessionId());
            PlayerManager.getInstance().bassBoost = new BassBoost(0, MaxVideoZoomableVideoPlayer.mediaPlayer.getAudioSessionId());
            PlayerManager.getInstance().reverb = new PresetReverb(0, MaxVideoZoomableVideoPlayer.mediaPlayer.getAudioSessionId());


            // Disable any previous settings
            if (PlayerManager.getInstance().enabled) {
                PlayerManager.getInstance().equalizer.setEnabled(false);
                PlayerManager.getInstance().bassBoost.setEnabled(false);
                PlayerManager.getInstance().reverb.setEnabled(false);
            }

            // Enable the ones we have on
            PlayerManager.getInstance().equalizer.setEnabled(PlayerManager.getInstance().enabled);
            PlayerManager.getInstance().bassBoost.setEnabled(PlayerManager.getInstance().enabled);
            PlayerManager.getInstance().reverb.setEnabled(PlayerManager.getInstance().enabled);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        try {
            PlayerGlobals.showControls = PlayerManager.getInstance().enabled;
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // The saved state is published through PlayerGlobals; showControls ends up true whatever
        // the try block above assigned.
        PlayerGlobals.showControls = true;
        PlayerGlobals.autoHide = true;
        PlayerGlobals.endTrack = savedEqualizerState.endTrack;
        PlayerGlobals.position = savedEqualizerState.offset;
        PlayerGlobals.startTrack = savedEqualizerState.startTrack;
        PlayerGlobals.buffer = savedEqualizerState.buffer;
        PlayerGlobals.saved = savedSettings;

        // playlist is static and replaced on every onCreate. If the intent has no "list" or an
        // empty one, it holds only moviePath.
        playlist = new ArrayList();
        if (bundleExtras.getStringArrayList("list") != null) {
            playlist = bundleExtras.getStringArrayList("list");
        }
        if (playlist.isEmpty()) {
            playlist.add(moviePath);
        }

        for (int index = 0; index < playlist.size(); index++) {
            System.out.println("InitList    ~~~~=====>>>>> 616161 " + playlist.get(index));
        }

        // Picks the first entry equal to moviePath; if no entry is equal, currentIndex stays 0.
        // For ["/a.mp4", "/b.mp4"] and moviePath "/b.mp4" it becomes 1.
        for (int index = 0; index < playlist.size(); index++) {
            if (playlist.get(index).equals(moviePath)) {
                this.currentIndex = index;
                break;
            }
        }

        // Takes the last path segment: "/sdcard/Movies/a.mp4" gives "a.mp4". With no slash,
        // lastIndexOf returns -1, the substring starts at 0 and the whole path is kept.
        this.fileName = this.moviePath.substring(this.moviePath.lastIndexOf("/") + 1);

        player = this.findViewById(R.id.bvp);
        // The player view gets a reference back to this screen before its frames are used below.
        player.setActivity(this);


        frameLayout=this.findViewById(R.id.frglyout);
        // The resume time is looked up by file name only, so files with the same name in different
        // folders share it.
        resumePosition = Application.getResumeTime(this, new File(moviePath).getName());
        // A stored resume time of 0 means the source is set here directly, so the first onStarted
        // already steps. Otherwise no source is set in onCreate, and the onStarted callback's first
        // pass, which the player raises at once while it has no source, decides.
        if(resumePosition == 0)
        {
            player.setIsnotResume(true);
            player.setSource(Uri.fromFile(new File(moviePath)));
            autoPlayNext = false;
        }
        player.getToolbar().setTitle(fileName);

        // One second after creation, this records moviePath with the static player's duration in
        // the recent queue. If the static player is null nothing is written, and errors are
        // printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != MaxVideoZoomableVideoPlayer.mediaPlayer) {
                        try {
                            addToRecentQueue(moviePath, MaxVideoZoomableVideoPlayer.mediaPlayer.getDuration());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

        // Next and previous change no index themselves: they set moveForward, then stop and finish
        // playback. onStarted reads moveForward to choose the entry.
        nextButton = player.controlsFrame.findViewById(R.id.imageButton3);
        nextButton.setOnClickListener(view -> {
            if (canChangeVideo) {
                moveForward = true;
                player.stop();
                player.finishPlayback();
            }
        });

        previousButton = player.controlsFrame.findViewById(R.id.imageButton2);
        previousButton.setOnClickListener(view -> {
            if (canChangeVideo) {
                moveForward = false;
                player.stop();
                player.finishPlayback();
            }
        });

        fullscreenButton = player.controlsFrame.findViewById(R.id.imageButton4);
        fullscreenButton.setOnClickListener(this::toggleLock);

        // The two fixed-offset seek buttons in controlsFrame.
        player.controlsFrame.findViewById(R.id.image_Btn_10_minus).setOnClickListener(this::seekBack10);
        player.controlsFrame.findViewById(R.id.image_btn_10_plus).setOnClickListener(this::seekForward10);

        // In lock mode, a tap unlocks and restores the default option row, then fades
        // controlsFrame in and shows the controls. Otherwise it alternates between fixed portrait
        // and fixed landscape requests, tracked by landscapeLocked.
        screenRotationButton = player.toolbarFrame.findViewById(R.id.fgh);
        screenRotationButton.setOnClickListener(v -> {
            if (controlsLocked) {
                bottomToolbar.setVisibility(View.VISIBLE);
                topToolbar.setVisibility(View.INVISIBLE);
                controlsLocked = false;
                controlsVisible = true;
                backLayout.setVisibility(View.VISIBLE);
                volumeLayout.setVisibility(View.VISIBLE);
                speedLayout.setVisibility(View.VISIBLE);
                rotationLayout.setVisibility(View.VISIBLE);
                timerLayout.setVisibility(View.GONE);
                unlockLayout.setVisibility(View.GONE);
                floatingLayout.setVisibility(View.GONE);
                screenLayout.setVisibility(View.GONE);
                equalizerLayout.setVisibility(View.GONE);
                backImage.setScaleX(1f);
                // The fade starts from alpha 0 and also brings translationY back to 0.
                player.controlsFrame.animate().cancel();
                player.controlsFrame.setAlpha(0f);
                player.controlsFrame.setVisibility(View.VISIBLE);
                player.controlsFrame.animate().alpha(1f).translationY(0f).setListener(null).setInterpolator(new DecelerateInterpolator()).start();
                player.showControls();
            } else {
                if (landscapeLocked) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    landscapeLocked = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    landscapeLocked = true;
                }
            }
        });
        // Starts with sensor-driven orientation. The first rotation press replaces it with a fixed
        // portrait or landscape request, and nothing in this screen sets sensor mode again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // The toolbars are looked up after the listeners that use them are set. Those listeners
        // run only on taps, by which time the fields are filled.
        topToolbar = player.toolbarFrame.findViewById(R.id.toolbar1);
        bottomToolbar = player.toolbarFrame.findViewById(R.id.toolbar);

        // The toolbar's back arrow ends the screen through onBackPressed, which calls finish().
        player.getToolbar().setNavigationIcon(R.drawable.ic_max_hd_back1);
        player.getToolbar().setNavigationOnClickListener(view -> onBackPressed());

        topToolbar.setVisibility(View.INVISIBLE);

        ((ImageView) this.findViewById(R.id.ivmore)).setOnClickListener(this:: takeScreenshot);

        // Both unlock views share their body with the rotation button's locked branch. Unlike
        // toggleLock, they neither reset the rotation icon nor call player.onControlsUnlocked, so
        // a change to the unlock steps has to be made in each copy.
        unlockLayout = player.toolbarFrame.findViewById(R.id.ll_unlock);
        unlockIcon = player.toolbarFrame.findViewById(R.id.iv_unlock);
        unlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" ===>... Rotation Locked ");
                controlsVisible = true;
                backLayout.setVisibility(View.VISIBLE);
                volumeLayout.setVisibility(View.VISIBLE);
                speedLayout.setVisibility(View.VISIBLE);
                rotationLayout.setVisibility(View.VISIBLE);
                timerLayout.setVisibility(View.GONE);
                unlockLayout.setVisibility(View.GONE);
                floatingLayout.setVisibility(View.GONE);
                screenLayout.setVisibility(View.GONE);
                equalizerLayout.setVisibility(View.GONE);
                backImage.setScaleX(1f);
                bottomToolbar.setVisibility(View.VISIBLE);
                topToolbar.setVisibility(View.INVISIBLE);
                controlsLocked = false;
                player.controlsFrame.animate().cancel();
                player.controlsFrame.setAlpha(0f);
                player.controlsFrame.setVisibility(View.VISIBLE);
                player.controlsFrame.animate().alpha(1f).translationY(0f).setListener(null).
                        setInterpolator(new DecelerateInterpolator()).start();
                player.showControls();

            }
        });
        // Same steps as the unlockLayout listener above.
        unlockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" ===>... Rotation Locked ");
                controlsVisible = true;
                backLayout.setVisibility(View.VISIBLE);
                volumeLayout.setVisibility(View.VISIBLE);
                speedLayout.setVisibility(View.VISIBLE);
                rotationLayout.setVisibility(View.VISIBLE);
                timerLayout.setVisibility(View.GONE);
                unlockLayout.setVisibility(View.GONE);
                floatingLayout.setVisibility(View.GONE);
                screenLayout.setVisibility(View.GONE);
                equalizerLayout.setVisibility(View.GONE);
                backImage.setScaleX(1f);
                bottomToolbar.setVisibility(View.VISIBLE);
                topToolbar.setVisibility(View.INVISIBLE);
                controlsLocked = false;
                player.controlsFrame.animate().cancel();
                player.controlsFrame.setAlpha(0f);
                player.controlsFrame.setVisibility(View.VISIBLE);
                player.controlsFrame.animate().alpha(1f).translationY(0f).setListener(null).
                        setInterpolator(new DecelerateInterpolator()).start();
                player.showControls();

            }
        });

        (this.findViewById(R.id.img_equalizer)).setOnClickListener(this::openEqualizer);

        (this.findViewById(R.id.img_floating)).setOnClickListener(v -> {
            // On API 23 and later, without overlay permission, this opens the system overlay
            // permission screen with request code 2084 and returns. onActivityResult handles that
            // code when the user comes back.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 2084);
                    return;
                }
            }
            // The start position is the seek bar's progress, the same value the seek buttons treat
            // as milliseconds.
            int currentPosition = MaxVideoZoomableVideoPlayer.seekBar.getProgress();
            Intent intent = new Intent(this, MaxVideoDDFloatingViewService.class);
            intent.putExtra("START_FROM", currentPosition);
            intent.putExtra("ITEM_POSITION", currentIndex);
            intent.putExtra("FOLDER_ITEMS", playlist);
            startService(intent);
            // This screen closes right after the floating service is started.
            finish();
            Log.e("Tag", "startService");
        });
        (this.findViewById(R.id.img_speed)).setOnClickListener(this::showSpeedDialog);

        (this.findViewById(R.id.iv_more)).setOnClickListener(v -> showPopup(v));


        (this.findViewById(R.id.iv_change_language)).setOnClickListener(
                this::showAudioTrackDialog);

        (this.findViewById(R.id.iv_playlist)).setOnClickListener(
                v -> new RecentQueueDialog(new TrackSelectCallback(this)).show(getSupportFragmentManager(), ""));

        player.setHideControlsOnPlay(true);
        player.setAutoPlay(true);

        Window window = getWindow();
        // The player's full-screen handling works on this activity's window.
        player.fullscreenEnabled = true;
        player.fullscreenWindow = window;
        player.setCallback(new PlayerEventListener() {
            @Override
            public void onStarted(MaxVideoZoomableVideoPlayer paramBVP) {
                System.out.println("ZoomableVideoPlayer =====>>>>>>>>>>   onCompletion");
                // Cleared at the start of every start event. A branch that sets a source at once
                // sets it back to true, and a resume dialog keeps it false until a choice is made.
                // The end-of-list branches call onBackPressed and leave it false.
                canChangeVideo = false;
                if (null != resumeDialog && resumeDialog.isAdded()) {

                } else {
                    // autoPlayNext is true only for the first start after an onCreate that set no
                    // source. That start loads playlist[currentIndex] instead of stepping. Later
                    // starts step by moveForward.
                    if (autoPlayNext) {
                        // resumeDialog.isAdded() is checked first; while it returns true, this start
                        // event changes no index, path or title.
                        autoPlayNext = false;
                        currentPath = playlist.get(currentIndex).toString();
                        // the menu, the subtitle list and the download read the shown video under this name
                        moviePath = currentPath;
                        player.getToolbar().setTitle(playlist.get(currentIndex).toString().substring(playlist.get(currentIndex).toString().lastIndexOf("/") + 1));
                        Bundle bundle = new Bundle();
                        bundle.putString(pathKey, currentPath);
                        // Restarting loader 0 with the new path drops the previous load, so
                        // movieInfo follows the file now shown; onResumeFragments uses a separate
                        // loader id, 15.
                        LoaderManager.getInstance(MaxVideoZoomablePlayerScreenActivity2.this).restartLoader(0, bundle, MaxVideoZoomablePlayerScreenActivity2.this);
                        System.out.println("InitVideo    ~~~~=====>>>>> 5151 " + currentPath + " ======>>>>>>>> index ==  " + currentIndex);
                        resumePosition = Application.getResumeTime(MaxVideoZoomablePlayerScreenActivity2.this, new File(currentPath).getName());
                        if(resumePosition == 0)
                        {
                            player.setIsnotResume(true);
                            player.setSource(Uri.fromFile(new File(currentPath)));
                            canChangeVideo = true;
                        }
                        else {
                            // The resume dialog cannot be cancelled, so one of its two choices
                            // sets the source. onResume starts at the stored time, and onStartOver
                            // starts from the beginning. Both reopen the next and previous buttons
                            // and dismiss the dialog.
                            resumeDialog = new ResumeDialog(new ResumeDialog.ResumeListener() {
                                @Override
                                public void onResume(Dialog d, int position) {
                                    player.setIsnotResume(false);
                                    player.setResumeDuration(resumePosition);
                                    player.setSource(Uri.fromFile(new File(currentPath)));
                                    canChangeVideo = true;
                                    d.dismiss();
                                }

                                @Override
                                public void onStartOver(Dialog d) {
                                    player.setIsnotResume(true);
                                    player.setSource(Uri.fromFile(new File(currentPath)));
                                    canChangeVideo = true;
                                    d.dismiss();
                                }
                            },currentPath);

                            resumeDialog.setCancelable(false);
                            resumeDialog.show(getSupportFragmentManager(), "");
                            canChangeVideo = false;
                        }

                        // The recent-queue write runs one second later and reads currentPath at
                        // that time, so if another step happens within that second, the newer path
                        // is the one recorded.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (null != MaxVideoZoomableVideoPlayer.mediaPlayer) {
                                        try {
                                            addToRecentQueue(currentPath, MaxVideoZoomableVideoPlayer.mediaPlayer.getDuration());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);
                    } else {
                        // moveForward is written by the next and previous buttons just before they
                        // stop playback. A backward step sets it back to true, so a file that
                        // completes on its own is followed by the next one.
                        if (moveForward) {
                            // At the last entry there is nothing to step to, and the screen
                            // closes. With three entries, index 1 moves to 2, while index 2 calls
                            // onBackPressed.
                            if (currentIndex < playlist.size() - 1) {
                                currentIndex++;
                                currentPath = playlist.get(currentIndex).toString();
                                moviePath = currentPath;
                                System.out.println("imforward    ~~~~=====>>>>> 5151 " + currentPath + " ======>>>>>>>> index ==  " + currentIndex);
                                player.getToolbar().setTitle(playlist.get(currentIndex).toString().substring(playlist.get(currentIndex).toString().lastIndexOf("/") + 1));
                                Bundle bundle = new Bundle();
                                bundle.putString(pathKey, currentPath);
                                LoaderManager.getInstance(MaxVideoZoomablePlayerScreenActivity2.this).restartLoader(0, bundle, MaxVideoZoomablePlayerScreenActivity2.this);
                                // Same resume-or-start choice as in the first-start branch above.
                                resumePosition = Application.getResumeTime(MaxVideoZoomablePlayerScreenActivity2.this, new File(currentPath).getName());
                                if(resumePosition == 0)
                                {
                                    player.setIsnotResume(true);
                                    player.setSource(Uri.fromFile(new File(currentPath)));
                                    canChangeVideo = true;
                                }
                                else {
                                    resumeDialog = new ResumeDialog(new ResumeDialog.ResumeListener() {
                                        @Override
                                        public void onResume(Dialog d, int position) {
                                            player.setIsnotResume(false);
                                            player.setResumeDuration(resumePosition);
                                            player.setSource(Uri.fromFile(new File(currentPath)));
                                            canChangeVideo = true;
                                            d.dismiss();
                                        }

                                        @Override
                                        public void onStartOver(Dialog d) {
                                            player.setIsnotResume(true);
                                            player.setSource(Uri.fromFile(new File(currentPath)));
                                            canChangeVideo = true;
                                            d.dismiss();
                                        }
                                    },currentPath);
                                    resumeDialog.setCancelable(false);
                                    resumeDialog.show(getSupportFragmentManager(), "");
                                    canChangeVideo = false;
                                }

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (null != MaxVideoZoomableVideoPlayer.mediaPlayer) {
                                                try {
                                                    addToRecentQueue(currentPath, MaxVideoZoomableVideoPlayer.mediaPlayer.getDuration());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                            } else
                                onBackPressed();
                        } else {
                            moveForward = true;
                            // At index 0 a backward step closes the screen instead of wrapping
                            // around.
                            if (currentIndex > 0) {
                                currentIndex--;
                                currentPath = playlist.get(currentIndex).toString();
                                moviePath = currentPath;
                                System.out.println("imbackward    ~~~~=====>>>>> 5151 " + currentPath + " ======>>>>>>>> index ==  " + currentIndex);
                                player.getToolbar().setTitle(playlist.get(currentIndex).toString().substring(playlist.get(currentIndex).toString().lastIndexOf("/") + 1));
                                resumePosition = Application.getResumeTime(MaxVideoZoomablePlayerScreenActivity2.this, new File(currentPath).getName());
                                Bundle bundle = new Bundle();
                                bundle.putString(pathKey, currentPath);
                                LoaderManager.getInstance(MaxVideoZoomablePlayerScreenActivity2.this).restartLoader(0, bundle, MaxVideoZoomablePlayerScreenActivity2.this);
                                if(resumePosition == 0)
                                {
                                    player.setIsnotResume(true);
                                    player.setSource(Uri.fromFile(new File(currentPath)));
                                    canChangeVideo = true;
                                }
                                else {
                                    resumeDialog = new ResumeDialog(new ResumeDialog.ResumeListener() {
                                        @Override
                                        public void onResume(Dialog d, int position) {
                                            player.setIsnotResume(false);
                                            player.setResumeDuration(resumePosition);
                                            player.setSource(Uri.fromFile(new File(currentPath)));
                                            canChangeVideo = true;
                                            d.dismiss();
                                        }

                                        @Override
                                        public void onStartOver(Dialog d) {
                                            player.setIsnotResume(true);
                                            player.setSource(Uri.fromFile(new File(currentPath)));
                                            canChangeVideo = true;
                                            d.dismiss();
                                        }
                                    },currentPath);
                                    resumeDialog.setCancelable(false);
                                    resumeDialog.show(getSupportFragmentManager(), "");
                                    canChangeVideo = false;
                                }

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (null != MaxVideoZoomableVideoPlayer.mediaPlayer) {
                                                try {
                                                    addToRecentQueue(currentPath, MaxVideoZoomableVideoPlayer.mediaPlayer.getDuration());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                            } else
                                onBackPressed();
                        }
                    }
                }
            }

            // The remaining callbacks do nothing beyond logging; all playlist navigation happens
            // in onStarted.
            @Override
            public void onPaused(MaxVideoZoomableVideoPlayer paramBVP) {
            }

            @Override
            public void onStopped(MaxVideoZoomableVideoPlayer paramBVP) {
            }



            @Override
            public void onBuffering(int paramInt) {
            }
            @Override
            public void onPrepared(MaxVideoZoomableVideoPlayer player) {
                Log.i("yes", "Started");
            }

            @Override
            public void onError(MaxVideoZoomableVideoPlayer player, Exception e) {

            }

            @Override
            public void onPlayStateChanged(MaxVideoZoomableVideoPlayer paramBVP, boolean paramBoolean) {
            }
            @Override
            public void onResumed(MaxVideoZoomableVideoPlayer paramBVP) {
                System.out.println("ZoomableVideoPlayer =====>>>>>>>>>>   onPrepared");
            }
        });

        // If the static mediaPlayer is still null here, getTrackInfo throws inside loadAudioTracks
        // and is caught, leaving both track lists empty.
        loadAudioTracks(MaxVideoZoomableVideoPlayer.mediaPlayer);
        // Each file has its own SharedPreferences file named after the file name. "SubTitle" holds
        // the chosen subtitle's file name, and an empty value means none was chosen.
        SharedPreferences sharedpreferences = getSharedPreferences(new File(moviePath).getName(), Context.MODE_PRIVATE);
        String subName = sharedpreferences.getString("SubTitle", "");
        if (!subName.equalsIgnoreCase("")) {
            ArrayList<String> subtitles = new ArrayList();
            String movieName = DurationFormatter.getBaseName(new File(moviePath).getName());
            for (File file : getFilesDir().listFiles()) {
                // This lookup matches the same names as showSubtitlePicker, so the index fits
                // its list.
                if (file.getName().endsWith(movieName + ".srt") || file.getName().endsWith("[" + movieName + "].srt")) {
                    subtitles.add(file.getAbsolutePath());
                    // Names are compared ignoring case; if no file matches, subtitleIndex stays
                    // -1.
                    if (subName.equalsIgnoreCase(file.getName()))
                        subtitleIndex = subtitles.size() - 1;
                }
            }
        }

    }

    /**
     * Handler on the thread that constructs the activity, which is the main thread, used for the
     * system UI runnables below.
     */
    public final Handler handler = new Handler();
    /**
     * Applies the full immersive set, including low profile, to the player view; hideSystemBars
     * posts it 300 ms after its own first step.
     */
    public final Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    public final Runnable hideBarsRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemBars();
        }
    };

    /**
     * Shows the framework ActionBar when there is one; hideSystemBars removes any pending run of
     * it.
     */
    public final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = MaxVideoZoomablePlayerScreenActivity2.this.getActionBar();
            if (actionBar != null)
                actionBar.show();
        }
    };

    /**
     * About 100 ms after creation the bars are hidden; removing first keeps a single pending
     * request.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        handler.removeCallbacks(hideBarsRunnable);
        handler.postDelayed(hideBarsRunnable, 100);
    }

    /**
     * On each resume, clears movieInfo and asks for loader 15 with moviePath. initLoader reuses an
     * existing loader with that id and ignores the new bundle. If that loader already has data,
     * the LoaderManager delivers it again, which refills movieInfo through onLoadFinished.
     */
    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        if (null != moviePath && !moviePath.equalsIgnoreCase("")) {
            System.out.println("onResume >>>>>>>>>>>= " + moviePath);
            this.movieInfo = null;
            Bundle bundle = new Bundle();
            bundle.putString(pathKey, moviePath);
            LoaderManager.getInstance(this).initLoader(15, bundle, this);
        }
    }

    /**
     * Hides in two steps: first the framework ActionBar and the layout flags on the player view,
     * then, 300 ms later, the full immersive set through hideSystemUiRunnable. A pending
     * showActionBarRunnable is dropped so it cannot bring the bar back afterwards.
     */
    public void hideSystemBars() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        this.player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(hideSystemUiRunnable, 300);
    }

    /**
     * Opens a speed dialog whose seek bar runs from 0 to 3 and starts at speedIndex. A
     * PlaybackSpeedListener is given this screen and the label; the close button dismisses the
     * dialog.
     */
    public void showSpeedDialog(View v) {
        Dialog speedDialog = new Dialog(this);
        speedDialog.setContentView(R.layout.max_hd_activity_max_palyer_speed_dialog);
        speedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        speedDialog.show();
        TextView speedText = speedDialog.findViewById(R.id.speedText);
        speedDialog.findViewById(R.id.speed_dailog_close).setOnClickListener(view -> speedDialog.dismiss());
        SeekBar speedSeekbar = speedDialog.findViewById(R.id.speedSeekbar);
        speedSeekbar.setMax(3);
        speedSeekbar.setProgress(speedIndex);
        // The label uses float arithmetic, so index 1 shows "1.0" and index 3 shows "2.0".
        speedText.setText("" + (speedIndex + 1) * 0.5f);
        speedSeekbar.setOnSeekBarChangeListener(new PlaybackSpeedListener(this, speedText));
    }


    /**
     * Rebuilds both track lists from the given player's getTrackInfo, keeping audio tracks only.
     * Any exception is printed, and the lists keep whatever was added before it.
     */
    public final void loadAudioTracks(MediaPlayer player) {
        audioTrackNames = new ArrayList<>();
        audioTrackIndexes = new ArrayList<>();
        try {
            MediaPlayer.TrackInfo[] trackInfo = player.getTrackInfo();
            for (int i = 0; i < trackInfo.length; i++) {
                try {
                    if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        try {
                            String trackLanguage = trackInfo[i].getLanguage();
                            // A code of "und" or an empty code becomes "English"; any other code
                            // is shown in its own language, so "fr" gives "français". A null
                            // language throws here, and the catch skips that track.
                            if (!trackLanguage.equals("und") && !trackLanguage.isEmpty()) {
                                System.out.println("Audio track #    ====&& >>>>> " + i + " : " + trackLanguage);
                                Locale locale = new Locale(trackLanguage);
                                trackLanguage = locale.getDisplayLanguage(locale);
                            } else {
                                trackLanguage = "English";
                            }
                            audioTrackNames.add(trackLanguage);
                            // The name and index are added together, which keeps both lists the
                            // same length. With tracks [video, audio "en", audio "und"], the names
                            // are English and English and the indexes are 1 and 2.
                            audioTrackIndexes.add(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int trac;
        if (!audioTrackIndexes.isEmpty())
            trac = audioTrackIndexes.get(0);
        // Stores the given player into the static field; callers in this file pass that same
        // field, so their calls leave it unchanged.
        MaxVideoZoomableVideoPlayer.mediaPlayer = player;
    }

    /**
     * A null load result is ignored, so movieInfo keeps whatever it held, which is null when a
     * reload has just cleared it.
     */
    public void setMovieInfo(MaxVideoMovieInfoDb db) {
        if (db != null) {
            this.movieInfo = db;
        }
    }

    /**
     * For request 606 with result -1, this rebuilds the subtitle list for moviePath and picks the
     * entry whose name equals the returned "NewSubtitleFileName", ignoring case. It saves that
     * path through Application.setSubTitle and loads it as SubRip captions. Code 2084 is the
     * overlay permission return; other codes go to the superclass.
     */
    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent data) {
        if (paramInt1 == 606 && paramInt2 == -1) {
            if (null != moviePath && !moviePath.equalsIgnoreCase("")) {
                String newSubTitleName = data.getStringExtra("NewSubtitleFileName");
                ArrayList<String> subtitles1 = new ArrayList();
                String movieName = DurationFormatter.getBaseName(new File(moviePath).getName());
                for (File file : getFilesDir().listFiles()) {
                    if (file.getName().endsWith(movieName + ".srt") || file.getName().endsWith("[" + movieName + "].srt")) {
                        subtitles1.add(file.getAbsolutePath());
                        try {
                            // A null returned name throws here for each matching file; the
                            // exception is printed and that file leaves subtitleIndex unchanged.
                            if (newSubTitleName.equalsIgnoreCase(file.getName()))
                                subtitleIndex = subtitles1.size() - 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // When nothing matched, subtitleIndex keeps its previous value. If that value is
                // -1, the choice is not saved, and get(-1) in the captions call below throws and
                // is printed, so the captions stay as they were.
                if (subtitleIndex != -1) {
                    try {
                        Application.setSubTitle(MaxVideoZoomablePlayerScreenActivity2.this, new File(moviePath).getName(), new File(subtitles1.get(subtitleIndex)).getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    player.setCaptions(new File(subtitles1.get(subtitleIndex)),
                            MaxVideoZoomableCaptionsView.SubtitleType.SUBRIP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On return from the overlay permission screen, a toast reports when the permission is
            // still missing; the floating window is not started from here.
            if (paramInt1 == 2084) {
                // Returning from the overlay permission screen
                if ((Build.VERSION.SDK_INT < 23) || (!Settings.canDrawOverlays(this))) {
                    Toast.makeText(this, "Draw over other app permission not available. Closing the" +
                            " application", Toast.LENGTH_SHORT).show();

                } else {
                    // Permission granted, do nothing
                }
            } else {
                super.onActivityResult(paramInt1, paramInt2, data);
            }
        }
    }

    /**
     * Finishes at once; the toolbar back arrow and both playlist ends also come through here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Each new loader replaces Application.databaseHelper with a fresh helper and clears
     * movieInfo; the path comes from the bundle under pathKey.
     */
    @Override
    public Loader<MaxVideoMovieInfoDb> onCreateLoader(int id, Bundle bundle) {

            Application.databaseHelper = new MaxVideoDatabaseMoviesSqlHelper(this);
            this.movieInfo = null;
            return new MaxVideoMovieInfoLoader(bundle.getString(pathKey), getApplicationContext());

    }

    /**
     * The raw-typed result is cast to MaxVideoMovieInfoDb before it is stored.
     */
    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        setMovieInfo((MaxVideoMovieInfoDb) obj);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Pauses the player unless skipPause is set, in which case the flag is used up instead.
     */
    @Override
    public void onPause() {
        if (!this.skipPause) {
            player.pause();
        } else {
            this.skipPause = false;
        }
        super.onPause();
    }

    /**
     * Runs after onCreate as well as on each return to the screen, resuming the player and hiding
     * the bars again.
     */
    @Override
    public void onResume() {
        super.onResume();
        player.resume();
        hideSystemBars();
    }

    @Override
    public void onDestroy() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Saves the player's current position under "starttime".
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        out.putInt("starttime", player.getCurrentPosition());
        super.onSaveInstanceState(out);
    }

    /**
     * Opens the more-options menu with a handler that carries this screen.
     */
    public void showPopup(View paramView) {

        new MoreOptionsDialog(new MoreOptionsHandler(this)).show(getSupportFragmentManager(), "");
    }

    /**
     * The more-options menu's listener: it hands the menu the player screen it acts on.
     */
    public static class MoreOptionsHandler implements MoreOptionsDialog.MoreOptionsListener {
        /**
         * The screen the menu acts on, fixed at construction.
         */
        public final MaxVideoZoomablePlayerScreenActivity2 activity;

        /** Holds the player screen the menu acts on. */
        public MoreOptionsHandler(MaxVideoZoomablePlayerScreenActivity2 activity) {
            this.activity = activity;
        }
    }

    /**
     * The SurfaceHolder callbacks have empty bodies.
     */
    @Override
    public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int i) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
    }


}
