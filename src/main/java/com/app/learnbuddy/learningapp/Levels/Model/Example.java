package com.app.learnbuddy.learningapp.Levels.Model;

/**
 * Gson model of the course/levels answer. Only Api's return type names it; nothing reads its fields.
 */
public class Example {
}
