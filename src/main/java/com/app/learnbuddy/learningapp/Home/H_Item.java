/*
 * Holds one subject record as eight strings, set in the constructor, each readable and replaceable
 * through a getter and setter pair; H_Adapter reads the name, icon, background image, id and
 * gradient from it.
 */
package com.app.learnbuddy.learningapp.Home;

public class H_Item {
    /**
     * Every value, ids included, is kept as a String; nothing is parsed or checked, so nulls are
     * stored as given.
     */
    private String subject_id, course_id, level_id, subject, subject_code, icon, background_image, gradient;

    /**
     * All eight arguments are positional Strings, so callers must keep this exact order; swapping
     * two still compiles.
     */
    public H_Item(String subject_id, String course_id, String level_id, String subject, String subject_code, String icon, String background_image, String gradient) {
        this.subject_id = subject_id;
        this.course_id = course_id;
        this.level_id = level_id;
        this.subject = subject;
        this.subject_code = subject_code;
        this.icon = icon;
        this.background_image = background_image;
        this.gradient = gradient;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject_code() {
        return subject_code;
    }

    public void setSubject_code(String subject_code) {
        this.subject_code = subject_code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public String getGradient() {
        return gradient;
    }

    public void setGradient(String gradient) {
        this.gradient = gradient;
    }
}
