/*
 * Bridges a Retrofit-backed operation service and a local Room database. Remote calls go through
 * the requestResponse or requestResponseForCode wrappers inherited from BaseRepository2. Operation
 * entities are read and written through operationDao, and report records through reportDao. Every
 * method except queryOperationListInfo runs inside safeApiCall with an errorBlock that logs the
 * failure. Both DAO fields are nullable, so when a DAO is null its call is skipped and the block
 * yields null.
 */
package unnamed

import android.content.Context
import androidx.room.Room
import com.hihonor.servicecore.reddot.bean.ActivitiesInfo
import com.hihonor.servicecore.reddot.bean.EventClearRequest
import com.hihonor.servicecore.reddot.bean.EventReportRequest
import com.hihonor.servicecore.reddot.bean.RedDotRequest
import com.hihonor.servicecore.reddot.bean.ReportOperationInfo
import com.hihonor.servicecore.reddot.bean.toReportOperationEntity
import com.hihonor.servicecore.reddot.model.database.OperationDatabase
import com.hihonor.servicecore.reddot.model.database.model.OperationEntity
import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.reddot.model.database.model.toDomainModel
import com.hihonor.servicecore.reddot.model.database.model.toReportOperationInfo
import com.hihonor.servicecore.utils.Logger
import retrofit2.Retrofit

/**
 * applicationContext is used only to build the Room database; retrofit is kept for creating the
 * two API interfaces on first use.
 */
