/*
 * Source of a video size and a toggle for readers of either.
 */
package player.model;

public interface Provider {
    Size getSize();

    Toggle getToggle();
}
