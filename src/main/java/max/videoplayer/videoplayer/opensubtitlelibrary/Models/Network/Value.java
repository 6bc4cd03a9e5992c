/*
 * Maps one XML-RPC value element, which may hold a double, string, int, array or struct child.
 * Every child is optional, so the XML reader leaves unset fields null. The one-argument
 * constructors each build a value of a single kind, and the subtitle callbacks read responses
 * through getStruct and getString.
 */
package max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network;

import max.videoplayer.videoplayer.opensubtitlelibrary.Network.MethodBodyGenerator.MaxVideoDoubleConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "value")
public class Value {

    /**
     * Read and written through MaxVideoDoubleConverter rather than the reader's default number
     * handling.
     */
    @Element(name = "double", required = false)
    @Convert(MaxVideoDoubleConverter.class)
    private Double mDouble;

    @Element(name = "string", required = false)
    private String mString;

    @Element(name = "int", required = false)
    private Integer mSubtitleId;

    @Element(name = "array", required = false)
    private Array mArray;

    @Element(name = "struct", required = false)
    private Struct mStruct;


    public Value(){

    }

    public Value(double mDouble){
        this.mDouble = mDouble;
    }

    public Value (int subtitleId){
        mSubtitleId = subtitleId;
    }

    public Value (String mString){
        this.mString = mString;
    }

    public Value (Array mArray){
        this.mArray = mArray;
    }

    public Value(Struct mStruct){
        this.mStruct = mStruct;
    }

    /**
     * Sets all five children at once, and any argument may be null.
     */
    public Value(Array subtitles, Double subTotalPages, String subTotalCount, Struct subPerPages, Integer subArgumentList){
        this.mArray = subtitles;
        this.mDouble= subTotalPages;
        this.mString = subTotalCount;
        this.mStruct = subPerPages;
        this.mSubtitleId = subArgumentList;
    }


    /**
     *
     * @return the instance of {@link Array} or null if it is not set
     */
    public Array getArray() {
        return mArray;
    }

    /**
     * @return the double value
     */
    public double getDouble() {
        // Unboxes the stored Double, so call it only when a double was set; otherwise a
        // NullPointerException is thrown.
        return mDouble;
    }

    /**
     *
     * @return the string value or null if it is not set
     */
    public String getString() {
        return mString;
    }

    public Struct getStruct(){
        return mStruct;
    }

    public int getSubtitleId(){
        // Unboxes the same way as getDouble, so an int child must have been set.
        return mSubtitleId;
    }

    public void setArray(Array mArray) {
        this.mArray = mArray;
    }

    public void setDouble(double mDouble) {
        this.mDouble = mDouble;
    }

    public void setString(String mString) {
        this.mString = mString;
    }

    public void setStruct(Struct mStruct) {
        this.mStruct = mStruct;
    }

    public void setSubtitleId(int subtitleId){
        mSubtitleId = subtitleId;
    }
}
