/*
 * Tests MainActivity, the setup screen: its keyboard setup steps, the free-translation counter,
 * rewarded videos, purchases, and the rate and share cards. keyboard writes the enabled
 * input-method list and the default input method the app reads. start builds the activity to
 * resumed and idles the looper. State lives in the app's SecurePreferences, read through pref.
 * PickerShadow replaces the platform shadow for the whole class so the picker call can be
 * observed, and hits gathers the GoogleAnalytics log messages so events can be counted.
 */
package com.peltemex.translatorkeyboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.billingclient.api.PaidBilling;
import com.android.billingclient.api.Purchase;
import com.peltemex.translatorkeyboard.pref.SecurePreferences;
import com.peltemex.translatorkeyboard.setup.SetupSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PickerShadow.class)
public class MainActivityTest {

    /** The platform's shadow does not record the input-method picker; this one does. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * The field is static, so it keeps its value across activities; the test clears it before
         * the click it checks.
         */
        static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    /** Sets the input-method state as the platform keeps it: the enabled list and the default. */
    private static void keyboard(boolean enabled, boolean isDefault) {
        Application app = RuntimeEnvironment.getApplication();
        List<InputMethodInfo> list = new ArrayList<>();
        // The platform's Latin keyboard is always listed; this app's entry is added only when
        // enabled is true.
        list.add(new InputMethodInfo("com.android.inputmethod.latin", "com.android.inputmethod.latin.LatinIME", "Latin", null));
        if (enabled) {
            list.add(new InputMethodInfo("com.peltemex.translatorkeyboard", "in.valsano.inputmethod.sparks.LatinIME", "Translator", null));
        }
        ((ShadowInputMethodManager) Shadow.extract(app.getSystemService(Context.INPUT_METHOD_SERVICE))).setEnabledInputMethodInfoList(list);
        // The default is set independently of enabled, so the state {false, true} makes this app
        // the default while it is not in the enabled list.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, isDefault
                ? "com.peltemex.translatorkeyboard/in.valsano.inputmethod.sparks.LatinIME"
                : "com.android.inputmethod.latin/.LatinIME");
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs work the activity posted during creation before callers inspect its views.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static SecurePreferences pref() {
        return TranslatorApplication.get().getSharedPreferences();
    }

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String hits() {
        // One message per line lets split and contains count events across all messages.
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            hits.append(item.msg).append('\n');
        }
        return hits.toString();
    }

    @Test
    public void startsOnStepOneOpensInputMethodSettingsAndFollowsTheChange() {
        keyboard(false, false);
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof TranslatorApplication);
        // The setup fragment is placed in android.R.id.content.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof KeyboardSetupFragment);
        assertTrue(shown(activity, R.id.lytStepOneSetUp) && shown(activity, R.id.lytStepTwoNotComplete));

        activity.findViewById(R.id.txtGotoLanguageSettings).performClick();
        // The link opens the system input-method settings rather than showing the picker.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        keyboard(true, false);
        // After the keyboard is enabled, a full pause, stop, restart and resume round trip brings
        // the screen to step one done and step two pending.
        controller.pause().stop().restart().resume();
        assertTrue(shown(activity, R.id.lytStepOneSuccess) && shown(activity, R.id.lytStepTwoSetUp));
    }

    @Test
    public void setupStateFollowsEnabledThenDefault() {
        // The three states are: default without enabled, enabled without default, and both. Step
        // one depends on enabled only, so {false, true} still shows step one.
        boolean[][] states = {{false, true}, {true, false}, {true, true}};
        for (int state = 0; state < 3; state++) {
            keyboard(states[state][0], states[state][1]);
            MainActivity activity = start().get();
            assertEquals(state > 0, SetupSupport.isThisKeyboardEnabled(activity));
            assertEquals(state == 0, shown(activity, R.id.lytStepOneSetUp));
            assertEquals(state == 1, shown(activity, R.id.lytStepTwoSetUp));
            // The activated view and the premium, live-translation and share cards all appear only
            // in the state that is both enabled and default.
            assertEquals(state == 2, shown(activity, R.id.lytStepTwoSuccess) && shown(activity, R.id.lytKeyBoardActivated));
            assertEquals(state == 2, shown(activity, R.id.lytPremiumLayout) && shown(activity, R.id.quickTranslationLayout)
                    && shown(activity, R.id.lytFacebookShare));
        }
        // This start keeps the loop's last keyboard state, both enabled and default, and the
        // activate link then shows the picker.
        MainActivity activity = start().get();
        PickerShadow.pickerShown = false;
        activity.findViewById(R.id.txtGoToActivateKeyboard).performClick();
        assertTrue(PickerShadow.pickerShown);
    }

    @Test
    public void freeStatusLiveSwitchAndRewardedContainer() {
        keyboard(true, true);
        MainActivity activity = start().get();
        // With nothing stored, the screen shows 10 left; the rewarded-video container is shown and
        // the ad container is hidden.
        assertEquals("You have 10 free translations left", text(activity, R.id.txtFreeTranslationLeft));
        assertTrue(shown(activity, R.id.ll_watch_rewarded_container));
        assertFalse(shown(activity, R.id.facebook_ad_container));

        View live = activity.findViewById(R.id.switchEnableQuickTranslation);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart make a tap. Reading the flag with a default of true shows
        // that false was actually written.
        live.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
        assertFalse(pref().getBoolean("show_quick_translation", true));
    }

    @Test
    public void aWatchedRewardedVideoRaisesTheFreeLimit() {
        keyboard(true, true);
        // free_trans_left holds the number used, as freeCountAtNineTenAndElevenOfTen shows: here
        // 10 used of a limit of 10.
        pref().edit().putInt("free_trans_left", 10).putInt("trans_limit", 10).commit();
        ActivityController<MainActivity> controller = start();
        controller.get().findViewById(R.id.ll_watch_rewarded_container).performClick();
        // One click on the rewarded container adds five to trans_limit, taking it from 10 to 15.
        assertEquals(15, pref().getInt("trans_limit", 0));

        controller.pause().resume();
        // After pause and resume the label reads the new numbers: 15 minus 10 used gives 5 left.
        assertEquals("You have 5 free translations left", text(controller.get(), R.id.txtFreeTranslationLeft));
    }

    @Test
    public void freeCountAtNineTenAndElevenOfTen() {
        keyboard(true, true);
        String[] expected = {"You have 1 free translations left",
                "You have reached your limit of free translations.", "You have reached your limit of free translations."};
        // Left is trans_limit minus free_trans_left: 10 minus 9 gives 1. At 10 and at 11 used, the
        // label shows the limit message instead of zero or a negative count.
        for (int used = 9; used <= 11; used++) {
            pref().edit().putInt("free_trans_left", used).putInt("trans_limit", 10).commit();
            assertEquals(expected[used - 9], text(start().get(), R.id.txtFreeTranslationLeft));
        }
    }

    @Test
    public void buyingFromTheScreenRunsTheFlowAndStaysUnpaid() {
        keyboard(true, true);
        MainActivity activity = start().get();
        activity.findViewById(R.id.txtPurchasePremiumUpgrade).performClick();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.buyQuickTranslation).performClick();
        shadowOf(getMainLooper()).idle();

        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // exact number of failure events: one for each of the two buy clicks.
        assertEquals(2, hits().split("&ea=buyUnlimitedTranslationsFailed", -1).length - 1);
        // No purchase is delivered, so both flags stay false and the free plan and the
        // live-translation buy button stay on screen.
        assertFalse(pref().getBoolean("has_premium", false) || pref().getBoolean("has_quick_translation", false));
        assertEquals("Premium Activation", text(activity, R.id.txtPremiumPurchased));
        assertTrue(shown(activity, R.id.lytFreeSubscription) && shown(activity, R.id.buyQuickTranslation));
    }

    @Test
    public void purchaseCallbacksStoreAndShowTheUpgrades() {
        keyboard(true, true);
        MainActivity activity = start().get();
        // Each delivered purchase updates its own section after idle, with no restart. Live
        // translation comes first, then premium, which also logs a success event.
        PaidBilling.deliverPurchase("translatewhiletyping");
        shadowOf(getMainLooper()).idle();
        assertTrue(pref().getBoolean("has_quick_translation", false));
        assertEquals("Thanks for activating live translations", text(activity, R.id.txtLiveTransMessage));
        assertFalse(shown(activity, R.id.buyQuickTranslation));

        PaidBilling.deliverPurchase("unlimitedtranslator");
        shadowOf(getMainLooper()).idle();
        assertTrue(pref().getBoolean("has_premium", false));
        assertEquals("Premium Activated", text(activity, R.id.txtPremiumPurchased));
        assertTrue(shown(activity, R.id.lytPremiumSubscribed) && !shown(activity, R.id.lytFreeSubscription));
        assertTrue(hits().contains("&ea=buyUnlimitedTranslationsSuccess"));
    }

    @Test
    public void aBoughtPurchaseIsAcknowledgedOnce() {
        keyboard(true, true);
        start();
        // The purchase starts unacknowledged and is acknowledged once the looper runs; the single
        // BillingClient log line matches one acknowledgement.
        Purchase purchase = PaidBilling.deliverPurchase("unlimitedtranslator");
        assertFalse(purchase.isAcknowledged());
        shadowOf(getMainLooper()).idle();
        assertTrue(purchase.isAcknowledged());
        assertEquals(1, ShadowLog.getLogsForTag("BillingClient").size());
    }

    @Test
    public void rateAndShareCardsSendTheirIntents() {
        MainActivity activity = start().get();
        activity.findViewById(R.id.lytRateOnGooglePlay).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate card opens a market: URI for this package.
        assertEquals("market://details?id=com.peltemex.translatorkeyboard", rate.getDataString());

        activity.findViewById(R.id.lytShareAndRecomend).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing wraps an ACTION_SEND in a chooser. The inner intent is read from EXTRA_INTENT,
        // and its text holds the store link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.peltemex.translatorkeyboard"));
    }
}
