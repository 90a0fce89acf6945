/*
 * Holds one chapter's name and id together with its list of Movie media items. The constructor
 * sets all three and nothing changes them afterwards.
 */
package com.app.learnbuddy.learningapp.Subject.chapter.Model;

import java.util.List;

public class Data {
    List<Movie> medias;
    String chapter;
    String chapter_id;

    public Data(List<Movie> medias, String chapter, String chapter_id) {
        this.medias = medias;
        this.chapter = chapter;
        this.chapter_id = chapter_id;
    }

    public List<Movie> getMedias() {
        return medias;
    }

    public String getChapter() {
        return chapter;
    }

    public String getChapter_id() {
        return chapter_id;
    }
}
