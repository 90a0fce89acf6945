/*
 * Gson maps the result response in three levels: data wraps exams, which holds the totals plus the
 * per-question and per-section lists. Every count and mark arrives as text and must be parsed
 * before any arithmetic. A field absent from the JSON stays null.
 */
package com.app.learnbuddy.learningapp.Mocktest.Score.SD_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the exam/get-result answer.
 */
public class Example {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Only the exams object is read from data; Gson ignores any other keys in the response.
     */
    public static class Data {

        @SerializedName("exams")
        @Expose
        private Exams exams;

        public Exams getExams() {
            return exams;
        }
    }

    /**
     * The user's result for the exam, with the figures of all results of the exam.
     */
    public static class Exams {

        /**
         * These are strings, not numbers, so a decimal mark or an empty value passes through Gson
         * unchanged and parsing is left to the reader.
         */
        @SerializedName("total_mark")
        @Expose
        private String totalMark;

        @SerializedName("mark_scored")
        @Expose
        private String markScored;

        @SerializedName("correct_answers")
        @Expose
        private String correctAnswers;

        @SerializedName("incorrect_answers")
        @Expose
        private String incorrectAnswers;

        @SerializedName("unanswered")
        @Expose
        private String unanswered;

        @SerializedName("rank")
        @Expose
        private String rank;

        /**
         * Seconds taken over the whole exam.
         */
        @SerializedName("time_took")
        @Expose
        private String timeTook;

        /**
         * avgExamMark and maxScore describe all results of the exam, so this user's markScored can
         * be compared against them.
         */
        @SerializedName("avg_exam_mark")
        @Expose
        private String avgExamMark;

        @SerializedName("max_score")
        @Expose
        private String maxScore;

        /**
         * These two also arrive as text; a fractional value such as 0.25 must be parsed as a
         * double, not an int.
         */
        @SerializedName("mark_per_question")
        @Expose
        private String mark_per_question;

        @SerializedName("minus_mark_per_question")
        @Expose
        private String minus_mark_per_question;

        /**
         * Path or address of the solution PDF.
         */
        @SerializedName("pdf")
        @Expose
        private String pdf;

        /**
         * One entry per question, in question order.
         */
        @SerializedName("details")
        @Expose
        private List<Detail> details = null;

        /**
         * One entry per section of the exam.
         */
        @SerializedName("section")
        @Expose
        private List<Section> section = null;

        public String getTotalMark() {
            return totalMark;
        }

        public String getMarkScored() {
            return markScored;
        }

        public String getCorrectAnswers() {
            return correctAnswers;
        }

        public String getIncorrectAnswers() {
            return incorrectAnswers;
        }

        public String getUnanswered() {
            return unanswered;
        }

        public String getRank() {
            return rank;
        }

        public String getTimeTook() {
            return timeTook;
        }

        public String getAvgExamMark() {
            return avgExamMark;
        }

        public String getMaxScore() {
            return maxScore;
        }

        public String getMark_per_question() {
            return mark_per_question;
        }

        public String getMinus_mark_per_question() {
            return minus_mark_per_question;
        }

        public String getPdf() {
            return pdf;
        }

        /**
         * Returns null, not an empty list, when details is missing from the response.
         */
        public List<Detail> getDetails() {
            return details;
        }

        /**
         * getSection follows the same null rule as getDetails when the section key is absent.
         */
        public List<Section> getSection() {
            return section;
        }
    }
}
