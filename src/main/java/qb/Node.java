package qb;

/**
 * The base interface for all nodes of a parsed XML document.
 *
 * @see Element
 * @see Text
 *
 */
public interface Node {

    /**
     * Returns the location of this node.
     *
     * @return The location.
     */
    pb.Location getLocation ();

    /**
     * Returns this node as an {@link Element}.
     *
     * @return The element.
     */
    Element asElement();

    /**
     * Returns this node as a {@link Text}.
     *
     * @return The text.
     */
    Text asText();

    /**
     * Returns if this node is a {@link Text} object.
     *
     * @return True, if this is an text.
     */
    boolean isText();

    /**
     * Returns if this node is a <code>comment</code>.
     *
     * @return True, if this is a comment.
     */
    boolean isComment ();

    /**
     * Returns if this node is <code>CDATA</code>.
     *
     * @return True, if this is a <code>CDATA</code>
     */
    boolean isCData();

    /**
     * Returns if this node is an <code>XML document</code>.
     *
     * @return True, if this is an <code>XML document</code>
     */
    boolean isDocument();

}
