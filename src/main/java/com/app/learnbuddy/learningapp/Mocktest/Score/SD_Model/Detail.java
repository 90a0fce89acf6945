package com.app.learnbuddy.learningapp.Mocktest.Score.SD_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one question's line in a result.
 */
public class Detail {

    /**
     * Name of the question's section.
     */
    @SerializedName("section")
    @Expose
    private String section;

    /**
     * Seconds spent on the question.
     */
    @SerializedName("time_took")
    @Expose
    private String timeTook;

    /**
     * "0" when the question was left unanswered.
     */
    @SerializedName("is_answered")
    @Expose
    private String isAnswered;

    /**
     * "0" when the answer was wrong or missing.
     */
    @SerializedName("is_correct")
    @Expose
    private String isCorrect;

    public String getSection() {
        return section;
    }

    public String getTimeTook() {
        return timeTook;
    }

    public String getIsAnswered() {
        return isAnswered;
    }

    public String getIsCorrect() {
        return isCorrect;
    }
}
