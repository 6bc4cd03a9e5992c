/*
 * A ViewPager that ignores scrollTo unless scanScrollEnabled is set, which blocks swipe scrolling.
 * Page changes go through setCurrentItem, which turns scrolling on only for the jump.
 */
package max.videoplayer.videoplayer.Editer.editimage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MaxVideoCustomViewPager extends ViewPager {
    public boolean scanScrollEnabled = false;

    public MaxVideoCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scanScrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    public void setScanScroll(boolean f) {
        this.scanScrollEnabled = f;
    }

    @Override
    public void setCurrentItem(int item) {
        scanScrollEnabled = true;
        super.setCurrentItem(item, false);
        scanScrollEnabled = false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // smoothScroll is not passed on; every change is an immediate jump made while the flag is
        // true.
        scanScrollEnabled = true;
        super.setCurrentItem(item, false);
        scanScrollEnabled = false;
    }
}
