/*
 * Builds Retrofit clients that talk to BASE_URL and decode JSON with Gson.
 */
package com.app.learnbuddy.learningapp.Rectrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RectrofitClient {
    /**
     * Read once when the class loads; an override must end in "/" or baseUrl throws
     * IllegalArgumentException.
     */
    public static final String BASE_URL = System.getProperty("api.base_url", "https://studyapp.example/");
    private static RectrofitClient mInstance;
    private Retrofit rectrofit;

    private RectrofitClient() {
        rectrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
    }

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
    }

    /**
     * Builds a new Retrofit and Api proxy on every call; the singleton's own Retrofit is not used
     * here.
     */
    public static Api getApi() {
        return getRetrofitInstance().create(Api.class);
    }

    public static synchronized RectrofitClient getInstance() {
        if (mInstance == null) {
            mInstance = new RectrofitClient();
        }
        return mInstance;
    }
}
