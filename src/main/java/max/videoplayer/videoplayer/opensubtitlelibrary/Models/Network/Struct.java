package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.ElementList;

import java.util.ArrayList;
import java.util.List;

/**
 * An XML-RPC &lt;struct&gt;: named members, written inline as &lt;member&gt; children.
 */
public class Struct {

    /**
     * The members, in document order.
     */
    @ElementList(inline = true, entry = "member", required = false)
    private List<MaxVideoMember> members;

    /**
     * Used by the XML reader.
     */
    public Struct() {
    }

    /**
     * @param members the members, in order
     */
    public Struct(ArrayList<MaxVideoMember> members) {
        this.members = members;
    }

    /**
     * @return the members; an empty struct gives an empty list
     */
    public List<MaxVideoMember> getMembers() {
        if (members == null) {
            members = new ArrayList<>();
        }
        return members;
    }
}
