/*
 * Drives the keyboard from LatinIMETest as a plain object, calling its setUp and startKeyboard by
 * hand. It hands receipts to PaidPurchasing to check that two things follow them: the premium flag
 * in the application's preferences and the keyboard's ad banner. A premium-SKU receipt with a null
 * fourth argument turns premium on and hides the banner. The same receipt with a cancel date turns
 * premium off and shows the banner again.
 */
package in.valsano.inputmethod.sparks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.amazon.device.iap.PaidPurchasing;
import com.amazon.device.iap.model.Receipt;
import com.peltemex.amazon_inapp.MySku;
import com.peltemex.translatorkeyboard.R;
import com.peltemex.translatorkeyboard.TranslatorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

/** Runs in the Amazon build only (mvn -B test -Pamazon): the keyboard hears from the appstore itself. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LatinIMETest.ShadowWindowContextController.class)
public class LatinIMEAmazonTest {

    /**
     * Idles the main looper first so the work a receipt posts has run. Then it reports the flag
     * and the banner's visibility as one string, such as "true false".
     */
    private static String premiumAndBanner(LatinIMETest keyboard) {
        shadowOf(Looper.getMainLooper()).idle();
        return TranslatorApplication.get().getSharedPreferences().getBoolean("has_premium", false) + " "
                + (keyboard.bar(R.id.adLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReceiptReachesTheKeyboardsBannerUntilItIsCanceled() throws Exception {
        LatinIMETest keyboard = new LatinIMETest();
        keyboard.setUp();
        keyboard.startKeyboard();
        assertEquals("false true", premiumAndBanner(keyboard));

        PaidPurchasing.handInReceipt(new Receipt("k1", MySku.PREMIUM.getSku(), new Date(1000), null));
        assertEquals("true false", premiumAndBanner(keyboard));

        PaidPurchasing.handInReceipt(new Receipt("k1", MySku.PREMIUM.getSku(), new Date(1000), new Date(2000)));
        assertEquals("false true", premiumAndBanner(keyboard));
    }
}
