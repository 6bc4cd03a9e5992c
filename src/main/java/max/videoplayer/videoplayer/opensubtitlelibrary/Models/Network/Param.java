package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.Element;

/**
 * One &lt;param&gt;, holding a single &lt;value&gt;.
 */
public class Param {

    /**
     * The parameter's value.
     */
    @Element(name = "value")
    private Value value;

    /**
     * Used by the XML reader.
     */
    public Param() {
    }

    /**
     * @param value the parameter's value
     */
    public Param(Value value) {
        this.value = value;
    }

    /**
     * @return the parameter's value
     */
    public Value getValue() {
        return value;
    }
}
