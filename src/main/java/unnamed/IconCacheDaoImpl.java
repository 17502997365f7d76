/*
 * Stores and reads back cached app icons, removed services, recent-use click times, push icons and
 * several lists of fast-app entries, each in its own SQLite table behind the FastAppDao2
 * interface. The constructor builds one insertion or deletion adapter per entity type and one
 * SharedSQLiteStatement per fixed DELETE or UPDATE, all tied to the same RoomDatabase and reused
 * by every later call. Each write method hands a Callable to CoroutinesRoom.execute and brackets
 * its work with beginTransaction, setTransactionSuccessful and endTransaction, so a batch that
 * throws partway leaves its table as it was. Each read method acquires a pooled query, copies the
 * cursor row by row into a new list, and closes the cursor and releases the query in a finally
 * block. For some entity types the getters are written into columns whose names differ from
 * theirs, and the matching read method relies on the same position-for-position column order to
 * rebuild each object.
 */
package unnamed;

import com.hihonor.intelligent.feature.fastapp.data.database.model.HosFastAppEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.CtrFastAppEntity;
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService;

import android.database.Cursor;
import android.os.CancellationSignal;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hihonor.intelligent.iconservicecard.data.model.PushIconEntity;
import com.hihonor.intelligent.iconservicecard.data.model.RecentUseIconEntity;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each FastAppDao2 method here takes a Continuation and returns Object, which is how a Kotlin
 * suspend function looks from Java. The Object returned is whatever CoroutinesRoom.execute hands
 * back for that continuation: either the finished value, or a marker meaning the call has
 * suspended and will later resume through the continuation with the result.
 */
public final class IconCacheDaoImpl implements FastAppDao2 {
    /**
     * Every adapter and shared statement below is built against this one instance, and every
     * method opens its transaction or query on it. The compiled statements the adapters cache
     * therefore belong to this database, and all the writes in this class go through its
     * transaction calls.
     */
    public final RoomDatabase __db;

    /**
     * Removes rows from removed_fast_service by the entity's id. Only deleteRemovedServices uses
     * it, passing a whole list through handleMultiple. It works on the same table that
     * __insertionAdapterOfRemovedFastService fills.
     */
    public final EntityDeletionOrUpdateAdapter<FastService> __deletionAdapterOfRemovedFastService;

    /**
     * Adds or replaces rows of app_icon_url from AppIconUrl2 objects. insertIconUrls is its only
     * caller.
     */
    public final EntityInsertionAdapter<AppIconUrl2> __insertionAdapterOfAppIconUrl2;

    /**
     * Adds or replaces rows of app_icon_image from AppIconImage objects. insertIconImages is its
     * only caller, and getIconImages reads the same five columns back.
     */
    public final EntityInsertionAdapter<AppIconImage> __insertionAdapterOfAppIconImage;

    /**
     * Adds or replaces rows of diy_fast_apps from DiyIconEntity objects. insertDiyApps is its only
     * caller, and getDiyApps reads the rows back ordered by position.
     */
    public final EntityInsertionAdapter<DiyIconEntity> __insertionAdapterOfDiyIconEntity;

    /**
     * Adds or replaces rows of rapid_apps_time. It is shared by insertRapidAppTimes, which writes
     * a list, and insertRapidAppTime, which writes a single entity; both go through the same
     * compiled statement.
     */
    public final EntityInsertionAdapter<RecentUseIconEntity> __insertionAdapterOfRecentUseIconEntity;

    /**
     * Adds or replaces rows of removed_fast_service from FastService objects for
     * insertRemovedService. getRemovedServices reads the twelve columns back, and the deletion
     * adapter removes rows by id.
     */
    public final EntityInsertionAdapter<FastService> __insertionAdapterOfRemovedFastService;

    /**
     * Writes CtrFastAppEntity rows into ctr_fast_apps, using the same fourteen-column layout and
     * the same getter-to-column pairing as the diy_fast_apps adapter.
     */
    public final EntityInsertionAdapter<CtrFastAppEntity> __insertionAdapterOfCtrFastAppEntity_1;

    /**
     * Adds or replaces rows of cold_fast_apps from ColdFastAppEntity2 objects for insertColdApps.
     * Its getters fill columns named for other fields, and getColdApps undoes this by position.
     */
    public final EntityInsertionAdapter<ColdFastAppEntity2> __insertionAdapterOfColdFastAppEntity_1;

    /**
     * Adds or replaces rows of recommend_fast_apps from RecommendFastApp2 objects for
     * insertRecommendApps. Its getters also fill columns named for other fields, and
     * getRecommendApps reverses this by position.
     */
    public final EntityInsertionAdapter<RecommendFastApp2> __insertionAdapterOfRecommendFastApp_1;

    /**
     * Adds or replaces rows of recommend_pos_fast_apps, which has two text columns: a record time
     * and a JSON payload. insertRecommendPosApp writes one entity per call.
     */
    public final EntityInsertionAdapter<RecommendPosFastApp> __insertionAdapterOfRecommendPosFastApp;

    /**
     * Adds or replaces rows of hos_fast_apps. It has the same two-column record-time-plus-JSON
     * layout as recommend_pos_fast_apps, and insertHosApp is its only caller.
     */
    public final EntityInsertionAdapter<HosFastAppEntity> __insertionAdapterOfHosApp;

    /**
     * Adds or replaces rows of push_fast_apps from PushIconEntity objects. insertPushIcon writes
     * one entity per call, and getPushApps reads all nine columns back.
     */
    public final EntityInsertionAdapter<PushIconEntity> __insertionAdapterOfPushIconEntity;

