/*
 * Drives the Amazon in-app purchase path through the buy screen, AmazonIapManager,
 * EntitlementsDataSource and MySku, reusing the helpers from BuyNowTransparentActivityTest.
 * Receipts are fed in through PaidPurchasing.handInReceipt, and the main looper is idled so their
 * callbacks run. Results are read from the has_premium preference and the screen's texts. An
 * uncanceled premium receipt sets the flag, and the same receipt with a cancel date clears it.
 */
package com.peltemex.amazon_inapp;

import static com.peltemex.translatorkeyboard.BuyNowTransparentActivity.PURCHASE_UNLIMITED_TRANSLATIONS;
import static com.peltemex.translatorkeyboard.BuyNowTransparentActivityTest.idle;
import static com.peltemex.translatorkeyboard.BuyNowTransparentActivityTest.open;
import static com.peltemex.translatorkeyboard.BuyNowTransparentActivityTest.pref;
import static com.peltemex.translatorkeyboard.BuyNowTransparentActivityTest.string;
import static com.peltemex.translatorkeyboard.BuyNowTransparentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.amazon.device.iap.PaidPurchasing;
import com.amazon.device.iap.model.Receipt;
import com.peltemex.translatorkeyboard.BuyNowTransparentActivity;
import com.peltemex.translatorkeyboard.InAppPurcahseHelper;
import com.peltemex.translatorkeyboard.MainActivity;
import com.peltemex.translatorkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Runs in the Amazon build only (mvn -B test -Pamazon). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAmazonTest {

    @Test
    public void resumedBuyScreenStaysUnpaidAndItsPurchaseFails() {
        // open has already idled the looper, so startup work is done before the first checks.
        BuyNowTransparentActivity activity = open(PURCHASE_UNLIMITED_TRANSLATIONS).get();
        assertFalse(pref("has_premium"));
        assertFalse(activity.isFinishing());
        assertEquals(string(R.string.unlimited_translations), text(activity, R.id.txtHeading));

        activity.findViewById(R.id.btnPositive).performClick();
        // The click sets the launching flag at once; the failure toast shows only after idling,
        // and the flag stays false.
        assertTrue(InAppPurcahseHelper.mIsLaunchingAmazonInapp);
        idle();
        assertEquals("Purchase failed!", ShadowToast.getTextOfLatestToast());
        assertFalse(pref("has_premium"));
    }

    @Test
    public void receiptCountsUntilItIsCanceled() {
        BuyNowTransparentActivity activity = open(PURCHASE_UNLIMITED_TRANSLATIONS).get();
        // A premium receipt with no cancel date counts as an entitlement and switches the heading
        // to the premium thank-you.
        PaidPurchasing.handInReceipt(new Receipt("r1", MySku.PREMIUM.getSku(), new Date(1000), null));
        idle();
        assertTrue(pref("has_premium"));
        assertEquals(string(R.string.buy_pro_dialog_heading_premium), text(activity, R.id.txtHeading));

        // The same receipt id, now with a cancel date after its purchase date, revokes the
        // entitlement.
        PaidPurchasing.handInReceipt(new Receipt("r1", MySku.PREMIUM.getSku(), new Date(1000), new Date(2000)));
        idle();
        assertFalse(pref("has_premium"));
    }

    @Test
    public void premiumNeedsTheProductAvailableAndEntitled() {
        AmazonIapManager manager = new AmazonIapManager(open(PURCHASE_UNLIMITED_TRANSLATIONS).get());
        EntitlementsDataSource store = new EntitlementsDataSource(RuntimeEnvironment.getApplication());
        // The stored record has no cancel date (DATE_NOT_SET), yet setting the user id alone
        // leaves the flag false.
        store.insertOrUpdateEntitlementRecord("r2", "user2", MySku.PREMIUM.getSku(), 1000, AmazonIapManager.EntitlementRecord.DATE_NOT_SET);
        store.close();
        manager.setAmazonUserId("user2", "US");
        assertFalse(pref("has_premium"));

        // Only after the product is marked available and availability is refreshed does the stored
        // entitlement turn into premium.
        manager.setPremiumProductAvailable(true);
        manager.refreshPremiumAvailability();
        assertTrue(pref("has_premium"));
    }

    @Test
    public void fromSkuKnowsOnlyThePremiumSkuInItsMarketplace() {
        // A null marketplace and lower-case us are both accepted for the premium SKU. DE is
        // refused, and MySku does not know the other product name.
        assertEquals(MySku.PREMIUM, MySku.fromSku("unlimitedtranslator", null));
        assertEquals(MySku.PREMIUM, MySku.fromSku("unlimitedtranslator", "us"));
        assertNull(MySku.fromSku("unlimitedtranslator", "DE"));
        assertNull(MySku.fromSku("translatewhiletyping", "US"));
    }

    @Test
    public void setupScreenShowsLevelTwoOnceEntitled() {
        // The setup screen starts with level two disabled and its buy button enabled. The premium
        // receipt later updates the label without the screen being reopened.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        TextView level2 = main.findViewById(R.id.is_level2_enabled);
        assertEquals(main.getString(R.string.level2_disabled), level2.getText().toString());
        assertTrue(main.findViewById(R.id.buy_level2_button).isEnabled());

        PaidPurchasing.handInReceipt(new Receipt("r3", MySku.PREMIUM.getSku(), new Date(1000), null));
        idle();
        assertEquals(main.getString(R.string.level2_enabled), level2.getText().toString());
    }
}
