/*
 * Settings type built from a video path, three codec names and a mute flag, with a longer form
 * that also takes a label, a description and a video size.
 */
package player.model;

public class PlayerSettings {
    public PlayerSettings(String videoPath, String lastUsedCodecName, String audioCodecName, String subtitleCodecName, boolean muted) {
    }

    public PlayerSettings(String videoPath, String lastUsedCodecName, String audioCodecName, String subtitleCodecName, String label, String description, boolean muted, int videoWidth, int videoHeight) {

    }
}
