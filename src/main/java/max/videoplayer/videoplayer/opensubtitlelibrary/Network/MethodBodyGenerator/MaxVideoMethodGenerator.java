/*
 * Declares a class in this package that has no members.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Network.MethodBodyGenerator;

public class MaxVideoMethodGenerator {

}
