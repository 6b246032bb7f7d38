/*
 * Holds one constant per language with its codes for several translation, speech-to-text and
 * speak-out services; an empty code means that service has nothing for the language. The support
 * checks and getCode read those codes. initAllLanguages walks every constant once to fill the
 * static lists and maps, and init runs it off the calling thread. The lookup methods scan those
 * collections under the class lock, so they find nothing until the fill has run, while getLanguage
 * reads the constants directly.
 */
package com.calbeza.translator.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.calbeza.translator.apis.bing.language.Language;
import com.calbeza.translator.model.LanguageItem;

import java.util.ArrayList;
import java.util.HashMap;

public enum LanguageSupport {
    /**
     * Columns follow the constructor order: google, yandex, microsoft, systran, baidu translation
     * codes, then google, offline and microsoft speech-to-text, then google, microsoft and offline
     * speak-out. Some speech columns hold another language's code, such as Azerbaijani's tr/tr-TR
     * or Cantonese's zh-CN.
     */
    Afrikaans("af", "af", "af", "", "", "af-ZA", "", "", "af", "", "af"),
    Albanian("sq", "sq", "", "sq", "", "", "", "", "sq", "", "sq"),
    Amharic("am", "am", "", "", "", "am-ET", "", "", "", "", "am"),
    Arabic("ar", "ar", "ar", "ar", "ara", "ar-AE", "", "ar-EG", "ar", "ar-EG", "ar"),
    Armenian("hy", "hy", "", "", "", "hy-AM", "", "", "hy", "", "hy"),
    Azerbaijani("az", "az", "", "", "", "az-AZ", "", "", "tr", "tr-TR", "tr"),
    Bashkir("", "ba", "", "", "", "", "", "", "", "", ""),
    Basque("eu", "eu", "", "", "", "eu-ES", "", "", "", "", "eu"),
    Belarusian("be", "be", "", "", "", "", "", "", "", "", ""),
    Bengali("bn", "bn", "", "bn", "", "bn-BD", "", "", "bn", "", "bn"),
    Bosnian("bs", "bs", "bs-Latn", "", "", "", "", "", "bs", "", "bs"),
    Bulgarian("bg", "bg", "bg", "bg", "bul", "bg-BG", "", "", "", "bg-BG", "bg"),
    Burmese("my", "", "", "", "", "", "", "", "my", "", ""),
    Cantonese("yue", "", "yue", "", "yue", "yue-Hant-HK", "yue-Hant-HK", "zh-HK", "zh-CN", "zh-CN", "zh-CN"),
    Catalan("ca", "ca", "ca", "", "", "ca-ES", "", "ca-ES", "ca", "ca-ES", "ca"),
    Cebuano("ceb", "ceb", "", "", "", "", "", "", "", "", ""),
    Chichewa("ny", "", "", "", "", "", "", "", "", "", ""),
    /**
     * Both Chinese constants share the yandex code "zh", so langCodeNameMap maps "zh" to the first
     * one, Chinese Simplified.
     */
    Chinese_Simplified("zh-CN", "zh", "zh-CHS", "zh-Hans", "zh", "cmn-Hans-CN", "cmn-Hans-CN", "zh-CN", "zh-CN", "zh-CN", "zh-CN"),
    Chinese_Traditional("zh-TW", "zh", "zh-CHT", "zh-Hant", "cht", "cmn-Hant-TW", "cmn-Hant-TW", "zh-TW", "zh-TW", "zh-TW", "zh-TW"),
    Corsican("co", "", "", "", "", "", "", "", "", "", ""),
    Croatian("hr", "hr", "hr", "hr", "", "hr-HR", "", "", "hr", "hr-HR", "hr"),
    Czech("cs", "cs", "cs", "cs", "cs", "cs-CZ", "", "", "cs", "cs-CZ", "cs"),
    Dari("", "", "", "dr", "", "", "", "", "", "", ""),
    Danish("da", "da", "da", "da", "dan", "da-DK", "", "da-DK", "da", "", "da"),
    Dutch("nl", "nl", "nl", "nl", "nl", "nl-NL", "nl-NL", "nl-NL", "nl", "nl-NL", "nl"),
    English("en", "en", "en", "en", "en", "en-US", "en-US", "en-US", "en", "en-US", "en"),
    Esperanto("eo", "eo", "", "", "", "", "", "", "eo", "", "eo"),
    Estonian("et", "et", "et", "et", "est", "", "", "", "et", "", "et"),
    Filipino("tl", "", "fil", "", "", "fil-PH", "", "", "fil-PH", "", ""),
    Finnish("fi", "fi", "fi", "fi", "fin", "fi-FI", "", "fi-FI", "fi", "fi-FI", "fi"),
    French("fr", "fr", "fr", "fr", "fra", "fr-FR", "fr-FR", "fr-FR", "fr", "fr-FR", "fr"),
    Frisian("fy", "", "", "", "", "", "", "", "", "", ""),
    Galician("gl", "gl", "", "", "", "gl-ES", "", "", "", "", "gl"),
    Georgian("ka", "ka", "", "", "", "ka-GE", "", "", "", "", "ka"),
    German("de", "de", "de", "de", "de", "de-DE", "de-DE", "de-DE", "de", "de-DE", "de"),
    Greek("el", "el", "el", "el", "el", "el-GR", "", "", "el", "", "el"),
    Gujarati("gu", "gu", "", "", "", "gu-IN", "", "", "", "", "gu"),
    Haitian_Creole("ht", "ht", "ht", "", "", "fr-FR", "", "", "fr-FR", "fr-FR", "fr-FR"),
    Hausa("ha", "", "", "", "", "", "", "", "", "", ""),
    Hawaiian("haw", "", "", "", "", "", "", "", "", "", ""),
    /**
     * The google column uses "iw" where the other services use "he", so a google-code lookup for
     * "he" finds no Hebrew.
     */
    Hebrew("iw", "he", "he", "he", "", "he-IL", "", "", "", "he-IL", ""),
    Hill_Mari("", "mrj", "", "", "", "", "", "", "", "", ""),
    Hindi("hi", "hi", "hi", "hi", "", "hi-IN", "hi-IN", "hi-IN", "hi", "hi-IN", "hi"),
    Hmong("hmn", "", "mww", "", "", "", "", "", "", "", ""),
    Hungarian("hu", "hu", "hu", "hu", "hu", "hu-HU", "", "", "hu", "hu-HU", "hu"),
    Icelandic("is", "is", "", "is", "", "is-IS", "", "", "is", "", "is"),
    Igbo("ig", "", "", "", "", "", "", "", "", "", ""),
    Indonesian("id", "id", "id", "id", "", "id-ID", "id-ID", "", "id", "id-ID", ""),
    Irish("ga", "ga", "", "", "", "", "", "", "", "", "ga"),
    Italian("it", "it", "it", "it", "it", "it-IT", "it-IT", "it-IT", "it", "it-IT", "it"),
    Japanese("ja", "", "ja", "ja", "jp", "ja-JP", "ja-JP", "ja-JP", "ja", "ja-JP", "ja"),
    Javanese("jw", "jv", "", "", "", "jv-ID", "", "", "jv-ID", "", ""),
    Kannada("kn", "kn", "", "", "", "kn-IN", "", "", "", "", "kn"),
    Kazakh("kk", "kk", "", "", "", "", "", "", "", "", ""),
    Khmer("km", "", "", "", "", "km-KH", "", "", "km", "", ""),
    /**
     * Kiswahili's only code is microsoft "sw", which getCode returns; being declared before
     * Swahili, it claims the "sw" key in languageMap and langCodeNameMap.
     */
    Kiswahili("","","sw","","","", "","", "", "", ""),
    Klingon("","","tlh","","","", "","", "", "", ""),
    Korean("ko", "ko", "ko", "ko", "kor", "ko-KR", "ko-KR", "ko-KR", "ko", "ko-KR", "ko"),
    Kurdish("ku", "", "", "", "", "", "", "", "", "", "ku"),
    Kyrgyz("ky", "ky", "", "", "", "", "", "", "", "", "ky"),
    Lao("lo", "", "", "", "", "lo-LA", "", "", "", "", ""),
    Latin("la", "la", "", "", "", "", "", "", "la", "", "la"),
    Latvian("lv", "lv", "lv", "lv", "", "lv-LV", "", "", "lv", "", "lv"),
    Lithuanian("lt", "lt", "lt", "", "", "lt-LT", "", "", "", "", "lt"),
    Luxembourgish("lb", "lb", "", "", "", "", "", "", "", "", ""),
    Macedonian("mk", "mk", "", "", "", "", "", "", "mk", "", "mk"),
    Malagasy("mg", "mg", "", "", "", "", "", "", "", "", ""),
    Malay("ms", "ms", "ms", "ms", "", "ms-MY", "", "", "id", "ms-MY", "ms"),
    Malayalam("ml", "ml", "", "", "", "ml-IN", "", "", "ml", "", "ml"),
    Maltese("mt", "mt", "mt", "", "", "", "", "", "ar", "ar-EG", "mt"),
    Maori("mi", "mi", "", "", "", "", "", "", "", "", "mi"),
    Marathi("mr", "mr", "", "", "", "mr-IN", "", "", "mr", "", "mr"),
    Mari("", "mhr", "", "", "", "", "", "", "", "", ""),
    Mongolian("mn", "mn", "", "", "", "", "", "", "", "", ""),
    Nepali("ne", "ne", "", "", "", "ne-NP", "", "", "ne", "", "ne"),
    Norwegian("no", "no", "no", "no", "", "nb-NO", "", "nb-NO", "no", "nb-NO", "no"),
    Pashto("ps", "", "", "ps", "", "", "", "", "", "", ""),
    Papiamento("", "pap", "", "", "", "", "", "", "", "", ""),
    Persian("fa", "fa", "fa", "fa", "", "fa-IR", "", "", "ar", "", ""),
    Polish("pl", "pl", "pl", "pl", "pl", "pl-PL", "", "pl-PL", "pl", "pl-PL", "pl"),
    Portuguese("pt", "pt", "pt", "pt", "pt", "pt-PT", "pt-BR", "pt-PT", "pt", "pt-PT", "pt"),
    Punjabi("pa", "pa", "", "pa", "", "", "", "", "", "", "pa"),
    Queretaro_Otomi("", "", "otq", "", "", "", "", "", "", "", ""),
    Romanian("ro", "ro", "ro", "ro", "rom", "ro-RO", "", "", "ro", "ro-RO", "ro"),
    Russian("ru", "ru", "ru", "ru", "ru", "ru-RU", "ru-RU", "ru-RU", "ru", "ru-RU", "ru"),
    Samoan("sm", "", "", "", "", "", "", "", "", "", ""),
    Scots_Gaelic("gd", "gd", "", "", "", "", "", "", "", "", "gd"),
    Serbian_Latin("", "", "sr-Latn", "", "", "", "", "", "", "", ""),
    Serbian("sr", "sr", "", "sr", "", "sr-RS", "", "", "sr", "", "sr"),
    Sesotho("st", "", "", "", "", "", "", "", "", "", ""),
    Shona("sn", "", "", "", "", "", "", "", "", "", ""),
    Sindhi("sd", "", "", "", "", "", "", "", "", "", "sd"),
    Sinhala("si", "si", "", "", "", "si-LK", "", "", "si", "", "si"),
    Slovak("sk", "sk", "sk", "sk", "", "sk-SK", "", "", "sk", "sk-SK", "sk"),
    Slovenian("sl", "sl", "sl", "sl", "slo", "sl-SI", "", "", "", "sl-SI", "sl"),
    Somali("so", "", "", "", "", "", "", "", "", "", ""),
    Spanish("es", "es", "es", "es", "spa", "es-ES", "es-ES", "es-ES", "es", "es-ES", "es"),
    Sundanese("su", "su", "", "", "", "su-ID", "", "", "su-ID", "", ""),
    Swahili("sw", "sw", "", "", "", "sw-TZ", "", "", "sw", "", "sw"),
    Swedish("sv", "sv", "sv", "sv", "swe", "sv-SE", "", "sv-SE", "sv", "sv-SE", "sv"),
    Tagalog("", "tl", "", "", "", "", "", "", "", "", ""),
    Tajik("tg", "tg", "", "tg", "", "", "", "", "", "", ""),
    Tamil("ta", "ta", "ta", "", "", "ta-IN", "ta-IN", "", "ta", "ta-IN", "ta"),
    Tatar("", "tt", "", "", "", "", "", "", "", "", ""),
    Telugu("te", "te", "", "", "", "te-IN", "", "", "te", "", "te"),
    Thai("th", "th", "th", "th", "th", "th-TH", "", "", "th", "th-TH", ""),
    Turkish("tr", "tr", "tr", "tr", "", "tr-TR", "", "", "tr", "tr-TR", "tr"),
    Udmurt("", "udm", "", "", "", "", "", "", "", "", ""),
    Ukrainian("uk", "uk", "uk", "uk", "", "uk-UA", "", "", "uk", "", ""),
    Urdu("ur", "ur", "ur", "ur", "", "ur-PK", "", "", "", "", "ur"),
    Uzbek("uz", "uz", "", "", "", "", "", "", "", "", ""),
    Vietnamese("vi", "vi", "vi", "vi", "vie", "vi-VN", "", "", "vi", "vi-VN", "vi"),
    Welsh("cy", "cy", "cy", "", "", "", "", "", "cy", "", ""),
    Xhosa("xh", "xh", "", "", "", "", "", "", "", "", ""),
    Yiddish("yi", "yi", "", "", "", "", "", "", "", "", ""),
    Yucatec_Maya("", "", "yua", "", "", "", "", "", "", "", ""),
    Yoruba("yo", "", "", "", "", "", "", "", "", "", ""),
    Zulu("zu", "", "", "", "", "zu-ZA", "", "", "", "", "");

