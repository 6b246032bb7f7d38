/*
 * An InputMethodService whose input view is a translation bar wired to LanguageSettings, with a
 * translate button that calls translate(). onCreate initialises RichInputMethodManager and
 * KeyboardSwitcher and registers the language receiver, which onDestroy unregisters. translate
 * reads text before the cursor, checks the purchase flags and the free-use counter in
 * SecurePreferences, then runs an asynchronous SparklingTranslator request. Its callback swaps the
 * read text for the result, stores the pair through DbHelper and counts the use. The static
 * helpers keep the chosen language indexes in the default SharedPreferences, apart from the
 * purchase data.
 */
package in.valsano.inputmethod.sparks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazon.device.iap.PurchasingService;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.calbeza.translator.SparklingTranslator;
import com.calbeza.translator.model.TranslationObject;
import com.peltemex.amazon_inapp.AmazonIapManager;
import com.peltemex.amazon_inapp.AmazonPurchasingListener;
import com.peltemex.amazon_inapp.MySku;
import com.peltemex.translatorkeyboard.BuyNowTransparentActivity;
import com.peltemex.translatorkeyboard.LanguageSettings;
import com.peltemex.translatorkeyboard.R;
import com.peltemex.translatorkeyboard.TranslatorApplication;
import com.peltemex.translatorkeyboard.adapter.LanguageListAdapter;
import com.peltemex.translatorkeyboard.pref.SecurePreferences;

import in.valsano.inputmethod.sparks.database.DbHelper;
import in.valsano.inputmethod.sparks.database.TranslationItem;

import java.util.HashSet;
import java.util.Set;

/**
 * The translator keyboard: its input view is the translation bar, which translates the text
 * before the cursor from the bar's "from" language into its "to" language.
 */
public class LatinIME extends InputMethodService {

    /**
     * Both language keys hold indexes into R.array.google_languages_id, as translate reads them.
     */
    private static final String PREF_TRANSLATE_FROM_LANGUAGE = "translate_from_language";
    private static final String PREF_TRANSLATE_TO_LANGUAGE = "translate_to_language";
    private static final String PREF_SWITCH_KEYBOARD = "switch_keyboard";
    /**
     * Upper limit on the characters read before the cursor for one translation.
     */
    private static final int MAX_TRANSLATION_TEXT = 1000;

    private View mInputView;
    private LanguageSettings mLanguageSettings;
    /**
     * Holds the last committed translation until clearLastTranslatedText resets it.
     */
    private String mLastTranslatedText;

