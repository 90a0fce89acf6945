/*
 * Describes one subscription plan for a course. Every value is kept as a string, including the
 * amount, the duration and the yes/no style fields. The constructor fills all ten fields in its
 * parameter order, and each field has a matching getter. There are no setters, so an instance
 * keeps the values it was built with.
 */
package com.app.learnbuddy.learningapp.Subject.chapter.Model;

public class Subscptn {

    private String subscriptionId ;
    private String subscription ;
    private String courseId ;
    private String duration ;
    private String durationType ;
    /**
     * amount is text, so any arithmetic or formatting means parsing it first. Nothing in this
     * class converts it.
     */
    private String amount ;
    private String status ;
    private String hasVideo ;
    private String updatedAt ;
    /**
     * This flag is held as a string, so checks on it need equals rather than ==.
     */
    private String hasUserSubscription ;


    /**
     * The ten parameters are all strings, so the compiler can't catch two values passed in the
     * wrong order. Callers must follow this exact sequence, from subscriptionId through
     * hasUserSubscription.
     */
    public Subscptn(String subscriptionId, String subscription, String courseId, String duration, String durationType, String amount, String status, String hasVideo, String updatedAt, String hasUserSubscription) {
        this.subscriptionId = subscriptionId;
        this.subscription = subscription;
        this.courseId = courseId;
        this.duration = duration;
        this.durationType = durationType;
        this.amount = amount;
        this.status = status;
        this.hasVideo = hasVideo;
        this.updatedAt = updatedAt;
        this.hasUserSubscription = hasUserSubscription;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDuration() {
        return duration;
    }

    public String getDurationType() {
        return durationType;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getHasUserSubscription() {
        return hasUserSubscription;
    }
}
