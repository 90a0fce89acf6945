/*
 * Gson tree for message, data.request_status.status. Studyplan reads the status through that full
 * path and shows message beside it.
 */
package com.app.learnbuddy.learningapp.Subscriptions.payment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the payment-request-status answer.
 */
public class Example {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested classes, so Gson can create them without an Example instance.
     */
    public static class Data {

        @SerializedName("request_status")
        @Expose
        private RequestStatus requestStatus;

        public RequestStatus getRequestStatus() {
            return requestStatus;
        }
    }

    public static class RequestStatus {

        /**
         * "Completed" once paid, "Pending" while unpaid.
         */
        @SerializedName("status")
        @Expose
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
