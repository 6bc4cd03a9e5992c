package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An XML-RPC answer, &lt;methodResponse&gt;&lt;params/&gt;&lt;/methodResponse&gt;. The subtitle
 * service answers with one parameter holding a struct.
 */
@Root(name = "methodResponse")
public class MaxVideoMethodResponse {

    /**
     * The returned parameters.
     */
    @Element(name = "params")
    private Params params;

    /**
     * Used by the XML reader.
     */
    public MaxVideoMethodResponse() {
    }

    /**
     * @param params the returned parameters
     */
    public MaxVideoMethodResponse(Params params) {
        this.params = params;
    }

    /**
     * @return the returned parameters
     */
    public Params getParams() {
        return params;
    }
}
