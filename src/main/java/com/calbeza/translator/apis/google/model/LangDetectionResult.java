/*
 * Gson fills these public fields by matching JSON names, so renaming a field breaks the mapping.
 */
package com.calbeza.translator.apis.google.model;

import java.util.List;

/**
 * {"data": {"detections": [[{"language": "en"}]]}}
 */
public class LangDetectionResult {
    public Data data;

    public static class Data {
        public List<List<Detection>> detections;
    }

    public static class Detection {
        public String language;
    }
}
