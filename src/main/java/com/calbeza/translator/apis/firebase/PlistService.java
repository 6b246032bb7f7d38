package com.calbeza.translator.apis.firebase;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface PlistService {

    /**
     * A path relative to the plist host, e.g. "v0/b/app/o/APIPreferences.plist?alt=media".
     */
    @GET
    Call<ResponseBody> getPlist(@Url String path);
}
