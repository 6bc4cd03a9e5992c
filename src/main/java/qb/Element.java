package qb;

import java.util.Iterator;

/**
 * An interface which provides methods to get information about an element tag.
 *
 * @see Node
 *
 */
public interface Element extends Node {

    /**
     * Returns an iterator to traverse through all the attributes of this tag.
     *
     * @return Iterator of attributes.
     */
    Iterator getAttributes();

    /**
     * Returns the name of the tag.
     *
     * @return The name.
     */
    ob.QualifiedName getName();

}
