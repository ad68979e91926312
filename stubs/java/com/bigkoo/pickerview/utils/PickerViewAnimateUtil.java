// Stands in for pickerview's com.bigkoo.pickerview.utils.PickerViewAnimateUtil: the animation a picker
// comes in and goes out with (the platform's fades).
package com.bigkoo.pickerview.utils;

public class PickerViewAnimateUtil {
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // gravity is ignored and the platform's fades are always used, whereas pickerview gives
        // its bottom slide animations for Gravity.BOTTOM.
        return isInAnimation ? android.R.anim.fade_in : android.R.anim.fade_out;
    }
}