class OperationRepository constructor(
    applicationContext: Context,
    private val retrofit: Retrofit
) : BaseRepository2(), ReportEventRepository {

    /**
     * Created lazily on first access, so no Retrofit proxy is built until a cloud query runs; the
     * nullable type makes the call site use a safe call.
     */
    private val queryApi: ActivityApi? by lazy {
        retrofit.create(ActivityApi::class.java)

    }


    /**
     * Lazy and non-null, used by reportEvent and clearConsumeOperations.
     */
    private val operationApi: OperationActivityApi by lazy {
        retrofit.create(OperationActivityApi::class.java)
    }

    /**
     * Operation DB
     */
    private val database = Room.databaseBuilder(
        applicationContext,
        OperationDatabase::class.java,
        "operation.db"
    ).addMigrations(*OperationMigrations().createMigrations())
        .fallbackToDestructiveMigration()
        .build()

    /**
     * Read once at construction from the database built above; a null value makes every
     * operationDao call below a no-op that yields null.
     */
    private val operationDao: OperationDao? = database.operationDao

    /**
     * Backs fetchOperations, saveOperations, saveOperation and deleteAllReportOperations.
     */
    private val reportDao: ReportOperationDao? = database.reportOperationDao

    /**
     * No safeApiCall here, so any handling of a failed request depends only on requestResponse;
     * queryOperationListInfoFromCloud adds the logging wrapper.
     */
    suspend fun queryOperationListInfo(query: RedDotRequest): ActivitiesInfo? {
        return requestResponse {
            queryApi?.fetchActivities(query)
        }
    }

    /**
     * Delegates to queryOperationListInfo and adds safeApiCall with a logging errorBlock around
     * it.
     */
    suspend fun queryOperationListInfoFromCloud(query: RedDotRequest): ActivitiesInfo? {
        return safeApiCall(errorBlock = { e -> Logger.e(TAG, "queryOperationListInfoFromCloud fail:$e") }) {
            queryOperationListInfo(query)
        }
    }

    suspend fun updateOperation(
        entity: OperationEntity
    ) {
        safeApiCall(errorBlock = { e -> Logger.e(TAG, "updateOperationById fail:$e") }) {
            operationDao?.update(entity)
        }
    }

    /**
     * The Boolean comes from requestResponseForCode applied to the reportConsume response.
     */
    override suspend fun reportEvent(eventReport: EventReportRequest): Boolean? {
        return safeApiCall(errorBlock = { e -> Logger.e("reportConsumeOperations fail:$e") }) {
            Logger.d(TAG, "reportConsumeOperations !")
            requestResponseForCode { operationApi.reportConsume(eventReport) }
        }
    }

    /**
     * Converts each stored report entity back to a ReportOperationInfo with toReportOperationInfo.
     */
    override suspend fun fetchOperations(): List<ReportOperationInfo>? {
        return safeApiCall(errorBlock = { e -> Logger.e(TAG, "queryAllReportOperations fail:$e") }) {
            Logger.d(TAG, "queryAllReportOperations !")
            reportDao?.getAll()?.map { it.toReportOperationInfo() }
        }
    }

    /**
     * Maps every item to a report entity with toReportOperationEntity and passes the whole list to
     * reportDao.delete, so the DAO's delete decides which stored rows match.
     */
    override suspend fun saveOperations(operationInfoList: List<ReportOperationInfo>) {
        safeApiCall(errorBlock = { e -> Logger.e(TAG, "deleteReportOperationsByIds fail:$e") }) {
            val list = operationInfoList.map { it.toReportOperationEntity() }
            Logger.d(TAG, "deleteReportOperationsByIds ids = $list ")

            reportDao?.delete(list)
        }
    }

    /**
     * Converts one ReportOperationInfo to an entity and hands it to reportDao.insert.
     */
    override suspend fun saveOperation(operationInfo: ReportOperationInfo) {
        safeApiCall(errorBlock = { e -> Logger.e(TAG, "insertReportOperation fail:$e") }) {
            Logger.d(TAG, "insertReportOperation ")
            reportDao?.insert(operationInfo.toReportOperationEntity())
        }
    }

    /**
     * Same pattern as reportEvent, but sends the request to clearConsumeRecord.
     */
    suspend fun clearConsumeOperations(request: EventClearRequest): Boolean? {
        return safeApiCall(errorBlock = { e -> Logger.e("reportConsumeOperations fail:$e") }) {
            Logger.d(TAG, "clearConsumeOperations !")
            requestResponseForCode { operationApi.clearConsumeRecord(request) }
        }
    }

    companion object {
        private const val TAG = "OperationRepository"
    }

    /**
     * Clears the operation table through operationDao; report records are removed separately by
     * deleteAllReportOperations.
     */
    suspend fun deleteAll() {
        safeApiCall(errorBlock = { e -> Logger.e(TAG, "deleteAll fail:$e") }) {
            operationDao?.deleteAll()
        }
    }

    suspend fun deleteAllReportOperations() {
        safeApiCall(errorBlock = { e -> Logger.e(TAG, "deleteAllReportOperations fail:$e") }) {
            Logger.d(TAG, "deleteAllReportOperations !")

            reportDao?.deleteAll()
        }
    }

    /**
     * associateType may be null and is passed unchanged to the DAO query.
     */
    suspend fun deleteOperationByAssociateId(
        location: String, associateId: String, associateType: String?
    ) {
        safeApiCall(errorBlock = { e -> Logger.e(TAG, "deleteOperationByAssociateId fail:$e") }) {
            operationDao?.deleteOperation(location, associateId, associateType)
        }
    }

    suspend fun getOperationFromLocalByAssociateId(
        location: String, associateId: String, associateType: String?
    ): OperationInfo? {
        return safeApiCall(errorBlock = { ex -> Logger.e(TAG, "getOperationByAssociateId fail:$ex") }) {
            operationDao?.findOperation(location, associateId, associateType)?.toDomainModel()
        }
    }

    /**
     * Only rows returned by findActiveByLocation are included, each mapped to OperationInfo.
     */
    suspend fun getOperationFromLocalByLocation(location: String): List<OperationInfo>? {
        return safeApiCall(errorBlock = { e -> Logger.e(
            TAG,
            "getOperationFromLocalByLocation fail:$e"
        ) }) {
            operationDao?.findActiveByLocation(location)?.map { operationEntity ->
                operationEntity.toDomainModel()
            }
        }
    }

    suspend fun insertOperationEntity(operationEntity: OperationEntity) {
        safeApiCall(errorBlock = { e -> Logger.e(TAG, "insertOperationEntity fail:$e") }) {
            operationDao?.insert(operationEntity)
        }
    }

    suspend fun queryAll(): List<OperationEntity>? {
        return safeApiCall(errorBlock = { e -> Logger.e(TAG, "queryAll fail:$e") }) {
            operationDao?.getAll()
        }
    }

    /**
     * The expiry rule lives in the DAO's findExpired query; the raw entities are returned without
     * mapping.
     */
    suspend fun queryAllExpireList(): List<OperationEntity>? {
        return safeApiCall(errorBlock = { e -> Logger.e(TAG, "queryAllExpirelist fail:$e") }) {
            operationDao?.findExpired()
        }
    }

    /**
     * Returns the entities from findGlobal unmapped.
     */
    suspend fun queryAllNoRelative(): List<OperationEntity>? {
        return safeApiCall(errorBlock = { e -> Logger.e(TAG, "queryAll fail:$e") }) {
            operationDao?.findGlobal()
        }
    }
}
