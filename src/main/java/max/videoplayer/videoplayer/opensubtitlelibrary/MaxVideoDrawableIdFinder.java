/*
 * Declares an empty class with no fields or methods.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary;

public class MaxVideoDrawableIdFinder {
}
