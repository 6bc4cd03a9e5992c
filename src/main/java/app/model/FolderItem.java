package app.model;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A folder on the video or photo tab: its path and name, its videos (video tab) or images (photo
 * tab), and whether it is selected.
 */
public class FolderItem {
    /** Orders folders by name from A to Z (sort order 0). */
    public static final Comparator<FolderItem> NAME_COMPARATOR = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem first, FolderItem second) {
            return first.name.compareToIgnoreCase(second.name);
        }
    };
    /** Orders folders by name from Z to A (sort order 1). */
    public static final Comparator<FolderItem> NAME_REVERSE_COMPARATOR = new Comparator<FolderItem>() {
        @Override
        public int compare(FolderItem first, FolderItem second) {
            return second.name.compareToIgnoreCase(first.name);
        }
    };

    /** Path of the folder. */
    public String path;
    /** Name of the folder. */
    public String name;
    /** Number of videos in the folder (video tab). */
    public int count;
    /** Whether the folder is selected. */
    public boolean selected;
    /** Videos of the folder (video tab). */
    public ArrayList<MediaItem2> videos = new ArrayList<>();
    /** Images of the folder (photo tab). */
    public ArrayList<MediaItem2> items = new ArrayList<>();
}
