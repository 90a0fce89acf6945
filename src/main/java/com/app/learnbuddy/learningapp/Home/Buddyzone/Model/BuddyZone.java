package com.app.learnbuddy.learningapp.Home.Buddyzone.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one news item. media_type "video" means media is a YouTube link; any other type
 * means media is an image path on the storage host. scheduled_date is "yyyy-MM-dd hh:mm:ss".
 */
public class BuddyZone {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("media_type")
    @Expose
    private String mediaType;

    @SerializedName("media")
    @Expose
    private String media;

    @SerializedName("scheduled_date")
    @Expose
    private String scheduledDate;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMedia() {
        return media;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }
}
