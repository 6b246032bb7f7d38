/*
 * Sends translation requests to the Systran platform and turns its typed reply into a
 * ServiceResponse. doTranslation builds a Retrofit service for BASE_URL and passes the key from
 * getApiKey() with the two Systran language codes. parseResponse takes the first output of a
 * TranslateResult. Detection is not offered, and failure bodies all map to API_ERROR.
 */
package com.calbeza.translator.translators;

import android.content.Context;

import com.calbeza.translator.apis.systran.SystranService;
import com.calbeza.translator.apis.systran.model.TranslateResult;
import com.calbeza.translator.base.Translator;
import com.calbeza.translator.model.ServiceResponse;
import com.calbeza.translator.model.TranslationObject;
import com.calbeza.translator.utils.LanguageSupport;
import com.calbeza.translator.utils.RestServiceFactory;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Translator using Systran Translation service
 *
 */

public class SystranTranslator extends Translator {

    public static final String BASE_URL = "https://api-platform.systran.net/";
    public SystranTranslator(Context context, ArrayList<String> apiKeys, String preferredApiKey) {
        super(context, apiKeys, preferredApiKey);
    }

    @Override
    public String getName() {
        return "Systran";
    }

    @Override
    public Call doTranslation(String apiKey, String text, LanguageSupport from, LanguageSupport to) {
        SystranService service = RestServiceFactory.create(getContext(), BASE_URL, SystranService.class);
        // Languages go as Systran codes; the key sent is the one getApiKey() returns.
        return service.translate(getApiKey(), from.getSystranCode(),
                to.getSystranCode(), text);
    }

    @Override
    public boolean isLanguagePairSupported() {
        // Returns true, as IbmTranslator does, while the Google, Chrome, Microsoft and Yandex
        // translators return false.
        return true;
    }

    @Override
    public Call doDetection(String apiKey, String text) {
        return null;
    }

    @Override
    public String getIdentifier() {
        return "use_S";
    }

    @Override
    public ServiceResponse parseResponse(Object response) {
        String value;
        if (response != null && response instanceof TranslateResult) {
            TranslateResult translateResult = (TranslateResult) response;
            // Only the first output is used. A null or empty outputs list, a null response or
            // another response type gives API_ERROR. For example, outputs [{output: "Bonjour"}]
            // yields "Bonjour".
            if (translateResult.outputs != null && translateResult.outputs.size() > 0) {
                value = translateResult.outputs.get(0).output;
                TranslationObject translationObj = createTranslation(value);
                return ServiceResponse.SUCCESS.setValue(value).setResult(translationObj);
            } else return ServiceResponse.API_ERROR;
        } else return ServiceResponse.API_ERROR;
    }

    @Override
    public ServiceResponse analyzeFailiure(String responseBody) {
        return ServiceResponse.API_ERROR;
    }
}
