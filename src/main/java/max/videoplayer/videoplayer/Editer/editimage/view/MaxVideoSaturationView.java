package max.videoplayer.videoplayer.Editer.editimage.view;

import app.callbacks.d;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import fb.c;

import app.editimage.filter.SaturationConsumer;
import app.editimage.filter.SaturationFunction;

import java.util.concurrent.TimeUnit;

import app.subject.a;

import v.m_2;

import wa.b;

/**
 * Saturation counterpart of the brightness view: setSaturation feeds saturationSubject, whose
 * chain ends in SaturationConsumer.
 */
public class MaxVideoSaturationView extends m_2 {
    public float saturation;
    public a<Float> saturationSubject = new a<>();

    public MaxVideoSaturationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        b source = saturationSubject.e(0, TimeUnit.MILLISECONDS);
        d keySelector = cb.a.a;
        cb.b.a(keySelector, "keySelector is null");
        new c<>(source, keySelector, cb.b.a)
                .l(new SaturationFunction(MaxVideoSaturationView.this))
                .k(lb.a.b_3)
                .h(xa.a.a())
                .i(new SaturationConsumer(MaxVideoSaturationView.this), cb.a.e, cb.a.c, cb.a.d);
    }

    public static b createSaturationFilter(final MaxVideoSaturationView view, final float saturation) {
        ColorMatrix cm = new ColorMatrix();
        // 0 gives greyscale, 1 leaves colours unchanged, and values above 1 boost them.
        cm.setSaturation(saturation);
        return b.g(new ColorMatrixColorFilter(cm));
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public float getSaturation() {
        return saturation;
    }

    /**
     * Takes a percentage: 100 becomes 1.0 (unchanged), 0 grey, 150 becomes 1.5.
     */
    public void setSaturation(float brightness) {
        this.saturation = brightness / 100f;
        saturationSubject.f(this.saturation);
    }
}
