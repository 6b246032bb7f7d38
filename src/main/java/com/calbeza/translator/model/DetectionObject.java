/*
 * Pairs the input text with the language code detected for it.
 */
package com.calbeza.translator.model;

public class DetectionObject {
    public String inputText;
    public String language;

    public DetectionObject(String inputText, String language) {
        this.inputText = inputText;
        this.language = language;
    }
}
