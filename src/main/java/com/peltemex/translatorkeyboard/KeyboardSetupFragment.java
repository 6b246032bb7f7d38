/*
 * Runs the keyboard setup screen: it asks InputMethodManager whether this package's keyboard is
 * enabled and whether it is the default input method, then shows one of three step layouts.
 * onResume and a Secure settings ContentObserver both go through onSettingsResume, which sets
 * positionToStartAt to 0, 1 or 2 and, at 2, reveals the premium and live-translation panels. The
 * observer is registered only when a setup link is tapped, and is removed in onStart, in
 * onDestroy, or by a handler message two minutes later. Counters in SecurePreferences feed the
 * free-translation text, and a Facebook native ad loads with the view, with a rewarded-ad button
 * shown if it fails.
 */
package com.peltemex.translatorkeyboard;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.peltemex.translatorkeyboard.pref.SecurePreferences;
import com.peltemex.translatorkeyboard.setup.SetupSupport;
import com.peltemex.utilities.ads.RewardedAdHelper;

import in.valsano.inputmethod.sparks.database.HistoryActivity;
import in.valsano.inputmethod.sparks.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by MainActivity, since onCreateView casts getActivity() to it; the public premium
 * and quick-translation methods let that activity push billing results back into this screen.
 */
public class KeyboardSetupFragment extends Fragment {

    /**
     * Kept so the native ad callback can find the ad-choices container after onCreateView has
     * returned.
     */
    View parentView = null;
    /**
     * Static, so it is shared by every instance of this fragment; the touch listener sets it and
     * the checked-change listener clears it, which is how user taps are told apart from setChecked
     * calls.
     */
    static Boolean isTouched = false;
    private TextView txtSettings, txtStepOne, txtStepTwo,
            txtStepOneTitle, txtStepOneNotCompletedHead, txtStepOneNotCompletedSubtitle,
            txtStepOneSuccess, txtStepOneGuide,
            txtGotoLanguageSettings,
            txtStepTwoTitle, txtStepTwoNotCompletedHead, txtStepTwoNotCompletedSubtitle,
            txtStepTwoSuccess, txtStepTwoGuide,
            txtGoToActivateKeyboard,
            txtKeyboardNotActiveHead, txtKeyboardNotActiveSubtitle,
            txtKeyboardActivatedHead, txtKeyboardActivatedSubtitle, txtPremiumPurchased, txtThanks, txtFreeTranslationLeft,
            txtActivatePremium, txtLiveTransMessage, txtPurchasePremiumUpgrade, txtLivePurchMessage, buyQuickTranslation, txtVerifyPremium;
    private LinearLayout lytStepOneNotCompleted, lytStepOneSuccess, lytStepOneSetup,
            lytStepTwoNotCompleted, lytStepTwoSuccess, lytStepTwoSetup,
            lytKeyboardIsNotActive, lytKeyboardActivated,lytLoading, lytPremiumSubscribed, lytFreeSubscription;
    private CardView lytSettings, translationHistory, lytPremiumLayout, quickTranslationLayout,lytFacebookShare;
    private CardView lytRateOnGooglePlay,lytShareAndRecomend;
    private SwitchCompat switchEnableQuickTranslation;
    private Button buyLevel2Button;
    private TextView isLevel2EnabledTextView;
    public static final String FB_TAG = "KeyboardSetupFragment";
    private static final String TAG = "MainFragment";

    /**
     * Request code passed when opening the system input method settings screen.
     */
    private static final int REQUEST_INPUT_METHOD_SETTINGS = 0;

