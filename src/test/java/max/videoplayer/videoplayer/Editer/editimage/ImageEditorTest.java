/*
 * Robolectric tests that drive the image editor activity through its own views and check the
 * pixels of its mainBitmap. Each test writes a solid 200x100 PNG to the cache directory.
 * startEditor then opens the editor on it with every tool switched on and an output JPEG path.
 * Tests click tool buttons and list rows, then check mainBitmap, button visibility and, for
 * saving, the written file and the My Creation screen. Native graphics mode makes getPixel,
 * compress and decodeFile work on real pixel data.
 */
package max.videoplayer.videoplayer.Editer.editimage;

import static app.audio2.VideoFoldersTest.idle;
import static app.audio2.VideoFoldersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import max.videoplayer.videoplayer.Activity.MaxVideoMyCreationActivity;
import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The image editor, one test per job: open, filter, brightness and
 * saturation, sticker, text, undo/redo, and save (with the back prompt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {
    /**
     * The PNG the editor opens; it is rewritten before every test.
     */
    private File source;
    /**
     * Fixed save target, 123.jpg in the Images folder of Application.appDirectory; the last test
     * also expects My Creation to list exactly this path.
     */
    private File output;

    @Before
    public void setUp() throws IOException {
        source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Each channel has a different value, so a grey result shows as equal channels and a
        // brightness change can be traced channel by channel.
        bitmap.eraseColor(Color.rgb(100, 150, 200));
        try (FileOutputStream out = new FileOutputStream(source)) {
            // PNG is lossless, so the editor reads back exactly rgb(100, 150, 200), which the open
            // test asserts; the quality argument does not matter for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        output = new File(new File(Application.appDirectory, "Images"), "123.jpg");
    }

    /** Starts the editor as the image viewers do. */
    private MaxVideoEditImageActivityMaxVideo startEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaxVideoEditImageActivityMaxVideo.class)
                .putExtra("source_path", source.getAbsolutePath()).putExtra("output_path", output.getAbsolutePath())
                .putExtra("filter_feature", true).putExtra("brightness_feature", true)
                .putExtra("saturation_feature", true).putExtra("sticker_feature", true)
                .putExtra("add_text_feature", true).putExtra("editor_title", "Photo Editor");
        // setup() takes the activity through create, start and resume, and idle(100) runs pending
        // work before any test reads mainBitmap.
        MaxVideoEditImageActivityMaxVideo editor = Robolectric.buildActivity(MaxVideoEditImageActivityMaxVideo.class, intent).setup().get();
        idle(100);
        return editor;
    }

    private static int centre(Bitmap bitmap) {
        // Centre of a 200x100 bitmap is pixel (100, 50); on the solid test image it stands for the
        // whole picture.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Lays a horizontal list out and clicks the view id of the row at index. */
    private static void clickRow(RecyclerView list, int index, int id) {
        // A RecyclerView with no window layout pass has no child rows, so it is measured and laid
        // out by hand; 2000 px wide leaves room for the rows these tests click.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 100);
        // index counts laid-out children, which matches adapter position only while the list is
        // unscrolled; an id of 0 clicks the row itself instead of a view inside it.
        View row = list.getChildAt(index);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    @Test
    public void openShowsTheImageAndTheTools() {
        MaxVideoEditImageActivityMaxVideo editor = startEditor();
        // Full width 200 shows the image is loaded unscaled, and the exact centre colour shows it
        // is unaltered.
        assertEquals(200, editor.mainBitmap.getWidth());
        assertEquals(Color.rgb(100, 150, 200), centre(editor.mainBitmap));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_filter).getVisibility());
        assertEquals(View.VISIBLE, editor.toolBar.getVisibility());
        // Undo stays hidden until some edit has been applied.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.undo_btn).getVisibility());
    }

    @Test
    public void filterPreviewIsKeptOnApply() throws Exception {
        MaxVideoEditImageActivityMaxVideo editor = startEditor();
        editor.findViewById(R.id.btn_filter).performClick();
        RecyclerView filters = editor.findViewById(R.id.rv_filters);
        // Row 1 is the filter whose result the asserts check as grey, with red, green and blue all
        // equal.
        clickRow(filters, 1, R.id.filter_image);
        // The filtered preview appears after the click, so the test polls for it before applying.
        waitFor(() -> editor.filterFragment.filteredBitmap != null);
        editor.findViewById(R.id.btn_apply).performClick();
        int pixel = centre(editor.mainBitmap);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        assertEquals(View.VISIBLE, editor.toolBar.getVisibility());
    }

    @Test
    public void brightnessAndSaturationSlidersChangeThePreviewAndApply() throws Exception {
        MaxVideoEditImageActivityMaxVideo editor = startEditor();
        editor.findViewById(R.id.btn_brightness).performClick();
        // The expected colour is the source with 50 added to each channel: 100→150, 150→200,
        // 200→250, none clipped at 255.
        editor.seekBar.setProgress(150);
        waitFor(() -> editor.brightnessView.getColorFilter() != null);
        editor.findViewById(R.id.btn_apply).performClick();
        assertEquals(Color.rgb(150, 200, 250), centre(editor.mainBitmap));

        editor.findViewById(R.id.btn_saturation).performClick();
        // Saturation 0 on the brightened rgb(150, 200, 250) is checked only by red equalling blue.
        editor.seekBar.setProgress(0);
        editor.findViewById(R.id.btn_apply).performClick();
        int pixel = centre(editor.mainBitmap);
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }

    @Test
    public void stickerIsPlacedAndDrawnInOnApply() {
        MaxVideoEditImageActivityMaxVideo editor = startEditor();
        editor.findViewById(R.id.btn_sticker).performClick();
        idle(100);
        // Row 0 of the sticker types opens that category; the flipper then shows child 1, the
        // sticker grid.
        clickRow(editor.findViewById(R.id.rv_sticker_types), 0, R.id.icon);
        assertEquals(1, editor.stickerFragment.flipper.getDisplayedChild());
        clickRow(editor.findViewById(R.id.rv_stickers), 0, R.id.img);
        assertEquals(1, editor.stickerView.stickerBank.size());

        editor.findViewById(R.id.btn_apply).performClick();
        // Applying draws the placed sticker into mainBitmap and empties stickerBank; the asserts
        // expect the first sticker to cover the centre with a strong red.
        assertEquals(0, editor.stickerView.stickerBank.size());
        int pixel = centre(editor.mainBitmap);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 100);
    }

    @Test
    public void textInThePickedColourIsDrawnInOnApply() {
        MaxVideoEditImageActivityMaxVideo editor = startEditor();
        editor.findViewById(R.id.btn_text).performClick();
        editor.textInput.setText("HELLO");
        // Row 1 of the colour list is clicked as a whole (id 0), and the picked colour is expected
        // to be kelly_2.
        clickRow(editor.findViewById(R.id.rv_colors), 1, 0);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.kelly_2), editor.textColor);
        assertNotNull(editor.textStickerView.getBitmapHolderImageView().getDrawable());
        idle(100);

        editor.findViewById(R.id.btn_apply).performClick();
        Bitmap result = editor.mainBitmap;
        boolean textFound = false;
        // Scans column by column and stops at the first pixel exactly equal to textColor.
        for (int x = 0; x < result.getWidth() && !textFound; x++) {
            for (int y = 0; y < result.getHeight() && !textFound; y++) {
                textFound = result.getPixel(x, y) == editor.textColor;
            }
        }
        assertTrue(textFound);
    }

    @Test
    public void undoAndRedoStepThroughTheAppliedEdits() {
        MaxVideoEditImageActivityMaxVideo editor = startEditor();
        // These are references, so assertSame proves that undo and redo hand back the very same
        // Bitmap objects, not equal copies.
        Bitmap original = editor.mainBitmap;
        editor.findViewById(R.id.btn_brightness).performClick();
        editor.seekBar.setProgress(120);
        editor.findViewById(R.id.btn_apply).performClick();
        Bitmap brighter = editor.mainBitmap;
        assertNotSame(original, brighter);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.undo_btn).getVisibility());

        editor.findViewById(R.id.undo_btn).performClick();
        assertSame(original, editor.mainBitmap);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.redo_btn).getVisibility());
        editor.findViewById(R.id.redo_btn).performClick();
        assertSame(brighter, editor.mainBitmap);
        // After redo reaches the newest edit there is nothing left to redo, so the button hides
        // again.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.redo_btn).getVisibility());
    }

    @Test
    public void saveWritesAJpegThatMyCreationShows() throws Exception {
        MaxVideoEditImageActivityMaxVideo editor = startEditor();
        editor.findViewById(R.id.btn_brightness).performClick();
        editor.seekBar.setProgress(150);
        editor.findViewById(R.id.btn_apply).performClick();
        // With an unsaved edit, back shows a dialog and leaves the activity running.
        editor.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.save_btn).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(output)) {
            in.read(head);
        }
        // Every JPEG file starts with the bytes FF D8, so these two bytes show the output is JPEG
        // although the source was PNG.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        Bitmap saved = BitmapFactory.decodeFile(output.getAbsolutePath());
        assertEquals(200, saved.getWidth());
        // Red was 150 after brightening; JPEG is lossy, so only a loose bound is checked.
        assertTrue(Color.red(centre(saved)) > 140);

        // Opened with fragmentFLAG 2 and backboolena true, under which the test expects
        // imageFragment to list the saved images.
        MaxVideoMyCreationActivity creation = Robolectric.buildActivity(MaxVideoMyCreationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaxVideoMyCreationActivity.class).putExtra("fragmentFLAG", 2).putExtra("backboolena", true)).setup().get();
        idle(100);
        RecyclerView grid = creation.imageFragment.getView().findViewById(R.id.recycleview);
        // The saved JPEG must be the only item in the grid, and its path must equal output.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(output.getAbsolutePath(), creation.imageFragment.images.get(0).path);
    }
}
