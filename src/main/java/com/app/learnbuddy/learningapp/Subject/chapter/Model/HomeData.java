/*
 * Groups the chapter list, the practice tests and the subscription plans into one object. All
 * three lists are passed to the constructor and are read back only through getters.
 */
package com.app.learnbuddy.learningapp.Subject.chapter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData {

    List<Data> chapters;

    public HomeData(List<Data> chapters,List<Test> practiseTests,List<Subscptn> subscptns) {
        this.chapters = chapters;
        this.practiseTests = practiseTests;
        this.subscptns = subscptns;
    }

    public List<Data> getChapters() {
        return chapters;
    }

    public List<Test> getPractiseTests() {
        return practiseTests;
    }

    /**
     * Gson maps the JSON key practise_tests onto this field. The null initializer runs before the
     * constructor body, so the constructor's value is the one kept.
     */
    @SerializedName("practise_tests")
    @Expose
    private List<Test> practiseTests = null;

    /**
     * The JSON key is subscription, in the singular, but it holds the whole list of plans.
     */
    @SerializedName("subscription")
    @Expose
    private List<Subscptn> subscptns = null;

    public List<Subscptn> getSubscptns() {
        return subscptns;
    }
}
