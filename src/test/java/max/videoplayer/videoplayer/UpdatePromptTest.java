/*
 * Checks the update prompt across repeated starts of the main screen, with the update node read
 * from a JSON file named by the firebase.database.json property. The first start stores the node
 * as text in shared preferences, and loadOldData turns that text into the static adConfig. The
 * next start then uses the node's Status and Version_Code to decide whether to show the optional
 * dialog, open the update screen or do nothing. The statics adData and adConfig are cleared before
 * each test, and the property after each test, because every test writes its own file.
 */
package max.videoplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import max.videoplayer.videoplayer.Activity.MaxVideoUpdateActivity;
import max.videoplayer.videoplayer.start.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import promo.PromoServer;

/**
 * The update prompt: the Realtime Database stand-in reads a JSON file, the first start of the main
 * screen caches the update node, the next start acts on its Status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ScannerShadow.class)
public class UpdatePromptTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Device.install(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Robolectric gives each test fresh shared preferences, but static fields survive, so they
        // are cleared here to make each test's first start run with no cached node.
        Application.adData = null;
        Application.adConfig = null;
        // The promo server gets empty app and article lists, since these tests only concern the
        // update node.
        File promo = temp.newFile("promo.json");
        Files.write(promo.toPath(), "{\"apps\":[],\"data\":[]}".getBytes("UTF-8"));
        System.setProperty("promo.api.url", PromoServer.start(promo));
    }

    @After
    public void tearDown() {
        // Clears the path so later tests do not read this test's file.
        System.clearProperty("firebase.database.json");
    }

    /**
     * Writes the MAX_PLAYER_Update node with the given Status and Version_Code; each call makes a
     * new temp file and repoints the property at it.
     */
    private void database(int status, int versionCode) throws Exception {
        File json = temp.newFile();
        Files.write(json.toPath(), ("{\"MAX_PLAYER_Update\":{\"Message\":\"A new version is out\","
                + "\"New_App_Url\":\"https://example.org/newapp\",\"New_App_Logo\":\"\",\"New_App_Title\":\"New Player\","
                + "\"Status\":" + status + ",\"Version_Code\":" + versionCode + ",\"fullscreentotleCount\":7}}").getBytes("UTF-8"));
        System.setProperty("firebase.database.json", json.getPath());
    }

    private static MaxVideoMainActivity startMain() {
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class).setup().get();
        // 1100 ms of looper time lets any work the screen posts with a delay of up to about a
        // second run before the test looks for dialogs or started activities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return main;
    }

    @Test
    public void firstStartCachesUpdateNodeAndNextStartShowsOptionalUpdateDialog() throws Exception {
        database(3, 9);
        MaxVideoMainActivity first = startMain();
        // The first start shows no dialog; it only stores the node's JSON under OldStoredData in
        // the OldData preferences.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(first.getSharedPreferences("OldData", 0).getString("OldStoredData", "").contains("A new version is out"));
        // adConfig is cleared first, which shows that loadOldData rebuilds it from the cached text
        // alone.
        Application.adConfig = null;
        ((Application) RuntimeEnvironment.getApplication()).loadOldData();
        assertEquals(3, Application.adConfig.status);
        // The node's fullscreentotleCount, 7 here, ends up in the static fullScreenCount.
        assertEquals(7, Application.fullScreenCount);

        // Status 3 with Version_Code 9 makes this start show the dialog with the node's Message.
        MaxVideoMainActivity next = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("A new version is out", ((TextView) dialog.findViewById(R.id.tv_subtext)).getText().toString());
        dialog.findViewById(R.id.tv_update).performClick();
        Intent store = shadowOf(next).getNextStartedActivity();
        // The update button opens the store page for the app's own package, and the main screen
        // stays open because this update is optional.
        assertEquals("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer", store.getDataString());
        assertFalse(next.isFinishing());
    }

    @Test
    public void requiredUpdateAndNoticeOpenUpdateScreenOnlyAboveVersionEight() throws Exception {
        // Status 2 with Version_Code 8: even after the second start reads the cached node, nothing
        // is started and the screen stays open, matching the test name's rule that only versions
        // above eight act.
        database(2, 8);
        startMain();
        MaxVideoMainActivity main = startMain();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // Raising the cached version to 9 and calling showUpdateDialog directly starts the update
        // screen, marked as a required update, and finishes the main screen.
        Application.adConfig.versionCode = 9;
        main.showUpdateDialog();
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(MaxVideoUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("getNotificationType", false));
        assertTrue(main.isFinishing());
        MaxVideoUpdateActivity updateScreen = Robolectric.buildActivity(MaxVideoUpdateActivity.class, update).setup().get();
        assertEquals("New Update Available", ((TextView) updateScreen.findViewById(R.id.tv_title)).getText().toString());

        // Status 1 starts the update screen with getNotificationType false, which shows the notice
        // title and the node's New_App_Title; its button opens the New_App_Url.
        Application.adConfig.status = 1;
        main.showUpdateDialog();
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertFalse(notice.getBooleanExtra("getNotificationType", true));
        MaxVideoUpdateActivity screen = Robolectric.buildActivity(MaxVideoUpdateActivity.class, notice).setup().get();
        assertEquals("Important Notification", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("New Player", ((TextView) screen.findViewById(R.id.tv_subtitlemain)).getText().toString());
        screen.findViewById(R.id.tv_updatebtn).performClick();
        assertEquals("https://example.org/newapp", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void dontShowHidesDialogForThatVersionOnly() throws Exception {
        database(3, 9);
        startMain();
        startMain();
        // Clicks Don't show on the version-9 dialog; the reset clears the shadow's record so later
        // checks see only dialogs shown afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dontshow).performClick();
        ShadowDialog.reset();
        startMain();
        // A third start with the same version shows nothing.
        assertNull(ShadowDialog.getLatestDialog());

        MaxVideoMainActivity main = startMain();
        // A version above the dismissed one brings the dialog back, so the hiding applies only to
        // version 9.
        Application.adConfig.versionCode = 10;
        main.showUpdateDialog();
        // Idles so any show that was posted runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
