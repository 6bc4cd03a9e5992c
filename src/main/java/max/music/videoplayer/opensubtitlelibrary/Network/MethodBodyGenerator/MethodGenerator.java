/*
 * Declares an empty public class with no fields or methods.
 */
package max.music.videoplayer.opensubtitlelibrary.Network.MethodBodyGenerator;

public class MethodGenerator {
}