    /**
     * Set once by the constructor from the constant's arguments and never changed afterwards.
     */
    String googleCode;
    String yandexCode;
    String microsoftCode;
    String systranCode;
    String baiduCode;
    String googleSttCode;
    String offlineSttCode;
    String mstSttCode;
    String googleSpeakOutCode;
    String mstSpeakOutCode;
    String offlineSpeakOutCode;

    public String getMicrosoftCode() {
        return microsoftCode;
    }

    public String getGoogleCode() {
        return googleCode;
    }

    public String getSystranCode() {
        return systranCode;
    }

    public String getYandexCode() {
        return yandexCode;
    }

    public String getBaiduCode() {
        return baiduCode;
    }

    /**
     * Passes the microsoft column straight to Language.fromString, empty or not.
     */
    public Language getMicrosoftLaguage() {
        return Language.fromString(microsoftCode);
    }

    LanguageSupport(String googleCode, String yandexCode, String microsoftCode,
                    String systranCode, String baiduCode, String googleSttCode,
                    String offlineSttCode, String mstSttCode,
                    String googleSpeakOutCode, String mstSpeakOutCode, String offlineSpeakOutCode) {
        this.googleCode = googleCode;
        this.yandexCode = yandexCode;
        this.microsoftCode = microsoftCode;
        this.systranCode = systranCode;
        this.baiduCode = baiduCode;
        this.googleSttCode = googleSttCode;
        this.offlineSttCode = offlineSttCode;
        this.mstSttCode = mstSttCode;
        this.googleSpeakOutCode = googleSpeakOutCode;
        this.mstSpeakOutCode = mstSpeakOutCode;
        this.offlineSpeakOutCode = offlineSpeakOutCode;
    }

