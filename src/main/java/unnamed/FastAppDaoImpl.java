/*
 * Maps a set of SQLite tables to entity objects through Room, behind the FastAppDao interface
 * methods. The constructor builds, against one RoomDatabase, an insertion adapter per entity type
 * and a shared statement per fixed delete or update. Each overridden method then hands a Callable
 * to CoroutinesRoom.execute and returns its suspending result. Writes run between beginTransaction
 * and endTransaction, with the shared statement acquired and released around them. Reads acquire a
 * pooled RoomSQLiteQuery, copy each cursor row column by column into an entity constructor, and
 * close the cursor and release the query in finally. Column order in each SQL string, bind index
 * and constructor argument order must stay aligned.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.intelligent.feature.fastapp.data.database.model.ColdFastAppEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.CtrFastAppEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.DiyFastAppEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService;
import com.hihonor.intelligent.feature.fastapp.data.database.model.HosFastAppEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.MixedFastAppEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.PushFastAppEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendFastAppEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendPosFastAppEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds one database handle plus one reusable writer per INSERT, DELETE or UPDATE string. All work
 * goes through the RoomDatabase passed to the constructor; nothing here opens or closes that
 * database.
 */
public final class FastAppDaoImpl implements FastAppDao {
    /**
     * Database that every adapter, shared statement and query in this class runs against. The
     * write methods open and end their transactions on it, so all writes from one instance go
     * through its transaction handling.
     */
    public final RoomDatabase __db;
    /**
     * Cached wrappers for the fixed DELETE and UPDATE strings built in the constructor. Each
     * wrapper is acquired at the start of a call and released after the transaction ends, so the
     * next call can reuse the compiled statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllColdFastApps;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllCtrFastApps;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllDiyFastApps;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllFastApps;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllFastAppsCategory;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllHosFastApps;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllMixedFastApps;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllPushFastApps;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllRapidTimes;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllRecommendFastApps;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllRecommendPosFastApps;
    public final SharedSQLiteStatement __preparedStmtOfDeleteRapidTimeByServiceId;
    public final SharedSQLiteStatement __preparedStmtOfDeleteRemovedFastService;
    public final SharedSQLiteStatement __preparedStmtOfDeletePushFastAppByNotificationId;
    public final SharedSQLiteStatement __preparedStmtOfResetFastDiyApp;
    /**
     * Insertion adapters, one per entity type. Each pairs an INSERT string with a bind routine
     * that writes the entity's getters at the placeholder indices matching the column order in
     * that string.
     */
    public final EntityInsertionAdapter<ColdFastAppEntity> __insertionAdapterOfColdFastAppEntity;
    public final EntityInsertionAdapter<CtrFastAppEntity> __insertionAdapterOfCtrFastAppEntity;
    public final EntityInsertionAdapter<DiyFastAppEntity> __insertionAdapterOfDiyFastAppEntity;
    public final EntityInsertionAdapter<FastAppEntity> __insertionAdapterOfFastAppEntity;
    /**
     * Category rows use an entity type from a different model package than the other adapters, so
     * the type is spelled out fully qualified here and again in the constructor.
     */
    public final EntityInsertionAdapter<com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppCategoryEntity> __insertionAdapterOfFastAppCategoryEntity;
    public final EntityInsertionAdapter<HosFastAppEntity> __insertionAdapterOfHosFastAppEntity;
    public final EntityInsertionAdapter<MixedFastAppEntity> __insertionAdapterOfMixedFastAppEntity;
    public final EntityInsertionAdapter<PushFastAppEntity> __insertionAdapterOfPushFastAppEntity;
    /**
     * Writer for the rapid_apps table, typed on RapidEntity2. The reset statement built in the
     * constructor updates the isDiy column of this same table.
     */
    public final EntityInsertionAdapter<RapidEntity2> __insertionAdapterOfRapidAppEntity;
    public final EntityInsertionAdapter<RapidTimeEntity> __insertionAdapterOfRapidTimeEntity;
    public final EntityInsertionAdapter<RecommendFastAppEntity> __insertionAdapterOfRecommendFastAppEntity;
    public final EntityInsertionAdapter<RecommendPosFastAppEntity> __insertionAdapterOfRecommendPosFastAppEntity;
    /**
     * Writer for the removed_fast_service table. Its name follows the table, while its element
     * type is FastService, the same type getRemovedFastServices rebuilds from rows.
     */
    public final EntityInsertionAdapter<FastService> __insertionAdapterOfRemovedFastService;

