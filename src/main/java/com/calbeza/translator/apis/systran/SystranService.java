/*
 * Retrofit GET on the translation/text/translate path. It sends the key, source, target and input
 * text as query parameters and reads the reply into TranslateResult.
 */
package com.calbeza.translator.apis.systran;

import com.calbeza.translator.apis.systran.model.TranslateResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SystranService {

    @GET("translation/text/translate")
    Call<TranslateResult> translate(@Query("key") String key, @Query("source") String source,
                                    @Query("target") String target, @Query("input") String input);
}
