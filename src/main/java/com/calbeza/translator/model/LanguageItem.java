/*
 * One language row: its display name, the code each service expects (googleCode, mstCode,
 * yandexCode) and its LanguageSupport value. Only the first two codes have getters, but all the
 * fields are public.
 */
package com.calbeza.translator.model;

import com.calbeza.translator.utils.LanguageSupport;

public class LanguageItem {
    public String name;
    public String googleCode;
    public String mstCode;
    public String yandexCode;
    public LanguageSupport language;

    public LanguageItem(String name, String googleCode, String mstCode, String yandexCode, LanguageSupport language) {
        this.name = name;
        this.googleCode = googleCode;
        this.mstCode = mstCode;
        this.yandexCode = yandexCode;
        this.language = language;
    }

    public String getGoogleCode() {
        return googleCode;
    }

    public String getMstCode() {
        return mstCode;
    }
}
