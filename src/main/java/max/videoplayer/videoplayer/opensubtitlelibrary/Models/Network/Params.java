package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.ElementList;

import java.util.ArrayList;
import java.util.List;

/**
 * The &lt;params&gt; element of a call or response: one &lt;param&gt; per parameter, in order.
 */
public class Params {

    /**
     * The parameters, written inline as &lt;param&gt; children.
     */
    @ElementList(inline = true, entry = "param", required = false)
    private List<Param> params;

    /**
     * Used by the XML reader.
     */
    public Params() {
    }

    /**
     * @param params the parameters, in order
     */
    public Params(ArrayList<Param> params) {
        this.params = params;
    }

    /**
     * @return the parameters, or null when the element had none
     */
    public List<Param> getParams() {
        return params;
    }
}
