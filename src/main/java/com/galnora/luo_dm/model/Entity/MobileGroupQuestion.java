/*
 * Holds one question's text, exposed only through a getter; null until assigned.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 入群问题
 */
public class MobileGroupQuestion {
    private String content;

    public String getContent() {
        return content;
    }
}
