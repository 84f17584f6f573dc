/*
 * Pairs one sign-up question with the answer given to it; both are plain strings that start as
 * null and change only through their setters.
 */
package com.galnora.luo_dm.model.Entity.Activity;

/**
 * 报名问题及回答
 */
public class ActivityQuestionBean {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
