/*
 * Gson fills data and its questions list from the response body. Either one stays null when its
 * key is absent, so check both before iterating.
 */
package com.app.learnbuddy.learningapp.Mocktest.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the exam/questions answer: the questions of one exam.
 */
public class Example {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("questions")
        @Expose
        private List<Question> questions = null;

        public List<Question> getQuestions() {
            return questions;
        }
    }
}
