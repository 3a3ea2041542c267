/*
 * Maps UsedTextBean objects to rows of USED_TEXT_BEAN and back for greenDAO. DaoMaster uses
 * createTable and dropTable. The bind methods fill insert and update statements, and the read
 * methods rebuild a bean from a cursor starting at a column offset. updateKeyAfterInsert writes
 * the generated row id back into the bean. Column positions agree throughout: id is bind parameter
 * 1 and cursor offset, and content is parameter 2 and offset + 1.
 */
package com.melvotix.lingka.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvotix.im.db.bean.UsedTextBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of UsedTextBean: table USED_TEXT_BEAN (_id, CONTENT). Values go in as statement
 * parameters.
 */
public class UsedTextBeanDao extends AbstractDao<UsedTextBean, Long> {

    public static final String TABLENAME = "USED_TEXT_BEAN";

    /**
     * Columns of the table, read by greenDAO through reflection.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the bind parameter numbers and cursor offsets used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public UsedTextBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "USED_TEXT_BEAN"
        // (...); with false the clause is left out.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USED_TEXT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CONTENT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USED_TEXT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UsedTextBean entity) {
        // Bindings are cleared first because greenDAO reuses statements. A null field then stays
        // unbound, which SQLite reads as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UsedTextBean entity) {
        // Binds exactly as the DatabaseStatement variant above, but for the platform
        // SQLiteStatement path.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of the 0 that getLong would give.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UsedTextBean readEntity(Cursor cursor, int offset) {
        UsedTextBean entity = new UsedTextBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UsedTextBean entity, int offset) {
        // Each column is checked for NULL first, so a missing id stays null in the bean rather
        // than becoming 0.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(UsedTextBean entity, long rowId) {
        // Called with the new row id after an insert, so a bean saved with a null id carries its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UsedTextBean entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UsedTextBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
