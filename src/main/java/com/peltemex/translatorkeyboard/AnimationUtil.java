package com.peltemex.translatorkeyboard;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Plays the app's view animations.
 */
public class AnimationUtil {

    public enum AnimationType {
        SCALE
    }

    private static final long DURATION = 300;

    /**
     * SCALE grows the view from nothing to its full size around its centre.
     */
    public void startAnimation(View view, AnimationType type) {
        if (type == AnimationType.SCALE) {
            Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(DURATION);
            view.startAnimation(animation);
        }
    }
}
