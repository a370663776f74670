/*
 * Starts and stops an endless one-second spin of a view about its centre; stopSpin clears any
 * animation the view holds, not only this spin.
 */
package land.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画辅助类.
 */
public class Animator {

    /**
     * Turns the view round its centre, once a second, until stopSpin.
     */
    public static void startSpinning(View view) {
        if (null == view) {
            return;
        }
        RotateAnimation spin = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        // INFINITE never ends on its own, so the spin lasts until stopSpin clears it.
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        view.startAnimation(spin);
    }

    public static void stopSpin(View view) {
        if (null == view) {
            return;
        }
        view.clearAnimation();
    }
}
