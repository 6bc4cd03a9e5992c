/*
 * Robolectric tests that drive the video player activity the way a user would, with the three
 * Device shadows named in the Config annotation in place. Each test writes short video files with
 * video() and starts the activity through open(), which builds the same intent the folder list
 * sends. It then clicks views, dispatches synthetic touches and lets simulated time pass with
 * idle(). Finally it checks the static mediaPlayer and seekBar of MaxVideoZoomableVideoPlayer, the
 * activity's fields, the shown dialogs, saved preferences and the intents the activity started.
 * setUp runs before each test, and the controller field always holds the activity opened last.
 */
package max.videoplayer.videoplayer.videoplayer.view;

import static app.audio2.VideoFoldersTest.idle;
import static app.audio2.VideoFoldersTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.Equalizer.MaxVideoEqualizerActivity;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.start.Device;
import max.videoplayer.videoplayer.videoplayer.MaxVideoDDFloatingViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import player.PlayerManager;

/**
 * The video player screen, one test per job, then the rules they rest
 * on (the completion contract, the recent queue's one row per file).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.ScannerShadow.class, Device.PlayerShadow.class, Device.FrameShadow.class})
public class VideoPlayerTest {
    // Replaced on every call to open(), so a later pause/stop/destroy tears down the activity
    // opened most recently, not an earlier one from the same test.
    private ActivityController<MaxVideoZoomablePlayerScreenActivity2> controller;

    @Before
    public void setUp() {
        Device.install(RuntimeEnvironment.getApplication());
        // FileProvider keeps the roots of the first test's folders in a static cache; each test has new ones.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Opens the player on a file of a playlist, as the folder list does. */
    private MaxVideoZoomablePlayerScreenActivity2 open(File file, File... playlist) {
        // The playlist goes in as absolute path strings under the "list" extra, and the file to
        // play goes under "path"; the file is normally also one of the playlist entries.
        ArrayList<String> list = new ArrayList<>();
        for (File each : playlist) {
            list.add(each.getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaxVideoZoomablePlayerScreenActivity2.class)
                .putExtra("path", file.getAbsolutePath()).putExtra("list", list);
        // setup() takes the activity through create, start, resume and visible, so playback has
        // already begun when the idle time runs.
        controller = Robolectric.buildActivity(MaxVideoZoomablePlayerScreenActivity2.class, intent).setup();
        idle(100);
        return controller.get();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(150);
    }

    private static void click(MaxVideoZoomablePlayerScreenActivity2 activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    // Reads the toolbar title that the player shows; the tests expect it to be the bare file name,
    // for example "a.mp4".
    private static String title(MaxVideoZoomablePlayerScreenActivity2 activity) {
        return activity.player.getToolbar().getTitle().toString();
    }

    /** A finger pressed at one point and lifted at another, with a move in between. */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        // All four events share one down time and are spaced 50 ms apart. When the start and end
        // points are equal, no distance is covered and the gesture acts as a tap, which the
        // control toggling tests rely on.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, toX, toY, 0));
        idle(100);
    }

    private static Dialog shownDialog(MaxVideoZoomablePlayerScreenActivity2 activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walks back from the most recently added fragment, so the topmost DialogFragment wins. If
        // no fragment is a DialogFragment, the index runs below zero and get() throws, which fails
        // the calling test.
        for (int i = fragments.size() - 1; ; i--) {
            if (fragments.get(i) instanceof DialogFragment) {
                return ((DialogFragment) fragments.get(i)).getDialog();
            }
        }
    }

    private static View rowWithText(RecyclerView list, String text) {
        // A RecyclerView creates child rows only after measure and layout, so it is given a fixed
        // 480 by 1500 pixel box first. Only rows that fit in that height become children and can
        // be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1500);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_foldername)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        // Because a missing row throws here, a call whose result is ignored still works as an
        // assertion that the row exists.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void playsPausesAndTapTogglesControls() throws Exception {
        File a = video("Movies/a.mp4", 60);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a);
        assertEquals("a.mp4", title(activity));
        assertTrue(MaxVideoZoomableVideoPlayer.mediaPlayer.isPlaying());

        // One play_pause control toggles playback in both directions, so two clicks return the
        // player to playing.
        click(activity.player, R.id.player_play_pause);
        assertFalse(MaxVideoZoomableVideoPlayer.mediaPlayer.isPlaying());
        click(activity.player, R.id.player_play_pause);
        assertTrue(MaxVideoZoomableVideoPlayer.mediaPlayer.isPlaying());

        // Waiting 2100 ms with no touch lets the controls hide by themselves, so the first tap
        // after that brings them back rather than hiding them.
        idle(2100);
        assertFalse(activity.player.isControlsVisible());
        swipe(activity.player, 200, 200, 200, 200);
        assertTrue(activity.player.isControlsVisible());
        assertEquals(View.VISIBLE, activity.player.controlsFrame.getVisibility());
        swipe(activity.player, 200, 200, 200, 200);
        assertFalse(activity.player.isControlsVisible());
    }

    @Test
    public void nextAndPreviousStepThroughPlaylistAndFinishPastTheEnds() throws Exception {
        File a = video("Movies/a.mp4", 60);
        File b = video("Movies/b.mp4", 60);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a, b);
        // imageButton3 steps forward in the playlist. Both currentPath and moviePath must follow
        // the step, and a second forward step from the last entry b ends the screen instead of
        // wrapping around.
        click(activity.player.controlsFrame, R.id.imageButton3);
        assertEquals(b.getAbsolutePath(), activity.currentPath);
        assertEquals(b.getAbsolutePath(), activity.moviePath);
        assertEquals("b.mp4", title(activity));
        assertTrue(MaxVideoZoomableVideoPlayer.mediaPlayer.isPlaying());
        click(activity.player.controlsFrame, R.id.imageButton3);
        assertTrue(activity.isFinishing());

        File first = video("Clips/first.mp4", 60);
        // A new open replaces the controller; here the file is first in its playlist, so the
        // previous button (imageButton2) has nowhere to go and finishes the activity.
        activity = open(first, first, a);
        click(activity.player.controlsFrame, R.id.imageButton2);
        assertTrue(activity.isFinishing());
    }

    /** A file that ends by itself is followed by the next one, also right after a previous step. */
    @Test
    public void completionPlaysNextFileEvenAfterPreviousButton() throws Exception {
        File a = video("Movies/a.mp4", 3);
        File b = video("Movies/b.mp4", 3);
        File c = video("Movies/c.mp4", 3);
        // The player starts on b, the middle of three 3-second files, so a single previous step
        // lands on a.
        MaxVideoZoomablePlayerScreenActivity2 activity = open(b, a, b, c);
        click(activity.player.controlsFrame, R.id.imageButton2);
        assertEquals(a.getAbsolutePath(), activity.currentPath);
        // 3100 ms passes a's 3-second end, so completion advances to the next entry b rather than
        // going back to the file played before the previous step.
        idle(3100);
        assertEquals(b.getAbsolutePath(), activity.currentPath);
        // A dialog is showing once b comes up again; tapping start over plays b from zero, so it
        // ends inside the next 3100 ms and c follows.
        shownDialog(activity).findViewById(R.id.tv_start_over).performClick();
        idle(3100);
        assertEquals(c.getAbsolutePath(), activity.currentPath);
        // c is the last entry, so its completion finishes the screen just as a next step past the
        // end does.
        idle(3100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seekButtonsAndSwipesSeekSetVolumeAndBrightness() throws Exception {
        File a = video("Movies/a.mp4", 120);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a);
        // 20 seconds of playback first, so the backward seek at the next step has room to move
        // without being clamped at zero.
        idle(20000);
        // The baseline is the seek bar's progress, not the player's position, so this also checks
        // that the forward seek uses the shown position as its starting point.
        int before = MaxVideoZoomableVideoPlayer.seekBar.getProgress();
        click(activity.player.controlsFrame, R.id.image_btn_10_plus);
        assertTrue(MaxVideoZoomableVideoPlayer.mediaPlayer.getCurrentPosition() >= before + 11337);
        int after = MaxVideoZoomableVideoPlayer.mediaPlayer.getCurrentPosition();
        click(activity.player.controlsFrame, R.id.image_Btn_10_minus);
        assertTrue(MaxVideoZoomableVideoPlayer.mediaPlayer.getCurrentPosition() < after);

        int width = activity.player.getWidth();
        int height = activity.player.getHeight();
        int position = MaxVideoZoomableVideoPlayer.mediaPlayer.getCurrentPosition();
        // A horizontal drag from 20% to 80% of the width, at half height, must move playback
        // forward by more than 30 seconds on this 120-second file.
        swipe(activity.player, width * 0.2f, height / 2f, width * 0.8f, height / 2f);
        assertTrue(MaxVideoZoomableVideoPlayer.mediaPlayer.getCurrentPosition() > position + 30000);

        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        // Volume starts at zero so any rise can be seen; the upward drag on the right side (x at
        // 80% of the width) must raise the music stream.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        swipe(activity.player, width * 0.8f, height * 0.9f, width * 0.8f, height * 0.1f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        // The same upward drag on the left side (x at 20%) changes the window's screen brightness
        // instead of the volume, and must end above half.
        swipe(activity.player, width * 0.2f, height * 0.9f, width * 0.2f, height * 0.1f);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);
    }

    @Test
    public void leavingStoresPositionAndReopeningOffersResume() throws Exception {
        File a = video("Movies/a.mp4", 60);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a);
        idle(5000);
        // Tearing the screen down stores the playback position under the file name. The 4800 to
        // 5200 ms window around the 5 seconds played allows for timing slack.
        controller.pause().stop().destroy();
        long saved = Application.getResumeTime(activity, "a.mp4");
        assertTrue(saved >= 4800 && saved <= 5200);

        activity = open(a, a);
        // On reopening, a file with a stored position shows a dialog titled with its name.
        // Choosing resume must continue from at least the saved position.
        Dialog resume = shownDialog(activity);
        assertEquals("a.mp4", ((TextView) resume.findViewById(R.id.tv_title)).getText().toString());
        resume.findViewById(R.id.tv_resume).performClick();
        idle(100);
        assertTrue(MaxVideoZoomableVideoPlayer.mediaPlayer.isPlaying());
        assertTrue(MaxVideoZoomableVideoPlayer.mediaPlayer.getCurrentPosition() >= saved);
    }

    @Test
    public void lockHidesControlsUntilUnlockAndRotateButtonTurnsScreen() throws Exception {
        File a = video("Movies/a.mp4", 60);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a);
        // imageButton4 locks the screen. The controls frame goes away but toolbar1, which holds
        // the unlock button, stays visible, and a tap no longer brings the controls back.
        click(activity.player.controlsFrame, R.id.imageButton4);
        assertTrue(activity.player.controlsLocked);
        assertEquals(View.GONE, activity.player.controlsFrame.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar1).getVisibility());
        swipe(activity.player, 200, 200, 200, 200);
        assertFalse(activity.player.isControlsVisible());

        // Unlocking both clears controlsLocked and shows the controls and the main toolbar again
        // without a further tap.
        click(activity.player.toolbarFrame, R.id.iv_unlock);
        assertFalse(activity.player.controlsLocked);
        assertTrue(activity.player.isControlsVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());

        // fgh toggles the requested orientation; starting from the default, the first click asks
        // for landscape and the second for portrait.
        click(activity.player.toolbarFrame, R.id.fgh);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        click(activity.player.toolbarFrame, R.id.fgh);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void screenshotSavesFrameAsJpegInImagesFolder() throws Exception {
        File a = video("Movies/a.mp4", 60);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a);
        click(activity, R.id.ivmore);
        // listFiles() gives null if the Images folder was never made, so a failed capture fails
        // here too. Exactly one JPEG with content must exist.
        File[] images = new File(Application.appDirectory, "Images").listFiles();
        assertEquals(1, images.length);
        assertTrue(images[0].getName().endsWith(".jpg"));
        assertTrue(images[0].length() > 0);
        assertEquals("Saved...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sleepTimerFinishesScreenWhenTimeIsUp() throws Exception {
        File a = video("Movies/a.mp4", 600);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a);
        click(activity, R.id.img_timer);
        Dialog timer = ShadowDialog.getLatestDialog();
        // Keypad digits are entered in order, so 1 then 0 reads as "10" seconds in the seconds
        // field.
        timer.findViewById(R.id.numPad1).performClick();
        timer.findViewById(R.id.numPad0).performClick();
        assertEquals("10", ((TextView) timer.findViewById(R.id.seconds)).getText().toString());
        timer.findViewById(R.id.btn_ok).performClick();
        // 9000 ms is short of the 10-second timer and 10500 ms in total is past it, which brackets
        // the moment the screen must finish.
        idle(9000);
        assertFalse(activity.isFinishing());
        idle(1500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speedDialogSetsSpeedAndReopensAtIt() throws Exception {
        File a = video("Movies/a.mp4", 60);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a);
        click(activity, R.id.img_speed);
        Dialog speed = ShadowDialog.getLatestDialog();
        // The dialog opens at normal speed; moving the seek bar to step 3 must show "2.0" at once,
        // before the dialog is closed.
        assertEquals("1.0", ((TextView) speed.findViewById(R.id.speedText)).getText().toString());
        ((SeekBar) speed.findViewById(R.id.speedSeekbar)).setProgress(3);
        assertEquals("2.0", ((TextView) speed.findViewById(R.id.speedText)).getText().toString());
        speed.findViewById(R.id.speed_dailog_close).performClick();

        // Reopening the dialog must place the seek bar back at step 3, so the chosen speed
        // outlives the closed dialog.
        click(activity, R.id.img_speed);
        assertEquals(3, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.speedSeekbar)).getProgress());
    }

    @Test
    public void audioTrackDialogListsTracksAndPickSelectsAndSavesIt() throws Exception {
        File a = video("Movies/a.mp4", 60);
        // the file's boxes get a video track and two audio tracks, of undefined language and French
        ByteBuffer moov = ByteBuffer.allocate(116 + 3 * 81);
        // Rewriting the first size field with the full buffer length makes the leading box cover
        // the appended trak boxes.
        moov.put(Files.readAllBytes(a.toPath())).putInt(0, moov.capacity());
        for (String track : new String[]{"videund", "sounund", "sounfra"}) {
            // Packs the three-letter ISO 639-2 code of the mdhd box as three 5-bit letters, each
            // less 0x60. For "fra": f=6, r=18, a=1, giving 6<<10 | 18<<5 | 1 = 6721. For "und" the
            // result is 21<<10 | 14<<5 | 4 = 21956.
            int language = (track.charAt(4) - 0x60) << 10 | (track.charAt(5) - 0x60) << 5 | (track.charAt(6) - 0x60);
            // The first four characters of each entry become the hdlr handler type (vide or soun),
            // and the last three become the language.
            moov.putInt(81).put("trak".getBytes()).putInt(73).put("mdia".getBytes()).putInt(32).put("mdhd".getBytes())
                    .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(60000).putShort((short) language).putShort((short) 0)
                    .putInt(33).put("hdlr".getBytes()).putInt(0).putInt(0).put(track.substring(0, 4).getBytes()).put(new byte[13]);
        }
        Files.write(a.toPath(), moov.array());
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a);
        click(activity, R.id.iv_change_language);
        RecyclerView list = shownDialog(activity).findViewById(R.id.rv_recentque);
        // The undefined-language audio track must appear labelled "English", while the French one
        // keeps its raw code "fra".
        rowWithText(list, "English");
        rowWithText(list, "fra").performClick();
        idle(200);
        // The player counts tracks across all types, so the French audio is track 2 after the
        // video track (0) and the first audio track (1). The saved language and the player's own
        // audio index count only audio tracks, which makes French 1 there.
        assertEquals(2, MaxVideoZoomableVideoPlayer.mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO));
        assertEquals(1, Application.getLanguage(activity, "a.mp4"));
        assertEquals(1, activity.player.getAudioTrac());
    }

    @Test
    public void recentQueueListsPlayedVideosNewestFirstAndTapPlaysOne() throws Exception {
        File a = video("Movies/a.mp4", 60);
        File b = video("Movies/b.mp4", 60);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a, b);
        // Each file plays for 1100 ms before the next step, so a, then b, then a again are played
        // long enough to be recorded.
        idle(1100);
        click(activity.player.controlsFrame, R.id.imageButton3);
        idle(1100);
        click(activity.player.controlsFrame, R.id.imageButton2);
        // Going back to a brings up the dialog; tapping start over plays a from its beginning.
        shownDialog(activity).findViewById(R.id.tv_start_over).performClick();
        idle(1100);

        click(activity, R.id.iv_playlist);
        RecyclerView list = shownDialog(activity).findViewById(R.id.rv_recentque);
        rowWithText(list, "a.mp4");
        // a was played twice and b once, yet the queue has two rows, one per file. a, played last,
        // comes first, and "01:00" is its 60-second length shown as minutes and seconds.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("a.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.tv_foldername)).getText().toString());
        assertEquals("01:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_videocount)).getText().toString());
        // Tapping a row switches the running player to that file and retitles it, without opening
        // a new screen.
        rowWithText(list, "b.mp4").performClick();
        idle(1100);
        assertEquals(b.getAbsolutePath(), activity.currentPath);
        assertEquals("b.mp4", title(activity));

        click(activity, R.id.iv_playlist);
        list = shownDialog(activity).findViewById(R.id.rv_recentque);
        rowWithText(list, "a.mp4").findViewById(R.id.iv_more).performClick();
        idle(100);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Depending on the popup implementation, the content view is either the menu list itself
        // or a container whose first child is that list.
        ListView menu = (ListView) (popup instanceof ListView ? popup : ((android.view.ViewGroup) popup).getChildAt(0));
        // The first menu entry removes the row; both the adapter and the RecentQueue table must
        // drop to one row, so removal reaches the database too.
        menu.performItemClick(null, 0, 0);
        idle(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, new database.RecentQueueDatabase(activity).getReadableDatabase().rawQuery("select * from RecentQueue", null).getCount());
    }

    @Test
    public void subtitlePickShowsCaptionsAndPickingItAgainClearsThem() throws Exception {
        File a = video("Movies/a.mp4", 60);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a);
        // The subtitle file is written to the app's files folder after the player has opened; the
        // list built when tv_show is tapped must still find it there.
        File subtitle = new File(activity.getFilesDir(), "English[a].srt");
        // A single cue from 0 to 30 seconds, so the caption is showing when checked 500 ms after
        // picking.
        Files.write(subtitle.toPath(), "1\n00:00:00,000 --> 00:00:30,000\nHello there\n\n".getBytes("UTF-8"));
        click(activity, R.id.iv_more);
        click(shownDialog(activity).getWindow().getDecorView(), R.id.tv_show);
        RecyclerView list = shownDialog(activity).findViewById(R.id.rv_recentque);
        rowWithText(list, "English[a].srt").performClick();
        idle(500);
        assertEquals("Hello there", activity.player.captionsView.getText().toString());
        // The pick is stored in shared preferences named after the video file, under the
        // "SubTitle" key, as the subtitle's absolute path.
        assertEquals(subtitle.getAbsolutePath(), activity.getSharedPreferences("a.mp4", 0).getString("SubTitle", ""));

        click(activity, R.id.iv_more);
        click(shownDialog(activity).getWindow().getDecorView(), R.id.tv_show);
        list = shownDialog(activity).findViewById(R.id.rv_recentque);
        // Picking the subtitle that is already active turns captions off: the source becomes null
        // and the text empty.
        rowWithText(list, "English[a].srt").performClick();
        idle(500);
        assertNull(activity.player.captionsView.captionSource);
        assertEquals("", activity.player.captionsView.getText().toString());
    }

    @Test
    public void floatingButtonHandsPlaylistToOverlayServiceOrAsksPermission() throws Exception {
        File a = video("Movies/a.mp4", 60);
        File b = video("Movies/b.mp4", 60);
        ShadowSettings.setCanDrawOverlays(false);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a, b);
        // Without overlay permission, the floating button opens the overlay permission settings
        // and leaves the player running.
        click(activity, R.id.img_floating);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // After 3000 ms more of playback, START_FROM must be at least 2800 ms; the service is told
        // to start at entry 0 and the activity finishes.
        idle(3000);
        click(activity, R.id.img_floating);
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(MaxVideoDDFloatingViewService.class.getName(), start.getComponent().getClassName());
        assertEquals(0, start.getIntExtra("ITEM_POSITION", -1));
        assertTrue(start.getIntExtra("START_FROM", 0) >= 2800);
        assertTrue(activity.isFinishing());

        // The service is started with the same intent the activity sent, so it receives the
        // playlist, the entry and the start position.
        ServiceController<MaxVideoDDFloatingViewService> service = Robolectric.buildService(MaxVideoDDFloatingViewService.class, start).create().startCommand(0, 1);
        idle(100);
        // the window keeps the layout's 240dp x 135dp, so the screen behind it shows
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        assertEquals(Math.round(240 * dp), service.get().floatingView.getWidth());
        assertEquals(Math.round(135 * dp), service.get().floatingView.getHeight());
        assertTrue(service.get().mediaPlayer.isPlaying());
        assertTrue(service.get().mediaPlayer.getCurrentPosition() >= 2800);
        // A full minute passes the 60-second file's end, so the service moves on to playlist entry
        // 1, b.
        idle(60000);
        assertEquals(1, service.get().position);
        // Expanding the floating window starts the full player on the file the service is playing,
        // passed in "path".
        service.get().floatingView.findViewById(R.id.floating_expand).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(b.getAbsolutePath(), back.getStringExtra("path"));
    }

    @Test
    public void equalizerButtonBuildsEffectsOnPlayerSessionAndOpensEqualizer() throws Exception {
        File a = video("Movies/a.mp4", 60);
        MaxVideoZoomablePlayerScreenActivity2 activity = open(a, a);
        // The button first builds the effects on the PlayerManager instance, then opens the
        // equalizer screen with the player's audio session id, so the screen works on the same
        // session.
        click(activity, R.id.img_equalizer);
        assertNotNull(PlayerManager.getInstance().equalizer);
        Intent equalizer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaxVideoEqualizerActivity.class.getName(), equalizer.getComponent().getClassName());
        assertEquals(MaxVideoZoomableVideoPlayer.mediaPlayer.getAudioSessionId(), equalizer.getIntExtra("audio_session_id", -1));
    }
}
