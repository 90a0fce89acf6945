package com.app.learnbuddy.learningapp.Subscriptions.packageModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the subscription/packages answer; data holds the packages list.
 */
public class S_Example {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private S_Data data;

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

    public S_Data getData() {
        return data;
    }

    public void setData(S_Data data) {
        this.data = data;
    }
}
