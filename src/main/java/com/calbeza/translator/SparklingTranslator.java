/*
 * Builds and runs text translation or language detection requests against one or more remote
 * translation services. Static state (parser, downloader, priority map and service list) is set by
 * initializeSdk and refreshed whenever a remote configuration download succeeds.
 * executeTranslation reads that state, so initializeSdk must run before any engine executes. A
 * Builder collects the text, the language codes, the chosen service and the callbacks, and build()
 * returns an engine bound to that builder. execute() asks one translator at a time and falls back
 * to the next through the failure callback, while executeSync() loops over the translators and
 * returns the first non-null result.
 */
package com.calbeza.translator;

import android.content.Context;

import com.calbeza.translator.base.Translator;
import com.calbeza.translator.model.DetectionObject;
import com.calbeza.translator.model.ServiceResponse;
import com.calbeza.translator.model.TranslationObject;
import com.calbeza.translator.model.TranslationService;
import com.calbeza.translator.model.TranslatorFactory;
import com.calbeza.translator.remote.PlistDowloader;
import com.calbeza.translator.remote.PlistParser;
import com.calbeza.translator.utils.LanguageSupport;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each engine registers itself as the callback of the translator it runs, so detections,
 * translations and failures come back through the overridden methods below.
 */
public class SparklingTranslator implements Translator.CallBack {
    private static PlistParser plistParser;
    private static PlistDowloader plistDowloader;
    private static HashMap<String, TranslationService> prioritiesMap;
    private static ArrayList<TranslationService> translationServices;
    /**
     * Shared by every engine: after a successful download it re-reads the parser, so executions
     * that start afterwards build translators from the new service list.
     */
    private static PlistDowloader.PlistDowloaderListener mPlistDowloaderListener = new PlistDowloader.PlistDowloaderListener() {
        @Override
        public void onDownloadSuccess() {
            if (plistParser != null) {
                plistParser.update();
                prioritiesMap = plistParser.getPrioritiesMap();
                translationServices = plistParser.getTranslationServices();
            }
        }
    };
    /**
     * The builder that built this engine; execute() uses its text, languages and callbacks.
     */
    private Builder mBuilder;
    /**
     * Global switch checked by onLog alongside the per-engine isDEBUG flag; either being true
     * forwards log messages to the builder's OnMessage.
     */
    public static boolean DEBUG;
    private ArrayList<Translator> mTranslators = new ArrayList<>();
    /**
     * isAsync is set by execute or executeSync before each run and decides both the path in
     * detectOrTranslate and whether onServiceFailiure retries.
     */
    private boolean isDEBUG = false, isAsync = true;


    private SparklingTranslator(final Builder builder) {
        mBuilder = builder;
    }


    /**
     * The parser's current maps are read right away, so engines have a service list even when url
     * is null; a non-null url also starts a download whose success triggers
     * mPlistDowloaderListener to refresh them.
     */
    public static void initializeSdk(Context context, String url) {
            plistDowloader = PlistDowloader.getInstance(context);
            plistDowloader.init();
            plistParser = new PlistParser(context);
            prioritiesMap = plistParser.getPrioritiesMap();
            translationServices = plistParser.getTranslationServices();
            if (url != null) {
                plistDowloader.download(url);
                plistDowloader.setPlistDowloaderListener(mPlistDowloaderListener);
            }
            LanguageSupport.init();
    }

    /**
     * Needs initializeSdk to have run first, because plistDowloader is only assigned there and
     * would otherwise be null.
     */
    public static void setRemoteConfigurationURL(String url) {
        if (url != null) {
            plistDowloader.download(url);
            plistDowloader.setPlistDowloaderListener(mPlistDowloaderListener);
        }
    }

    public static void setDebugEnabled(boolean debug) {

        DEBUG = debug;
    }

    /**
     * Returns a new builder; engines built earlier keep their own.
     *
     * @param context context
     * @return Builder instance
     */
    public static Builder on(Context context) {
        return new Builder(context);
    }


    /**
     * Results arrive only through the builder's callbacks; the value returned by
     * executeTranslation is discarded here.
     */
    public void execute() {
        isAsync = true;
        executeTranslation();
    }

    /**
     * Returns the first non-null translation, or null when validation fails, a detect callback is
     * set, or every translator fails.
     */
    public TranslationObject executeSync() {
        isAsync = false;
        return executeTranslation();
    }

