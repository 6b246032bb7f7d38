package com.calbeza.translator.model;

/**
 * Yandex's "lang" value: source and target joined by a dash, e.g. "en-es".
 */
public class TranslationPair {
    private Language from;
    private Language to;

    public TranslationPair(Language from, Language to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public String toString() {
        return from + "-" + to;
    }
}
