/*
 * greenDAO data access object that maps VisitEvents to the VISIT_EVENTS table, with the
 * auto-incremented "_id" column as a Long key. The Properties constants fix each field's ordinal
 * and column name; bindValues writes fields to statement slots 1 to 8 in that order, and
 * readEntity reads them back from cursor columns offset to offset+7 in the same order. After an
 * insert, updateKeyAfterInsert writes the new row id into the entity, which getKey and hasKey then
 * report. createTable and dropTable issue the schema statements directly.
 */
package com.dorvilia.talkpallive.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VISIT_EVENTS".
 */
public class VisitEventsDao extends AbstractDao<VisitEvents, Long> {

    public static final String TABLENAME = "VISIT_EVENTS";

    /**
     * Properties of entity VisitEvents.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, equal to the zero-based cursor column the read
         * methods use; true marks this property as the primary key, stored in "_id".
         */
        public final static Property Ve_id = new Property(0, Long.class, "ve_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Properties = new Property(3, String.class, "properties", false, "PROPERTIES");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property VisitToken = new Property(5, String.class, "visitToken", false, "VISIT_TOKEN");
        public final static Property VisitorToken = new Property(6, String.class, "visitorToken", false, "VISITOR_TOKEN");
        public final static Property User_token = new Property(7, String.class, "user_token", false, "USER_TOKEN");
    }


    public VisitEventsDao(DaoConfig config) {
        super(config);
    }

    public VisitEventsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "VISIT_EVENTS"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals and the bind and read positions
        // below; _id is the only INTEGER column, all others are TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"VISIT_EVENTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ve_id
                "\"ID\" TEXT," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"PROPERTIES\" TEXT," + // 3: properties
                "\"TIME\" TEXT," + // 4: time
                "\"VISIT_TOKEN\" TEXT," + // 5: visitToken
                "\"VISITOR_TOKEN\" TEXT," + // 6: visitorToken
                "\"USER_TOKEN\" TEXT);"); // 7: user_token
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "VISIT_EVENTS", which succeeds even
        // when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISIT_EVENTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitEvents entity) {
        // Clearing first matters because greenDAO reuses statements: a null field is simply not
        // bound, so without this it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
        Long ve_id = entity.getVe_id();
        if (ve_id != null) {
            // Bind positions are one-based, so ordinal 0 (ve_id) goes to slot 1 and ordinal 7
            // (user_token) to slot 8; a null ve_id leaves the key unbound so SQLite assigns the
            // next row id.
            stmt.bindLong(1, ve_id);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String properties = entity.getProperties();
        if (properties != null) {
            stmt.bindString(4, properties);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String visitToken = entity.getVisitToken();
        if (visitToken != null) {
            stmt.bindString(6, visitToken);
        }

        String visitorToken = entity.getVisitorToken();
        if (visitorToken != null) {
            stmt.bindString(7, visitorToken);
        }

        String user_token = entity.getUser_token();
        if (user_token != null) {
            stmt.bindString(8, user_token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitEvents entity) {
        // Same binding as the DatabaseStatement overload above, for a raw Android SQLiteStatement;
        // a change to one must be mirrored in the other.
        stmt.clearBindings();

        Long ve_id = entity.getVe_id();
        if (ve_id != null) {
            stmt.bindLong(1, ve_id);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String properties = entity.getProperties();
        if (properties != null) {
            stmt.bindString(4, properties);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String visitToken = entity.getVisitToken();
        if (visitToken != null) {
            stmt.bindString(6, visitToken);
        }

        String visitorToken = entity.getVisitorToken();
        if (visitorToken != null) {
            stmt.bindString(7, visitorToken);
        }

        String user_token = entity.getUser_token();
        if (user_token != null) {
            stmt.bindString(8, user_token);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's range, so a row read at offset 3 takes
        // its key from column 3; a NULL there gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public VisitEvents readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so NULL columns become null fields; getLong alone
        // would return 0 for a NULL key.
        VisitEvents entity = new VisitEvents( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ve_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // properties
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // visitToken
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // visitorToken
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // user_token
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VisitEvents entity, int offset) {
        // Refills an existing instance in place with the same column-to-field mapping as the
        // constructor-based readEntity above, overwriting every field including ve_id.
        entity.setVe_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProperties(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVisitToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVisitorToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUser_token(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(VisitEvents entity, long rowId) {
        // Storing the generated row id on the entity makes hasKey true afterwards, so later
        // updates or deletes can locate the row.
        entity.setVe_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VisitEvents entity) {
        // A null entity yields a null key instead of throwing; hasKey below has no such check.
        if (entity != null) {
            return entity.getVe_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VisitEvents entity) {
        return entity.getVe_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite existing rows by key.
        return true;
    }

}
