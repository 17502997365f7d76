/*
 * Exposes one SQLite database of six tables through an Android content provider, and keeps that
 * database's schema in step up to version 17. Each incoming URI is resolved by the static matcher
 * to a code, and then by matchTable to a table name. query, insert, update and delete run against
 * the database held by the nested DatabaseHelper, and they signal the same URI to observers when
 * rows change. applyBatch and bulkInsert wrap the base class's per-row calls in one transaction on
 * that database. DatabaseHelper builds all tables for a new file; otherwise it walks guarded
 * version steps upward in onUpgrade or downward in onDowngrade, using ColumnMigrator to add or
 * drop columns.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.intelligent.component.contentservice.ColumnMigrator;
import com.huawei.intelligent.component.contentservice.ColumnMigrator.ColumnDef;
import com.huawei.intelligent.component.contentservice.HistoryEnSchema;
import com.huawei.intelligent.component.contentservice.HistorySchema;
import com.huawei.intelligent.component.contentservice.MyFavoritesEnSchema;
import com.huawei.intelligent.component.contentservice.MyFavoritesSchema;
import com.huawei.intelligent.component.contentservice.RecentlyReadSchema;
import com.huawei.intelligent.component.contentservice.TabNewsSchema;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogFormatter;
import unnamed.LogPairFormatter;

/**
 * Every data method reaches the database only through mOpenHelper, so they all rely on onCreate
 * having set it first.
 */
public class InformationFlowProvider extends ContentProvider {
    /**
     * Split across two literals only for line length. The joined string is the authority used both
     * by getTableUri and by every matcher entry, so it must equal the authority the provider is
     * declared with.
     */
    public static final String AUTHORITY =
            "com.huawei.intelligent.component.contentservice.inner.modules.main.database.Information"
                    + "FlowProvider";

    public static final Uri CONTENT_URI_MY_FAVORITES = getTableUri("myFavorites");

    public static final Uri CONTENT_URI_BROWSING_HISTORY = getTableUri("history");

    public static final Uri CONTENT_URI_RECENTLY_READ = getTableUri("recentlyRead");

    public static final Uri CONTENT_URI_TAB_NEWS = getTableUri("tabNews");

    public static final Uri CONTENT_URI_MY_FAVORITES_EN = getTableUri("myFavoritesEn");

    public static final Uri CONTENT_URI_BROWSING_HISTORY_EN = getTableUri("historyEn");

    public static final String TAG = "InformationFlowProvider";

    /**
     * Match codes returned by matcher. Only codes 1, 2, 3, 5, 6 and 7 have a table in matchTable,
     * so URIs that resolve to CODE_MY_SERVICES or CODE_UPSTAIRS_SERVICES get a null table name.
     */
    public static final int CODE_MY_FAVORITES = 1;

    public static final int CODE_BROWSING_HISTORY = 2;

    public static final int CODE_TAB_NEWS = 3;

    public static final int CODE_MY_SERVICES = 4;

    public static final int CODE_MY_FAVORITES_EN = 5;

    public static final int CODE_BROWSING_HISTORY_EN = 6;

    public static final int CODE_RECENTLY_READ = 7;

    public static final int CODE_UPSTAIRS_SERVICES = 8;

    /**
     * Schema version markers; DatabaseHelper opens at VERSION_SEVENTEEN, and each upgrade or
     * downgrade block is keyed to one of these numbers.
     */
    public static final int VERSION_TWO = 2;

    public static final int VERSION_THREE = 3;

    public static final int VERSION_FOUR = 4;

    public static final int VERSION_FIVE = 5;

    public static final int VERSION_SIX = 6;

    public static final int VERSION_SEVEN = 7;

    public static final int VERSION_EIGHT = 8;

    public static final int VERSION_NINE = 9;

    public static final int VERSION_TEN = 10;

    public static final int VERSION_ELEVEN = 11;

    public static final int VERSION_TWELVE = 12;

    public static final int VERSION_THIRTEEN = 13;

    public static final int VERSION_FOURTEEN = 14;

    public static final int VERSION_FIFTEEN = 15;

    public static final int VERSION_SIXTEEN = 16;

    public static final int VERSION_SEVENTEEN = 17;

    public static final String SCHEME = "content://";

    /**
     * SQLite column type names that the upgrade steps pass to ColumnDef.
     */
    public static final String TYPE_TEXT = "TEXT";

