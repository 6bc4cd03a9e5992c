/*
 * Simple XML converter that reads a node's text as a Double and writes a Double as whole-number
 * text.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Network.MethodBodyGenerator;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class MaxVideoDoubleConverter implements Converter {
    @Override
    public Object read(InputNode inputNode) throws Exception {
        return Double.valueOf(inputNode.getValue());
    }

    @Override
    public void write(OutputNode outputNode, Object value) throws Exception {
        // The cast truncates toward zero, so 1234.9 is written as "1234". A value that is not a
        // Double throws ClassCastException.
        Long lValue = (long)((double)(Double)value);
        outputNode.setValue(String.valueOf(lValue));
    }
}