    /**
     * Doubles as the "observer registered" marker: it is set just before registerContentObserver
     * and cleared in unregisterSettingsObserverNow, so a second unregister call skips the
     * resolver.
     */
    private Context mAppContext = null;
    private Context mBaseContext = null;
    private Intent mReLaunchTaskIntent = null;
    /**
     * Message codes for mGetBackHereHandler; the unregister code is sent with a 120000 ms delay
     * from the setup links.
     */
    private static final int KEY_MESSAGE_RETURN_TO_APP = 446;
    private static final int KEY_MESSAGE_UNREGISTER_LISTENER = 447;
    private SecurePreferences mSecurePref;
    private MainActivity mActivity = null;
    private Handler guiThreadHandler;
    /**
     * 0 means the keyboard is not enabled, 1 enabled but not the default, 2 enabled and the
     * default; updatePremiumLayout reads it to decide on the share card.
     */
    private int positionToStartAt = 0;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the fragment.
     */
    private Handler mGetBackHereHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case KEY_MESSAGE_RETURN_TO_APP:
                    break;
                // Arrives two minutes after a setup link tap unless onStart or a new tap removed
                // it first, so the observer does not keep listening if the user never comes back.
                case KEY_MESSAGE_UNREGISTER_LISTENER:
                    unregisterSettingsObserverNow();
                    break;
            }
        }
    };

    /**
     * Built with a null Handler, so onChange is not posted to the main thread; the step layout
     * methods it reaches switch to the UI thread with runOnUiThread.
     */
    private final ContentObserver mSecureSettingsChanged = new ContentObserver(null) {
        @Override
        public boolean deliverSelfNotifications() {
            // Returning false means onChange is not called for changes flagged as coming from this
            // observer.
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            System.out.println("mSecureSettingsChanged");
            // Refreshes the step layout on any Secure setting change, such as the user ticking
            // this keyboard in system settings.
            onSettingsResume();
            // At some timing the ContentObserver picks up changes earlier than
            // the
            // InputMethod framework does. So we would check if this service is enabled or not here.
            if (!isResumed() && isKeyboardEnabled()) {
                // Runs only while the fragment is not resumed; removeMessages before sending keeps
                // at most one return message queued, due 50 ms later.
                onSettingsResume();
                mGetBackHereHandler.removeMessages(KEY_MESSAGE_RETURN_TO_APP);
                mGetBackHereHandler.sendMessageDelayed(
                        mGetBackHereHandler.obtainMessage(KEY_MESSAGE_RETURN_TO_APP),
                        50);
            }
        }
    };

    private NativeAd nativeAd;
    private MediaView nativeAdIcon,nativeAdMedia;
    private TextView nativeAdTitle, nativeAdBody,nativeAdSocialContext, sponsoredLabel;
    private Button nativeAdCallToAction;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout facebookAdView,watch_rewarded_container;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded here rather than in onCreateView because initViews reads it through
        // showQuickTranslation while building the switch.
        mSecurePref = TranslatorApplication.get().getSharedPreferences();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A host activity other than MainActivity makes this cast throw ClassCastException.
        mActivity = (MainActivity) getActivity();
        TranslatorApplication.get().track().LogEventScreen("KeyboardSetup");
        parentView = inflater.inflate(R.layout.keyboard_setup, container, false);
        // initViews must come first: applyTypeface and addListeners both dereference the fields it
        // fills.
        initViews(parentView);
        applyTypeface();
        addListeners();
        // guiThreadHandler is created only when the app_id string resource equals this value, so
        // enableLevel2InView and disableLevel2InView need this branch to have run.
        if (mActivity.getResources().getString(R.string.app_id).equals("amazon_version")) {
            setupApplicationSpecificOnCreate();
        }
        // A new ad request is made each time the view is created; its callbacks update views that
        // already exist by then.
        loadFacebookNativeAds();
        return parentView;
    }

    private void setupApplicationSpecificOnCreate() {
        // Runs before the handler exists, which works because resetApplication sets the views
        // directly instead of posting.
        resetApplication();
        // Created on the main thread, so Runnables posted from billing callbacks on other threads
        // run on the UI thread.
        guiThreadHandler = new Handler();
    }

    /**
     * Puts the level 2 label in its disabled look and disables the buy button until
     * enableBuyLevel2Button is called.
     */
    private void resetApplication() {
        isLevel2EnabledTextView.setText(R.string.level2_disabled);
        isLevel2EnabledTextView.setTextColor(Color.GRAY);
        isLevel2EnabledTextView.setBackgroundColor(Color.WHITE);
        disableBuyLevel2Button();
    }

    public void disableBuyLevel2Button(){
        buyLevel2Button.setEnabled(false);
    }

    public void enableBuyLevel2Button(){
        buyLevel2Button.setEnabled(true);
    }

    /**
     * Posts through guiThreadHandler so callers on any thread can use it; the label change happens
     * later, on the main thread.
     */
    public void enableLevel2InView(){
        Log.d(TAG, "enableLevel2InView: enabling level 2, show by setting text color to blue and highlighting");
        guiThreadHandler.post((new Runnable() {
            @Override
            public void run()
            {
                isLevel2EnabledTextView.setText(R.string.level2_enabled);
                isLevel2EnabledTextView.setTextColor(Color.BLUE);
                isLevel2EnabledTextView.setBackgroundColor(Color.YELLOW);
            }
        }));

    }
    public void disableLevel2InView(){
        guiThreadHandler.post((new Runnable() {
            @Override
            public void run()
            {
                isLevel2EnabledTextView.setText(R.string.level2_disabled);
                isLevel2EnabledTextView.setTextColor(Color.GRAY);
                isLevel2EnabledTextView.setBackgroundColor(Color.WHITE);
            }
        }));
    }

    private void addListeners() {
        // findViewById on the TextView returns the view itself because its id matches, so the
        // listener ends up on txtGotoLanguageSettings.
        txtGotoLanguageSettings.findViewById(R.id.txtGotoLanguageSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is used both to register and to unregister, and storing
                // it marks the observer as registered.
                mAppContext = getActivity().getApplicationContext();
                // notifyForDescendants is true, so a change to any Secure setting, including the
                // list of enabled input methods, reaches onChange.
                mAppContext.getContentResolver().registerContentObserver(Settings.Secure.CONTENT_URI, true,
                        mSecureSettingsChanged);
                // Removing before sending restarts the two-minute timer; tapping twice leaves a
                // single pending unregister message.
                mGetBackHereHandler.removeMessages(KEY_MESSAGE_UNREGISTER_LISTENER);
                mGetBackHereHandler.sendMessageDelayed(
                        mGetBackHereHandler.obtainMessage(KEY_MESSAGE_UNREGISTER_LISTENER),
                        120000);

                try {
                    startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS),
                            REQUEST_INPUT_METHOD_SETTINGS);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mAppContext,
                            R.string.setup_wizard_step_one_action_error_no_settings_activity, Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        txtGoToActivateKeyboard.findViewById(R.id.txtGoToActivateKeyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAppContext = getActivity().getApplicationContext();

                mAppContext.getContentResolver().registerContentObserver(Settings.Secure.CONTENT_URI, true,
                        mSecureSettingsChanged);

                mGetBackHereHandler.removeMessages(KEY_MESSAGE_UNREGISTER_LISTENER);

                mGetBackHereHandler.sendMessageDelayed(
                        mGetBackHereHandler.obtainMessage(KEY_MESSAGE_UNREGISTER_LISTENER),
                        120000);

                // The picker lets the user choose the default keyboard; the observer then sees the
                // Secure setting change and moves the screen to step two.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showInputMethodPicker();
            }
        });
        txtPurchasePremiumUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslatorApplication.get().track().LogEventClick("buyUnlimitedTranslations");
                mActivity.purchasePremiumUpgrade();
            }
        });
        watch_rewarded_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is made visible only in the native ad's onError callback, so this
                // tap is reachable only after an ad load failure.
                RewardedAdHelper.getInstance().showRewardedVideo(getActivity(), mSecurePref, "trans_limit", "quick_trans_limit");
            }
        });
        lytFacebookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the SDK reports it cannot show link content, the tap is ignored and nothing
                // is logged.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    TranslatorApplication.get().track().LogEventClick("REWARD_AD_CLICK");
                    mActivity.showFacebookShareDialog();
                }
            }
        });
    }

    /**
     * Looks up every view and wires the listeners that need no setup state; many panels start
     * hidden and are later revealed by stepTwoActivated, updatePremiumLayout,
     * updateQuickTranslationLayout or the ad callbacks.
     */
    private void initViews(View parentView){
        //amazon level 2
        buyLevel2Button = (Button) parentView.findViewById(R.id.buy_level2_button);
        // Same purchase path and event name as the txtPurchasePremiumUpgrade listener.
        buyLevel2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslatorApplication.get().track().LogEventClick("buyUnlimitedTranslations");
                mActivity.purchasePremiumUpgrade();
            }
        });
        isLevel2EnabledTextView = (TextView) parentView.findViewById(R.id.is_level2_enabled);

        lytSettings = (CardView) parentView.findViewById(R.id.lytSettings);
        lytSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingsActivity.class);

                startActivity(intent);
            }
        });

        translationHistory = (CardView) parentView.findViewById(R.id.translationHistory);
        translationHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslatorApplication.get().track().LogEventScreen("TranslationHistory");
                Intent intent = new Intent();
                intent.setClass(getActivity(), HistoryActivity.class);
                startActivity(intent);
            }
        });

        txtSettings = (TextView) parentView.findViewById(R.id.txtSettings);
        txtStepOne = (TextView) parentView.findViewById(R.id.txtStepOne);
        txtStepOneTitle = (TextView) parentView.findViewById(R.id.txtStepOneTitle);
        txtStepOneNotCompletedHead = (TextView) parentView.findViewById(R.id.txtStepOneNotCompleteHead);
        txtStepOneNotCompletedSubtitle = (TextView) parentView.findViewById(R.id.txtStepOneNotCompleteSubTitle);
        txtStepOneSuccess = (TextView) parentView.findViewById(R.id.txtStepOneSuccess);
        txtStepOneGuide = (TextView) parentView.findViewById(R.id.txtStepOneGuide);
        txtGotoLanguageSettings = (TextView) parentView.findViewById(R.id.txtGotoLanguageSettings);
        lytStepOneNotCompleted = (LinearLayout) parentView.findViewById(R.id.lytStepOneNotComplete);
        lytStepOneSuccess = (LinearLayout) parentView.findViewById(R.id.lytStepOneSuccess);
        lytStepOneSetup = (LinearLayout) parentView.findViewById(R.id.lytStepOneSetUp);

        txtStepTwo = (TextView) parentView.findViewById(R.id.txtStepTwo);
        txtStepTwoTitle = (TextView) parentView.findViewById(R.id.txtStepTwoTitle);
        txtStepTwoNotCompletedHead = (TextView) parentView.findViewById(R.id.txtStepTwoNotCompleteHead);
        txtStepTwoNotCompletedSubtitle = (TextView) parentView.findViewById(R.id.txtStepTwoNotCompleteSubTitle);
        txtStepTwoSuccess = (TextView) parentView.findViewById(R.id.txtStepTwoSuccess);
        txtStepTwoGuide = (TextView) parentView.findViewById(R.id.txtStepTwoGuide);
        txtGoToActivateKeyboard = (TextView) parentView.findViewById(R.id.txtGoToActivateKeyboard);
        lytStepTwoNotCompleted = (LinearLayout) parentView.findViewById(R.id.lytStepTwoNotComplete);
        lytStepTwoSuccess = (LinearLayout) parentView.findViewById(R.id.lytStepTwoSuccess);
        lytStepTwoSetup = (LinearLayout) parentView.findViewById(R.id.lytStepTwoSetUp);

        txtKeyboardNotActiveHead = (TextView) parentView.findViewById(R.id.txtKeyboardNotActiveHead);
        txtKeyboardNotActiveSubtitle = (TextView) parentView.findViewById(R.id.txtKeyboardNotActiveSubTitle);
        txtKeyboardActivatedHead = (TextView) parentView.findViewById(R.id.txtKeyboardActivatedHead);
        txtKeyboardActivatedSubtitle = (TextView) parentView.findViewById(R.id.txtKeyboardActivatedSubtitle);
        lytKeyboardIsNotActive = (LinearLayout) parentView.findViewById(R.id.lytKeyboardIsNotActive);
        lytKeyboardActivated = (LinearLayout) parentView.findViewById(R.id.lytKeyBoardActivated);

        lytPremiumLayout = (CardView) parentView.findViewById(R.id.lytPremiumLayout);
        // Stays hidden until stepTwoActivated shows it once setup is complete.
        lytPremiumLayout.setVisibility(View.GONE);

        nativeAdIcon = (MediaView) parentView.findViewById(R.id.native_ad_icon);
        nativeAdTitle = (TextView) parentView.findViewById(R.id.native_ad_title);
        nativeAdMedia = (MediaView) parentView.findViewById(R.id.native_ad_media);
        nativeAdSocialContext = (TextView) parentView.findViewById(R.id.native_ad_social_context);
        nativeAdBody = (TextView) parentView.findViewById(R.id.native_ad_body);
        sponsoredLabel = (TextView) parentView.findViewById(R.id.native_ad_sponsored_label);
        nativeAdCallToAction = (Button) parentView.findViewById(R.id.native_ad_call_to_action);
        facebookAdView = (LinearLayout) parentView.findViewById(R.id.facebook_ad_container);
        // Revealed only by onAdLoaded.
        facebookAdView.setVisibility(View.GONE);

        lytFacebookShare = (CardView) parentView.findViewById(R.id.lytFacebookShare);
        // updatePremiumLayout shows this card only for non-premium users who have not claimed the
        // share bonus and whose setup reached step two.
        lytFacebookShare.setVisibility(View.GONE);

        watch_rewarded_container = (LinearLayout) parentView.findViewById(R.id.ll_watch_rewarded_container);
        watch_rewarded_container.setVisibility(View.GONE);

        lytPremiumSubscribed = (LinearLayout) parentView.findViewById(R.id.lytPremiumSubscribed);
        lytLoading = (LinearLayout) parentView.findViewById(R.id.lytLoading);
        lytFreeSubscription = (LinearLayout) parentView.findViewById(R.id.lytFreeSubscription);
        txtPremiumPurchased = (TextView) parentView.findViewById(R.id.txtPremiumPurchased);
        txtThanks = (TextView) parentView.findViewById(R.id.txtThanks);
        txtFreeTranslationLeft = (TextView) parentView.findViewById(R.id.txtFreeTranslationLeft);
        txtActivatePremium = (TextView) parentView.findViewById(R.id.txtActivatePremium);
        txtPurchasePremiumUpgrade = (TextView) parentView.findViewById(R.id.txtPurchasePremiumUpgrade);
        txtVerifyPremium = (TextView) parentView.findViewById(R.id.txtVerifyPremium);
        txtLiveTransMessage = (TextView) parentView.findViewById(R.id.txtLiveTransMessage);
        txtLivePurchMessage = (TextView) parentView.findViewById(R.id.txtLivePurchMessage);
        quickTranslationLayout = (CardView) parentView.findViewById(R.id.quickTranslationLayout);

        lytRateOnGooglePlay = (CardView) parentView.findViewById(R.id.lytRateOnGooglePlay);
        lytShareAndRecomend = (CardView) parentView.findViewById(R.id.lytShareAndRecomend);

        lytRateOnGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens the Play Store app; if no app handles it,
                // ActivityNotFoundException falls through to the web address below.
                final Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store page out of the back stack, while NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as its own task.
                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    startActivity(rateAppIntent);

                } catch (ActivityNotFoundException e) {
                    // This fallback has no catch, so an exception here propagates if nothing can
                    // open the web address either.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
            }
        });

        lytShareAndRecomend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception is swallowed, so when no app can receive the share the tap simply
                // does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Translator Keyboard");
                    // Builds the shared text as a short invitation line followed by the store link
                    // for this package.
                    String sAux = "\nTry this application\n\n";
                    sAux += "https://play.google.com/store/apps/details?id=" + getContext().getPackageName() + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        // Stays hidden until updateQuickTranslationLayout makes it visible.
        quickTranslationLayout.setVisibility(View.GONE);
        switchEnableQuickTranslation = (SwitchCompat) parentView.findViewById(R.id.switchEnableQuickTranslation);
        // The checked-change listener is attached below, so this initial setChecked writes nothing
        // back to preferences.
        switchEnableQuickTranslation.setChecked(showQuickTranslation());
        buyQuickTranslation = (TextView) parentView.findViewById(R.id.buyQuickTranslation);
        buyQuickTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.purchaseQuickTranslation();
            }
        });

        // Returning false leaves the touch unconsumed, so the switch still toggles normally after
        // the flag is set.
        switchEnableQuickTranslation.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isTouched = true;
                return false;
            }
        });

        // Only changes made by the user's touch are stored
        switchEnableQuickTranslation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is cleared at once, so a later programmatic change is ignored again; a
                // touch that does not toggle leaves it set until the next change of any origin.
                if (isTouched) {
                    isTouched = false;
                    if (b)
                        TranslatorApplication.get().track().LogEventClick("EnableLiveTranslation");
                    else
                        TranslatorApplication.get().track().LogEventClick("DisableLiveTranslation");

                    // commit writes synchronously and blocks until the value is stored.
                    mSecurePref.edit().putBoolean("show_quick_translation", b).commit();

                }
            }
        });

    }

    private boolean showQuickTranslation() {
        // Defaults to true: with no saved value, live translation is treated as enabled.
        return mSecurePref.getBoolean("show_quick_translation", true);
    }

    /**
     * Depends on initViews having filled every field; a missing view id would throw
     * NullPointerException here.
     */
    private void applyTypeface() {
        txtSettings.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_BOLD));
        txtStepOne.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_BOLD));
        txtStepOneTitle.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_LIGHT));
        txtStepOneNotCompletedHead.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_EXTRA_BOLD));
        txtStepOneNotCompletedSubtitle.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_REGULAR));
        txtStepOneSuccess.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_EXTRA_BOLD));
        txtStepOneGuide.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_REGULAR));
        txtGotoLanguageSettings.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_BOLD));
        // The two action links get a fixed blue text color on top of the bold font.
        txtGotoLanguageSettings.setTextColor(Color.parseColor("#0000EE"));
        txtStepTwo.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_BOLD));
        txtStepTwoTitle.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_LIGHT));
        txtStepTwoNotCompletedHead.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_EXTRA_BOLD));
        txtStepTwoNotCompletedSubtitle.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_REGULAR));
        txtStepTwoSuccess.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_EXTRA_BOLD));
        txtStepTwoGuide.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_REGULAR));
        txtGoToActivateKeyboard.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_BOLD));
        txtGoToActivateKeyboard.setTextColor(Color.parseColor("#0000EE"));
        txtKeyboardNotActiveHead.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_BOLD));
        txtKeyboardNotActiveSubtitle.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_REGULAR));
        txtKeyboardActivatedHead.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_BOLD));
        txtKeyboardActivatedSubtitle.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_REGULAR));
        txtPremiumPurchased.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_EXTRA_BOLD));
        txtThanks.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_LIGHT));
        txtFreeTranslationLeft.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_EXTRA_BOLD));
        txtActivatePremium.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_REGULAR));
        txtPurchasePremiumUpgrade.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_BOLD));
        txtLiveTransMessage.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_REGULAR));
        txtLivePurchMessage.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_REGULAR));
        buyQuickTranslation.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_BOLD));
        txtVerifyPremium.setTypeface(FontsUtil.getTypeFace(getActivity(), FontsUtil.Fonts.RB_REGULAR));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null bundle means a fresh creation rather than a restore, and only that case is
        // logged.
        if (savedInstanceState == null)
        {
            System.out.println("onViewCreated");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        System.out.println("onViewStateRestored");
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Logs only when the fragment becomes visible while already resumed.
        if (visible && isResumed()) {
            System.out.println("setUserVisibleHint");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResumed is true after super.onResume, so the step layout is recomputed every time the
        // user returns, for example from system settings.
        if (isResumed()) {
            onSettingsResume();
        }

        System.out.println("onResume");
    }

    /**
     * Replaces whatever spans the TextView's text has with one ClickableSpan covering the whole
     * text; when isTobeCalledAltogether is true, view must be the ViewGroup that holds the
     * TextView.
     */
    public static void setupLink(View view, int id, ClickableSpan clickable, boolean isTobeCalledAltogether) {
        // find the view specified
        TextView btn = (TextView) view.findViewById(id);
        if (isTobeCalledAltogether) {
            // move the view to the end of its parent
            ViewGroup parent = ((ViewGroup) view);
            // Removing and re-adding the child moves it to the last position in its parent.
            parent.removeView(btn);
            parent.addView(btn);
        }

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(btn.getText());
        // clear current spans...
        spanBuilder.clearSpans();
        // For a text of 13 characters the span covers 0 to 13; INCLUSIVE_INCLUSIVE also stretches
        // it over text later inserted at either end.
        spanBuilder.setSpan(clickable, 0, btn.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        btn.setMovementMethod(LinkMovementMethod.getInstance());
        btn.setText(spanBuilder);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentActivity activity = getActivity();

        // Captured once the activity exists; the launch intent is null if the package has no
        // launcher activity.
        mBaseContext = activity.getBaseContext();
        mReLaunchTaskIntent = activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName());

    }

    @Override
    public void onStart() {
        super.onStart();
        // Back in the foreground, onResume refreshes the layout directly, so the pending return
        // message and the settings observer are dropped.
        mGetBackHereHandler.removeMessages(KEY_MESSAGE_RETURN_TO_APP);
        unregisterSettingsObserverNow();
        System.out.println("onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer when the fragment is destroyed so the resolver no longer points
        // at it.
        unregisterSettingsObserverNow();
    }

    /**
     * Position 0: shows step one's setup block and step two's not-completed block, with the
     * keyboard-not-active banner.
     */
    private void keyboardNotactivated() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                lytStepOneNotCompleted.setVisibility(View.GONE);
                lytStepOneSuccess.setVisibility(View.GONE);
                lytStepOneSetup.setVisibility(View.VISIBLE);
                lytStepTwoNotCompleted.setVisibility(View.VISIBLE);
                lytStepTwoSuccess.setVisibility(View.GONE);
                lytStepTwoSetup.setVisibility(View.GONE);
                lytKeyboardIsNotActive.setVisibility(View.VISIBLE);
                lytKeyboardActivated.setVisibility(View.GONE);
                txtStepOne.setVisibility(View.VISIBLE);
                txtStepTwo.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Position 1: marks step one done, hides its heading and shows step two's setup block.
     */
    private void stepOneActivated() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                lytStepOneNotCompleted.setVisibility(View.GONE);
                lytStepOneSuccess.setVisibility(View.VISIBLE);
                lytStepOneSetup.setVisibility(View.GONE);
                lytStepTwoNotCompleted.setVisibility(View.GONE);
                lytStepTwoSuccess.setVisibility(View.GONE);
                lytStepTwoSetup.setVisibility(View.VISIBLE);
                lytKeyboardIsNotActive.setVisibility(View.VISIBLE);
                lytKeyboardActivated.setVisibility(View.GONE);
                txtStepOne.setVisibility(View.GONE);
                txtStepTwo.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Position 2: both steps shown as done, activated banner visible, and the premium and
     * live-translation panels are filled in the same UI-thread task.
     */
    private void stepTwoActivated() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                lytStepOneNotCompleted.setVisibility(View.GONE);
                lytStepOneSuccess.setVisibility(View.VISIBLE);
                lytStepOneSetup.setVisibility(View.GONE);
                lytStepTwoNotCompleted.setVisibility(View.GONE);
                lytStepTwoSuccess.setVisibility(View.VISIBLE);
                lytStepTwoSetup.setVisibility(View.GONE);
                lytKeyboardIsNotActive.setVisibility(View.GONE);
                lytKeyboardActivated.setVisibility(View.VISIBLE);
                txtStepOne.setVisibility(View.GONE);
                txtStepTwo.setVisibility(View.GONE);
                lytPremiumLayout.setVisibility(View.VISIBLE);
                updatePremiumLayout();
                updateQuickTranslationLayout();
            }
        });
    }

    /**
     * True as soon as any enabled input method's component belongs to this package, whichever
     * service inside it that is.
     */
    private boolean isKeyboardEnabled() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            ComponentName component = info.getComponent();
            // Entries without a component are skipped instead of throwing.
            if (component != null && component.getPackageName().equals(getActivity().getPackageName()))
                return true;
        }
        return false;
    }

    private boolean isDefaultIME() {
        return SetupSupport.isThisKeyboardSetAsDefaultIME(getActivity());
    }

    /**
     * Example: keyboard enabled but another one is default gives 1 and calls stepOneActivated; the
     * default check runs only when the keyboard is enabled.
     */
    public void onSettingsResume() {
        positionToStartAt = 0;
        if (isKeyboardEnabled()) {
            positionToStartAt = 1;
            if (SetupSupport.isThisKeyboardSetAsDefaultIME(getActivity())) {
                positionToStartAt = 2;
            }
        }
        if (positionToStartAt == 0)
            keyboardNotactivated();
        else if (positionToStartAt == 1)
            stepOneActivated();

        // The three values exclude each other, so exactly one of the step methods runs per call.
        if (positionToStartAt == 2)
            stepTwoActivated();

    }

    /**
     * Also cancels the pending two-minute unregister message; when mAppContext is already null,
     * only that cancellation happens.
     */
    private void unregisterSettingsObserverNow() {
        mGetBackHereHandler.removeMessages(KEY_MESSAGE_UNREGISTER_LISTENER);
        if (mAppContext != null) {
            mAppContext.getContentResolver().unregisterContentObserver(mSecureSettingsChanged);
            mAppContext = null;
        }
    }

    /**
     * Both the success and failure paths rebuild the panel from mActivity.isPremium(), so it shows
     * the activity's current state whatever the outcome.
     */
    public void premiumPurchased() {
        TranslatorApplication.get().track().LogEventClick("buyUnlimitedTranslationsSuccess");
        updatePremiumLayout();
    }

    public void premiumPurchaseFailed() {
        TranslatorApplication.get().track().LogEventClick("buyUnlimitedTranslationsFailed");

        updatePremiumLayout();
    }

    /**
     * Premium users get the subscribed panel with rewarded and native ad containers hidden; others
     * get the free panel, the share card rule and the remaining-count text.
     */
    public void updatePremiumLayout() {

        if (mActivity.isPremium()) {
            lytFreeSubscription.setVisibility(View.GONE);
            lytPremiumSubscribed.setVisibility(View.VISIBLE);
            lytLoading.setVisibility(View.GONE);
            watch_rewarded_container.setVisibility(View.GONE);
            facebookAdView.setVisibility(View.GONE);
            txtPremiumPurchased.setText("Premium Activated");
        } else {
            txtPremiumPurchased.setText("Premium Activation");
            // The share card appears only while the bonus flag is unset and setup has reached step
            // two.
            if (!mSecurePref.getBoolean("has_fb_share_bonus_claimed", false) && positionToStartAt == 2) {
                lytFacebookShare.setVisibility(View.VISIBLE);
            } else {
                lytFacebookShare.setVisibility(View.GONE);
            }
            int count = getTranslationFreeCountsLeft();
            // isFreeCountsLeft is true once the limit is reached; with free_trans_left 4 and
            // trans_limit 10 the text reads 6 left, while at 10 or more the limit message appears.
            if (!isFreeCountsLeft())
                txtFreeTranslationLeft.setText("You have " + count + " free translations left");
            else
                txtFreeTranslationLeft.setText("You have reached your limit of free translations.");
            lytFreeSubscription.setVisibility(View.VISIBLE);
            lytPremiumSubscribed.setVisibility(View.GONE);
            lytLoading.setVisibility(View.GONE);
        }
    }


    /**
     * Treats free_trans_left as translations already used and returns the distance to trans_limit,
     * floored at zero: 3 used of 10 gives 7, while 12 used of 10 gives 0.
     */
    private int getTranslationFreeCountsLeft() {
        int freeTransCount = mSecurePref.getInt("free_trans_left", 0);
        // With no stored limit, 10 is assumed.
        int TransLimit = mSecurePref.getInt("trans_limit", 10);
        if (freeTransCount > TransLimit || freeTransCount == TransLimit)
            return 0;
        else {
            return TransLimit - freeTransCount;
        }
    }

    // Returns true when the free translation limit has been reached
    private boolean isFreeCountsLeft() {
        int freeTransCount = mSecurePref.getInt("free_trans_left", 0);
        Log.d(TAG, "getTranslationFreeCountsLeft: freeTransCount " + freeTransCount);

        int TransLimit = mSecurePref.getInt("trans_limit", 10);
        Log.d(TAG, "getTranslationFreeCountsLeft:TransLimit " + TransLimit);

        // Same comparison as getTranslationFreeCountsLeft, so this is true exactly when that
        // method returns 0.
        if (freeTransCount > TransLimit || freeTransCount == TransLimit)
            return true;
        else {
            return false;
        }
    }

    /**
     * Refreshes both panels, since the activity may report new premium and quick-translation
     * states after the purchase.
     */
    public void quickTranslationPurchased() {
        updateQuickTranslationLayout();
        updatePremiumLayout();
    }

    /**
     * When not purchased, txtLivePurchMessage and buyQuickTranslation keep whatever visibility
     * they already had; only the message text changes.
     */
    public void updateQuickTranslationLayout() {
        quickTranslationLayout.setVisibility(View.VISIBLE);
        if (mActivity.isQuickTranslationsPurchased()) {
            txtLiveTransMessage.setText("Thanks for activating live translations");
            txtLivePurchMessage.setVisibility(View.GONE);
            buyQuickTranslation.setVisibility(View.GONE);
        } else {
            txtLiveTransMessage.setText("Activate live translation to view translations in real time");
        }


    }

    private void loadFacebookNativeAds() {

        // The placement ID comes from a string resource, and the NativeAd is stored so the load
        // callback can check it against the ad it receives.
        nativeAd = new NativeAd(getActivity(), getContext().getResources().getString(R.string.ad_facebook_placement_id));

        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.d(TAG, "onMediaDownloaded: ");
            }

            // On load failure the native container is hidden, the rewarded-ad button is shown, and
            // RewardedAdHelper starts loading a rewarded ad for that button.
            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
                facebookAdView.setVisibility(View.GONE);
                watch_rewarded_container.setVisibility(View.VISIBLE);
                RewardedAdHelper.getInstance().loadRewardedAd(getActivity());


                Log.d(TAG, "onError: ");
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The container becomes visible before the stale-ad check below, so even an
                // ignored ad leaves it shown.
                facebookAdView.setVisibility(View.VISIBLE);
                watch_rewarded_container.setVisibility(View.GONE);

                // Ignore ads other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                if (ad != null) {
                    // Clears any earlier binding before the views are registered again for the new
                    // ad.
                    nativeAd.unregisterView();
                    Context context = getContext();

                    // Add the AdOptionsView
                    LinearLayout adChoicesContainer = (LinearLayout) parentView.findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
                    // Emptied first so a repeated load does not stack several AdOptionsView
                    // instances.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

                    // Create native UI using the ad metadata.
                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when there
                    // is no call to action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Specify the clickable areas.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and the call-to-action button are listed as clickable,
                    // alongside the media and icon views passed separately.
                    nativeAd.registerViewForInteraction(
                            facebookAdView,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);

                } else {
                    Log.d(TAG, "onAdLoaded: ");

                }


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());

    }

}
