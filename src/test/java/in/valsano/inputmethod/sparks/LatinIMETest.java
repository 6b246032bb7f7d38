/*
 * Starts LatinIME the way the platform does and exercises its translation bar against a local
 * translation server. It covers choosing and swapping the language pair, translating the text in
 * an EditText, and storing results in the history database. It also covers counting free
 * translations until a purchase screen opens, hiding the ad banner for premium users, and asking
 * the platform to switch subtype. setUp points the REST base URL at the server and resets the
 * database singleton. Each test then calls startKeyboard, because bar() reads from the window of
 * the started service.
 */
package in.valsano.inputmethod.sparks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;
import android.widget.TextView;
import android.window.WindowContextController;

import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethod;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.calbeza.translator.utils.LanguageSupport;
import com.calbeza.translator.utils.RestServiceFactory;
import com.peltemex.translatorkeyboard.BuyNowTransparentActivity;
import com.peltemex.translatorkeyboard.R;
import com.peltemex.translatorkeyboard.TranslatorApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import in.valsano.inputmethod.sparks.database.DbHelper;
import in.valsano.inputmethod.sparks.database.TranslationItem;
import stubs.translationserver.TranslationServer;

/**
 * The keyboard as the platform runs it: listed with its method file's subtypes, given a window
 * token and privileged operations, started on an EditText's InputConnection and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LatinIMETest.ShadowWindowContextController.class)
public class LatinIMETest {
    /**
     * Started on first use and kept in a static field, so later tests reuse the same server.
     */
    private static HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each subtype switch the keyboard requests through the privileged operations, recorded as id
     * and locale.
     */
    private final List<String> askedSubtypes = new ArrayList<>();
    private final EditText editor = new EditText(app);
    private LatinIME ime;

    /** The window manager takes the keyboard's window token (Robolectric has no display areas). */
    @Implements(value = WindowContextController.class, isInAndroidSdk = false)
    public static class ShadowWindowContextController {
        @Implementation
        protected void attachToWindowToken(IBinder token) {
        }
    }

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = TranslationServer.start(0);
        }
        // The base URL uses whatever port the server reports, so the test fixes no port.
        System.setProperty(RestServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        waitFor(() -> LanguageSupport.langCodeNameMap.containsKey("zh-hant")); // the app's SDK start fills them
        // Clears DbHelper's private singleton by reflection before init. This binds the database
        // to this test's application rather than to one left from an earlier test.
        Field instance = DbHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        DbHelper.init(app);
        // Resolves the package's own InputMethod service with its meta-data, so the
        // InputMethodInfo reads the subtypes from the method file. It then makes that the only
        // method the InputMethodManager lists.
        InputMethodInfo info = new InputMethodInfo(app, app.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0));
        shadowOf(app.getSystemService(InputMethodManager.class)).setInputMethodInfoList(Collections.singletonList(info));
    }

    /**
     * Package-private so LatinIMEAmazonTest can call it. It expects setUp to have run, so the
     * manager already lists the method.
     */
    void startKeyboard() {
        ime = Robolectric.setupService(LatinIME.class);
        InputMethod input = ime.onCreateInputMethodInterface();
        IInputMethod.InitParams params = new IInputMethod.InitParams();
        params.token = new Binder();
        // The Default implementation leaves every operation empty. Only the subtype switch is
        // overridden: it records the request and completes its future with null.
        params.privilegedOperations = new IInputMethodPrivilegedOperations.Default() {
            @Override
            public void setInputMethodAndSubtype(String id, InputMethodSubtype subtype, AndroidFuture future) {
                askedSubtypes.add(id + " " + subtype.getLocale());
                future.complete(null);
            }
        };
        input.initializeInternal(params);
        EditorInfo editorInfo = new EditorInfo();
        // Connects the keyboard to the connection the EditText creates, then shows the window.
        // idle() runs the work the show posted, so the bar's views are in place.
        input.startInput(editor.onCreateInputConnection(editorInfo), editorInfo);
        input.showSoftInputWithToken(InputMethod.SHOW_EXPLICIT, null, new Binder(), null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 50 ms, up to 100 times (about five seconds), for work done on other threads. The
     * final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Finds a view in the keyboard window. ime stays null until startKeyboard has run.
     */
    View bar(int id) {
        return ime.getWindow().findViewById(id);
    }

    private String pair() {
        return ((TextView) bar(R.id.lefttext)).getText() + " -> " + ((TextView) bar(R.id.righttext)).getText();
    }

    /**
     * Opens the language dialog from one side of the bar, then clicks the row at position
     * language.
     */
    private void choose(int side, int language) {
        bar(side).performClick();
        idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.language_list);
        // The list is measured with unspecified specs and laid out 480 wide at its measured
        // height. Only then does findViewHolderForAdapterPosition return a holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(language).itemView.performClick();
        idle();
    }

    private void translate(String text) {
        editor.setText(text);
        // Puts the cursor at the end, so the whole text lies before it.
        editor.setSelection(text.length());
        bar(R.id.translate_button).performClick();
    }

    private static SharedPreferences securePrefs() {
        return TranslatorApplication.get().getSharedPreferences();
    }

    @Test
    public void barShowsThePairAndTheDialogAndToggleChangeIt() {
        startKeyboard();
        assertEquals("English -> French", pair());

        // Positions 87 and 31 in the list show as Spanish and German. The getters below read back
        // those positions as stored.
        choose(R.id.lytLanguageFrom, 87);
        choose(R.id.lytLanguageTo, 31);
        assertEquals("Spanish -> German", pair());
        assertEquals(87, LatinIME.getTranslateFromLanguage(LatinIME.getPref(app), 13));
        assertEquals(31, LatinIME.getTranslateToLanguage(LatinIME.getPref(app), 46));
        assertEquals("com.calbeza.input.LANGUAGE", shadowOf(app).getBroadcastIntents().get(3).getAction());

        // The toggle swaps both the labels and the stored positions.
        bar(R.id.imgToggleLanguage).performClick();
        assertEquals("German -> Spanish", pair());
        assertEquals(31, LatinIME.getTranslateFromLanguage(LatinIME.getPref(app), 13));
        assertEquals(87, LatinIME.getTranslateToLanguage(LatinIME.getPref(app), 46));
    }

    @Test
    public void theStoredPairOutlivesTheKeyboard() {
        // Storing 38 before the keyboard exists shows that the bar reads the pair from preferences
        // when it starts.
        LatinIME.updateTranslateFromLanguage(LatinIME.getPref(app), 38);
        startKeyboard();
        assertEquals("Hindi -> French", pair());
    }

    @Test
    public void translatesTheTextBeforeTheCursorIntoTheEditorAndHistory() throws Exception {
        startKeyboard();
        // The local server answers bonjour monde. The result replaces the editor text and is saved
        // to history, which the test has to wait for.
        translate("hello world");
        waitFor(() -> DbHelper.getAllTranslations(app).size() == 1);
        assertEquals("bonjour monde", editor.getText().toString());

        // After the toggle the pair runs French to English, so the second request goes the other
        // way.
        bar(R.id.imgToggleLanguage).performClick();
        translate("merci ami");
        waitFor(() -> DbHelper.getAllTranslations(app).size() == 2);
        assertEquals("thanks friend", editor.getText().toString());

        TranslationItem first = DbHelper.getTranslationFromHistoryIfAny(app, "hello world", "en", "fr");
        TranslationItem second = DbHelper.getTranslationFromHistoryIfAny(app, "merci ami", "fr", "en");
        // Each history entry is looked up by source text and language codes, and userTapped is 1
        // for both.
        assertEquals("bonjour monde 1 thanks friend 1", first.translatedText + " " + first.userTapped + " "
                + second.translatedText + " " + second.userTapped);
        // free_trans_left counts translations made, rising from 0 to 2 here.
        waitFor(() -> securePrefs().getInt("free_trans_left", 0) == 2);
    }

    @Test
    public void aFailedTranslationChangesNothing() throws Exception {
        startKeyboard();
        // Port 1 refuses connections. The URL changes after startKeyboard, yet the request below
        // still uses it.
        System.setProperty(RestServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        translate("hello world");
        Thread.sleep(1000); // every service is refused
        assertEquals("hello world", editor.getText().toString());
        assertEquals(0, DbHelper.getAllTranslations(app).size());
        assertEquals(0, securePrefs().getInt("free_trans_left", 0));
    }

    @Test
    public void theFreeTranslationsEndAtTheLimitUnlessPremium() throws Exception {
        // Starts one below 10, so the next translation takes the counter to 10.
        securePrefs().edit().putInt("free_trans_left", 9).commit();
        startKeyboard();
        translate("good friend");
        waitFor(() -> securePrefs().getInt("free_trans_left", 0) == 10);
        assertEquals("bon ami", editor.getText().toString());

        // At a counter of 10, this call opens the purchase screen instead of translating.
        translate("hello world");
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyNowTransparentActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("unlimited_translations", buy.getStringExtra(BuyNowTransparentActivity.PURCHASE_SKU));
        assertEquals("hello world", editor.getText().toString());
        assertEquals(1, DbHelper.getAllTranslations(app).size());

        // With has_quick_translation set, the limit no longer applies and the counter stays at 10.
        // A null from getNextStartedActivity shows no purchase screen opened again, because the
        // earlier one was already consumed.
        securePrefs().edit().putBoolean("has_quick_translation", true).commit();
        translate("thanks");
        waitFor(() -> DbHelper.getAllTranslations(app).size() == 2);
        assertEquals("merci", editor.getText().toString());
        assertEquals(10, securePrefs().getInt("free_trans_left", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theBannerShowsOnlyForUsersWhoAreNotPremium() {
        startKeyboard();
        assertEquals(View.VISIBLE, bar(R.id.adLayout).getVisibility());

        // AmazonUserProductDataAvailable makes the keyboard reread has_premium, and idle() lets
        // the posted view update run before the check.
        securePrefs().edit().putBoolean("has_premium", true).commit();
        KeyboardSwitcher.getInstance().AmazonUserProductDataAvailable();
        idle();
        assertEquals(View.GONE, bar(R.id.adLayout).getVisibility());

        securePrefs().edit().putBoolean("has_premium", false).commit();
        KeyboardSwitcher.getInstance().AmazonUserProductDataAvailable();
        idle();
        assertEquals(View.VISIBLE, bar(R.id.adLayout).getVisibility());
    }

    @Test
    public void choosingAFromLanguageWithASubtypeSwitchesTheKeyboardWhenTheSettingIsOn() {
        startKeyboard();
        // With switch_keyboard off, choosing Hindi asks for no subtype switch.
        choose(R.id.lytLanguageFrom, 38);
        assertEquals(0, askedSubtypes.size());

        LatinIME.getPref(app).edit().putBoolean("switch_keyboard", true).commit();
        // With the setting on, Spanish adds no request, and Hindi adds one naming this keyboard's
        // id and the locale hi.
        choose(R.id.lytLanguageFrom, 87);
        choose(R.id.lytLanguageFrom, 38);
        assertEquals("[com.peltemex.translatorkeyboard/in.valsano.inputmethod.sparks.LatinIME hi]",
                askedSubtypes.toString());
    }
}
