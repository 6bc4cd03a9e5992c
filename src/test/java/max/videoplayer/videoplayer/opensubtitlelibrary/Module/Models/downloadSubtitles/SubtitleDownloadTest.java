/*
 * Runs the subtitle download screen against a local subtitle server that serves a temp folder
 * described by an index file. setUp writes a seeded random video, two subtitle files for it and
 * one unrelated file, starts the server and publishes its URL in subtitles.api.url; tearDown stops
 * the server and clears the property. Replies arrive off the main thread, so the tests poll with
 * waitFor, which sleeps and idles the main looper, and they read the listed names straight from
 * the adapter's subtitles. intent builds the extras the screen needs from the video's hash, path
 * and size.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.opensubtitlelibrary.MaxVideoHashCalculator;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.UserResult.Subtitle;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.MaxVideoCurrentMovie;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.MaxVideoSubtitlesAdapter;
import max.videoplayer.videoplayer.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MaxVideoDatabaseFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import subtitleserver.SubtitleServer;

/**
 * The subtitle download screen against the local subtitle server on 127.0.0.1, one test per job.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleDownloadTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * State set up by setUp: the running server, the video whose hash keys each search, and the
     * exact texts that saved files are compared with.
     */
    private SubtitleServer server;
    private File video;
    private String englishText;
    private String frenchText;

    @Before
    public void setUp() throws Exception {
        File folder = temp.newFolder("subs");
        video = new File(folder, "clip.mp4");
        // 200,000 bytes drawn from seed 7 give the same content, and so the same movie hash, on
        // every run.
        byte[] bytes = new byte[200_000];
        new Random(7).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        englishText = "1\n00:00:01,000 --> 00:00:02,000\nHello\n";
        frenchText = "1\n00:00:01,000 --> 00:00:02,000\nBonjour\n";
        Files.write(new File(folder, "clip.en.srt").toPath(), englishText.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "clip.fr.srt").toPath(), frenchText.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "other.en.srt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        // The first two index lines tie their files to clip.mp4; the first test checks that
        // other.en.srt, from the third line, is never listed for this video.
        Files.write(new File(folder, SubtitleServer.INDEX_FILE).toPath(), String.join("\n",
                "clip.en.srt en clip.mp4",
                "clip.fr.srt fr clip.mp4",
                "other.en.srt en 0123456789abcdef 1000").getBytes(StandardCharsets.UTF_8));
        server = SubtitleServer.start(folder, 0);
        System.setProperty("subtitles.api.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("subtitles.api.url");
    }

    /** Job 1: the spinner gets "All" and the folder's languages; the video's subtitles are listed. */
    @Test
    public void openingListsLanguagesAndTheVideosSubtitles() throws Exception {
        MaxVideoDownloadSubtitlesActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.languageSelectorSpinner);
        // Three entries: All plus one per language in the folder; English is at index 1 and French
        // at index 2.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("All", spinner.getAdapter().getItem(0).toString());
        assertEquals("English", spinner.getAdapter().getItem(1).toString());
        List<String> names = listedNames(activity);
        assertTrue(names.contains("clip.en.srt"));
        // other.en.srt is served by the same server but must not appear for this video.
        assertFalse(names.contains("other.en.srt"));
        // The progress bar is hidden once the results are in.
        assertEquals(View.GONE, activity.findViewById(R.id.executingProgress).getVisibility());
    }

    /** Job 2: picking a language and refreshing searches that language only. */
    @Test
    public void pickingALanguageAndRefreshingSearchesThatLanguage() throws Exception {
        MaxVideoDownloadSubtitlesActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.languageSelectorSpinner);
        // Selecting index 2, French, narrows the current list to French names once the looper has
        // idled.
        spinner.setSelection(2);
        idle();
        for (String name : listedNames(activity)) {
            assertTrue(name, name.startsWith("clip.fr"));
        }
        // Refresh runs a new search limited to French, and the list ends up holding exactly
        // clip.fr.srt.
        shadowOf(activity).clickMenuItem(R.id.updateSubtitles);
        waitFor(() -> listedNames(activity).equals(List.of("clip.fr.srt")));
    }

    /** Job 3: a download is saved as name[movie].srt with a database row, and Back returns it. */
    @Test
    public void downloadingSavesTheFileAndRowAndBackReturnsItsName() throws Exception {
        MaxVideoDownloadSubtitlesActivity activity = open();
        waitFor(() -> listedNames(activity).contains("clip.en.srt"));
        // Tapping the row of a subtitle that was never downloaded starts the download right away,
        // with no prompt.
        clickRow(activity, "clip.en.srt");
        // The saved name is the served name, then the movieFileName extra in brackets, then .srt:
        // clip.en.srt plus [clip] plus .srt.
        File saved = new File(activity.getFilesDir(), "clip.en.srt[clip].srt");
        waitFor(saved::exists);
        assertEquals(englishText, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("Subtitle downloaded", ShadowToast.getTextOfLatestToast());
        // The Subtitles row for the saved file name must hold server id 1.
        try (Cursor rows = Application.databaseHelper.getReadableDatabase().rawQuery(
                "SELECT subtitleServerId FROM Subtitles WHERE subtitleFileName = ?", new String[]{saved.getName()})) {
            assertTrue(rows.moveToFirst());
            assertEquals("1", rows.getString(0));
        }
        // Back sets RESULT_OK with the new file name and a downloaded flag for the calling screen.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(saved.getName(), result.getStringExtra("NewSubtitleFileName"));
        assertTrue(result.getBooleanExtra("areNewSubtitlesDownloaded", false));
    }

    /** Job 4: a subtitle saved before asks first; Cancel downloads nothing, OK downloads again. */
    @Test
    public void downloadedBeforeAsksAndOnlyOkDownloadsAgain() throws Exception {
        // Seeds a database row under the video's hash, as an earlier download would have left; no
        // file is written, so the files folder starts with no .srt.
        Subtitle earlier = new Subtitle();
        earlier.subtitleId = "1";
        earlier.languageName = "en";
        earlier.downloadLink = "UTF-8";
        earlier.fileFormat = "clip.en.srt[clip].srt";
        new MaxVideoDatabaseFacade().saveSubtitle(earlier, MaxVideoHashCalculator.computeHash(video.getPath()));
        MaxVideoDownloadSubtitlesActivity activity = open();
        // The list then shows the stored name clip.en.srt[clip].srt for that subtitle.
        waitFor(() -> listedNames(activity).contains("clip.en.srt[clip].srt"));

        clickRow(activity, "clip.en.srt[clip].srt");
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("This subtitle is already downloaded. Download it again?",
                shadowOf(prompt).getMessage().toString());
        // Cancel closes the prompt, and no download call is ever created.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertNull(activity.apiCaller.downloadCall);

        // A second tap brings the prompt back, and this time OK is pressed.
        clickRow(activity, "clip.en.srt[clip].srt");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Since no file was on disk before, exactly one .srt in the files folder means the new
        // download was saved.
        waitFor(() -> savedCount(activity) == 1);
        // The name used for saving still ends with the bracketed movie name.
        assertTrue(activity.apiCaller.subtitleFileName.endsWith("[clip].srt"));
    }

    /** Job 5: when the service cannot be reached, the progress stops and the screen stays open. */
    @Test
    public void unreachableServiceEndsInTheEmptyUsableScreen() throws Exception {
        // Stopping the server before the screen opens makes every call fail to connect.
        server.stop();
        // Built directly, because open would wait for results that never come.
        MaxVideoDownloadSubtitlesActivity activity =
                Robolectric.buildActivity(MaxVideoDownloadSubtitlesActivity.class, intent()).setup().get();
        waitFor(() -> activity.findViewById(R.id.executingProgress).getVisibility() == View.GONE);
        // The empty-state text shows and the activity is not finished, so the user can still retry
        // or leave.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noSubtitlesText).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** Job 5: a download the service fails (its file is gone) closes the download dialog. */
    @Test
    public void failedDownloadClosesTheDownloadDialog() throws Exception {
        MaxVideoDownloadSubtitlesActivity activity = open();
        waitFor(() -> listedNames(activity).contains("clip.en.srt"));
        // Deleting the served file after it has been listed makes the server fail its download.
        assertTrue(new File(temp.getRoot(), "subs/clip.en.srt").delete());
        clickRow(activity, "clip.en.srt");
        // The presenter holds the download dialog fragment, which is set once the download begins.
        MaxVideoDownloadSubtitlePresenter presenter = activity.apiCaller.presenter;
        assertTrue(presenter.dialogFragment != null);
        // Passes as soon as the fragment's dialog is gone or no longer showing.
        waitFor(() -> presenter.dialogFragment.getDialog() == null || !presenter.dialogFragment.getDialog().isShowing());
        // Nothing is marked saved, and no .srt lands in the files folder.
        assertFalse(activity.apiCaller.subtitleSaved);
        assertEquals(0, savedCount(activity));
    }

    private Intent intent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaxVideoDownloadSubtitlesActivity.class);
        // The movie info carries the video's hash, its path and its size as a double.
        intent.putExtra("movieInfo", new MaxVideoCurrentMovie(MaxVideoHashCalculator.computeHash(video.getPath()),
                video.getPath(), (double) video.length()));
        // movieFileName supplies the bracketed part of every saved name.
        intent.putExtra("movieFileName", "clip");
        return intent;
    }

    /** Opens the screen and waits for the languages and the first results. */
    private MaxVideoDownloadSubtitlesActivity open() throws Exception {
        MaxVideoDownloadSubtitlesActivity activity =
                Robolectric.buildActivity(MaxVideoDownloadSubtitlesActivity.class, intent()).setup().get();
        // Both the spinner's adapter and a non-empty result list must be in place before a test
        // goes on.
        waitFor(() -> ((Spinner) activity.findViewById(R.id.languageSelectorSpinner)).getAdapter() != null
                && !listedNames(activity).isEmpty());
        return activity;
    }

    private static List<String> listedNames(MaxVideoDownloadSubtitlesActivity activity) {
        RecyclerView list = activity.findViewById(R.id.subtitle_list);
        List<String> names = new ArrayList<>();
        // Before the first answer the list has no adapter, and an empty list is returned.
        if (list.getAdapter() != null) {
            // Each name is taken from getFileFormat, the same value the tests match against served
            // and saved file names.
            for (Subtitle subtitle : ((MaxVideoSubtitlesAdapter) list.getAdapter()).subtitles) {
                names.add(subtitle.getFileFormat());
            }
        }
        return names;
    }

    private static void clickRow(MaxVideoDownloadSubtitlesActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.subtitle_list);
        // Measures and lays out the list at 480 by 800 by hand so its view holders exist;
        // RecyclerView has no holders to find before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int position = listedNames(activity).indexOf(name);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idles so any work the click posts, such as a prompt or a download start, runs before the
        // caller checks.
        idle();
    }

    private static int savedCount(MaxVideoDownloadSubtitlesActivity activity) {
        // Counts the .srt files in the app's files folder, where downloads are saved.
        return activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".srt")).length;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds; the final assert fails the test if the
        // condition is still false by then.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
