package com.app.learnbuddy.learningapp;

import android.view.animation.Interpolator;

/**
 * Overshoots and settles like a damped spring: 1 - e^(-t / amplitude) * cos(frequency * t). It
 * starts at 0 and swings around 1 with a shrinking swing; a smaller amplitude damps faster and a
 * larger frequency swings more often. With (0.1, 10) it is within 0.01 of 1 from t = 0.5 on.
 */
public class MyBounceInterpolator implements Interpolator {

    private double amplitude;
    private double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
