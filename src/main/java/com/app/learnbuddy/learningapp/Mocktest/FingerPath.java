package com.app.learnbuddy.learningapp.Mocktest;

import android.graphics.Path;

/**
 * One stroke of PaintView: its colour, which effect it was drawn with, its width and the Path
 * that later touch moves keep extending.
 */
public class FingerPath {

    public int color;
    public boolean emboss;
    public boolean erase;
    public boolean blur;
    public int strokeWidth;
    public Path path;

    public FingerPath(int color, boolean emboss, boolean erase, boolean blur, int strokeWidth, Path path) {
        this.color = color;
        this.emboss = emboss;
        this.erase = erase;
        this.blur = blur;
        this.strokeWidth = strokeWidth;
        this.path = path;
    }
}
