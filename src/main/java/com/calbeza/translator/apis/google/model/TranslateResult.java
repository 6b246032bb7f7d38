/*
 * Gson fills these public fields from the translate reply by JSON name; a renamed field stays
 * null.
 */
package com.calbeza.translator.apis.google.model;

import java.util.List;

/**
 * {"data": {"translations": [{"translatedText": "..."}]}}
 */
public class TranslateResult {
    public Data data;

    public static class Data {
        public List<Translation> translations;
    }

    public static class Translation {
        public String translatedText;
    }
}
