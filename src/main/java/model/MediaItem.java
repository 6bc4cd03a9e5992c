package model;

/**
 * One image a viewer pages through: its media store id (0 when not indexed) and its path.
 */
public class MediaItem {
    /** Media store id of the image; 0 when not known. */
    public long id;
    /** Path of the image file. */
    public String path;
    /** Path the image is shown from (the same file as path). */
    public String displayPath;

    /** Holds an image's id, its path and the path it is shown from. */
    public MediaItem(long id, String path, String displayPath) {
        this.id = id;
        this.path = path;
        this.displayPath = displayPath;
    }
}
