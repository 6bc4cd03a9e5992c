package qb;

/**
 * An interface which provides a method to get the text of the text node.
 *
 * @see Node
 *
 */
public interface Text extends Node {

    /**
     * Returns the text.
     *
     * @return The text.
     */
    String getData();

}
