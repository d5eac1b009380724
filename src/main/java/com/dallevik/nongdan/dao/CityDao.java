/*
 * Maps City objects to rows of the CITY table for greenDAO: it creates and drops the table, binds
 * a City's fields to statement slots for insert and update, and rebuilds City objects from cursor
 * rows. Column order is the contract: bind slot n and cursor column offset + n - 1 both follow the
 * Properties ordinals id, name, province_id. The key is _id, the SQLite rowid alias, so a City
 * inserted with a null id gets the new rowid written back into it.
 */
package com.dallevik.nongdan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallevik.nongdan.beans.City;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY" (entity City), in the form greenDAO 3 generates.
 */
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the positions used in bindValues and readEntity; note the id maps to
         * the column _id, not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Province_id = new Property(2, Long.class, "province_id", false, "PROVINCE_ID");
    }

    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the rowid, so SQLite fills it when a row is inserted with
        // no id bound.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PROVINCE_ID\" INTEGER);"); // 2: province_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        // Bindings are cleared first because the statement is reused; a null field is then left
        // unbound and stored as NULL instead of the previous City's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        Long province_id = entity.getProvince_id();
        if (province_id != null) {
            stmt.bindLong(3, province_id);
        }
    }

    /**
     * Same binding as above for the Android SQLiteStatement path; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        Long province_id = entity.getProvince_id();
        if (province_id != null) {
            stmt.bindLong(3, province_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public City readEntity(Cursor cursor, int offset) {
        // Each column is read as null when it holds SQL NULL, so a missing province_id stays null
        // instead of becoming 0, as getLong would return.
        return new City(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // province_id
        );
    }

    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(City entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id, e.g. if the insert gets rowid 5 the
        // City's id is set to 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(City entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(City entity) {
        // Only a non-null id counts as a key; unlike getKey, a null entity is not accepted here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
