/*
 * Implements FastAppDao on a Room database with four tables: fast_apps, fast_app_category,
 * rapid_apps and rapid_apps_new. The constructor builds one insert or update adapter per entity
 * type and one reusable SQL statement per bulk delete or reset; these are kept in final fields and
 * reused by every call. Each public method wraps its work in a Callable and passes it with the
 * caller's Continuation to CoroutinesRoom.execute, which runs it off the calling thread and
 * resumes the coroutine with the result. Writes run inside an explicit transaction, so an
 * exception rolls back the whole call. Reads turn each cursor row into an entity field by field,
 * mapping SQL NULL to Java null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppCategoryEntity;
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppEntity;
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidEntity;
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidFastAppEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every DAO method takes a Kotlin Continuation and returns Object, following the Kotlin
 * suspend-function convention: the Object is either the finished result or the coroutine
 * suspension marker. Callers from Kotlin therefore see ordinary suspend functions. All work goes
 * through the single RoomDatabase held in __db.
 */
@SuppressWarnings("unchecked")
public final class FastAppDao_Impl implements FastAppDao {
  /**
   * Shared by every adapter, statement and query in the class; transactions, cursors and executors
   * all come from this one database instance.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insertFastApp and insertFastApps, so single and batch inserts into fast_apps
   * follow the same conflict rule and column binding.
   */
  private final EntityInsertionAdapter<FastAppEntity> __insertionAdapterOfFastAppEntity;

  /**
   * Writes FastAppCategoryEntity rows; unlike the fast_apps adapter, it overwrites conflicting
   * rows rather than skipping them.
   */
  private final EntityInsertionAdapter<FastAppCategoryEntity> __insertionAdapterOfFastAppCategoryEntity;

  /**
   * Writes RapidEntity rows into rapid_apps with replace-on-conflict; used by insertRapidFastApp
   * and insertRapidFastApps.
   */
  private final EntityInsertionAdapter<RapidEntity> __insertionAdapterOfRapidEntity;

  /**
   * Writes RapidFastAppEntity rows into rapid_apps_new; it has the same twelve columns and
   * ignore-on-conflict rule as fast_apps.
   */
  private final EntityInsertionAdapter<RapidFastAppEntity> __insertionAdapterOfRapidFastAppEntity;

  /**
   * The only update path in the class; updateFastApp uses it to rewrite every column of a
   * fast_apps row matched by serviceId.
   */
  private final EntityDeletionOrUpdateAdapter<FastAppEntity> __updateAdapterOfFastAppEntity;

