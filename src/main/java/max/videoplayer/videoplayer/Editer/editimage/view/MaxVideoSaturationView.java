/*
 * An image view that recolours itself from a saturation value. setSaturation scales the value,
 * stores it and pushes it into a PublishSubject. The subject's pipeline drops repeated values,
 * hands each one to SaturationFunction under an io-thread subscription, and delivers the results
 * to SaturationConsumer on the main thread.
 */
package max.videoplayer.videoplayer.Editer.editimage.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import app.editimage.filter.SaturationConsumer;
import app.editimage.filter.SaturationFunction;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.widget.AppCompatImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class MaxVideoSaturationView extends AppCompatImageView {
    public float saturation;
    public PublishSubject<Float> saturationSubject = PublishSubject.create();

    public MaxVideoSaturationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        saturationSubject.debounce(0, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap(new SaturationFunction(MaxVideoSaturationView.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaturationConsumer(MaxVideoSaturationView.this));
    }

    /**
     * Builds the colour filter for one value, where 0 gives grayscale and 1 leaves colours
     * unchanged.
     */
    public static Observable createSaturationFilter(final MaxVideoSaturationView view, final float saturation) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        return Observable.just(new ColorMatrixColorFilter(cm));
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float brightness) {
        // The input is a percentage: 100 becomes 1.0, which leaves colours unchanged, and 50
        // becomes 0.5.
        this.saturation = brightness / 100f;
        saturationSubject.onNext(this.saturation);
    }
}
