/*
 * Read-only id and question; with no setters, only reflection can fill them.
 */
package com.galnora.luo_dm.model.Entity.Activity;

/**
 * 活动报名问题
 */
public class ActivityQuestionDto {
    private int id;
    private String question;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }
}
