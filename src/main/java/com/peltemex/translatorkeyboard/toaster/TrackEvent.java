/*
 * Defines a fixed set of public string constants naming user actions and outcomes, such as opening
 * settings or themes, buying translations with success or failure, toggling languages, enabling
 * live translation and clicking a reward ad. The class has no methods or state, and its values are
 * read only through these constants.
 */
package com.peltemex.translatorkeyboard.toaster;

public
class TrackEvent {
    public final static String OPEN_SETTINGS_FROM_LV = "OpenSettingsFromLV";
    public final static String OPEN_KEYBOARD_LAYOUTS = "OpenKeyboardLayoutsFromLV";
    public final static String OPEN_KEYBOARD_THEMES = "OpenKeyboardThemesFromLV";
    public final static String BACK_BUTTON_LV = "BackButtonFromLV";
    public final static String FACEBOOK_SHARE_LV = "FacebookShareLV";
    /**
     * Its value differs from BUY_UNLIMITED_TRANSLATIONS, so the two names are distinct strings
     * even though both values begin with buy and unlimited.
     */
    public final static String BUY_FOM_LV = "BuyUnlimitedFromLV";
    public final static String BUY_LIVE_TRANSLATION_FROM_STRIP = "BuyLiveTransFromStrip";
    public final static String HIDE_QUICK_TRANSLATION_STRIP = "HideQuickTranslationFromStrip";
    public final static String TRANSLATION_HISTORY_FROM_STRIP = "HistoryFromSuggestionsStrip";
    public final static String FACEBOOK_SHARE = "FacebookShare";
    public final static String TRANSLATION_HISTORY = "TranslationHistory";
    /**
     * This value and the one for LANGUAGE_TO end in an underscore, unlike every other constant
     * here.
     */
    public final static String LANGUAGE_FROM = "FromLanguage_";
    public final static String LANGUAGE_TO = "ToLanguage_";
    public final static String TRANSLATE_FROM_HISTORY = "TranslateFromHistory";
    public final static String ENABLE_LIVE_TRANS = "EnableLiveTranslation";
    public final static String DISABLE_LIVE_TRANS = "DisableLiveTranslation";
    public final static String LANGUAGE_TOGGLE = "ToggleLanguage";
    public final static String LANGUAGE_TO_SHOW = "ToLanguageShow";
    public final static String LANGUAGE_FROM_SHOW = "FromLanguageShow";
    public final static String KEYBOARD_SETUP = "KeyboardSetup";
    public final static String BUY_UNLIMITED_TRANSLATIONS = "buyUnlimitedTranslations";
    public final static String BUY_UNLIMITED_TRANSLATIONS_SUCCESS = "buyUnlimitedTranslationsSuccess";
    public final static String BUY_UNLIMITED_TRANSLATIONS_FAILED = "buyUnlimitedTranslationsFailed";
    public final static String BUY_LIVE_TRANSLATIONS = "buyLiveTranslations";
    public final static String BUY_LIVE_TRANSLATIONS_SUCCESS = "buyLiveTranslationsSuccess";
    public final static String BUY_LIVE_TRANSLATIONS_FAILED = "buyLiveTranslationsFailed";
    public final static String MICROSOFT_KEYS_EXPIRED = "MicrosoftKeysExpired";
    /**
     * Unlike the rest, this value is written in upper case with underscores and matches its
     * constant name exactly.
     */
    public final static String REWARD_AD_CLICK = "REWARD_AD_CLICK";

}
