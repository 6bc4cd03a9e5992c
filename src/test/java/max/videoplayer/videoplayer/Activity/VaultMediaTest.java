/*
 * Robolectric tests of the vault: they write small files onto emulated storage, index device
 * folders through Device.scan, and check that hiding moves files into the hidden
 * ".max.videoplayer.videoplayer" tree (".Photos", ".Videos") while unhiding and deleting reverse
 * or remove them. Screens are chained by building each next activity from the intent the previous
 * one started. The helpers idle and waitFor run looper work and wait for background tasks, row
 * lays a list out so a position's view exists, and shownDialog finds the last dialog fragment.
 * setUp resets the FileProvider cache and marks PIN setup as done before each test.
 */
package max.videoplayer.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.audio2.PhotoVaultFragment;

import max.videoplayer.videoplayer.LockLib1.uses.MaxVideoSafeActivityMaxVideo;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.start.Device;
import max.videoplayer.videoplayer.videoplayer.view.MaxVideoZoomablePlayerScreenActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The vault's media jobs: hide picked files, hide a whole device folder,
 * browse and view hidden files, unhide and delete them, and the vault drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ScannerShadow.class)
public class VaultMediaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * Root of hidden photo folders; a vault folder named X is the directory photos/X.
     */
    private final File photos = new File(storage, ".max.videoplayer.videoplayer/.Photos");

    @Before
    public void setUp() {
        Device.install(app);
        // FileProvider keeps the roots of an earlier test's storage; the share below needs this one's.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The first-visit PIN setup is done and no PIN is set, so the vault opens at once.
        app.getSharedPreferences("ForgetPin", 0).edit().putBoolean("setpassword", true).commit();
    }

    /** Writes a small file, its modification time one second after the previous one's. */
    private static File file(File folder, String name, long time) throws IOException {
        // The content is the file's own name, so each file differs; time is in seconds and is
        // scaled to the milliseconds setLastModified expects.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(time * 1000);
        return file;
    }

    private static void idle() {
        // Each call runs 100 ms of main looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until the condition holds (background tasks post their results). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 100 ms of looper time plus 10 ms of real sleep, so background
        // threads get time to post their results; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The shown row at a position of a list. */
    private static View row(RecyclerView list, int position) {
        // The list gets a fixed 480 by 2000 layout so that rows are bound; a position that is not
        // laid out has no view holder, and the call fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dialog last shown by an activity. */
    private static DialogFragment shownDialog(FragmentActivity activity) {
        // Idling first lets pending fragment transactions commit; the last DialogFragment in list
        // order is returned, or null when there is none.
        idle();
        DialogFragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                shown = (DialogFragment) fragment;
            }
        }
        return shown;
    }

    private MaxVideoHideMediaListActivity startHideMedia() throws InterruptedException {
        // The mediatype extra is set to true, and the wait expects exactly one device folder, the
        // one each test scans.
        MaxVideoHideMediaListActivity hide = Robolectric.buildActivity(MaxVideoHideMediaListActivity.class,
                new Intent(app, MaxVideoHideMediaListActivity.class).putExtra("mediatype", true)).setup().get();
        waitFor(() -> hide.folderAdapter.getItemCount() == 1);
        return hide;
    }

    @Test
    public void hidePickedPhotosMovesThemIntoChosenVaultFolder() throws Exception {
        File camera = new File(storage, "DCIM/Camera");
        File first = file(camera, "a.jpg", 1);
        File second = file(camera, "b.jpg", 2);
        Device.scan(camera.getAbsolutePath());
        // The target vault folder must exist so the picker dialog can list it at position 0.
        File vaultFolder = new File(photos, "Private");
        vaultFolder.mkdirs();

        MaxVideoHideMediaListActivity hide = startHideMedia();
        row(hide.Recyclerview_Folder, 0).performClick();
        assertEquals(View.VISIBLE, hide.Recyclerview.getVisibility());
        // Only the first photo is selected, so b.jpg stays in place while a.jpg moves.
        row(hide.Recyclerview, 0).performClick();
        hide.findViewById(R.id.iv_hide).performClick();
        DialogFragment picker = shownDialog(hide);
        row(picker.getDialog().findViewById(R.id.rv_directory), 0).performClick();
        picker.getDialog().findViewById(R.id.tv_ok).performClick();

        assertTrue(hide.isFinishing());
        waitFor(() -> new File(vaultFolder, "a.jpg").exists() && !first.exists());
        assertTrue(second.exists());
    }

    @Test
    public void longPressHidesWholeFolderPastTheAdSlot() throws Exception {
        File trip = new File(storage, "Pictures/Trip");
        ArrayList<File> files = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            files.add(file(trip, i + ".jpg", i));
        }
        Device.scan(trip.getAbsolutePath());

        MaxVideoHideMediaListActivity hide = startHideMedia();
        // Five files give the folder six entries: the native-ad slot sits at index 3.
        assertEquals(6, hide.images_folder_list.get(0).items.size());
        // A long press on a folder asks for confirmation and then moves every file, the ad slot
        // excluded, into a vault folder of the same name.
        row(hide.Recyclerview_Folder, 0).performLongClick();
        Dialog confirm = shownDialog(hide).getDialog();
        confirm.findViewById(R.id.btn_delete).performClick();

        waitFor(() -> hide.isFinishing());
        for (File file : files) {
            assertFalse(file.exists());
            assertTrue(new File(new File(photos, "Trip"), file.getName()).exists());
        }
    }

    @Test
    public void vaultFolderOpensItsFilesAndTheirViewers() throws Exception {
        File trip = new File(photos, "Trip");
        file(trip, "a.jpg", 1);
        // With one hidden folder, the photo tab's row 0 opens the folder list with its path and
        // isPhotos true.
        MaxVideoSafeActivityMaxVideo vault = Robolectric.buildActivity(MaxVideoSafeActivityMaxVideo.class).setup().get();
        idle();
        PhotoVaultFragment photoTab = vault.imagesFragment;
        row(photoTab.folderList, 0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(trip.getAbsolutePath(), open.getStringExtra("folderpath"));
        assertTrue(open.getBooleanExtra("isPhotos", false));

        MaxVideoVaultHideImageListActivity list = Robolectric.buildActivity(MaxVideoVaultHideImageListActivity.class, open).setup().get();
        row(list.recyclerView, 0).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(MaxVideoVaultImageViewrActivity.class.getName(), view.getComponent().getClassName());

        // The viewer pages over the folder's one file, and sharing sends it through the app's
        // FileProvider authority.
        MaxVideoVaultImageViewrActivity viewer = Robolectric.buildActivity(MaxVideoVaultImageViewrActivity.class, view).setup().get();
        assertEquals(1, viewer.viewPager.getAdapter().getCount());
        viewer.findViewById(R.id.iv_bottom_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("max.videoplayer.videoplayer.fileProvider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        File clip = file(new File(storage, ".max.videoplayer.videoplayer/.Videos/Clips"), "c.mp4", 1);
        MaxVideoVaultHideImageListActivity videos = Robolectric.buildActivity(MaxVideoVaultHideImageListActivity.class,
                new Intent(app, MaxVideoVaultHideImageListActivity.class).putExtra("folderpath", clip.getParent()).putExtra("isPhotos", false)).setup().get();
        // In a video vault folder, a tap opens the player with the file's path instead of the
        // image viewer.
        row(videos.recyclerView, 0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(MaxVideoZoomablePlayerScreenActivity2.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("path"));
    }

    @Test
    public void unhideSelectionAndDeleteVaultFolder() throws Exception {
        File trip = new File(photos, "Trip");
        File first = file(trip, "a.jpg", 1);
        File kept = file(new File(photos, "Old"), "b.jpg", 1);
        // A file named a.jpg already sits at the storage root, so unhiding there has to avoid it.
        File older = new File(storage, "a.jpg");
        Files.write(older.toPath(), "older".getBytes());
        MaxVideoVaultHideImageListActivity list = Robolectric.buildActivity(MaxVideoVaultHideImageListActivity.class,
                new Intent(app, MaxVideoVaultHideImageListActivity.class).putExtra("folderpath", trip.getAbsolutePath())).setup().get();
        // A long press selects the row, and unhide opens the destination picker.
        row(list.recyclerView, 0).performLongClick();
        list.findViewById(R.id.iv_unhide).performClick();
        // The picker opens at the storage root; OK unhides there.
        shownDialog(list).getDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(new File(storage, "a.jpg").exists());
        assertFalse(first.exists());
        // the file of the same name there is kept; the unhidden one takes a new name
        assertEquals("older", new String(Files.readAllBytes(older.toPath())));
        assertEquals(2, storage.list((dir, name) -> name.endsWith("a.jpg")).length);
        assertTrue(list.isFinishing());

        // Only Old is left in the vault; deleting it removes its files and shows the empty view.
        MaxVideoSafeActivityMaxVideo vault = Robolectric.buildActivity(MaxVideoSafeActivityMaxVideo.class).setup().get();
        idle();
        PhotoVaultFragment photoTab = vault.imagesFragment;
        assertEquals(1, photoTab.folders.size());
        row(photoTab.folderList, 0).findViewById(R.id.iv_bottom_delete).performClick();
        shownDialog(vault).getDialog().findViewById(R.id.btn_delete).performClick();
        assertFalse(kept.exists());
        assertEquals(0, photoTab.folders.size());
        assertEquals(View.VISIBLE, photoTab.emptyView.getVisibility());

        // a selected file that is gone before the move (deleted elsewhere) is reported and the list stays
        File gone = file(trip, "c.jpg", 2);
        MaxVideoVaultHideImageListActivity again = Robolectric.buildActivity(MaxVideoVaultHideImageListActivity.class,
                new Intent(app, MaxVideoVaultHideImageListActivity.class).putExtra("folderpath", trip.getAbsolutePath())).setup().get();
        row(again.recyclerView, 0).performLongClick();
        again.findViewById(R.id.iv_unhide).performClick();
        // The file is removed after it is selected but before OK is pressed.
        assertTrue(gone.delete());
        shownDialog(again).getDialog().findViewById(R.id.tv_ok).performClick();
        // The list stays open and a toast reports the failure.
        assertFalse(again.isFinishing());
        assertEquals("some files could not be unhidden!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerRowsOpenOtherScreens() {
        MaxVideoSafeActivityMaxVideo vault = Robolectric.buildActivity(MaxVideoSafeActivityMaxVideo.class).setup().get();
        ListView drawer = vault.findViewById(R.id.nvlistview);
        // Rows are built straight from the adapter, with no layout; row 7 opens the store page and
        // leaves the vault open.
        drawer.getAdapter().getView(7, null, drawer).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(vault.isFinishing());
        // Row 3 opens the main screen on fragment 3 and row 4 opens the status saver, and by the
        // end the vault is finishing.
        drawer.getAdapter().getView(3, null, drawer).performClick();
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("selectedFragment", -1));
        drawer.getAdapter().getView(4, null, drawer).performClick();
        assertEquals(MaxVideoStatusSaverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vault.isFinishing());
    }
}
