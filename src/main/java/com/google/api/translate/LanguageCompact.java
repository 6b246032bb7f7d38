/*
 * Rewrites three language codes (zh-CN, zh-TW, iw) into other spellings and returns every other
 * code unchanged.
 */
package com.google.api.translate;

import android.text.TextUtils;

public class LanguageCompact {

    public static String getMicrosoftLangCode(String anotherLang) {
        // Null or empty input skips the checks and is returned as given.
        if (!TextUtils.isEmpty(anotherLang)) {
            if (anotherLang.equals("zh-CN")) {
                anotherLang = "zh-CHS";
            } else if (anotherLang.equals("zh-TW")) {
                anotherLang = "zh-CHT";
            } else if (anotherLang.equals("iw")) {
                anotherLang = "he";
            }
        }
        return anotherLang;
    }

}
