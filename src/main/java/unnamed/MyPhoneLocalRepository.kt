/*
 * Keeps the phone card's local data in a Room database: exposure records, sub-card data, and push
 * linkage data with red dot state. The database and its DAO are built on first use. Each method
 * makes one DAO call, catches any Throwable and logs it, then returns nothing or an empty list.
 * Reads map stored entities to domain models, and writes either pass entities through or convert
 * ExpoRecord first.
 */
package unnamed

import androidx.room.Room
import androidx.room.migration.Migration
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.myphone.data.database.ContentCardDatabase
import com.hihonor.contentcard.myphone.domain.model.PushData
import com.hihonor.contentcard.myphone.domain.model.ServiceData
import com.hihonor.servicecore.utils.Logger

class MyPhoneLocalRepository {

    /**
     * Version changes without a registered migration make Room drop and rebuild the tables, losing
     * their rows; the step from 1 to 2 runs migration1To2 instead.
     */
    private val database by lazy {
        Room.databaseBuilder(
            ContentCardClient.instance.context, ContentCardDatabase::class.java, "ContentCard.db"
        ).fallbackToDestructiveMigration().addMigrations(migration1To2).build()
    }

    /**
     * Declared after database, yet assigned before it is read: the lazy block runs on first
     * access, after construction has set this field.
     */
    private val migration1To2: Migration = PhoneCardMigration1To2()

    /**
     * First use of dao builds the database, so the first call to any method below opens
     * ContentCardDatabase.
     */
    private val dao by lazy {
        database.getContentCardDao()
    }

    /**
     * 获取本地所有曝光记录。
     *
     * @return 曝光记录列表；异常时返回空列表
     */
    suspend fun getAllExpoRecords(): List<ExpoRecord> {
        return try {
            // A null DAO result becomes an empty list, so callers get an empty list both when
            // there are no rows and when the read fails.
            dao.getExposureRecords().orEmpty().map { it.toDataModel() }
        } catch (e: Throwable) {
            Logger.e(TAG, "MY_PHONE getAllExpoRecords error=$e")
            emptyList()
        }
    }

    /**
     * 更新红点状态。
     *
     * @param familyId 发现流内容 familyId
     * @param redDotState 最新红点值
     */
    suspend fun updateRedDotState(familyId: String, redDotState: Int) {
        try {
            dao.updateRedDotState(familyId, redDotState)
        } catch (e: Throwable) {
            Logger.e(TAG, "MY_PHONE insertSecondaryData error=$e")
        }
    }

    /**
     * 更新要显示的子卡数据
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun updateData(data: DataEntity) {
        try {
            // Errors are only logged, so a failed write looks the same to the caller as a
            // successful one.
            dao.insertPhoneCardData(data)
        } catch (e: Throwable) {
            Logger.e(TAG, "MY_PHONE updateData error=$e")
        }
    }
    /**
     * 本地删除子卡数据
     */
    suspend fun deleteData(version: String) {
        try {
            dao.deleteData(version)
        } catch (e: Throwable) {
            Logger.e(TAG, "MY_PHONE deleteData error=$e")
        }
    }

    /**
     * 获取全部子卡数据
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun getDataFromLocal(): List<ServiceData> {
        return try {
            dao.getPhoneCardData().orEmpty().map { entity ->
                entity.toServiceData()
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "MY_PHONE getDataFromLocal error=$e")
            emptyList()
        }
    }

    /**
     * 清理全部曝光记录。
     *
     * @return 无返回值
     */
    suspend fun deleteAllExpoRecords() {
        try {
            dao.deleteAllExposureRecords()
        } catch (e: Throwable) {
            Logger.e(TAG, "MY_PHONE deleteAllExpoRecords error=$e")
        }
    }

    /**
     * 插入一批新的曝光记录。
     *
     * @param records 待写入的曝光记录列表
     * @return 无返回值
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun insertExpoRecords(records: List<ExpoRecord>) {
        try {
            // All records are converted before the single DAO call, so a conversion failure writes
            // none of them.
            dao.insertExposureRecords(records.map { it.toDailyNewsInfo() })
        } catch (e: Throwable) {
            Logger.e(TAG, "MY_PHONE insertExpoRecords error=$e")
        }
    }

    /**
     *  更新好事联动数据
     *
     * @param data 好事推送载荷
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun updatePushData(data: PhoneCardSecondaryPush) {
        try {
            dao.insertSecondaryPush(data)
        } catch (e: Throwable) {
            Logger.e(TAG, "MY_PHONE updateSecondaryData error=$e")
        }
    }

    /**
     * 查询全部联动数据
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun getPushData(): List<PushData> {
        return try {
            dao.getSecondaryPush().orEmpty().map { it.toPushData() }
        } catch (e: Throwable) {
            Logger.e(TAG, "MY_PHONE getSecondaryData error=$e")
            emptyList()
        }
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun deletePushDataList(familyIdList: List<String>) {
        try {
            // The list goes to the DAO as given; duplicates and empty lists are not filtered here.
            dao.deleteSecondaryPushByFamilyIds(familyIdList)
        } catch (e: Throwable) {
            Logger.e(TAG, "MY_PHONE deletePushDataList error=$e")
        }
    }

    companion object {
        /**
         * Prefix for every log line written by this class.
         */
        private const val TAG = "MyPhoneLocalRepository"
    }
}
