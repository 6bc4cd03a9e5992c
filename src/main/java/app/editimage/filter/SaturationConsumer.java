/*
 * Receives a color filter emitted by an RxJava stream and applies it to the saturation view given
 * at construction.
 */
package app.editimage.filter;

import android.graphics.ColorMatrixColorFilter;

import io.reactivex.functions.Consumer;

import max.videoplayer.videoplayer.Editer.editimage.view.MaxVideoSaturationView;

public class SaturationConsumer implements Consumer {
    public final MaxVideoSaturationView view;
    @Override
    public void accept(Object v) throws Exception {

        // Any emitted value that is not a ColorMatrixColorFilter makes this cast throw
        // ClassCastException.
        ColorMatrixColorFilter filter = (ColorMatrixColorFilter) v;
        view.setColorFilter(filter);
    }

    public SaturationConsumer(MaxVideoSaturationView view) {
        this.view = view;
    }
}
