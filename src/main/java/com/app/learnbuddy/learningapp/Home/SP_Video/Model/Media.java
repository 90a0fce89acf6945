/*
 * Gson fills one Media for each entry of the medias list. Every field except isFree is a string,
 * and each getter returns exactly what the answer held, or null when the key was absent.
 */
package com.app.learnbuddy.learningapp.Home.SP_Video.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one study-plan video with the subject it belongs to.
 */
public class Media {

    @SerializedName("subject_id")
    @Expose
    private String subject_id;

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    @SerializedName("file_path")
    @Expose
    private String filePath;

    /**
     * Declared as Integer rather than int, so an absent is_free stays null; unboxing that null
     * would throw.
     */
    @SerializedName("is_free")
    @Expose
    private Integer isFree;

    /**
     * Lets callers group videos by the subject they belong to.
     */
    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFilePath() {
        return filePath;
    }

    public Integer getIsFree() {
        return isFree;
    }
}
