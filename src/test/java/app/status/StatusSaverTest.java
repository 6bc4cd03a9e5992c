/*
 * Drives the status saver screens under Robolectric, using three status files (two images, one
 * video) that setUp writes into the messenger's status folder in external storage before each
 * test. Most tests first store the folder's tree URI in preferences, so the activity skips the
 * access prompt. They then wait until both the image grid and the video grid have adapters. From
 * there, the tests click the grid, the selection buttons and the viewer actions, and check the
 * files, toasts and intents that result. Intents started by the grid and viewers are read from the
 * application's shadow and are used to build the next activity.
 */
package app.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import prefs.StatusPrefs;

import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoStatusSaverActivity;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.StatusSaver.StatusModel;
import max.videoplayer.videoplayer.StatusSaver.StatusOpenImageActivityDuplicate;
import max.videoplayer.videoplayer.StatusSaver.StatusOpenVideoActivity;
import max.videoplayer.videoplayer.start.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The status saver, one test per job (open, grant access, list and
 * refresh, select / delete / download, view / save / share), over status files in the
 * documents stand-in's storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ScannerShadow.class)
public class StatusSaverTest {
    /**
     * Tree URI of the status folder, in the percent-encoded form that the document tree picker
     * returns.
     */
    private static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3AWhatsApp%2FMedia%2F.Statuses";
    private final Application app = RuntimeEnvironment.getApplication();
    private final File statusFolder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    @Before
    public void setUp() throws IOException {
        Device.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each test starts with two image statuses and one video status.
        for (String name : new String[]{"a.jpg", "b.mp4", "c.jpg"}) {
            status(name);
        }
    }

