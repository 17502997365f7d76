package com.huawei.intelligent.component.contentservice;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Schema steps of the information-flow database: adds columns, drops columns (SQLite cannot drop
 * a column in place, so the table is rebuilt without them, rows kept) and fills a newly created
 * table from an older one.
 */
public final class ColumnMigrator {
    private static final String TAG = "ColumnMigrator";

    private static final String PRIMARY_KEY = " INTEGER PRIMARY KEY AUTOINCREMENT";

    private ColumnMigrator() {
    }

    /**
     * Adds each column the table does not hold yet, with its default; columns already present
     * are left as they are, so a step may run over a table created with them.
     */
    public static void addColumns(SQLiteDatabase db, String table, List<ColumnDef> columns) {
        if (db == null || TextUtils.isEmpty(table) || columns == null || columns.isEmpty()) {
            return;
        }
        Map<String, ColumnInfo> existing = readColumns(db, table);
        if (existing.isEmpty()) {
            LogUtil.w(TAG, "addColumns: no table " + table);
            return;
        }
        for (ColumnDef column : columns) {
            if (column == null || existing.containsKey(column.name)) {
                continue;
            }
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column.toSql());
        }
    }

    /**
     * Rebuilds the table without the named columns, keeping every row and the other columns with
     * their types and defaults.
     */
    public static void dropColumns(SQLiteDatabase db, String table, List<String> columnNames) {
        if (db == null || TextUtils.isEmpty(table) || columnNames == null || columnNames.isEmpty()) {
            return;
        }
        Map<String, ColumnInfo> existing = readColumns(db, table);
        List<ColumnInfo> kept = new ArrayList<>(existing.size());
        for (ColumnInfo info : existing.values()) {
            if (!columnNames.contains(info.name)) {
                kept.add(info);
            }
        }
        if (kept.size() == existing.size() || kept.isEmpty()) {
            return;
        }
        StringBuilder definitions = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (ColumnInfo info : kept) {
            if (definitions.length() > 0) {
                definitions.append(", ");
                names.append(", ");
            }
            definitions.append(info.toSql());
            names.append(info.name);
        }
        String oldTable = table + "_old";
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + table + " RENAME TO " + oldTable);
            db.execSQL("CREATE TABLE " + table + " (" + definitions + ")");
            db.execSQL("INSERT INTO " + table + " (" + names + ") SELECT " + names + " FROM " + oldTable);
            db.execSQL("DROP TABLE " + oldTable);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Creates a table by its create statement and copies into it the rows of the older table,
     * in the columns both hold. The older table stays.
     */
    public static void migrateTable(SQLiteDatabase db, String createSql, String newTable, String oldTable) {
        if (db == null || TextUtils.isEmpty(createSql)) {
            return;
        }
        db.execSQL(createSql);
        Map<String, ColumnInfo> newColumns = readColumns(db, newTable);
        Map<String, ColumnInfo> oldColumns = readColumns(db, oldTable);
        StringBuilder names = new StringBuilder();
        for (String name : oldColumns.keySet()) {
            if (newColumns.containsKey(name)) {
                names.append(names.length() > 0 ? ", " : "").append(name);
            }
        }
        if (names.length() == 0) {
            return;
        }
        db.execSQL("INSERT INTO " + newTable + " (" + names + ") SELECT " + names + " FROM " + oldTable);
    }

    private static Map<String, ColumnInfo> readColumns(SQLiteDatabase db, String table) {
        Map<String, ColumnInfo> columns = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                ColumnInfo info = new ColumnInfo(cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("dflt_value")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("pk")) > 0);
                columns.put(info.name, info);
            }
        }
        return columns;
    }

    /**
     * A column to add: its name, SQL type and default value (none when null).
     */
    public static class ColumnDef {
        public final String name;

        public final String type;

        public final Object defaultValue;

        public ColumnDef(String name, String type, Object defaultValue) {
            this.name = name;
            this.type = type == null ? "" : type.trim();
            this.defaultValue = defaultValue;
        }

        String toSql() {
            StringBuilder sql = new StringBuilder(name).append(' ').append(type);
            if (defaultValue instanceof Number) {
                sql.append(" DEFAULT ").append(defaultValue);
            } else if (defaultValue != null) {
                sql.append(" DEFAULT '").append(String.valueOf(defaultValue).replace("'", "''")).append('\'');
            }
            return sql.toString();
        }
    }

    private static class ColumnInfo {
        final String name;

        final String type;

        final String defaultSql;

        final boolean isPrimaryKey;

        ColumnInfo(String name, String type, String defaultSql, boolean isPrimaryKey) {
            this.name = name;
            this.type = type;
            this.defaultSql = defaultSql;
            this.isPrimaryKey = isPrimaryKey;
        }

        String toSql() {
            if (isPrimaryKey) {
                return name + PRIMARY_KEY;
            }
            return name + " " + type + (defaultSql == null ? "" : " DEFAULT " + defaultSql);
        }
    }
}
