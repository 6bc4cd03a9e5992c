package kc;

import java.util.ArrayList;

/**
 * One tab of the sticker picker: a folder under the editor's Emoji directory and its sticker
 * files. Paths are relative to that Emoji directory.
 */
public class StickerGroup {

    /**
     * The group's icon, relative to the Emoji directory.
     */
    public String path;

    /**
     * The group's stickers in file-name order.
     */
    public ArrayList<Item> items = new ArrayList<>();

    /**
     * One sticker file of a group.
     */
    public static class Item {

        /**
         * The sticker file, relative to the Emoji directory.
         */
        public String path;

        /**
         * Makes an item for the given relative path.
         */
        public Item(String path) {
            this.path = path;
        }
    }
}
