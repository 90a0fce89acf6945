/*
 * Gson model for a reply that carries a list of BuddyZone objects under the "buddy_zones" key; the
 * list stays null until set or deserialized.
 */
package com.app.learnbuddy.learningapp.Home.Buddyzone.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class B_Data {

    @SerializedName("buddy_zones")
    @Expose
    private List<BuddyZone> buddyZones = null;

    public List<BuddyZone> getBuddyZones() {
        return buddyZones;
    }

    public void setBuddyZones(List<BuddyZone> buddyZones) {
        this.buddyZones = buddyZones;
    }

}
