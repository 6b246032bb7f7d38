/*
 * Fixed-message subtype for over-long input text; it carries no length details.
 */
package com.calbeza.translator.apis.yandex.exceptions;

public class YandexTextTooLongException extends YandexTranslateException {

    public YandexTextTooLongException() {
        super("Text too long");
    }
}
