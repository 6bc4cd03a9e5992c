package qb;

/**
 * An interface which provides methods to get the name and value of an attribute tag.
 *
 * @see Element
 *
 */
public interface Attribute extends Node {

    /**
     * Returns the attribute's name.
     *
     * @return The attribute's name.
     */
    ob.QualifiedName getName();

    /**
     * Returns the attribute's value.
     *
     * @return The attribute's value.
     */
    String getValue();

}
