/*
 * Exposes one SQLite file, instantAccess.db, through a ContentProvider whose four URI paths each
 * map to a table of the same name. Each of query, insert, update and delete resolves the path to a
 * table name through the static matcher. It then opens the database via the lazily created
 * DatabaseHelper and routes the SQL call through NBSSQLiteInstrumentation. Writes that change rows
 * notify observers of the request URI, and query registers that same URI on its cursor, so readers
 * see later changes. The schema is built only when the file is first created, because the helper's
 * upgrade and downgrade hooks only log.
 */
package com.huawei.intelligent.component.instantaccess.inner.persist;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import unnamed.LogFormatter;
import unnamed.LogPairFormatter;
import unnamed.MessageFormatter;

/**
 * 极速入口 类Provider
 */

@NBSInstrumented
public class InstantAccessProvider extends ContentProvider {
    /**
     * Shared by the four CONTENT_URI constants and by MATCHER, so changing it changes every URI
     * the provider accepts.
     */
    public static final String AUTHORITY = "com.huawei.intelligent.component.instantaccess";

    /**
     * UriMatcher compares path segments case-sensitively, so "CandidateSetTable" here, in MATCHER
     * and in matchTable must stay spelled alike.
     */
    public static final Uri CONTENT_URI_INSTANTACCESS = Uri.parse("content://" + AUTHORITY + "/" + "CandidateSetTable");

    public static final Uri CONTENT_URI_UPSTAIRS_SERVICES = Uri.parse("content://" + AUTHORITY + "/" + "upstairsService");

    public static final Uri CONTENT_URI_INSTANT_ACCESS = Uri.parse("content://" + AUTHORITY + "/" + "instantaccess");

    public static final Uri CONTENT_URI_CONCENTRATE = Uri.parse("content://" + AUTHORITY + "/" + "ConcentrateTable");

    public static final String TAG = "InstantAccessProvider";

    /**
     * Codes 1 to 4 are all distinct from UriMatcher.NO_MATCH (-1), which matchTable treats as an
     * unknown URI.
     */
    public static final int CODE_CANDIDATE_SET = 1;

    public static final int CODE_UPSTAIRS_SERVICES = 2;

    public static final int CODE_INSTANT_ACCESS = 4;

    public static final int CODE_CONCENTRATE = 3;

    public static final String SCHEME = "content://";

    public static final String DROP_TABLE_STATEMENT = "DROP TABLE IF EXISTS ";

    /**
     * 数据库文件名称
     */
    public static final String DB_NAME = "instantAccess.db";

    /**
     * Only VERSION_ONE is passed to the helper. Because onUpgrade does nothing beyond logging,
     * raising the version alone would not alter tables in an existing file.
     */
    public static final int VERSION_ONE = 1;

    public static final int VERSION_TWO = 2;

    public static final int VERSION_THREE = 3;

