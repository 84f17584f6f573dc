/*
 * Describes one photo or video in a memory, and can be passed between Android components as a
 * Parcelable. writeToParcel writes the nine fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. Adding, removing or reordering a field means changing both
 * sides together, or values land in the wrong fields. The choiced flag is a nullable Boolean but
 * is set from an Integer.
 */
package com.galnora.luo_dm.model.Entity.Memory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回忆里的照片或视频
 */
public class MemoryMediaDto implements Parcelable {
    private String id;
    private int type;
    private String fileUrl;
    private String videoUrl;
    private String picTackTime;
    private long videoTime;
    private String userName;
    private String userAvatar;
    /**
     * choiced is boxed so it can be null. writeValue and readValue carry a null through the
     * parcel.
     */
    private Boolean choiced;

    public MemoryMediaDto() {
    }

    protected MemoryMediaDto(Parcel in) {
        id = in.readString();
        type = in.readInt();
        fileUrl = in.readString();
        videoUrl = in.readString();
        picTackTime = in.readString();
        videoTime = in.readLong();
        userName = in.readString();
        userAvatar = in.readString();
        // readValue is used here because choiced may be null. It is the last read, matching the
        // last write in writeToParcel.
        choiced = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android finds CREATOR by name to rebuild single instances and arrays from a parcel, so it
     * stays public static final and keeps this name.
     */
    public static final Creator<MemoryMediaDto> CREATOR = new Creator<MemoryMediaDto>() {
        @Override
        public MemoryMediaDto createFromParcel(Parcel in) {
            return new MemoryMediaDto(in);
        }

        @Override
        public MemoryMediaDto[] newArray(int size) {
            return new MemoryMediaDto[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(fileUrl);
        dest.writeString(videoUrl);
        dest.writeString(picTackTime);
        dest.writeLong(videoTime);
        dest.writeString(userName);
        dest.writeString(userAvatar);
        // writeValue records the value's type as well, so null, true and false all come back as
        // written.
        dest.writeValue(choiced);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 0 为照片，1 为视频
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPicTackTime() {
        return picTackTime;
    }

    public void setPicTackTime(String picTackTime) {
        this.picTackTime = picTackTime;
    }

    /**
     * videoTime has a setter but no getter, and it is still written to and read from the parcel.
     */
    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public Boolean getChoiced() {
        return choiced;
    }

    /**
     * 1 为已选入回忆放映
     */
    public void setChoiced(Integer choiced) {
        // The Integer is unboxed for ==. 1 gives true, any other number such as 0 or 2 gives
        // false, and a null argument throws NullPointerException.
        this.choiced = choiced == 1;
    }
}
