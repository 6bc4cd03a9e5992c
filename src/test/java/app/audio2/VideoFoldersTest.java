/*
 * Drives the video folders tab and the saved-videos gallery through the real activities under
 * Robolectric, with the shadowed scanner indexing each test's small MP4 files. The tests drive the
 * screen by clicking rows and menu items. Each user action is followed by idling the main looper,
 * and the tests poll with waitFor wherever work finishes on a background thread. The helpers
 * rowTexts and row force a layout so that rows exist before they are read. dialogOf reaches into
 * the parent fragment manager to find the dialog an action opened. Every test sets up its own
 * files.
 */
package app.audio2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.MaxVideoMainActivity;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The video folders tab of the main screen, one test per job (browse,
 * open, play, selection actions, folder menu, video menu), then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ScannerShadow.class)
public class VideoFoldersTest {

    /**
     * Runs before each test so the index, the provider cache and the granted permissions are in
     * place before any activity is built.
     */
    @Before
    public void setUp() {
        Device.install(RuntimeEnvironment.getApplication());
        // FileProvider keeps the roots of the first test's folders in a static cache; each test has new ones.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Writes a small MP4 (a movie header of the given length) on the device and indexes it. */
    public static File video(String relativePath, int seconds) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        // The buffer is a 116-byte moov box holding a 108-byte mvhd box, so the movie header
        // begins 8 bytes in. Only the first 36 bytes are written and the other 80 stay zero.
        ByteBuffer box = ByteBuffer.allocate(116);
        box.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        // The zeros are the version and flags, the creation time and the modification time. The
        // header then gets a timescale of 1000 units per second and a duration of seconds * 1000
        // units, so 5 seconds is written as 5000.
        box.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box.array());
        }
        // The file is indexed right after it is written, so the folder tab built later finds it.
        Device.scan(file.getPath());
        return file;
    }

    /**
     * This advances the looper's clock instead of sleeping, so delayed posts up to that time run
     * at once.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (background tasks post their results). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // There are at most 300 rounds. Each round advances the looper by 50 ms and sleeps 10 ms
        // of real time, so background threads can post their results. The wait is therefore capped
        // near 3 s of real time and 15 s of looper time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(10);
        }
        // Once the rounds run out, a condition that still fails makes the test fail here rather
        // than hang.
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the main screen and waits until its folder tab has loaded the device's videos. */
    private static VideoFolderFragment startFolders() throws InterruptedException {
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class).setup().get();
        // Lets 1100 ms of posted startup work run before the fragment is read.
        idle(1100);
        VideoFolderFragment folders = main.folderFragment;
        // Either outcome ends the wait, so this also returns for a device with no videos.
        waitFor(() -> !folders.folders.isEmpty() || folders.emptyView.getVisibility() == View.VISIBLE);
        return folders;
    }

    /** Texts of a view id in the shown rows of a list, in row order. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        // A RecyclerView creates and binds its rows only during layout. A fixed 480 by 3000 pass
        // therefore makes the rows that fit exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        List<String> texts = new ArrayList<>();
        // Only the rows currently laid out are counted, and any row that lacks the view id is
        // skipped. The backing list can therefore hold more entries than this returns.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static View row(RecyclerView list, String name) {
        // Folder rows and video rows both show their name in tv_foldername, so this finds either
        // kind by its name.
        return row(list, name, R.id.tv_foldername);
    }

    /** The shown row of a list whose text of textId is name. */
    public static View row(RecyclerView list, String name, int textId) {
        // This call is made for its measure-and-layout side effect, so the children scanned below
        // exist.
        rowTexts(list, textId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** True while a dialog (a picker, a progress dialog) is shown over the host. */
    public static boolean dialogShown(Fragment host) {
        return host.getParentFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment);
    }

    private static Dialog dialogOf(Fragment host) {
        List<Fragment> fragments = host.getParentFragmentManager().getFragments();
        // The scan runs from the newest fragment back, so the dialog opened last is found first.
        // If no dialog fragment is present, the index reaches -1, get throws, and the test fails.
        for (int i = fragments.size() - 1; ; i--) {
            if (fragments.get(i) instanceof DialogFragment) {
                return ((DialogFragment) fragments.get(i)).getDialog();
            }
        }
    }

    private static void pickMenuItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the menu item found by id. The 100 ms
        // idle then lets any dialog the item opens be shown.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle(100);
    }

    @Test
    public void browseListsFoldersWithCountsSortedByName() throws Exception {
        video("Movies/a.mp4", 5);
        video("Movies/b.mp4", 5);
        video("Clips/c.mp4", 5);
        VideoFolderFragment folders = startFolders();
        // Clips sorts before Movies, and the counts in the next assertion follow the same row
        // order: one video for Clips, two for Movies.
        assertEquals(List.of("Clips", "Movies"), rowTexts(folders.folderList, R.id.tv_foldername));
        assertEquals(List.of("1 Videos", "2 Videos"), rowTexts(folders.folderList, R.id.tv_videocount));
        assertEquals(View.GONE, folders.emptyView.getVisibility());
    }

    @Test
    public void emptyDeviceShowsEmptyText() throws Exception {
        VideoFolderFragment folders = startFolders();
        assertEquals(View.VISIBLE, folders.emptyView.getVisibility());
    }

    @Test
    public void openFolderShowsItsVideosAndBackReturns() throws Exception {
        video("Movies/a.mp4", 5);
        video("Movies/b.mp4", 5);
        VideoFolderFragment folders = startFolders();
        row(folders.folderList, "Movies").performClick();
        assertEquals(View.VISIBLE, folders.videoList.getVisibility());
        // Video rows reuse the folder row's ids: the file name is in tv_foldername, and
        // tv_videocount holds the folder name.
        assertEquals(2, rowTexts(folders.videoList, R.id.tv_foldername).size());
        assertTrue(rowTexts(folders.videoList, R.id.tv_videocount).contains("Movies"));

        // handleBack returns true here because it consumed the back press by closing the open
        // folder.
        assertTrue(folders.handleBack());
        assertEquals(View.GONE, folders.videoList.getVisibility());
        assertEquals(View.VISIBLE, folders.folderList.getVisibility());
    }

    @Test
    public void tapOnVideoStartsPlayerWithPathAndFolderList() throws Exception {
        File a = video("Movies/a.mp4", 5);
        File b = video("Movies/b.mp4", 5);
        VideoFolderFragment folders = startFolders();
        row(folders.folderList, "Movies").performClick();
        row(folders.videoList, "b.mp4").performClick();
        Intent play = shadowOf(folders.getActivity()).getNextStartedActivity();
        assertEquals(MaxVideoZoomablePlayerScreenActivity2.class.getName(), play.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), play.getStringExtra("path"));
        // The player gets the tapped file as "path" and every video of the open folder as "list".
        assertTrue(play.getStringArrayListExtra("list").containsAll(List.of(a.getAbsolutePath(), b.getAbsolutePath())));
    }

    @Test
    public void selectedFolderSharesShowsInfoCopiesAndDeletes() throws Exception {
        File a = video("Movies/a.mp4", 5);
        File b = video("Movies/b.mp4", 5);
        video("Clips/c.mp4", 5);
        VideoFolderFragment folders = startFolders();
        MaxVideoMainActivity main = (MaxVideoMainActivity) folders.getActivity();
        // A long click both selects the folder and turns on selection mode, which shows the
        // selection menu bar of the activity.
        row(folders.folderList, "Movies").performLongClick();
        assertTrue(folders.selectionMode);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_selectionMenu).getVisibility());

        main.findViewById(R.id.lv_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Sharing one selected folder sends each of its two videos as a stream.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        main.findViewById(R.id.lv_info).performClick();
        idle(100);
        assertEquals("2 Videos", ((TextView) dialogOf(folders).findViewById(R.id.tv_count)).getText().toString());
        dialogOf(folders).findViewById(R.id.btn_ok).performClick();
        idle(100);

        File target = new File(Environment.getExternalStorageDirectory(), "Backup");
        target.mkdirs();
        File older = new File(target, "b.mp4");
        // A file named like one being copied is placed in the target first, to check that it is
        // kept.
        Files.write(older.toPath(), "older".getBytes());
        main.findViewById(R.id.lv_copy).performClick();
        idle(100);
        Dialog picker = dialogOf(folders);
        assertEquals("Copy to", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView directories = picker.findViewById(R.id.rv_directory);
        row(directories, "Backup").performClick();
        picker.findViewById(R.id.tv_ok).performClick();
        // the next action waits, as a user does, until the copy's progress dialog has gone
        waitFor(() -> rowTexts(folders.folderList, R.id.tv_foldername).contains("Backup")
                && !dialogShown(folders));
        assertTrue(new File(target, "a.mp4").isFile());
        // Copying leaves the source file in place.
        assertTrue(a.isFile());
        // a file of the same name already there is kept, not overwritten
        assertEquals("older", new String(Files.readAllBytes(older.toPath())));

        // Movies is long-clicked again to select it for the delete action.
        row(folders.folderList, "Movies").performLongClick();
        main.findViewById(R.id.lv_delete).performClick();
        idle(100);
        dialogOf(folders).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> !rowTexts(folders.folderList, R.id.tv_foldername).contains("Movies"));
        assertFalse(a.exists());
        assertFalse(b.exists());
        // Deleting ends selection mode, and with it the selection menu.
        assertFalse(folders.selectionMode);
    }

    @Test
    public void folderMenuRenamesAndHidesFolder() throws Exception {
        video("Movies/a.mp4", 5);
        video("Clips/c.mp4", 5);
        VideoFolderFragment folders = startFolders();

        row(folders.folderList, "Movies").findViewById(R.id.iv_more).performClick();
        pickMenuItem(R.id.menu_rename);
        Dialog rename = dialogOf(folders);
        idle(100);
        // the dialog is wide enough for whole button words
        assertEquals(280, ((View) rename.findViewById(R.id.editText).getParent()).getWidth());
        // The rename field starts filled with the current folder name.
        assertEquals("Movies", ((EditText) rename.findViewById(R.id.editText)).getText().toString());
        ((EditText) rename.findViewById(R.id.editText)).setText("Films");
        rename.findViewById(R.id.btn_rename).performClick();
        // The renamed folder is sorted back into place, and its file is moved on disk.
        waitFor(() -> rowTexts(folders.folderList, R.id.tv_foldername).equals(List.of("Clips", "Films")));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Films/a.mp4").isFile());

        row(folders.folderList, "Clips").findViewById(R.id.iv_more).performClick();
        pickMenuItem(R.id.menu_hide);
        // The hide confirmation reuses the delete dialog's button id.
        dialogOf(folders).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> rowTexts(folders.folderList, R.id.tv_foldername).equals(List.of("Films")));
        // Hiding moves the folder's files under a dot-named directory in external storage, and the
        // folder leaves the list.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer/.Videos/Clips/c.mp4").isFile());
    }

    @Test
    public void videoMenuRenamesKeepingExtensionShowsInfoAndDeletes() throws Exception {
        File a = video("Movies/a.mp4", 5);
        video("Movies/b.mp4", 5);
        VideoFolderFragment folders = startFolders();
        row(folders.folderList, "Movies").performClick();

        row(folders.videoList, "a.mp4").findViewById(R.id.iv_more).performClick();
        pickMenuItem(R.id.menu_rename);
        Dialog rename = dialogOf(folders);
        // For a video, the field shows the name without its extension, and the extension is kept
        // on save: "trip" becomes trip.mp4.
        assertEquals("a", ((EditText) rename.findViewById(R.id.editText)).getText().toString());
        ((EditText) rename.findViewById(R.id.editText)).setText("trip");
        rename.findViewById(R.id.btn_rename).performClick();
        waitFor(() -> rowTexts(folders.videoList, R.id.tv_foldername).contains("trip.mp4"));
        assertFalse(a.exists());

        row(folders.videoList, "trip.mp4").findViewById(R.id.iv_more).performClick();
        pickMenuItem(R.id.menu_info);
        assertEquals("trip.mp4", ((TextView) dialogOf(folders).findViewById(R.id.tv_name)).getText().toString());
        dialogOf(folders).findViewById(R.id.btn_ok).performClick();
        idle(100);

        row(folders.videoList, "b.mp4").findViewById(R.id.iv_more).performClick();
        pickMenuItem(R.id.menu_delete);
        dialogOf(folders).findViewById(R.id.btn_delete).performClick();
        // After b.mp4 is deleted, only the renamed video is left in the folder.
        waitFor(() -> rowTexts(folders.videoList, R.id.tv_foldername).equals(List.of("trip.mp4")));
    }

    @Test
    public void myCreationVideosTabPlaysSharesAndDeletes() throws Exception {
        File saved = new File(Application.appDirectory, "Videos/made.mp4");
        saved.getParentFile().mkdirs();
        // An empty file is enough for the gallery to list it.
        new FileOutputStream(saved).close();
        MaxVideoMyCreationActivity creation = Robolectric.buildActivity(MaxVideoMyCreationActivity.class).setup().get();
        idle(500);
        VideoGalleryFragment gallery = creation.videoFragment;
        RecyclerView grid = gallery.getView().findViewById(R.id.recycleview);
        // Gallery cells show the name without its extension, in item_position_view.
        View cell = row(grid, "made", R.id.item_position_view);

        cell.performClick();
        Intent play = shadowOf(creation).getNextStartedActivity();
        assertEquals(MaxVideoZoomablePlayerScreenActivity2.class.getName(), play.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), play.getStringExtra("path"));

        cell.findViewById(R.id.iv_share).performClick();
        // Sharing goes through a chooser rather than straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(creation).getNextStartedActivity().getAction());

        cell.findViewById(R.id.iv_delete).performClick();
        idle(100);
        dialogOf(gallery).findViewById(R.id.btn_delete).performClick();
        idle(100);
        assertFalse(saved.exists());
        // Deleting removes both the file and its cell.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    /** Sort order 1 lists folders from Z to A; the ad slot comes third once there are two folders. */
    @Test
    public void reverseNameOrderAndAdSlot() throws Exception {
        video("Alpha/a.mp4", 5);
        video("Beta/b.mp4", 5);
        video("Gamma/c.mp4", 5);
        // The preference is committed before the activity is built, so the fragment reads the
        // order when it first loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("Sortby", 0).edit().putInt("Sorting", 1).commit();
        VideoFolderFragment folders = startFolders();
        assertEquals(List.of("Gamma", "Beta", "Alpha"), rowTexts(folders.folderList, R.id.tv_foldername));
        // rowTexts skips the entry at index 2 because it has no name view, so three names are
        // shown while the list holds four entries.
        assertEquals(null, folders.folders.get(2));
        assertNotNull(folders.folders.get(3));
    }
}
