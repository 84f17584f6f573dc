/*
 * One form question, fixed by the constructor since no setter exists.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 报名表单项
 */
public class ApplyForm {
    private String question;

    public ApplyForm(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }
}
