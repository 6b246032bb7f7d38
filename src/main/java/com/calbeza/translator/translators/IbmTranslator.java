/*
 * Sends translation requests to an IBM Watson translation endpoint and wraps the reply as a
 * ServiceResponse. doTranslation builds the service through the lenient Gson factory.
 * parseResponse accepts the body only as a String, which it uses unchanged as the translation.
 */
package com.calbeza.translator.translators;

import android.content.Context;

import com.calbeza.translator.apis.ibm.IBMService;
import com.calbeza.translator.base.Translator;
import com.calbeza.translator.model.ServiceResponse;
import com.calbeza.translator.model.TranslationObject;
import com.calbeza.translator.utils.LanguageSupport;
import com.calbeza.translator.utils.RestServiceFactory;

import java.util.ArrayList;

import retrofit2.Call;

public class IbmTranslator extends Translator {

    public static final String BASE_URL = "https://watson-api-explorer.mybluemix.net/";
    public IbmTranslator(Context context, ArrayList<String> apiKeys, String preferredApiKey) {
        super(context, apiKeys, preferredApiKey);
    }

    @Override
    public ServiceResponse parseResponse(Object response) {
        String value;
        // A null body or any non-String body gives API_ERROR; an empty String still counts as
        // success.
        if (response != null && response instanceof String) {
            value = (String) response;
            TranslationObject translationObj = createTranslation(value);
            return ServiceResponse.SUCCESS.setValue(value).setResult(translationObj);
        } else {
            return ServiceResponse.API_ERROR;
        }
    }

    @Override
    public ServiceResponse analyzeFailiure(String responseBody) {
        return null;
    }

    @Override
    public Call doTranslation(String apiKey, String text, LanguageSupport from, LanguageSupport to) {
        // Lenient Gson parsing lets a bare, unquoted string body be read as a String, which
        // matches what parseResponse expects. Languages are sent as Google codes and no key is
        // passed.
        IBMService service = RestServiceFactory.createGsonLenient(getContext(), BASE_URL, IBMService.class);
        return service.translate(from.getGoogleCode(),to.getGoogleCode(), text);
    }

    @Override
    public Call doDetection(String apiKey, String text) {
        return null;
    }

    @Override
    public String getIdentifier() {
        return "use_I";
    }

    @Override
    public String getName() {
        return "Ibm";
    }

    @Override
    public boolean isLanguagePairSupported() {
        return true;
    }
}
