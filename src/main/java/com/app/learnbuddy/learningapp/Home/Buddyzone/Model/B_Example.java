package com.app.learnbuddy.learningapp.Home.Buddyzone.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the news/all answer; data holds the buddy_zones list.
 */
public class B_Example {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private B_Data data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public B_Data getData() {
        return data;
    }

    public void setData(B_Data data) {
        this.data = data;
    }

}
