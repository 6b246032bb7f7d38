/*
 * Builds translation requests to Google's browser translate endpoint and turns its nested-list
 * replies into a ServiceResponse. doTranslation creates a Retrofit service for BASE_URL and sends
 * the Google codes of both languages together with the text, with no key attached. parseResponse
 * then receives the decoded body as raw lists. Detection is not offered, and every failure path
 * returns API_ERROR.
 */
package com.calbeza.translator.translators;

import android.content.Context;

import com.calbeza.translator.apis.chrome.ChromeService;
import com.calbeza.translator.base.Translator;
import com.calbeza.translator.model.ServiceResponse;
import com.calbeza.translator.model.TranslationObject;
import com.calbeza.translator.utils.LanguageSupport;
import com.calbeza.translator.utils.RestServiceFactory;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Translator using the Google Chrome translation service
 *
 */

public class ChromeTranslator extends Translator {

    public static final String BASE_URL = "https://translate.googleapis.com/";

    @Override
    public String getIdentifier() {
        return "use_C";
    }

    public ChromeTranslator(Context context, ArrayList<String> apiKeys, String preferredApiKey) {
        super(context, apiKeys, preferredApiKey);
    }

    @Override
    public String getName() {
        return "Chrome";
    }

    @Override
    public Call doTranslation(String apiKey, String text, LanguageSupport from, LanguageSupport to) {
        ChromeService service = RestServiceFactory.create(getContext(), BASE_URL, ChromeService.class);
        return service.translate(from.getGoogleCode(),
                to.getGoogleCode(), text);
    }

    @Override
    public boolean supportsTranslation(LanguageSupport from, LanguageSupport to) {
        // Both ends must have a Google code; a pair where either side lacks one is rejected.
        return from.isGoogleSupported() && to.isGoogleSupported();
    }

    @Override
    public boolean isLanguagePairSupported() {
        return false;
    }

    @Override
    public Call doDetection(String apiKey, String text) {
        return null;
    }

    @Override
    public ServiceResponse parseResponse(Object response) {
        // The body arrives untyped, so it is walked with unchecked casts. Any shape mismatch, such
        // as a ClassCastException or IndexOutOfBoundsException, is caught below and becomes
        // API_ERROR.
        if (response != null && response instanceof ArrayList) {
            try {
                // The first list holds one entry a sentence; the translated text joins the first
                // element of each entry
                ArrayList<Object> translationResponse = (ArrayList<Object>) response;
                ArrayList<Object> translations = (ArrayList<Object>) translationResponse.get(0);
                ArrayList<Object> translation = (ArrayList<Object>) translations.get(0);
                String translatedText = (String) translation.get(0);
                // Example: an outer list whose first element is [["Hola ", ...], ["mundo", ...]]
                // yields "Hola mundo". The loop is skipped entirely when the first segment is
                // null.
                for (int i = 1; translatedText != null && i < translations.size(); i++) {
                    translatedText += (String) ((ArrayList<Object>) translations.get(i)).get(0);
                }

                // A null or empty joined string is treated as a service error, not as an empty
                // translation.
                if (translatedText != null && translatedText.length() > 0) {
                    TranslationObject translationObj = createTranslation(translatedText);
                    return ServiceResponse.SUCCESS.setValue(translatedText).setResult(translationObj);
                } else {
                    return ServiceResponse.API_ERROR;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return ServiceResponse.API_ERROR;
            }
        }
        return ServiceResponse.API_ERROR;
    }

    @Override
    public ServiceResponse analyzeFailiure(String responseBody) {
        return ServiceResponse.API_ERROR;
    }
}
