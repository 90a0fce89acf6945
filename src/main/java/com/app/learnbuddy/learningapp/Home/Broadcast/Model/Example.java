/*
 * Gson fills data from the answer's "data" object; data stays null when the answer has none.
 */
package com.app.learnbuddy.learningapp.Home.Broadcast.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the media/get-broadcasts answer.
 */
public class Example {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
