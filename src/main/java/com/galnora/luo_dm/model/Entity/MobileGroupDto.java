/*
 * Holds a group as shown on the device: name, logo, intro, member count, id, the user's level in
 * it, and a message-box pair of latest message and unread count. It implements Parcelable so it
 * can be passed between Android components. writeToParcel writes five fields, and the protected
 * constructor, reached through CREATOR, reads them back in the same order. userGroupLevel,
 * latestMessage and unreadMessageNum are not written, so after a round trip they come back as
 * null, null and 0.
 */
package com.galnora.luo_dm.model.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileGroupDto implements Parcelable {
    /**
     * Android's unmarshalling looks up this public static CREATOR field. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Parcelable.Creator<MobileGroupDto> CREATOR = new Parcelable.Creator<MobileGroupDto>() {
        @Override
        public MobileGroupDto createFromParcel(Parcel in) {
            return new MobileGroupDto(in);
        }

        @Override
        public MobileGroupDto[] newArray(int size) {
            return new MobileGroupDto[size];
        }
    };

    private String name;
    private String logo;
    private String groupIntro;
    private Integer memberNum;
    private Integer id;
    private Integer userGroupLevel;

    //消息盒子：最新消息 和 未读消息数
    private Object latestMessage;
    private int unreadMessageNum;

    // 读取顺序与 writeToParcel 的写入顺序一致
    protected MobileGroupDto(Parcel in) {
        // memberNum and id are read as primitives and boxed, so neither is null after unparceling,
        // even if it was 0 when written.
        memberNum = in.readInt();
        id = in.readInt();
        groupIntro = in.readString();
        logo = in.readString();
        name = in.readString();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getMemberNum() {
        return memberNum;
    }

    public Object getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(Object latestMessage) {
        this.latestMessage = latestMessage;
    }

    public void setMemberNum(Integer memberNum) {
        this.memberNum = memberNum;
    }

    public String getGroupIntro() {
        return groupIntro;
    }

    public void setGroupIntro(String groupIntro) {
        this.groupIntro = groupIntro;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public Integer getUserGroupLevel() {
        return userGroupLevel;
    }

    public void setUserGroupLevel(Integer userGroupLevel) {
        this.userGroupLevel = userGroupLevel;
    }

    public int getUnreadMessageNum() {
        return unreadMessageNum;
    }

    public void setUnreadMessageNum(int unreadMessageNum) {
        this.unreadMessageNum = unreadMessageNum;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // memberNum and id are unboxed here, so a null in either throws NullPointerException
        // before anything is written. Any change in order or type here must be mirrored in the
        // Parcel constructor, or values will be read into the wrong fields.
        parcel.writeInt(memberNum);
        parcel.writeInt(id);
        parcel.writeString(groupIntro);
        parcel.writeString(logo);
        parcel.writeString(name);
    }
}
