package max.videoplayer.videoplayer.videoplayer.subtitle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the caption line of a subtitle file that belongs to the player's current position. The
 * file is parsed into {@link #captions}, keyed by start time in milliseconds; clearing
 * {@link #captionSource} and {@link #captions} removes the captions.
 */
public class MaxVideoZoomableCaptionsView extends AppCompatTextView {

    /** Subtitle file formats the view reads. */
    public enum SubtitleType {
        SUBRIP
    }

    /** One caption: shown from its start until its end, in milliseconds. */
    public static class CaptionLine {
        public final long start;
        public final long end;
        public final String text;

        /** Holds a caption's time span and text. */
        public CaptionLine(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    /** The subtitle file shown, or null when there is none. */
    public File captionSource;
    /** The captions of captionSource by start time. */
    public TreeMap<Long, CaptionLine> captions = new TreeMap<>();

    /** A SubRip timing line, e.g. "00:01:02,500 --> 00:01:04,000". */
    public static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    /** Makes an empty captions view. */
    public MaxVideoZoomableCaptionsView(Context context) {
        super(context);
    }

    /** Makes an empty captions view from a layout. */
    public MaxVideoZoomableCaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the captions of a subtitle file; an unreadable file leaves no captions. */
    public void setCaptions(File file, SubtitleType type) {
        captionSource = file;
        captions = new TreeMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            captions = parseSubRip(reader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setText("");
    }

    /** Parses SubRip blocks (number, timing line, text lines, blank line) into captions by start. */
    public static TreeMap<Long, CaptionLine> parseSubRip(BufferedReader reader) throws java.io.IOException {
        TreeMap<Long, CaptionLine> result = new TreeMap<>();
        String line;
        long start = -1;
        long end = -1;
        StringBuilder text = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            Matcher matcher = TIMING.matcher(line);
            if (matcher.find()) {
                start = toMillis(matcher, 1);
                end = toMillis(matcher, 5);
                text.setLength(0);
            } else if (line.trim().isEmpty()) {
                if (start >= 0) {
                    result.put(start, new CaptionLine(start, end, text.toString()));
                }
                start = -1;
            } else if (start >= 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line.trim());
            }
        }
        if (start >= 0) {
            result.put(start, new CaptionLine(start, end, text.toString()));
        }
        return result;
    }

    /** Reads hours, minutes, seconds and milliseconds from four groups starting at group. */
    public static long toMillis(Matcher matcher, int group) {
        return Long.parseLong(matcher.group(group)) * 3600000L
                + Long.parseLong(matcher.group(group + 1)) * 60000L
                + Long.parseLong(matcher.group(group + 2)) * 1000L
                + Long.parseLong(matcher.group(group + 3));
    }

    /** Shows the caption whose time span holds the position, or nothing. */
    public void showAt(long position) {
        Map.Entry<Long, CaptionLine> entry = captions == null ? null : captions.floorEntry(position);
        if (captionSource != null && entry != null && position <= entry.getValue().end) {
            setText(entry.getValue().text);
        } else {
            setText("");
        }
    }
}
