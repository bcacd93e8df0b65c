/*
 * Copies each animated value from a ValueAnimator into the activity's progress view, so the bar
 * moves on every frame.
 */
package ua.com.taltetra.battery;

import android.animation.ValueAnimator;

class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final BatteryActivity activity;

    ProgressAnimationListener(BatteryActivity paramBatteryActivity) {
        this.activity = paramBatteryActivity;
    }

    public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
        // The cast requires an integer animator; a float animator would throw ClassCastException.
        this.activity.progress.setProgress((Integer) paramValueAnimator.getAnimatedValue());
    }
}
