/*
 * Covers the splash screen and the main activity under Robolectric with a fake device and scanner
 * shadow. setUp installs the device, clears the Application's static ad fields and serves an empty
 * promo list from a local server, so each test starts from the same empty state. Most tests start
 * the main screen with permissions already granted. They then tap views, popup items and drawer
 * rows through helpers that idle afterwards, so posted work runs before the asserts. The tests
 * check started intents, request codes, the fragment in lv_container, dialogs and
 * SharedPreferences.
 */
package max.videoplayer.videoplayer;

import static app.audio2.VideoFoldersTest.idle;
import static app.audio2.VideoFoldersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.file.Files;

import app.audio2.AudioFolderFragment2;
import app.audio2.ImageGalleryFragment2;
import app.audio2.VideoFolderFragment;

import max.videoplayer.videoplayer.Activity.MaxVideoMusicTabActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoSplashActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoStatusSaverActivity;
import max.videoplayer.videoplayer.LockLib1.uses.MaxVideoSafeActivityMaxVideo;
import max.videoplayer.videoplayer.start.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import promo.PromoServer;

/**
 * The start and the main screen, one test per job (splash, tabs, search,
 * overflow menu, selection bar, exit, drawer links), then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ScannerShadow.class)
public class MainScreenTest {
    /**
     * A fresh folder for each test, which holds the promo JSON file.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Device.install(RuntimeEnvironment.getApplication());
        // The ad fields are static on the app's Application class, so values from an earlier test
        // would otherwise carry into this one.
        Application.adData = null;
        Application.adConfig = null;
        File promo = temp.newFile("promo.json");
        // The file holds empty apps and data arrays, and the URL of the server started on it goes
        // into the promo.api.url property. The Firebase property is cleared so no value set
        // elsewhere remains.
        Files.write(promo.toPath(), "{\"apps\":[],\"data\":[]}".getBytes("UTF-8"));
        System.setProperty("promo.api.url", PromoServer.start(promo));
        System.clearProperty("firebase.database.json");
    }

    private static void grantPermissions() {
        // Grants both permissions the main screen requests in one call. The permission tests
        // deliver a {0, 0} result only after calling this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Starts the main screen with both permissions granted and waits for its first tab. */
    private static MaxVideoMainActivity startMain() {
        // Granting before setup lets the screen skip its permission request and go straight to its
        // tab.
        grantPermissions();
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class).setup().get();
        // Idles 1100, as after the splash and longer than the 100 used after taps, before the
        // screen is returned with its first tab.
        idle(1100);
        return main;
    }

    private static Fragment shownTab(MaxVideoMainActivity main) {
        // The tab is whatever fragment sits in lv_container; this is null when none has been
        // added, as the denied-permission test expects.
        return main.getSupportFragmentManager().findFragmentById(R.id.lv_container);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Each tap is followed by idle(100), so work the click posts runs before the caller
        // asserts.
        idle(100);
    }

    /** Taps a row of the drawer list the way the row's own click listener hears it. */
    private static void clickDrawerRow(MaxVideoMainActivity main, int position) {
        ListView list = main.findViewById(R.id.nvlistview);
        // A fresh row from getView, with no recycled view, is clicked. This reaches a listener set
        // on the row inside getView, not a ListView item-click listener.
        list.getAdapter().getView(position, null, list).performClick();
        idle(100);
    }

    private static void pickMenuItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener of the latest popup directly with the item, so the popup must have
        // been opened by a tap just before.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle(100);
    }

    @Test
    public void splashOpensMainScreenWhichAsksForPermissionsThenShowsFolderTab() {
        MaxVideoSplashActivity splash = Robolectric.buildActivity(MaxVideoSplashActivity.class).setup().get();
        idle(1100);
        // The splash starts the main screen from its own activity and then finishes itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MaxVideoMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class, next).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The main screen asks for permissions with request code 505. Results are delivered by
        // hand, with 0 meaning granted.
        assertEquals(505, request.requestCode);
        grantPermissions();
        main.onRequestPermissionsResult(505, request.requestedPermissions, new int[]{0, 0});
        idle(100);
        // With no selectedFragment extra, the folder tab opens and currentFragmentType is 0.
        assertTrue(shownTab(main) instanceof VideoFolderFragment);
        assertEquals(0, main.currentFragmentType);
    }

    @Test
    public void bottomBarAndDrawerOpenTabsAndScreensAndResultPicksTab() {
        MaxVideoMainActivity main = startMain();
        assertTrue(shownTab(main) instanceof VideoFolderFragment);
        assertEquals(View.GONE, main.findViewById(R.id.iv_bottom_6).getVisibility());
        // Bottom icons 2 and 4 and drawer row 0 swap tabs in place. Bottom icons 3 and 5, the
        // vault icon and drawer row 5 start other screens for result.
        click(main, R.id.iv_bottom_2);
        assertTrue(shownTab(main) instanceof ImageGalleryFragment2);
        click(main, R.id.iv_bottom_4);
        assertTrue(shownTab(main) instanceof AudioFolderFragment2);
        clickDrawerRow(main, 0);
        assertTrue(shownTab(main) instanceof VideoFolderFragment);

        click(main, R.id.iv_bottom_3);
        ShadowActivity.IntentForResult music = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MaxVideoMusicTabActivity.class.getName(), music.intent.getComponent().getClassName());
        // Music opens with request code 550, and its intent is reused at the end to feed back a
        // result.
        assertEquals(550, music.requestCode);
        click(main, R.id.iv_bottom_5);
        assertEquals(MaxVideoStatusSaverActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(main, R.id.iv_myvault);
        assertEquals(MaxVideoSafeActivityMaxVideo.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        clickDrawerRow(main, 5);
        Intent creation = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MaxVideoMyCreationActivity.class.getName(), creation.getComponent().getClassName());
        // My-creation is started with backboolena set to true.
        assertTrue(creation.getBooleanExtra("backboolena", false));

        // A result carrying selectedFragment 1 switches to the image gallery tab and sets
        // currentFragmentType to 1, so the extra's index picks the tab.
        shadowOf(main).receiveResult(music.intent, Activity.RESULT_OK, new Intent().putExtra("selectedFragment", 1));
        idle(100);
        assertTrue(shownTab(main) instanceof ImageGalleryFragment2);
        assertEquals(1, main.currentFragmentType);
    }

    @Test
    public void searchFiltersFolderTabAndCloseRestoresIt() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        for (String path : new String[]{"Movies/trip.mp4", "Clips/cat.mp4"}) {
            File file = new File(storage, path);
            file.getParentFile().mkdirs();
            // Each file gets four bytes and is registered through Device.scan, so the two land in
            // separate folders, Movies and Clips.
            Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
            Device.scan(file.getPath());
        }
        MaxVideoMainActivity main = startMain();
        VideoFolderFragment folders = main.folderFragment;
        // the folders load on a background thread
        waitFor(() -> folders.folderAdapter.getItemCount() >= 2);
        // The full count is kept so the list can be compared after search is closed.
        int all = folders.folderAdapter.getItemCount();

        click(main, R.id.iv_searchicon);
        EditText search = main.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The lower-case query "clip" still keeps the capitalised Clips folder, leaving one entry,
        // so the filter ignores case.
        search.setText("clip");
        assertEquals(1, folders.folderAdapter.getItemCount());

        // Closing search hides the field and brings back every folder.
        click(main, R.id.iv_searchclose);
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(all, folders.folderAdapter.getItemCount());
    }

    @Test
    public void overflowMenuMakesFolderOpensCameraRefreshesAndSorts() {
        MaxVideoMainActivity main = startMain();
        click(main, R.id.iv_tint);
        // The new-folder dialog takes the name from its edit field. OK creates that folder under
        // Downloads with a non-empty zvideo_folder.mp4 inside it.
        pickMenuItem(R.id.newfolder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Holiday");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle(100);
        File seed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Holiday/zvideo_folder.mp4");
        assertTrue(seed.isFile());
        assertTrue(seed.length() > 0);

        click(main, R.id.iv_tint);
        pickMenuItem(R.id.opencamera);
        // Open camera fires the image-capture action.
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(main).getNextStartedActivity().getAction());

        Fragment before = shownTab(main);
        click(main, R.id.iv_tint);
        pickMenuItem(R.id.refresh);
        // Refresh shows a Please Wait dialog. After idle(1100) the dialog is gone and the tab is a
        // new folder fragment instance, so refresh replaces the fragment instead of reloading the
        // old one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Please Wait...", ((TextView) loading.findViewById(R.id.text)).getText().toString());
        idle(1100);
        assertFalse(loading.isShowing());
        assertNotSame(before, shownTab(main));
        assertTrue(shownTab(main) instanceof VideoFolderFragment);

        click(main, R.id.iv_tint);
        pickMenuItem(R.id.short_by);
        Dialog sort = ShadowDialog.getLatestDialog();
        // Size plus ascending, then Apply, stores 4 under Sorting in the Sortby preferences and
        // closes the dialog.
        sort.findViewById(R.id.rl_bg_size).performClick();
        sort.findViewById(R.id.rl_bg_asce).performClick();
        sort.findViewById(R.id.btn_apply).performClick();
        idle(100);
        assertEquals(4, main.getSharedPreferences("Sortby", 0).getInt("Sorting", -1));
        assertFalse(sort.isShowing());
    }

    @Test
    public void selectionBarReachesTheShownTab() {
        MaxVideoMainActivity main = startMain();
        main.setSelectionMode(true);
        idle(100);
        View selectAll = main.findViewById(R.id.iv_selection_all);
        // The select-all icon's right edge equals its parent's width, so it sits flush against the
        // right side.
        assertEquals(((View) selectAll.getParent()).getWidth(), selectAll.getRight());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_selectionMenu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_root_menu).getVisibility());

        // The bar's buttons act on the main.folderFragment field, so swapping in the recorder
        // captures what each button sends without changing the shown tab.
        RecordingFolderFragment tab = new RecordingFolderFragment();
        main.folderFragment = tab;
        for (int id : new int[]{R.id.lv_share, R.id.lv_info, R.id.lv_delete, R.id.lv_copy, R.id.lv_cut, R.id.iv_selection_all}) {
            click(main, id);
        }
        // The cut button sends menu_move, and select-all calls toggleSelectAll instead of sending
        // a menu action. The trailing space from the last append is trimmed.
        assertEquals("menu_share menu_info menu_delete menu_copy menu_move toggleSelectAll", tab.calls.toString().trim());

        // Leaving selection mode hides the bar and shows the root menu and the vault icon again.
        main.setSelectionMode(false);
        assertEquals(View.GONE, main.findViewById(R.id.lv_selectionMenu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_root_menu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_myvault).getVisibility());
    }

    @Test
    public void backOnFolderTabAsksToExitAndYesFinishes() {
        MaxVideoMainActivity main = startMain();
        // Back on the folder tab opens an exit dialog, and its yes button finishes the activity.
        main.onBackPressed();
        idle(100);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerPrivacyAndRateRowsOpenTheirPages() {
        MaxVideoMainActivity main = startMain();
        // Drawer rows 6 and 7 open the privacy page and the app's store listing with ACTION_VIEW.
        clickDrawerRow(main, 6);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://policy.example/privacy", privacy.getDataString());
        clickDrawerRow(main, 7);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer", rate.getDataString());
    }

    @Test
    public void deniedPermissionIsAskedAgainAndGrantOpensTabOfExtra() {
        // The screen starts without permissions and with selectedFragment 3, so setup requests
        // them.
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaxVideoMainActivity.class).putExtra("selectedFragment", 3)).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        String[] asked = first.requestedPermissions;
        // With a rationale reported for the record permission, denying it makes the screen request
        // both permissions again with the same code 505. No tab is shown yet.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        main.onRequestPermissionsResult(505, asked, new int[]{0, -1});
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        assertEquals(505, shadowOf(main).getLastRequestedPermission().requestCode);
        idle(100);
        assertEquals(null, shownTab(main));

        grantPermissions();
        // The later grant opens the tab named by the starting intent's extra, the audio folder for
        // 3, so the extra survives the second request.
        main.onRequestPermissionsResult(505, asked, new int[]{0, 0});
        idle(100);
        assertTrue(shownTab(main) instanceof AudioFolderFragment2);
        assertEquals(3, main.currentFragmentType);
    }

    @Test
    public void permissionRefusedForGoodIsNotAskedAgainAndTabOfExtraOpens() {
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaxVideoMainActivity.class).putExtra("selectedFragment", 3)).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        // Without a rationale, which is the default, the denial is taken as final. No new request
        // is made, and the tab from the extra opens anyway.
        main.onRequestPermissionsResult(505, first.requestedPermissions, new int[]{0, -1});
        assertSame(first, shadowOf(main).getLastRequestedPermission());
        idle(100);
        assertTrue(shownTab(main) instanceof AudioFolderFragment2);
    }

    @Test
    public void backClosesOpenSearchBeforeAskingToExit() {
        MaxVideoMainActivity main = startMain();
        click(main, R.id.iv_searchicon);
        // With search open, back closes it and shows the search label again without showing the
        // exit dialog.
        main.onBackPressed();
        idle(100);
        assertEquals(View.GONE, main.findViewById(R.id.editText).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_search).getVisibility());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sortCancelStoresNothing() {
        MaxVideoMainActivity main = startMain();
        click(main, R.id.iv_tint);
        pickMenuItem(R.id.short_by);
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rl_bg_name).performClick();
        // Cancel leaves no Sorting key even though a choice was picked, so a choice is only stored
        // on Apply.
        sort.findViewById(R.id.btn_cancel).performClick();
        assertEquals(-1, main.getSharedPreferences("Sortby", 0).getInt("Sorting", -1));
    }

    /** A folder tab that records what the selection bar hands it. */
    public static class RecordingFolderFragment extends VideoFolderFragment {
        /**
         * Each call appends its action and a space, so the order of the taps is kept in one
         * string.
         */
        public final StringBuilder calls = new StringBuilder();

        @Override
        public void handleMenuAction(String action) {
            calls.append(action).append(' ');
        }

        @Override
        public void toggleSelectAll() {
            calls.append("toggleSelectAll ");
        }
    }
}
