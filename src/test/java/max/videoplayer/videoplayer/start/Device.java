package max.videoplayer.videoplayer.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.TextureView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import device.ExternalStorageDocumentsProvider;
import device.MediaStoreProvider;

/**
 * Puts the device stand-ins of stubs/device under Robolectric: the MediaStore provider, the
 * external-storage documents provider and the primary storage volume, media info for the
 * MediaPlayer shadow and the tags for the MediaMetadataRetriever shadow, read from the files
 * themselves. Tests and the start call install(context) and run with
 * {@code @Config(shadows = Device.ScannerShadow.class)} so that MediaScannerConnection scans into
 * the stand-in and calls back; PlayerShadow (a video's tracks), FrameShadow (the video view's
 * frame) and EqualizerShadow (the phone's equalizer) stand in for the rest of the phone's media.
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
        long[] duration = {0};
        boxes(in, from, to, type -> {
            if (type.equals("mvhd")) {
                int version = in.read();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long scale = Integer.toUnsignedLong(in.readInt());
                long length = version == 1 ? in.readLong() : Integer.toUnsignedLong(in.readInt());
                duration[0] = scale == 0 ? 0 : length * 1000 / scale;
            }
        });
        return duration[0];
    }

    /**
     * The tracks of an MP4/3GP/M4A file in order, each {handler type, language}: the type from the
     * track's hdlr box (vide, soun...), the language (ISO-639-2/T, "und" when unset) from its mdhd box.
     */
    static List<String[]> mp4Tracks(File file) {
        List<String[]> tracks = new ArrayList<>();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            boxes(in, 0, in.length(), type -> {
                String[] track = tracks.isEmpty() ? null : tracks.get(tracks.size() - 1);
                if (type.equals("trak")) {
                    tracks.add(new String[]{"", "und"});
                } else if (type.equals("hdlr") && track != null) {
                    in.skipBytes(8);
                    track[0] = readType(in);
                } else if (type.equals("mdhd") && track != null) {
                    in.skipBytes(in.read() == 1 ? 31 : 19);
                    int code = in.readUnsignedShort();
                    track[1] = code == 0 ? "und" : new String(new char[]{(char) (0x60 + (code >> 10 & 31)),
                            (char) (0x60 + (code >> 5 & 31)), (char) (0x60 + (code & 31))});
                }
            });
        } catch (IOException | RuntimeException e) {
            // an unreadable file has the tracks read so far
        }
        return tracks;
    }

    /** What is done with one MP4 box, given its type, with the file at the start of its content. */
    private interface BoxReader {
        void read(String type) throws IOException;
    }

    /** Hands each MP4 box between from and to, and those inside moov, trak and mdia, to the reader. */
    private static void boxes(RandomAccessFile in, long from, long to, BoxReader reader) throws IOException {
        for (long at = from; at + 8 <= to; ) {
            in.seek(at);
            long size = Integer.toUnsignedLong(in.readInt());
            String type = readType(in);
            if (size == 1) {
                size = in.readLong();
            } else if (size == 0) {
                size = to - at;
            }
            if (size < 8) {
                break;
            }
            long content = in.getFilePointer();
            reader.read(type);
            if (type.matches("moov|trak|mdia")) {
                boxes(in, content, at + size, reader);
            }
            at += size;
        }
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

    /**
     * MediaPlayer as on a device: the tracks of a local MP4 file (video and audio, with the audio
     * track's language) read from the file; selectTrack selects one.
     */
    @Implements(MediaPlayer.class)
    public static class PlayerShadow extends ShadowMediaPlayer {
        /** The track selectTrack selected, or -1. */
        private int selected = -1;

        /** The tracks of the data source's file (none for other sources). */
        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() throws Exception {
            File file = getDataSource() == null ? null : fileOf(RuntimeEnvironment.getApplication(), ReflectionHelpers.getField(getDataSource(), "dataSource"));
            List<String[]> tracks = file == null ? new ArrayList<>() : mp4Tracks(file);
            Constructor<MediaPlayer.TrackInfo> track = MediaPlayer.TrackInfo.class.getDeclaredConstructor(int.class, MediaFormat.class);
            track.setAccessible(true);
            MediaPlayer.TrackInfo[] infos = new MediaPlayer.TrackInfo[tracks.size()];
            for (int i = 0; i < infos.length; i++) {
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, tracks.get(i)[0].equals("vide") ? "video/avc" : "audio/mp4a-latm");
                format.setString(MediaFormat.KEY_LANGUAGE, tracks.get(i)[1]);
                infos[i] = track.newInstance(tracks.get(i)[0].equals("vide") ? MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO
                        : tracks.get(i)[0].equals("soun") ? MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO : MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN, format);
            }
            return infos;
        }

        /** Selects a track by its index in getTrackInfo. */
        @Implementation
        protected void selectTrack(int index) {
            selected = index;
        }

        /** The selected track of a type: the one selectTrack selected, else the first of the type (-1 without one). */
        @Implementation
        protected int getSelectedTrack(int trackType) throws Exception {
            MediaPlayer.TrackInfo[] tracks = getTrackInfo();
            for (int i = -1; i < tracks.length; i++) {
                int index = i < 0 ? selected : i;
                if (index >= 0 && index < tracks.length && tracks[index].getTrackType() == trackType) {
                    return index;
                }
            }
            return -1;
        }
    }

    /** The video view's current frame as on a device: a plain dark picture of the asked size (Robolectric has no frames). */
    @Implements(TextureView.class)
    public static class FrameShadow extends ShadowTextureView {
        /** A picture of width x height, or null for an empty view. */
        @Implementation
        protected Bitmap getBitmap(int width, int height) {
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            return frame;
        }
    }

    /**
     * The phone's equalizer: five bands with their centre frequencies, levels from -1500 to 1500
     * millibels and a few presets with their band levels. Robolectric's shadow keeps the levels the
     * app sets and reads them back; a preset in use sets its levels.
     */
    @Implements(Equalizer.class)
    public static class EqualizerShadow extends ShadowEqualizer {
        /** The bands' centre frequencies in milliHertz. */
        static final int[] CENTRES = {60000, 230000, 910000, 3600000, 14000000};
        /** The presets' names. */
        static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Rock"};
        /** The presets' band levels in millibels. */
        static final short[][] PRESET_LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400},
                {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0}, {500, 300, -100, 300, 500}};

        /** A parameter's value as the phone gives it. */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
            int argument = key.limit() >= 8 ? key.getInt(4) : 0;
            ByteBuffer value = ByteBuffer.allocate(Equalizer.PARAM_STRING_SIZE_MAX).order(ByteOrder.nativeOrder());
            switch (key.getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    value.putShort((short) -1500).putShort((short) 1500);
                    break;
                case Equalizer.PARAM_CENTER_FREQ:
                    value.putInt(CENTRES[argument]);
                    break;
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                    value.putShort((short) PRESETS.length);
                    break;
                case Equalizer.PARAM_GET_PRESET_NAME:
                    value.put(PRESETS[argument].getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
                    break;
                default:
                    return super.getDefaultParameter(parameter);
            }
            value.flip();
            return Optional.of(value);
        }

        /** Sets a parameter; a preset put in use also sets its band levels. */
        @Override
        protected int native_setParameter(int keySize, byte[] key, int valueSize, byte[] value) {
            if (ByteBuffer.wrap(key).order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
                short[] levels = PRESET_LEVELS[ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0)];
                for (int band = 0; band < levels.length; band++) {
                    super.native_setParameter(8, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array(),
                            2, ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(levels[band]).array());
                }
            }
            return super.native_setParameter(keySize, key, valueSize, value);
        }
    }
}
