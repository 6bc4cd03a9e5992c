package model;

/**
 * One hidden file of a vault folder, which can be selected in the list.
 */
public class VaultImagesItem {
    /** Path of the hidden file. */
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
