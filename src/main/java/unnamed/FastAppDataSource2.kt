package unnamed

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.intelligent.feature.fastapp.domain.model.AbTestExpRule
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.RapidCategory
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack

/**
 * Almost every result is nullable, so callers must handle null as well as empty lists or false.
 */
interface FastAppDataSource2 {
    suspend fun getFastAppsByTimeRecord(
        serviceId: String,
        currentItems: List<String>,
        preferenceTimeRecord: TimeRecordForFastTrack,
    ): List<FastApp>?

    suspend fun getFrequentFastApps(): List<FastApp>?

    suspend fun getRecentFastApps(): List<FastApp>?

    suspend fun getAllFastApps(): List<FastApp>?

    suspend fun getDefaultFastApps(): List<FastApp>?

    suspend fun getRapidFastApps(): List<FastApp>?

    suspend fun getRapidFastAppsByRecord(record: TimeRecordForFastTrack?): List<FastApp>?

    suspend fun getRapidTimeRecords(): List<RapidTimeEntity>?

    suspend fun getAbTestRule(): AbTestExpRule?

    suspend fun getInstalledFastApps(): List<FastApp>?

    suspend fun localRapidDiy(): List<FastApp>?

    suspend fun getRapidCategory(
        startTime: String,
        endTime: String,
        record: TimeRecordForFastTrack?,
    ): RapidCategory?

    suspend fun insertFastApps(fastApps: List<FastAppEntity>?): Boolean?

    suspend fun saveFastApps(fastApps: List<FastApp>): Boolean?

    suspend fun saveRapidDiy(fastApps: List<FastApp>?): Boolean?

    suspend fun deleteAllFastApps(): Boolean?

    suspend fun clearRapidRecords()

    suspend fun deleteFastApp(serviceId: String): Boolean?

    suspend fun updateFastApp(serviceId: String, versionCode: Long?, updatedApp: FastApp)

    /**
     * isInstalled is an Int rather than a Boolean, and one value is given for all ids in
     * serviceIds.
     */
    suspend fun updateFastAppsStatus(serviceIds: List<String>, isInstalled: Int): Boolean?

    suspend fun checkFastAppAvailable(iFastApp: IFastApp, serviceId: String): Boolean?
}
