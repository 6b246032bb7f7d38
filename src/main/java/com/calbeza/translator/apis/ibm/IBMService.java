package com.calbeza.translator.apis.ibm;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IBMService {

    /**
     * The reply is the translated text itself.
     */
    @GET("language-translator/api/v2/translate")
    Call<String> translate(@Query("source") String source, @Query("target") String target, @Query("text") String text);
}
