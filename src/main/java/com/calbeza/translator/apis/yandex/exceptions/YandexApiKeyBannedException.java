/*
 * Fixed-message subtype; catching YandexTranslateException also catches this banned-key case.
 */
package com.calbeza.translator.apis.yandex.exceptions;

public class YandexApiKeyBannedException extends YandexTranslateException {

    public YandexApiKeyBannedException() {
        super("API key banned");
    }
}
