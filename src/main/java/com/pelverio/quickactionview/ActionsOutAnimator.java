package com.pelverio.quickactionview;

import android.graphics.Point;
import android.view.View;

/**
 * Exit counterpart of ActionsInAnimator. The scrim, each action and the indicator start visible
 * and end hidden. Unlike the entrance methods, each of these returns an int to its caller.
 */
public interface ActionsOutAnimator {

    /**
     * Called when the scrim is ready to be animated out. Scrim will default to visible. It will
     * be animated to alpha=0.
     *
     * @param scim               Scrim to animate out
     */
    int animateScrimOut(View scim);

    /**
     * Called when an Action is ready to be animated out. Action will default to visible. It will
     * be animated to invisible.
     *
     * @param action            Action model to animate out
     * @param actionIndex       Index of action item to animate out
     * @param menuView          View for the action item to animate
     * @param touchedIndicator  The circular indicator where the user initially pressed to bring
     *                          up the controls.
     */
    int animateActionOut(Action action, int actionIndex, ActionView menuView, Point touchedIndicator);

    /**
     * Called when the indicator is ready to be animated out.
     *
     * @param indicator         Indicator view
     */
    int animateIndicatorOut(View indicator);
}
