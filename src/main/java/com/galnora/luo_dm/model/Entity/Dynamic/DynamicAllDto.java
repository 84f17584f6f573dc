/*
 * Groups one dynamic record with its lists of related person and comment entries so they travel as
 * one object. The three fields are package-private and start as null, and each getter returns
 * exactly the reference its setter last stored.
 */
package com.galnora.luo_dm.model.Entity.Dynamic;

import java.util.List;

public class DynamicAllDto {
    DynamicDto dynamicDto;
    List<DynamicPersonDto> dynamicPersonDtoList;
    List<DynamicCommentDto> dynamicCommentDtoList;

    public DynamicDto getDynamicDto() {
        return dynamicDto;
    }

    public void setDynamicDto(DynamicDto dynamicDto) {
        this.dynamicDto = dynamicDto;
    }

    public List<DynamicPersonDto> getDynamicPersonDtoList() {
        return dynamicPersonDtoList;
    }

    public void setDynamicPersonDtoList(List<DynamicPersonDto> dynamicPersonDtoList) {
        this.dynamicPersonDtoList = dynamicPersonDtoList;
    }

    public List<DynamicCommentDto> getDynamicCommentDtoList() {
        return dynamicCommentDtoList;
    }

    public void setDynamicCommentDtoList(List<DynamicCommentDto> dynamicCommentDtoList) {
        this.dynamicCommentDtoList = dynamicCommentDtoList;
    }
}