    /**
     * Empties app_icon_url with no parameters. It backs clearIconUrls.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAppIconUrl;

    /**
     * Overwrites the image bytes and update time of the app_icon_image row for one package, and
     * leaves its name and position columns untouched. It backs updateIconImageData, which binds
     * three parameters before each run.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateAppIconImageData;

    /**
     * Empties app_icon_image. It backs clearIconImages.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearIconImages;

    /**
     * Empties diy_fast_apps. It backs clearDiyApps.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllDiyFastApps;

    /**
     * The only parameterized DELETE here: it removes the rapid_apps_time rows whose serviceId
     * equals the single bound value, for deleteRapidAppTimeById.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAppTimeByServiceId;

    /**
     * Empties rapid_apps_time entirely. It backs clearRapidAppTimes, unlike the parameterized
     * statement above, which removes one service's rows.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllRecent;

    /**
     * Empties ctr_fast_apps, the table filled by the CtrFastAppEntity adapter.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllCtrFastApps;

    /**
     * Empties cold_fast_apps. It backs clearColdApps.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllColdFastApps;

    /**
     * Empties recommend_fast_apps. It backs clearRecommendApps.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllRecommend;

    /**
     * Despite its name, this statement empties recommend_pos_fast_apps, not recommend_fast_apps.
     * clearRecommendPosApps uses it, while clearRecommendApps uses
     * __preparedStmtOfDeleteAllRecommend.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllRecommendApps;

    /**
     * Empties hos_fast_apps. It backs clearHosApps.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearAllHosApps;

    /**
     * Empties push_fast_apps. It backs clearPushApps.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearPushApps;

    /**
     * Only creates the adapter and statement objects. A SharedSQLiteStatement compiles its SQL
     * from createQuery the first time it is acquired, so building this object does not touch the
     * database. Each anonymous class captures the same __db passed in here.
     */
    public IconCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // createQuery supplies a DELETE with one parameter, and bind fills that parameter from
        // getId. When handleMultiple is given a list, it reuses one acquired statement, rebinding
        // and running it once per entry.
        this.__deletionAdapterOfRemovedFastService = new EntityDeletionOrUpdateAdapter<FastService>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `removed_fast_service` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FastService entity) {
                // A null id is bound as SQL NULL. Because id = NULL is never true in SQL, such an
                // entity deletes no row and the call does not fail.
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
            }
        };
        // This adapter fills two columns, packageName then iconUrl. bind must fill parameters 1
        // and 2 in that same order, or the two values would be stored in each other's column.
        this.__insertionAdapterOfAppIconUrl2 = new EntityInsertionAdapter<AppIconUrl2>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that when a new row clashes with an existing one on a PRIMARY
                // KEY or UNIQUE constraint, the old row is deleted and the new one stored.
                // Inserting the same key twice leaves one row holding the later values instead of
                // throwing a constraint error.
                return "INSERT OR REPLACE INTO `app_icon_url` (`packageName`,`iconUrl`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppIconUrl2 value) {
                // Every nullable getter follows this pattern. A null value is sent with bindNull
                // because the framework statement's bindString and bindBlob reject null arguments
                // and would throw.
                if (value.getPackageName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPackageName());
                }
                if (value.getIconUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIconUrl());
                }
            }
        };
        // Maps AppIconImage onto app_icon_image by position in the column list: getIcon goes into
        // imageData, getIconPath into name, getUpdateTime into updateTime, and getIconVersion into
        // position. getIconImages reads the columns back in the same order.
        this.__insertionAdapterOfAppIconImage = new EntityInsertionAdapter<AppIconImage>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `app_icon_image` (`packageName`,`imageData`,`name`,`updateTime`,`position`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppIconImage value) {
                if (value.getPackageName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPackageName());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(2);
                } else {
                    // The icon bytes are stored as a BLOB. getIconImages gets them back through
                    // getBlob, and updateIconImageData can later overwrite them in place.
                    stmt.bindBlob(2, value.getIcon());
                }
                if (value.getIconPath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIconPath());
                }
                if (value.getUpdateTime() == null) {
                    stmt.bindNull(4);
                } else {
                    // getUpdateTime and getIconVersion are compared with null, so they are boxed
                    // values and are unboxed only after the check. bindLong widens the icon
                    // version into the 64-bit parameter.
                    stmt.bindLong(4, value.getUpdateTime());
                }
                if (value.getIconVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    // The icon version is stored in the position column, which getIconImages sorts
                    // by. For example, rows written with versions 3, 1 and 2 read back as 1, 2, 3.
                    // Rows with a null version come first, because SQLite orders NULL below every
                    // number in ascending order.
                    stmt.bindLong(5, value.getIconVersion());
                }
            }
        };
        // Fourteen columns, each filled by the getter of the same name, in the order the INSERT
        // lists them. getDiyApps reads them back into the DiyIconEntity constructor in this same
        // order.
        this.__insertionAdapterOfDiyIconEntity = new EntityInsertionAdapter<DiyIconEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `diy_fast_apps` (`serviceId`,`serviceUid`,`position`,`recallChannel`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`actionList`,`algoId`,`reqId`,`algoTraceId`,`multiChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DiyIconEntity value) {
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
                // getPosition is bound directly through bindLong with no null check, so every
                // diy_fast_apps row gets a numeric position. getDiyApps orders its result by this
                // value.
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
        // Nine columns for one recent-use record, keyed by service. clickTime is bound as a
        // string, and the read side sorts it by casting it to a number.
        this.__insertionAdapterOfRecentUseIconEntity = new EntityInsertionAdapter<RecentUseIconEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `rapid_apps_time` (`serviceId`,`serviceUid`,`clickTime`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`brandName`,`clickSource`,`actionList`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentUseIconEntity value) {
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
                if (value.getClickTime() == null) {
                    stmt.bindNull(3);
                } else {
                    // clickTime is stored as text. getRapidAppTimes casts it to INTEGER to sort
                    // newest first, so only values made of digits sort numerically. Text with no
                    // leading digits casts to 0 and sinks to the end.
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
        // Fills the same removed_fast_service table that the deletion adapter clears by id. A
        // service written here and later passed to deleteRemovedServices with the same id is
        // removed again.
        this.__insertionAdapterOfRemovedFastService = new EntityInsertionAdapter<FastService>(__db) {
            @Override
            public String createQuery() {
                // Columns are filled by position; getRemovedServices reads the same columns back
                // into the same constructor slots. Reordering only one side would swap fields on a
                // round trip.
                return "INSERT OR REPLACE INTO `removed_fast_service` (`id`,`servicedID`,`hosBannerUID`,`hwTitleCn`,`packageName`,`serviceChannel`,`serviceDataType`,`removeTime`,`ext1`,`ext2`,`ext3`,`dedupClusterId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FastService value) {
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
                // serviceDataType is bound with bindLong and no null check. getRemovedServices
                // reads it back with getInt, also without an isNull check.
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
        // Has the same column list and getter pairing as the diy_fast_apps adapter, including the
        // unchecked bindLong for position. Only the table name differs.
        this.__insertionAdapterOfCtrFastAppEntity_1 = new EntityInsertionAdapter<CtrFastAppEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ctr_fast_apps` (`serviceId`,`serviceUid`,`position`,`recallChannel`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`actionList`,`algoId`,`reqId`,`algoTraceId`,`multiChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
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
        // The getters here do not match the column names. getName fills serviceUid, getSortOrder
        // fills position, getIconUrl fills recallChannel, getTitle, getSubtitle and getDescription
        // fill picIconSmallUrl, cornerMarkUrl and serviceName, getIcon fills brandName,
        // getCardsJson fills actionList, getExtra fills algoId, getLabel fills reqId, getUrl fills
        // algoTraceId and getDeeplink fills multiChannel. getColdApps passes these columns to the
        // constructor in the same order, so both lists must change together.
        this.__insertionAdapterOfColdFastAppEntity_1 = new EntityInsertionAdapter<ColdFastAppEntity2>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `cold_fast_apps` (`serviceId`,`serviceUid`,`position`,`recallChannel`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`actionList`,`algoId`,`reqId`,`algoTraceId`,`multiChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ColdFastAppEntity2 value) {
                if (value.getServiceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getServiceId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // The sort order is stored in the position column without a null check.
                // getColdApps orders rows ascending by it, so the entity with the smallest sort
                // order comes back first.
                stmt.bindLong(3, value.getSortOrder());
                if (value.getIconUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIconUrl());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getSubtitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSubtitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCategoryId());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIcon());
                }
                if (value.getCardsJson() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCardsJson());
                }
                if (value.getExtra() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getExtra());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLabel());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUrl());
                }
                if (value.getDeeplink() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getDeeplink());
                }
            }
        };
        // The getters here are also stored under other column names. getServiceName fills
        // serviceUid, getRank fills position, getTitle fills recallChannel, getIconUrl fills
        // serviceName, getExtraInfo fills brandName, getListJson fills actionList, getLinkUrl
        // fills algoId, getPackageName fills reqId, getBannerUrl fills algoTraceId and
        // getOperationId fills multiChannel. getRecommendApps reads the columns back by the same
        // positions.
        this.__insertionAdapterOfRecommendFastApp_1 = new EntityInsertionAdapter<RecommendFastApp2>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `recommend_fast_apps` (`serviceId`,`serviceUid`,`position`,`recallChannel`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`categoryId`,`brandName`,`actionList`,`algoId`,`reqId`,`algoTraceId`,`multiChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecommendFastApp2 value) {
                if (value.getServiceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getServiceId());
                }
                if (value.getServiceName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceName());
                }
                // The rank is stored in position without a null check. getRecommendApps orders by
                // this column, so for example ranks 2, 0 and 1 read back as 0, 1, 2.
                stmt.bindLong(3, value.getRank());
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getSubtitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSubtitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDescription());
                }
                if (value.getIconUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIconUrl());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCategoryId());
                }
                if (value.getExtraInfo() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getExtraInfo());
                }
                if (value.getListJson() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getListJson());
                }
                if (value.getLinkUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLinkUrl());
                }
                if (value.getPackageName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPackageName());
                }
                if (value.getBannerUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getBannerUrl());
                }
                if (value.getOperationId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOperationId());
                }
            }
        };
        // Two text columns per row. recordTime drives the newest-first ordering in
        // getRecommendPosApps, and dataJson is stored and returned unparsed.
        this.__insertionAdapterOfRecommendPosFastApp = new EntityInsertionAdapter<RecommendPosFastApp>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `recommend_pos_fast_apps` (`recordTime`,`dataJson`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecommendPosFastApp value) {
                if (value.getRecordTime() == null) {
                    stmt.bindNull(1);
                } else {
                    // The record time is kept as a string. The read query casts it to INTEGER, so
                    // the ordering is numeric only while the string begins with digits.
                    stmt.bindString(1, value.getRecordTime());
                }
                if (value.getDataJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDataJson());
                }
            }
        };
        // Same two-column shape and the same null handling as the recommend_pos_fast_apps adapter,
        // but writing into hos_fast_apps, which getHosApps reads back newest first.
        this.__insertionAdapterOfHosApp = new EntityInsertionAdapter<HosFastAppEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `hos_fast_apps` (`recordTime`,`dataJson`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HosFastAppEntity value) {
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
        // Nine text columns, starting with notificationId. getPushApps passes all nine back to the
        // PushIconEntity constructor in this same order, and no column is sorted on.
        this.__insertionAdapterOfPushIconEntity = new EntityInsertionAdapter<PushIconEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `push_fast_apps` (`notificationId`,`serviceId`,`serviceUid`,`picIconSmallUrl`,`cornerMarkUrl`,`serviceName`,`brandName`,`actionList`,`receiveTime`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PushIconEntity value) {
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
                if (value.getReceiveTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getReceiveTime());
                }
            }
        };
        // No WHERE clause and no parameters, so every run removes all rows of app_icon_url, and
        // the statement can be reused without binding anything.
        this.__preparedStmtOfDeleteAppIconUrl = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from app_icon_url";
                return _query;
            }
        };
        // Parameter 1 is the image bytes, parameter 2 the update time and parameter 3 the package
        // to match. updateIconImageData binds them in that order. A package with no row matches
        // nothing, so the update then changes 0 rows rather than adding one.
        this.__preparedStmtOfUpdateAppIconImageData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE app_icon_image SET imageData = ?, updateTime = ? WHERE packageName = ?";
                return _query;
            }
        };
        // Clears every cached icon image row. Any later updateIconImageData call then finds no row
        // to update until images are inserted again.
        this.__preparedStmtOfClearIconImages = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM app_icon_image";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllDiyFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM diy_fast_apps";
                return _query;
            }
        };
        // The single placeholder is the serviceId to match. Every rapid_apps_time row holding that
        // value is removed, whether there is one or several.
        this.__preparedStmtOfDeleteAppTimeByServiceId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM rapid_apps_time WHERE serviceId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllRecent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM rapid_apps_time";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllCtrFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ctr_fast_apps";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllColdFastApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM cold_fast_apps";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllRecommend = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM recommend_fast_apps";
                return _query;
            }
        };
        // Targets recommend_pos_fast_apps, as the SQL shows, not the recommend_fast_apps table the
        // field name suggests.
        this.__preparedStmtOfDeleteAllRecommendApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM recommend_pos_fast_apps";
                return _query;
            }
        };
        this.__preparedStmtOfClearAllHosApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hos_fast_apps";
                return _query;
            }
        };
        // Removes every stored push icon row. getPushApps then returns an empty list until
        // insertPushIcon writes again.
        this.__preparedStmtOfClearPushApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM push_fast_apps";
                return _query;
            }
        };
    }

    /**
     * Removes each listed service from removed_fast_service by its id, all in one transaction.
     * Entries whose id matches no row are skipped without error. An empty list runs no DELETE at
     * all but still opens and commits an empty transaction.
     */
    @Override
    public Object deleteRemovedServices(final List<FastService> negativeIconList,
            Continuation<? super Unit> $completion) {
        // Passing true makes CoroutinesRoom run the Callable on the database's transaction
        // dispatcher, or on the dispatcher of an enclosing Room transaction if the caller is
        // already inside one. The method returns execute's result for the given continuation.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                // call brackets callInner with NBSRunnableInstrumentation.preRunMethod and
                // sufRunMethod, and callInner brackets its own body the same way. Each run
                // therefore goes through two nested pre/suf pairs, in the same shape as every
                // other Callable in this class.
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The transaction opens before the adapter runs so that the whole list is removed
                // as one unit. If handleMultiple throws midway, setTransactionSuccessful is never
                // reached, and endTransaction rolls back the deletes already made.
                __db.beginTransaction();
                try {
                    // handleMultiple returns the total number of rows affected, but the count is
                    // discarded here and the method completes with Unit.
                    __deletionAdapterOfRemovedFastService.handleMultiple(negativeIconList);
                    // Marking success just before returning is what makes endTransaction commit
                    // rather than roll back. It comes after the only step that can throw.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction runs on both the normal path and the exception path. Leaving
                    // it out would keep the transaction open on this connection and block other
                    // writers.
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Stores each package's icon URL in app_icon_url inside one transaction. Rows that clash on a
     * key are replaced, and rows for packages not in the list are left as they were.
     */
    @Override
    public Object insertIconUrls(final List<AppIconUrl2> appIconUrlList,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // insert(list) acquires the compiled statement once and rebinds it for each
                    // element in list order. A null element, or any row that fails, throws out of
                    // the try block, so the transaction rolls back every row of this batch.
                    __insertionAdapterOfAppIconUrl2.insert(appIconUrlList);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Writes a batch of icon images into app_icon_image in one transaction. A clashing row is
     * replaced, including its image bytes and the version held in the position column.
     */
    @Override
    public Object insertIconImages(final List<AppIconImage> list,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // All rows of the list commit together or not at all. A later getIconImages
                    // call sees either none or all of them, sorted by the version values just
                    // written.
                    __insertionAdapterOfAppIconImage.insert(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Writes the list into diy_fast_apps inside one transaction. Existing rows that are not in the
     * list stay in the table, so replacing the whole stored list takes a clearDiyApps call first.
     */
    @Override
    public Object insertDiyApps(final List<DiyIconEntity> diyIcon,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // Each element is bound with its fourteen fields, position included. A list
                    // where two entries clash on a key keeps only the later one, because OR
                    // REPLACE deletes the earlier row.
                    __insertionAdapterOfDiyIconEntity.insert(diyIcon);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Batch form of the recent-use write. Every record in the list is added or replaced in
     * rapid_apps_time within one transaction, so a failure leaves none of them stored.
     */
    @Override
    public Object insertRapidAppTimes(final List<RecentUseIconEntity> list,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // Uses the same adapter as insertRapidAppTime. Both forms therefore write
                    // identical column values for the same entity.
                    __insertionAdapterOfRecentUseIconEntity.insert(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Single-record form of the recent-use write. It goes through the same adapter as
     * insertRapidAppTimes but binds and runs the statement once, still inside its own transaction.
     */
    @Override
    public Object insertRapidAppTime(final RecentUseIconEntity data,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // insert(entity) acquires the shared insert statement, binds this one entity
                    // and executes it. The new row id it returns is discarded.
                    __insertionAdapterOfRecentUseIconEntity.insert(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Records one removed service in removed_fast_service. A later deleteRemovedServices call
     * given an entity with the same id removes it again.
     */
    @Override
    public Object insertRemovedService(final FastService feedbackIcon,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // The twelve values are bound in the column order that getRemovedServices also
                    // uses to rebuild the FastService.
                    __insertionAdapterOfRemovedFastService.insert(feedbackIcon);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Stores a batch of ColdFastAppEntity2 objects in cold_fast_apps in one transaction. Their
     * values go into the differently named columns described at the adapter.
     */
    @Override
    public Object insertColdApps(final List<ColdFastAppEntity2> list,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // Rows already in cold_fast_apps that are not in the list stay. getColdApps
                    // then returns old and new rows together, ordered by their stored sort order.
                    __insertionAdapterOfColdFastAppEntity_1.insert(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Stores a batch of RecommendFastApp2 objects in recommend_fast_apps in one transaction, with
     * each rank written into the position column that getRecommendApps sorts on.
     */
    @Override
    public Object insertRecommendApps(final List<RecommendFastApp2> list,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // If any element fails to bind or insert, the exception escapes before
                    // setTransactionSuccessful, and the whole batch is rolled back.
                    __insertionAdapterOfRecommendFastApp_1.insert(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Writes one record-time-plus-JSON entry into recommend_pos_fast_apps. Existing entries are
     * kept unless one clashes on a key.
     */
    @Override
    public Object insertRecommendPosApp(final RecommendPosFastApp data,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // The single entity is inserted inside its own transaction. The commit then
                    // covers just this one statement.
                    __insertionAdapterOfRecommendPosFastApp.insert(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Writes one record-time-plus-JSON entry into hos_fast_apps. getHosApps later returns it among
     * the others, ordered by the numeric value of its record time.
     */
    @Override
    public Object insertHosApp(final HosFastAppEntity data, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // As with the other single-entity writes, the new row id that insert returns
                    // is not kept, and the method completes with Unit.
                    __insertionAdapterOfHosApp.insert(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Writes one push icon entry into push_fast_apps inside its own transaction. A clashing row is
     * replaced wholesale.
     */
    @Override
    public Object insertPushIcon(final PushIconEntity data,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                __db.beginTransaction();
                try {
                    // All nine fields are bound from this one entity. Null getters become SQL NULL
                    // and are read back as null by getPushApps.
                    __insertionAdapterOfPushIconEntity.insert(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Removes every row of app_icon_url inside a transaction. Afterwards getIconUrls returns an
     * empty list until insertIconUrls writes again.
     */
    @Override
    public Object clearIconUrls(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The shared statement is acquired before the transaction and released in finally
                // after endTransaction. Skipping release would leave it marked in use, so every
                // later acquire would compile a fresh statement instead of reusing this one.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppIconUrl.acquire();
                __db.beginTransaction();
                try {
                    // executeUpdateDelete returns how many rows were removed. Here the count is
                    // dropped, so the caller cannot tell an empty table from a full one.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAppIconUrl.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Replaces the stored image bytes and update time for one package and returns how many rows
     * changed. For example, with one app_icon_image row for package "a", a call for "a" returns 1,
     * and a call for "b" returns 0 and adds nothing.
     */
    @Override
    public Object updateIconImageData(final byte[] imageData, final long updateTime,
            final String packageName, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Integer call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Integer result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Integer callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAppIconImageData.acquire();
                // Parameters are numbered from 1 in the order the UPDATE lists them. _argIndex
                // steps through 1, 2 and 3 to match imageData, updateTime and packageName.
                int _argIndex = 1;
                // A null imageData is bound as NULL, so the row keeps its update time but loses
                // its image bytes. getIconImages then returns that icon with null image data.
                if (imageData == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindBlob(_argIndex, imageData);
                }
                _argIndex = 2;
                // updateTime is a primitive long and always bound. The method never writes a null
                // update time, although insertIconImages can.
                _stmt.bindLong(_argIndex, updateTime);
                _argIndex = 3;
                // A null packageName is bound as NULL. packageName = NULL never matches, so the
                // statement changes no row and the method returns 0.
                if (packageName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, packageName);
                }
                // Binding happens before beginTransaction because the parameters belong to the
                // acquired statement, not to the transaction. The row count is captured before
                // commit and returned once endTransaction has run in finally.
                __db.beginTransaction();
                try {
                    // The int count is boxed into Integer to match Callable<Integer>. The caller
                    // receives it as the continuation's result.
                    final Integer _tmp = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _tmp;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateAppIconImageData.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Deletes every row of app_icon_image inside a transaction. It does not touch app_icon_url, so
     * cached URLs survive a clear of the images.
     */
    @Override
    public Object clearIconImages(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearIconImages.acquire();
                __db.beginTransaction();
                try {
                    // The DELETE has no parameters, so the acquired statement is run as is. A
                    // second clear on an empty table simply removes 0 rows.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClearIconImages.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Empties recommend_fast_apps through __preparedStmtOfDeleteAllRecommend.
     * recommend_pos_fast_apps is unaffected; it has its own clear method.
     */
    @Override
    public Object clearRecommendApps(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecommend.acquire();
                __db.beginTransaction();
                try {
                    // The row count from the DELETE is ignored. The caller only learns whether the
                    // call completed or threw.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAllRecommend.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Empties diy_fast_apps in one transaction. Calling it before insertDiyApps makes the stored
     * list exactly the newly inserted one.
     */
    @Override
    public Object clearDiyApps(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDiyFastApps.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAllDiyFastApps.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Empties cold_fast_apps in one transaction. getColdApps returns an empty list afterwards.
     */
    @Override
    public Object clearColdApps(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllColdFastApps.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAllColdFastApps.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Empties recommend_pos_fast_apps, using the statement whose field name refers to recommend
     * apps. It leaves recommend_fast_apps alone.
     */
    @Override
    public Object clearRecommendPosApps(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecommendApps.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAllRecommendApps.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Removes every recent-use record, for all services at once. For a single service, use
     * deleteRapidAppTimeById.
     */
    @Override
    public Object clearRapidAppTimes(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecent.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAllRecent.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * The parameter is named id, but it is bound to the serviceId column. Every rapid_apps_time
     * row for that service is removed in one transaction, and an id with no rows removes nothing
     * without error.
     */
    @Override
    public Object deleteRapidAppTimeById(final String id, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppTimeByServiceId.acquire();
                int _argIndex = 1;
                // A null id is bound as NULL. serviceId = NULL matches no row, so the call deletes
                // nothing but still commits its empty transaction.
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
                    __preparedStmtOfDeleteAppTimeByServiceId.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Empties hos_fast_apps in one transaction. getHosApps returns an empty list afterwards.
     */
    @Override
    public Object clearHosApps(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllHosApps.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClearAllHosApps.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Empties push_fast_apps in one transaction. Pending push entries are lost until
     * insertPushIcon writes again.
     */
    @Override
    public Object clearPushApps(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Unit result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Unit callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearPushApps.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClearPushApps.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Returns every row of removed_fast_service as FastService objects. There is no ORDER BY, so
     * the row order is whatever SQLite produces and callers should not rely on it.
     */
    @Override
    public Object getRemovedServices(Continuation<? super List<FastService>> $completion) {
        final String _sql = "SELECT * FROM removed_fast_service";
        // The query is taken from Room's pool with zero bind arguments, before the Callable runs.
        // It is released in the Callable's finally block once the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal is handed to CoroutinesRoom.execute, which cancels it when the calling
        // coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false marks this as a plain read, so CoroutinesRoom uses the query dispatcher and opens
        // no write transaction. The Callable's list becomes the suspend function's result.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FastService>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<FastService> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<FastService> result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<FastService> callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The last two arguments ask for the cursor as it is, with no in-memory copy and
                // no cancellation signal. The cursor stays open until the finally block closes it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indices are looked up by name once, before the loop, so the column
                    // order of SELECT * does not matter. A renamed or missing column throws
                    // IllegalArgumentException here, before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfServicedID = CursorUtil.getColumnIndexOrThrow(_cursor, "servicedID");
                    final int _cursorIndexOfHosBannerUID = CursorUtil.getColumnIndexOrThrow(_cursor, "hosBannerUID");
                    final int _cursorIndexOfHwTitleCn = CursorUtil.getColumnIndexOrThrow(_cursor, "hwTitleCn");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfServiceChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceChannel");
                    final int _cursorIndexOfServiceDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDataType");
                    final int _cursorIndexOfRemoveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "removeTime");
                    final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
                    final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
                    final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
                    final int _cursorIndexOfDedupClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "dedupClusterId");
                    // The list is presized from getCount. An empty table yields an empty list,
                    // never null.
                    final List<FastService> _result = new ArrayList<FastService>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FastService _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfServicedID)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfServicedID);
                        }
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfHosBannerUID)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfHosBannerUID);
                        }
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfHwTitleCn)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfHwTitleCn);
                        }
                        final String _tmpPackageName;
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            _tmpPackageName = null;
                        } else {
                            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        }
                        final String _tmpServiceChannel;
                        if (_cursor.isNull(_cursorIndexOfServiceChannel)) {
                            _tmpServiceChannel = null;
                        } else {
                            _tmpServiceChannel = _cursor.getString(_cursorIndexOfServiceChannel);
                        }
                        final int _tmpType;
                        // serviceDataType is read with getInt and no isNull check, mirroring the
                        // unchecked bindLong on the write side.
                        _tmpType = _cursor.getInt(_cursorIndexOfServiceDataType);
                        final String _tmpRemoveTime;
                        if (_cursor.isNull(_cursorIndexOfRemoveTime)) {
                            _tmpRemoveTime = null;
                        } else {
                            _tmpRemoveTime = _cursor.getString(_cursorIndexOfRemoveTime);
                        }
                        final String _tmpSubtitle;
                        if (_cursor.isNull(_cursorIndexOfExt1)) {
                            _tmpSubtitle = null;
                        } else {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfExt1);
                        }
                        final String _tmpDesc;
                        if (_cursor.isNull(_cursorIndexOfExt2)) {
                            _tmpDesc = null;
                        } else {
                            _tmpDesc = _cursor.getString(_cursorIndexOfExt2);
                        }
                        final String _tmpExtraInfo;
                        if (_cursor.isNull(_cursorIndexOfExt3)) {
                            _tmpExtraInfo = null;
                        } else {
                            _tmpExtraInfo = _cursor.getString(_cursorIndexOfExt3);
                        }
                        final String _tmpTag;
                        if (_cursor.isNull(_cursorIndexOfDedupClusterId)) {
                            _tmpTag = null;
                        } else {
                            _tmpTag = _cursor.getString(_cursorIndexOfDedupClusterId);
                        }
                        // The twelve values are passed in the column order the insert adapter
                        // writes. Swapping two arguments here, or two columns there, would
                        // silently exchange those fields on every round trip.
                        _item = new FastService(_tmpId,_tmpName,_tmpIcon,_tmpUrl,_tmpPackageName,_tmpServiceChannel,_tmpType,_tmpRemoveTime,_tmpSubtitle,_tmpDesc,_tmpExtraInfo,_tmpTag);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled query is released. Once released, the
                    // query may be handed to another caller, so it must not be touched again.
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Returns all diy_fast_apps rows ascending by position. Rows that share a position come back
     * in an order SQLite does not fix.
     */
    @Override
    public Object getDiyApps(Continuation<? super List<DiyIconEntity>> $completion) {
        final String _sql = "SELECT * FROM diy_fast_apps ORDER BY position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DiyIconEntity>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<DiyIconEntity> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<DiyIconEntity> result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<DiyIconEntity> callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceUid");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfRecallChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "recallChannel");
                    final int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picIconSmallUrl");
                    final int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerMarkUrl");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
                    final int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(_cursor, "actionList");
                    final int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoId");
                    final int _cursorIndexOfReqId = CursorUtil.getColumnIndexOrThrow(_cursor, "reqId");
                    final int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoTraceId");
                    final int _cursorIndexOfMultiChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "multiChannel");
                    final List<DiyIconEntity> _result = new ArrayList<DiyIconEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DiyIconEntity _item;
                        final String _tmpServiceId;
                        if (_cursor.isNull(_cursorIndexOfServiceId)) {
                            _tmpServiceId = null;
                        } else {
                            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        }
                        final String _tmpServiceUid;
                        if (_cursor.isNull(_cursorIndexOfServiceUid)) {
                            _tmpServiceUid = null;
                        } else {
                            _tmpServiceUid = _cursor.getString(_cursorIndexOfServiceUid);
                        }
                        final int _tmpPosition;
                        // position is read as a plain int with no isNull check, matching the
                        // unchecked bindLong used when the row was written.
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        final String _tmpRecallChannel;
                        if (_cursor.isNull(_cursorIndexOfRecallChannel)) {
                            _tmpRecallChannel = null;
                        } else {
                            _tmpRecallChannel = _cursor.getString(_cursorIndexOfRecallChannel);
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
                        final String _tmpActionList;
                        if (_cursor.isNull(_cursorIndexOfActionList)) {
                            _tmpActionList = null;
                        } else {
                            _tmpActionList = _cursor.getString(_cursorIndexOfActionList);
                        }
                        final String _tmpAlgoId;
                        if (_cursor.isNull(_cursorIndexOfAlgoId)) {
                            _tmpAlgoId = null;
                        } else {
                            _tmpAlgoId = _cursor.getString(_cursorIndexOfAlgoId);
                        }
                        final String _tmpReqId;
                        if (_cursor.isNull(_cursorIndexOfReqId)) {
                            _tmpReqId = null;
                        } else {
                            _tmpReqId = _cursor.getString(_cursorIndexOfReqId);
                        }
                        final String _tmpAlgoTraceId;
                        if (_cursor.isNull(_cursorIndexOfAlgoTraceId)) {
                            _tmpAlgoTraceId = null;
                        } else {
                            _tmpAlgoTraceId = _cursor.getString(_cursorIndexOfAlgoTraceId);
                        }
                        final String _tmpMultiChannel;
                        if (_cursor.isNull(_cursorIndexOfMultiChannel)) {
                            _tmpMultiChannel = null;
                        } else {
                            _tmpMultiChannel = _cursor.getString(_cursorIndexOfMultiChannel);
                        }
                        // Fourteen values in the same order as the insert adapter binds them.
                        // DiyIconEntity round-trips field for field.
                        _item = new DiyIconEntity(_tmpServiceId,_tmpServiceUid,_tmpPosition,_tmpRecallChannel,_tmpPicIconSmallUrl,_tmpCornerMarkUrl,_tmpServiceName,_tmpCategoryId,_tmpBrandName,_tmpActionList,_tmpAlgoId,_tmpReqId,_tmpAlgoTraceId,_tmpMultiChannel);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Returns every cached icon image ordered by the position column. That column holds each
     * image's icon version, so for example versions 2, 5 and 1 come back as 1, 2, 5.
     */
    @Override
    public Object getIconImages(Continuation<? super List<AppIconImage>> $completion) {
        final String _sql = "select * from app_icon_image ORDER BY position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppIconImage>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<AppIconImage> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<AppIconImage> result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<AppIconImage> callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "imageData");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final List<AppIconImage> _result = new ArrayList<AppIconImage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final AppIconImage _item;
                        final String _tmpPackageName;
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            _tmpPackageName = null;
                        } else {
                            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        }
                        final byte[] _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfImageData)) {
                            _tmpIcon = null;
                        } else {
                            // The image bytes are read in full into a byte array per row, so large
                            // tables bring every icon into memory at once.
                            _tmpIcon = _cursor.getBlob(_cursorIndexOfImageData);
                        }
                        final String _tmpIconPath;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpIconPath = null;
                        } else {
                            _tmpIconPath = _cursor.getString(_cursorIndexOfName);
                        }
                        final Long _tmpUpdateTime;
                        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                            _tmpUpdateTime = null;
                        } else {
                            // updateTime is read as a nullable Long: a NULL column stays null
                            // instead of becoming 0.
                            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        }
                        final Integer _tmpIconVersion;
                        if (_cursor.isNull(_cursorIndexOfPosition)) {
                            _tmpIconVersion = null;
                        } else {
                            // The position column goes into the fifth constructor slot as a
                            // nullable Integer, the same slot that getIconVersion was bound from
                            // on insert.
                            _tmpIconVersion = _cursor.getInt(_cursorIndexOfPosition);
                        }
                        // Arguments follow the adapter's column order: package, image bytes, name,
                        // update time, then version.
                        _item = new AppIconImage(_tmpPackageName,_tmpIcon,_tmpIconPath,_tmpUpdateTime,_tmpIconVersion);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Returns every stored package-to-URL pair in app_icon_url, without ordering. An empty table
     * gives an empty list.
     */
    @Override
    public Object getIconUrls(Continuation<? super List<AppIconUrl2>> $completion) {
        final String _sql = "select * from app_icon_url";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppIconUrl2>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<AppIconUrl2> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<AppIconUrl2> result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<AppIconUrl2> callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
                    final List<AppIconUrl2> _result = new ArrayList<AppIconUrl2>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final AppIconUrl2 _item;
                        final String _tmpPackageName;
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            _tmpPackageName = null;
                        } else {
                            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        }
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        // Both values may be null, since both were bound with bindNull when
                        // missing on insert.
                        _item = new AppIconUrl2(_tmpPackageName,_tmpIconUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Returns recommend_fast_apps rows ascending by the position column, which holds each entity's
     * rank. The constructor receives the columns in the same order that the insert adapter filled
     * them from the getters.
     */
    @Override
    public Object getRecommendApps(Continuation<? super List<RecommendFastApp2>> $completion) {
        final String _sql = "SELECT * FROM recommend_fast_apps ORDER BY position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecommendFastApp2>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<RecommendFastApp2> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<RecommendFastApp2> result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<RecommendFastApp2> callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceUid");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfRecallChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "recallChannel");
                    final int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picIconSmallUrl");
                    final int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerMarkUrl");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
                    final int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(_cursor, "actionList");
                    final int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoId");
                    final int _cursorIndexOfReqId = CursorUtil.getColumnIndexOrThrow(_cursor, "reqId");
                    final int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoTraceId");
                    final int _cursorIndexOfMultiChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "multiChannel");
                    final List<RecommendFastApp2> _result = new ArrayList<RecommendFastApp2>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RecommendFastApp2 _item;
                        final String _tmpServiceId;
                        if (_cursor.isNull(_cursorIndexOfServiceId)) {
                            _tmpServiceId = null;
                        } else {
                            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        }
                        final String _tmpServiceUid;
                        if (_cursor.isNull(_cursorIndexOfServiceUid)) {
                            _tmpServiceUid = null;
                        } else {
                            _tmpServiceUid = _cursor.getString(_cursorIndexOfServiceUid);
                        }
                        final int _tmpRank;
                        // The rank comes back from position as a plain int, read with no null
                        // check to match its unchecked bind.
                        _tmpRank = _cursor.getInt(_cursorIndexOfPosition);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfRecallChannel)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfRecallChannel);
                        }
                        final String _tmpSubtitle;
                        if (_cursor.isNull(_cursorIndexOfPicIconSmallUrl)) {
                            _tmpSubtitle = null;
                        } else {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfPicIconSmallUrl);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfCornerMarkUrl)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfCornerMarkUrl);
                        }
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfServiceName)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfServiceName);
                        }
                        final String _tmpCategoryId;
                        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                            _tmpCategoryId = null;
                        } else {
                            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                        }
                        final String _tmpExtraInfo;
                        if (_cursor.isNull(_cursorIndexOfBrandName)) {
                            _tmpExtraInfo = null;
                        } else {
                            _tmpExtraInfo = _cursor.getString(_cursorIndexOfBrandName);
                        }
                        final String _tmpListJson;
                        if (_cursor.isNull(_cursorIndexOfActionList)) {
                            _tmpListJson = null;
                        } else {
                            _tmpListJson = _cursor.getString(_cursorIndexOfActionList);
                        }
                        final String _tmpLinkUrl;
                        if (_cursor.isNull(_cursorIndexOfAlgoId)) {
                            _tmpLinkUrl = null;
                        } else {
                            _tmpLinkUrl = _cursor.getString(_cursorIndexOfAlgoId);
                        }
                        final String _tmpPackageName;
                        if (_cursor.isNull(_cursorIndexOfReqId)) {
                            _tmpPackageName = null;
                        } else {
                            _tmpPackageName = _cursor.getString(_cursorIndexOfReqId);
                        }
                        final String _tmpBannerUrl;
                        if (_cursor.isNull(_cursorIndexOfAlgoTraceId)) {
                            _tmpBannerUrl = null;
                        } else {
                            _tmpBannerUrl = _cursor.getString(_cursorIndexOfAlgoTraceId);
                        }
                        final String _tmpOperationId;
                        if (_cursor.isNull(_cursorIndexOfMultiChannel)) {
                            _tmpOperationId = null;
                        } else {
                            _tmpOperationId = _cursor.getString(_cursorIndexOfMultiChannel);
                        }
                        // Each column is read into the constructor slot its getter was bound from.
                        // For example, the value bound from getIconUrl into serviceName returns as
                        // the seventh argument, and getOperationId's value comes back from
                        // multiChannel as the last.
                        _item = new RecommendFastApp2(_tmpServiceId,_tmpServiceUid,_tmpRank,_tmpTitle,_tmpSubtitle,_tmpDescription,_tmpIconUrl,_tmpCategoryId,_tmpExtraInfo,_tmpListJson,_tmpLinkUrl,_tmpPackageName,_tmpBannerUrl,_tmpOperationId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Returns all recommend_pos_fast_apps entries newest first by numeric record time. The CAST
     * matters: as text, "95" would sort before "120" in descending order, but as integers 120
     * comes first.
     */
    @Override
    public Object getRecommendPosApps(Continuation<? super List<RecommendPosFastApp>> $completion) {
        // CAST keeps only a leading integer prefix of the text, and text with no leading digits
        // becomes 0. NULL record times stay NULL and sort last in descending order.
        final String _sql = "SELECT * FROM recommend_pos_fast_apps  ORDER BY CAST(recordTime AS INTEGER) DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecommendPosFastApp>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<RecommendPosFastApp> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<RecommendPosFastApp> result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<RecommendPosFastApp> callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
                    final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
                    final List<RecommendPosFastApp> _result = new ArrayList<RecommendPosFastApp>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RecommendPosFastApp _item;
                        final String _tmpRecordTime;
                        if (_cursor.isNull(_cursorIndexOfRecordTime)) {
                            _tmpRecordTime = null;
                        } else {
                            _tmpRecordTime = _cursor.getString(_cursorIndexOfRecordTime);
                        }
                        final String _tmpDataJson;
                        if (_cursor.isNull(_cursorIndexOfDataJson)) {
                            _tmpDataJson = null;
                        } else {
                            _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                        }
                        // Both fields are returned exactly as stored, and dataJson is not parsed
                        // here.
                        _item = new RecommendPosFastApp(_tmpRecordTime,_tmpDataJson);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Returns all hos_fast_apps entries ordered by record time cast to INTEGER, largest first,
     * using the same numeric ordering as getRecommendPosApps.
     */
    @Override
    public Object getHosApps(Continuation<? super List<HosFastAppEntity>> $completion) {
        final String _sql = "SELECT * FROM hos_fast_apps ORDER BY CAST(recordTime AS INTEGER) DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HosFastAppEntity>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<HosFastAppEntity> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<HosFastAppEntity> result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<HosFastAppEntity> callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
                    final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
                    final List<HosFastAppEntity> _result = new ArrayList<HosFastAppEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HosFastAppEntity _item;
                        final String _tmpRecordTime;
                        if (_cursor.isNull(_cursorIndexOfRecordTime)) {
                            _tmpRecordTime = null;
                        } else {
                            _tmpRecordTime = _cursor.getString(_cursorIndexOfRecordTime);
                        }
                        final String _tmpDataJson;
                        if (_cursor.isNull(_cursorIndexOfDataJson)) {
                            _tmpDataJson = null;
                        } else {
                            _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                        }
                        // HosFastAppEntity is rebuilt from the same two columns, in the same
                        // order, that insertHosApp bound.
                        _item = new HosFastAppEntity(_tmpRecordTime,_tmpDataJson);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Returns cold_fast_apps rows ascending by position, which holds each entity's sort order. The
     * result is rebuilt by column position, not by column name.
     */
    @Override
    public Object getColdApps(Continuation<? super List<ColdFastAppEntity2>> $completion) {
        final String _sql = "SELECT * FROM cold_fast_apps ORDER BY position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ColdFastAppEntity2>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<ColdFastAppEntity2> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<ColdFastAppEntity2> result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<ColdFastAppEntity2> callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceUid");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfRecallChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "recallChannel");
                    final int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picIconSmallUrl");
                    final int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerMarkUrl");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
                    final int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(_cursor, "actionList");
                    final int _cursorIndexOfAlgoId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoId");
                    final int _cursorIndexOfReqId = CursorUtil.getColumnIndexOrThrow(_cursor, "reqId");
                    final int _cursorIndexOfAlgoTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "algoTraceId");
                    final int _cursorIndexOfMultiChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "multiChannel");
                    final List<ColdFastAppEntity2> _result = new ArrayList<ColdFastAppEntity2>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ColdFastAppEntity2 _item;
                        final String _tmpServiceId;
                        if (_cursor.isNull(_cursorIndexOfServiceId)) {
                            _tmpServiceId = null;
                        } else {
                            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfServiceUid)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfServiceUid);
                        }
                        final int _tmpSortOrder;
                        // The sort order is read back from position as an int with no isNull
                        // check, matching its unchecked bind.
                        _tmpSortOrder = _cursor.getInt(_cursorIndexOfPosition);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfRecallChannel)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfRecallChannel);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfPicIconSmallUrl)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfPicIconSmallUrl);
                        }
                        final String _tmpSubtitle;
                        if (_cursor.isNull(_cursorIndexOfCornerMarkUrl)) {
                            _tmpSubtitle = null;
                        } else {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfCornerMarkUrl);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfServiceName)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfServiceName);
                        }
                        final String _tmpCategoryId;
                        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                            _tmpCategoryId = null;
                        } else {
                            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                        }
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfBrandName)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfBrandName);
                        }
                        final String _tmpJsonExtra;
                        if (_cursor.isNull(_cursorIndexOfActionList)) {
                            _tmpJsonExtra = null;
                        } else {
                            _tmpJsonExtra = _cursor.getString(_cursorIndexOfActionList);
                        }
                        final String _tmpExtraInfo;
                        if (_cursor.isNull(_cursorIndexOfAlgoId)) {
                            _tmpExtraInfo = null;
                        } else {
                            _tmpExtraInfo = _cursor.getString(_cursorIndexOfAlgoId);
                        }
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfReqId)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfReqId);
                        }
                        final String _tmpUrlvalue;
                        if (_cursor.isNull(_cursorIndexOfAlgoTraceId)) {
                            _tmpUrlvalue = null;
                        } else {
                            _tmpUrlvalue = _cursor.getString(_cursorIndexOfAlgoTraceId);
                        }
                        final String _tmpDeeplink;
                        if (_cursor.isNull(_cursorIndexOfMultiChannel)) {
                            _tmpDeeplink = null;
                        } else {
                            _tmpDeeplink = _cursor.getString(_cursorIndexOfMultiChannel);
                        }
                        // The fourteen values are passed in the same order that the insert adapter
                        // took them from getServiceId through getDeeplink. For example, the value
                        // bound from getName into serviceUid arrives as the second argument.
                        _item = new ColdFastAppEntity2(_tmpServiceId,_tmpName,_tmpSortOrder,_tmpIconUrl,_tmpTitle,_tmpSubtitle,_tmpDescription,_tmpCategoryId,_tmpIcon,_tmpJsonExtra,_tmpExtraInfo,_tmpLabel,_tmpUrlvalue,_tmpDeeplink);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Returns recent-use records newest first by click time cast to INTEGER. For example, click
     * times "95" and "120" come back as 120 then 95; plain text ordering would reverse them.
     */
    @Override
    public Object getRapidAppTimes(Continuation<? super List<RecentUseIconEntity>> $completion) {
        final String _sql = "SELECT * FROM rapid_apps_time ORDER BY CAST(clickTime AS INTEGER) DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecentUseIconEntity>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<RecentUseIconEntity> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<RecentUseIconEntity> result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<RecentUseIconEntity> callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceUid");
                    // clickTime is read back as the string it was stored as. The CAST only affects
                    // ordering, not the returned value.
                    final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTime");
                    final int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picIconSmallUrl");
                    final int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerMarkUrl");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
                    final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
                    final int _cursorIndexOfClickSource = CursorUtil.getColumnIndexOrThrow(_cursor, "clickSource");
                    final int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(_cursor, "actionList");
                    final List<RecentUseIconEntity> _result = new ArrayList<RecentUseIconEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RecentUseIconEntity _item;
                        final String _tmpServiceId;
                        if (_cursor.isNull(_cursorIndexOfServiceId)) {
                            _tmpServiceId = null;
                        } else {
                            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        }
                        final String _tmpServiceUid;
                        if (_cursor.isNull(_cursorIndexOfServiceUid)) {
                            _tmpServiceUid = null;
                        } else {
                            _tmpServiceUid = _cursor.getString(_cursorIndexOfServiceUid);
                        }
                        final String _tmpClickTime;
                        if (_cursor.isNull(_cursorIndexOfClickTime)) {
                            _tmpClickTime = null;
                        } else {
                            _tmpClickTime = _cursor.getString(_cursorIndexOfClickTime);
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
                        final String _tmpBrandName;
                        if (_cursor.isNull(_cursorIndexOfBrandName)) {
                            _tmpBrandName = null;
                        } else {
                            _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
                        }
                        final String _tmpClickSource;
                        if (_cursor.isNull(_cursorIndexOfClickSource)) {
                            _tmpClickSource = null;
                        } else {
                            _tmpClickSource = _cursor.getString(_cursorIndexOfClickSource);
                        }
                        final String _tmpActionList;
                        if (_cursor.isNull(_cursorIndexOfActionList)) {
                            _tmpActionList = null;
                        } else {
                            _tmpActionList = _cursor.getString(_cursorIndexOfActionList);
                        }
                        // The nine values are passed in the adapter's column order.
                        // RecentUseIconEntity round-trips with the click time still in text form.
                        _item = new RecentUseIconEntity(_tmpServiceId,_tmpServiceUid,_tmpClickTime,_tmpPicIconSmallUrl,_tmpCornerMarkUrl,_tmpServiceName,_tmpBrandName,_tmpClickSource,_tmpActionList);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Returns every push icon row with no ordering. Callers that need arrival order must sort by
     * receiveTime themselves.
     */
    @Override
    public Object getPushApps(Continuation<? super List<PushIconEntity>> $completion) {
        final String _sql = "SELECT * FROM push_fast_apps";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PushIconEntity>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<PushIconEntity> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<PushIconEntity> result = callInner();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public List<PushIconEntity> callInner() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfServiceUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceUid");
                    final int _cursorIndexOfPicIconSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picIconSmallUrl");
                    final int _cursorIndexOfCornerMarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerMarkUrl");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
                    final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
                    final int _cursorIndexOfActionList = CursorUtil.getColumnIndexOrThrow(_cursor, "actionList");
                    final int _cursorIndexOfReceiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveTime");
                    final List<PushIconEntity> _result = new ArrayList<PushIconEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PushIconEntity _item;
                        final String _tmpNotificationId;
                        if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                            _tmpNotificationId = null;
                        } else {
                            _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
                        }
                        final String _tmpServiceId;
                        if (_cursor.isNull(_cursorIndexOfServiceId)) {
                            _tmpServiceId = null;
                        } else {
                            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        }
                        final String _tmpServiceUid;
                        if (_cursor.isNull(_cursorIndexOfServiceUid)) {
                            _tmpServiceUid = null;
                        } else {
                            _tmpServiceUid = _cursor.getString(_cursorIndexOfServiceUid);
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
                        final String _tmpBrandName;
                        if (_cursor.isNull(_cursorIndexOfBrandName)) {
                            _tmpBrandName = null;
                        } else {
                            _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
                        }
                        final String _tmpActionList;
                        if (_cursor.isNull(_cursorIndexOfActionList)) {
                            _tmpActionList = null;
                        } else {
                            _tmpActionList = _cursor.getString(_cursorIndexOfActionList);
                        }
                        final String _tmpReceiveTime;
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getString(_cursorIndexOfReceiveTime);
                        }
                        // The constructor arguments follow the insert adapter's column order,
                        // notificationId first and receiveTime last.
                        _item = new PushIconEntity(_tmpNotificationId,_tmpServiceId,_tmpServiceUid,_tmpPicIconSmallUrl,_tmpCornerMarkUrl,_tmpServiceName,_tmpBrandName,_tmpActionList,_tmpReceiveTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Empty because every column in this class is bound and read directly as text, integer or
     * blob, so no type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
