package max.music.videoplayer.opensubtitlelibrary.Network.MethodBodyGenerator;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Class that implements Converter of {@link Double} object into XML and vice-versa; values are written as whole numbers.
 */
public class DoubleConverter implements Converter {
    @Override
    public Object read(InputNode node) throws Exception {
        return Double.valueOf(node.getValue());
    }

    @Override
    public void write(OutputNode node, Object value) throws Exception {
        // The fraction is truncated toward zero: 1234.9 is written as "1234", and -0.5 as "0".
        // Reading still accepts decimals.
        node.setValue(String.valueOf(((Double) value).longValue()));
    }
}