    /**
     * Fills the lists on an AsyncTask, so they can still be empty right after this returns.
     * Lookups made before the task starts return null; those made while it fills wait for it.
     */
    public static void init() {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                initAllLanguages();
                return null;
            }
        }.execute();
    }

    /**
     * A code needs at least two characters after trimming to count, so a blank or one-letter code
     * reads as unsupported.
     */
    public boolean isMicrosoftSupported() {
        return microsoftCode != null && microsoftCode.trim().length() > 1;
    }

    public boolean isGoogleSupported() {
        return googleCode != null && googleCode.trim().length() > 1;
    }

    public boolean isSystranSupported() {
        return systranCode != null && systranCode.trim().length() > 1;
    }

    public boolean isYandexSupported() {
        return yandexCode != null && yandexCode.trim().length() > 1;
    }

    public boolean isBaiduSupported() {
        return baiduCode != null && baiduCode.trim().length() > 1;
    }

    /**
     * Unlike the translation checks this one needs only one character and has no null guard; every
     * constant passes non-null strings.
     */
    public boolean isGoogleSttSupported() {
        return googleSttCode.trim().length() > 0;
    }

    public boolean isGoogleSpeakOutAvailable() {
        return googleSpeakOutCode.trim().length() > 0;
    }

    public String getGoogleSpeakOutCode() {
        return googleSpeakOutCode;
    }

    public String getMstSpeakOutCode() {
        return mstSpeakOutCode;
    }

    public String getOfflineSpeakOutCode() {
        return offlineSpeakOutCode;
    }

    public boolean isMstSpeakOutAvailable() {
        return mstSpeakOutCode.trim().length() > 0;
    }

    public boolean isOfflineSpeakOutAvailable() {
        return offlineSpeakOutCode.trim().length() > 0;
    }

    public boolean isOfflineSttSupported() {
        return offlineSttCode.trim().length() > 0;
    }

    public boolean isMstSttSupported() {
        return mstSttCode.trim().length() > 0;
    }

    public String getGoogleSttCode() {
        return googleSttCode;
    }

    /**
     * Picks the key used by languageMap, preferring google, then microsoft, then yandex. Bashkir
     * has only a yandex code and yields "ba"; Dari's only code is systran, which is not consulted,
     * so it yields "".
     */
    public String getCode() {
        if(isGoogleSupported()) {
            return googleCode;
        }else if (isMicrosoftSupported()) {
            return microsoftCode;
        }else  if (isYandexSupported()) {
            return yandexCode;
        }
        return "";
    }

    public String getOfflineSttCode() {
        return offlineSttCode;
    }

    public String getMstSttCode() {
        return mstSttCode;
    }

    /**
     * Filled only by initAllLanguages and keyed by getCode, read by getLanguageForCode.
     */
    private static final HashMap<String, LanguageSupport> languageMap = new HashMap<String, LanguageSupport>();
    /**
     * Keys are lowercased codes from any of the three services, plus the three entries added after
     * the loop.
     */
    public static final HashMap<String, String> langCodeNameMap = new HashMap<>();
    public static LanguageItem japanese;
    /**
     * Items appear in enum declaration order; the three service lists are subsets of the same item
     * objects.
     */
    public static final ArrayList<LanguageItem> allLanguages = new ArrayList<>();
    public static final ArrayList<LanguageItem> microsoftLanguages = new ArrayList<>();
    public static final ArrayList<LanguageItem> googleLanguages = new ArrayList<>();
    public static final ArrayList<LanguageItem> yandexLangauges = new ArrayList<>();
    /**
     * Synchronized on the class, the same lock the lookups take, so a concurrent lookup waits for
     * the whole fill.
     */
    public static synchronized ArrayList<LanguageItem>  initAllLanguages() {
        // A non-empty list marks the work as done, which keeps a second call from adding every
        // item twice.
        if(allLanguages.size() > 0) return allLanguages;
        for (LanguageSupport language : LanguageSupport.values()) {
            // getCode never returns null for these constants, so every language gets a languageMap
            // key, possibly "".
            String code = language.getCode();
            if (code != null) {
                // The first constant in declaration order keeps a shared key and later ones are
                // only logged; Filipino's google "tl" keeps the key and Tagalog's yandex "tl" is
                // logged.
                if (!languageMap.containsKey(code)) {
                    languageMap.put(code, language);
                } else {
                    Log.e("same", "same key " + code + " " + language.name());
                }
            }
            // The display name is the constant name with underscores as spaces, e.g. Scots_Gaelic
            // becomes "Scots Gaelic".
            String name = language.toString().replace("_", " ");
            // One item per language goes to allLanguages whether or not any service supports it.
            LanguageItem item = new LanguageItem(name, language.googleCode, language.microsoftCode, language.yandexCode, language);
            allLanguages.add(item);
            if(language.isMicrosoftSupported()) {
                // Within one language microsoft is registered before google and yandex, so across
                // languages the first to reach a lowercase code keeps it: "sw" stays Kiswahili
                // when Swahili's google code arrives.
                if(!langCodeNameMap.containsKey(language.microsoftCode))
                    langCodeNameMap.put(language.microsoftCode.toLowerCase(), name);
                microsoftLanguages.add(item);
            }

            if(language.isGoogleSupported()) {
                if(!langCodeNameMap.containsKey(language.googleCode))
                    langCodeNameMap.put(language.googleCode.toLowerCase(), name);
                googleLanguages.add(item);
            }

            if(language.isYandexSupported()) {
                if(!langCodeNameMap.containsKey(language.yandexCode))
                    langCodeNameMap.put(language.yandexCode.toLowerCase(), name);
                yandexLangauges.add(item);
            }
            
        }
        // These are put after the loop and replace any earlier value; "dr" is Dari's systran code
        // and "zh-hans"/"zh-hant" are the Chinese systran codes lowercased, none of which the loop
        // adds because it reads only microsoft, google and yandex.
        langCodeNameMap.put("dr", "Dari");
        langCodeNameMap.put("zh-hans", "Chinese Simplified");
        langCodeNameMap.put("zh-hant", "Chinese Traditional");
        return allLanguages;
    }

    /**
     * Looks up a string resource named after the lowercased constant, e.g. Chinese_Simplified
     * reads "chinese_simplified"; when no such resource exists getIdentifier returns 0 and
     * getString throws Resources.NotFoundException.
     */
    public String byIdName(Context context)
    {
        Resources res = context.getResources();
        return res.getString(res.getIdentifier(this.name().toLowerCase(), "string", 
        		context.getPackageName()));
    }

    /**
     * Uses no state of this constant; it scans allLanguages by google code and keeps the last
     * match, returning null when nothing matches or the list is still empty.
     */
    public LanguageItem getLanguageItemByCode(String code) {
        synchronized (LanguageSupport.class) {
            LanguageItem selectedItem = null;
            for(LanguageItem item : allLanguages) {
                // There is no break, so when several items share a google code the one declared
                // latest is returned.
                if(item.getGoogleCode().equals(code)) selectedItem = item;
            }
            return selectedItem;
        }
    }

    /**
     * Same scan as getLanguageItemByCode but by microsoft code, last match winning.
     */
    public static synchronized LanguageItem getLanguageItemByCodeMst(String code) {
        LanguageItem selectedItem = null;
        for(LanguageItem item : allLanguages) {
            if(item.getMstCode().equals(code)) selectedItem = item;
        }
        return selectedItem;
    }

    /**
     * An item matches on either its google or microsoft code, and the last match wins: "sw"
     * matches Kiswahili by microsoft and Swahili by google, so Swahili is returned.
     */
    public static synchronized LanguageItem getAllLanguageItemByCode(String code) {
        LanguageItem selectedItem = null;
        for(LanguageItem item : allLanguages) {
            if(item.getGoogleCode().equals(code) || item.getMstCode().equals(code)) selectedItem = item;
        }
        return selectedItem;
    }

    /**
     * Reads the constants directly, not the static lists, so it works before init and returns the
     * first constant by google code; "iw" gives Hebrew, "he" gives null.
     */
    public static LanguageSupport getLanguage(String code)
    {
        for (LanguageSupport language : LanguageSupport.values()) {
            if(language.googleCode.equals(code)) return language;
        }
        return null;
    }

    /**
     * Depends on languageMap, so it returns null until initAllLanguages has run; keys are getCode
     * values, so "iw" finds Hebrew and "sw" finds Kiswahili.
     */
    public static synchronized LanguageSupport getLanguageForCode(String code) {
        if (code == null || !languageMap.containsKey(code))
            return null;

        return languageMap.get(code);
    }

}
