/*
 * Holds one translation's input text, result text, language pair and engine name as public fields,
 * and reports how long the input is.
 */
package com.calbeza.translator.model;

public class TranslationObject {
    public String inputText;
    public String resultText;
    public String sourceLanguage;
    public String destinationLanguage;
    public String engineName;

    public TranslationObject(String inputText, String resultText, String sourceLanguage, String destinationLanguage) {
        this.inputText = inputText;
        this.resultText = resultText;
        this.sourceLanguage = sourceLanguage;
        this.destinationLanguage = destinationLanguage;
    }

    /**
     * Counts UTF-16 code units, so a null input gives 0 and a character outside the Basic
     * Multilingual Plane counts as 2.
     */
    public long getInputCharacterCount() {
        long length = 0;
        if (inputText != null) {
            length = inputText.length();
        }

        return length;
    }
}
