package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An XML-RPC request: the name of the remote method and its parameters, written as
 * &lt;methodCall&gt;&lt;methodName/&gt;&lt;params/&gt;&lt;/methodCall&gt;.
 */
@Root(name = "methodCall")
public class MaxVideoMethodCall {

    /**
     * The remote method, e.g. "LogIn".
     */
    @Element(name = "methodName")
    private String methodName;

    /**
     * The parameters, in the order the method takes them.
     */
    @Element(name = "params")
    private Params params;

    /**
     * Used by the XML reader.
     */
    public MaxVideoMethodCall() {
    }

    /**
     * @param methodName the remote method
     * @param params     its parameters
     */
    public MaxVideoMethodCall(String methodName, Params params) {
        this.methodName = methodName;
        this.params = params;
    }

    /**
     * @return the remote method's name
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * @return the parameters of the call
     */
    public Params getParams() {
        return params;
    }
}
