/*
 * Immutable holder of a package's id, name and amount. All three are kept as strings, including
 * the id.
 */
package com.app.learnbuddy.learningapp.Subscriptions.subscriptn;

/**
 * One package row that SubscriptionAdapter shows when its code is not "1".
 */
public class S_Item {
    String subscription_id, subscription, amount;

    public S_Item(String subscription_id, String subscription, String amount) {
        this.subscription_id = subscription_id;
        this.subscription = subscription;
        this.amount = amount;
    }

    public String getSubscription_id() {
        return subscription_id;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getAmount() {
        return amount;
    }
}
