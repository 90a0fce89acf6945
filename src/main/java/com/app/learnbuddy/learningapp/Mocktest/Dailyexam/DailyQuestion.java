/*
 * Holds one stored question row in fields that the constructor sets once and the getters read;
 * nothing here writes back to the table.
 */
package com.app.learnbuddy.learningapp.Mocktest.Dailyexam;

/**
 * One exam question as kept in DailyDatabase's testquestions table.
 */
public class DailyQuestion {
    int id;
    /**
     * sectionid and subid are text here, while the Gson Question uses Integer ids, so copying
     * between the two needs a conversion.
     */
    String question, q_image, answer, choicea, choiceb, choicec, choiced, sectionid, subid;

    /**
     * Arguments follow the field order, with id first and the four choices running from a to d.
     */
    public DailyQuestion(int id, String question, String q_image, String answer, String choicea,
                         String choiceb, String choicec, String choiced, String sectionid, String subid) {
        this.id = id;
        this.question = question;
        this.q_image = q_image;
        this.answer = answer;
        this.choicea = choicea;
        this.choiceb = choiceb;
        this.choicec = choicec;
        this.choiced = choiced;
        this.sectionid = sectionid;
        this.subid = subid;
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQ_image() {
        return q_image;
    }

    public String getAnswer() {
        return answer;
    }

    public String getChoicea() {
        return choicea;
    }

    public String getChoiceb() {
        return choiceb;
    }

    public String getChoicec() {
        return choicec;
    }

    public String getChoiced() {
        return choiced;
    }

    public String getSectionid() {
        return sectionid;
    }

    public String getSubid() {
        return subid;
    }
}
