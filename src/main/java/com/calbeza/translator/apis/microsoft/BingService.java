package com.calbeza.translator.apis.microsoft;

import com.calbeza.translator.apis.microsoft.model.TranslateResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BingService {

    /**
     * The reply is the access token itself; the subscription key goes as a header.
     */
    @POST("sts/v1.0/issueToken")
    Call<String> getAccessToken();

    /**
     * auth is "Bearer " + access token, or the appId itself.
     */
    @GET("V2/Http.svc/Translate")
    Call<TranslateResult> translate(@Query("appId") String auth, @Query("text") String text,
                                    @Query("from") String from, @Query("to") String to);
}
