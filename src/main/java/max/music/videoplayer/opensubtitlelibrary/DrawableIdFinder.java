/*
 * Declares a public class DrawableIdFinder that has no members.
 */
package max.music.videoplayer.opensubtitlelibrary;

public class DrawableIdFinder {
}
