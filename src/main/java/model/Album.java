package model;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A folder of songs on the music and MP3 cutter tabs: its path, its name and the songs in it.
 */
public class Album {
    /** Orders albums by name from Z to A (sort order 0). */
    public static final Comparator<Album> NAME_DESC = new Comparator<Album>() {
        @Override
        public int compare(Album first, Album second) {
            return second.name.compareToIgnoreCase(first.name);
        }
    };
    /** Orders albums by name from A to Z (sort order 1). */
    public static final Comparator<Album> NAME_ASC = new Comparator<Album>() {
        @Override
        public int compare(Album first, Album second) {
            return first.name.compareToIgnoreCase(second.name);
        }
    };

    /** Path of the folder. */
    public String path;
    /** Name of the folder. */
    public String name;
    /** Songs in the folder. */
    public ArrayList<SongInfo> songs = new ArrayList<>();
    /** Whether the folder is selected in the list. */
    public boolean selected;
}
