package unnamed

import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.hihonor.servicecore.utils.Logger

public class IconServiceMigrations {

    /**
     * ADD COLUMN with no NOT NULL or default leaves every existing row with NULL in the new
     * column, so old data survives the upgrade.
     */
    val migration1To2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 数据库版本2与1的差异，增加图标角标URL
            val cornerMarkUrl = "ALTER TABLE fast_apps ADD COLUMN cornerMarkUrl TEXT "
            database.execSQL(cornerMarkUrl)
        }
    }

    val migration2To3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val addRecallChannel = "ALTER TABLE fast_apps ADD COLUMN recallChannel TEXT "
            database.execSQL(addRecallChannel)
        }
    }

    /**
     * Brings fast_apps and rapid_apps_time up to the shared column set by adding columns in place,
     * then replaces the cold, diy, ctr and recommend tables wholesale, so any rows those four
     * tables held are discarded.
     */
    val migration3To4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val addMultiChannel = "ALTER TABLE fast_apps ADD COLUMN multiChannel TEXT "
            database.execSQL(addMultiChannel)
            val addAlgoId = "ALTER TABLE fast_apps ADD COLUMN algoId TEXT "
            database.execSQL(addAlgoId)
            val addReqId = "ALTER TABLE fast_apps ADD COLUMN reqId TEXT "
            database.execSQL(addReqId)
            val addAlgoTraceId = "ALTER TABLE fast_apps ADD COLUMN algoTraceId TEXT "
            database.execSQL(addAlgoTraceId)

            val addPicIconSmallUrl = "ALTER TABLE rapid_apps_time ADD COLUMN picIconSmallUrl TEXT "
            database.execSQL(addPicIconSmallUrl)

            val addCornerMarkUrl = "ALTER TABLE rapid_apps_time ADD COLUMN cornerMarkUrl TEXT "
            database.execSQL(addCornerMarkUrl)

            val addServiceName = "ALTER TABLE rapid_apps_time ADD COLUMN serviceName TEXT "
            database.execSQL(addServiceName)

            val addBrandName = "ALTER TABLE rapid_apps_time ADD COLUMN brandName TEXT "
            database.execSQL(addBrandName)

            val addActionList = "ALTER TABLE rapid_apps_time ADD COLUMN actionList TEXT "
            database.execSQL(addActionList)

            // The four drops come before the creates because the CREATE TABLE statements lack IF
            // NOT EXISTS and would fail on a table that is still present; IF EXISTS lets a drop
            // pass when the table was never created.
            val dropColdFastApps = "DROP TABLE IF EXISTS cold_fast_apps"
            database.execSQL(dropColdFastApps)

            val dropDiyFastApps = "DROP TABLE IF EXISTS diy_fast_apps"
            database.execSQL(dropDiyFastApps)

            val dropCtrFastApps = "DROP TABLE IF EXISTS ctr_fast_apps"
            database.execSQL(dropCtrFastApps)

            val dropRecommendFastApps = "DROP TABLE IF EXISTS recommend_fast_apps"
            database.execSQL(dropRecommendFastApps)

            // Each rebuilt table is keyed by serviceId, so a second row with the same serviceId is
            // rejected; position and categoryId must be non-null, while the other columns accept
            // NULL.
            val createColdFastApps = "CREATE TABLE cold_fast_apps" +
                    "(serviceId TEXT NOT NULL, position INTEGER NOT NULL, recallChannel TEXT, picIconSmallUrl TEXT, cornerMarkUrl TEXT, serviceName TEXT, categoryId TEXT NOT NULL, brandName TEXT, actionList TEXT," +
                    "algoId TEXT, reqId TEXT, algoTraceId TEXT, multiChannel TEXT,PRIMARY KEY(serviceId))"
            database.execSQL(createColdFastApps)

            val createDiyFastApps = "CREATE TABLE diy_fast_apps" +
                    "(serviceId TEXT NOT NULL, position INTEGER NOT NULL, recallChannel TEXT, picIconSmallUrl TEXT, cornerMarkUrl TEXT, serviceName TEXT, categoryId TEXT NOT NULL, brandName TEXT, actionList TEXT," +
                    "algoId TEXT, reqId TEXT, algoTraceId TEXT, multiChannel TEXT,PRIMARY KEY(serviceId))"
            database.execSQL(createDiyFastApps)

            val createCtrFastApps = "CREATE TABLE ctr_fast_apps" +
                    "(serviceId TEXT NOT NULL, position INTEGER NOT NULL, recallChannel TEXT, picIconSmallUrl TEXT, cornerMarkUrl TEXT, serviceName TEXT, categoryId TEXT NOT NULL, brandName TEXT, actionList TEXT," +
                    "algoId TEXT, reqId TEXT, algoTraceId TEXT, multiChannel TEXT,PRIMARY KEY(serviceId))"

            database.execSQL(createCtrFastApps)

            val createRecommendFastApps = "CREATE TABLE recommend_fast_apps" +
                    "(serviceId TEXT NOT NULL, position INTEGER NOT NULL, recallChannel TEXT, picIconSmallUrl TEXT, cornerMarkUrl TEXT, serviceName TEXT, categoryId TEXT NOT NULL, brandName TEXT, actionList TEXT," +
                    "algoId TEXT, reqId TEXT, algoTraceId TEXT, multiChannel TEXT,PRIMARY KEY(serviceId))"
            database.execSQL(createRecommendFastApps)
        }
    }

    val migration4To5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
             /**
             * V5 修改内容：
             * 1、 新增 clickSource 列
             */
            val addClickSource = "ALTER TABLE rapid_apps_time ADD COLUMN clickSource TEXT "
            database.execSQL(addClickSource)
        }
    }

    /**
     * IF NOT EXISTS makes this step a no-op when removed_fast_service is already present; id is
     * the primary key and serviceChannel, serviceDataType and removeTime are required.
     */
    val migration5To6: Migration = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS removed_fast_service(" +
                        "id TEXT NOT NULL, " +
                        "servicedID TEXT, " +
                        "hosBannerUID TEXT, " +
                        "hwTitleCn TEXT, " +
                        "packageName TEXT, " +
                        "serviceChannel TEXT NOT NULL, " +
                        "serviceDataType INTEGER NOT NULL, " +
                        "removeTime TEXT NOT NULL, " +
                        "ext1 TEXT, " +
                        "ext2 TEXT, " +
                        "ext3 TEXT, " +
                        "PRIMARY KEY(id))"
            )
        }
    }
    /**
     * Downgrade that only logs, so removed_fast_service stays in place and a database labelled
     * version 5 afterwards still contains that version-6 table.
     */
    val migration6To5 = object : Migration(6, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger.i(TAG, "MigrationLog version 6 to 5")
        }
    }

    /**
     * Covers two versions in one step, so a database at 6 reaches 8 without any 7 step; the only
     * change is the push_fast_apps table, keyed by notificationId.
     */
    val migration6To8: Migration = object : Migration(6, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            /*
                新建推送服务表
             */
            val createPushFastApps = "CREATE TABLE IF NOT EXISTS push_fast_apps" +
                    "(notificationId TEXT  NOT NULL," +
                    "serviceId TEXT  NOT NULL," +
                    "picIconSmallUrl TEXT ," +
                    "cornerMarkUrl TEXT, " +
                    "serviceName TEXT ," +
                    "brandName TEXT ," +
                    "actionList TEXT ," +
                    "receiveTime TEXT ," +
                    "PRIMARY KEY(notificationId))"
            database.execSQL(createPushFastApps)
        }
    }

    /**
     * Undoes 6 to 8 by dropping push_fast_apps with all its rows; IF EXISTS keeps the drop from
     * failing when the table is absent.
     */
    val migration8To6 = object : Migration(8, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger.i(TAG, "MigrationLog version 8 to 6")
            /*
            *  移除push_fast_apps
            * */
            val removePushFastApps = "DROP TABLE IF EXISTS push_fast_apps"
            database.execSQL(removePushFastApps)
        }
    }

    val migration8To9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
           val createRecordMixedFastAppsDbDataEntity = "CREATE TABLE IF NOT EXISTS mixed_fast_apps" +
                   "(recordTime TEXT NOT NULL," +
                   "data TEXT ," +
                   "PRIMARY KEY(recordTime))"
           database.execSQL(createRecordMixedFastAppsDbDataEntity)
        }

    }
    /**
     * The hasColumn guard lets this step run on a table that already has dedupClusterId without
     * the duplicate-column error SQLite raises for ADD COLUMN.
     */
    val migration9To10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 为removed_fast_service表添加dedupClusterId字段
            if (!hasColumn(database,"removed_fast_service", "dedupClusterId")) {
                val addDedupClusterId =
                    "ALTER TABLE removed_fast_service ADD COLUMN dedupClusterId TEXT"
                database.execSQL(addDedupClusterId)
            }
        }

    }

    /**
     * Creates two tables of the same shape, each holding one required dataJson string per
     * recordTime key; IF NOT EXISTS leaves existing tables and their rows untouched.
     */
    val migration10To11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //创建recommend_pos_fast_apps表
            val sqlRecommendPosFast = "CREATE TABLE IF NOT EXISTS recommend_pos_fast_apps" +
                    "(recordTime TEXT NOT NULL, " +
                    "dataJson TEXT NOT NULL, " +
                    "PRIMARY KEY(recordTime))"
            database.execSQL(sqlRecommendPosFast)

            //创建hos_fast_apps表
            val sqlHosFast = "CREATE TABLE IF NOT EXISTS hos_fast_apps" +
                    "(recordTime TEXT NOT NULL, " +
                    "dataJson TEXT NOT NULL, " +
                    "PRIMARY KEY(recordTime))"
            database.execSQL(sqlHosFast)
        }

    }
    val migration11To12: Migration = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //创建app_icon_url表
            val sqlAppIconUrl = "CREATE TABLE IF NOT EXISTS app_icon_url " +
                    "(packageName TEXT NOT NULL, iconUrl TEXT NOT NULL, PRIMARY KEY(packageName))"
            database.execSQL(sqlAppIconUrl)

            //创建app_icon_image表
            val sqlAppIconImage = "CREATE TABLE IF NOT EXISTS app_icon_image " +
                    "(packageName TEXT NOT NULL, imageData BLOB, name TEXT, updateTime INTEGER, PRIMARY KEY(packageName))"
            database.execSQL(sqlAppIconImage)

            // Adds serviceUid to each of the seven fastAppTables entries, checking each table
            // separately, so tables that already have the column are skipped while the rest still
            // get it.
            for (tableName in fastAppTables) {
                if (!hasColumn(database,tableName, "serviceUid")) {
                    database.execSQL("ALTER TABLE $tableName ADD COLUMN serviceUid TEXT")
                }
            }
        }
    }

    val migration12To13: Migration = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // For example, a version 12 app_icon_image has packageName, imageData, name and
            // updateTime; none equals position, so hasColumn returns false and the column is
            // added.
            if (!hasColumn(database,"app_icon_image", "position")) {
                val addPositionId =
                    "ALTER TABLE app_icon_image ADD COLUMN position INTEGER"
                database.execSQL(addPositionId)
            }
        }
    }
    /**
     * Table names used by the 11-to-12 step to add serviceUid; the names are spliced straight into
     * SQL, so each entry must be a plain table name.
     */
    private val fastAppTables: List<String> = arrayListOf(
        "cold_fast_apps", "ctr_fast_apps", "diy_fast_apps",
        "fast_apps", "rapid_apps_time", "recommend_fast_apps", "push_fast_apps"
    )

    // 通过 PRAGMA table_info 判断表中是否已存在该列
    private fun hasColumn(db: SupportSQLiteDatabase, table: String, columnName: String): Boolean {
        var hasThisColumn = false
        var cursor: Cursor? = null
        try {
            // The table name goes straight into the SQL text; every call in this class passes a
            // fixed table name.
            cursor = db.query("PRAGMA table_info($table)")
            // A null cursor is logged and treated as the column being absent, which makes the
            // caller go on to ADD COLUMN.
            if (cursor == null) {
                Logger.e(TAG, "cursor is null hasThisColumn = $hasThisColumn")
                return hasThisColumn
            }

            while (cursor.moveToNext()) {
                // getColumnIndex yields -1 when the result has no name column, in which case that
                // row is skipped.
                val columnIndex = cursor.getColumnIndex("name")
                if (columnIndex != -1) {
                    val currentColumnName = cursor.getString(columnIndex)
                    if (currentColumnName == columnName) {
                        hasThisColumn = true
                        break
                    }
                }
            }
        } finally {
            // finally closes the cursor on the early null return and on an exception from query or
            // the scan; the ?. call covers a query that threw before assignment.
            cursor?.close()
        }
        return hasThisColumn
    }

    companion object {
        private const val TAG = "IconServiceMigration"
    }
}
