/*
 * Drives the MP3 cutter tab and the cutter screen end to end under Robolectric, one user job per
 * test. Each test writes MP3 files on external storage with the shared ID3 and frame builders,
 * indexes them, then builds either the main screen on tab 3 or the cutter activity straight from
 * an intent. It then clicks, drags and lets the main looper run before checking rows, files,
 * intents, player state and toasts. setUp runs before every test, so each one starts with Device
 * installed and both permissions granted. The frame count and the 417-byte frame size are what
 * turn marker pixels into the exact bytes checked after a save.
 */
package app.audio2;

import static app.audio2.VideoFoldersTest.dialogShown;
import static app.audio2.VideoFoldersTest.idle;
import static app.audio2.VideoFoldersTest.rowTexts;
import static app.audio2.VideoFoldersTest.waitFor;
import static max.videoplayer.videoplayer.Activity.MusicScreenTest.row;
import static max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoSoundFileTest.frames;
import static max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoSoundFileTest.id3;
import static max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoSoundFileTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.MaxVideoMainActivity;
import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoRingdroidEditActivity;
import max.videoplayer.videoplayer.Mp3AudioCutter.MaxVideoWaveformView;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.start.Device;
import player.PlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * The MP3 cutter tab and the cutter, one test per job: browse, select,
 * open in the cutter, markers and playback, save, and the error for a file without MP3 frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ScannerShadow.class)
public class Mp3CutterTest {
    /** Frames of a test song: 383 MPEG 1 frames of 1152 samples at 44100 Hz, 10.005 s. */
    private static final int FRAMES = 383;

