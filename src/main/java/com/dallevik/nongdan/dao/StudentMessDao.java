/*
 * Maps StudentMess objects to rows of the STUDENT_MESS table for greenDAO: it creates and drops
 * the table, binds the six text fields to statement slots and fills StudentMess objects from
 * cursor rows. Every column is TEXT, and binding and reading walk the fields in one fixed order,
 * id, user_name, dir, file_path, icon_path, star, which must match the Properties ordinals and the
 * CREATE TABLE order. The key is the student's own text id, not a rowid.
 */
package com.dallevik.nongdan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallevik.nongdan.beans.StudentMess;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STUDENT_MESS" (entity StudentMess, String key id), in the form greenDAO 3 generates.
 */
public class StudentMessDao extends AbstractDao<StudentMess, String> {

    public static final String TABLENAME = "STUDENT_MESS";

    /**
     * Properties of entity StudentMess.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n and bind slot n + 1; reordering one without the
         * others shifts every field.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property User_name = new Property(1, String.class, "user_name", false, "USER_NAME");
        public final static Property Dir = new Property(2, String.class, "dir", false, "DIR");
        public final static Property File_path = new Property(3, String.class, "file_path", false, "FILE_PATH");
        public final static Property Icon_path = new Property(4, String.class, "icon_path", false, "ICON_PATH");
        public final static Property Star = new Property(5, String.class, "star", false, "STAR");
    }

    public StudentMessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite never assigns it and a row without an id is
        // refused.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDENT_MESS\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: user_name
                "\"DIR\" TEXT," + // 2: dir
                "\"FILE_PATH\" TEXT," + // 3: file_path
                "\"ICON_PATH\" TEXT," + // 4: icon_path
                "\"STAR\" TEXT);"); // 5: star
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDENT_MESS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudentMess entity) {
        // Clearing first matters because the statement is reused; a null field is left unbound and
        // stored as NULL rather than the last entity's value.
        stmt.clearBindings();
        // The array order fixes each value's slot: values[i] binds to slot i + 1, e.g. star at
        // index 5 goes to slot 6, the STAR column.
        String[] values = {entity.getId(), entity.getUser_name(), entity.getDir(),
                entity.getFile_path(), entity.getIcon_path(), entity.getStar()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudentMess entity) {
        // Same binding for the Android SQLiteStatement path; keep both arrays in the same order.
        stmt.clearBindings();
        String[] values = {entity.getId(), entity.getUser_name(), entity.getDir(),
                entity.getFile_path(), entity.getIcon_path(), entity.getStar()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StudentMess readEntity(Cursor cursor, int offset) {
        // Reuses the field-by-field reader below, so only one method knows the column positions.
        StudentMess entity = new StudentMess();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StudentMess entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDir(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFile_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon_path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(StudentMess entity, long rowId) {
        // The rowid is ignored, since the key is the text id the entity already carries.
        return entity.getId();
    }

    @Override
    public String getKey(StudentMess entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(StudentMess entity) {
        // Only a non-null id counts as a key; unlike getKey, a null entity is not accepted here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
