package com.calbeza.translator.model;

/**
 * Outcome of one service call. SUCCESS carries the translated or detected value and its
 * TranslationObject or DetectionObject.
 */
public enum ServiceResponse {
    SUCCESS, API_ERROR, UNSUPPORTED_LANGUAGE;

    public String value;
    public Object result;

    public ServiceResponse setValue(String value) {
        this.value = value;
        return this;
    }

    public ServiceResponse setResult(Object result) {
        this.result = result;
        return this;
    }
}
