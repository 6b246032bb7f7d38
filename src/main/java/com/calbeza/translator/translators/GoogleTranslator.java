/*
 * Sends translation and language-detection requests to Google's translation service and turns
 * either typed reply into a ServiceResponse. doTranslation and doDetection each build a fresh
 * Retrofit service for BASE_URL and pass the key that getApiKey() returns. The parseResponse
 * branch is chosen by the runtime type of the decoded body. A translation yields a
 * TranslationObject, a detection yields a DetectionObject, and anything else yields API_ERROR.
 */
package com.calbeza.translator.translators;

import android.content.Context;

import com.calbeza.translator.apis.google.GoogleService;
import com.calbeza.translator.apis.google.model.LangDetectionResult;
import com.calbeza.translator.apis.google.model.TranslateResult;
import com.calbeza.translator.base.Translator;
import com.calbeza.translator.model.DetectionObject;
import com.calbeza.translator.model.ServiceResponse;
import com.calbeza.translator.model.TranslationObject;
import com.calbeza.translator.utils.LanguageSupport;
import com.calbeza.translator.utils.RestServiceFactory;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Translator using Google Translation and Language Detection service
 *
 */

public class GoogleTranslator extends Translator {

    public static final String BASE_URL    = "https://www.googleapis.com/";

    @Override
    public String getIdentifier() {
        return "use_G";
    }

    public GoogleTranslator(Context context, ArrayList<String> apiKeys, String preferredApiKey) {
        super(context, apiKeys, preferredApiKey);
    }

    @Override
    public String getName() {
        return "Google";
    }

    @Override
    public Call doTranslation(String apiKey, String text, LanguageSupport from, LanguageSupport to) {
        GoogleService service = RestServiceFactory.create(getContext(), BASE_URL, GoogleService.class);
        // The key sent is the one getApiKey() returns; languages are passed as Google codes.
        return service.translate(getApiKey(), from.getGoogleCode(),
                to.getGoogleCode(), text);
    }

    @Override
    public boolean supportsTranslation(LanguageSupport from, LanguageSupport to) {
        return from.isGoogleSupported() && to.isGoogleSupported();
    }

    @Override
    public boolean isLanguagePairSupported() {
        return false;
    }

    @Override
    public Call doDetection(String apiKey, String text) {
        GoogleService service = RestServiceFactory.create(getContext(), BASE_URL, GoogleService.class);
        // Detection sends only the key and the text, with no language hint.
        return service.languageDetect(getApiKey(), text);
    }

    @Override
    public ServiceResponse parseResponse(Object response) {
        String value;
        // Only the first translation is used; a missing data block or an empty translations list
        // gives API_ERROR.
        if (response != null && response instanceof TranslateResult) {
            TranslateResult translateResult = (TranslateResult) response;
            if (translateResult.data != null && translateResult.data.translations != null
                    && translateResult.data.translations.size() > 0) {
                value = translateResult.data.translations.get(0).translatedText;
                TranslationObject translationObj = createTranslation(value);
                return ServiceResponse.SUCCESS.setValue(value).setResult(translationObj);
            } else return ServiceResponse.API_ERROR;
        }

        else
        if (response != null && response instanceof LangDetectionResult) {
            LangDetectionResult detectionResult = (LangDetectionResult) response;
            // detections is a list of lists, so both the outer list and its first inner list must
            // be non-empty. The first candidate's language code becomes the value; for example,
            // detections [[{language: "fr"}, ...]] gives "fr".
            if (detectionResult.data != null && detectionResult.data.detections != null
                    && detectionResult.data.detections.size() > 0 && detectionResult.data.detections.get(0).size() > 0) {
                value = detectionResult.data.detections.get(0).get(0).language;
                DetectionObject detection = createDetection(value);
                return ServiceResponse.SUCCESS.setValue(value).setResult(detection);
            } else return ServiceResponse.API_ERROR;
        }
        else return ServiceResponse.API_ERROR;
    }

    @Override
    public ServiceResponse analyzeFailiure(String responseBody) {
        // Failure bodies are not inspected; every failure maps to API_ERROR.
        return ServiceResponse.API_ERROR;
    }
}
