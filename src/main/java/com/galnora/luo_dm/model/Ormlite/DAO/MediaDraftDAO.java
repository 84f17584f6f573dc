/*
 * Reads and writes MediaDraft rows through an ORMLite Dao obtained from MediaDatabaseHelper. The
 * constructor must succeed for any other method to work. add rethrows database errors, while
 * delete, update and both queries only print them, and the queries then fall back to an empty
 * list.
 */
package com.galnora.luo_dm.model.Ormlite.DAO;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.galnora.luo_dm.model.Ormlite.Bean.MediaDraft;
import com.galnora.luo_dm.model.Ormlite.MediaDatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MediaDraftDAO {
    private Dao<MediaDraft, Integer> mediaDraftDAOs;
    private MediaDatabaseHelper helper;

    public MediaDraftDAO(Context context) {
        // If the helper or the Dao cannot be created, the exception is logged and mediaDraftDAOs
        // stays null. Each later call then throws NullPointerException, which none of the catch
        // blocks handle.
        try {
            helper = MediaDatabaseHelper.getHelper(context);
            mediaDraftDAOs = helper.getDBDao(MediaDraft.class);
        } catch (SQLException e) {
            Log.e("sql", "create mediadraft444");
            e.printStackTrace();
        }
    }

    /**
     * 增加一个
     *
     * @param draft draft
     */
    public void add(MediaDraft draft) {
        // SQLException is rethrown as IllegalStateException, so the caller knows the draft was not written.
        try {
            mediaDraftDAOs.create(draft);
            // Logged only after create returns without error.
            Log.e("sql", "create mediadraft333");
        } catch (SQLException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * 删除一个
     *
     * @param draft draft
     */
    public void delete(MediaDraft draft) {
        // Failures are printed and swallowed, so the caller cannot tell whether the row was
        // removed; update below behaves the same way.
        try {
            mediaDraftDAOs.delete(draft);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新一个
     *
     * @param draft draft
     */
    public void update(MediaDraft draft) {
        try {
            mediaDraftDAOs.update(draft);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询某个用户的草稿
     */
    public List<MediaDraft> queryForUser(String userId) {
        List<MediaDraft> drafts = new ArrayList<>();
        try {
            // Matches the userId column against the given string; on a database error, the empty
            // list created above is returned instead.
            drafts = mediaDraftDAOs.queryForEq("userId", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return drafts;
    }

    /**
     * 查询全部
     */
    public List<MediaDraft> queryForAll() {
        List<MediaDraft> drafts = new ArrayList<>();
        try {
            drafts = mediaDraftDAOs.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return drafts;
    }

}
