/*
 * Maps a progress value from an RxJava stream to a saturation color filter by delegating to the
 * view's static builder with the stored view.
 */
package app.editimage.filter;

import io.reactivex.functions.Function;

import max.videoplayer.videoplayer.Editer.editimage.view.MaxVideoSaturationView;

public class SaturationFunction implements Function {
    public final MaxVideoSaturationView view;
    @Override
    public Object apply(Object v)  throws Exception {

        // Input must be a Float; any other type throws ClassCastException here.
        Float progress = (Float)v;
        return MaxVideoSaturationView.createSaturationFilter(view, progress);
    }

    public SaturationFunction(MaxVideoSaturationView view) {
        this.view = view;
    }
}
