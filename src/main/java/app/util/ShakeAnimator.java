/*
 * Builds, but does not start, a 500 ms horizontal shake animation on a view's translationX. The
 * view swings between negative and positive amplitudes at evenly spaced points and ends back at 0.
 * The amplitude is the dp_5 dimension in pixels.
 */
package app.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import garvilio.adventuresync.pokewalker.R;

public class ShakeAnimator {

    public static ObjectAnimator createShakeAnimator(View targetView) {
        int shakeAmplitude = targetView.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        Keyframe kframe1 = Keyframe.ofFloat(0.f, 0);
        // The swings fall at 0.10 and then every 0.16 up to 0.9. If dp_5 resolves to 10 px, the
        // path is 0, -10, 10, -10, 10, -10, 10, 0. Ending at 0 leaves the view where it started.
        Keyframe kframe2 = Keyframe.ofFloat(0.10f, -shakeAmplitude);
        Keyframe kframe3 = Keyframe.ofFloat(0.26f, shakeAmplitude);
        Keyframe kframe4 = Keyframe.ofFloat(0.42f, -shakeAmplitude);
        Keyframe kframe5 = Keyframe.ofFloat(0.58f, shakeAmplitude);
        Keyframe kframe6 = Keyframe.ofFloat(0.74f, -shakeAmplitude);
        Keyframe kframe7 = Keyframe.ofFloat(0.9f, shakeAmplitude);
        Keyframe kframe8 = Keyframe.ofFloat(1.f, 0);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                kframe1, kframe2, kframe3, kframe4, kframe5, kframe6, kframe7, kframe8);
        return ObjectAnimator.ofPropertyValuesHolder(targetView, pvhTranslateX).setDuration(500);
    }
}
