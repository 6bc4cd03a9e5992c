/*
 * An image view that recolours itself from a brightness value. setBright stores the value and
 * pushes it into a PublishSubject. The subject's pipeline drops repeated values, hands each new
 * one to BrightnessFunction under an io-thread subscription, and delivers the results to
 * BrightnessConsumer on the main thread. createBrightnessFilter builds the colour filter for one
 * value.
 */
package max.videoplayer.videoplayer.Editer.editimage.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import app.editimage.filter.BrightnessConsumer;
import app.editimage.filter.BrightnessFunction;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.widget.AppCompatImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class MaxVideoBrightnessView extends AppCompatImageView {
    public float brightness;
    public PublishSubject<Float> brightnessSubject = PublishSubject.create();

    public MaxVideoBrightnessView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // switchMap drops the pending result of an older value once a newer one arrives, so only
        // the latest setting lands.
        brightnessSubject.debounce(0, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap(new BrightnessFunction(MaxVideoBrightnessView.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BrightnessConsumer(MaxVideoBrightnessView.this));
    }

    /**
     * Adds brightness as an offset to red, green and blue on the 0..255 scale and leaves alpha
     * alone: at 20, a red of 100 becomes 120, clamped at 255.
     */
    public static Observable createBrightnessFilter(final MaxVideoBrightnessView view, final float brightness) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});
        return Observable.just(new ColorMatrixColorFilter(cm));
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public float getBright() {
        return brightness;
    }

    public void setBright(float brightness) {
        this.brightness = brightness;
        // Every call emits, but distinctUntilChanged skips a value equal to the previous one.
        brightnessSubject.onNext(this.brightness);
    }
}
