/*
 * Immutable holder for one enabled flag.
 */
package player.model;

public class Toggle {
    public final boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }
}
