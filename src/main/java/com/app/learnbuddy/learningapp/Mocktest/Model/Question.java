/*
 * Gson sets the private fields from the JSON keys named in SerializedName. The class offers only
 * getters, so other code can read a parsed question but not change it.
 */
package com.app.learnbuddy.learningapp.Mocktest.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one exam question. answer is the letter of the right choice, "a" to "d".
 * section_id and subject_id stay null when the exam has no sections.
 */
public class Question {

    /**
     * questionId is Integer rather than int, so a missing question_id reads as null instead of 0.
     */
    @SerializedName("question_id")
    @Expose
    private Integer questionId;

    @SerializedName("question")
    @Expose
    private String question;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Holds a letter naming one of the four choice fields below, not the answer text itself.
     */
    @SerializedName("answer")
    @Expose
    private String answer;

    @SerializedName("choice_a")
    @Expose
    private String choiceA;

    @SerializedName("choice_b")
    @Expose
    private String choiceB;

    @SerializedName("choice_c")
    @Expose
    private String choiceC;

    @SerializedName("choice_d")
    @Expose
    private String choiceD;

    /**
     * Boxed like questionId, so getSectionId returns null for exams without sections, and unboxing
     * that null into an int would throw.
     */
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;

    @SerializedName("subject_id")
    @Expose
    private Integer subjectId;

    public Integer getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public String getImage() {
        return image;
    }

    public String getAnswer() {
        return answer;
    }

    public String getChoiceA() {
        return choiceA;
    }

    public String getChoiceB() {
        return choiceB;
    }

    public String getChoiceC() {
        return choiceC;
    }

    public String getChoiceD() {
        return choiceD;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public Integer getSubjectId() {
        return subjectId;
    }
}
