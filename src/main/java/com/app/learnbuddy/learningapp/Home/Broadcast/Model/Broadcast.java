package com.app.learnbuddy.learningapp.Home.Broadcast.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one recorded broadcast. broadcast_start is compared as text with the server's
 * currenttime, so both must share one zero-padded layout such as "yyyy-MM-dd HH:mm:ss".
 */
public class Broadcast {

    @SerializedName("media_id")
    @Expose
    private Integer mediaId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("file_path")
    @Expose
    private String filePath;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    @SerializedName("broadcast_start")
    @Expose
    private String broadcastStart;

    public Integer getMediaId() {
        return mediaId;
    }

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBroadcastStart() {
        return broadcastStart;
    }
}