    /**
     * Creates every adapter and shared statement eagerly against the given database. No SQL is
     * compiled here, because createQuery is only asked for when a statement is first acquired.
     */
    public FastAppDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Diy rows have fourteen columns, with position third. INSERT OR IGNORE means that a row
        // clashing with a stored key or unique value is skipped rather than written over it, so
        // re-inserting an existing entry leaves the stored copy as it was.
        this.__insertionAdapterOfDiyFastAppEntity = new EntityInsertionAdapter<DiyFastAppEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `diy_fast_apps` (`serviceId`,`serviceUid`,`position`,`recallChannel`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`actionList`,`algoId`,`reqId`,`algoTraceId`,`multiChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DiyFastAppEntity value) {
                // Placeholders are 1-based. Each nullable String getter binds SQL NULL when its
                // value is null, rather than passing null to bindString, which rejects it.
                if (value.getServiceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getServiceId());
                }
                if (value.getServiceUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceUid());
                }
                // Position goes through bindLong with no null branch. The get methods for the four
                // position-carrying tables sort their results by this column.
                stmt.bindLong(3, value.getPosition());
                if (value.getRecallChannel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRecallChannel());
                }
                if (value.getPicIconSmallUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPicIconSmallUrl());
                }
                if (value.getCornerMarkUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCornerMarkUrl());
                }
                if (value.getServiceName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getServiceName());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCategoryId());
                }
                if (value.getBrandName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBrandName());
                }
                if (value.getActionList() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getActionList());
                }
                if (value.getAlgoId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAlgoId());
                }
                if (value.getReqId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getReqId());
                }
                if (value.getAlgoTraceId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAlgoTraceId());
                }
                if (value.getMultiChannel() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMultiChannel());
                }
            }
        };
        // Cold rows share the diy layout exactly: the same fourteen columns, the same bind indices
        // and the same skip-on-conflict insert. Only the target table and the entity type differ.
        this.__insertionAdapterOfColdFastAppEntity = new EntityInsertionAdapter<ColdFastAppEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `cold_fast_apps` (`serviceId`,`serviceUid`,`position`,`recallChannel`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`actionList`,`algoId`,`reqId`,`algoTraceId`,`multiChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ColdFastAppEntity value) {
                if (value.getServiceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getServiceId());
                }
                if (value.getServiceUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceUid());
                }
                // Index 3 is position here, as in the diy adapter. Moving a column in the SQL
                // string would require shifting every later bind index to match.
                stmt.bindLong(3, value.getPosition());
                if (value.getRecallChannel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRecallChannel());
                }
                if (value.getPicIconSmallUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPicIconSmallUrl());
                }
                if (value.getCornerMarkUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCornerMarkUrl());
                }
                if (value.getServiceName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getServiceName());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCategoryId());
                }
                if (value.getBrandName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBrandName());
                }
                if (value.getActionList() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getActionList());
                }
                if (value.getAlgoId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAlgoId());
                }
                if (value.getReqId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getReqId());
                }
                if (value.getAlgoTraceId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAlgoTraceId());
                }
                if (value.getMultiChannel() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMultiChannel());
                }
            }
        };
        // Recommend rows use the same fourteen-column layout, with position at index 3, and the
        // same INSERT OR IGNORE rule as the diy and cold adapters.
        this.__insertionAdapterOfRecommendFastAppEntity = new EntityInsertionAdapter<RecommendFastAppEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `recommend_fast_apps` (`serviceId`,`serviceUid`,`position`,`recallChannel`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`actionList`,`algoId`,`reqId`,`algoTraceId`,`multiChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecommendFastAppEntity value) {
                if (value.getServiceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getServiceId());
                }
                if (value.getServiceUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceUid());
                }
                // Same position binding as the other ranked tables. getRecommendFastApps relies on
                // this column for its ORDER BY.
                stmt.bindLong(3, value.getPosition());
                if (value.getRecallChannel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRecallChannel());
                }
                if (value.getPicIconSmallUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPicIconSmallUrl());
                }
                if (value.getCornerMarkUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCornerMarkUrl());
                }
                if (value.getServiceName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getServiceName());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCategoryId());
                }
                if (value.getBrandName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBrandName());
                }
                if (value.getActionList() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getActionList());
                }
                if (value.getAlgoId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAlgoId());
                }
                if (value.getReqId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getReqId());
                }
                if (value.getAlgoTraceId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAlgoTraceId());
                }
                if (value.getMultiChannel() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMultiChannel());
                }
            }
        };
        // Ctr rows follow the same fourteen-column layout and the same skip-on-conflict rule as
        // the diy, cold and recommend adapters.
        this.__insertionAdapterOfCtrFastAppEntity = new EntityInsertionAdapter<CtrFastAppEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `ctr_fast_apps` (`serviceId`,`serviceUid`,`position`,`recallChannel`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`actionList`,`algoId`,`reqId`,`algoTraceId`,`multiChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CtrFastAppEntity value) {
                if (value.getServiceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getServiceId());
                }
                if (value.getServiceUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceUid());
                }
                stmt.bindLong(3, value.getPosition());
                if (value.getRecallChannel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRecallChannel());
                }
                if (value.getPicIconSmallUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPicIconSmallUrl());
                }
                if (value.getCornerMarkUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCornerMarkUrl());
                }
                if (value.getServiceName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getServiceName());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCategoryId());
                }
                if (value.getBrandName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBrandName());
                }
                if (value.getActionList() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getActionList());
                }
                if (value.getAlgoId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAlgoId());
                }
                if (value.getReqId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getReqId());
                }
                if (value.getAlgoTraceId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAlgoTraceId());
                }
                if (value.getMultiChannel() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMultiChannel());
                }
            }
        };
        // fast_apps rows have no position column, so the statement has thirteen placeholders.
        // Every field after serviceUid sits one index lower than in the ranked tables; for
        // example, recallChannel is 3 here against 4 there.
        this.__insertionAdapterOfFastAppEntity = new EntityInsertionAdapter<FastAppEntity>(__db) {
            @Override
            public String createQuery() {
                // The action column is spelled actionlist, all lower case, for this table only.
                // The getter below and the column lookup in getFastAppByService use that same
                // spelling.
                return "INSERT OR IGNORE INTO `fast_apps` (`serviceId`,`serviceUid`,`recallChannel`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`actionlist`,`algoId`,`reqId`,`algoTraceId`,`multiChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FastAppEntity value) {
                if (value.getServiceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getServiceId());
                }
                if (value.getServiceUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceUid());
                }
                // recallChannel binds at 3 here because there is no position slot before it.
                if (value.getRecallChannel() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRecallChannel());
                }
                if (value.getPicIconSmallUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPicIconSmallUrl());
                }
                if (value.getCornerMarkUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCornerMarkUrl());
                }
                if (value.getServiceName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getServiceName());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCategoryId());
                }
                if (value.getBrandName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getBrandName());
                }
                // Index 9 takes the lower-case actionlist value, matching the ninth column named
                // in the INSERT.
                if (value.getActionlist() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getActionlist());
                }
                if (value.getAlgoId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAlgoId());
                }
                if (value.getReqId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getReqId());
                }
                if (value.getAlgoTraceId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getAlgoTraceId());
                }
                if (value.getMultiChannel() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getMultiChannel());
                }
            }
        };
        // Category rows use INSERT OR REPLACE. Inserting a row that clashes with a stored key
        // deletes the stored row and writes the new one, unlike the skip behaviour of the app-list
        // adapters.
        this.__insertionAdapterOfFastAppCategoryEntity = new EntityInsertionAdapter<com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppCategoryEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `fast_app_category` (`categoryId`,`categoryName`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppCategoryEntity value) {
                // Both columns are nullable strings, bound at 1 and 2 in the order the SQL lists
                // them.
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
            }
        };
        // rapid_apps holds a serviceId plus three flag columns. OR REPLACE lets a later insert
        // overwrite a clashing row's flags in one statement.
        this.__insertionAdapterOfRapidAppEntity = new EntityInsertionAdapter<RapidEntity2>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `rapid_apps` (`serviceId`,`isCold`,`isRecommend`,`isDiy`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RapidEntity2 value) {
                // A null serviceId is bound as SQL NULL rather than rejected.
                if (value.getServiceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getServiceId());
                }
                // Each flag is bound at the placeholder of its column in createQuery.
                stmt.bindLong(2, value.isCold());
                stmt.bindLong(3, value.isRecommend());
                stmt.bindLong(4, value.isDiy());
            }
        };
        // Rapid-time rows store click details as nine nullable strings, clickTime included. They
        // use OR REPLACE, so re-inserting a clashing row replaces its earlier values.
        this.__insertionAdapterOfRapidTimeEntity = new EntityInsertionAdapter<RapidTimeEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `rapid_apps_time` (`serviceId`,`serviceUid`,`clickTime`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`brandName`,`clickSource`,`actionList`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RapidTimeEntity value) {
                if (value.getServiceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getServiceId());
                }
                if (value.getServiceUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceUid());
                }
                // clickTime is written as text through bindString. Any sorting on it would
                // therefore be text sorting, and getRapidTimes applies no sort at all.
                if (value.getClickTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getClickTime());
                }
                if (value.getPicIconSmallUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPicIconSmallUrl());
                }
                if (value.getCornerMarkUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCornerMarkUrl());
                }
                if (value.getServiceName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getServiceName());
                }
                if (value.getBrandName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBrandName());
                }
                if (value.getClickSource() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getClickSource());
                }
                if (value.getActionList() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getActionList());
                }
            }
        };
        // Removed services are written with OR REPLACE into twelve columns. The column names are
        // used exactly as the SQL string spells them, including servicedID and hosBannerUID.
        this.__insertionAdapterOfRemovedFastService = new EntityInsertionAdapter<FastService>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `removed_fast_service` (`id`,`servicedID`,`hosBannerUID`,`hwTitleCn`,`packageName`,`serviceChannel`,`serviceDataType`,`removeTime`,`ext1`,`ext2`,`ext3`,`dedupClusterId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FastService value) {
                // id goes to placeholder 1; deleteRemovedFastService matches rows on this same
                // column.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getServicedID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServicedID());
                }
                if (value.getHosBannerUID() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getHosBannerUID());
                }
                if (value.getHwTitleCn() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHwTitleCn());
                }
                if (value.getPackageName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPackageName());
                }
                if (value.getServiceChannel() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getServiceChannel());
                }
                // serviceDataType is the only non-string field in this entity. It is bound with
                // bindLong and no null branch, and getRemovedFastServices reads it back with
                // getInt.
                stmt.bindLong(7, value.getServiceDataType());
                if (value.getRemoveTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getRemoveTime());
                }
                if (value.getExt1() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getExt1());
                }
                if (value.getExt2() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getExt2());
                }
                if (value.getExt3() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getExt3());
                }
                if (value.getDedupClusterId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getDedupClusterId());
                }
            }
        };
        // Push rows list notificationId as their first column and use OR REPLACE.
        // deletePushFastAppByNotificationId removes rows by that column.
        this.__insertionAdapterOfPushFastAppEntity = new EntityInsertionAdapter<PushFastAppEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `push_fast_apps` (`notificationId`,`serviceId`,`serviceUid`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`brandName`,`actionList`,`receiveTime`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PushFastAppEntity value) {
                // notificationId binds at 1 so that it lines up with the first column of the
                // INSERT.
                if (value.getNotificationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNotificationId());
                }
                if (value.getServiceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceId());
                }
                if (value.getServiceUid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getServiceUid());
                }
                if (value.getPicIconSmallUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPicIconSmallUrl());
                }
                if (value.getCornerMarkUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCornerMarkUrl());
                }
                if (value.getServiceName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getServiceName());
                }
                if (value.getBrandName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBrandName());
                }
                if (value.getActionList() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getActionList());
                }
                // receiveTime fills the last of nine placeholders and, like clickTime in the
                // rapid-time table, is stored as text.
                if (value.getReceiveTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getReceiveTime());
                }
            }
        };
        // Mixed rows are two text columns written with OR REPLACE. The payload column is named
        // data here, unlike dataJson in the two tables written by the adapters below.
        this.__insertionAdapterOfMixedFastAppEntity = new EntityInsertionAdapter<MixedFastAppEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 takes recordTime and placeholder 2 the data. The entity
                // constructor used on read takes recordTime first, so the bind order and the
                // constructor order must stay matched.
                return "INSERT OR REPLACE INTO `mixed_fast_apps` (`recordTime`,`data`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MixedFastAppEntity value) {
                if (value.getRecordTime() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordTime());
                }
                if (value.getData() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getData());
                }
            }
        };
        // Same two-column recordTime and dataJson shape, bound in the same order as the mixed
        // adapter.
        this.__insertionAdapterOfRecommendPosFastAppEntity = new EntityInsertionAdapter<RecommendPosFastAppEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `recommend_pos_fast_apps` (`recordTime`,`dataJson`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecommendPosFastAppEntity value) {
                if (value.getRecordTime() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordTime());
                }
                if (value.getDataJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDataJson());
                }
            }
        };
        // Hos rows use the same recordTime and dataJson pair as recommend_pos_fast_apps and the
        // same replace-on-conflict insert.
        this.__insertionAdapterOfHosFastAppEntity = new EntityInsertionAdapter<HosFastAppEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `hos_fast_apps` (`recordTime`,`dataJson`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HosFastAppEntity value) {
                // recordTime binds first and dataJson second, the order getHosFastApps passes them
                // to the entity constructor.
                if (value.getRecordTime() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordTime());
                }
                if (value.getDataJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDataJson());
                }
            }
        };
        // Fixed statements follow. Most of them delete every row of one table and take no
        // parameters, so the acquired statement needs no binding before it runs.
        this.__preparedStmtOfDeleteAllDiyFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete from diy_fast_apps";
            }
        };
        this.__preparedStmtOfDeleteAllColdFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete from cold_fast_apps";
            }
        };
        this.__preparedStmtOfDeleteAllCtrFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete from ctr_fast_apps";
            }
        };
        this.__preparedStmtOfDeleteAllRecommendFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete from recommend_fast_apps";
            }
        };
        this.__preparedStmtOfDeleteAllFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete from fast_apps";
            }
        };
        this.__preparedStmtOfDeleteAllFastAppsCategory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete from fast_app_category";
            }
        };
        // Reset deletes nothing. It sets the isDiy flag to 0 on every rapid_apps row and leaves
        // serviceId and the other two flags in place; for example, a row with isCold 1,
        // isRecommend 0, isDiy 1 becomes 1, 0, 0.
        this.__preparedStmtOfResetFastDiyApp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE rapid_apps SET isDiy = 0";
            }
        };
        this.__preparedStmtOfDeleteAllRapidTimes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete from rapid_apps_time";
            }
        };
        // Single-parameter delete. The calling method binds placeholder 1 after each acquire,
        // before executing it.
        this.__preparedStmtOfDeleteRapidTimeByServiceId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete from rapid_apps_time where serviceId = ?";
            }
        };
        // Deletes by the id column that the removed-service insert writes at its placeholder 1.
        this.__preparedStmtOfDeleteRemovedFastService = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete FROM removed_fast_service where id = ?";
            }
        };
        // Deletes only the push rows whose notificationId equals the bound value.
        this.__preparedStmtOfDeletePushFastAppByNotificationId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete FROM push_fast_apps where notificationId = ?";
            }
        };
        // Clears push_fast_apps completely, unlike the per-notification delete above it.
        this.__preparedStmtOfDeleteAllPushFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete FROM push_fast_apps";
            }
        };
        // Clears every row of mixed_fast_apps.
        this.__preparedStmtOfDeleteAllMixedFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete FROM mixed_fast_apps";
            }
        };
        // Clears every row of recommend_pos_fast_apps.
        this.__preparedStmtOfDeleteAllRecommendPosFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete FROM recommend_pos_fast_apps";
            }
        };
        // Clears every row of hos_fast_apps.
        this.__preparedStmtOfDeleteAllHosFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "Delete from hos_fast_apps";
            }
        };
    }

    /**
     * Writes the whole list in one transaction. If any row throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of the batch; rows dropped by OR IGNORE
     * count as success. The returned Object is either the result or the coroutine suspension
     * marker, as for any suspending call seen from Java.
     */
    @Override
    public Object insertDiyFastApps(final List<DiyFastAppEntity> list, Continuation<? super Unit> continuation) {
        // Passing true selects Room's transaction executor to run the callable. The transaction
        // itself is opened by the callable's own body.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Beginning here makes the adapter's per-row inserts share one transaction instead
                // of committing one row at a time.
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    // The adapter acquires its shared statement once, then binds and executes it
                    // for each element in list order, and releases it afterwards. An empty list
                    // runs no insert and the transaction commits without changes.
                    FastAppDaoImpl.this.__insertionAdapterOfDiyFastAppEntity.insert(list);
                    // Only reached when every insert returned normally; without this call,
                    // endTransaction would roll the batch back.
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs both on success and after an exception. It commits if the transaction
                    // was marked successful and rolls back otherwise.
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Same transaction shape as insertDiyFastApps, writing into cold_fast_apps. Stored rows that
     * clash are kept as they are.
     */
    @Override
    public Object insertColdFastApps(final List<ColdFastAppEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfColdFastAppEntity.insert(list);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Same batch transaction as the other list inserts, writing into recommend_fast_apps with
     * skip-on-conflict.
     */
    @Override
    public Object insertRecommendFastApps(final List<RecommendFastAppEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfRecommendFastAppEntity.insert(list);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Same batch transaction, writing into ctr_fast_apps with skip-on-conflict.
     */
    @Override
    public Object insertCtrFastApps(final List<CtrFastAppEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfCtrFastAppEntity.insert(list);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Same batch transaction, writing thirteen-column rows into fast_apps. Rows clashing with
     * stored ones are skipped, so an update needs a delete first.
     */
    @Override
    public Object insertFastApps(final List<FastAppEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfFastAppEntity.insert(list);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Single-row write into rapid_apps_time. Because the adapter uses OR REPLACE, a clashing
     * stored row is replaced by this entity's values.
     */
    @Override
    public Object insertRapidTime(final RapidTimeEntity rapidTimeEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfRapidTimeEntity.insert(rapidTimeEntity);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Batch form of insertRapidTime. All replacements in the list commit together, or none of them
     * do.
     */
    @Override
    public Object insertRapidTimes(final List<RapidTimeEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfRapidTimeEntity.insert(list);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Records a FastService in removed_fast_service; a later deleteRemovedFastService with the
     * same id removes it again.
     */
    @Override
    public Object insertFastService(final FastService fastService, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfRemovedFastService.insert(fastService);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes one push row with replace-on-conflict inside its own transaction.
     */
    @Override
    public Object insertPushFastApp(final PushFastAppEntity pushFastAppEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfPushFastAppEntity.insert(pushFastAppEntity);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes one mixed row, a recordTime and data pair, with replace-on-conflict.
     */
    @Override
    public Object insertMixedFastApp(final MixedFastAppEntity mixedFastAppEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfMixedFastAppEntity.insert(mixedFastAppEntity);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes one recommend-pos row, a recordTime and dataJson pair, with replace-on-conflict.
     */
    @Override
    public Object insertRecommendPosFastApp(final RecommendPosFastAppEntity recommendPosFastAppEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfRecommendPosFastAppEntity.insert(recommendPosFastAppEntity);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes one hos row with replace-on-conflict, inside its own transaction.
     */
    @Override
    public Object insertHosFastApp(final HosFastAppEntity hosFastAppEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    FastAppDaoImpl.this.__insertionAdapterOfHosFastAppEntity.insert(hosFastAppEntity);
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Clears diy_fast_apps. The statement is acquired before the transaction opens and released
     * after it closes, so it stays held for the whole call; a concurrent call meanwhile gets a
     * separate statement from acquire.
     */
    @Override
    public Object deleteAllDiyFastApps(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllDiyFastApps.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of rows removed. That count is
                    // dropped, and the method yields Unit whether zero rows or many were deleted.
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    // Release hands the shared statement back for reuse. It sits after
                    // endTransaction in the same finally, so it also happens when the delete
                    // throws.
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllDiyFastApps.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Same acquire, transaction and release sequence as deleteAllDiyFastApps, clearing
     * cold_fast_apps.
     */
    @Override
    public Object deleteAllColdFastApps(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllColdFastApps.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllColdFastApps.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Same sequence, clearing ctr_fast_apps.
     */
    @Override
    public Object deleteAllCtrFastApps(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllCtrFastApps.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllCtrFastApps.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Same sequence, clearing recommend_fast_apps.
     */
    @Override
    public Object deleteAllRecommendFastApps(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllRecommendFastApps.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllRecommendFastApps.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Same sequence, clearing fast_apps.
     */
    @Override
    public Object deleteAllFastApps(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllFastApps.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllFastApps.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Same sequence, clearing fast_app_category.
     */
    @Override
    public Object deleteAllFastAppsCategory(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllFastAppsCategory.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllFastAppsCategory.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Runs the isDiy reset inside a write transaction. The number of updated rows is not returned.
     */
    @Override
    public Object resetFastDiyApp(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfResetFastDiyApp.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfResetFastDiyApp.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Same sequence, clearing every row of rapid_apps_time.
     */
    @Override
    public Object deleteAllRapidTimes(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllRapidTimes.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllRapidTimes.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Removes the rapid_apps_time rows whose serviceId matches. A null argument binds SQL NULL,
     * and serviceId = NULL is never true in SQL, so a null id deletes no rows.
     */
    @Override
    public Object deleteRapidTimeByServiceId(final String serviceId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteRapidTimeByServiceId.acquire();
                // Binding happens on the freshly acquired statement, before beginTransaction.
                if (serviceId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, serviceId);
                }
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteRapidTimeByServiceId.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes removed_fast_service rows by id. As with the serviceId delete, a null id matches
     * nothing.
     */
    @Override
    public Object deleteRemovedFastService(final String id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteRemovedFastService.acquire();
                if (id == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, id);
                }
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteRemovedFastService.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Deletes push rows by notificationId. A null argument binds NULL and therefore removes
     * nothing.
     */
    @Override
    public Object deletePushFastAppByNotificationId(final String notificationId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeletePushFastAppByNotificationId.acquire();
                if (notificationId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, notificationId);
                }
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeletePushFastAppByNotificationId.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Same acquire, transaction and release sequence, clearing every push row.
     */
    @Override
    public Object deleteAllPushFastApps(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllPushFastApps.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllPushFastApps.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Same sequence, clearing mixed_fast_apps.
     */
    @Override
    public Object deleteAllMixedFastApps(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllMixedFastApps.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllMixedFastApps.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Same sequence, clearing recommend_pos_fast_apps.
     */
    @Override
    public Object deleteAllRecommendPosFastApps(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllRecommendPosFastApps.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllRecommendPosFastApps.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Same sequence, clearing hos_fast_apps.
     */
    @Override
    public Object deleteAllHosFastApps(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement sqlStatement = FastAppDaoImpl.this.__preparedStmtOfDeleteAllHosFastApps.acquire();
                FastAppDaoImpl.this.__db.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    FastAppDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FastAppDaoImpl.this.__db.endTransaction();
                    FastAppDaoImpl.this.__preparedStmtOfDeleteAllHosFastApps.release(sqlStatement);
                }
            }
        }, continuation);
    }

    /**
     * Counts the cold_fast_apps rows. Reads pass false to CoroutinesRoom.execute, so the callable
     * runs on Room's query executor without a transaction, and a cancellation signal is created
     * for the call.
     */
    @Override
    public Object countColdFastApps(Continuation<? super Integer> continuation) {
        // The query takes zero arguments. It is taken from Room's pool here, on the caller's side,
        // and only handed back by release in the callable's finally.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select count(*) from cold_fast_apps", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer result;
                // false leaves the cursor uncopied, and the null last argument passes no
                // cancellation signal into the query itself.
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    // An empty cursor or a NULL first column both lead to a null result. count(*)
                    // yields exactly one non-null row, so the usual result is the row count, for
                    // example 3 when three cold rows exist.
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            result = Integer.valueOf(cursor.getInt(0));
                            return result;
                        }
                    }
                    result = null;
                    return result;
                } finally {
                    // Closing and release both run on every exit path, including when reading the
                    // count throws.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns all diy rows as entities, sorted ascending by position. An empty table yields an
     * empty list, not null.
     */
    @Override
    public Object getDiyFastApps(Continuation<? super List<DiyFastAppEntity>> continuation) {
        // Rows with equal position come back in an order that SQL leaves unspecified.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM diy_fast_apps ORDER BY position", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<DiyFastAppEntity>>() {
            @Override
            public List<DiyFastAppEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    // Indices are looked up by name once, before the loop. Each lookup throws if
                    // its column is missing from the result, so a table lacking any one of these
                    // fourteen columns fails the whole read.
                    int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
                    int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(cursor, "serviceUid");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int _cursorIndexOfRecallChannel = CursorUtil.getColumnIndexOrThrow(cursor, "recallChannel");
                    int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "picIconSmallUrl");
                    int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "cornerMarkUrl");
                    int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(cursor, "serviceName");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(cursor, "brandName");
                    int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(cursor, "actionList");
                    int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(cursor, "algoId");
                    int _cursorIndexOfReqId = CursorUtil.getColumnIndexOrThrow(cursor, "reqId");
                    int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(cursor, "algoTraceId");
                    int _cursorIndexOfMultiChannel = CursorUtil.getColumnIndexOrThrow(cursor, "multiChannel");
                    // getCount sizes the list up front; for example, a table of 5 rows gives
                    // capacity 5 and then five adds with no growth.
                    List<DiyFastAppEntity> _result = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // one, and the loop ends after the last row.
                    while (cursor.moveToNext()) {
                        String _tmpServiceId = cursor.isNull(_cursorIndexOfServiceId) ? null : cursor.getString(_cursorIndexOfServiceId);
                        String _tmpServiceUid = cursor.isNull(_cursorIndexOfServiceUid) ? null : cursor.getString(_cursorIndexOfServiceUid);
                        // position has no isNull check and is read as an int for the constructor's
                        // third argument.
                        int _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                        String _tmpRecallChannel = cursor.isNull(_cursorIndexOfRecallChannel) ? null : cursor.getString(_cursorIndexOfRecallChannel);
                        String _tmpPicIconSmallUrl = cursor.isNull(_cursorIndexOfPicIconSmallUrl) ? null : cursor.getString(_cursorIndexOfPicIconSmallUrl);
                        String _tmpCornerMarkUrl = cursor.isNull(_cursorIndexOfCornerMarkUrl) ? null : cursor.getString(_cursorIndexOfCornerMarkUrl);
                        String _tmpServiceName = cursor.isNull(_cursorIndexOfServiceName) ? null : cursor.getString(_cursorIndexOfServiceName);
                        String _tmpCategoryId = cursor.isNull(_cursorIndexOfCategoryId) ? null : cursor.getString(_cursorIndexOfCategoryId);
                        String _tmpBrandName = cursor.isNull(_cursorIndexOfBrandName) ? null : cursor.getString(_cursorIndexOfBrandName);
                        String _tmpActionList = cursor.isNull(_cursorIndexOfActionList) ? null : cursor.getString(_cursorIndexOfActionList);
                        String _tmpAlgoId = cursor.isNull(_cursorIndexOfAlgoId) ? null : cursor.getString(_cursorIndexOfAlgoId);
                        String _tmpReqId = cursor.isNull(_cursorIndexOfReqId) ? null : cursor.getString(_cursorIndexOfReqId);
                        String _tmpAlgoTraceId = cursor.isNull(_cursorIndexOfAlgoTraceId) ? null : cursor.getString(_cursorIndexOfAlgoTraceId);
                        String _tmpMultiChannel = cursor.isNull(_cursorIndexOfMultiChannel) ? null : cursor.getString(_cursorIndexOfMultiChannel);
                        // Arguments follow the insert's column order. Swapping two String
                        // arguments here would still compile and would silently swap those fields.
                        DiyFastAppEntity _item = new DiyFastAppEntity(_tmpServiceId, _tmpServiceUid, _tmpPosition, _tmpRecallChannel, _tmpPicIconSmallUrl, _tmpCornerMarkUrl, _tmpServiceName, _tmpCategoryId, _tmpBrandName, _tmpActionList, _tmpAlgoId, _tmpReqId, _tmpAlgoTraceId, _tmpMultiChannel);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Same read path as getDiyFastApps against cold_fast_apps, ordered by position.
     */
    @Override
    public Object getColdFastApps(Continuation<? super List<ColdFastAppEntity>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM cold_fast_apps ORDER BY position", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<ColdFastAppEntity>>() {
            @Override
            public List<ColdFastAppEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
                    int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(cursor, "serviceUid");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int _cursorIndexOfRecallChannel = CursorUtil.getColumnIndexOrThrow(cursor, "recallChannel");
                    int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "picIconSmallUrl");
                    int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "cornerMarkUrl");
                    int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(cursor, "serviceName");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(cursor, "brandName");
                    int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(cursor, "actionList");
                    int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(cursor, "algoId");
                    int _cursorIndexOfReqId = CursorUtil.getColumnIndexOrThrow(cursor, "reqId");
                    int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(cursor, "algoTraceId");
                    int _cursorIndexOfMultiChannel = CursorUtil.getColumnIndexOrThrow(cursor, "multiChannel");
                    List<ColdFastAppEntity> _result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String _tmpServiceId = cursor.isNull(_cursorIndexOfServiceId) ? null : cursor.getString(_cursorIndexOfServiceId);
                        String _tmpServiceUid = cursor.isNull(_cursorIndexOfServiceUid) ? null : cursor.getString(_cursorIndexOfServiceUid);
                        int _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                        String _tmpRecallChannel = cursor.isNull(_cursorIndexOfRecallChannel) ? null : cursor.getString(_cursorIndexOfRecallChannel);
                        String _tmpPicIconSmallUrl = cursor.isNull(_cursorIndexOfPicIconSmallUrl) ? null : cursor.getString(_cursorIndexOfPicIconSmallUrl);
                        String _tmpCornerMarkUrl = cursor.isNull(_cursorIndexOfCornerMarkUrl) ? null : cursor.getString(_cursorIndexOfCornerMarkUrl);
                        String _tmpServiceName = cursor.isNull(_cursorIndexOfServiceName) ? null : cursor.getString(_cursorIndexOfServiceName);
                        String _tmpCategoryId = cursor.isNull(_cursorIndexOfCategoryId) ? null : cursor.getString(_cursorIndexOfCategoryId);
                        String _tmpBrandName = cursor.isNull(_cursorIndexOfBrandName) ? null : cursor.getString(_cursorIndexOfBrandName);
                        String _tmpActionList = cursor.isNull(_cursorIndexOfActionList) ? null : cursor.getString(_cursorIndexOfActionList);
                        String _tmpAlgoId = cursor.isNull(_cursorIndexOfAlgoId) ? null : cursor.getString(_cursorIndexOfAlgoId);
                        String _tmpReqId = cursor.isNull(_cursorIndexOfReqId) ? null : cursor.getString(_cursorIndexOfReqId);
                        String _tmpAlgoTraceId = cursor.isNull(_cursorIndexOfAlgoTraceId) ? null : cursor.getString(_cursorIndexOfAlgoTraceId);
                        String _tmpMultiChannel = cursor.isNull(_cursorIndexOfMultiChannel) ? null : cursor.getString(_cursorIndexOfMultiChannel);
                        ColdFastAppEntity _item = new ColdFastAppEntity(_tmpServiceId, _tmpServiceUid, _tmpPosition, _tmpRecallChannel, _tmpPicIconSmallUrl, _tmpCornerMarkUrl, _tmpServiceName, _tmpCategoryId, _tmpBrandName, _tmpActionList, _tmpAlgoId, _tmpReqId, _tmpAlgoTraceId, _tmpMultiChannel);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Same read path against ctr_fast_apps, ordered by position.
     */
    @Override
    public Object getCtrFastApps(Continuation<? super List<CtrFastAppEntity>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ctr_fast_apps ORDER BY position", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<CtrFastAppEntity>>() {
            @Override
            public List<CtrFastAppEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
                    int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(cursor, "serviceUid");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int _cursorIndexOfRecallChannel = CursorUtil.getColumnIndexOrThrow(cursor, "recallChannel");
                    int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "picIconSmallUrl");
                    int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "cornerMarkUrl");
                    int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(cursor, "serviceName");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(cursor, "brandName");
                    int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(cursor, "actionList");
                    int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(cursor, "algoId");
                    int _cursorIndexOfReqId = CursorUtil.getColumnIndexOrThrow(cursor, "reqId");
                    int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(cursor, "algoTraceId");
                    int _cursorIndexOfMultiChannel = CursorUtil.getColumnIndexOrThrow(cursor, "multiChannel");
                    List<CtrFastAppEntity> _result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String _tmpServiceId = cursor.isNull(_cursorIndexOfServiceId) ? null : cursor.getString(_cursorIndexOfServiceId);
                        String _tmpServiceUid = cursor.isNull(_cursorIndexOfServiceUid) ? null : cursor.getString(_cursorIndexOfServiceUid);
                        int _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                        String _tmpRecallChannel = cursor.isNull(_cursorIndexOfRecallChannel) ? null : cursor.getString(_cursorIndexOfRecallChannel);
                        String _tmpPicIconSmallUrl = cursor.isNull(_cursorIndexOfPicIconSmallUrl) ? null : cursor.getString(_cursorIndexOfPicIconSmallUrl);
                        String _tmpCornerMarkUrl = cursor.isNull(_cursorIndexOfCornerMarkUrl) ? null : cursor.getString(_cursorIndexOfCornerMarkUrl);
                        String _tmpServiceName = cursor.isNull(_cursorIndexOfServiceName) ? null : cursor.getString(_cursorIndexOfServiceName);
                        String _tmpCategoryId = cursor.isNull(_cursorIndexOfCategoryId) ? null : cursor.getString(_cursorIndexOfCategoryId);
                        String _tmpBrandName = cursor.isNull(_cursorIndexOfBrandName) ? null : cursor.getString(_cursorIndexOfBrandName);
                        String _tmpActionList = cursor.isNull(_cursorIndexOfActionList) ? null : cursor.getString(_cursorIndexOfActionList);
                        String _tmpAlgoId = cursor.isNull(_cursorIndexOfAlgoId) ? null : cursor.getString(_cursorIndexOfAlgoId);
                        String _tmpReqId = cursor.isNull(_cursorIndexOfReqId) ? null : cursor.getString(_cursorIndexOfReqId);
                        String _tmpAlgoTraceId = cursor.isNull(_cursorIndexOfAlgoTraceId) ? null : cursor.getString(_cursorIndexOfAlgoTraceId);
                        String _tmpMultiChannel = cursor.isNull(_cursorIndexOfMultiChannel) ? null : cursor.getString(_cursorIndexOfMultiChannel);
                        CtrFastAppEntity _item = new CtrFastAppEntity(_tmpServiceId, _tmpServiceUid, _tmpPosition, _tmpRecallChannel, _tmpPicIconSmallUrl, _tmpCornerMarkUrl, _tmpServiceName, _tmpCategoryId, _tmpBrandName, _tmpActionList, _tmpAlgoId, _tmpReqId, _tmpAlgoTraceId, _tmpMultiChannel);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Same read path against recommend_fast_apps, ordered by position.
     */
    @Override
    public Object getRecommendFastApps(Continuation<? super List<RecommendFastAppEntity>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM recommend_fast_apps ORDER BY position", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<RecommendFastAppEntity>>() {
            @Override
            public List<RecommendFastAppEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
                    int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(cursor, "serviceUid");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int _cursorIndexOfRecallChannel = CursorUtil.getColumnIndexOrThrow(cursor, "recallChannel");
                    int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "picIconSmallUrl");
                    int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "cornerMarkUrl");
                    int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(cursor, "serviceName");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(cursor, "brandName");
                    int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(cursor, "actionList");
                    int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(cursor, "algoId");
                    int _cursorIndexOfReqId = CursorUtil.getColumnIndexOrThrow(cursor, "reqId");
                    int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(cursor, "algoTraceId");
                    int _cursorIndexOfMultiChannel = CursorUtil.getColumnIndexOrThrow(cursor, "multiChannel");
                    List<RecommendFastAppEntity> _result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String _tmpServiceId = cursor.isNull(_cursorIndexOfServiceId) ? null : cursor.getString(_cursorIndexOfServiceId);
                        String _tmpServiceUid = cursor.isNull(_cursorIndexOfServiceUid) ? null : cursor.getString(_cursorIndexOfServiceUid);
                        int _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                        String _tmpRecallChannel = cursor.isNull(_cursorIndexOfRecallChannel) ? null : cursor.getString(_cursorIndexOfRecallChannel);
                        String _tmpPicIconSmallUrl = cursor.isNull(_cursorIndexOfPicIconSmallUrl) ? null : cursor.getString(_cursorIndexOfPicIconSmallUrl);
                        String _tmpCornerMarkUrl = cursor.isNull(_cursorIndexOfCornerMarkUrl) ? null : cursor.getString(_cursorIndexOfCornerMarkUrl);
                        String _tmpServiceName = cursor.isNull(_cursorIndexOfServiceName) ? null : cursor.getString(_cursorIndexOfServiceName);
                        String _tmpCategoryId = cursor.isNull(_cursorIndexOfCategoryId) ? null : cursor.getString(_cursorIndexOfCategoryId);
                        String _tmpBrandName = cursor.isNull(_cursorIndexOfBrandName) ? null : cursor.getString(_cursorIndexOfBrandName);
                        String _tmpActionList = cursor.isNull(_cursorIndexOfActionList) ? null : cursor.getString(_cursorIndexOfActionList);
                        String _tmpAlgoId = cursor.isNull(_cursorIndexOfAlgoId) ? null : cursor.getString(_cursorIndexOfAlgoId);
                        String _tmpReqId = cursor.isNull(_cursorIndexOfReqId) ? null : cursor.getString(_cursorIndexOfReqId);
                        String _tmpAlgoTraceId = cursor.isNull(_cursorIndexOfAlgoTraceId) ? null : cursor.getString(_cursorIndexOfAlgoTraceId);
                        String _tmpMultiChannel = cursor.isNull(_cursorIndexOfMultiChannel) ? null : cursor.getString(_cursorIndexOfMultiChannel);
                        RecommendFastAppEntity _item = new RecommendFastAppEntity(_tmpServiceId, _tmpServiceUid, _tmpPosition, _tmpRecallChannel, _tmpPicIconSmallUrl, _tmpCornerMarkUrl, _tmpServiceName, _tmpCategoryId, _tmpBrandName, _tmpActionList, _tmpAlgoId, _tmpReqId, _tmpAlgoTraceId, _tmpMultiChannel);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Looks up one fast_apps row by serviceId and returns it, or null when nothing matches. If
     * several rows share the id, only the first row the cursor yields is returned.
     */
    @Override
    public Object getFastAppByService(final String serviceId, Continuation<? super FastAppEntity> continuation) {
        // Unlike the list reads, this query has one argument, which is bound right away, outside
        // the callable.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM fast_apps where serviceId = ?", 1);
        // A null serviceId binds SQL NULL, and serviceId = NULL is never true, so in that case the
        // method returns null.
        if (serviceId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, serviceId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<FastAppEntity>() {
            @Override
            public FastAppEntity call() throws Exception {
                FastAppEntity _result;
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
                    int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(cursor, "serviceUid");
                    int _cursorIndexOfRecallChannel = CursorUtil.getColumnIndexOrThrow(cursor, "recallChannel");
                    int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "picIconSmallUrl");
                    int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "cornerMarkUrl");
                    int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(cursor, "serviceName");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                    int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(cursor, "brandName");
                    // Looks up actionlist in lower case, the spelling the fast_apps insert uses.
                    int _cursorIndexOfActionlist = CursorUtil.getColumnIndexOrThrow(cursor, "actionlist");
                    int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(cursor, "algoId");
                    int _cursorIndexOfReqId = CursorUtil.getColumnIndexOrThrow(cursor, "reqId");
                    int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(cursor, "algoTraceId");
                    int _cursorIndexOfMultiChannel = CursorUtil.getColumnIndexOrThrow(cursor, "multiChannel");
                    // moveToFirst returns false on an empty result, which sends control to the
                    // null branch.
                    if (cursor.moveToFirst()) {
                        String _tmpServiceId = cursor.isNull(_cursorIndexOfServiceId) ? null : cursor.getString(_cursorIndexOfServiceId);
                        String _tmpServiceUid = cursor.isNull(_cursorIndexOfServiceUid) ? null : cursor.getString(_cursorIndexOfServiceUid);
                        String _tmpRecallChannel = cursor.isNull(_cursorIndexOfRecallChannel) ? null : cursor.getString(_cursorIndexOfRecallChannel);
                        String _tmpPicIconSmallUrl = cursor.isNull(_cursorIndexOfPicIconSmallUrl) ? null : cursor.getString(_cursorIndexOfPicIconSmallUrl);
                        String _tmpCornerMarkUrl = cursor.isNull(_cursorIndexOfCornerMarkUrl) ? null : cursor.getString(_cursorIndexOfCornerMarkUrl);
                        String _tmpServiceName = cursor.isNull(_cursorIndexOfServiceName) ? null : cursor.getString(_cursorIndexOfServiceName);
                        String _tmpCategoryId = cursor.isNull(_cursorIndexOfCategoryId) ? null : cursor.getString(_cursorIndexOfCategoryId);
                        String _tmpBrandName = cursor.isNull(_cursorIndexOfBrandName) ? null : cursor.getString(_cursorIndexOfBrandName);
                        String _tmpActionlist = cursor.isNull(_cursorIndexOfActionlist) ? null : cursor.getString(_cursorIndexOfActionlist);
                        String _tmpAlgoId = cursor.isNull(_cursorIndexOfAlgoId) ? null : cursor.getString(_cursorIndexOfAlgoId);
                        String _tmpReqId = cursor.isNull(_cursorIndexOfReqId) ? null : cursor.getString(_cursorIndexOfReqId);
                        String _tmpAlgoTraceId = cursor.isNull(_cursorIndexOfAlgoTraceId) ? null : cursor.getString(_cursorIndexOfAlgoTraceId);
                        String _tmpMultiChannel = cursor.isNull(_cursorIndexOfMultiChannel) ? null : cursor.getString(_cursorIndexOfMultiChannel);
                        // Thirteen arguments with no position, in the insert's column order.
                        _result = new FastAppEntity(_tmpServiceId, _tmpServiceUid, _tmpRecallChannel, _tmpPicIconSmallUrl, _tmpCornerMarkUrl, _tmpServiceName, _tmpCategoryId, _tmpBrandName, _tmpActionlist, _tmpAlgoId, _tmpReqId, _tmpAlgoTraceId, _tmpMultiChannel);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every rapid_apps_time row as an entity; an empty table gives an empty list.
     */
    @Override
    public Object getRapidTimes(Continuation<? super List<RapidTimeEntity>> continuation) {
        // No ORDER BY, so the list comes in whatever order SQLite returns and carries no
        // click-time order.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM rapid_apps_time", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<RapidTimeEntity>>() {
            @Override
            public List<RapidTimeEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
                    int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(cursor, "serviceUid");
                    int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(cursor, "clickTime");
                    int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "picIconSmallUrl");
                    int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "cornerMarkUrl");
                    int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(cursor, "serviceName");
                    int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(cursor, "brandName");
                    int _cursorIndexOfClickSource = CursorUtil.getColumnIndexOrThrow(cursor, "clickSource");
                    int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(cursor, "actionList");
                    List<RapidTimeEntity> _result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String _tmpServiceId = cursor.isNull(_cursorIndexOfServiceId) ? null : cursor.getString(_cursorIndexOfServiceId);
                        String _tmpServiceUid = cursor.isNull(_cursorIndexOfServiceUid) ? null : cursor.getString(_cursorIndexOfServiceUid);
                        String _tmpClickTime = cursor.isNull(_cursorIndexOfClickTime) ? null : cursor.getString(_cursorIndexOfClickTime);
                        String _tmpPicIconSmallUrl = cursor.isNull(_cursorIndexOfPicIconSmallUrl) ? null : cursor.getString(_cursorIndexOfPicIconSmallUrl);
                        String _tmpCornerMarkUrl = cursor.isNull(_cursorIndexOfCornerMarkUrl) ? null : cursor.getString(_cursorIndexOfCornerMarkUrl);
                        String _tmpServiceName = cursor.isNull(_cursorIndexOfServiceName) ? null : cursor.getString(_cursorIndexOfServiceName);
                        String _tmpBrandName = cursor.isNull(_cursorIndexOfBrandName) ? null : cursor.getString(_cursorIndexOfBrandName);
                        String _tmpClickSource = cursor.isNull(_cursorIndexOfClickSource) ? null : cursor.getString(_cursorIndexOfClickSource);
                        String _tmpActionList = cursor.isNull(_cursorIndexOfActionList) ? null : cursor.getString(_cursorIndexOfActionList);
                        // Nine String arguments in the insert's column order, with clickTime
                        // third.
                        RapidTimeEntity _item = new RapidTimeEntity(_tmpServiceId, _tmpServiceUid, _tmpClickTime, _tmpPicIconSmallUrl, _tmpCornerMarkUrl, _tmpServiceName, _tmpBrandName, _tmpClickSource, _tmpActionList);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every push row as an entity, unsorted.
     */
    @Override
    public Object getPushFastApps(Continuation<? super List<PushFastAppEntity>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM push_fast_apps", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<PushFastAppEntity>>() {
            @Override
            public List<PushFastAppEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(cursor, "notificationId");
                    int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
                    int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(cursor, "serviceUid");
                    int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(cursor, "picIconSmallUrl");
                    int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "cornerMarkUrl");
                    int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(cursor, "serviceName");
                    int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(cursor, "brandName");
                    int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(cursor, "actionList");
                    int _cursorIndexOfReceiveTime = CursorUtil.getColumnIndexOrThrow(cursor, "receiveTime");
                    List<PushFastAppEntity> _result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String _tmpNotificationId = cursor.isNull(_cursorIndexOfNotificationId) ? null : cursor.getString(_cursorIndexOfNotificationId);
                        String _tmpServiceId = cursor.isNull(_cursorIndexOfServiceId) ? null : cursor.getString(_cursorIndexOfServiceId);
                        String _tmpServiceUid = cursor.isNull(_cursorIndexOfServiceUid) ? null : cursor.getString(_cursorIndexOfServiceUid);
                        String _tmpPicIconSmallUrl = cursor.isNull(_cursorIndexOfPicIconSmallUrl) ? null : cursor.getString(_cursorIndexOfPicIconSmallUrl);
                        String _tmpCornerMarkUrl = cursor.isNull(_cursorIndexOfCornerMarkUrl) ? null : cursor.getString(_cursorIndexOfCornerMarkUrl);
                        String _tmpServiceName = cursor.isNull(_cursorIndexOfServiceName) ? null : cursor.getString(_cursorIndexOfServiceName);
                        String _tmpBrandName = cursor.isNull(_cursorIndexOfBrandName) ? null : cursor.getString(_cursorIndexOfBrandName);
                        String _tmpActionList = cursor.isNull(_cursorIndexOfActionList) ? null : cursor.getString(_cursorIndexOfActionList);
                        String _tmpReceiveTime = cursor.isNull(_cursorIndexOfReceiveTime) ? null : cursor.getString(_cursorIndexOfReceiveTime);
                        // notificationId leads the argument list, matching placeholder 1 of the
                        // push insert.
                        PushFastAppEntity _item = new PushFastAppEntity(_tmpNotificationId, _tmpServiceId, _tmpServiceUid, _tmpPicIconSmallUrl, _tmpCornerMarkUrl, _tmpServiceName, _tmpBrandName, _tmpActionList, _tmpReceiveTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every mixed row as a recordTime and data pair, unsorted.
     */
    @Override
    public Object getMixedFastApps(Continuation<? super List<MixedFastAppEntity>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM mixed_fast_apps", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<MixedFastAppEntity>>() {
            @Override
            public List<MixedFastAppEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(cursor, "recordTime");
                    // The payload is looked up under data, not dataJson, matching the mixed
                    // table's column name.
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    List<MixedFastAppEntity> _result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String _tmpRecordTime = cursor.isNull(_cursorIndexOfRecordTime) ? null : cursor.getString(_cursorIndexOfRecordTime);
                        String _tmpData = cursor.isNull(_cursorIndexOfData) ? null : cursor.getString(_cursorIndexOfData);
                        MixedFastAppEntity _item = new MixedFastAppEntity(_tmpRecordTime, _tmpData);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every recommend-pos row as a recordTime and dataJson pair, unsorted.
     */
    @Override
    public Object getRecommendPosFastApps(Continuation<? super List<RecommendPosFastAppEntity>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM recommend_pos_fast_apps", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<RecommendPosFastAppEntity>>() {
            @Override
            public List<RecommendPosFastAppEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(cursor, "recordTime");
                    int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(cursor, "dataJson");
                    List<RecommendPosFastAppEntity> _result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String _tmpRecordTime = cursor.isNull(_cursorIndexOfRecordTime) ? null : cursor.getString(_cursorIndexOfRecordTime);
                        String _tmpDataJson = cursor.isNull(_cursorIndexOfDataJson) ? null : cursor.getString(_cursorIndexOfDataJson);
                        RecommendPosFastAppEntity _item = new RecommendPosFastAppEntity(_tmpRecordTime, _tmpDataJson);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every hos row as a recordTime and dataJson pair, unsorted.
     */
    @Override
    public Object getHosFastApps(Continuation<? super List<HosFastAppEntity>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM hos_fast_apps", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<HosFastAppEntity>>() {
            @Override
            public List<HosFastAppEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(cursor, "recordTime");
                    int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(cursor, "dataJson");
                    List<HosFastAppEntity> _result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String _tmpRecordTime = cursor.isNull(_cursorIndexOfRecordTime) ? null : cursor.getString(_cursorIndexOfRecordTime);
                        String _tmpDataJson = cursor.isNull(_cursorIndexOfDataJson) ? null : cursor.getString(_cursorIndexOfDataJson);
                        HosFastAppEntity _item = new HosFastAppEntity(_tmpRecordTime, _tmpDataJson);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every removed_fast_service row as a FastService, unsorted.
     */
    @Override
    public Object getRemovedFastServices(Continuation<? super List<FastService>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM removed_fast_service", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<FastService>>() {
            @Override
            public List<FastService> call() throws Exception {
                Cursor cursor = DBUtil.query(FastAppDaoImpl.this.__db, statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // Looks up servicedID exactly as the removed-service insert spells it.
                    int _cursorIndexOfServicedId = CursorUtil.getColumnIndexOrThrow(cursor, "servicedID");
                    int _cursorIndexOfHosBannerUid = CursorUtil.getColumnIndexOrThrow(cursor, "hosBannerUID");
                    int _cursorIndexOfHwTitleCn = CursorUtil.getColumnIndexOrThrow(cursor, "hwTitleCn");
                    int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                    int _cursorIndexOfServiceChannel = CursorUtil.getColumnIndexOrThrow(cursor, "serviceChannel");
                    int _cursorIndexOfServiceDataType = CursorUtil.getColumnIndexOrThrow(cursor, "serviceDataType");
                    int _cursorIndexOfRemoveTime = CursorUtil.getColumnIndexOrThrow(cursor, "removeTime");
                    int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(cursor, "ext1");
                    int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(cursor, "ext2");
                    int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(cursor, "ext3");
                    int _cursorIndexOfDedupClusterId = CursorUtil.getColumnIndexOrThrow(cursor, "dedupClusterId");
                    List<FastService> _result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String _tmpId = cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId);
                        String _tmpServicedId = cursor.isNull(_cursorIndexOfServicedId) ? null : cursor.getString(_cursorIndexOfServicedId);
                        String _tmpHosBannerUid = cursor.isNull(_cursorIndexOfHosBannerUid) ? null : cursor.getString(_cursorIndexOfHosBannerUid);
                        String _tmpHwTitleCn = cursor.isNull(_cursorIndexOfHwTitleCn) ? null : cursor.getString(_cursorIndexOfHwTitleCn);
                        String _tmpPackageName = cursor.isNull(_cursorIndexOfPackageName) ? null : cursor.getString(_cursorIndexOfPackageName);
                        String _tmpServiceChannel = cursor.isNull(_cursorIndexOfServiceChannel) ? null : cursor.getString(_cursorIndexOfServiceChannel);
                        // serviceDataType is the only int read here and has no null check,
                        // mirroring the bindLong on the write side.
                        int _tmpServiceDataType = cursor.getInt(_cursorIndexOfServiceDataType);
                        String _tmpRemoveTime = cursor.isNull(_cursorIndexOfRemoveTime) ? null : cursor.getString(_cursorIndexOfRemoveTime);
                        String _tmpExt1 = cursor.isNull(_cursorIndexOfExt1) ? null : cursor.getString(_cursorIndexOfExt1);
                        String _tmpExt2 = cursor.isNull(_cursorIndexOfExt2) ? null : cursor.getString(_cursorIndexOfExt2);
                        String _tmpExt3 = cursor.isNull(_cursorIndexOfExt3) ? null : cursor.getString(_cursorIndexOfExt3);
                        String _tmpDedupClusterId = cursor.isNull(_cursorIndexOfDedupClusterId) ? null : cursor.getString(_cursorIndexOfDedupClusterId);
                        // Argument order follows the twelve insert columns, from id first to
                        // dedupClusterId last.
                        FastService _item = new FastService(_tmpId, _tmpServicedId, _tmpHosBannerUid, _tmpHwTitleCn, _tmpPackageName, _tmpServiceChannel, _tmpServiceDataType, _tmpRemoveTime, _tmpExt1, _tmpExt2, _tmpExt3, _tmpDedupClusterId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Reports that no type converters are needed, which fits every column in this class being
     * bound and read as a plain string or integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
