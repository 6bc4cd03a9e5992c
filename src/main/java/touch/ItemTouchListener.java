package touch;

/**
 * Marks the host that is told about drags started from a row's handle.
 */
public interface ItemTouchListener {
}
