/*
 * Read-only id and text of one report or complaint type; the class has no setters.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 举报、投诉类型
 */
public class ReportTypeDto {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
