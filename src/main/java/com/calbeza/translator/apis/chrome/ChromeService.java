package com.calbeza.translator.apis.chrome;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChromeService {

    /**
     * The reply is nested JSON arrays; the first list holds one entry a sentence of the translation.
     */
    @GET("translate_a/single?client=gtx&dt=t")
    Call<ArrayList<Object>> translate(@Query("sl") String sl, @Query("tl") String tl, @Query("q") String q);
}
