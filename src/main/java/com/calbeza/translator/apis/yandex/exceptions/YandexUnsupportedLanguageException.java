/*
 * Fixed-message subtype for an unsupported translation direction, that is, a language pair.
 */
package com.calbeza.translator.apis.yandex.exceptions;

public class YandexUnsupportedLanguageException extends YandexTranslateException {

    public YandexUnsupportedLanguageException() {
        super("Translation direction not supported");
    }
}