    /**
     * Filled once in the static block below and afterwards only read by matchTable.
     */
    public static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "CandidateSetTable", CODE_CANDIDATE_SET);
        MATCHER.addURI(AUTHORITY, "upstairsService", CODE_UPSTAIRS_SERVICES);
        MATCHER.addURI(AUTHORITY, "instantaccess", CODE_INSTANT_ACCESS);
        MATCHER.addURI(AUTHORITY, "ConcentrateTable", CODE_CONCENTRATE);
    }

    /**
     * Assigned in the provider's onCreate and used by query, insert, update and delete; it is null
     * until onCreate has run.
     */
    public DatabaseHelper mOpenHelper;

    private Uri insertData(Uri uri, ContentValues values, SQLiteDatabase db, String tableName) {
        long rowId = 0;
        // For any non-null database the instanceof test holds, so the row is written through
        // NBSSQLiteInstrumentation.insert.
        if (!(db instanceof SQLiteDatabase)) {
            rowId = db.insert(tableName, null, values);
        } else {
            rowId = NBSSQLiteInstrumentation.insert(db, tableName, null, values);
        }
        LogUtil.d(TAG, "insert: rowId: " + rowId);
        if (rowId < 0) {
            throw new SQLException(MessageFormatter.b("Failed to insert row, rowId: ", rowId));
        }
        Uri url = ContentUris.withAppendedId(uri, rowId);
        getContext().getContentResolver().notifyChange(uri, null);
        return url;
    }

    /**
     * Translates the matcher code back into a table name. An unrecognised URI is logged and yields
     * null; insert checks for this, while query, update and delete pass the null on to the
     * database call.
     */
    private String matchTable(Uri uri) {
        String tableName = null;
        switch (MATCHER.match(uri)) {
            case CODE_CANDIDATE_SET:
                tableName = "CandidateSetTable";
                break;
            case CODE_UPSTAIRS_SERVICES:
                tableName = "upstairsService";
                break;
            case CODE_CONCENTRATE:
                tableName = "ConcentrateTable";
                break;
            case CODE_INSTANT_ACCESS:
                tableName = "instantaccess";
                break;
            default:
                LogUtil.e(TAG, "matchTable, unknown uri");
                break;
        }
        return tableName;
    }

    /**
     * Returns the number of deleted rows. A SQLiteCantOpenDatabaseException is swallowed, which
     * leaves count at 0 so no change notification is sent. Any other SQLiteException is logged and
     * rethrown to the caller.
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        int count = 0;
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            String tableName = matchTable(uri);
            if (!(db instanceof SQLiteDatabase)) {
                count = db.delete(tableName, where, selectionArgs);
            } else {
                count = NBSSQLiteInstrumentation.delete(db, tableName, where, selectionArgs);
            }
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "catch SQLiteCantOpenDatabaseException at delete");
            if (!(e instanceof SQLiteCantOpenDatabaseException)) {
                throw e;
            }
        }
        // Notifying only when rows were removed spares observers a re-query after a delete that
        // matched nothing.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        LogFormatter.a("delete count ", count, TAG);
        return count;
    }

    /**
     * No MIME type is reported for any of the four paths.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Unlike delete and update, the database is opened outside any try block, so a failure to open
     * it propagates to the caller. An unknown path returns null without touching any table.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String tableName = matchTable(uri);
        Uri url = null;
        if (!TextUtils.isEmpty(tableName)) {
            url = insertData(uri, values, db, tableName);
        } else {
            LogUtil.e(TAG, "insert, tableName is empty");
        }
        return url;
    }

    /**
     * Only constructs the helper. SQLiteOpenHelper defers opening or creating the file until the
     * first getReadableDatabase or getWritableDatabase call, which is where
     * DatabaseHelper.onCreate runs.
     */
    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return false;
    }

    /**
     * Reads the table matched by the URI with no GROUP BY or HAVING clause. Every SQLiteException
     * thrown by the query becomes a null result, whereas delete and update rethrow errors other
     * than a failure to open. Opening the readable database sits outside the try block.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {
        Cursor ret = null;
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(matchTable(uri));
        try {
            ret = qb.query(db, projection, where, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "catch SQLiteCantOpenDatabaseException at query");
        }
        if (ret != null) {
            // Registering the request URI lets the cursor receive the notifyChange calls that
            // insert, update and delete make on the same URI.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
            LogUtil.i(TAG, "query succeed");
        } else {
            LogUtil.i(TAG, "query, failed to query");
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        int count = 0;
        // Failure handling matches delete: if the database cannot be opened, 0 is returned and no
        // notification is sent.
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            String tableName = matchTable(uri);
            if (!(db instanceof SQLiteDatabase)) {
                count = db.update(tableName, values, where, selectionArgs);
            } else {
                // As in insert and delete, any opened database passes the instanceof test, so rows
                // are updated through the instrumentation wrapper.
                count = NBSSQLiteInstrumentation.update(db, tableName, values, where, selectionArgs);
            }
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "catch SQLiteCantOpenDatabaseException at update");
            if (!(e instanceof SQLiteCantOpenDatabaseException)) {
                throw e;
            }
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        LogFormatter.a("update count ", count, TAG);
        return count;
    }

    /**
     * Creates the four tables of instantAccess.db at schema version 1. onCreate runs only when the
     * file does not yet exist, so the tables are built once. The upgrade and downgrade hooks log
     * both version numbers and leave the schema as it is.
     */
    @NBSInstrumented
    public static final class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, VERSION_ONE);
            LogUtil.i(TAG, "==> database CURRENT_DB_VERSION : " + VERSION_ONE);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.i(TAG, "==> onCreate()");
            // Computed once and reused for all four CREATE statements; it is true for any database
            // SQLiteOpenHelper passes in.
            boolean isInstrumented = db instanceof SQLiteDatabase;
            // Every table declares an autoincrementing integer _id, which SQLite makes the rowid;
            // insertData appends that value to the URI it returns.
            String custCandidateSetTableSql = " CREATE TABLE IF NOT EXISTS CandidateSetTable " + "( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "AppID TEXT NOT NULL,"
                    + "AppPackName TEXT NOT NULL,"
                    + "activity TEXT,"
                    + "directServiceId TEXT,"
                    + "appServiceName TEXT,"
                    + "titleCn TEXT NOT NULL,"
                    + "titleEn TEXT NOT NULL,"
                    + "iconUrl TEXT NOT NULL,"
                    + "startUrl TEXT,"
                    + "HUrl TEXT,"
                    + "category TEXT,"
                    + "startMode INTEGER NOT NULL,"
                    + "cpIcon TEXT,"
                    + "isForceShow TEXT,"
                    + "jumpUrl TEXT" + " )";
            if (!isInstrumented) {
                db.execSQL(custCandidateSetTableSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, custCandidateSetTableSql);
            }

            // Here AppID is declared INTEGER, while CandidateSetTable and upstairsService declare
            // it TEXT, so the same-named column takes a different affinity in each table. Under
            // SQLite's affinity rules, accessTime declared as LONG gets NUMERIC rather than
            // INTEGER affinity.
            String instantAccessTableSql = " CREATE TABLE IF NOT EXISTS instantaccess " + "( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "AppID INTEGER NOT NULL,"
                    + "AppPackName TEXT NOT NULL,"
                    + "activity TEXT,"
                    + "appServiceName TEXT,"
                    + "titleCn TEXT NOT NULL,"
                    + "titleEn TEXT,"
                    + "iconType INTEGER,"
                    + "iconResId INTEGER,"
                    + "iconUrl TEXT NOT NULL,"
                    + "startUrl TEXT,"
                    + "StartHUrl TEXT,"
                    + "proba TEXT,"
                    + "startMode INTEGER,"
                    + "shortcut INTEGER,"
                    + "accessTime LONG" + " )";
            if (!isInstrumented) {
                db.execSQL(instantAccessTableSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, instantAccessTableSql);
            }
            // Column names here (appid, pkg, service, hurl, icon) differ from those in the other
            // tables, so callers must use these exact spellings for this path.
            String concentrateTableSql = " CREATE TABLE IF NOT EXISTS ConcentrateTable"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "location INTEGER,"
                    + "appid INTEGER,"
                    + "pkg TEXT NOT NULL,"
                    + "service TEXT NOT NULL,"
                    + "category TEXT,"
                    + "titleCn TEXT,"
                    + "titleEn TEXT,"
                    + "activity TEXT,"
                    + "intent TEXT,"
                    + "hurl TEXT,"
                    + "icon TEXT,"
                    + "minVersionCode TEXT,"
                    + "maxVersionCode TEXT,"
                    + "minRealVersionCode INTEGER,"
                    + "maxRealVersionCode INTEGER,"
                    + "startMode INTEGER,"
                    + "cpIcon TEXT,"
                    + "isForceShow TEXT,"
                    + "jumpUrl TEXT)";
            if (!isInstrumented) {
                db.execSQL(concentrateTableSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, concentrateTableSql);
            }
            // The widest table: besides the shared app and title columns it holds lock state,
            // ability and ad fields. AppID, AppPackName, titleCn, iconUrl and startMode are NOT
            // NULL, so SQLite rejects an insert that lacks any of them.
            String upstairsServiceTable = " CREATE TABLE IF NOT EXISTS upstairsService " + "( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "AppID TEXT NOT NULL,"
                    + "AppPackName TEXT NOT NULL,"
                    + "activity TEXT,"
                    + "appServiceName TEXT,"
                    + "titleCn TEXT NOT NULL,"
                    + "titleEn TEXT,"
                    + "iconUrl TEXT NOT NULL,"
                    + "startUrl TEXT,"
                    + "StartHUrl TEXT,"
                    + "proba TEXT,"
                    + "startMode INTEGER NOT NULL,"
                    + "cpIcon TEXT,"
                    + "shortcut INTEGER,"
                    + "lockStatus INTEGER,"
                    + "lockedPosition INTEGER,"
                    + "serviceType TEXT,"
                    + "abilityId TEXT,"
                    + "abilityFrom TEXT,"
                    + "adType TEXT,"
                    + "adId TEXT,"
                    + "nativeAd TEXT,"
                    + "contentId TEXT,"
                    + "appInfo TEXT,"
                    + "adPos INTEGER,"
                    + "accessTime LONG,"
                    + "isForceShow TEXT,"
                    + "jumpUrl TEXT" + " )";
            if (!isInstrumented) {
                db.execSQL(upstairsServiceTable);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, upstairsServiceTable);
            }
            // Runs only after all four tables have been created, passing the app-wide context from
            // HiBoardAppUtils and the database file name to Utils.setHiboardDbLabel.
            Context context = HiBoardAppUtils.getInstance().getAppContext();
            Utils.setHiboardDbLabel(context, DB_NAME);
        }

        /**
         * Leaves existing tables untouched when the version rises; SQLiteOpenHelper still records
         * the new version once this returns.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogPairFormatter.b("==> onUpgrade: oldVersion: ", oldVersion, " newVersion: ", newVersion, TAG);
        }

        /**
         * Overriding this replaces SQLiteOpenHelper's default, which throws when the file's
         * version is newer than the helper's. Such a file therefore opens with the schema it
         * already has.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogPairFormatter.b("==> onDowngrade: oldVersion: ", oldVersion, " newVersion: ", newVersion, TAG);
        }
    }
}
