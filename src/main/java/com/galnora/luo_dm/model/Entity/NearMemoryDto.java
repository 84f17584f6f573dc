/*
 * Holds one activity record for a listing: activity and group ids, icons, names, a date, group
 * type, member count, position and two flags. Almost everything is stored as a String. getDate
 * turns the stored text into a formatted date through DateUtil.longToDate, and setAutho is
 * overloaded to accept either an Integer code or a Boolean. Two constructors fill different
 * subsets of the fields, and the no-argument one leaves them all null for the setters to fill.
 */
package com.galnora.luo_dm.model.Entity;

import com.galnora.luo_dm.model.Util.DateUtil;

/**
 * 附近回忆 实体类
 */

public class NearMemoryDto {
    private String activityId;
    private String groupId;
    private String memoryIcon;
    private String groupIcon;
    private String groupName;

    //活动名字
    private String activityName;
    private String date;
    private String groupType;
    private String memberNum;
    private String position;

    /** 此回忆式都还需要访问状态
     *  0为不需要  1为需要
     */
    private Boolean isAutho;

    private Boolean isTheme;

    public Boolean getAutho() {
        return isAutho;
    }

    public void setAutho(Integer autho) {
        // Any value other than 0 becomes true, so 1, 2 and -1 all set true. A null Integer throws
        // NullPointerException when it is unboxed for the comparison.
        if (autho==0){
            this.isAutho = false;
        }else{
            this.isAutho = true;
        }

    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemoryIcon() {
        return memoryIcon;
    }

    public void setMemoryIcon(String memoryIcon) {
        this.memoryIcon = memoryIcon;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * This Boolean overload stores the value as given, including null. A literal call
     * setAutho(null) matches both overloads, so it does not compile.
     */
    public void setAutho(Boolean autho) {
        this.isAutho = autho;
    }

    public Boolean getTheme() {
        return isTheme;
    }

    public void setTheme(Boolean theme) {
        isTheme = theme;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    // "yyyy年MM月dd日"  将时间戳转为时间
    public String getDate() {
        // Falls back to the text error time when parsing or formatting fails. For example, a null
        // or non-numeric date such as abc makes Long.parseLong throw, and the fallback is
        // returned.
        String date1="error time";
        try{
            date1 = DateUtil.longToDate(Long.parseLong(date), "yyyy年MM月dd日");
        }catch(Exception e){

        }
        return date1;
    }

    /**
     * Stores the raw value. getDate expects text that parses as a long, while toString prints the
     * value unformatted.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public NearMemoryDto() {
    }

    /**
     * The ten-argument form sets every field except isAutho and isTheme, which stay null.
     */
    public NearMemoryDto(String activityId, String groupId, String memoryIcon, String groupIcon, String groupName, String activityName, String date, String groupType, String memberNum, String position) {
        this.activityId = activityId;
        this.groupId = groupId;
        this.memoryIcon = memoryIcon;
        this.groupIcon = groupIcon;
        this.groupName = groupName;
        this.activityName = activityName;
        this.date = date;
        this.groupType = groupType;
        this.memberNum = memberNum;
        this.position = position;
    }

    @Override
    public String toString() {
        // Prints the raw date field rather than getDate's formatted text, and leaves out isAutho
        // and isTheme.
        return "Aid:"+activityId+" gid:"+groupId+" memIcon:"+memoryIcon+" gIcon:"+groupIcon+" gNmae:"
                +groupName+" aName:"+activityName+" date:"+date+" type:"+groupType
                +" memberNum:"+memberNum+" position:"+position;
    }

    /**
     * The eight-argument form takes date before activityName and groupName, unlike the
     * ten-argument one. Since all of them are Strings, a mixed-up order still compiles. memberNum,
     * position and both flags stay null.
     */
    public NearMemoryDto(String activityId, String groupId, String memoryIcon, String groupIcon, String date, String activityName, String groupName, String groupType) {
        this.activityId = activityId;
        this.groupId = groupId;
        this.memoryIcon = memoryIcon;
        this.groupIcon = groupIcon;
        this.date = date;
        this.activityName = activityName;
        this.groupName = groupName;
        this.groupType = groupType;
    }
}