  /**
   * Each SharedSQLiteStatement field below holds one fixed SQL string. acquire hands out a
   * compiled statement that is reused when it is free, and release must be called after use so
   * that later calls can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFastApps;

  /**
   * Takes one bound argument, which deleteFastAppsById fills in on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFastAppsById;

  /**
   * Clears the isDiy flag on all rapid_apps rows; used by resetFastDiyApp.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetFastDiyApp;

  /**
   * Empties fast_app_category; used by deleteAllFastAppsCategory.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFastAppsCategory;

  /**
   * Empties rapid_apps, the table of RapidEntity rows, not rapid_apps_new.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRapidFastApps;

  /**
   * Empties rapid_apps_new, the table read by getAllRapidData.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRapidData;

  /**
   * Runs no SQL itself. It only supplies the SQL text and binding code to each adapter and
   * statement, and Room compiles them when they are first used. The database must be fully built
   * before it is passed in, since every field keeps a reference to it.
   */
  public FastAppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 12 follow the column order in the INSERT text exactly; adding or
    // reordering a column means changing the SQL string and the bind indices together.
    this.__insertionAdapterOfFastAppEntity = new EntityInsertionAdapter<FastAppEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that breaks a unique or primary-key constraint is skipped without
        // error, and the row already stored keeps its old values. Re-inserting a changed entity
        // therefore leaves the table unchanged; updateFastApp is the path that overwrites.
        return "INSERT OR IGNORE INTO `fast_apps` (`serviceId`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`algoTraceId`,`algoId`,`brief`,`adaptUserType`,`pState`,`actionlist`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every field is a nullable String. Each null is written as SQL NULL through bindNull;
      // otherwise the text is bound as is.
      @Override
      public void bind(SupportSQLiteStatement stmt, FastAppEntity value) {
        if (value.getServiceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getServiceId());
        }
        if (value.getPicIconSmallUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPicIconSmallUrl());
        }
        if (value.getCornerMarkUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCornerMarkUrl());
        }
        if (value.getServiceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServiceName());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategoryId());
        }
        if (value.getBrandName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBrandName());
        }
        if (value.getAlgoTraceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlgoTraceId());
        }
        if (value.getAlgoId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAlgoId());
        }
        if (value.getBrief() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBrief());
        }
        if (value.getAdaptUserType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdaptUserType());
        }
        if (value.getPState() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPState());
        }
        if (value.getActionlist() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getActionlist());
        }
      }
    };
    // Bind order is categoryId, categoryName, categoryType, serviceCategoryType, matching
    // positions 1 to 4 of the INSERT below.
    this.__insertionAdapterOfFastAppCategoryEntity = new EntityInsertionAdapter<FastAppCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any stored row that clashes on a unique or primary key before writing
        // the new one. Inserting a category list again therefore refreshes stored values instead
        // of skipping them.
        return "INSERT OR REPLACE INTO `fast_app_category` (`categoryId`,`categoryName`,`categoryType`,`serviceCategoryType`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FastAppCategoryEntity value) {
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategoryId());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryName());
        }
        if (value.getCategoryType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategoryType());
        }
        if (value.getServiceCategoryType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServiceCategoryType());
        }
      }
    };
    // Only serviceId can be null here. The three flag fields are primitive ints and are always
    // bound as numbers.
    this.__insertionAdapterOfRapidEntity = new EntityInsertionAdapter<RapidEntity>(__db) {
      @Override
      public String createQuery() {
        // Replace-on-conflict, so re-inserting a RapidEntity overwrites its stored isCold,
        // isRecommend and isDiy values.
        return "INSERT OR REPLACE INTO `rapid_apps` (`serviceId`,`isCold`,`isRecommend`,`isDiy`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RapidEntity value) {
        if (value.getServiceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getServiceId());
        }
        // The int flags are widened to long by bindLong; getFastDiyApp reads them back with
        // getInt, so values stay within int range.
        stmt.bindLong(2, value.isCold());
        stmt.bindLong(3, value.isRecommend());
        stmt.bindLong(4, value.isDiy());
      }
    };
    // Same twelve-column layout and binding as the fast_apps adapter, just aimed at
    // rapid_apps_new.
    this.__insertionAdapterOfRapidFastAppEntity = new EntityInsertionAdapter<RapidFastAppEntity>(__db) {
      @Override
      public String createQuery() {
        // Ignore-on-conflict: a RapidFastAppEntity that clashes with a stored row is dropped.
        // deleteRapidData can empty the table before a fresh insert so that new values are not
        // skipped.
        return "INSERT OR IGNORE INTO `rapid_apps_new` (`serviceId`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`algoTraceId`,`algoId`,`brief`,`adaptUserType`,`pState`,`actionlist`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RapidFastAppEntity value) {
        if (value.getServiceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getServiceId());
        }
        if (value.getPicIconSmallUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPicIconSmallUrl());
        }
        if (value.getCornerMarkUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCornerMarkUrl());
        }
        if (value.getServiceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServiceName());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategoryId());
        }
        if (value.getBrandName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBrandName());
        }
        if (value.getAlgoTraceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlgoTraceId());
        }
        if (value.getAlgoId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAlgoId());
        }
        if (value.getBrief() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBrief());
        }
        if (value.getAdaptUserType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdaptUserType());
        }
        if (value.getPState() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPState());
        }
        if (value.getActionlist() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getActionlist());
        }
      }
    };
    // handle binds one entity, runs the statement and returns the number of rows changed. If no
    // row has the entity's serviceId, that count is 0 and nothing is inserted.
    this.__updateAdapterOfFastAppEntity = new EntityDeletionOrUpdateAdapter<FastAppEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE on an UPDATE means that if the new values clash with another row's unique
        // key, SQLite deletes that other row so the update can go through.
        return "UPDATE OR REPLACE `fast_apps` SET `serviceId` = ?,`picIconSmallUrl` = ?,`cornerMarkUrl` = ?,`serviceName` = ?,`categoryId` = ?,`brandName` = ?,`algoTraceId` = ?,`algoId` = ?,`brief` = ?,`adaptUserType` = ?,`pState` = ?,`actionlist` = ? WHERE `serviceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FastAppEntity value) {
        // Positions 1 to 12 feed the SET list in column order.
        if (value.getServiceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getServiceId());
        }
        if (value.getPicIconSmallUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPicIconSmallUrl());
        }
        if (value.getCornerMarkUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCornerMarkUrl());
        }
        if (value.getServiceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServiceName());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategoryId());
        }
        if (value.getBrandName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBrandName());
        }
        if (value.getAlgoTraceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlgoTraceId());
        }
        if (value.getAlgoId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAlgoId());
        }
        if (value.getBrief() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBrief());
        }
        if (value.getAdaptUserType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdaptUserType());
        }
        if (value.getPState() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPState());
        }
        if (value.getActionlist() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getActionlist());
        }
        // Position 13 is the WHERE argument, so serviceId is bound a second time. A null serviceId
        // becomes "serviceId = NULL", which matches no row in SQL, so the update then changes
        // nothing.
        if (value.getServiceId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getServiceId());
        }
      }
    };
    // Deletes every row in fast_apps, with no condition.
    this.__preparedStmtOfDeleteAllFastApps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "Delete from fast_apps";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFastAppsById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder is compared with categoryId, not serviceId. deleteFastAppsById removes
        // all apps in one category.
        String _query = "Delete from fast_apps where categoryId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetFastDiyApp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets isDiy to 0 on every row. Afterwards getFastDiyApp, which filters on isDiy > 0,
        // returns an empty list until new positive values are written.
        String _query = "UPDATE rapid_apps SET isDiy = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFastAppsCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "Delete from fast_app_category";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllRapidFastApps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "Delete from rapid_apps";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRapidData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "Delete from rapid_apps_new";
        return _query;
      }
    };
  }

  /**
   * Inserts one FastAppEntity and finishes with Unit. A clashing row is skipped because of the
   * adapter's OR IGNORE rule.
   */
  @Override
  public Object insertFastApp(final FastAppEntity floors, Continuation<? super Unit> continuation) {
    // The second argument, true, asks CoroutinesRoom to run the Callable as a write, on Room's
    // transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction is what lets a thrown exception undo the insert. endTransaction
        // commits only if setTransactionSuccessful was reached.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFastAppEntity.insert(floors);
          // Marks the work for commit. Anything that throws before this line leaves the
          // transaction to roll back in the finally block.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Placed in finally so the transaction always ends, whether the insert succeeded or
          // threw; otherwise the database would stay locked in an open transaction.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts a whole category list in one transaction with replace-on-conflict. An empty list runs
   * no statements and commits an empty transaction.
   */
  @Override
  public Object insertFastAppCategory(final List<FastAppCategoryEntity> floors,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter loops over the list and reuses one compiled statement for every element.
          // If any element fails, none of the list is kept.
          __insertionAdapterOfFastAppCategoryEntity.insert(floors);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Batch form of insertFastApp. All rows go in under one transaction, and rows that clash are
   * skipped one by one without stopping the rest.
   */
  @Override
  public Object insertFastApps(final List<FastAppEntity> floors,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFastAppEntity.insert(floors);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts or overwrites a single rapid_apps row.
   */
  @Override
  public Object insertRapidFastApp(final RapidEntity floors,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRapidEntity.insert(floors);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Batch form of insertRapidFastApp. Each element replaces any clashing stored row, and the whole
   * list commits or rolls back together.
   */
  @Override
  public Object insertRapidFastApps(final List<RapidEntity> floors,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRapidEntity.insert(floors);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes the list into rapid_apps_new with ignore-on-conflict in one transaction. Rows that
   * clash keep their stored values.
   */
  @Override
  public Object insertRapidFastAppsNew(final List<RapidFastAppEntity> floors,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRapidFastAppEntity.insert(floors);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the number of fast_apps rows changed by the update: 0 when no row has the entity's
   * serviceId, or when serviceId is null.
   */
  @Override
  public Object updateFastApp(final FastAppEntity floors, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // Keeping a running total leaves room for more handle calls; with one entity, _total
          // simply equals the count handle returns, for example 1 when one row matched.
          _total += __updateAdapterOfFastAppEntity.handle(floors);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Shows the pattern shared by all statement-based methods: acquire the shared statement, run it
   * inside a transaction, then end the transaction and release the statement, in that order.
   */
  @Override
  public Object deleteAllFastApps(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction starts; the matching release in finally must run on
        // every path, or the shared statement would stay marked in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFastApps.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released only after endTransaction, so the statement is not handed to another caller
          // while this transaction can still commit or roll back.
          __preparedStmtOfDeleteAllFastApps.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes every category row in one statement. Fast apps in fast_apps are left in place.
   */
  @Override
  public Object deleteAllFastAppsCategory(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFastAppsCategory.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllFastAppsCategory.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Clears rapid_apps only; rapid_apps_new is emptied separately by deleteRapidData.
   */
  @Override
  public Object deleteAllRapidFastApps(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRapidFastApps.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllRapidFastApps.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * The argument is matched against categoryId. For example, an id of "7" deletes every fast_apps
   * row whose categoryId is "7" and leaves other categories alone.
   */
  @Override
  public Object deleteFastAppsById(final String id, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFastAppsById.acquire();
        int _argIndex = 1;
        // A null id is bound as SQL NULL. Since "categoryId = NULL" is never true in SQL, this
        // deletes no rows, not even those whose categoryId is NULL.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteFastAppsById.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Empties rapid_apps_new inside a transaction; getAllRapidData returns an empty list afterwards.
   */
  @Override
  public Object deleteRapidData(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRapidData.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteRapidData.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Resets the isDiy flag on all rapid_apps rows in one statement. isCold, isRecommend and
   * serviceId are left unchanged.
   */
  @Override
  public Object resetFastDiyApp(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetFastDiyApp.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfResetFastDiyApp.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Reads every category row. An empty table yields an empty list, never null.
   */
  @Override
  public Object getAllCategory(Continuation<? super List<FastAppCategoryEntity>> continuation) {
    // No ORDER BY, so SQL guarantees no particular row order; callers that need an order must sort
    // the list themselves.
    final String _sql = "SELECT * FROM fast_app_category ";
    // RoomSQLiteQuery objects come from a shared pool; the zero is the number of bind arguments.
    // The object must be released once after the cursor is done with it, which the finally block
    // below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is passed to CoroutinesRoom.execute alongside the Callable for this read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs this as a plain read, without the transaction executor the write
    // methods use.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FastAppCategoryEntity>>() {
      @Override
      public List<FastAppCategoryEntity> call() throws Exception {
        // The false and null arguments ask for the cursor as returned, without copying it and with
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. A missing column makes
          // getColumnIndexOrThrow throw instead of reading the wrong field.
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
          final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
          final int _cursorIndexOfServiceCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCategoryType");
          // Pre-sized to the row count, so adding rows never forces the list to grow.
          final List<FastAppCategoryEntity> _result = new ArrayList<FastAppCategoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FastAppCategoryEntity _item;
            final String _tmpCategoryId;
            // Checking isNull first turns SQL NULL into Java null; the same check is repeated for
            // each text column.
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            final String _tmpCategoryType;
            if (_cursor.isNull(_cursorIndexOfCategoryType)) {
              _tmpCategoryType = null;
            } else {
              _tmpCategoryType = _cursor.getString(_cursorIndexOfCategoryType);
            }
            final String _tmpServiceCategoryType;
            if (_cursor.isNull(_cursorIndexOfServiceCategoryType)) {
              _tmpServiceCategoryType = null;
            } else {
              _tmpServiceCategoryType = _cursor.getString(_cursorIndexOfServiceCategoryType);
            }
            // Argument order must match the FastAppCategoryEntity constructor: id, name, type,
            // service category type.
            _item = new FastAppCategoryEntity(_tmpCategoryId,_tmpCategoryName,_tmpCategoryType,_tmpServiceCategoryType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, on success and on exception
          // alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reads all rows of rapid_apps_new into RapidFastAppEntity objects in the order SQLite returns
   * them.
   */
  @Override
  public Object getAllRapidData(Continuation<? super List<RapidFastAppEntity>> continuation) {
    final String _sql = "SELECT * FROM rapid_apps_new";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RapidFastAppEntity>>() {
      @Override
      public List<RapidFastAppEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picIconSmallUrl");
          final int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerMarkUrl");
          final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
          final int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoTraceId");
          final int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoId");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfAdaptUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptUserType");
          final int _cursorIndexOfPState = CursorUtil.getColumnIndexOrThrow(_cursor, "pState");
          final int _cursorIndexOfActionlist = CursorUtil.getColumnIndexOrThrow(_cursor, "actionlist");
          // If rapid_apps_new is empty, getCount is 0 and the empty list is returned as is.
          final List<RapidFastAppEntity> _result = new ArrayList<RapidFastAppEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RapidFastAppEntity _item;
            final String _tmpServiceId;
            if (_cursor.isNull(_cursorIndexOfServiceId)) {
              _tmpServiceId = null;
            } else {
              _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            }
            final String _tmpPicIconSmallUrl;
            if (_cursor.isNull(_cursorIndexOfPicIconSmallUrl)) {
              _tmpPicIconSmallUrl = null;
            } else {
              _tmpPicIconSmallUrl = _cursor.getString(_cursorIndexOfPicIconSmallUrl);
            }
            final String _tmpCornerMarkUrl;
            if (_cursor.isNull(_cursorIndexOfCornerMarkUrl)) {
              _tmpCornerMarkUrl = null;
            } else {
              _tmpCornerMarkUrl = _cursor.getString(_cursorIndexOfCornerMarkUrl);
            }
            final String _tmpServiceName;
            if (_cursor.isNull(_cursorIndexOfServiceName)) {
              _tmpServiceName = null;
            } else {
              _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            }
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpBrandName;
            if (_cursor.isNull(_cursorIndexOfBrandName)) {
              _tmpBrandName = null;
            } else {
              _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
            }
            final String _tmpAlgoTraceId;
            if (_cursor.isNull(_cursorIndexOfAlgoTraceId)) {
              _tmpAlgoTraceId = null;
            } else {
              _tmpAlgoTraceId = _cursor.getString(_cursorIndexOfAlgoTraceId);
            }
            final String _tmpAlgoId;
            if (_cursor.isNull(_cursorIndexOfAlgoId)) {
              _tmpAlgoId = null;
            } else {
              _tmpAlgoId = _cursor.getString(_cursorIndexOfAlgoId);
            }
            final String _tmpBrief;
            if (_cursor.isNull(_cursorIndexOfBrief)) {
              _tmpBrief = null;
            } else {
              _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            }
            final String _tmpAdaptUserType;
            if (_cursor.isNull(_cursorIndexOfAdaptUserType)) {
              _tmpAdaptUserType = null;
            } else {
              _tmpAdaptUserType = _cursor.getString(_cursorIndexOfAdaptUserType);
            }
            final String _tmpPState;
            if (_cursor.isNull(_cursorIndexOfPState)) {
              _tmpPState = null;
            } else {
              _tmpPState = _cursor.getString(_cursorIndexOfPState);
            }
            final String _tmpActionlist;
            if (_cursor.isNull(_cursorIndexOfActionlist)) {
              _tmpActionlist = null;
            } else {
              _tmpActionlist = _cursor.getString(_cursorIndexOfActionlist);
            }
            // The twelve values go in the same column order used by the rapid_apps_new insert,
            // from serviceId through actionlist.
            _item = new RapidFastAppEntity(_tmpServiceId,_tmpPicIconSmallUrl,_tmpCornerMarkUrl,_tmpServiceName,_tmpCategoryId,_tmpBrandName,_tmpAlgoTraceId,_tmpAlgoId,_tmpBrief,_tmpAdaptUserType,_tmpPState,_tmpActionlist);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the fast_apps rows whose categoryId equals the argument. A null argument binds SQL
   * NULL, which matches nothing and yields an empty list.
   */
  @Override
  public Object getFastAppByCateGory(final String categoryId,
      Continuation<? super List<FastAppEntity>> continuation) {
    final String _sql = "SELECT * FROM fast_apps where categoryId = ?";
    // The 1 tells the pool that this query takes one bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding happens here, on the calling thread and before execute, so the Callable only reads
    // from an already bound query.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FastAppEntity>>() {
      @Override
      public List<FastAppEntity> call() throws Exception {
        // Cursor handling and column lookup follow the same steps as in getAllCategory, extended
        // to all twelve fast_apps columns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picIconSmallUrl");
          final int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerMarkUrl");
          final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
          final int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoTraceId");
          final int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoId");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfAdaptUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptUserType");
          final int _cursorIndexOfPState = CursorUtil.getColumnIndexOrThrow(_cursor, "pState");
          final int _cursorIndexOfActionlist = CursorUtil.getColumnIndexOrThrow(_cursor, "actionlist");
          final List<FastAppEntity> _result = new ArrayList<FastAppEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FastAppEntity _item;
            final String _tmpServiceId;
            if (_cursor.isNull(_cursorIndexOfServiceId)) {
              _tmpServiceId = null;
            } else {
              _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            }
            final String _tmpPicIconSmallUrl;
            if (_cursor.isNull(_cursorIndexOfPicIconSmallUrl)) {
              _tmpPicIconSmallUrl = null;
            } else {
              _tmpPicIconSmallUrl = _cursor.getString(_cursorIndexOfPicIconSmallUrl);
            }
            final String _tmpCornerMarkUrl;
            if (_cursor.isNull(_cursorIndexOfCornerMarkUrl)) {
              _tmpCornerMarkUrl = null;
            } else {
              _tmpCornerMarkUrl = _cursor.getString(_cursorIndexOfCornerMarkUrl);
            }
            final String _tmpServiceName;
            if (_cursor.isNull(_cursorIndexOfServiceName)) {
              _tmpServiceName = null;
            } else {
              _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            }
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpBrandName;
            if (_cursor.isNull(_cursorIndexOfBrandName)) {
              _tmpBrandName = null;
            } else {
              _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
            }
            final String _tmpAlgoTraceId;
            if (_cursor.isNull(_cursorIndexOfAlgoTraceId)) {
              _tmpAlgoTraceId = null;
            } else {
              _tmpAlgoTraceId = _cursor.getString(_cursorIndexOfAlgoTraceId);
            }
            final String _tmpAlgoId;
            if (_cursor.isNull(_cursorIndexOfAlgoId)) {
              _tmpAlgoId = null;
            } else {
              _tmpAlgoId = _cursor.getString(_cursorIndexOfAlgoId);
            }
            final String _tmpBrief;
            if (_cursor.isNull(_cursorIndexOfBrief)) {
              _tmpBrief = null;
            } else {
              _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            }
            final String _tmpAdaptUserType;
            if (_cursor.isNull(_cursorIndexOfAdaptUserType)) {
              _tmpAdaptUserType = null;
            } else {
              _tmpAdaptUserType = _cursor.getString(_cursorIndexOfAdaptUserType);
            }
            final String _tmpPState;
            if (_cursor.isNull(_cursorIndexOfPState)) {
              _tmpPState = null;
            } else {
              _tmpPState = _cursor.getString(_cursorIndexOfPState);
            }
            final String _tmpActionlist;
            if (_cursor.isNull(_cursorIndexOfActionlist)) {
              _tmpActionlist = null;
            } else {
              _tmpActionlist = _cursor.getString(_cursorIndexOfActionlist);
            }
            _item = new FastAppEntity(_tmpServiceId,_tmpPicIconSmallUrl,_tmpCornerMarkUrl,_tmpServiceName,_tmpCategoryId,_tmpBrandName,_tmpAlgoTraceId,_tmpAlgoId,_tmpBrief,_tmpAdaptUserType,_tmpPState,_tmpActionlist);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Looks up one fast_apps row by serviceId. It returns null when no row matches, including when
   * serviceId is null, since "serviceId = NULL" is never true.
   */
  @Override
  public Object getFastAppByService(final String serviceId,
      Continuation<? super FastAppEntity> continuation) {
    final String _sql = "SELECT * FROM fast_apps where serviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FastAppEntity>() {
      @Override
      public FastAppEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picIconSmallUrl");
          final int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerMarkUrl");
          final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
          final int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoTraceId");
          final int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoId");
          final int _cursorIndexOfBrief = CursorUtil.getColumnIndexOrThrow(_cursor, "brief");
          final int _cursorIndexOfAdaptUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "adaptUserType");
          final int _cursorIndexOfPState = CursorUtil.getColumnIndexOrThrow(_cursor, "pState");
          final int _cursorIndexOfActionlist = CursorUtil.getColumnIndexOrThrow(_cursor, "actionlist");
          final FastAppEntity _result;
          // Only the first row is read. If several rows shared a serviceId, any row after the
          // first would be ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpServiceId;
            if (_cursor.isNull(_cursorIndexOfServiceId)) {
              _tmpServiceId = null;
            } else {
              _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            }
            final String _tmpPicIconSmallUrl;
            if (_cursor.isNull(_cursorIndexOfPicIconSmallUrl)) {
              _tmpPicIconSmallUrl = null;
            } else {
              _tmpPicIconSmallUrl = _cursor.getString(_cursorIndexOfPicIconSmallUrl);
            }
            final String _tmpCornerMarkUrl;
            if (_cursor.isNull(_cursorIndexOfCornerMarkUrl)) {
              _tmpCornerMarkUrl = null;
            } else {
              _tmpCornerMarkUrl = _cursor.getString(_cursorIndexOfCornerMarkUrl);
            }
            final String _tmpServiceName;
            if (_cursor.isNull(_cursorIndexOfServiceName)) {
              _tmpServiceName = null;
            } else {
              _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            }
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpBrandName;
            if (_cursor.isNull(_cursorIndexOfBrandName)) {
              _tmpBrandName = null;
            } else {
              _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
            }
            final String _tmpAlgoTraceId;
            if (_cursor.isNull(_cursorIndexOfAlgoTraceId)) {
              _tmpAlgoTraceId = null;
            } else {
              _tmpAlgoTraceId = _cursor.getString(_cursorIndexOfAlgoTraceId);
            }
            final String _tmpAlgoId;
            if (_cursor.isNull(_cursorIndexOfAlgoId)) {
              _tmpAlgoId = null;
            } else {
              _tmpAlgoId = _cursor.getString(_cursorIndexOfAlgoId);
            }
            final String _tmpBrief;
            if (_cursor.isNull(_cursorIndexOfBrief)) {
              _tmpBrief = null;
            } else {
              _tmpBrief = _cursor.getString(_cursorIndexOfBrief);
            }
            final String _tmpAdaptUserType;
            if (_cursor.isNull(_cursorIndexOfAdaptUserType)) {
              _tmpAdaptUserType = null;
            } else {
              _tmpAdaptUserType = _cursor.getString(_cursorIndexOfAdaptUserType);
            }
            final String _tmpPState;
            if (_cursor.isNull(_cursorIndexOfPState)) {
              _tmpPState = null;
            } else {
              _tmpPState = _cursor.getString(_cursorIndexOfPState);
            }
            final String _tmpActionlist;
            if (_cursor.isNull(_cursorIndexOfActionlist)) {
              _tmpActionlist = null;
            } else {
              _tmpActionlist = _cursor.getString(_cursorIndexOfActionlist);
            }
            _result = new FastAppEntity(_tmpServiceId,_tmpPicIconSmallUrl,_tmpCornerMarkUrl,_tmpServiceName,_tmpCategoryId,_tmpBrandName,_tmpAlgoTraceId,_tmpAlgoId,_tmpBrief,_tmpAdaptUserType,_tmpPState,_tmpActionlist);
          } else {
            // An empty cursor makes the result null, not an exception. Callers must check for null
            // before using the entity.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns only the rapid_apps rows with a positive isDiy, ordered by isDiy ascending.
   */
  @Override
  public Object getFastDiyApp(Continuation<? super List<RapidEntity>> continuation) {
    // For example, rows with isDiy values 3, 0 and 1 come back as the rows with 1 and 3, in that
    // order; the 0 row is left out. After resetFastDiyApp every row has 0 and the list is empty.
    final String _sql = "SELECT * FROM rapid_apps where isDiy > 0 ORDER BY isDiy";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RapidEntity>>() {
      @Override
      public List<RapidEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfIsCold = CursorUtil.getColumnIndexOrThrow(_cursor, "isCold");
          final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
          final int _cursorIndexOfIsDiy = CursorUtil.getColumnIndexOrThrow(_cursor, "isDiy");
          final List<RapidEntity> _result = new ArrayList<RapidEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RapidEntity _item;
            final String _tmpServiceId;
            if (_cursor.isNull(_cursorIndexOfServiceId)) {
              _tmpServiceId = null;
            } else {
              _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            }
            final int _tmpIsCold;
            // The flags are read with getInt and no null check, so a NULL stored in one of these
            // columns would read as 0.
            _tmpIsCold = _cursor.getInt(_cursorIndexOfIsCold);
            final int _tmpIsRecommend;
            _tmpIsRecommend = _cursor.getInt(_cursorIndexOfIsRecommend);
            final int _tmpIsDiy;
            _tmpIsDiy = _cursor.getInt(_cursorIndexOfIsDiy);
            _item = new RapidEntity(_tmpServiceId,_tmpIsCold,_tmpIsRecommend,_tmpIsDiy);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list because every column in these tables is a plain String or int, which
   * need no custom conversion.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
