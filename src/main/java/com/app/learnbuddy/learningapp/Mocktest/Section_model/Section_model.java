/*
 * Holds one row in fields fixed at construction and read through getters. time and ans_status are
 * kept as text, so any arithmetic on time needs parsing first.
 */
package com.app.learnbuddy.learningapp.Mocktest.Section_model;

/**
 * One question's progress row in DailyDatabase's testsection table: its section, the time spent
 * and the answer flags.
 */
public class Section_model {
    int id;
    String sec, ques_id, time, ans_status, subject_id;

    public Section_model(int id, String sec, String ques_id, String time, String ans_status, String subject_id) {
        this.id = id;
        this.sec = sec;
        this.ques_id = ques_id;
        this.time = time;
        this.ans_status = ans_status;
        this.subject_id = subject_id;
    }

    /**
     * id stays 0, the int default, so this form suits a row that has not yet been inserted and has
     * no id assigned.
     */
    public Section_model(String sec, String ques_id, String time, String ans_status, String subject_id) {
        this.sec = sec;
        this.ques_id = ques_id;
        this.time = time;
        this.ans_status = ans_status;
        this.subject_id = subject_id;
    }

    public int getId() {
        return id;
    }

    public String getSec() {
        return sec;
    }

    public String getQues_id() {
        return ques_id;
    }

    public String getTime() {
        return time;
    }

    public String getAns_status() {
        return ans_status;
    }

    public String getSubject_id() {
        return subject_id;
    }
}
