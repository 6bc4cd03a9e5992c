package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.ElementList;

import java.util.ArrayList;
import java.util.List;

/**
 * The &lt;data&gt; element of an XML-RPC array: its values, written inline as &lt;value&gt;
 * children.
 */
public class Data {

    /**
     * The array's values, in order.
     */
    @ElementList(inline = true, entry = "value", required = false)
    private List<Value> values;

    /**
     * Used by the XML reader.
     */
    public Data() {
    }

    /**
     * @param values the array's values
     */
    public Data(ArrayList<Value> values) {
        this.values = values;
    }

    /**
     * @return the values; an empty array gives an empty list
     */
    public List<Value> getValues() {
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }
}
