package com.app.learnbuddy.learningapp.Courses.Model;

/**
 * Gson model of the course/all answer. Only Api's return type names it; nothing reads its fields.
 */
public class Example {
}
