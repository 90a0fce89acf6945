package com.app.learnbuddy.learningapp.Subject.chapter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the chapter/medias answer; data holds the chapters with their medias.
 */
public class HomeBodyResponse {

    @SerializedName("data")
    @Expose
    private HomeData data;

    public HomeData getData() {
        return data;
    }
}
