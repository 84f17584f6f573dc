/*
 * Describes one row of the local media_draft table, a saved video draft with the owning user, the
 * target group's id, name and logo, the text, the media file path, its cover and a time string.
 * OrmLite maps each annotated field to a column of the same name, and MediaDatabaseHelper creates
 * the table from this class.
 */
package com.galnora.luo_dm.model.Ormlite.Bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 视频草稿，存于本地数据库
 */
@DatabaseTable(tableName = "media_draft")
public class MediaDraft implements Serializable {
    /**
     * The database assigns the id on insert, so new drafts leave it null; it has no accessors
     * here.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * userId has a setter but no getter in this class.
     */
    @DatabaseField
    private String userId;
    /**
     * Ids are stored as text, not numbers, so lookups must compare strings.
     */
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String groupName;
    @DatabaseField
    private String groupLogo;
    @DatabaseField
    private String content;
    @DatabaseField
    private String mediaPath;
    @DatabaseField
    private String mediaCover;
    /**
     * The time is kept as text; this class does no date parsing.
     */
    @DatabaseField
    private String time;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaCover() {
        return mediaCover;
    }

    public void setMediaCover(String mediaCover) {
        this.mediaCover = mediaCover;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
