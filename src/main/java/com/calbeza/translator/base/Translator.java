/*
 * Runs one request against a translation service and reports its outcome through a CallBack.
 * translate and detect store the request's text and languages, then enqueue the Call that a
 * subclass builds, with this object as the Retrofit Callback; translateSync executes the same Call
 * on the calling thread. Every reply passes through readResponse, which hands a successful body to
 * parseResponse and an error body to analyzeFailiure. setCallBack must come before any request,
 * because each request logs through callBack first. The stored text and languages belong to the
 * latest request, so overlapping requests on one instance would mix their inputs.
 */
package com.calbeza.translator.base;

import android.content.Context;
import android.text.TextUtils;

import com.calbeza.translator.model.DetectionObject;
import com.calbeza.translator.model.ServiceResponse;
import com.calbeza.translator.model.TranslationObject;
import com.calbeza.translator.utils.LanguageSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One translation service. Subclasses build the service's call and read its reply; this class
 * runs the call and reports the outcome to its CallBack.
 */
public abstract class Translator implements Callback {

    /**
     * Stored by translate, translateSync or detect, and read again by createTranslation and
     * createDetection once the reply arrives.
     */
    protected String text;
    protected LanguageSupport fromLanguage, toLanguage;
    /**
     * Null when the object is built with the three-argument constructor.
     */
    protected String apiVersion;
    private Context context;
    private ArrayList<String> apiKeys;
    /**
     * A non-empty value makes getApiKey ignore apiKeys entirely.
     */
    private String preferredApiKey;
    private CallBack callBack;

    public Translator(Context context, ArrayList<String> apiKeys, String preferredApiKey) {
        this(context, apiKeys, preferredApiKey, null);
    }

    public Translator(Context context, ArrayList<String> apiKeys, String preferredApiKey, String apiVersion) {
        this.context = context;
        this.apiKeys = apiKeys;
        this.preferredApiKey = preferredApiKey;
        this.apiVersion = apiVersion;
    }

    public abstract String getIdentifier();

    public abstract String getName();

    public abstract Call doTranslation(String apiKey, String text, LanguageSupport from, LanguageSupport to);

    /**
     * Returns null when the service cannot detect.
     */
    public abstract Call doDetection(String apiKey, String text);

    public abstract ServiceResponse parseResponse(Object response);

    public abstract ServiceResponse analyzeFailiure(String responseBody);

    public abstract boolean isLanguagePairSupported();

    public Context getContext() {
        return context;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The preferred key when there is one, otherwise one of the keys at random, or null.
     */
    public String getApiKey() {
        if (!TextUtils.isEmpty(preferredApiKey)) {
            return preferredApiKey;
        }
        if (apiKeys != null && apiKeys.size() > 0) {
            // Picks a new random index on each call; for example, three keys give nextInt(3) of 0,
            // 1 or 2, so the load spreads across the keys.
            return apiKeys.get(new Random().nextInt(apiKeys.size()));
        }
        // doTranslation and doDetection receive this null as the key.
        return null;
    }

    /**
     * For translators that don't check each language: every pair when isLanguagePairSupported().
     */
    public boolean supportsTranslation(LanguageSupport from, LanguageSupport to) {
        return isLanguagePairSupported();
    }

    public TranslationObject createTranslation(String value) {
        // Needs fromLanguage and toLanguage set first by translate or translateSync, because both
        // are dereferenced here.
        TranslationObject translation = new TranslationObject(text, value, fromLanguage.getCode(), toLanguage.getCode());
        translation.engineName = getName();
        return translation;
    }

    public DetectionObject createDetection(String value) {
        return new DetectionObject(text, value);
    }

    public void translate(String text, LanguageSupport from, LanguageSupport to) {
        this.text = text;
        fromLanguage = from;
        toLanguage = to;
        callBack.onLog("translating with " + getName());
        // The reply comes back asynchronously to onResponse or onFailure on this same object.
        doTranslation(getApiKey(), text, from, to).enqueue(this);
    }

    /**
     * Runs the call on the calling thread. Returns null when it fails, after reporting the failure.
     */
    public TranslationObject translateSync(String text, LanguageSupport from, LanguageSupport to) {
        this.text = text;
        fromLanguage = from;
        toLanguage = to;
        callBack.onLog("translating with " + getName());
        try {
            // A non-SUCCESS outcome is reported here, because this path never passes through
            // onResponse.
            ServiceResponse serviceResponse = readResponse(doTranslation(getApiKey(), text, from, to).execute());
            if (serviceResponse == ServiceResponse.SUCCESS) {
                return (TranslationObject) serviceResponse.result;
            }
            callBack.onServiceFailiure(serviceResponse);
        } catch (IOException e) {
            // Reuses onFailure so both paths log and report API_ERROR the same way; onFailure
            // ignores the call argument.
            onFailure(null, e);
        }
        return null;
    }

    public void detect(String text) {
        this.text = text;
        callBack.onLog("detecting with " + getName());
        Call call = doDetection(getApiKey(), text);
        if (call != null) {
            call.enqueue(this);
        } else {
            // A service without detection reports API_ERROR at once, and no request is made.
            callBack.onServiceFailiure(ServiceResponse.API_ERROR);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ServiceResponse serviceResponse = readResponse(response);
        if (serviceResponse != ServiceResponse.SUCCESS) {
            callBack.onServiceFailiure(serviceResponse);
        } else if (serviceResponse.result instanceof DetectionObject) {
            callBack.onDetectionFinished((DetectionObject) serviceResponse.result);
        } else {
            callBack.onTranslationFinished((TranslationObject) serviceResponse.result);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callBack.onLog(getName() + " failed: " + t.getMessage());
        callBack.onServiceFailiure(ServiceResponse.API_ERROR);
    }

    private ServiceResponse readResponse(Response response) {
        // isSuccessful covers HTTP 200 to 299, and only those bodies reach parseResponse.
        if (response.isSuccessful()) {
            return parseResponse(response.body());
        }
        callBack.onLog(getName() + " answered " + response.code());
        String errorBody = null;
        try {
            // If reading the error body fails, analyzeFailiure receives null.
            errorBody = response.errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return analyzeFailiure(errorBody);
    }

    public interface CallBack {
        void onDetectionFinished(DetectionObject detection);

        void onTranslationFinished(TranslationObject translation);

        void onServiceFailiure(ServiceResponse response);

        void onLog(String message);
    }
}
