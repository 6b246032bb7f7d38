/*
 * Translates text through Microsoft's translator service in two modes chosen by apiVersion. When
 * apiVersion is "2", translate first fetches an access token from the token service, using the API
 * key as the subscription key, and stores it in accessToken. Only then does it run the base
 * translation flow, whose doTranslation sends the token as a Bearer value. Any other version,
 * including null, skips the token step and sends the API key directly along with a browser
 * User-Agent. Both modes request XML through the Accept header and expect a TranslateResult.
 */
package com.calbeza.translator.translators;

import android.content.Context;
import android.text.TextUtils;

import com.calbeza.translator.apis.microsoft.BingService;
import com.calbeza.translator.apis.microsoft.model.TranslateResult;
import com.calbeza.translator.base.Translator;
import com.calbeza.translator.model.ServiceResponse;
import com.calbeza.translator.model.TranslationObject;
import com.calbeza.translator.utils.LanguageSupport;
import com.calbeza.translator.utils.RestServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Translator using Microsoft Translation service
 *
 * Supports both token based and appId based API calling.
 *
 */

public class MicrosoftTranslator extends Translator {

    public static final String TOKEN_SERVICE_URL = "https://api.cognitive.microsoft.com/";
    public static final String BASE_URL = "https://api.microsofttranslator.com/";
    public static final String BASE_URL_VERSION_ONE = "https://api.microsofttranslator.com/";

    /**
     * Set by the token callback before the base translate runs, and read by doTranslation in
     * version 2 mode. It holds the latest token, which is replaced on each version 2 translate.
     */
    private String accessToken;

    @Override
    public String getIdentifier() {
        return "use_M";
    }

    public MicrosoftTranslator(Context context, String preferredApiKey) {
        // Delegates with a null key list, using the constructor that takes no version.
        this(context, null, preferredApiKey);
    }

    public MicrosoftTranslator(Context context, ArrayList<String> apiKeys, String preferredApiKey, String preferredApiVersion) {
        super(context, apiKeys, preferredApiKey, preferredApiVersion);
    }

    public MicrosoftTranslator(Context context, ArrayList<String> apiKeys, String preferredApiKey) {
        super(context, apiKeys, preferredApiKey);
    }

    @Override
    public void translate(final String text, final LanguageSupport from, final LanguageSupport to) {
        // The arguments are stored in fields because the token callback runs later and reads them
        // back from this instance.
        this.text = text;
        fromLanguage = from;
        toLanguage = to;
        if (apiVersion != null && apiVersion.equals("2")) {

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Ocp-Apim-Subscription-Key", getApiKey());

            BingService service = RestServiceFactory.create(getContext(), TOKEN_SERVICE_URL, headers,
                    BingService.class);
            Call<String> call = service.getAccessToken();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> tokenResponse) {
                    String token = tokenResponse.body();
                    // A failed call or an empty body is routed to the same onFailure path as a
                    // network error, with the message "Access token empty".
                    if (tokenResponse.isSuccessful() &&
                            token != null && !TextUtils.isEmpty(token)) {

                        accessToken = token;

                        MicrosoftTranslator.super.translate(MicrosoftTranslator.this.text,
                                MicrosoftTranslator.this.fromLanguage, MicrosoftTranslator.this.toLanguage);

                    } else onFailure(call, new Throwable("Access token empty"));
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Delegates to the base class's onFailure, both for network errors and for the
                    // empty-token case above.
                    MicrosoftTranslator.super.onFailure(call, t);
                }
            });
        } else super.translate(text, from, to);
    }

    @Override
    public String getName() {
        return "Microsoft";
    }

    @Override
    public Call doTranslation(String apiKey, String text, LanguageSupport from, LanguageSupport to) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/xml");

        Call<TranslateResult> call;
        // Uses the same version test as translate. With "2" the stored token is sent as "Bearer
        // <token>", so this must run after the token callback has set it.
        if (apiVersion != null && apiVersion.equals("2")) {

            BingService service = RestServiceFactory.createStringRequest(getContext(),
                    BASE_URL, headers, BingService.class);
            call = service.translate("Bearer " + accessToken, text,
                    from.getMicrosoftCode(), to.getMicrosoftCode());

        } else {
            // Version-one mode sends the apiKey argument as the first parameter, plus a fixed
            // desktop browser User-Agent alongside the XML Accept header.
            headers.put("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.6; en-US; rv:1.9.2.12) " +
                    "Gecko/20101026 Firefox/3.6.12");

            BingService service = RestServiceFactory.createStringRequest(getContext(),
                    BASE_URL_VERSION_ONE, headers, BingService.class);
            call = service.translate(apiKey, text,
                    from.getMicrosoftCode(), to.getMicrosoftCode());
        }
        return call;
    }

    @Override
    public boolean supportsTranslation(LanguageSupport from, LanguageSupport to) {
        return from.isMicrosoftSupported() && to.isMicrosoftSupported();
    }

    @Override
    public Call doDetection(String apiKey, String text) {
        return null;
    }

    @Override
    public ServiceResponse parseResponse(Object response) {

        String value;
        if (response != null && response instanceof TranslateResult) {
            // Only a TranslateResult is accepted; a null response or any other type gives
            // API_ERROR.
            value = ((TranslateResult) response).translation;
            TranslationObject translationObj = createTranslation(value);
            return ServiceResponse.SUCCESS.setValue(value).setResult(translationObj);
        } else {
            return ServiceResponse.API_ERROR;
        }
    }

    @Override
    public boolean isLanguagePairSupported() {
        return false;
    }

    @Override
    public ServiceResponse analyzeFailiure(String responseBody) {
        return ServiceResponse.API_ERROR;
    }
}
