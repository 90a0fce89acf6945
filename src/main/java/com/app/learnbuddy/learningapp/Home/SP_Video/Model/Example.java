package com.app.learnbuddy.learningapp.Home.SP_Video.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the studyplan/medias answer: the day's videos and whether the user holds the
 * subscription.
 */
public class Example {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * The string "true" when the user holds the subscription.
         */
        @SerializedName("has_subscription")
        @Expose
        private String has_subscription;

        @SerializedName("medias")
        @Expose
        private List<Media> medias = null;

        public String getHas_subscription() {
            return has_subscription;
        }

        public List<Media> getMedias() {
            return medias;
        }
    }
}
