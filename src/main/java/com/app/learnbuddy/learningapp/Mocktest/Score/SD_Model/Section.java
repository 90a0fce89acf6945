/*
 * Gson fills one section's totals by JSON key. Unlike the other result models, every field here
 * also has a setter, so code can build or adjust a Section without parsing. Ids and counts are all
 * strings.
 */
package com.app.learnbuddy.learningapp.Mocktest.Score.SD_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one section's totals in a result; all counts are whole numbers as text.
 */
public class Section {

    /**
     * section_id and subject_id are strings here while the question model uses Integer, so
     * matching a section to its questions needs a conversion or a string comparison.
     */
    @SerializedName("section_id")
    @Expose
    private String sectionId;

    @SerializedName("section")
    @Expose
    private String section;

    @SerializedName("subject_id")
    @Expose
    private String subjectId;

    @SerializedName("subject")
    @Expose
    private String subject;

    /**
     * Parse these with Integer.parseInt before adding them; adding the strings "6" and "2" gives
     * "62" instead of 8.
     */
    @SerializedName("total_correct_answers")
    @Expose
    private String totalCorrectAnswers;

    @SerializedName("total_incorrect_answers")
    @Expose
    private String totalIncorrectAnswers;

    @SerializedName("total_unanswered")
    @Expose
    private String totalUnanswered;

    @SerializedName("total_time_took")
    @Expose
    private String totalTimeTook;

    public String getSectionId() {
        return sectionId;
    }

    /**
     * The setters accept any text, including null, without checks, and the getter returns exactly
     * what was set.
     */
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotalCorrectAnswers() {
        return totalCorrectAnswers;
    }

    public void setTotalCorrectAnswers(String totalCorrectAnswers) {
        this.totalCorrectAnswers = totalCorrectAnswers;
    }

    public String getTotalIncorrectAnswers() {
        return totalIncorrectAnswers;
    }

    public void setTotalIncorrectAnswers(String totalIncorrectAnswers) {
        this.totalIncorrectAnswers = totalIncorrectAnswers;
    }

    public String getTotalUnanswered() {
        return totalUnanswered;
    }

    public void setTotalUnanswered(String totalUnanswered) {
        this.totalUnanswered = totalUnanswered;
    }

    public String getTotalTimeTook() {
        return totalTimeTook;
    }

    public void setTotalTimeTook(String totalTimeTook) {
        this.totalTimeTook = totalTimeTook;
    }

}
