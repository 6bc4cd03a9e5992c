package model;

/**
 * A video of the recent queue: its path and its length.
 */
public class VideoEntry {
    /** Path of the video file. */
    public String path;
    /** Length of the video. */
    public long duration;

    /** Holds a video's path and length. */
    public VideoEntry(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }
}
