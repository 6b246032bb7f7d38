/*
 * Builds Retrofit service proxies along one path: an OkHttp client, an interceptor when headers
 * are given, a base URL that a system property can replace, and two converters. The scalars
 * converter comes first, then the JSON or XML converter the caller picks. The public methods
 * differ only in that converter and in the headers they pass.
 */
package com.calbeza.translator.utils;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Builds the Retrofit services. Plain text replies (String) are read as they are, the others by
 * the factory's converter.
 */
public class RestServiceFactory {

    /**
     * When this system property is set (e.g. http://127.0.0.1:8089/), every service uses it in
     * place of its own host.
     */
    public static final String BASE_URL_PROPERTY = "translator.baseUrl";

    public static <T> T create(Context context, String baseUrl, Class<T> cls) {
        return create(context, baseUrl, null, cls);
    }

    public static <T> T create(Context context, String baseUrl, HashMap<String, String> headers, Class<T> cls) {
        // Default Gson is strict; createGsonLenient suits replies that are not well-formed JSON.
        return build(baseUrl, headers, GsonConverterFactory.create(), cls);
    }

    /**
     * For XML replies.
     */
    public static <T> T createStringRequest(Context context, String baseUrl, HashMap<String, String> headers, Class<T> cls) {
        return build(baseUrl, headers, SimpleXmlConverterFactory.create(), cls);
    }

    public static <T> T createGsonLenient(Context context, String baseUrl, Class<T> cls) {
        // Lenient Gson accepts loose JSON, such as unquoted names or single-quoted strings.
        return build(baseUrl, null, GsonConverterFactory.create(new GsonBuilder().setLenient().create()), cls);
    }

    /**
     * Asks every cache on the way to fetch the file again.
     */
    public static <T> T createwithoutCache(Context context, String baseUrl, Class<T> cls) {
        HashMap<String, String> headers = new HashMap<>();
        // The interceptor in build sets this header on every request of the service.
        headers.put("Cache-Control", "no-cache");
        return build(baseUrl, headers, GsonConverterFactory.create(), cls);
    }

    private static <T> T build(String baseUrl, final Map<String, String> headers, Converter.Factory converter, Class<T> cls) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (headers != null) {
            client.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        // header() replaces an existing value of that name instead of adding
                        // another.
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                }
            });
        }
        // The system property wins when it is set, which points all services at one local server;
        // either URL must end in a slash or Retrofit throws. Converters are tried in the order
        // added, so String bodies take the scalars converter and all other types take the chosen
        // one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, baseUrl))
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(converter)
                .build();
        return retrofit.create(cls);
    }
}