    @Before
    public void setUp() {
        Device.install(RuntimeEnvironment.getApplication());
        // Granting through the application's shadow before any activity is built means permission
        // checks made while a screen is set up already see both permissions as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Writes an MP3 (ID3 tag with title and artist, then frames) on the device and indexes it. */
    private static File song(String relativePath, String title, String artist) throws Exception {
        // The ID3 tag is written first and the frames last, so the audio bytes are the file's
        // tail; the save test relies on this when it takes the audio start as the file length
        // minus FRAMES times 417.
        File file = write(new File(Environment.getExternalStorageDirectory(), relativePath), id3(title, artist), frames(FRAMES));
        // The song is indexed only after all its bytes are on disk, so the index sees the finished
        // file.
        Device.scan(file.getPath());
        return file;
    }

    /** The main screen on the MP3 cutter tab, once its folders are loaded. */
    private static AudioFolderFragment2 startTab() throws InterruptedException {
        // The extra selectedFragment set to 3 makes the main screen open on the MP3 cutter tab;
        // setup() takes the activity through create, start, resume and visible.
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaxVideoMainActivity.class).putExtra("selectedFragment", 3)).setup().get();
        // Gives work posted with a delay during setup 1100 ms of looper time before the tab is
        // read.
        idle(1100);
        AudioFolderFragment2 tab = main.mp3CutterFragment;
        // The folders load asynchronously, so the tab is handed back only once its list shows at
        // least one folder name; a test with no indexed songs would not get past this wait.
        waitFor(() -> !rowTexts(tab.folderList, R.id.inflate_allsong_textsongname).isEmpty());
        return tab;
    }

    private static Dialog lastDialog(FragmentActivity activity) {
        // Takes the fragment added last; a plain fragment in that place would fail the cast below
        // instead of returning a dialog.
        List<androidx.fragment.app.Fragment> shown = activity.getSupportFragmentManager().getFragments();
        return ((DialogFragment) shown.get(shown.size() - 1)).getDialog();
    }

    /** The cutter on a file, once the file is read. */
    private static MaxVideoRingdroidEditActivity openCutter(Intent intent) throws InterruptedException {
        // Built from the intent the tab would send, so the cutter reads its path from the
        // inputfile extra.
        MaxVideoRingdroidEditActivity cutter = Robolectric.buildActivity(MaxVideoRingdroidEditActivity.class, intent).setup().get();
        // The file is read on loadSoundFileThread; joining it guarantees the waveform has its
        // frames before the test reads markers or times.
        cutter.loadSoundFileThread.join();
        // After the join, UI work the read posted back still waits in the main looper; 100 ms lets
        // it run.
        idle(100);
        return cutter;
    }

    private static MaxVideoRingdroidEditActivity openCutter(File file) throws InterruptedException {
        // Uses the absolute path, the same form the song list puts in the inputfile extra.
        return openCutter(new Intent(RuntimeEnvironment.getApplication(), MaxVideoRingdroidEditActivity.class)
                .putExtra("inputfile", file.getAbsolutePath()));
    }

    /** Drags on the waveform from one x to another. */
    private static void drag(MaxVideoWaveformView waveform, float from, float to) {
        // All three events share one timestamp and y of 50, so only x carries the gesture.
        long now = SystemClock.uptimeMillis();
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 50, 0));
        // A single move jumps straight from the start point to the target, so the marker lands on
        // the target x with no steps between.
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 50, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 50, 0));
    }

    private static String text(MaxVideoRingdroidEditActivity cutter, int id) {
        // The cast fails for an id that is not a TextView.
        return ((TextView) cutter.findViewById(id)).getText().toString();
    }

    @Test
    public void browseFoldersOpenSongsSearchSortAndGoBack() throws Exception {
        // Two songs share Music/Rock and one sits in Ringtones, so the tab should show two folders
        // named after their last directory.
        song("Music/Rock/a.mp3", "Anthem", "Band");
        song("Music/Rock/b.mp3", "Ballad", "Band");
        song("Ringtones/c.mp3", "Chime", "Bell");
        AudioFolderFragment2 tab = startTab();
        MaxVideoMainActivity main = (MaxVideoMainActivity) tab.getActivity();
        // With no saved sort, Rock comes before Ringtones; the last step saves Sorting 1 and the
        // order flips.
        assertEquals(List.of("Rock", "Ringtones"), rowTexts(tab.folderList, R.id.inflate_allsong_textsongname));
        // Each folder's second line is its song count followed by the word Music, whatever the
        // folder is called.
        assertEquals(List.of("2 Music", "1 Music"), rowTexts(tab.folderList, R.id.inflate_allsong_textsongArtisName_duration));

        row(tab.folderList, "Rock").performClick();
        assertEquals(View.VISIBLE, tab.songList.getVisibility());
        // Opening a folder hides nothing of the tab but shows its song list, with Ballad listed
        // before Anthem.
        assertEquals(List.of("Ballad", "Anthem"), rowTexts(tab.songList, R.id.inflate_allsong_textsongname));
        // Both songs are 383 frames long, shown as 0:09 with the artist after a bar.
        assertEquals(List.of("0:09 | Band", "0:09 | Band"), rowTexts(tab.songList, R.id.inflate_allsong_textsongArtisName_duration));

        main.findViewById(R.id.iv_searchicon).performClick();
        ((EditText) main.findViewById(R.id.editText)).setText("anth");
        assertEquals(List.of("Anthem"), rowTexts(tab.songList, R.id.inflate_allsong_textsongname));
        // Closing the search restores the folder's full list in its earlier order.
        main.findViewById(R.id.iv_searchclose).performClick();
        assertEquals(List.of("Ballad", "Anthem"), rowTexts(tab.songList, R.id.inflate_allsong_textsongname));

        // Back on the song list returns to the folder list inside the tab rather than leaving the
        // screen.
        main.onBackPressed();
        assertEquals(View.GONE, tab.songList.getVisibility());
        assertEquals(View.VISIBLE, tab.folderList.getVisibility());

        // commit() writes synchronously, so the fresh tab built next already reads the new order.
        RuntimeEnvironment.getApplication().getSharedPreferences("Sortby", 0).edit().putInt("Sorting", 1).commit();
        assertEquals(List.of("Ringtones", "Rock"), rowTexts(startTab().folderList, R.id.inflate_allsong_textsongname));
    }

    @Test
    public void selectionSharesShowsInfoCopiesAndDeletes() throws Exception {
        File a = song("Music/Rock/a.mp3", "Anthem", "Band");
        song("Music/Rock/b.mp3", "Ballad", "Band");
        File c = song("Ringtones/c.mp3", "Chime", "Bell");
        AudioFolderFragment2 tab = startTab();
        MaxVideoMainActivity main = (MaxVideoMainActivity) tab.getActivity();

        // A long click both enters selection mode and selects that folder.
        row(tab.folderList, "Rock").performLongClick();
        assertTrue(tab.selectionMode);
        main.findViewById(R.id.iv_selection_all).performClick();
        main.findViewById(R.id.lv_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Select all covers both folders, so the share carries one stream per song, three in all.
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        main.findViewById(R.id.lv_info).performClick();
        idle(100);
        // The info dialog is the last fragment added; the count view proves its layout is the one
        // shown.
        assertNotNull(lastDialog(main).findViewById(R.id.tv_count));
        lastDialog(main).findViewById(R.id.btn_ok).performClick();
        idle(100);

        // The Backup directory exists before the picker opens so it appears among the choices.
        File backup = new File(Environment.getExternalStorageDirectory(), "Backup");
        backup.mkdirs();
        // Select all pressed a second time clears the selection and leaves selection mode, which
        // the next long click starts again from.
        main.findViewById(R.id.iv_selection_all).performClick();
        assertFalse(tab.selectionMode);
        row(tab.folderList, "Rock").performLongClick();
        main.findViewById(R.id.lv_copy).performClick();
        idle(100);
        Dialog picker = lastDialog(main);
        RecyclerView directories = picker.findViewById(R.id.rv_directory);
        rowTexts(directories, R.id.tv_foldername);
        // There is no break, so every row named Backup gets clicked.
        for (int i = 0; i < directories.getChildCount(); i++) {
            TextView name = directories.getChildAt(i).findViewById(R.id.tv_foldername);
            if (name != null && name.getText().toString().equals("Backup")) {
                directories.getChildAt(i).performClick();
            }
        }
        // Confirming the picker starts the copy of the selected Rock folder into Backup.
        picker.findViewById(R.id.tv_ok).performClick();
        // the next action waits, as a user does, until the copy's progress dialog has gone
        waitFor(() -> rowTexts(tab.folderList, R.id.inflate_allsong_textsongname).contains("Backup")
                && !dialogShown(tab));
        assertTrue(new File(backup, "a.mp3").isFile());
        // A copy leaves the source file in place.
        assertTrue(a.isFile());

        row(tab.folderList, "Ringtones").performLongClick();
        main.findViewById(R.id.lv_delete).performClick();
        idle(100);
        // The delete dialog asks first; the files go only after this confirm.
        lastDialog(main).findViewById(R.id.btn_delete).performClick();
        // The delete finishes in the background, so the test waits for the folder to leave the
        // list before checking the file.
        waitFor(() -> !rowTexts(tab.folderList, R.id.inflate_allsong_textsongname).contains("Ringtones"));
        assertFalse(c.exists());
        assertFalse(tab.selectionMode);
    }

    @Test
    public void tapOnSongOpensItInTheCutterWithWaveformAndMarkers() throws Exception {
        File a = song("Music/Rock/a.mp3", "Anthem", "Band");
        AudioFolderFragment2 tab = startTab();
        row(tab.folderList, "Rock").performClick();
        row(tab.songList, "Anthem").performClick();
        // A song row opens the cutter with startActivity, and Robolectric records that intent
        // instead of launching it.
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MaxVideoRingdroidEditActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), open.getStringExtra("inputfile"));

        MaxVideoRingdroidEditActivity cutter = openCutter(open);
        // The title line joins the song's title and artist with a dash.
        assertEquals("Anthem - Band", text(cutter, R.id.tv_title));
        // 383 frames of 1152 samples at 44100 Hz are 10.0049 s.
        assertEquals(FRAMES, cutter.waveformView.soundFile.numFrames);
        assertTrue(cutter.waveformView.getWidth() > 0);
        assertEquals(0, cutter.startPosition);
        // The markers start at both ends of the waveform, so the whole song is selected.
        assertEquals(cutter.waveformView.getWidth(), cutter.endPosition);
        assertEquals("0:00.00", text(cutter, R.id.tv_start_time));
        // 10.0049 s is shown to hundredths as 0:10.00.
        assertEquals("0:10.00", text(cutter, R.id.tv_end_time));
    }

    @Test
    public void markersMoveAndPlaybackStopsAtTheEndMarker() throws Exception {
        MaxVideoRingdroidEditActivity cutter = openCutter(song("Music/Rock/a.mp3", "Anthem", "Band"));
        MaxVideoWaveformView waveform = cutter.waveformView;
        int width = waveform.getWidth();
        // The first drag starts near the left end and leaves the start marker at width / 5; the
        // second starts near the right end and leaves the end marker at width / 2.
        drag(waveform, width / 10f, width / 5f);
        drag(waveform, width * 0.9f, width / 2f);
        assertEquals(width / 5, cutter.startPosition);
        assertEquals(width / 2, cutter.endPosition);
        // Start time is the marker's share of the 10.0049 s song; at a width of 480 the start
        // marker sits at 96, 96 × 10.0049 / 480 is about 2.001 s, shown as 0:02.00.
        assertEquals(MaxVideoRingdroidEditActivity.formatTime(cutter.startPosition * 10.0049 / width), text(cutter, R.id.tv_start_time));

        // Marker pixels become milliseconds through the waveform's own conversion, so the checks
        // below follow whatever zoom it uses.
        int startMillis = (int) (waveform.pixelsToSeconds(cutter.startPosition) * 1000);
        int endMillis = (int) (waveform.pixelsToSeconds(cutter.endPosition) * 1000);
        ImageView play = cutter.findViewById(R.id.iv_play);
        play.performClick();
        idle(10);
        assertTrue(cutter.player.isPlaying());
        // Playback starts at the start marker, allowed 60 ms of slack.
        assertTrue(Math.abs(cutter.player.getCurrentPosition() - startMillis) < 60);
        // While playing, the button shows the pause drawable.
        assertEquals(R.drawable.ic_max_hd_music_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Runs the looper 200 ms past the end marker; playback must have stopped by itself, within
        // 100 ms after the end.
        idle(endMillis - startMillis + 200);
        assertFalse(cutter.player.isPlaying());
        assertTrue(cutter.player.getCurrentPosition() >= endMillis && cutter.player.getCurrentPosition() < endMillis + 100);
        assertEquals(R.drawable.ic_max_hd_music_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Pressing play again after the stop starts playback once more.
        play.performClick();
        idle(500);
        assertTrue(cutter.player.isPlaying());
        // Pressing while playing pauses at once, with no looper time in between.
        play.performClick();
        assertFalse(cutter.player.isPlaying());
    }

    @Test
    public void saveWritesTheSelectionToMusicAndOpensMyCreationAudio() throws Exception {
        File a = song("Music/Rock/a.mp3", "Anthem", "Band");
        MaxVideoRingdroidEditActivity cutter = openCutter(a);
        int width = cutter.waveformView.getWidth();
        // Drags from each end inward: the start marker goes to width / 4 and the end marker to
        // three quarters of the width.
        drag(cutter.waveformView, 0, width / 4f);
        drag(cutter.waveformView, width, width * 3 / 4f);

        cutter.findViewById(R.id.btn_save).performClick();
        idle(100);
        Dialog save = lastDialog(cutter);
        EditText name = save.findViewById(R.id.editText);
        // The save dialog offers the song's title as the default name.
        assertEquals("Anthem", name.getText().toString());
        name.setText("cut");
        save.findViewById(R.id.btn_save).performClick();
        idle(100);

        // Saved cuts go to the Music folder under the app directory, named from the dialog with
        // .mp3 added.
        File out = new File(Application.appDirectory, "Music/cut.mp3");
        // Frames follow the markers' share of the width, rounded; at a width of 480 the start 120
        // gives 120 × 383 / 480 = 95.75, so 96, and the end 360 gives 287.25, so 287.
        int startFrame = Math.round(cutter.startPosition * (float) FRAMES / width);
        int endFrame = Math.round(cutter.endPosition * (float) FRAMES / width);
        byte[] source = Files.readAllBytes(a.toPath());
        // Every frame is 417 bytes, so subtracting the frames' total from the file length leaves
        // the ID3 tag's size as the audio start.
        int audioStart = source.length - FRAMES * 417;
        // The saved file holds exactly frames startFrame up to but not including endFrame, with no
        // tag of its own.
        assertArrayEquals(Arrays.copyOfRange(source, audioStart + startFrame * 417, audioStart + endFrame * 417),
                Files.readAllBytes(out.toPath()));
        // The toast text is compared verbatim, spelling included, and ends with the saved file's
        // full path.
        assertEquals("Save Sucessfully (" + out.getAbsolutePath() + ")", ShadowToast.getTextOfLatestToast());

        // After saving, the cutter opens My Creation, which starts on page 1, the audio page.
        Intent creation = shadowOf(cutter).getNextStartedActivity();
        assertEquals(MaxVideoMyCreationActivity.class.getName(), creation.getComponent().getClassName());
        MaxVideoMyCreationActivity myCreation = Robolectric.buildActivity(MaxVideoMyCreationActivity.class, creation).setup().get();
        idle(100);
        assertEquals(1, ((ViewPager) myCreation.findViewById(R.id.viewpager)).getCurrentItem());
        AudioFilesFragment audio = null;
        for (androidx.fragment.app.Fragment page : myCreation.getSupportFragmentManager().getFragments()) {
            if (page instanceof AudioFilesFragment) {
                audio = (AudioFilesFragment) page;
            }
        }
        RecyclerView list = audio.getView().findViewById(R.id.recycleview);
        // The list is measured and laid out at 480 by 2000 so it has rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The row shows the saved file's name without its extension, across the full 480 width.
        assertEquals("cut", ((TextView) list.getChildAt(0).findViewById(R.id.tv_songname)).getText().toString());
        assertEquals(480, list.getChildAt(0).getWidth());

        // the device's retriever reads the saved file's length
        ShadowMediaMetadataRetriever.addMetadata(out.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // A tap on a saved cut opens the music tab activity, and the shared player starts playing
        // it.
        list.getChildAt(0).performClick();
        idle(100);
        assertEquals(MaxVideoMusicTabActivity.class.getName(),
                shadowOf(myCreation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PlayerManager.getInstance().mediaPlayer.isPlaying());
    }

    @Test
    public void fileWithoutMp3FramesShowsTheErrorAndClosesWhenAnswered() throws Exception {
        // A RIFF header followed by zeros holds no MP3 frame, so reading it must fail.
        File wave = write(new File(Environment.getExternalStorageDirectory(), "Music/voice.wav"),
                "RIFF....WAVEfmt ".getBytes(), new byte[4000]);
        MaxVideoRingdroidEditActivity cutter = openCutter(wave);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(cutter.getString(R.string.read_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The error leaves the cutter open until it is answered.
        assertFalse(cutter.isFinishing());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Answering with the positive button closes the cutter.
        assertTrue(cutter.isFinishing());
    }
}
