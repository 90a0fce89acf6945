package com.app.learnbuddy.learningapp.Home.BuddyQuiz.Model;

/**
 * One entry of data.buddy_quizes. MockTest reads the quizzes from the raw buddyquiz answer, so this
 * model keeps none of their fields.
 */
public class BuddyQuize {
}
