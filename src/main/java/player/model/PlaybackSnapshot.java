/*
 * Immutable snapshot of a duration, player settings, video size and toggle; the size and toggle
 * also serve the Provider interface.
 */
package player.model;

public class PlaybackSnapshot implements Provider {
    public final long durationMs;
    public final PlayerSettings settings;
    public final Size size;
    public final Toggle toggle;

    /**
     * Only the duration, settings, size and toggle are stored.
     */
    public PlaybackSnapshot(long durationMs, PlayerSettings settings, Size size, Toggle toggle, int flags, int mode) {
        this.durationMs = durationMs;
        this.settings = settings;
        this.size = size;
        this.toggle = toggle;
    }

    @Override
    public Size getSize() {
        return size;
    }

    @Override
    public Toggle getToggle() {
        return toggle;
    }
}
