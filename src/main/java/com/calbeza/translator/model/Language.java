package com.calbeza.translator.model;

/**
 * A language code as a query value; Retrofit sends toString().
 */
public class Language {
    private String code;

    public Language(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
