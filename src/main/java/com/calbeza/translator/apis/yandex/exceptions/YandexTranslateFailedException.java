/*
 * Fixed-message subtype for untranslatable text; no cause is attached.
 */
package com.calbeza.translator.apis.yandex.exceptions;

public class YandexTranslateFailedException extends YandexTranslateException {

    public YandexTranslateFailedException() {
        super("Text cannot be translated");
    }
}
