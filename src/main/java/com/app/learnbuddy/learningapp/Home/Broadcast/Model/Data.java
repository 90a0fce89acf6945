/*
 * Holds what Gson maps from a broadcast response: live broadcasts under "live_broadcasts",
 * recorded broadcasts under "broadcasts" and the server's "currenttime" string. Both lists start
 * as null and stay null when their key is absent, so callers must check them before use. @Expose
 * matters only when the Gson instance is built to skip fields that lack it.
 */
package com.app.learnbuddy.learningapp.Home.Broadcast.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("live_broadcasts")
    @Expose
    private List<LiveBroadcast> liveBroadcasts = null;

    @SerializedName("broadcasts")
    @Expose
    private List<Broadcast> broadcasts = null;

    @SerializedName("currenttime")
    @Expose
    private String currenttime;

    public List<LiveBroadcast> getLiveBroadcasts() {
        return liveBroadcasts;
    }

    public void setLiveBroadcasts(List<LiveBroadcast> liveBroadcasts) {
        this.liveBroadcasts = liveBroadcasts;
    }

    public List<Broadcast> getBroadcasts() {
        return broadcasts;
    }

    public void setBroadcasts(List<Broadcast> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }
}
