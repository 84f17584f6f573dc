/*
 * Pairs a GroupDto with a relationship string. Both stay null until set, and neither accessor
 * validates or converts anything.
 */
package com.galnora.luo_dm.model.Entity;

public class GroupUserRelationDto {
    /**
     *  梯友圈的和自己的一些关系
     *
     */

    private GroupDto groupDto;
    private String relationship;

    public GroupDto getGroupDto() {
        return groupDto;
    }

    public void setGroupDto(GroupDto groupDto) {
        this.groupDto = groupDto;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
