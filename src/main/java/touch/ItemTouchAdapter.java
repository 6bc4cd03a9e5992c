package touch;

/**
 * Marks an adapter whose rows take part in ItemTouchCallback's drag and swipe handling.
 */
public interface ItemTouchAdapter {
}