    /**
     * LanguageSettings sends "com.calbeza.input.LANGUAGE" after a language pref changes: the
     * keyboard subtype follows the new "from" language.
     */
    private final BroadcastReceiver mLanguageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mLanguageSettings != null) {
                mLanguageSettings.swichKeyboard();
            }
        }
    };

    public static SharedPreferences getPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getTranslateFromLanguage(SharedPreferences pref, int defaultIndex) {
        return pref.getInt(PREF_TRANSLATE_FROM_LANGUAGE, defaultIndex);
    }

    public static int getTranslateToLanguage(SharedPreferences pref, int defaultIndex) {
        return pref.getInt(PREF_TRANSLATE_TO_LANGUAGE, defaultIndex);
    }

    public static void updateTranslateFromLanguage(SharedPreferences pref, int index) {
        // apply writes to disk in the background, but the new index is readable at once.
        pref.edit().putInt(PREF_TRANSLATE_FROM_LANGUAGE, index).apply();
    }

    public static void updateTranslateToLanguage(SharedPreferences pref, int index) {
        pref.edit().putInt(PREF_TRANSLATE_TO_LANGUAGE, index).apply();
    }

    public static boolean isSwitchKeyboardEnabled(SharedPreferences pref) {
        return pref.getBoolean(PREF_SWITCH_KEYBOARD, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RichInputMethodManager.init(this);
        KeyboardSwitcher.init(this);
        IntentFilter filter = new IntentFilter("com.calbeza.input.LANGUAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later, RECEIVER_NOT_EXPORTED lets only this app's own broadcasts reach
            // the receiver; older versions register without the flag.
            registerReceiver(mLanguageReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mLanguageReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the single registration in onCreate.
        unregisterReceiver(mLanguageReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        // Each new input view replaces mInputView and mLanguageSettings, so the receiver and
        // onPremiumChanged always act on the newest bar.
        mInputView = getLayoutInflater().inflate(R.layout.input_view, null);
        mLanguageSettings = new LanguageSettings(this, this, mInputView);
        mLanguageSettings.loadAdMobBanner(mInputView);
        // Sets the keyboard subtype to the saved "from" language as soon as the bar is built.
        mLanguageSettings.swichKeyboard();
        mInputView.findViewById(R.id.translate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translate();
            }
        });
        return mInputView;
    }

    /**
     * In the Amazon build the keyboard asks the appstore itself: with no activity, its
     * AmazonIapManager reports the premium state through KeyboardSwitcher.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        if (getResources().getString(R.string.app_id).equals("amazon_version")) {
            // Runs on every start of input, so product data, user data and purchase updates are
            // requested each time the keyboard opens.
            PurchasingService.registerListener(getApplicationContext(),
                    new AmazonPurchasingListener(this, new AmazonIapManager(this)));
            final Set<String> productSkus = new HashSet<String>();
            for (final MySku mySku : MySku.values()) {
                productSkus.add(mySku.getSku());
            }
            PurchasingService.getProductData(productSkus);
            PurchasingService.getUserData();
            // false asks only for purchase changes since the last sync.
            PurchasingService.getPurchaseUpdates(false);
        }
    }

    /**
     * The Amazon premium state changed: the banner follows it.
     */
    public void onPremiumChanged() {
        if (mLanguageSettings != null) {
            mLanguageSettings.loadAdMobBanner(mInputView);
        }
    }

    /**
     * Builds the language picker on the keyboard: a tapped row reports its view, its index and the
     * name at that index in adapter.langname.
     */
    public MaterialDialog getDialog(final LanguageListAdapter adapter, int titleRes,
                                    final LanguageSettings.DialogCallback callback) {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(titleRes)
                .customView(R.layout.language_list_dialog, false)
                .build();
        final RecyclerView list = (RecyclerView) dialog.getCustomView().findViewById(R.id.language_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setCallback(new LanguageListAdapter.Callback() {
            @Override
            public void onItemClicked(int index) {
                callback.onSelection(dialog, list.findViewHolderForAdapterPosition(index).itemView,
                        index, adapter.langname[index]);
            }

            @Override
            public void onButtonClicked(int index) {
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A service has no activity window, so the dialog takes the input view's window token and
        // the attached-dialog type to show above the keyboard; the input view must be attached for
        // the token to exist.
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        // FLAG_ALT_FOCUSABLE_IM keeps the focusable dialog from bringing up an input method over
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    public void clearLastTranslatedText() {
        mLastTranslatedText = null;
    }

    public IBinder getToken() {
        // getWindow() gives the input method's Dialog, and the token comes from that dialog's own
        // window.
        return getWindow().getWindow().getAttributes().token;
    }

    private void translate() {
        final InputConnection ic = getCurrentInputConnection();
        // With no connected editor, nothing is read, translated or counted.
        if (ic == null) return;
        // Flags 0 return plain text with no styling, at most MAX_TRANSLATION_TEXT characters.
        CharSequence before = ic.getTextBeforeCursor(MAX_TRANSLATION_TEXT, 0);
        // Empty or all-whitespace text returns early, so it never uses up a free translation.
        if (before == null || before.toString().trim().length() == 0) return;
        final String text = before.toString();

        final SecurePreferences securePref = TranslatorApplication.get().getSharedPreferences();
        // Same rule as MainActivity.isPremium: either purchase flag unlocks unlimited use.
        final boolean premium = securePref.getBoolean("has_premium", false)
                || securePref.getBoolean("has_quick_translation", false);
        final int freeTransCount = securePref.getInt("free_trans_left", 0);
        // With the default limit of 10, counts 0 to 9 still translate; at 10 the purchase screen
        // opens for the unlimited translations SKU instead.
        if (!premium && freeTransCount >= securePref.getInt("trans_limit", 10)) {
            Intent intent = new Intent(this, BuyNowTransparentActivity.class);
            intent.putExtra(BuyNowTransparentActivity.PURCHASE_SKU,
                    BuyNowTransparentActivity.PURCHASE_UNLIMITED_TRANSLATIONS);
            // NEW_TASK is required because the activity is started from a service rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }

        String[] codes = getResources().getStringArray(R.array.google_languages_id);
        SharedPreferences pref = getPref(this);
        // Indexes 13 and 46 are used when no language was saved, and each must lie inside the
        // codes array.
        final String from = codes[getTranslateFromLanguage(pref, 13)];
        final String to = codes[getTranslateToLanguage(pref, 46)];
        SparklingTranslator.on(this).text(text).from(from).to(to)
                .translate(new SparklingTranslator.OnTranslate() {
                    @Override
                    public void onTranslated(TranslationObject translation) {
                        String translated = translation.resultText;
                        // Deletes as many characters before the cursor as were read, then commits
                        // the translation in their place with the cursor after it.
                        ic.deleteSurroundingText(text.length(), 0);
                        ic.commitText(translated, 1);
                        mLastTranslatedText = translated;
                        TranslationItem item = new TranslationItem(text, translated, from, to);
                        item.userTapped = 1;
                        // The original text, its translation and both codes are stored with
                        // userTapped set to 1.
                        DbHelper.insertOrUpdateTranslation(LatinIME.this, item);
                        if (!premium) {
                            // Only a completed translation adds one to the counter, starting from
                            // the value read before the request; commit writes it synchronously.
                            securePref.edit().putInt("free_trans_left", freeTransCount + 1).commit();
                        }
                    }
                })
                .error(new SparklingTranslator.OnError() {
                    // A failed translation leaves the text, the history and the counter unchanged.
                    @Override
                    public void onError(String errorMessage, TranslationObject object) {
                    }
                })
                .build().execute();
    }
}
