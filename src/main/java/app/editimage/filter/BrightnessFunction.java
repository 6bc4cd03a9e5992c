/*
 * Maps a progress value from an RxJava stream to a brightness color filter by delegating to the
 * view's static builder with the stored view.
 */
package app.editimage.filter;

import io.reactivex.functions.Function;

import max.videoplayer.videoplayer.Editer.editimage.view.MaxVideoBrightnessView;

public class BrightnessFunction implements Function {
    public final MaxVideoBrightnessView view;
    @Override
    public Object apply(Object v) throws Exception {


        // Input must be a Float; any other type throws ClassCastException here.
        Float progress = (Float) v;
        return MaxVideoBrightnessView.createBrightnessFilter(view, progress);
    }

    public BrightnessFunction(MaxVideoBrightnessView view) {
        this.view = view;
    }
}
