/*
 * Declares asynchronous steps for posting dynamic content. getCommitList takes groups with a list
 * of Boolean check flags, and commitDynamicInfo publishes text and image paths to chosen groups.
 */
package com.galnora.luo_dm.core.Action.Action_Group.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.model.Entity.MobileGroupDto;

import java.util.List;

public interface CompileAction {
    /*
    *  获取结果列表
    * */
    void getCommitList(List<MobileGroupDto> mobileGroupDtos, List<Boolean> checkList, ActionCallBackListener listener);

    /*
    *  发布动态型信息
    * */
    void commitDynamicInfo(String userId, String content, List<String> imagePaths, List<MobileGroupDto> mobileGroupDtos, ActionCallBackListener listener);
}