    public static final String TYPE_INTEGER = "INTEGER";

    /**
     * Filled once in the static block below and shared by all provider instances. It registers
     * exact paths only, so a URI with an appended id, such as the one insert returns, resolves to
     * NO_MATCH.
     */
    public static UriMatcher matcher;

    static {
        // NO_MATCH (-1) is the code match returns for unregistered paths, and it falls to
        // matchTable's default branch.
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, "myFavorites", CODE_MY_FAVORITES);
        matcher.addURI(AUTHORITY, "history",
                CODE_BROWSING_HISTORY);
        matcher.addURI(AUTHORITY, "tabNews", CODE_TAB_NEWS);
        matcher.addURI(AUTHORITY, "myServiceStrategy", CODE_MY_SERVICES);
        matcher.addURI(AUTHORITY, "myFavoritesEn",
                CODE_MY_FAVORITES_EN);
        matcher.addURI(AUTHORITY, "historyEn",
                CODE_BROWSING_HISTORY_EN);
        matcher.addURI(AUTHORITY, "recentlyRead",
                CODE_RECENTLY_READ);
        matcher.addURI(AUTHORITY, "upstairsService", CODE_UPSTAIRS_SERVICES);
    }

    /**
     * Created in onCreate. While the database is open, SQLiteOpenHelper hands back the same cached
     * instance on each call. This is what lets the transaction opened in applyBatch or bulkInsert
     * cover the per-row calls made inside it.
     */
    public DatabaseHelper mOpenHelper;

    public InformationFlowProvider() {
    }

    /**
     * Adds the same column list to the four tables tabNews, recentlyRead, myFavoritesEn and
     * historyEn; an empty list returns before the database is touched. It is static so the nested
     * helper can call it without a provider instance, as the version 17 upgrade does for slotId.
     */
    public static void addColumnAboutNewsTable(SQLiteDatabase database,
            List<ColumnDef> columnDefList) {
        if (CollectionUtil.isEmptyCollection(columnDefList)) {
            return;
        }
        ColumnMigrator.addColumns(database, "tabNews", columnDefList);
        ColumnMigrator.addColumns(database, "recentlyRead", columnDefList);
        ColumnMigrator.addColumns(database, "myFavoritesEn",
                columnDefList);
        ColumnMigrator.addColumns(database, "historyEn",
                columnDefList);
    }

    /**
     * The base class runs each operation by calling back into insert, update or delete on the same
     * thread and the same database, so those writes join this transaction.
     * setTransactionSuccessful is reached only if every operation returned; any exception skips
     * it, and endTransaction in finally rolls the batch back. delete and update catch
     * SQLiteException themselves, so a failure there yields a count of 0 instead of aborting the
     * batch.
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull String authority,
            @NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] result = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as applyBatch: the base implementation calls insert once per
     * ContentValues entry, so the rows commit together. The count comes from the base class and
     * counts the entries passed, not the inserts that succeeded. Each insert still sends its own
     * change notification.
     */
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            int count = super.bulkInsert(uri, values);
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays 0 when the table lookup or delete throws, so a failed delete looks like one that
        // matched nothing and sends no notification.
        int resultCount = 0;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String table = matchTable(uri);
            // Per SQLiteDatabase.delete, a null selection deletes every row of the table.
            resultCount = db.delete(table, selection, selectionArgs);
        } catch (SQLiteException exception) {
            LogUtil.w(TAG, "catch SQLiteException at delete: " + exception.getMessage());
        }
        // Observers of this URI, including cursors from query, are told only when rows actually
        // went away.
        if (resultCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        LogFormatter.logWithValue("delete count ", resultCount, TAG);
        return resultCount;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // getReadableDatabase normally returns the writable database, and every write in this
        // class relies on that. There is no SQLiteException catch here; SQLiteDatabase.insert
        // itself returns -1 on a constraint or SQL error, which the check below turns into a null
        // result.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String table = matchTable(uri);
        long row = db.insert(table, null, values);
        LogUtil.d(TAG, "insert result ,row =" + row);
        if (row >= 0) {
            // The returned URI carries the id, for example ending in history/42 for row 42. The
            // notification uses the table URI without the id, which is the URI that query cursors
            // watch.
            Uri url = ContentUris.withAppendedId(uri, row);
            getContext().getContentResolver().notifyChange(uri, null);
            return url;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // Opening the database writable once at startup forces DatabaseHelper to create, upgrade
        // or downgrade the schema now rather than on the first query. The database is then closed,
        // and the helper reopens it on demand.
        mOpenHelper = new DatabaseHelper(getContext());
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        database.close();
        return false;
    }

    @Override
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        Cursor cursor = null;
        try {
            // groupBy and having are passed as null, so callers control only the projection,
            // selection, arguments and sort order.
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(matchTable(uri));
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException exception) {
            LogUtil.w(TAG, "catch SQLiteException at query: " + exception.getMessage());
        }
        // The cursor is null when the table lookup or the query threw, so callers must handle a
        // null result.
        if (null == cursor) {
            LogUtil.i(TAG, "Failed to query. uri:" + uri);
            return cursor;
        }
        // Ties the cursor to the requested URI so that the notifyChange calls in insert, update
        // and delete on that URI reach its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Null values return 0 before the database is opened, so no notification is sent.
        if (values == null) {
            return 0;
        }
        int resultCount = 0;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String table = matchTable(uri);
            // As with delete, a null selection updates every row of the table.
            resultCount = db.update(table, values, selection, selectionArgs);
        } catch (SQLiteException exception) {
            LogUtil.w(TAG, "catch SQLiteException at update: " + exception.getMessage());
        }

        if (resultCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        LogFormatter.logWithValue("update num ", resultCount, TAG);
        return resultCount;
    }

    /**
     * Plain concatenation without encoding: tableName becomes the path segment exactly as given.
     */
    public static Uri getTableUri(String tableName) {
        return Uri.parse(SCHEME + AUTHORITY + "/" + tableName);
    }

    /**
     * Maps a matcher code back to the table name it was registered with. Anything else, including
     * NO_MATCH and codes 4 and 8, yields null, and the caller passes that null straight to SQLite.
     */
    private String matchTable(Uri uri) {
        String table = null;
        int matchUri = matcher.match(uri);
        switch (matchUri) {
            case CODE_MY_FAVORITES:
                table = "myFavorites";
                break;
            case CODE_BROWSING_HISTORY:
                table = "history";
                break;
            case CODE_TAB_NEWS:
                table = "tabNews";
                break;
            case CODE_MY_FAVORITES_EN:
                table = "myFavoritesEn";
                break;
            case CODE_BROWSING_HISTORY_EN:
                table = "historyEn";
                break;
            case CODE_RECENTLY_READ:
                table = "recentlyRead";
                break;
            default:
                break;
        }
        return table;
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * Owns the file informationFlow.db at version 17. SQLiteOpenHelper calls onCreate for a new
     * file, onUpgrade when the stored version is lower and onDowngrade when it is higher, each
     * inside its own transaction.
     */
    public static final class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // Raising this number triggers onUpgrade on existing databases, so each new number
            // needs a guarded block there, and onCreate must produce the new schema directly.
            super(context, "informationFlow.db", null, VERSION_SEVENTEEN);
        }

        /**
         * Runs only for a brand-new file, and onUpgrade is not called afterwards. On a fresh
         * database, therefore, the six CREATE_SQL statements alone define the version 17 schema.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.i(TAG, "create database");
            db.execSQL(MyFavoritesSchema.CREATE_SQL);
            db.execSQL(HistorySchema.CREATE_SQL);
            db.execSQL(TabNewsSchema.CREATE_SQL);
            db.execSQL(MyFavoritesEnSchema.CREATE_SQL);
            db.execSQL(HistoryEnSchema.CREATE_SQL);
            db.execSQL(RecentlyReadSchema.CREATE_SQL);
            Utils.setHiboardDbLabel(HiBoardAppUtils.getInstance().getAppContext(),
                    "informationFlow.db");
        }

        /**
         * Each block runs when the move from oldVersion to newVersion crosses its number, and the
         * blocks run in ascending order, so the steps apply cumulatively. Example: oldVersion 8 to
         * newVersion 17 runs the blocks for 9, 10, 11, 12, 13, 14, 16 and 17. Later blocks depend
         * on earlier ones: version 12 adds columns to recentlyRead, created at 10, and to the En
         * tables, created at 9.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.i(TAG, "onUpgrade oldVersion: " + oldVersion + ", newVersion:" + newVersion);
            // Version 2 adds origin, deleted and visible to the two original tables, with defaults
            // 0, 0 and 1.
            if (newVersion >= VERSION_TWO && oldVersion < VERSION_TWO) {
                ColumnDef dataOrigin = new ColumnDef("origin", TYPE_INTEGER, 0);
                ColumnDef dateDeleted = new ColumnDef("deleted", TYPE_INTEGER, 0);
                ColumnDef visible = new ColumnDef("visible", TYPE_INTEGER, 1);
                // The 16 here and in the other lists is only the initial list capacity.
                List<ColumnDef> columnDefList = new ArrayList<>(16);
                columnDefList.add(dataOrigin);
                columnDefList.add(dateDeleted);
                columnDefList.add(visible);
                ColumnMigrator.addColumns(db, "myFavorites", columnDefList);
                ColumnMigrator.addColumns(db, "history", columnDefList);
            }
            if (newVersion >= VERSION_THREE && oldVersion < VERSION_THREE) {
                // tabNews arrives whole at version 3, and later blocks extend it column by column,
                // so they must stay after this one.
                db.execSQL(TabNewsSchema.CREATE_SQL);
            }
            if (newVersion >= VERSION_FIVE && oldVersion < VERSION_FIVE) {
                ColumnDef hasText = new ColumnDef("hasText", TYPE_TEXT, "");
                List<ColumnDef> columnDefList = new ArrayList<>(16);
                columnDefList.add(hasText);
                ColumnMigrator.addColumns(db, "tabNews", columnDefList);
            }
            if (newVersion >= VERSION_SIX && oldVersion < VERSION_SIX) {
                ColumnDef urlType = new ColumnDef("urlType", TYPE_INTEGER, 0);
                ColumnDef detailUrl2 = new ColumnDef("detailUrl2", TYPE_TEXT, "");
                ColumnDef cpChannelId = new ColumnDef("cpChannelId", TYPE_TEXT, "");
                ColumnDef logInfo = new ColumnDef("logInfo", TYPE_TEXT, "");
                List<ColumnDef> columnDefList = new ArrayList<>(16);
                columnDefList.add(urlType);
                columnDefList.add(detailUrl2);
                columnDefList.add(cpChannelId);
                columnDefList.add(logInfo);
                ColumnMigrator.addColumns(db, "tabNews", columnDefList);
            }
            if (newVersion >= VERSION_SEVEN && oldVersion < VERSION_SEVEN) {
                ColumnDef adId = new ColumnDef("adId", " TEXT", "");
                List<ColumnDef> columnDefList = new ArrayList<>(16);
                columnDefList.add(adId);
                ColumnMigrator.addColumns(db, "tabNews", columnDefList);
            }
            if (newVersion >= VERSION_EIGHT && oldVersion < VERSION_EIGHT) {
                ColumnDef strategyId = new ColumnDef("strategyId", TYPE_TEXT, "");
                ColumnDef requestId = new ColumnDef("requestId", TYPE_TEXT, "");
                List<ColumnDef> columnDefList = new ArrayList<>(16);
                columnDefList.add(strategyId);
                columnDefList.add(requestId);
                ColumnMigrator.addColumns(db, "tabNews", columnDefList);
                ColumnMigrator.addColumns(db, "history", columnDefList);
                ColumnMigrator.addColumns(db, "myFavorites", columnDefList);
            }
            if (newVersion >= VERSION_NINE && oldVersion < VERSION_NINE) {
                // Version 9 builds the En tables from their schemas, naming the old myFavorites
                // and history tables as sources; what carries over is decided inside
                // ColumnMigrator.migrateTable.
                ColumnMigrator.migrateTable(db, MyFavoritesEnSchema.CREATE_SQL,
                        "myFavoritesEn",
                        "myFavorites");
                ColumnMigrator.migrateTable(db, HistoryEnSchema.CREATE_SQL,
                        "historyEn",
                        "history");
            }
            if (newVersion >= VERSION_TEN && oldVersion < VERSION_TEN) {
                // Version 10 creates recentlyRead from its full schema, so the column additions
                // for it start at version 12.
                db.execSQL(RecentlyReadSchema.CREATE_SQL);
            }
            if (newVersion >= VERSION_ELEVEN && oldVersion < VERSION_ELEVEN) {
                ColumnDef jumpInfoAPK = new ColumnDef("jumpInfoAPK", TYPE_TEXT, "");
                List<ColumnDef> columnDefList = new ArrayList<>(16);
                columnDefList.add(jumpInfoAPK);
                ColumnMigrator.addColumns(db, "tabNews", columnDefList);
            }
            if (newVersion >= VERSION_TWELVE && oldVersion < VERSION_TWELVE) {
                // Version 12 sends a different column set to each table. tabNews gets only
                // complainReason, because it already has detailUrl2 from version 6 and strategyId
                // and requestId from version 8. recentlyRead gets all four, and the En tables get
                // detailUrl2 and complainReason.
                ColumnDef detailUrl2 = new ColumnDef("detailUrl2", TYPE_TEXT, "");
                ColumnDef strategyId = new ColumnDef("strategyId", TYPE_TEXT, "");
                ColumnDef requestId = new ColumnDef("requestId", TYPE_TEXT, "");
                ColumnDef complainReason = new ColumnDef("complainReason", TYPE_TEXT, "");
                List<ColumnDef> newsTableColumnDefList = new ArrayList<>(16);
                newsTableColumnDefList.add(complainReason);

                List<ColumnDef> recentlyReadColumnDefList = new ArrayList<>(16);
                recentlyReadColumnDefList.add(detailUrl2);
                recentlyReadColumnDefList.add(complainReason);
                recentlyReadColumnDefList.add(strategyId);
                recentlyReadColumnDefList.add(requestId);

                List<ColumnDef> cloumnDefListOther = new ArrayList<>(16);
                cloumnDefListOther.add(detailUrl2);
                cloumnDefListOther.add(complainReason);
                ColumnMigrator.addColumns(db, "tabNews",
                        newsTableColumnDefList);
                ColumnMigrator.addColumns(db, "recentlyRead",
                        recentlyReadColumnDefList);
                ColumnMigrator.addColumns(db, "myFavoritesEn",
                        cloumnDefListOther);
                ColumnMigrator.addColumns(db, "historyEn",
                        cloumnDefListOther);
            }
            if (newVersion >= VERSION_THIRTEEN && oldVersion < VERSION_THIRTEEN) {
                ColumnDef preLoadHtml = new ColumnDef("preLoadHtml", TYPE_TEXT, "");
                ColumnDef preLoadBaseUri = new ColumnDef("preLoadBaseUri", TYPE_TEXT, "");
                List<ColumnDef> columnDefList = new ArrayList<>(16);
                columnDefList.add(preLoadHtml);
                columnDefList.add(preLoadBaseUri);
                ColumnMigrator.addColumns(db, "tabNews", columnDefList);
            }

            if (newVersion >= VERSION_FOURTEEN && oldVersion < VERSION_FOURTEEN) {
                ColumnDef uiStyleData = new ColumnDef("uiStyleData", TYPE_TEXT, "");
                List<ColumnDef> columnDefList = new ArrayList<>(16);
                columnDefList.add(uiStyleData);
                ColumnMigrator.addColumns(db, "tabNews", columnDefList);
            }

            if (newVersion >= VERSION_SIXTEEN && oldVersion < VERSION_SIXTEEN) {
                // Version 16 applies one list of four columns to the same four tables that
                // addColumnAboutNewsTable covers.
                ColumnDef urlExpire = new ColumnDef("urlExpire", TYPE_INTEGER, 0);
                ColumnDef commentUrl = new ColumnDef("commentUrl", TYPE_TEXT, "");
                ColumnDef commentCount = new ColumnDef("commentCount", TYPE_INTEGER, 0);
                ColumnDef filterWords = new ColumnDef("filterWords", TYPE_TEXT, "");
                List<ColumnDef> columnDefList = new ArrayList<>(16);
                columnDefList.add(urlExpire);
                columnDefList.add(commentUrl);
                columnDefList.add(commentCount);
                columnDefList.add(filterWords);
                ColumnMigrator.addColumns(db, "tabNews", columnDefList);
                ColumnMigrator.addColumns(db, "recentlyRead",
                        columnDefList);
                ColumnMigrator.addColumns(db, "myFavoritesEn",
                        columnDefList);
                ColumnMigrator.addColumns(db, "historyEn",
                        columnDefList);
            }
            // Version 17 adds four columns to tabNews, the same four that version 2 gave the
            // original tables. It adds ten more columns to the three other news tables, and slotId
            // to all four through addColumnAboutNewsTable. Its text defaults are null where
            // earlier steps passed empty strings.
            if (newVersion >= VERSION_SEVENTEEN && oldVersion < VERSION_SEVENTEEN) {
                List<ColumnDef> firstLevelColumns = new ArrayList<>(16);
                firstLevelColumns.add(new ColumnDef("actionTime", TYPE_TEXT, null));
                firstLevelColumns.add(new ColumnDef("origin", TYPE_INTEGER, 0));
                firstLevelColumns.add(new ColumnDef("deleted", TYPE_INTEGER, 0));
                firstLevelColumns.add(new ColumnDef("visible", TYPE_INTEGER, 1));

                ColumnMigrator.addColumns(db, "tabNews", firstLevelColumns);

                List<ColumnDef> secondLevelColumns = new ArrayList<>(16);
                secondLevelColumns.add(new ColumnDef("adId", TYPE_TEXT, null));
                secondLevelColumns.add(new ColumnDef("hasText", TYPE_TEXT, null));
                secondLevelColumns.add(new ColumnDef("cpChannelId", TYPE_TEXT, null));
                secondLevelColumns.add(new ColumnDef("logInfo", TYPE_TEXT, null));
                secondLevelColumns.add(new ColumnDef("urlType", TYPE_INTEGER, 0));
                secondLevelColumns.add(new ColumnDef("tabNewsType", TYPE_INTEGER, 0));
                secondLevelColumns.add(new ColumnDef("uiStyleData", TYPE_TEXT, null));
                secondLevelColumns.add(new ColumnDef("jumpInfoAPK", TYPE_TEXT, null));
                secondLevelColumns.add(new ColumnDef("preLoadHtml", TYPE_TEXT, null));
                secondLevelColumns.add(new ColumnDef("preLoadBaseUri", TYPE_TEXT, null));
                ColumnMigrator.addColumns(db, "recentlyRead",
                        secondLevelColumns);
                ColumnMigrator.addColumns(db, "myFavoritesEn",
                        secondLevelColumns);
                ColumnMigrator.addColumns(db, "historyEn",
                        secondLevelColumns);

                List<ColumnDef> thirdColumns = new ArrayList<>(16);
                thirdColumns.add(new ColumnDef("slotId", TYPE_TEXT, null));

                // Same four-table fan-out as the version 16 block, done here through the shared
                // helper.
                addColumnAboutNewsTable(db, thirdColumns);
            }
        }

        /**
         * Mirrors onUpgrade in descending order: a block runs when the move from oldVersion down
         * to newVersion crosses its number, and it undoes that version's additions. Example: 17 to
         * 11 runs the blocks for 16, 14, 13 and 12. The block for 11 does not run, because its
         * condition needs newVersion below 11.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogPairFormatter.b("onDowngrade oldVersion: ", oldVersion, ", newVersion:",
                    newVersion, TAG);
            if (newVersion < VERSION_SIXTEEN && oldVersion >= VERSION_SIXTEEN) {
                List<String> columnNameList = new ArrayList<>(16);
                columnNameList.add("urlExpire");
                columnNameList.add("commentUrl");
                columnNameList.add("commentCount");
                columnNameList.add("filterWords");
                ColumnMigrator
                        .dropColumns(db, "tabNews", columnNameList);
                ColumnMigrator
                        .dropColumns(db, "recentlyRead", columnNameList);
                ColumnMigrator
                        .dropColumns(db, "myFavoritesEn", columnNameList);
                ColumnMigrator
                        .dropColumns(db, "historyEn", columnNameList);
            }

            if (newVersion < VERSION_FOURTEEN && oldVersion >= VERSION_FOURTEEN) {
                List<String> columnNameList = new ArrayList<>(16);
                columnNameList.add("uiStyleData");
                ColumnMigrator.dropColumns(db, "tabNews", columnNameList);
            }

            if (newVersion < VERSION_THIRTEEN && oldVersion >= VERSION_THIRTEEN) {
                List<String> columnNameList = new ArrayList<>(16);
                columnNameList.add("preLoadHtml");
                columnNameList.add("preLoadBaseUri");
                ColumnMigrator.dropColumns(db, "tabNews", columnNameList);
            }

            // Undoes version 12 with the same per-table split that the upgrade used, so tabNews
            // loses only complainReason.
            if (newVersion < VERSION_TWELVE && oldVersion >= VERSION_TWELVE) {
                List<String> newsTableColumnDefList = new ArrayList<>(16);
                newsTableColumnDefList.add("complainReason");

                List<String> recentlyReadColumnDefList = new ArrayList<>(16);
                recentlyReadColumnDefList.add("detailUrl2");
                recentlyReadColumnDefList.add("complainReason");
                recentlyReadColumnDefList.add("strategyId");
                recentlyReadColumnDefList.add("requestId");
                List<String> cloumnDefListOther = new ArrayList<>(16);
                cloumnDefListOther.add("detailUrl2");
                cloumnDefListOther.add("complainReason");
                ColumnMigrator.dropColumns(db, "tabNews",
                        newsTableColumnDefList);
                ColumnMigrator.dropColumns(db, "recentlyRead",
                        recentlyReadColumnDefList);
                ColumnMigrator.dropColumns(db, "myFavoritesEn",
                        cloumnDefListOther);
                ColumnMigrator.dropColumns(db, "historyEn",
                        cloumnDefListOther);
            }

            if (newVersion < VERSION_ELEVEN && oldVersion >= VERSION_ELEVEN) {
                List<String> columnNameList = new ArrayList<>(16);
                columnNameList.add("jumpInfoAPK");
                ColumnMigrator.dropColumns(db, "tabNews", columnNameList);
            }
            // Below 10, the whole recentlyRead table and its rows are dropped. Because this runs
            // after the 16 and 12 blocks, their column drops still find the table.
            if (newVersion < VERSION_TEN && oldVersion >= VERSION_TEN) {
                db.execSQL("DROP TABLE IF EXISTS recentlyRead");
            }
            // Below 9, both En tables are dropped outright, after the earlier blocks have removed
            // their columns.
            if (newVersion < VERSION_NINE && oldVersion >= VERSION_NINE) {
                db.execSQL("DROP TABLE IF EXISTS myFavoritesEn");
                db.execSQL("DROP TABLE IF EXISTS historyEn");
            }
            // Undoes version 8 on the three tables it touched.
            if (newVersion < VERSION_EIGHT && oldVersion >= VERSION_EIGHT) {
                List<String> columnNameList = new ArrayList<>(16);
                columnNameList.add("strategyId");
                columnNameList.add("requestId");
                ColumnMigrator.dropColumns(db, "tabNews", columnNameList);
                ColumnMigrator.dropColumns(db, "history", columnNameList);
                ColumnMigrator.dropColumns(db, "myFavorites",
                        columnNameList);
            }
            if (newVersion < VERSION_SEVEN && oldVersion >= VERSION_SEVEN) {
                List<String> columnNameList = new ArrayList<>(16);
                columnNameList.add("adId");
                ColumnMigrator.dropColumns(db, "tabNews", columnNameList);
            }
            if (newVersion < VERSION_SIX && oldVersion >= VERSION_SIX) {
                List<String> columnNameList = new ArrayList<>(16);
                columnNameList.add("urlType");
                columnNameList.add("detailUrl2");
                columnNameList.add("cpChannelId");
                columnNameList.add("logInfo");
                ColumnMigrator.dropColumns(db, "tabNews", columnNameList);
            }
            if (newVersion < VERSION_FIVE && oldVersion >= VERSION_FIVE) {
                List<String> columnNameList = new ArrayList<>(16);
                columnNameList.add("hasText");
                ColumnMigrator.dropColumns(db, "tabNews", columnNameList);
            }
            // Below 3, tabNews is dropped entirely, after the blocks for 5 through 8 have removed
            // their columns from it.
            if (newVersion < VERSION_THREE && oldVersion >= VERSION_THREE) {
                db.execSQL("DROP TABLE IF EXISTS tabNews");
            }
            // The last step back to version 1 removes the version 2 columns from the two original
            // tables.
            if (newVersion < VERSION_TWO && oldVersion >= VERSION_TWO) {
                List<String> columnNameList = new ArrayList<>(16);
                columnNameList.add("origin");
                columnNameList.add("deleted");
                columnNameList.add("visible");
                ColumnMigrator.dropColumns(db, "myFavorites",
                        columnNameList);
                ColumnMigrator.dropColumns(db, "history",
                        columnNameList);
            }
        }
    }
}
