/*
 * Stand-in for NiceSpinner (org.angmarch.views), which is not served: a plain Spinner with the two
 * members this app calls.
 */
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/** A drop-down list of texts. */
public class NiceSpinner extends Spinner {
    /** Creates the spinner from a layout. */
    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given items, the first one selected. */
    public <T> void attachDataSource(List<T> items) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, items));
    }

    /** Returns the position of the selected item. */
    public int getSelectedIndex() {
        return getSelectedItemPosition();
    }
}
