package max.videoplayer.videoplayer.Editer.editimage.view;

import app.callbacks.d;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import fb.c;

import app.editimage.filter.BrightnessConsumer;
import app.editimage.filter.BrightnessFunction;

import java.util.concurrent.TimeUnit;

import app.subject.a;

import v.m_2;

import wa.b;

/**
 * setBright feeds brightnessSubject; the chain built in the constructor passes each value through
 * BrightnessFunction to BrightnessConsumer.
 */
public class MaxVideoBrightnessView extends m_2 {
    public float brightness;
    public a<Float> brightnessSubject = new a<>();

    public MaxVideoBrightnessView(Context context, AttributeSet attrs) {
        super(context, attrs);

        b source = brightnessSubject.e(0, TimeUnit.MILLISECONDS);
        d keySelector = cb.a.a;
        cb.b.a(keySelector, "keySelector is null");
        new c<>(source, keySelector, cb.b.a)
                .l(new BrightnessFunction(MaxVideoBrightnessView.this))
                .k(lb.a.b_3)
                .h(xa.a.a())
                .i(new BrightnessConsumer(MaxVideoBrightnessView.this), cb.a.e, cb.a.c, cb.a.d);
    }

    /**
     * Adds brightness to the red, green and blue offsets in 0–255 units, with alpha unchanged: 20
     * lifts each channel by 20, capped at 255.
     */
    public static b createBrightnessFilter(final MaxVideoBrightnessView view, final float brightness) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});
        return b.g(new ColorMatrixColorFilter(cm));
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public float getBright() {
        return brightness;
    }

    /**
     * Every call emits the value, even when it is unchanged.
     */
    public void setBright(float brightness) {
        this.brightness = brightness;
        brightnessSubject.f(this.brightness);
    }
}
