/*
 * Fixed-message subtype for a spent daily quota, catchable through YandexTranslateException.
 */
package com.calbeza.translator.apis.yandex.exceptions;

public class YandexQuotaExceededException extends YandexTranslateException {

    public YandexQuotaExceededException() {
        super("Daily quota exceeded");
    }
}
