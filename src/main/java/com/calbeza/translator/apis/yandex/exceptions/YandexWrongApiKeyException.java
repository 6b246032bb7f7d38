/*
 * Fixed-message subtype for an invalid API key, separate from a banned one.
 */
package com.calbeza.translator.apis.yandex.exceptions;

public class YandexWrongApiKeyException extends YandexTranslateException {

    public YandexWrongApiKeyException() {
        super("Wrong API key");
    }
}
