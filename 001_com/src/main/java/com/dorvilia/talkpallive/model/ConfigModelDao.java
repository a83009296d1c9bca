/*
 * Maps ConfigModel to the CONFIG_MODEL SQLite table through greenDAO's AbstractDao. Properties
 * fixes each field's column index and name, createTable builds the columns in that order,
 * bindValues writes an entity into a statement at position index+1, and readKey and readEntity
 * read a cursor row at offset+index. These four must agree, so adding a field means changing all
 * of them together. After an insert, updateKeyAfterInsert copies SQLite's row id into the entity's
 * id. The config field of ConfigModel has no column and is never touched here.
 */
package com.dorvilia.talkpallive.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ConfigModelDao extends AbstractDao<ConfigModel, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CONFIG_MODEL";


    /**
     * Properties of entity ConfigModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key (the true argument), stored in the column named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HomePluginVersion = new Property(1, int.class, "homePluginVersion", false, "HOME_PLUGIN_VERSION");
        public final static Property HomePluginApkUrl = new Property(2, String.class, "homePluginApkUrl", false, "HOME_PLUGIN_APK_URL");
        public final static Property HomePluginUpdateContent = new Property(3, String.class, "homePluginUpdateContent", false, "HOME_PLUGIN_UPDATE_CONTENT");
        public final static Property Share_tips = new Property(4, String.class, "share_tips", false, "SHARE_TIPS");
        public final static Property About_us_tips = new Property(5, String.class, "about_us_tips", false, "ABOUT_US_TIPS");
        /**
         * A float field kept in a REAL column.
         */
        public final static Property Max_discount = new Property(6, float.class, "max_discount", false, "MAX_DISCOUNT");
    }


    /**
     * Builds the DAO without a session.
     */
    public ConfigModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Form used by DaoSession, which passes itself so the DAO can work within that session.
     */
    public ConfigModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting with it left NULL makes
        // SQLite assign the next id; the two primitive columns are NOT NULL, the four text columns
        // allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOME_PLUGIN_VERSION\" INTEGER NOT NULL ," + // 1: homePluginVersion
                "\"HOME_PLUGIN_APK_URL\" TEXT," + // 2: homePluginApkUrl
                "\"HOME_PLUGIN_UPDATE_CONTENT\" TEXT," + // 3: homePluginUpdateContent
                "\"SHARE_TIPS\" TEXT," + // 4: share_tips
                "\"ABOUT_US_TIPS\" TEXT," + // 5: about_us_tips
                "\"MAX_DISCOUNT\" REAL NOT NULL );"); // 6: max_discount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Same body as the SQLiteStatement overload below; a change to one must be copied to the
     * other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigModel entity) {
        // Statements are reused, so clearing first makes each field skipped below go in as NULL
        // rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so property index 0 binds at position 1.
            stmt.bindLong(1, id);
        }
        // Primitive, so always bound, which the NOT NULL column requires.
        stmt.bindLong(2, entity.getHomePluginVersion());

        String homePluginApkUrl = entity.getHomePluginApkUrl();
        if (homePluginApkUrl != null) {
            stmt.bindString(3, homePluginApkUrl);
        }

        String homePluginUpdateContent = entity.getHomePluginUpdateContent();
        if (homePluginUpdateContent != null) {
            stmt.bindString(4, homePluginUpdateContent);
        }

        String share_tips = entity.getShare_tips();
        if (share_tips != null) {
            stmt.bindString(5, share_tips);
        }

        String about_us_tips = entity.getAbout_us_tips();
        if (about_us_tips != null) {
            stmt.bindString(6, about_us_tips);
        }
        // The float is widened for bindDouble; for example 0.8f is written as 0.800000011920929
        // and getFloat reads it back as 0.8f.
        stmt.bindDouble(7, entity.getMax_discount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHomePluginVersion());

        String homePluginApkUrl = entity.getHomePluginApkUrl();
        if (homePluginApkUrl != null) {
            stmt.bindString(3, homePluginApkUrl);
        }

        String homePluginUpdateContent = entity.getHomePluginUpdateContent();
        if (homePluginUpdateContent != null) {
            stmt.bindString(4, homePluginUpdateContent);
        }

        String share_tips = entity.getShare_tips();
        if (share_tips != null) {
            stmt.bindString(5, share_tips);
        }

        String about_us_tips = entity.getAbout_us_tips();
        if (about_us_tips != null) {
            stmt.bindString(6, about_us_tips);
        }
        stmt.bindDouble(7, entity.getMax_discount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same code works when they
        // do not begin at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ConfigModel readEntity(Cursor cursor, int offset) {
        // Text columns turn SQL NULL into null; the two primitive columns are read directly, which
        // the NOT NULL schema allows.
        ConfigModel entity = new ConfigModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // homePluginVersion
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // homePluginApkUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // homePluginUpdateContent
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // share_tips
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // about_us_tips
                cursor.getFloat(offset + 6) // max_discount
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ConfigModel entity, int offset) {
        // Refreshes an existing instance in place; its config field is left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomePluginVersion(cursor.getInt(offset + 1));
        entity.setHomePluginApkUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHomePluginUpdateContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShare_tips(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAbout_us_tips(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMax_discount(cursor.getFloat(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ConfigModel entity, long rowId) {
        // rowId equals _id here because _id is the table's INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ConfigModel entity) {
        // Null-safe: a null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ConfigModel entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows, matched by key.
        return true;
    }

}
