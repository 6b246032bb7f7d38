/*
 * Checked base of the Yandex error family; callers must catch or declare it.
 */
package com.calbeza.translator.apis.yandex.exceptions;

public class YandexTranslateException extends Exception {

    public YandexTranslateException(String message) {
        super(message);
    }
}
