/*
 * Wraps the package list of a response. Gson fills packages from the JSON key packages and leaves
 * it null when that key is absent.
 */
package com.app.learnbuddy.learningapp.Subscriptions.packageModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class S_Data {
    @SerializedName("packages")
    @Expose
    private List<S_Package> packages = null;

    public List<S_Package> getPackages() {
        return packages;
    }

    public void setPackages(List<S_Package> packages) {
        this.packages = packages;
    }
}