    /** Puts a status file into WhatsApp's status folder. */
    private void status(String name) throws IOException {
        statusFolder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(statusFolder, name))) {
            // Each file is written with its own name as content, so none of them is empty.
            out.write(name.getBytes());
        }
    }

    private static void idle() {
        // Each idle advances the looper by 150 ms, so a full waitFor covers up to 45 s of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /** Idles the main looper until the condition holds (background tasks post their results). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This works like the folder tests' wait: up to 300 rounds, each one idling the looper and
        // sleeping 10 ms so background loads can post.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing only the package name makes the messenger appear installed to the saver's
        // check.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
    }

    private MaxVideoStatusSaverActivity startWithAccess() throws InterruptedException {
        // With the tree URI already stored, the activity loads the statuses at once instead of
        // showing the access layout.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("wa_tree_uri", TREE).commit();
        MaxVideoStatusSaverActivity saver = Robolectric.buildActivity(MaxVideoStatusSaverActivity.class).setup().get();
        // Both grids get adapters only after their background loads have posted.
        waitFor(() -> saver.imageFragment.gridView.getAdapter() != null && saver.videoFragment.statusGrid.getAdapter() != null);
        return saver;
    }

    /** The file names (last path parts) of the statuses a grid shows. */
    private static ArrayList<String> names(ArrayList<StatusModel> statuses) {
        ArrayList<String> names = new ArrayList<>();
        for (StatusModel status : statuses) {
            // %2F is the encoded slash, so the text after its last occurrence is the file name:
            // "...%2Fa.jpg" gives "a.jpg". The names are sorted so that comparisons do not depend
            // on load order.
            names.add(status.path.substring(status.path.lastIndexOf("%2F") + 3));
        }
        names.sort(null);
        return names;
    }

    @Test
    public void opensWithAccessButtonAndNeedsWhatsApp() {
        // With no tree URI stored and no messenger installed, the access layout is shown.
        MaxVideoStatusSaverActivity saver = Robolectric.buildActivity(MaxVideoStatusSaverActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, saver.imageFragment.accessLayout.getVisibility());
        saver.imageFragment.accessButton.performClick();
        assertEquals("Please Install WhatsApp For Download Status!!!!!", ShadowToast.getTextOfLatestToast());
        // Without the messenger package, the button only shows a toast and starts no picker.
        assertEquals(null, shadowOf(saver).getNextStartedActivityForResult());
    }

    @Test
    public void grantingFolderAccessKeepsTreeAndLoadsStatuses() throws Exception {
        installWhatsApp();
        MaxVideoStatusSaverActivity saver = Robolectric.buildActivity(MaxVideoStatusSaverActivity.class).setup().get();
        idle();
        saver.imageFragment.accessButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(saver).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The picker opens at the status folder, given as a document URI rather than the tree URI.
        assertTrue(((Uri) picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI)).toString()
                .endsWith("/document/primary%3AWhatsApp%2FMedia%2F.Statuses"));

        // The picked tree is delivered as the result data, as the picker would return it.
        shadowOf(saver).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(TREE)));
        // The granted tree is kept in preferences, so later launches skip the prompt.
        assertEquals(TREE, StatusPrefs.getTreeUri(app));
        waitFor(() -> saver.imageFragment.gridView.getAdapter() != null);
        assertEquals(View.VISIBLE, saver.imageFragment.gridView.getVisibility());
    }

    @Test
    public void listsEveryImageAndVideoStatusAndRefreshes() throws Exception {
        MaxVideoStatusSaverActivity saver = startWithAccess();
        // Statuses are split by extension: the .jpg files go to the image grid and the .mp4 file
        // goes to the video grid.
        assertEquals(Arrays.asList("a.jpg", "c.jpg"), names(saver.imageFragment.statuses));
        assertEquals(Arrays.asList("b.mp4"), names(saver.videoFragment.statuses));
        assertEquals(2, saver.imageFragment.gridView.getAdapter().getCount());

        status("d.jpg");
        status(".nomedia");
        // After refresh there are three images, so the .nomedia file is not listed.
        saver.imageFragment.onRefresh();
        waitFor(() -> saver.imageFragment.gridView.getAdapter().getCount() == 3);
    }

    @Test
    public void selectAllThenDownloadAndDelete() throws Exception {
        MaxVideoStatusSaverActivity saver = startWithAccess();
        StatusFragment2 images = saver.imageFragment;
        CheckBox selectAll = images.selectAllBox;
        // The box is marked pressed before the click, as a touch would leave it.
        selectAll.setPressed(true);
        selectAll.performClick();
        assertEquals(2, images.selectedStatuses.size());

        images.downloadButton.performClick();
        File saved = new File(app.getCacheDir(), app.getString(R.string.app_name) + "/Images");
        // Downloading copies each selected image into the app's Images folder under the cache
        // directory.
        assertEquals(2, saved.list().length);

        images.deleteButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog deletes only the selected images, leaving the video status in
        // place.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(statusFolder, "a.jpg").exists());
        assertFalse(new File(statusFolder, "c.jpg").exists());
        assertTrue(new File(statusFolder, "b.mp4").exists());
        assertEquals(0, images.gridView.getAdapter().getCount());
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingStatusesWhoseFilesAreGoneSaysSoAndOpensNoCreations() throws Exception {
        MaxVideoStatusSaverActivity saver = startWithAccess();
        StatusFragment2 images = saver.imageFragment;
        CheckBox selectAll = images.selectAllBox;
        selectAll.setPressed(true);
        selectAll.performClick();
        // The file is removed after it was selected, so the download finds it missing.
        assertTrue(new File(statusFolder, "a.jpg").delete());
        images.downloadButton.performClick();
        assertEquals("Failed to save", ShadowToast.getTextOfLatestToast());

        GridView grid = images.gridView;
        grid.getAdapter().getView(0, null, grid).performClick();
        StatusOpenImageActivityDuplicate viewer = Robolectric.buildActivity(StatusOpenImageActivityDuplicate.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // With c.jpg also gone, no image file remains, so the save fails on whichever page the
        // viewer opens.
        assertTrue(new File(statusFolder, "c.jpg").delete());
        viewer.findViewById(R.id.lv_save).performClick();
        assertEquals("Failed to save", ShadowToast.getTextOfLatestToast());
        // A failed save opens no My Creation screen and leaves the viewer open.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void viewerPagesSaveIntoMyCreationAndShare() throws Exception {
        MaxVideoStatusSaverActivity saver = startWithAccess();
        GridView grid = saver.imageFragment.gridView;
        // Clicking a grid cell starts the viewer; the intent is read from the application's
        // shadow.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(StatusOpenImageActivityDuplicate.class.getName(), open.getComponent().getClassName());

        StatusOpenImageActivityDuplicate viewer = Robolectric.buildActivity(StatusOpenImageActivityDuplicate.class, open).setup().get();
        ViewPager pager = viewer.viewPager;
        // The pager has one page for each image status.
        assertEquals(2, pager.getAdapter().getCount());
        String shown = viewer.statuses.get(pager.getCurrentItem()).path;

        viewer.findViewById(R.id.lv_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        // Share, repost and set-as each act on the status of the current page.
        assertEquals(Uri.parse(shown), share.getParcelableExtra(Intent.EXTRA_STREAM));
        viewer.findViewById(R.id.lv_repost).performClick();
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getPackage());
        viewer.findViewById(R.id.lv_setas).performClick();
        // Set-as is wrapped in a chooser, whose EXTRA_INTENT holds the ATTACH_DATA intent.
        Intent setAs = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.parse(shown), setAs.getData());

        viewer.findViewById(R.id.lv_save).performClick();
        File saved = new File(app.getCacheDir(), app.getString(R.string.app_name) + "/Images");
        assertEquals(1, saved.list().length);
        Intent myCreation = shadowOf(app).getNextStartedActivity();
        assertEquals(MaxVideoMyCreationActivity.class.getName(), myCreation.getComponent().getClassName());
        // After saving, My Creation is started with fragmentFLAG 2.
        assertEquals(2, myCreation.getIntExtra("fragmentFLAG", 0));

        // The video player is given the video grid's statuses under the "images" key.
        Intent video = new Intent(app, StatusOpenVideoActivity.class).putParcelableArrayListExtra("images", saver.videoFragment.statuses);
        StatusOpenVideoActivity player = Robolectric.buildActivity(StatusOpenVideoActivity.class, video).setup().get();
        player.viewPager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The pager creates its page views only during layout, so it is laid out before child 0 is
        // read.
        player.viewPager.layout(0, 0, 480, 800);
        player.viewPager.getChildAt(0).findViewById(R.id.play).performClick();
        assertEquals(View.VISIBLE, player.videoContainer.getVisibility());
        VideoView videoView = player.findViewById(R.id.vv_video);
        assertNotNull(shadowOf(videoView).getVideoURIString());
        // Tapping play shows the video container and loads the status file into the VideoView.
        assertTrue(shadowOf(videoView).getVideoURIString().endsWith("b.mp4"));
    }
}
