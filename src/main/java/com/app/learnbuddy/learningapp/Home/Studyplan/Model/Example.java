package com.app.learnbuddy.learningapp.Home.Studyplan.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the studyplan/all answer: the days of the subscription's study plan.
 */
public class Example {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("days")
        @Expose
        private List<Day> days = null;

        public List<Day> getDays() {
            return days;
        }
    }

    public static class Day {

        /**
         * Day number, sent back as the day field of sp_exam and sp_video.
         */
        @SerializedName("day")
        @Expose
        private String day;

        @SerializedName("title")
        @Expose
        private String title;

        public String getDay() {
            return day;
        }

        public String getTitle() {
            return title;
        }
    }
}
