/*
 * Carries one media item of a chapter: its ids, title, file path, type, free flag and thumbnail.
 * Each of these is a string filled by the constructor. Only type and is_free can change
 * afterwards, through their setters. Every other listed value is read back only through getters.
 */
package com.app.learnbuddy.learningapp.Subject.chapter.Model;

public class Movie {
    /**
     * These eight fields share one string type. The constructor takes them in this order, so two
     * swapped arguments would still compile.
     */
    String id, title, file_path, media_id, chapter_id, is_free, type, thumbnail;
    public Movie(String id, String title, String file_path, String media_id,
                 String chapter_id, String is_free, String type, String thumbnail) {
        this.id = id;
        this.title = title;
        this.file_path = file_path;
        this.media_id = media_id;
        this.chapter_id = chapter_id;
        // is_free keeps the flag as text rather than a boolean, so callers compare it as a string.
        this.is_free = is_free;
        this.type = type;
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    int year, already_episode;
    String player, trailer;
    double rate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
