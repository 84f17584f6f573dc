/*
 * Holds one liking user's image string, which nothing in the class assigns.
 */
package com.galnora.luo_dm.model.Entity.Dynamic;

/**
 * 点赞用户
 */
public class ZanUserDto {
    private String image;

    public String getImage() {
        return image;
    }
}
