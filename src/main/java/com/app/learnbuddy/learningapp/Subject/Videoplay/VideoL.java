/*
 * Plain holder for one saved video's row: id, file path, image, title and thumbnail, with getters
 * only.
 */
package com.app.learnbuddy.learningapp.Subject.Videoplay;

/**
 * One downloaded video as stored in DatabaseHelper's offlinevideos table.
 */
public class VideoL {
    int id;
    String videopath, videoimg, videotitle, videotumb;

    /**
     * Used when the row id is known.
     */
    public VideoL(int id, String videopath, String videoimg, String videotitle, String videotumb) {
        this.id = id;
        this.videopath = videopath;
        this.videoimg = videoimg;
        this.videotitle = videotitle;
        this.videotumb = videotumb;
    }

    /**
     * Leaves id at its default of 0.
     */
    public VideoL(String videopath, String videoimg, String videotitle, String videotumb) {
        this.videopath = videopath;
        this.videoimg = videoimg;
        this.videotitle = videotitle;
        this.videotumb = videotumb;
    }

    public int getId() {
        return id;
    }

    public String getVideopath() {
        return videopath;
    }

    public String getVideoimg() {
        return videoimg;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public String getVideotumb() {
        return videotumb;
    }
}
