/*
 * Stand-in for the app's backend: the timeline area (TimelineActionImpl): a group's dated stories ("大事记").
 * Table: timeline. Every call is a GET with its fields as query parameters; the date comes as yyyy/MM/dd.
 */
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TimelineArea {

    private final Store store;

    TimelineArea(BackendServer s) {
        store = s.store();
        String t = "/mobile/timeline/";
        s.on(t + "getTimelines.do", this::list);
        s.on(t + "addTimelineStory.do", r -> save(r, null));
        s.on(t + "editTimelineStory.do", r -> save(r, store.get("timeline", r.getInt("timelineId"))));
        s.on(t + "deletetimeline.do", this::delete);
    }

    /** getTimelines.do (groupId): MobileTimelineDto objects {id, activityName, introduction, time, cover,
     *  isThemeActivity}, latest date first. */
    private Reply list(Req r) {
        List<Map<String, Object>> rows = store.findAll("timeline", "groupId", r.getInt("groupId"));
        rows.sort((x, y) -> Long.compare((Long) y.get("time"), (Long) x.get("time")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : rows) {
            out.add(Store.row("id", x.get("id"), "activityName", x.get("activityName"), "introduction", x.get("introduction"),
                    "time", x.get("time"), "cover", x.get("cover"), "isThemeActivity", x.get("isThemeActivity")));
        }
        return Reply.ok(out);
    }

    /** addTimelineStory.do (groupId, isTheme, content, title, coverUrl, date) / editTimelineStory.do (timelineId, ...). */
    private Reply save(Req r, Map<String, Object> story) {
        boolean add = r.path.endsWith("addTimelineStory.do");
        if (!add && story == null) return Reply.fail("该大事记已被删除");
        if (add && store.get("groups", r.getInt("groupId")) == null) return Reply.fail("群组不存在");
        if (r.get("title", "").trim().isEmpty() || r.get("content", "").trim().isEmpty()) return Reply.fail("请填写标题和正文");
        long time;
        try {
            time = new SimpleDateFormat("yyyy/MM/dd").parse(r.get("date", "")).getTime();
        } catch (ParseException e) {
            return Reply.fail("请选择日期");
        }
        if (add) story = store.insert("timeline", Store.row("groupId", r.getInt("groupId")));
        story.put("activityName", r.get("title"));
        story.put("introduction", r.get("content"));
        story.put("cover", r.get("coverUrl", "null"));
        story.put("time", time);
        story.put("isThemeActivity", "true".equals(r.get("isTheme")));
        return Reply.ok(null, add ? "添加成功" : "修改成功");
    }

    /** deletetimeline.do (id). */
    private Reply delete(Req r) {
        return store.delete("timeline", "id", r.getInt("id")) > 0 ? Reply.ok(null, "删除成功") : Reply.fail("该大事记已被删除");
    }
}
