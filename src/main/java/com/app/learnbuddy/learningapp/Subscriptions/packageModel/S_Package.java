/*
 * Gson fills each field from the JSON key named in its @SerializedName. The class exposes
 * read-only getters only.
 */
package com.app.learnbuddy.learningapp.Subscriptions.packageModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one subscription package. has_user_subscription is the string "true" when the
 * user has paid for it.
 */
public class S_Package {
    /**
     * An Integer rather than an int, so a missing key leaves null.
     */
    @SerializedName("subscription_id")
    @Expose
    private Integer subscriptionId;

    @SerializedName("subscription")
    @Expose
    private String subscription;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Kept as a String, so callers compare it with "true" rather than reading a boolean.
     */
    @SerializedName("has_user_subscription")
    @Expose
    private String hasUserSubscription;

    public Integer getSubscriptionId() {
        return subscriptionId;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getHasUserSubscription() {
        return hasUserSubscription;
    }
}
