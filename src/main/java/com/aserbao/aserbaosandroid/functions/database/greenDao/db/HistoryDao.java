/*
 * Maps History entities to the HISTORY table. The create statement, the bind indexes and the
 * cursor offsets all follow the same eight positions, with id first. Rows inserted with a null id
 * let SQLite assign the key, which is then written back to the entity. Reads give null for NULL
 * text and id columns and copy the four number columns directly. An index on module and module id
 * serves lookups by that pair.
 */
package com.aserbao.aserbaosandroid.functions.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.symevia.android.talkmed.db.History;

/** DAO for table "HISTORY". */
public class HistoryDao extends AbstractDao<History, Long> {

    public static final String TABLENAME = "HISTORY";

    /** Properties of entity History. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinal 0 with the primary key flag makes this the key column, stored as _id rather than
         * ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Primitive long fields map to NOT NULL columns, so they are never read as null.
         */
        public final static Property Module = new Property(2, long.class, "module", false, "MODULE");
        public final static Property Module_id = new Property(3, long.class, "module_id", false, "MODULE_ID");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property Created_at = new Property(5, long.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(6, long.class, "updated_at", false, "UPDATED_AT");
        public final static Property Action = new Property(7, String.class, "action", false, "ACTION");
    }

    public HistoryDao(DaoConfig config) {
        super(config);
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Applied to both the table and its index, so a repeated call with true leaves both in
        // place.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"MODULE\" INTEGER NOT NULL ," + // 2: module
                "\"MODULE_ID\" INTEGER NOT NULL ," + // 3: module_id
                "\"COVER\" TEXT," + // 4: cover
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: created_at
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 6: updated_at
                "\"ACTION\" TEXT);"); // 7: action
        // Composite index ordered by module then module id; it helps queries filtering on module
        // alone or on both, but not on module id alone.
        db.execSQL("CREATE INDEX " + constraint + "IDX_HISTORY_MODULE_MODULE_ID ON \"HISTORY\"" +
                " (\"MODULE\" ASC,\"MODULE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, History entity) {
        // The statement is reused across entities; without clearing, a null field would keep the
        // previous entity's value instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Bind positions are 1-based, so column ordinal n binds at n + 1; an unbound id inserts
        // NULL and SQLite picks the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getModule());
        stmt.bindLong(4, entity.getModule_id());
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
        stmt.bindLong(6, entity.getCreated_at());
        stmt.bindLong(7, entity.getUpdated_at());
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(8, action);
        }
    }

    /**
     * The same bindings for Android's own statement type; the two overloads must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, History entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getModule());
        stmt.bindLong(4, entity.getModule_id());
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
        stmt.bindLong(6, entity.getCreated_at());
        stmt.bindLong(7, entity.getUpdated_at());
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(8, action);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this reader work on cursors where these columns start partway through
        // the row; the key sits at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public History readEntity(Cursor cursor, int offset) {
        // Argument order must match the History constructor and the ordinals above; NULL text
        // comes back as null rather than an empty string.
        History entity = new History( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getLong(offset + 2), // module
            cursor.getLong(offset + 3), // module_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.getLong(offset + 5), // created_at
            cursor.getLong(offset + 6), // updated_at
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // action
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        // Fills an existing instance in place from the row at offset, overwriting every field
        // including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModule(cursor.getLong(offset + 2));
        entity.setModule_id(cursor.getLong(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated_at(cursor.getLong(offset + 5));
        entity.setUpdated_at(cursor.getLong(offset + 6));
        entity.setAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(History entity, long rowId) {
        // An insert that returns row id 42 sets the entity's id to 42, so later updates and
        // deletes address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(History entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(History entity) {
        // Tells stored entities, which have an id, from new ones; the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update calls for this entity type.
        return true;
    }

}
