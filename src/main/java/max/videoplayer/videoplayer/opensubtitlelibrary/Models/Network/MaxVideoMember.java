package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.Element;

/**
 * One &lt;member&gt; of a struct: a &lt;name&gt; and a &lt;value&gt;.
 */
public class MaxVideoMember {

    /**
     * The member's name, e.g. "token".
     */
    @Element(name = "name")
    private String name;

    /**
     * The member's value.
     */
    @Element(name = "value")
    private Value value;

    /**
     * Used by the XML reader.
     */
    public MaxVideoMember() {
    }

    /**
     * @param name  the member's name
     * @param value the member's value
     */
    public MaxVideoMember(String name, Value value) {
        this.name = name;
        this.value = value;
    }

    /**
     * @return the member's name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the member's value
     */
    public Value getValue() {
        return value;
    }
}
