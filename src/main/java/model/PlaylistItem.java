package model;

/**
 * One playlist as listed on the playlist tab: its id, name and number of songs.
 */
public class PlaylistItem {
    /** Id of the playlist's row. */
    public int id;
    /** Name of the playlist. */
    public String name;
    /** Number of songs in it. */
    public int songCount;

    /** Holds a playlist's id, name and number of songs. */
    public PlaylistItem(int id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }
}
