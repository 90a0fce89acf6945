/*
 * Gson maps the answer's data object into Data. Data's languages list holds one Language per
 * entry, each with its id and display text. Callers reach the list through
 * getData().getLanguages().
 */
package com.app.learnbuddy.learningapp.Home.Notif.MockLang_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the languages/all answer: the exam languages.
 */
public class Example {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("languages")
        @Expose
        private List<Language> languages = null;

        public List<Language> getLanguages() {
            return languages;
        }
    }

    public static class Language {

        @SerializedName("language_id")
        @Expose
        private String languageId;

        @SerializedName("language")
        @Expose
        private String language;

        public String getLanguageId() {
            return languageId;
        }

        public String getLanguage() {
            return language;
        }
    }
}
