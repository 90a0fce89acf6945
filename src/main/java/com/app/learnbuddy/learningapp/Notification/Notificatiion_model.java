/*
 * Keeps a title and a body that the constructor sets once and the two getters return unchanged;
 * there are no setters.
 */
package com.app.learnbuddy.learningapp.Notification;

/**
 * One notification as kept in DailyDatabase's testnotification table.
 */
public class Notificatiion_model {
    String notif_title, notif_body;

    public Notificatiion_model(int id, String notif_title, String notif_body) {
        this.notif_title = notif_title;
        this.notif_body = notif_body;
    }

    public String getNotif_title() {
        return notif_title;
    }

    public String getNotif_body() {
        return notif_body;
    }
}
