package com.app.learnbuddy.learningapp.Subscriptions.packageModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the subscription/packages answer; data holds the packages list.
 */
public class S_Example {

    @SerializedName("data")
    @Expose
    private S_Data data;

    public S_Data getData() {
        return data;
    }

}
