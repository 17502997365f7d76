/*
 * Builds a version 1 express database in memory with only an id column, then runs the migration
 * objects on it directly to check what each one leaves behind.
 */
package com.hihonor.express

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.hihonor.express.data.database.ExpressDataMigration
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class ExpressDataMigrationTest {

    /**
     * name(null) makes the helper open an in-memory database, so each call starts from a fresh
     * schema; onUpgrade stays empty because the version never changes here.
     */
    private fun openVersion1(): SupportSQLiteDatabase {
        val config = SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE express_list (id TEXT PRIMARY KEY NOT NULL)")
                }

                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            })
            .build()
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    @Test
    fun upgradeKeepsTheRowsAndAddsAnEmptyEncryptionColumn() {
        val db = openVersion1()
        db.execSQL("INSERT INTO express_list (id) VALUES ('SF1')")
        // Migrating from 1 to 2 keeps the SF1 row and adds changedEncryption, which reads NULL for
        // the row inserted before the migration.
        ExpressDataMigration().migration1to2.migrate(db)
        db.query("SELECT id, changedEncryption FROM express_list").use {
            it.moveToFirst()
            assertEquals("SF1", it.getString(0))
            assertEquals(true, it.isNull(1))
        }
    }

    @Test
    fun downgradeDropsTheExpressList() {
        val db = openVersion1()
        // Going from 2 back to 1 removes express_list outright, so sqlite_master has no entry by
        // that name.
        ExpressDataMigration().migration2to1.migrate(db)
        db.query("SELECT name FROM sqlite_master WHERE name = 'express_list'").use {
            assertFalse(it.moveToFirst())
        }
    }
}
