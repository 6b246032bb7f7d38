/*
 * Gson sets the private text field directly by name; getTexts returns that list.
 */
package com.calbeza.translator.apis.yandex;

import java.util.List;

/**
 * {"code": 200, "lang": "en-es", "text": ["..."]}
 */
public class TranslateResult {
    private List<String> text;

    public List<String> getTexts() {
        return text;
    }
}
