package com.app.learnbuddy.learningapp.Subject.chapter.Model;

/**
 * One entry of data.practise_tests in the chapter/medias answer. The app reads practise tests from
 * the raw chapter2 answer, so this model keeps none of their fields.
 */
public class Test {
}
