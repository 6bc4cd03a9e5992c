/*
 * Maps the XML-RPC array element, whose single required data child holds the array's values.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.Element;

public class Array {

    @Element(name = "data")
    private Data mData;

    public Array(){

    }

    public Array(Data data){
        mData = data;
    }

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }
}
