package com.pelverio.quickactionview;

import android.graphics.Point;
import android.view.View;

/**
 * Entrance animations for the quick action overlay. Each view starts hidden: the scrim is taken to
 * full alpha, each action is called with its index, and the indicator appears below the user's
 * press.
 */
public interface ActionsInAnimator {

    /**
     * Called when the scrim is ready to be animated in. Scrim will default to invisible.
     * It will be animated to alpha=1.
     *
     * @param scim               Scrim to animate in
     */
    void animateScrimIn(View scim);

    /**
     * Called when an Action is ready to be animated in. Action will default to invisible. It will
     * be animated to visible.
     *
     * @param action            Action model to animate in
     * @param actionIndex       Index of action item to animate in
     * @param menuView          View for the action item to animate
     * @param touchedIndicator  The circular indicator where the user initially pressed to bring
     *                          up the controls.
     */
    void animateActionIn(Action action, int actionIndex, ActionView menuView, Point touchedIndicator);

    /**
     * Called when the indicator is ready to be animated in. Indicator will be visible below the
     * user's press.
     *
     * @param indicator         Indicator view
     */
    void animateIndicatorIn(View indicator);
}
