package com.hihonor.magiclibrary.appmanager.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.LocalInstalledAppDao;
import unnamed.RecentUsedAppDao;
import unnamed.RecentUsedAppDao_Impl;
import unnamed.UnreadNumberRedDotDao;
import unnamed.UnreadNumberRedDotDao_Impl;
import unnamed.InstalledAppDao;

/**
 * The room database class
 *
 */
@SuppressWarnings("unchecked")
public final class AppResourceDatabase_Impl extends AppResourceDatabase {
    public volatile InstalledAppDao localInstallAppDao;

    public volatile RecentUsedAppDao recentUsedAppDao;

    public volatile UnreadNumberRedDotDao unreadNumberReddotDao;

    /**
     * get InstalledAppDao
     *
     * @return InstalledAppDao
     */
    @Override
    public InstalledAppDao getAppInfoDao() {
        if (localInstallAppDao != null) {
            return localInstallAppDao;
        } else {
            synchronized(this) {
                if (localInstallAppDao == null) {
                    localInstallAppDao = new LocalInstalledAppDao(this);
                }
                return localInstallAppDao;
            }
        }
    }

    /**
     * get RecentUsedAppDao
     *
     * @return RecentUsedAppDao
     */
    @Override
    public RecentUsedAppDao getAppStatusDao() {
        if (recentUsedAppDao != null) {
            return recentUsedAppDao;
        } else {
            synchronized(this) {
                if (recentUsedAppDao == null) {
                    recentUsedAppDao = new RecentUsedAppDao_Impl(this);
                }
                return recentUsedAppDao;
            }
        }
    }

    /**
     * get unreadReddotDao
     *
     * @return UnreadNumberRedDotDao
     */
    @Override
    public UnreadNumberRedDotDao getAppResourceDao() {
        if (unreadNumberReddotDao != null) {
            return unreadNumberReddotDao;
        } else {
            synchronized(this) {
                if (unreadNumberReddotDao == null) {
                    unreadNumberReddotDao = new UnreadNumberRedDotDao_Impl(this);
                }
                return unreadNumberReddotDao;
            }
        }
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper openCallback =
            new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
                @Override
                public void createAllTables(SupportSQLiteDatabase database) {
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `local_installed_apps` (`id` INTEGER PRIMARY "
                        + "KEY AUTOINCREMENT NOT NULL, `componentName` TEXT NOT NULL, `packageName` "
                        + "TEXT NOT NULL,"
                        + " `intent` TEXT, `label` TEXT, `itemType` INTEGER NOT NULL, `installTime`"
                        + " INTEGER NOT "
                        + "NULL, `lastUpdated` INTEGER NOT NULL, `version` INTEGER NOT NULL,"
                        + " `iconFileName` "
                        + "TEXT NOT NULL, `profileId` INTEGER NOT NULL, `userId` INTEGER NOT NULL,"
                        + " `appType` INTEGER "
                        + "NOT NULL, `downloadAppId` TEXT NOT NULL, `downloadProgress` REAL NOT "
                        + "NULL, "
                        + "`downloadStatus` INTEGER NOT NULL, `downloadUrl` TEXT, `localDownloadFileName`"
                        + " TEXT NOT "
                        + "NULL, `downloadLastModified` INTEGER NOT NULL, `downloadAppType` INTEGER "
                        + "NOT NULL, "
                        + "`downloadFirstCreateTime` TEXT NOT NULL)");
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `recent_used_apps` (`packageName` TEXT NOT NULL,"
                        + " `componentName` TEXT NOT NULL, `useTime` INTEGER NOT NULL, PRIMARY KEY"
                        + "(`packageName`))");
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `unread_number_reddot` (`packageName` TEXT NOT"
                        + " NULL, `className` TEXT NOT NULL, `userId` INTEGER NOT NULL, "
                        + "`badgeNumber` INTEGER NOT NULL, "
                        + "`badgeText` TEXT, `dotColor` TEXT, PRIMARY KEY(`packageName`, `userId`))");
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    database.execSQL(
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5bbbf4f87eb5686b3bdab7e8df024e19')");
                }

                @Override
                public void dropAllTables(SupportSQLiteDatabase database) {
                    database.execSQL("DROP TABLE IF EXISTS `local_installed_apps`");
                    database.execSQL("DROP TABLE IF EXISTS `recent_used_apps`");
                    database.execSQL("DROP TABLE IF EXISTS `unread_number_reddot`");
                    if (mCallbacks != null) {
                        for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                            mCallbacks.get(i).onDestructiveMigration(database);
                        }
                    }
                }

                @Override
                public void onCreate(SupportSQLiteDatabase database) {
                    if (mCallbacks != null) {
                        for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                            mCallbacks.get(i).onCreate(database);
                        }
                    }
                }

