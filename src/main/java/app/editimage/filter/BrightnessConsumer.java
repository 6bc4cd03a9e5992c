/*
 * Receives a color filter emitted by an RxJava stream and applies it to the brightness view given
 * at construction.
 */
package app.editimage.filter;

import android.graphics.ColorMatrixColorFilter;

import io.reactivex.functions.Consumer;

import max.videoplayer.videoplayer.Editer.editimage.view.MaxVideoBrightnessView;

public class BrightnessConsumer implements Consumer {
    public final MaxVideoBrightnessView view;
    @Override
    public void accept(Object v) throws Exception {


        // Any emitted value that is not a ColorMatrixColorFilter makes this cast throw
        // ClassCastException.
        ColorMatrixColorFilter filter = (ColorMatrixColorFilter) v;
        view.setColorFilter(filter);
    }

    public BrightnessConsumer(MaxVideoBrightnessView view) {
        this.view = view;
    }
}
