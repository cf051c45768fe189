package com.renrorio.app.Utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * Small scale animations: popIn pops a view in (favourite added), shrinkAndBack gives it a
 * short shrink and back (favourite removed), growIn grows a list row into place.
 */
public class ScaleAnimatorUtils {

    public static void popIn(ImageView view) {
        scale(view, 300, 0f, 1.2f, 1f);
    }

    public static void shrinkAndBack(ImageView view) {
        scale(view, 300, 1f, 0.8f, 1f);
    }

    public static void growIn(View view) {
        scale(view, 200, 0.95f, 1f);
    }

    private static void scale(View view, long duration, float... values) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", values),
                ObjectAnimator.ofFloat(view, "scaleY", values));
        set.setDuration(duration);
        set.start();
    }
}
