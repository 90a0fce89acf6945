package com.app.learnbuddy.learningapp.Home.Buddyzone.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the news/all answer; data holds the buddy_zones list.
 */
public class B_Example {

    @SerializedName("data")
    @Expose
    private B_Data data;

    public B_Data getData() {
        return data;
    }

}
