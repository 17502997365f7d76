/*
 * Implements a Room database with two tables, featured_shelf_category and
 * featured_service_category, each keyed by a non-null text code. createOpenHelper plugs an
 * OpenHelperDelegate into a RoomOpenHelper. The helper calls createAllTables on a new file,
 * onValidateSchema to compare the on-disk layout with the expected columns, and onOpen to record
 * the live database and start invalidation tracking. Each of the two DAO accessors builds one
 * instance bound to this database the first time it is called. clearAllTables empties both tables
 * in one transaction, and the invalidation tracker watches the same two tables.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FeaturedCategoryDatabase_Impl extends FeaturedCategoryDatabase {
    /**
     * Cached DAO instances. They are volatile so that the unlocked null check in the accessors
     * sees an object that another thread fully built under the lock.
     */
    private volatile FeaturedServiceCategoryDao _featuredServiceCategoryDao;
    private volatile FeaturedShelfCategoryDao _featuredShelfCategoryDao;

    /**
     * Callbacks that RoomOpenHelper invokes while creating, opening, migrating and checking the
     * database file; they reach the outer instance's mCallbacks and mDatabase.
     */
    private class OpenHelperDelegate extends RoomOpenHelper.Delegate {
        public OpenHelperDelegate(int i) {
            super(i);
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
            // The column types and nullability here must match the TableInfo expectations in
            // onValidateSchema, or validation fails on the next open.
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `featured_shelf_category` (`shelfCategoryCode` TEXT NOT NULL, `categoryType` INTEGER, `enableStatus` TEXT, `iconFeaturedServiceList` TEXT, `listingFeaturedServiceList` TEXT, `shelfCategoryDisplayName` TEXT, `shelfCategoryName` TEXT, `shelfCategoryType` TEXT, `shelfType` TEXT, `weight` TEXT, PRIMARY KEY(`shelfCategoryCode`))");
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `featured_service_category` (`serviceCategoryCode` TEXT NOT NULL, `categoryType` INTEGER, `serviceCategoryName` TEXT, `serviceCategoryType` TEXT, `featuredServiceList` TEXT, PRIMARY KEY(`serviceCategoryCode`))");
            // The master table row holds the identity string that RoomOpenHelper compares with the
            // one given in createOpenHelper; INSERT OR REPLACE keeps a single row under the fixed
            // id.
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '558d82bb235c2d8685b47704bf425fbb')");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
            supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `featured_shelf_category`");
            supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `featured_service_category`");
            // Each registered callback is told that the data was discarded; a null list means no
            // callbacks were registered, and the loop is skipped.
            List list = FeaturedCategoryDatabase_Impl.this.mCallbacks;
            if (list != null) {
                Iterator it = FeaturedCategoryDatabase_Impl.this.mCallbacks.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }
        }

        @Override
        public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
            List list = FeaturedCategoryDatabase_Impl.this.mCallbacks;
            if (list != null) {
                Iterator it = FeaturedCategoryDatabase_Impl.this.mCallbacks.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else {
                        ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
                    }
                }
            }
        }

        @Override
        public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
            // mDatabase is set before the invalidation tracker is initialised and before callbacks
            // run, so code reached from onOpen sees the open database.
            FeaturedCategoryDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
            FeaturedCategoryDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
            List list = FeaturedCategoryDatabase_Impl.this.mCallbacks;
            if (list != null) {
                Iterator it = FeaturedCategoryDatabase_Impl.this.mCallbacks.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
                }
            }
        }

        @Override
        public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        }

        @Override
        public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            // Runs DBUtil's trigger cleanup before any migration steps are applied.
            DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
        }

        /**
         * Builds the expected TableInfo for each table and compares it with what TableInfo.read
         * finds in the file. The first mismatch returns a failed result whose message names the
         * table and entity class and prints both layouts. For example, if categoryType were stored
         * as TEXT, the shelf table check fails and the service table is never read.
         */
        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
            HashMap hashMap = new HashMap(10);
            // The Column arguments are the name, the SQL type, the not-null flag, the position in
            // the primary key (1 for the sole key column, 0 otherwise) and no default value.
            hashMap.put("shelfCategoryCode", new TableInfo.Column("shelfCategoryCode", "TEXT", true, 1, null, 1));
            hashMap.put("categoryType", new TableInfo.Column("categoryType", "INTEGER", false, 0, null, 1));
            hashMap.put("enableStatus", new TableInfo.Column("enableStatus", "TEXT", false, 0, null, 1));
            hashMap.put("iconFeaturedServiceList", new TableInfo.Column("iconFeaturedServiceList", "TEXT", false, 0, null, 1));
            hashMap.put("listingFeaturedServiceList", new TableInfo.Column("listingFeaturedServiceList", "TEXT", false, 0, null, 1));
            hashMap.put("shelfCategoryDisplayName", new TableInfo.Column("shelfCategoryDisplayName", "TEXT", false, 0, null, 1));
            hashMap.put("shelfCategoryName", new TableInfo.Column("shelfCategoryName", "TEXT", false, 0, null, 1));
            hashMap.put("shelfCategoryType", new TableInfo.Column("shelfCategoryType", "TEXT", false, 0, null, 1));
            hashMap.put("shelfType", new TableInfo.Column("shelfType", "TEXT", false, 0, null, 1));
            hashMap.put("weight", new TableInfo.Column("weight", "TEXT", false, 0, null, 1));
            // The two empty sets mean neither table is expected to have foreign keys or indices.
            TableInfo tableInfo = new TableInfo("featured_shelf_category", hashMap, new HashSet(0), new HashSet(0));
            TableInfo read = TableInfo.read(supportSQLiteDatabase, "featured_shelf_category");
            if (!tableInfo.equals(read)) {
                return new RoomOpenHelper.ValidationResult(false, "featured_shelf_category(com.hihonor.intelligent.feature.fastserviceapp.data.model.ShelfCategory).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
            HashMap hashMap2 = new HashMap(5);
            hashMap2.put("serviceCategoryCode", new TableInfo.Column("serviceCategoryCode", "TEXT", true, 1, null, 1));
            hashMap2.put("categoryType", new TableInfo.Column("categoryType", "INTEGER", false, 0, null, 1));
            hashMap2.put("serviceCategoryName", new TableInfo.Column("serviceCategoryName", "TEXT", false, 0, null, 1));
            hashMap2.put("serviceCategoryType", new TableInfo.Column("serviceCategoryType", "TEXT", false, 0, null, 1));
            hashMap2.put("featuredServiceList", new TableInfo.Column("featuredServiceList", "TEXT", false, 0, null, 1));
            TableInfo tableInfo2 = new TableInfo("featured_service_category", hashMap2, new HashSet(0), new HashSet(0));
            TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "featured_service_category");
            if (!tableInfo2.equals(read2)) {
                return new RoomOpenHelper.ValidationResult(false, "featured_service_category(com.hihonor.intelligent.feature.fastserviceapp.data.model.ServiceCategory).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }

    /**
     * Must be called off the main thread. Deletes the rows of both tables in one transaction, so a
     * failure on the second delete rolls back the first. Afterwards it forces a full WAL
     * checkpoint.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `featured_shelf_category`");
            writableDatabase.execSQL("DELETE FROM `featured_service_category`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller already
            // held a transaction and endTransaction only closed a nested level.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views; the trailing arguments name the tables whose
        // changes are reported to observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "featured_shelf_category", "featured_service_category");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Creates the platform open helper through the configured factory. RoomOpenHelper checks
        // the stored identity string against the first hash, accepts the second as a legacy
        // identity, and hands table work to OpenHelperDelegate.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new OpenHelperDelegate(3), "558d82bb235c2d8685b47704bf425fbb", "330a72390cae18f60d650e941e251e72")).build());
    }

    /**
     * Double-checked lazy creation. The fast path returns the cached DAO without locking;
     * otherwise the check is repeated under this object's monitor, so concurrent first calls share
     * one instance.
     */
    @Override // com.hihonor.intelligent.feature.fastserviceapp.data.database.FeaturedCategoryDatabase
    public FeaturedServiceCategoryDao featuredServiceCategoryDao() {
        FeaturedServiceCategoryDao featuredServiceCategoryDao;
        if (this._featuredServiceCategoryDao != null) {
            return this._featuredServiceCategoryDao;
        }
        synchronized (this) {
            if (this._featuredServiceCategoryDao == null) {
                this._featuredServiceCategoryDao = new FeaturedServiceCategoryDao_Impl(this);
            }
            featuredServiceCategoryDao = this._featuredServiceCategoryDao;
        }
        return featuredServiceCategoryDao;
    }

    /**
     * Same lazy pattern as featuredServiceCategoryDao, applied to the shelf DAO.
     */
    @Override // com.hihonor.intelligent.feature.fastserviceapp.data.database.FeaturedCategoryDatabase
    public FeaturedShelfCategoryDao featuredShelfCategoryDao() {
        FeaturedShelfCategoryDao featuredShelfCategoryDao;
        if (this._featuredShelfCategoryDao != null) {
            return this._featuredShelfCategoryDao;
        }
        synchronized (this) {
            if (this._featuredShelfCategoryDao == null) {
                this._featuredShelfCategoryDao = new FeaturedShelfCategoryDao_Impl(this);
            }
            featuredShelfCategoryDao = this._featuredShelfCategoryDao;
        }
        return featuredShelfCategoryDao;
    }

    /**
     * Maps each DAO interface to the type converters it declares as required, so the database can
     * check that they were supplied.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(FeaturedShelfCategoryDao.class, FeaturedShelfCategoryDao_Impl.getRequiredConverters());
        hashMap.put(FeaturedServiceCategoryDao.class, FeaturedServiceCategoryDao_Impl.getRequiredConverters());
        return hashMap;
    }

    /**
     * No auto-migrations are declared, so an empty list is returned whatever spec map is passed
     * in.
     */
    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * No auto-migration specs are needed, which matches the empty migration list.
     */
    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }
}
