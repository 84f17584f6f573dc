/*
 * Describes one group timeline entry: id, activity name, introduction, cover, time and a theme
 * flag, read through getters only. It implements Serializable with no serialVersionUID, so Java
 * computes one from the class shape.
 */
package com.galnora.luo_dm.model.Entity;

import java.io.Serializable;

/**
 * 群大事记
 */
public class MobileTimelineDto implements Serializable {
    private Integer id;
    private String activityName;
    private String introduction;
    private String cover;
    private Long time;
    private Boolean isThemeActivity;

    public Integer getId() {
        return id;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCover() {
        return cover;
    }

    public Long getTime() {
        return time;
    }

    public Boolean getIsThemeActivity() {
        return isThemeActivity;
    }
}
