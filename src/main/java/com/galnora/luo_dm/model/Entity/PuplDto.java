/*
 * Holds the integer label read from a picture content-check result.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 图片鉴黄结果
 */
public class PuplDto {
    private Integer label;

    public Integer getLabel() {
        return label;
    }
}
