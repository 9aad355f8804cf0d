package co.ixrinex.android.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The page leaving to the left slides away as usual; the page coming from the right fades in and
 * grows from MIN_SCALE in place, so it seems to rise from below.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen on either side.
            page.setAlpha(0);
        } else if (position <= 0) {
            // The current page, or the one moving out to the left: the default slide.
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            // The page coming in from the right: the translation cancels the slide, so it stays
            // in place while it fades in and scales up.
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }
}
