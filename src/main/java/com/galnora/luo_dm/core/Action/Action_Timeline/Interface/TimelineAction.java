/*
 * Declares the group timeline operations: fetching a group's list of MobileTimelineDto entries,
 * adding a story to a group, editing one by Integer timelineId and deleting one by String id. Each
 * reports its outcome through the listener, and deleteGroupTimeLine alone takes the listener raw,
 * so its result is untyped.
 */
package com.galnora.luo_dm.core.Action.Action_Timeline.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.model.Entity.MobileTimelineDto;

import java.util.List;

public interface TimelineAction {

    void getGroupTimeline(String groupId, ActionCallBackListener<List<MobileTimelineDto>> callBackListener);

    void addGroupTimelineStory(String groupId,
                               String title,
                               String content,
                               String coverUrl,
                                  String date,
                                  Boolean isTheme,
                               ActionCallBackListener<String> callBackListener);

    void editGroupTimelineStory(Integer timelineId,
                                String title,
                                String content,
                                String coverUrl,
                               String date,
                               Boolean isTheme,
                                ActionCallBackListener<String> callBackListener);

    void deleteGroupTimeLine(String timeLineId, ActionCallBackListener callBackListener);
}
