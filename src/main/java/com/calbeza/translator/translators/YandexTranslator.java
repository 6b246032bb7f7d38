/*
 * Sends translation requests to the Yandex translate service and turns a TranslateResult into a
 * ServiceResponse. doTranslation builds a Retrofit service for BASE_URL, wraps both Yandex codes
 * in a TranslationPair and passes the key from getApiKey(). parseResponse keeps the first returned
 * text. The HTTP code constants pair each Yandex status with a specific exception type in
 * checkCode. Detection is not offered, and failure bodies are logged and reported as API_ERROR.
 */
package com.calbeza.translator.translators;

import android.content.Context;
import android.util.Log;

import com.calbeza.translator.apis.yandex.TranslateResult;
import com.calbeza.translator.apis.yandex.YandexService;
import com.calbeza.translator.apis.yandex.exceptions.YandexApiKeyBannedException;
import com.calbeza.translator.apis.yandex.exceptions.YandexQuotaExceededException;
import com.calbeza.translator.apis.yandex.exceptions.YandexTextTooLongException;
import com.calbeza.translator.apis.yandex.exceptions.YandexTranslateException;
import com.calbeza.translator.apis.yandex.exceptions.YandexTranslateFailedException;
import com.calbeza.translator.apis.yandex.exceptions.YandexUnsupportedLanguageException;
import com.calbeza.translator.apis.yandex.exceptions.YandexWrongApiKeyException;
import com.calbeza.translator.base.Translator;
import com.calbeza.translator.model.Language;
import com.calbeza.translator.model.ServiceResponse;
import com.calbeza.translator.model.TranslationObject;
import com.calbeza.translator.model.TranslationPair;
import com.calbeza.translator.utils.LanguageSupport;
import com.calbeza.translator.utils.RestServiceFactory;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Translator using Yandex Translation service
 *
 */

public class YandexTranslator extends Translator {

    public static final String BASE_URL     = "https://translate.yandex.net/";

    /**
     * Status codes returned by the Yandex API; each non-OK value maps to one exception subtype in
     * checkCode.
     */
    public static final int HTTP_CODE_OK                = 200;
    public static final int HTTP_CODE_WRONG_API_KEY     = 401;
    public static final int HTTP_CODE_API_KEY_BANNED    = 402;
    public static final int HTTP_CODE_QUOTA_EXCEEDED    = 404;
    public static final int HTTP_CODE_TEXT_TOO_LONG     = 413;
    public static final int HTTP_CODE_TRANSLATE_FAILED  = 422;
    public static final int HTTP_CODE_UNSUPPORTED_LANG  = 501;

    public YandexTranslator(Context context, ArrayList<String> apiKeys, String preferredApiKey) {
        super(context, apiKeys, preferredApiKey);
    }

    @Override
    public String getIdentifier() {
        return "use_Y";
    }

    @Override
    public String getName() {
        return "Yandex";
    }

    @Override
    public Call doTranslation(String apiKey, String text, LanguageSupport from, LanguageSupport to) {
        YandexService service = RestServiceFactory.create(getContext(), BASE_URL, YandexService.class);
        // The two Yandex codes are wrapped in Language objects and combined into one
        // TranslationPair argument, rather than sent as separate parameters.
        return service.translate(getApiKey(), text, new TranslationPair(
                new Language(from.getYandexCode()), new Language(to.getYandexCode()))
        );
    }

    @Override
    public boolean supportsTranslation(LanguageSupport from, LanguageSupport to) {
        // Both languages need a Yandex code; if either lacks one, the pair is rejected.
        return from.isYandexSupported() && to.isYandexSupported();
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
        String value;
        // A null response or any type other than TranslateResult gives API_ERROR.
        if (response != null && response instanceof TranslateResult) {
            TranslateResult translateResult = (TranslateResult) response;
            if (translateResult.getTexts() != null && translateResult.getTexts().size() > 0) {
                // The first entry of getTexts() is the result. A null or empty list gives
                // API_ERROR.
                value = translateResult.getTexts().get(0);
                TranslationObject translationObj = createTranslation(value);
                return ServiceResponse.SUCCESS.setValue(value).setResult(translationObj);
            } else return ServiceResponse.API_ERROR;
        } else return ServiceResponse.API_ERROR;
    }

    @Override
    public ServiceResponse analyzeFailiure(String responseBody) {
        // The empty-string prefix turns a null body into the text "null", so the log call always
        // receives a message.
        Log.e("Yandex", "" + responseBody);
        return ServiceResponse.API_ERROR;
    }

    /**
     * Returns normally only for 200. Each listed error code throws its matching subtype; for
     * example, 413 throws YandexTextTooLongException. Any other code, such as 500, throws the base
     * YandexTranslateException with the message "Unknown error: 500".
     */
    private void checkCode(int code) throws YandexTranslateException {
        switch (code) {
            case HTTP_CODE_OK:
                return;
            case HTTP_CODE_WRONG_API_KEY:
                throw new YandexWrongApiKeyException();
            case HTTP_CODE_API_KEY_BANNED:
                throw new YandexApiKeyBannedException();
            case HTTP_CODE_QUOTA_EXCEEDED:
                throw new YandexQuotaExceededException();
            case HTTP_CODE_TEXT_TOO_LONG:
                throw new YandexTextTooLongException();
            case HTTP_CODE_TRANSLATE_FAILED:
                throw new YandexTranslateFailedException();
            case HTTP_CODE_UNSUPPORTED_LANG:
                throw new YandexUnsupportedLanguageException();
            default:
                throw new YandexTranslateException("Unknown error: " + code);
        }
    }
}