    private TranslationObject executeTranslation() {
        // Clearing lets the same engine be executed again without leftover translators from an
        // earlier run.
        mTranslators.clear();
        // fromLanguage and toLanguage come from LanguageSupport lookups in from() and to(). If the
        // text or either language is missing, mTranslators is still empty, so onServiceFailiure
        // passes UNSUPPORTED_LANGUAGE to onError.
        if (mBuilder.textToTranslate != null && mBuilder.fromLanguage != null && mBuilder.toLanguage != null) {
            onLog("language pair " + mBuilder.mSourceLanguageCode + "-" + mBuilder.mDestinationLanguageCode);
            onLog(mBuilder.fromLanguage.name() + "-" + mBuilder.toLanguage.name());

            // Each named service asks the factory for the translator matching its key, giving a
            // list of one; ByPriority replaces the whole list with the factory's ordered list,
            // which makes fallback possible.
            if (mBuilder.service == Service.Google) {
                mTranslators.add(TranslatorFactory.createTranslatorForKey(mBuilder.mContext, translationServices, Service.Google.value));
            } else if (mBuilder.service == Service.Microsoft) {
                mTranslators.add(TranslatorFactory.createTranslatorForKey(mBuilder.mContext, translationServices, Service.Microsoft.value));
            } else if (mBuilder.service == Service.Systran) {
                mTranslators.add(TranslatorFactory.createTranslatorForKey(mBuilder.mContext, translationServices, Service.Systran.value));
            } else if (mBuilder.service == Service.Ibm) {
                mTranslators.add(TranslatorFactory.createTranslatorForKey(mBuilder.mContext, translationServices, Service.Ibm.value));
            } else if (mBuilder.service == Service.Yandex) {
                mTranslators.add(TranslatorFactory.createTranslatorForKey(mBuilder.mContext, translationServices, Service.Yandex.value));
            } else if (mBuilder.service == Service.ByPriority) {
                mTranslators = TranslatorFactory.createTranslators(mBuilder.mContext, translationServices);
            }
            return detectOrTranslate();
        } else {
            onServiceFailiure(ServiceResponse.UNSUPPORTED_LANGUAGE);
            return null;
        }
    }


