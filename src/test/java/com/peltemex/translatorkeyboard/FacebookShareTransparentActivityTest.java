/*
 * Tests the share screen that grants extra translations. share taps the dialog button, checks that
 * the SDK started FacebookActivity, and answers with a result intent in the SDK's protocol format,
 * carrying either results or an error. A posted share raises trans_limit and sets
 * has_fb_share_bonus_claimed; a cancel or an error leaves both untouched. setUp grants INTERNET
 * before starting the activity and keeps the app's SecurePreferences for the checks.
 */
package com.peltemex.translatorkeyboard;

import static com.peltemex.translatorkeyboard.BuyNowTransparentActivityTest.idle;
import static com.peltemex.translatorkeyboard.BuyNowTransparentActivityTest.string;
import static com.peltemex.translatorkeyboard.BuyNowTransparentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.peltemex.translatorkeyboard.pref.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTransparentActivityTest {

    /**
     * This is the prefix shared by every protocol extra name that share reads from the request or
     * writes into the reply.
     */
    private static final String PROTOCOL = "com.facebook.platform.protocol.";

    private FacebookShareTransparentActivity activity;
    private SecurePreferences prefs;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        activity = Robolectric.setupActivity(FacebookShareTransparentActivity.class);
        prefs = TranslatorApplication.get().getSharedPreferences();
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** Taps share and answers the SDK's share dialog as Facebook does, echoing its protocol and call. */
    private void share(Bundle results, Bundle error) {
        activity.findViewById(R.id.fb_share_dialog_button2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // The reply echoes the action_id from the request's bridge arguments, and adds the error
        // bundle when one is given.
        Bundle bridge = bundle("action_id", started.intent.getBundleExtra(PROTOCOL + "BRIDGE_ARGS").getString("action_id"));
        bridge.putBundle("error", error);
        // The protocol version is copied from the request; 0 is only the default if the extra were
        // absent.
        Intent data = new Intent().putExtra(PROTOCOL + "PROTOCOL_VERSION", started.intent.getIntExtra(PROTOCOL + "PROTOCOL_VERSION", 0))
                .putExtra(PROTOCOL + "BRIDGE_ARGS", bridge).putExtra(PROTOCOL + "RESULT_ARGS", results);
        // RESULT_OK is sent even in the error cases, so the outcome depends only on the bundles
        // inside data.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
    }

    @Test
    public void eachSharedPostAddsTenTranslationsAndThanks() {
        // With no stored limit, the first post gives 20 and the second gives 30: ten more per post
        // on top of a starting value of ten.
        share(bundle("post_id", "123_456"), null);
        assertEquals(20, prefs.getInt("trans_limit", 0));
        assertTrue(prefs.getBoolean("has_fb_share_bonus_claimed", false));
        assertEquals(string(R.string.fb_share_dialog_heading_premium), text(activity, R.id.fb_share_dialog_heading));
        assertEquals(View.GONE, activity.findViewById(R.id.fb_share_dialog_button2).getVisibility());

        // A second share still works after the button is hidden, because performClick calls the
        // listener whatever the view's visibility.
        share(bundle("post_id", "123_457"), null);
        assertEquals(30, prefs.getInt("trans_limit", 0));
    }

    @Test
    public void cancelLeavesTheOffer() {
        // A UserCanceled error type counts as a cancel: no limit and no flag are stored, the offer
        // heading and button stay, and no dialog is left showing.
        share(null, bundle("error_type", "UserCanceled"));
        assertFalse(prefs.contains("trans_limit"));
        assertFalse(prefs.getBoolean("has_fb_share_bonus_claimed", false));
        assertEquals(string(R.string.fb_share_dialog_heading), text(activity, R.id.fb_share_dialog_heading));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_share_dialog_button2).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void errorShowsTheToasterMessage() {
        // Any other error shows a custom toast whose toasterLabel holds the fixed error text
        // rather than the description boom.
        share(null, bundle("error_description", "boom"));
        TextView label = ShadowToast.getLatestToast().getView().findViewById(R.id.toasterLabel);
        assertEquals(string(R.string.facebook_share_error_text), label.getText().toString());
        assertFalse(prefs.contains("trans_limit"));
    }

    @Test
    public void setupScreenShareCardOpensIt() {
        // Once the keyboard is enabled and default, the setup screen shows the share card, and
        // tapping it starts the share screen.
        BuyNowTransparentActivityTest.keyboardEnabledAndDefault();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        View card = main.findViewById(R.id.lytFacebookShare);
        assertEquals(View.VISIBLE, card.getVisibility());

        card.performClick();
        assertEquals(FacebookShareTransparentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
