package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import max.videoplayer.videoplayer.start.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lists reload when the scanner reports a batch finished: after every file of a batch has
 * been indexed, and at once for an empty batch (the delete tasks always pass one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ScannerShadow.class)
public class MediaScannerTest {
    private final List<String> scanned = new ArrayList<>();
    private final List<String[]> finished = new ArrayList<>();

    /** Makes a scanner over the device stand-in that records what it reports. */
    private MediaScanner newScanner() {
        Context context = RuntimeEnvironment.getApplication();
        Device.install(context);
        return new MediaScanner(context, new MediaScanListener() {
            @Override
            public void onFileScanned(String path, Uri uri) {
                scanned.add(path);
                assertNotNull(uri);
            }

            @Override
            public void onScanFinished(String[] paths) {
                finished.add(paths);
            }
        });
    }

    /** Each file is reported, then the batch once, and a second batch given meanwhile follows. */
    @Test
    public void batchReportsEachFileThenFinishes() throws Exception {
        MediaScanner scanner = newScanner();
        String first = write("Movies/a.mp4");
        String second = write("Pictures/b.png");
        String third = write("Music/c.mp3");

        scanner.scan(new ArrayList<>(Arrays.asList(first, second)));
        scanner.scan(new ArrayList<>(Arrays.asList(third)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(first, second, third), scanned);
        assertEquals(2, finished.size());
        assertArrayEquals(new String[]{first, second}, finished.get(0));
        assertArrayEquals(new String[]{third}, finished.get(1));
    }

    /** An empty batch is reported finished at once, before the caller goes on. */
    @Test
    public void emptyBatchFinishesAtOnce() {
        newScanner().scan(new ArrayList<>());

        assertEquals(1, finished.size());
        assertEquals(0, finished.get(0).length);
        assertEquals(0, scanned.size());
    }

    /** Writes a small file under the external storage and returns its path. */
    private static String write(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        return file.getAbsolutePath();
    }
}
