package max.videoplayer.videoplayer.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import device.ExternalStorageDocumentsProvider;
import device.MediaStoreProvider;

/**
 * Puts the device stand-ins of stubs/device under Robolectric: the MediaStore provider, the
 * external-storage documents provider and the primary storage volume, media info for the
 * MediaPlayer shadow and the tags for the MediaMetadataRetriever shadow, read from the files
 * themselves. Tests and the start call install(context) and run with
 * {@code @Config(shadows = Device.ScannerShadow.class)} so that MediaScannerConnection scans into
 * the stand-in and calls back.
 */
public class Device {
    /** The MediaStore stand-in in use, set by install. */
    public static MediaStoreProvider mediaStore;

    /**
     * Registers the providers and the player's media info, puts the public folders (Download,
     * Pictures...) on the external storage as on a device, and empties androidx FileProvider's static
     * root cache (it would keep an earlier test's storage folders); returns the MediaStore stand-in.
     */
    public static MediaStoreProvider install(Context context) {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        Robolectric.setupContentProvider(ExternalStorageDocumentsProvider.class, ExternalStorageDocumentsProvider.AUTHORITY);
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("emulated",
                Environment.getExternalStorageDirectory(), "Internal shared storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File file = fileOf(context, ReflectionHelpers.getField(source, "dataSource"));
            return file == null || !file.isFile() ? null : new ShadowMediaPlayer.MediaInfo((int) durationOf(file), 0);
        });
        return mediaStore;
    }

    /**
     * Scans a path as the device's scanner does: gives the retriever shadow the tags read from the
     * file, then indexes it; returns its content URI (null when the device would give none).
     */
    public static Uri scan(String path) {
        File file = new File(path);
        if (mediaStore == null) {
            return null;
        }
        registerTagsUnder(file);
        return mediaStore.scanner.scan(file);
    }

    /** The local file a player or retriever data source names (a path, a file URI or a content URI). */
    static File fileOf(Context context, String source) {
        if (source.startsWith("/")) {
            return new File(source);
        }
        Uri uri = Uri.parse(source);
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (ExternalStorageDocumentsProvider.AUTHORITY.equals(uri.getAuthority())) {
            return new File(Environment.getExternalStorageDirectory(), DocumentsContract.getDocumentId(uri).replaceFirst("^primary:", ""));
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                return c != null && c.moveToFirst() ? new File(c.getString(0)) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** Registers the tags of a file, or of every file under a folder. */
    private static void registerTagsUnder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                registerTagsUnder(child);
            }
        } else if (file.isFile()) {
            registerTags(file);
        }
    }

    /** Gives the retriever shadow a file's duration and, for MP3, its ID3v2 text tags. */
    static void registerTags(File file) {
        String path = file.getAbsolutePath();
        long duration = durationOf(file);
        if (duration > 0) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(Uri.fromFile(file).toString()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        }
        if (!path.toLowerCase().endsWith(".mp3")) {
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[10];
            in.readFully(header);
            if (header[0] != 'I' || header[1] != 'D' || header[2] != '3') {
                return;
            }
            int version = header[3];
            long end = 10 + syncSafe(header, 6);
            String[] ids = {"TIT2", "TPE1", "TALB", "TCON", version >= 4 ? "TDRC" : "TYER"};
            int[] keys = {MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST,
                    MediaMetadataRetriever.METADATA_KEY_ALBUM, MediaMetadataRetriever.METADATA_KEY_GENRE,
                    MediaMetadataRetriever.METADATA_KEY_YEAR};
            byte[] frame = new byte[10];
            while (in.getFilePointer() + 10 < end) {
                in.readFully(frame);
                int size = version >= 4 ? syncSafe(frame, 4) : ((frame[4] & 0xff) << 24 | (frame[5] & 0xff) << 16 | (frame[6] & 0xff) << 8 | (frame[7] & 0xff));
                if (frame[0] == 0 || size <= 0) {
                    break;
                }
                byte[] body = new byte[size];
                in.readFully(body);
                String id = new String(frame, 0, 4, StandardCharsets.ISO_8859_1);
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i].equals(id)) {
                        String text = new String(body, 1, size - 1, body[0] == 0 ? StandardCharsets.ISO_8859_1
                                : body[0] == 1 ? StandardCharsets.UTF_16 : body[0] == 2 ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_8);
                        ShadowMediaMetadataRetriever.addMetadata(path, keys[i], text.replace("\0", "").trim());
                    }
                }
            }
        } catch (IOException e) {
            // a cut-off tag keeps what was read
        }
    }

    /** A 28-bit "sync-safe" integer of ID3v2 at offset. */
    private static int syncSafe(byte[] b, int offset) {
        return (b[offset] & 0x7f) << 21 | (b[offset + 1] & 0x7f) << 14 | (b[offset + 2] & 0x7f) << 7 | (b[offset + 3] & 0x7f);
    }

    /**
     * A media file's duration in ms read from its headers: the MP4/3GP/M4A movie header, the WAV
     * format and data chunks, or an MP3's size over the bit rate of its first frame; 0 when unknown.
     */
    static long durationOf(File file) {
        String name = file.getName().toLowerCase();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (name.matches(".*\\.(mp4|m4a|m4v|3gp|mov)$")) {
                return mp4Duration(in, 0, in.length());
            }
            if (name.endsWith(".wav")) {
                in.seek(12);
                long byteRate = 0;
                while (in.getFilePointer() + 8 <= in.length()) {
                    String id = readType(in);
                    long size = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                    if (id.equals("fmt ")) {
                        in.skipBytes(8);
                        byteRate = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                        in.skipBytes((int) size - 12);
                    } else if (id.equals("data")) {
                        return byteRate == 0 ? 0 : size * 1000 / byteRate;
                    } else {
                        in.skipBytes((int) size);
                    }
                }
            }
            if (name.endsWith(".mp3")) {
                byte[] head = new byte[10];
                in.readFully(head);
                long start = head[0] == 'I' && head[1] == 'D' && head[2] == '3' ? 10 + syncSafe(head, 6) : 0;
                in.seek(start);
                for (int b = in.read(); b >= 0; b = in.read()) {
                    if (b == 0xff) {
                        int second = in.read();
                        if ((second & 0xe0) == 0xe0) {
                            int third = in.read();
                            boolean mpeg1 = (second & 0x18) == 0x18;
                            int[] rates = mpeg1 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                                    : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
                            int index = third >> 4;
                            return index <= 0 || index >= 15 ? 0 : (in.length() - in.getFilePointer() + 3) * 8 / rates[index];
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable header gives no duration
        }
        return 0;
    }

    /** Finds the mvhd box under moov between from and to, and gives duration / time scale in ms. */
    private static long mp4Duration(RandomAccessFile in, long from, long to) throws IOException {
        for (long at = from; at + 8 <= to; ) {
            in.seek(at);
            long size = Integer.toUnsignedLong(in.readInt());
            String type = readType(in);
            if (size == 1) {
                size = in.readLong();
            } else if (size == 0) {
                size = to - at;
            }
            if (type.equals("moov")) {
                return mp4Duration(in, at + 8, at + size);
            }
            if (type.equals("mvhd")) {
                int version = in.read();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long scale = Integer.toUnsignedLong(in.readInt());
                long duration = version == 1 ? in.readLong() : Integer.toUnsignedLong(in.readInt());
                return scale == 0 ? 0 : duration * 1000 / scale;
            }
            if (size < 8) {
                break;
            }
            at += size;
        }
        return 0;
    }

    /** Reads a four-letter box or chunk type. */
    private static String readType(RandomAccessFile in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        return new String(type, StandardCharsets.ISO_8859_1);
    }

    /**
     * MediaScannerConnection as on a device, for Robolectric (whose own shadow never calls back):
     * a scan indexes the path into the MediaStore stand-in at once and the listener hears of it
     * (path and content URI) from the main looper, after the caller's code has run.
     */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @RealObject
        private MediaScannerConnection realConnection;

        /** Scans each path and calls back with it and its URI. */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                Uri uri = scan(path);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, uri));
                }
            }
        }

        /** Scans one path for a connected client and calls its onScanCompleted. */
        @Implementation
        protected void scanFile(String path, String mimeType) {
            if (!realConnection.isConnected()) {
                throw new IllegalStateException("not connected to MediaScannerService");
            }
            Uri uri = scan(path);
            MediaScannerConnection.MediaScannerConnectionClient client = ReflectionHelpers.getField(realConnection, "mClient");
            if (client != null) {
                new Handler(Looper.getMainLooper()).post(() -> client.onScanCompleted(path, uri));
            }
        }
    }
}
