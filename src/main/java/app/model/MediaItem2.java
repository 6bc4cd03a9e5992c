package app.model;

/**
 * One video or image of a folder on the video and photo tabs, which can be selected.
 */
public class MediaItem2 {
    /** Path of the file. */
    public String path;
    /** Whether the file is selected. */
    private boolean selected;

    /** Returns whether the file is selected. */
    public boolean isSelected() {
        return selected;
    }

    /** Selects or deselects the file. */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
