/*
 * Tests the buy screen for both offers on the Google Play billing path, and holds static helpers
 * that other test classes import. open starts the screen for an offer and idles the main looper;
 * text and string read labels and resources; pref reads a flag from the app's SecurePreferences;
 * keyboardEnabledAndDefault sets the input-method state. Purchases arrive through
 * PaidBilling.deliverPurchase and reach the screen only after idle. Whether a home press or a
 * pause closes the screen depends on the keyboard being set up and on whether a purchase flow is
 * running.
 */
package com.peltemex.translatorkeyboard;

import static com.peltemex.translatorkeyboard.BuyNowTransparentActivity.PURCHASE_LIVE_TRANSLATIONS;
import static com.peltemex.translatorkeyboard.BuyNowTransparentActivity.PURCHASE_UNLIMITED_TRANSLATIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.billingclient.api.PaidBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BuyNowTransparentActivityTest {

    /**
     * Puts the offer into PURCHASE_SKU and runs the activity to resumed with setup. Idling
     * afterwards lets work posted during startup finish before callers assert.
     */
    public static ActivityController<BuyNowTransparentActivity> open(String offer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyNowTransparentActivity.class)
                .putExtra(BuyNowTransparentActivity.PURCHASE_SKU, offer);
        ActivityController<BuyNowTransparentActivity> controller = Robolectric.buildActivity(BuyNowTransparentActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        // Robolectric's paused main looper holds posted tasks until this runs them, so tests call
        // it after each action whose result is posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static boolean pref(String key) {
        // A missing key reads as false, so a flag that was never written and one that was cleared
        // look the same.
        return TranslatorApplication.get().getSharedPreferences().getBoolean(key, false);
    }

    /** Enables this app's keyboard and makes it the default input method. */
    static void keyboardEnabledAndDefault() {
        Context app = RuntimeEnvironment.getApplication();
        // One InputMethodInfo covers both conditions: it is listed as enabled, and its getId() is
        // stored as the default input method.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), "in.valsano.inputmethod.sparks.LatinIME", "keyboard", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
    }

    private static void pressHome() {
        // A close-system-dialogs broadcast with reason homekey is what a home press sends; idling
        // lets the receiver run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
    }

    @Test
    public void buyLeavesTheUnpaidOfferAndADeliveredPurchaseThanks() {
        BuyNowTransparentActivity activity = open(PURCHASE_UNLIMITED_TRANSLATIONS).get();
        assertEquals(string(R.string.unlimited_translations), text(activity, R.id.txtHeading));
        assertEquals(string(R.string.activate_unlimited_translations), text(activity, R.id.txtMessage));

        // Clicking buy with no delivered purchase leaves the offer in place: same heading, button
        // still visible, flag unset.
        activity.findViewById(R.id.btnPositive).performClick();
        idle();
        assertEquals(string(R.string.unlimited_translations), text(activity, R.id.txtHeading));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPositive).getVisibility());
        assertFalse(pref("has_premium"));

        // Delivering unlimitedtranslator switches to the premium thank-you heading, hides the buy
        // button and sets has_premium.
        PaidBilling.deliverPurchase("unlimitedtranslator");
        idle();
        assertEquals(string(R.string.buy_pro_dialog_heading_premium), text(activity, R.id.txtHeading));
        assertEquals(View.GONE, activity.findViewById(R.id.btnPositive).getVisibility());
        assertTrue(pref("has_premium"));
    }

    @Test
    public void liveTranslationOfferThanksForItsPurchase() {
        BuyNowTransparentActivity activity = open(PURCHASE_LIVE_TRANSLATIONS).get();
        assertEquals(string(R.string.live_translation), text(activity, R.id.txtHeading));
        assertEquals(string(R.string.activate_live_translation), text(activity, R.id.txtMessage));

        // translatewhiletyping sets only has_quick_translation; has_premium stays false.
        PaidBilling.deliverPurchase("translatewhiletyping");
        idle();
        assertEquals(string(R.string.buy_pro_dialog_heading_quick_translation), text(activity, R.id.txtHeading));
        assertTrue(pref("has_quick_translation"));
        assertFalse(pref("has_premium"));
    }

    /** The stand-in store owns nothing, so the helper's already-owned answer is handed to the screen. */
    @Test
    public void alreadyOwnedAnswersThankAndStoreTheFlag() {
        BuyNowTransparentActivity unlimited = open(PURCHASE_UNLIMITED_TRANSLATIONS).get();
        // onAlreadyPurchased is called directly and takes the same thank-you branch that a
        // delivered purchase of each product takes.
        unlimited.onAlreadyPurchased("unlimitedtranslator");
        assertEquals(string(R.string.buy_pro_dialog_heading_premium), text(unlimited, R.id.txtHeading));
        assertTrue(pref("has_premium"));

        BuyNowTransparentActivity live = open(PURCHASE_LIVE_TRANSLATIONS).get();
        live.onAlreadyPurchased("translatewhiletyping");
        assertEquals(string(R.string.buy_pro_dialog_heading_quick_translation), text(live, R.id.txtHeading));
        assertTrue(pref("has_quick_translation"));
    }

    @Test
    public void homePressAndPauseFinishOnlyWhenThisKeyboardIsSetUp() {
        // Without the keyboard set up, neither the home press nor a pause finishes the screen.
        ActivityController<BuyNowTransparentActivity> notSetUp = open(PURCHASE_UNLIMITED_TRANSLATIONS);
        pressHome();
        notSetUp.pause();
        assertFalse(notSetUp.get().isFinishing());

        keyboardEnabledAndDefault();
        // Once the keyboard is enabled and default, the home press alone finishes the screen.
        BuyNowTransparentActivity setUp = open(PURCHASE_UNLIMITED_TRANSLATIONS).get();
        pressHome();
        assertTrue(setUp.isFinishing());
    }

    @Test
    public void pauseKeepsTheScreenWhileAPurchaseFlowRuns() {
        keyboardEnabledAndDefault();
        ActivityController<BuyNowTransparentActivity> controller = open(PURCHASE_LIVE_TRANSLATIONS);
        // A pause while the flow started by the click is running keeps the screen. After resume
        // and idle, a second pause does finish it.
        controller.get().findViewById(R.id.btnPositive).performClick();
        controller.pause();
        assertFalse(controller.get().isFinishing());

        controller.resume();
        idle();
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
