package com.calbeza.translator.apis.bing.language;

import android.text.TextUtils;

import com.google.api.translate.LanguageCompact;

/**
 * A Microsoft language, made from its Microsoft code (or a Google code, which is rewritten).
 */
public class Language {
    private String code;

    private Language(String code) {
        this.code = code;
    }

    /**
     * Returns null for a null or empty code; zh-CN, zh-TW and iw become Microsoft's codes.
     */
    public static Language fromString(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return new Language(LanguageCompact.getMicrosoftLangCode(code));
    }

    @Override
    public String toString() {
        return code;
    }
}
