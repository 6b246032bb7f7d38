/*
 * Retrofit GET on the tr.json translate path. lang is a TranslationPair, so Retrofit sends its
 * toString, such as "en-es".
 */
package com.calbeza.translator.apis.yandex;

import com.calbeza.translator.model.TranslationPair;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YandexService {

    @GET("api/v1.5/tr.json/translate")
    Call<TranslateResult> translate(@Query("key") String key, @Query("text") String text,
                                    @Query("lang") TranslationPair lang);
}