                @Override
                public void onOpen(SupportSQLiteDatabase database) {
                    mDatabase = database;
                    internalInitInvalidationTracker(database);
                    if (mCallbacks != null) {
                        for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                            mCallbacks.get(i).onOpen(database);
                        }
                    }
                }

                @Override
                public void onPreMigrate(SupportSQLiteDatabase database) {
                    DBUtil.dropFtsSyncTriggers(database);
                }

                @Override
                public void onPostMigrate(SupportSQLiteDatabase database) {
                }

                @Override
                public RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase database) {
                    final HashMap<String, TableInfo.Column> _columnsLocalInstalledApps =
                        new HashMap<String, TableInfo.Column>(21);
                    _columnsLocalInstalledApps.put("id", new TableInfo.Column("id", "INTEGER", true,
                            1, null, TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("componentName",
                            new TableInfo.Column("componentName", "TEXT", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("packageName",
                            new TableInfo.Column("packageName", "TEXT", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("intent",
                            new TableInfo.Column("intent", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("label",
                            new TableInfo.Column("label", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("itemType",
                            new TableInfo.Column("itemType", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("installTime",
                            new TableInfo.Column("installTime", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("lastUpdated",
                            new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("version",
                            new TableInfo.Column("version", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("iconFileName",
                            new TableInfo.Column("iconFileName", "TEXT", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("profileId",
                            new TableInfo.Column("profileId", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("userId",
                            new TableInfo.Column("userId", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("appType",
                            new TableInfo.Column("appType", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("downloadAppId",
                            new TableInfo.Column("downloadAppId", "TEXT", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("downloadProgress",
                            new TableInfo.Column("downloadProgress", "REAL", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("downloadStatus",
                            new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("downloadUrl",
                            new TableInfo.Column("downloadUrl", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("localDownloadFileName",
                            new TableInfo.Column("localDownloadFileName", "TEXT", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("downloadLastModified",
                            new TableInfo.Column("downloadLastModified", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("downloadAppType",
                            new TableInfo.Column("downloadAppType", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsLocalInstalledApps.put("downloadFirstCreateTime",
                            new TableInfo.Column("downloadFirstCreateTime", "TEXT", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    final HashSet<TableInfo.ForeignKey> _foreignKeysLocalInstalledApps =
                        new HashSet<TableInfo.ForeignKey>(0);
                    final HashSet<TableInfo.Index> _indicesLocalInstalledApps =
                        new HashSet<TableInfo.Index>(0);
                    final TableInfo _infoLocalInstalledApps =
                        new TableInfo("local_installed_apps", _columnsLocalInstalledApps,
                            _foreignKeysLocalInstalledApps, _indicesLocalInstalledApps);
                    final TableInfo _existingLocalInstalledApps = TableInfo.read(database,
                            "local_installed_apps");
                    if (!_infoLocalInstalledApps.equals(_existingLocalInstalledApps)) {
                        return new RoomOpenHelper.ValidationResult(false, "local_installed_apps"
                                + "(com.hihonor.magiclibrary.appmanager.data.database.model.LocalInstallAppEntity)."
                                + "\n"
                                + " Expected:\n"
                                + _infoLocalInstalledApps
                                + "\n"
                                + " Found:\n"
                                + _existingLocalInstalledApps);
                    }
                    final HashMap<String, TableInfo.Column> _columnsRecentUsedApps =
                        new HashMap<String, TableInfo.Column>(3);
                    _columnsRecentUsedApps.put("packageName",
                            new TableInfo.Column("packageName", "TEXT", true, 1, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsRecentUsedApps.put("componentName",
                            new TableInfo.Column("componentName", "TEXT", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsRecentUsedApps.put("useTime",
                            new TableInfo.Column("useTime", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    final HashSet<TableInfo.ForeignKey> _foreignKeysRecentUsedApps =
                        new HashSet<TableInfo.ForeignKey>(0);
                    final HashSet<TableInfo.Index> _indicesRecentUsedApps =
                        new HashSet<TableInfo.Index>(0);
                    final TableInfo _infoRecentUsedApps =
                        new TableInfo("recent_used_apps", _columnsRecentUsedApps,
                            _foreignKeysRecentUsedApps, _indicesRecentUsedApps);
                    final TableInfo _existingRecentUsedApps = TableInfo.read(database,
                            "recent_used_apps");
                    if (!_infoRecentUsedApps.equals(_existingRecentUsedApps)) {
                        return new RoomOpenHelper.ValidationResult(false, "recent_used_apps"
                                + "(com.hihonor.magiclibrary.appmanager.data.database.model.RecentUsedAppEntity)."
                                + "\n"
                                + " Expected:\n"
                                + _infoRecentUsedApps
                                + "\n"
                                + " Found:\n"
                                + _existingRecentUsedApps);
                    }
                    final HashMap<String, TableInfo.Column> _columnsUnreadNumberReddot =
                        new HashMap<String, TableInfo.Column>(6);
                    _columnsUnreadNumberReddot.put("packageName",
                            new TableInfo.Column("packageName", "TEXT", true, 1, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsUnreadNumberReddot.put("className",
                            new TableInfo.Column("className", "TEXT", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsUnreadNumberReddot.put("userId",
                            new TableInfo.Column("userId", "INTEGER", true, 2, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsUnreadNumberReddot.put("badgeNumber",
                            new TableInfo.Column("badgeNumber", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsUnreadNumberReddot.put("badgeText",
                            new TableInfo.Column("badgeText", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    _columnsUnreadNumberReddot.put("dotColor",
                            new TableInfo.Column("dotColor", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY));
                    final HashSet<TableInfo.ForeignKey> _foreignKeysUnreadNumberReddot =
                        new HashSet<TableInfo.ForeignKey>(0);
                    final HashSet<TableInfo.Index> _indicesUnreadNumberReddot =
                        new HashSet<TableInfo.Index>(0);
                    final TableInfo _infoUnreadNumberReddot =
                        new TableInfo("unread_number_reddot", _columnsUnreadNumberReddot,
                            _foreignKeysUnreadNumberReddot, _indicesUnreadNumberReddot);
                    final TableInfo _existingUnreadNumberReddot = TableInfo.read(database,
                            "unread_number_reddot");
                    if (!_infoUnreadNumberReddot.equals(_existingUnreadNumberReddot)) {
                        return new RoomOpenHelper.ValidationResult(false, "unread_number_reddot"
                                + "(com.hihonor.magiclibrary.appmanager.data.database.model.UnReadNumberOrRedDotEntity)."
                                + "\n"
                                + " Expected:\n"
                                + _infoUnreadNumberReddot
                                + "\n"
                                + " Found:\n"
                                + _existingUnreadNumberReddot);
                    }
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }, "5bbbf4f87eb5686b3bdab7e8df024e19", "e5a83ceb009c25aceb2ff9cd3a392b2e");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
            SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper =
            configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_installed_apps",
                "recent_used_apps", "unread_number_reddot");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `local_installed_apps`");
            _db.execSQL("DELETE FROM `recent_used_apps`");
            _db.execSQL("DELETE FROM `unread_number_reddot`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
        @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap =
            new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(InstalledAppDao.class,
                LocalInstalledAppDao.getRequiredConverters());
        _typeConvertersMap.put(RecentUsedAppDao.class,
                RecentUsedAppDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(UnreadNumberRedDotDao.class,
                UnreadNumberRedDotDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