    private TranslationObject detectOrTranslate() {
        TranslationObject translationObject = null;
        if (mTranslators.size() > 0) {
            // Detection takes precedence over translation and always uses the head translator in
            // both modes. The result arrives via onDetectionFinished, so null is returned here.
            if (mBuilder.onDetect != null) {
                Translator translator = mTranslators.get(0);
                translator.setCallBack(this);
                translator.detect(mBuilder.textToTranslate);
            } else {
                // Only the head translator is tried. When it fails, onServiceFailiure removes it
                // and calls back into this method, so the list is consumed one service per
                // attempt.
                if (isAsync) {
                    Translator translator = mTranslators.get(0);
                    translator.setCallBack(this);
                    if (translator.supportsTranslation(mBuilder.fromLanguage, mBuilder.toLanguage)) {
                        translator.translate(mBuilder.textToTranslate, mBuilder.fromLanguage, mBuilder.toLanguage);
                    } else {
                        onLog("skipping translation :  " + translator.getName() + " doesn't support this language pair");
                        // A null response is turned into API_ERROR by onServiceFailiure when no
                        // other translator remains.
                        onServiceFailiure(null);
                    }
                } else {
                    // Translators are tried in list order, and those without support for the pair
                    // are skipped. Because only non-null results return early, reaching the end
                    // always returns null.
                    for (Translator translator : mTranslators) {
                        try {
                            if (translator.supportsTranslation(mBuilder.fromLanguage, mBuilder.toLanguage)) {
                                translator.setCallBack(this);
                                translationObject = translator.translateSync(mBuilder.textToTranslate, mBuilder.fromLanguage, mBuilder.toLanguage);
                                if (translationObject != null) {
                                    return translationObject;
                                }
                            } else {
                                onLog("skipping translation :  " + translator.getName() + " doesn't support this language pair");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A translator that throws has failed, like one that answers an error
                            onServiceFailiure(ServiceResponse.API_ERROR);
                        }
                    }
                }

            }
            return translationObject;
        }
        return translationObject;
    }


    @Override
    public void onDetectionFinished(DetectionObject detection) {
        mBuilder.onDetect.onDetected(detection);
    }

    @Override
    public void onTranslationFinished(TranslationObject translation) {
        if (mBuilder.onTranslate != null) {
            mBuilder.onTranslate.onTranslated(translation);
        }
    }

    @Override
    public void onServiceFailiure(ServiceResponse response) {
        // Example: with three translators in async mode, the first two failures each drop the head
        // and retry. The third failure sees a size of 1 and reports to onError with the builder's
        // translationObject.
        if (mTranslators != null && mTranslators.size() > 1) {
            if (isAsync) {
                onLog("Translation failed. Moving to next translation service");
                mTranslators.remove(0);
                detectOrTranslate();
            }
        } else if (mBuilder.onError != null) {
            if (response == null)
                response = ServiceResponse.API_ERROR;
            mBuilder.onError.onError(response.name(), mBuilder.translationObject);
        }
    }


    private TranslationObject retryWithNextAvailableTranslator()
    {
        if (mTranslators != null && mTranslators.size() > 1) {

            onLog("Translation failed. Moving to next translation service");
            mTranslators.remove(0);
         return detectOrTranslate();
        }
        return null;
    }

    @Override
    public void onLog(String message) {
        try {
            if ((isDEBUG || DEBUG) && mBuilder.onMessage != null)
                mBuilder.onMessage.onMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private enum Service {
        /**
         * Each value is the key handed to TranslatorFactory.createTranslatorForKey to pick one
         * service from the configured list.
         */
        ByPriority("Auto"), Google("use_G"), Microsoft("use_M"), Yandex("use_Y"), Ibm("use_I"), Systran("use_S");
        public String value;

        Service(String value) {
            this.value = value;
        }
    }

    public static class Builder {

        private OnDetect onDetect = null;
        private OnError onError = null;
        private OnMessage onMessage = null;
        private OnTranslate onTranslate = null;
        private Service service = Service.ByPriority;
        /**
         * Cached so repeated build() calls return the same engine. That engine keeps a reference
         * to this builder, so later setter calls change what it executes.
         */
        private SparklingTranslator mEngine = null;
        private Context mContext;
        private String textToTranslate, mSourceLanguageCode, mDestinationLanguageCode;
        private LanguageSupport fromLanguage, toLanguage;
        private TranslationObject translationObject;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Set {@link OnDetect} to get detection callback
         *
         * @param detect OnDetect callback
         * @return Builder
         */

        public Builder detect(OnDetect detect) {
            this.onDetect = detect;
            return this;
        }

        /**
         * Set {@link OnError} callback
         *
         * @param onError response callback
         * @return Builder
         */

        public Builder error(OnError onError) {
            this.onError = onError;
            return this;
        }

        /**
         * Set {@link OnMessage } callback for debugging
         *
         * @param onMessage debug callback
         * @return Builder
         */

        public Builder onMessage(OnMessage onMessage) {
            this.onMessage = onMessage;
            return this;
        }

        public Builder withGoogle() {
            this.service = Service.Google;
            return this;
        }

        public Builder byPriority() {
            this.service = Service.ByPriority;
            return this;
        }

        public Builder withMicrosoft() {
            this.service = Service.Microsoft;
            return this;
        }

        public Builder withYandex() {
            this.service = Service.Yandex;
            return this;
        }

        public Builder withSystran() {
            this.service = Service.Systran;
            return this;
        }

        public Builder withIbm() {
            this.service = Service.Ibm;
            return this;
        }

        public Builder text(String textToTranslate) {
            this.textToTranslate = textToTranslate;
            return this;
        }

        /**
         * The raw code is kept for log messages and the TranslationObject, while the resolved
         * language drives translator support checks.
         */
        public Builder from(String source) {
            mSourceLanguageCode = source;
            this.fromLanguage = LanguageSupport.getLanguageForCode(source);
            return this;
        }

        public Builder to(String destination) {
            mDestinationLanguageCode = destination;
            toLanguage = LanguageSupport.getLanguageForCode(destination);
            return this;
        }

        /**
         * Set {@link OnTranslate } callback to get Translation result
         *
         * @param onTranslate Translation callback
         * @return Builder
         */

        public Builder translate(OnTranslate onTranslate) {
            // The object captures the text and codes present at this call, so text(), from() and
            // to() must come before translate() for the error payload to carry them; without
            // translate() onError receives null.
            this.translationObject = new TranslationObject(textToTranslate, null, mSourceLanguageCode, mDestinationLanguageCode);
            this.onTranslate = onTranslate;
            return this;
        }

        public SparklingTranslator build() {
            // The context is only checked here, not in the constructor, because every translator
            // created later depends on it.
            if (mContext == null) {
                throw new IllegalArgumentException("context == null");
            }
            if (mEngine == null) {
                mEngine = new SparklingTranslator(this);
            }
            return mEngine;
        }
    }


    public interface OnDetect {
        void onDetected(DetectionObject detected);
    }

    public interface OnError {
        void onError(String errorMessage, TranslationObject object);
    }

    public interface OnTranslate {
        void onTranslated(TranslationObject translation);
    }

    public interface OnMessage {
        void onMessage(String message);
    }


}
