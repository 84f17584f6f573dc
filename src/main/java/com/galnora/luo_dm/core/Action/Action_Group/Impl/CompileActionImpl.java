/*
 * Prepares and sends a post to several groups. getCommitList picks out the checked groups, and
 * commitDynamicInfo uploads text plus image files for those groups' ids in one multipart request.
 * Both methods report through the listener; getCommitList does so synchronously, before it
 * returns.
 */
package com.galnora.luo_dm.core.Action.Action_Group.Impl;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.CompileAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.model.Entity.MobileGroupDto;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CompileActionImpl implements CompileAction {
    @Override
    public void getCommitList(List<MobileGroupDto> list, List<Boolean> list_check, ActionCallBackListener actionCallBackListener) {
         List<MobileGroupDto> list_commit=new ArrayList<>();
        for (int i=0;i<list_check.size();i++){
            if(list_check.get(i)){
                list_commit.add(list.get(i));
            }
        }
        actionCallBackListener.onSuccess(list_commit);

    }

    @Override
    public void commitDynamicInfo(String userId, String content, List<String> path, List<MobileGroupDto> list, ActionCallBackListener actionCallBackListener) {
        Map<String, File> maps = new HashMap<>();
        // Files are keyed by path, so a path given twice is sent only once.
        for (String string : path) {
            maps.put(string, new File(string));
        }
        String groupIds = "";
        // Ids are joined with commas and no trailing comma: ids 4 and 9 give "4,9", and an empty
        // list gives an empty string.
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                groupIds = groupIds + list.get(i).getId();
            } else {
                groupIds = groupIds + list.get(i).getId() + ",";
            }
        }
        System.out.println(groupIds);
        String url="https://203.0.113.1:9368/mobile/dynamic/senddynamic.do";
        //按照path数组来进行上传
        MyOkHttpUtils.post().files("images", maps).url(url)
                .addParams("userId", String.valueOf(userId))
                .addParams("groupId", groupIds)
                .addParams("content", content)
                .addHeader("content-type", "multipart/form-data")
                .build()
                .execute(new Callback() {
                    // Returning null here means onResponse always receives null, so the listener's
                    // onSuccess gets null rather than the server body.
                    @Override
                    public Object parseNetworkResponse(Response response, int id)
                            throws Exception {
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("错误" + e.toString());
                        actionCallBackListener.onFailure("ere", e.getMessage());

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        System.out.println(response);
                        actionCallBackListener.onSuccess(response);
                    }
                });
    }

}
