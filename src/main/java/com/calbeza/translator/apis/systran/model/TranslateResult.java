/*
 * Gson fills outputs from the reply; each Output holds one translated string.
 */
package com.calbeza.translator.apis.systran.model;

import java.util.List;

/**
 * {"outputs": [{"output": "..."}]}
 */
public class TranslateResult {
    public List<Output> outputs;

    public static class Output {
        public String output;
    }
}
