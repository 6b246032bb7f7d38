/*
 * Retrofit GET calls for translation and language detection under the language/translate/v2 path.
 * Both send the API key as the "key" query parameter and read the reply into a typed result.
 */
package com.calbeza.translator.apis.google;

import com.calbeza.translator.apis.google.model.LangDetectionResult;
import com.calbeza.translator.apis.google.model.TranslateResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleService {

    @GET("language/translate/v2")
    Call<TranslateResult> translate(@Query("key") String key, @Query("source") String source,
                                    @Query("target") String target, @Query("q") String q);

    @GET("language/translate/v2/detect")
    Call<LangDetectionResult> languageDetect(@Query("key") String key, @Query("q") String q);
}
