/*
 * Drives the photos tab, a folder's image screen, the image viewer and My Creation's image page
 * end to end under Robolectric, with native graphics so Bitmap.compress writes real PNG files.
 * Each test writes small PNGs, indexes them where the screens read the index, builds the screen
 * under test, then clicks, confirms dialogs and waits for background reloads before checking rows,
 * files and titles. rows measures every list at a fixed size, so the tests see the rows that fit
 * in 480 by 3000 pixels. Folder menus are driven through the latest popup menu, and dialogs
 * through the fragment added last.
 */
package app.audio2;

import static app.audio2.VideoFoldersTest.idle;
import static app.audio2.VideoFoldersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import max.videoplayer.videoplayer.Activity.MaxVideoGalleryImagesActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoImageViewrActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationImageViewrActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.Editer.editimage.MaxVideoEditImageActivityMaxVideo;
import max.videoplayer.videoplayer.MaxVideoMainActivity;
import max.videoplayer.videoplayer.R;
import max.videoplayer.videoplayer.start.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The photos tab, its folder and image screens, and My Creation's images: one test per job, then
 * the sort and delete-then-reload rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ScannerShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {

    @Before
    public void setUp() {
        // Each test starts from the same installed device with both permissions already granted,
        // before any screen is built.
        Device.install(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Writes a small PNG at file and returns it. */
    public static File png(File file) throws IOException {
        // Creates the missing parent folders so nested paths such as Pictures/Cats/More can be
        // written.
        file.getParentFile().mkdirs();
        // An 8 by 8 red bitmap keeps every file small but still a decodable image.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Writes a small PNG on the device's storage and indexes it. */
    public static File image(String relativePath) throws IOException {
        File file = png(new File(Environment.getExternalStorageDirectory(), relativePath));
        // Only indexed files reach the photos tab; png alone suits My Creation, which reads its
        // own folder.
        Device.scan(file.getPath());
        return file;
    }

    /** Opens the photos tab on the main screen and waits for its folders (the device holds images). */
    private static ImageGalleryFragment2 startPhotos() throws InterruptedException {
        // The extra selectedFragment set to 1 opens the main screen on the photos tab.
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaxVideoMainActivity.class).putExtra("selectedFragment", 1))
                .setup().get();
        idle(1100);
        // The folders load in the background; the wait ends once at least one folder has arrived,
        // so every caller writes an image first.
        waitFor(() -> !main.photoFragment.folders.isEmpty());
        return main.photoFragment;
    }

    /** Lays a list out and returns its shown rows. */
    private static List<View> rows(RecyclerView list) {
        // A RecyclerView makes rows only for the space it is laid out in, so rows past 3000 pixels
        // would not be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of a view id in the shown rows, in row order. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Rows without a view of that id are skipped, so the result can be shorter than the row
        // count.
        for (View row : rows(list)) {
            TextView text = row.findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static View folderRow(ImageGalleryFragment2 photos, String name) {
        for (View row : rows(photos.recyclerView)) {
            TextView text = row.findViewById(R.id.tv_foldername);
            if (text != null && text.getText().toString().equals(name)) {
                return row;
            }
        }
        // Fails the test by name, rather than returning null, when no row carries that folder
        // name.
        throw new AssertionError("no folder " + name);
    }

    /** The dialog of the last dialog fragment shown by activity. */
    private static Dialog lastDialog(FragmentActivity activity) {
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // The cast fails if the fragment added last is not a dialog fragment.
        return ((DialogFragment) shown.get(shown.size() - 1)).getDialog();
    }

    private static void pickMenuItem(int itemId) {
        // Calls the menu's own click listener with the item found by id, as a tap on that item
        // would.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Lets the action the item starts post its dialog before the caller looks for it.
        idle(100);
    }

    @Test
    public void browseListsFoldersByNameWithCountsAndSearchFilters() throws Exception {
        image("Pictures/Cats/a.png");
        image("Pictures/Cats/b.png");
        image("DCIM/Dogs/c.png");
        ImageGalleryFragment2 photos = startPhotos();
        // With no saved sort the folders run A to Z, each named after the image's own directory,
        // whatever its parent.
        assertEquals(List.of("Cats", "Dogs"), texts(photos.recyclerView, R.id.tv_foldername));
        assertEquals(List.of("2", "1"), texts(photos.recyclerView, R.id.tv_imagecount));

        MaxVideoMainActivity main = (MaxVideoMainActivity) photos.getActivity();
        // The query is lower case against a capitalised name, so the filter ignores case.
        main.searchEditText.setText("do");
        assertEquals(List.of("Dogs"), texts(photos.recyclerView, R.id.tv_foldername));
    }

    @Test
    public void sortOrderOneListsFoldersFromZtoA() throws Exception {
        // The sort is saved before the tab is built so the tab reads it when loading; Sorting 1
        // lists names Z to A.
        RuntimeEnvironment.getApplication().getSharedPreferences("Sortby", 0).edit().putInt("Sorting", 1).commit();
        image("Pictures/Cats/a.png");
        image("DCIM/Dogs/c.png");
        image("Pictures/Birds/d.png");
        ImageGalleryFragment2 photos = startPhotos();
        assertEquals(List.of("Dogs", "Cats", "Birds"), texts(photos.recyclerView, R.id.tv_foldername));
    }

    @Test
    public void folderMenuHidesIntoVaultAndDeletes() throws Exception {
        File cat = image("Pictures/Cats/a.png");
        File dog = image("DCIM/Dogs/c.png");
        ImageGalleryFragment2 photos = startPhotos();
        FragmentActivity main = photos.getActivity();

        // Each folder's more button opens the popup menu that the next call picks from.
        folderRow(photos, "Cats").findViewById(R.id.iv_more).performClick();
        pickMenuItem(R.id.menu_hide);
        // The hide prompt confirms with the same btn_delete id the delete prompt uses.
        lastDialog(main).findViewById(R.id.btn_delete).performClick();
        idle(1100);
        waitFor(() -> texts(photos.recyclerView, R.id.tv_foldername).equals(List.of("Dogs")));
        // Hiding moves the image under a dot-prefixed app folder on external storage, keeping its
        // folder name and file name.
        File hidden = new File(Environment.getExternalStorageDirectory(), ".max.videoplayer.videoplayer/.Photos/Cats/a.png");
        assertTrue(hidden.exists());
        assertFalse(cat.exists());

        folderRow(photos, "Dogs").findViewById(R.id.iv_more).performClick();
        pickMenuItem(R.id.menu_delete);
        lastDialog(main).findViewById(R.id.btn_delete).performClick();
        idle(1100);
        // Once the last folder is gone the grid shows its empty view.
        waitFor(() -> photos.emptyView.getVisibility() == View.VISIBLE);
        assertFalse(dog.exists());
    }

    /** Checks the shown folder picker's title, picks the folder named name in it and confirms it. */
    private static void pickFolder(FragmentActivity activity, String title, String name) {
        idle(100);
        Dialog picker = lastDialog(activity);
        // The title tells copy from move: the copy picker reads Copy to, the move picker Move to.
        assertEquals(title, ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView directories = picker.findViewById(R.id.rv_directory);
        for (View row : rows(directories)) {
            // Clicks the first row with that name and stops; with no match the picker is confirmed
            // with nothing newly picked.
            if (((TextView) row.findViewById(R.id.tv_foldername)).getText().toString().equals(name)) {
                row.performClick();
                break;
            }
        }
        picker.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void selectedFolderCopiesMovesAndDeleteReloadsTheGridWithoutIt() throws Exception {
        File a = image("Pictures/Cats/a.png");
        File b = image("Pictures/Cats/b.png");
        File c = image("DCIM/Dogs/c.png");
        File backup = new File(Environment.getExternalStorageDirectory(), "Backup");
        backup.mkdirs();
        ImageGalleryFragment2 photos = startPhotos();
        MaxVideoMainActivity main = (MaxVideoMainActivity) photos.getActivity();
        folderRow(photos, "Cats").performLongClick();
        assertTrue(photos.selectionMode);

        main.findViewById(R.id.lv_copy).performClick();
        pickFolder(main, "Copy to", "Backup");
        // After the copy the grid reloads with Backup listed too, in name order, and selection
        // mode ends.
        waitFor(() -> texts(photos.recyclerView, R.id.tv_foldername).equals(List.of("Backup", "Cats", "Dogs")));
        assertTrue(new File(backup, "a.png").isFile());
        assertTrue(a.isFile());
        assertFalse(photos.selectionMode);
        // Lets delayed work from the copy finish before the next long click.
        idle(1100);

        folderRow(photos, "Dogs").performLongClick();
        main.findViewById(R.id.lv_cut).performClick();
        pickFolder(main, "Move to", "Backup");
        waitFor(() -> texts(photos.recyclerView, R.id.tv_foldername).equals(List.of("Backup", "Cats")));
        assertTrue(new File(backup, "c.png").isFile());
        // A move, unlike the copy, removes the source file, and the emptied Dogs folder leaves the
        // grid.
        assertFalse(c.exists());
        idle(1100);

        folderRow(photos, "Cats").performLongClick();
        main.findViewById(R.id.lv_delete).performClick();
        idle(100);
        lastDialog(main).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> texts(photos.recyclerView, R.id.tv_foldername).equals(List.of("Backup")));
        assertFalse(a.exists());
        // Deleting a selected folder removes every image it holds, not just the first.
        assertFalse(b.exists());
        assertFalse(photos.selectionMode);
    }

    @Test
    public void openFolderListsItsImagesSelectsAndDeletes() throws Exception {
        File a = image("Pictures/Cats/a.png");
        image("Pictures/Cats/b.png");
        // An image in a subfolder belongs to its own folder, so the Cats screen lists only a and
        // b.
        image("Pictures/Cats/More/c.png");
        ImageGalleryFragment2 photos = startPhotos();
        folderRow(photos, "Cats").performClick();
        Intent open = shadowOf(photos.getActivity()).getNextStartedActivity();
        // A plain tap on a folder opens its image screen instead of selecting it.
        assertEquals(MaxVideoGalleryImagesActivity.class.getName(), open.getComponent().getClassName());

        MaxVideoGalleryImagesActivity folder = Robolectric.buildActivity(MaxVideoGalleryImagesActivity.class, open).setup().get();
        waitFor(() -> rows(folder.recyclerView).size() == 2);
        List<View> cells = rows(folder.recyclerView);
        cells.get(0).performLongClick();
        // A long click starts selection with that image, titles the screen with the count and
        // shows the bottom bar.
        assertEquals("1 Selected", folder.titleText.getText().toString());
        assertEquals(View.VISIBLE, folder.bottomBar.getVisibility());

        folder.findViewById(R.id.iv_bottom_delete).performClick();
        idle(100);
        lastDialog(folder).findViewById(R.id.btn_delete).performClick();
        idle(1100);
        waitFor(() -> rows(folder.recyclerView).size() == 1);
        assertFalse(a.exists());
        // When the delete ends, selection ends too and the title returns to Gallery.
        assertEquals("Gallery", folder.titleText.getText().toString());
    }

    @Test
    public void viewerPagesTheFolderDeletesTheShownImageAndOpensTheEditor() throws Exception {
        image("Pictures/Cats/a.png");
        File b = image("Pictures/Cats/b.png");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MaxVideoGalleryImagesActivity.class)
                .putExtra("parentFIlepath", b.getParent());
        MaxVideoGalleryImagesActivity folder = Robolectric.buildActivity(MaxVideoGalleryImagesActivity.class, open).setup().get();
        waitFor(() -> rows(folder.recyclerView).size() == 2);
        rows(folder.recyclerView).get(1).performClick();
        Intent view = shadowOf(folder).getNextStartedActivity();
        MaxVideoImageViewrActivity viewer = Robolectric.buildActivity(MaxVideoImageViewrActivity.class, view).setup().get();
        waitFor(() -> viewer.pager.getAdapter() != null);
        assertEquals(2, viewer.pager.getAdapter().getCount());
        // The viewer pages through the whole folder and opens on the tapped image, the second one.
        assertEquals(1, viewer.pager.getCurrentItem());
        // The name line shows the file name without its extension.
        assertEquals("b", viewer.nameText.getText().toString());

        viewer.findViewById(R.id.iv_bottom_edit).performClick();
        // The editor is started for a result, so the intent is read from the for-result record.
        Intent edit = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(MaxVideoEditImageActivityMaxVideo.class.getName(), edit.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), edit.getStringExtra("source_path"));
        // Edited images are written into the Images folder under the app directory.
        assertEquals(new File(Application.appDirectory, "Images").getAbsolutePath(),
                new File(edit.getStringExtra("output_path")).getParent());

        viewer.findViewById(R.id.iv_bottom_delete).performClick();
        idle(100);
        lastDialog(viewer).findViewById(R.id.btn_delete).performClick();
        idle(100);
        assertFalse(b.exists());
        // Deleting the shown image also drops its page from the pager.
        assertEquals(1, viewer.pager.getAdapter().getCount());
        assertEquals("Delete Sucessfully", ShadowToast.getTextOfLatestToast());
    }

    /** Opens My Creation from the main screen's drawer, as a user does. */
    private static MaxVideoMyCreationActivity startMyCreation() {
        // Built with no extra, so the main screen opens on its default tab.
        MaxVideoMainActivity main = Robolectric.buildActivity(MaxVideoMainActivity.class).setup().get();
        idle(1100);
        // Builds the drawer's sixth row from its adapter and taps it, which starts My Creation for
        // a result.
        main.navigationList.getAdapter().getView(5, null, main.navigationList).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        MaxVideoMyCreationActivity creation = Robolectric.buildActivity(MaxVideoMyCreationActivity.class, open).setup().get();
        idle(100);
        return creation;
    }

    /** The My Creation image cell whose caption is name. */
    private static View creationCell(RecyclerView grid, String name) {
        for (View cell : rows(grid)) {
            // Cells are matched by their caption, the file name without its extension.
            if (((TextView) cell.findViewById(R.id.item_position_view)).getText().toString().equals(name)) {
                return cell;
            }
        }
        throw new AssertionError("no image " + name);
    }

    @Test
    public void myCreationImagesTabListsAndDeletesSavedImages() throws Exception {
        // My Creation reads its images straight from this folder, so these files are not indexed.
        File images = new File(Application.appDirectory, "Images");
        File first = png(new File(images, "111.jpg"));
        png(new File(images, "222.jpg"));
        MaxVideoMyCreationActivity creation = startMyCreation();
        // Opened from the drawer, My Creation starts on its first page.
        assertEquals(0, creation.pager.getCurrentItem());
        // The image button switches the pager to page 2.
        creation.findViewById(R.id.rl_image_mycreation).performClick();
        idle(100);
        assertEquals(2, creation.pager.getCurrentItem());
        RecyclerView grid = creation.imageFragment.getView().findViewById(R.id.recycleview);
        assertEquals(2, rows(grid).size());

        // Going to the video page and back must still show both images; the grid is looked up
        // again afterwards.
        creation.findViewById(R.id.rl_video_mycreation).performClick();
        idle(100);
        creation.findViewById(R.id.rl_image_mycreation).performClick();
        idle(100);
        grid = creation.imageFragment.getView().findViewById(R.id.recycleview);
        assertEquals(2, rows(grid).size());

        // Each cell has its own delete button, which asks before deleting.
        creationCell(grid, "111").findViewById(R.id.iv_delete).performClick();
        idle(100);
        lastDialog(creation).findViewById(R.id.btn_delete).performClick();
        idle(100);
        assertFalse(first.exists());
        // The grid loses the cell as soon as the file is gone, without leaving the page.
        assertEquals(1, rows(grid).size());
    }

    @Test
    public void creationViewerDeleteRemovesTheFileAndItsPage() throws Exception {
        File images = new File(Application.appDirectory, "Images");
        png(new File(images, "1.jpg"));
        File second = png(new File(images, "2.jpg"));
        File third = png(new File(images, "3.jpg"));
        MaxVideoMyCreationActivity creation = Robolectric.buildActivity(MaxVideoMyCreationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaxVideoMyCreationActivity.class).putExtra("fragmentFLAG", 2))
                .setup().get();
        idle(100);
        RecyclerView grid = creation.imageFragment.getView().findViewById(R.id.recycleview);
        creationCell(grid, "2").performClick();
        Intent view = shadowOf(creation).getNextStartedActivity();
        MaxVideoMyCreationImageViewrActivity viewer = Robolectric.buildActivity(MaxVideoMyCreationImageViewrActivity.class, view).setup().get();
        ViewPager pager = viewer.viewPager;
        // The viewer pages over all three saved images and opens on the tapped one.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(second.getAbsolutePath(), viewer.imagePaths.get(pager.getCurrentItem()));

        viewer.findViewById(R.id.iv_bottom_delete).performClick();
        idle(100);
        lastDialog(viewer).findViewById(R.id.btn_delete).performClick();
        // Gives the delete and any delayed reload its time before the checks.
        idle(1100);
        assertFalse(second.exists());
        assertEquals(2, pager.getAdapter().getCount());
        assertFalse(viewer.imagePaths.contains(second.getAbsolutePath()));
        // With the middle page removed the pager shows the next image, 3, rather than going back.
        assertEquals(third.getAbsolutePath(), viewer.imagePaths.get(pager.getCurrentItem()));
        assertEquals("3", viewer.imageNameText.getText().toString());
        // The viewer stays open while images remain.
        assertFalse(((Activity) viewer).isFinishing());
    }
}
