/*
 * Holds the quiz list that Gson reads from the "buddy_quizes" key; it stays null, not empty, when
 * that key is missing.
 */
package com.app.learnbuddy.learningapp.Home.BuddyQuiz.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("buddy_quizes")
    @Expose
    private List<BuddyQuize> buddyQuizes = null;

    public List<BuddyQuize> getBuddyQuizes() {
        return buddyQuizes;
    }

    public void setBuddyQuizes(List<BuddyQuize> buddyQuizes) {
        this.buddyQuizes = buddyQuizes;
    }

}
