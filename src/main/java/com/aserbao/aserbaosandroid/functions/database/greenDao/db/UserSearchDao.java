/*
 * Maps UserSearch entities (a word and a search type) to the USER_SEARCH table. The create
 * statement, the bind indexes and the cursor offsets follow the same three positions, with id
 * first. Inserts with a null id let SQLite assign the key, which is written back to the entity.
 * Every column is nullable, so reads turn NULL into null.
 */
package com.aserbao.aserbaosandroid.functions.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.symevia.android.talkmed.db.UserSearch;

/** DAO for table "USER_SEARCH". */
public class UserSearchDao extends AbstractDao<UserSearch, Long> {

    public static final String TABLENAME = "USER_SEARCH";

    /** Properties of entity UserSearch. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * _id is the key column at ordinal 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        /**
         * The column is SEARCH_TYPE while the property keeps the camel-case name.
         */
        public final static Property SearchType = new Property(2, String.class, "searchType", false, "SEARCH_TYPE");
    }

    public UserSearchDao(DaoConfig config) {
        super(config);
    }

    public UserSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Also applied to the index, so repeated creation with true is harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SEARCH\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORD\" TEXT," + // 1: word
                "\"SEARCH_TYPE\" TEXT);"); // 2: searchType
        // A unique index over _id in descending order.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_SEARCH__id_DESC ON \"USER_SEARCH\"" +
                " (\"_id\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SEARCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSearch entity) {
        // Clearing stops a reused statement from carrying a previous entity's word or type when
        // this entity's field is null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Positions are 1-based: id 1, word 2, searchType 3; an unbound id lets AUTOINCREMENT
            // choose the key.
            stmt.bindLong(1, id);
        }
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
        String searchType = entity.getSearchType();
        if (searchType != null) {
            stmt.bindString(3, searchType);
        }
    }

    /**
     * Mirrors the overload above for Android's statement type; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSearch entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
        String searchType = entity.getSearchType();
        if (searchType != null) {
            stmt.bindString(3, searchType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column from offset, which lets the reader work on cursors where
        // these columns start later in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserSearch readEntity(Cursor cursor, int offset) {
        // All three columns may be NULL and come back as null.
        UserSearch entity = new UserSearch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // searchType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSearch entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserSearch entity, long rowId) {
        // Writes the assigned row id back so the entity can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserSearch entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSearch entity) {
        // An entity with an id counts as stored; the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls for this entity type.
        return true;
    }

}
