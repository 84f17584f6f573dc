/*
 * Opens the local SQLite file that holds video drafts through OrmLite, as one shared helper
 * reached via getHelper. onCreate builds the media_draft table from the MediaDraft annotations,
 * and onUpgrade drops and rebuilds it. Callers then obtain DAOs through getDBDao.
 */
package com.galnora.luo_dm.model.Ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galnora.luo_dm.model.Ormlite.Bean.MediaDraft;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 视频草稿数据库，全应用共用一个实例
 */
public class MediaDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "media_draft.db";
    /**
     * Raising this number triggers onUpgrade, which drops the draft table and so deletes every
     * saved draft.
     */
    private static final int DB_VERSION = 1;
    /**
     * Created lazily by getHelper and never released in this class.
     */
    private static MediaDatabaseHelper instance;

    private MediaDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized so two threads calling first at the same time cannot both build a helper.
     */
    public static synchronized MediaDatabaseHelper getHelper(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the shared helper does
            // not keep an Activity alive.
            instance = new MediaDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MediaDraft.class);
        } catch (SQLException e) {
            // A failed create is only printed; the helper still opens, and later DAO calls on the
            // missing table will fail.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument ignores errors if the table is absent, then onCreate rebuilds it
            // empty; existing drafts are not migrated.
            TableUtils.dropTable(connectionSource, MediaDraft.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Thin typed wrapper over OrmLite's getDao: the caller names the entity class, and the DAO
     * type is inferred from the assignment target.
     */
    public <D extends Dao<T, ?>, T> D getDBDao(Class<T> clazz) throws SQLException {
        return getDao(clazz);
    }
}
