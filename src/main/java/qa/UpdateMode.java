package qa;

/**
 *  Enumerator that is used to determine what kind of update is performed for a specific
 *  {@link com.skydoves.colorpickerview.ColorPickerView}.
 */
public enum UpdateMode {

    /**
     * LAST reports only on touch release; ALWAYS on every event.
     */
    ALWAYS, LAST

}
