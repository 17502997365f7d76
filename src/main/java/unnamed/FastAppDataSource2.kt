/*
 * Declares the quick-app data operations that callers suspend on. Local reads return lists of
 * FastApp, and searchRapid returns one RapidCategory. The save, upload, refresh and delete calls
 * report their result as a Boolean. Several inputs and outputs are nullable, so implementations
 * decide what null means for records, lists and the test rule.
 */
package unnamed

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.intelligent.feature.fastapp.domain.model.AbTestExpRule
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.RapidCategory
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack

/**
 * The quick-app lists of the rapid service: the local tables, the cloud search, the records.
 */
interface FastAppDataSource2 {
    /**
     * Unlike getRapidFastAppsByRecord, this takes a service id and the current item ids together
     * with a record that may not be null, and it returns a list that is never null.
     */
    suspend fun getFastAppsByTimeRecord(
        serviceId: String,
        currentItems: List<String>,
        preferenceTimeRecord: TimeRecordForFastTrack,
    ): List<FastApp>

    suspend fun localRapidCold(): List<FastApp>

    suspend fun localRapidCtr(): List<FastApp>

    suspend fun localRapidRecommendPos(): List<FastApp>

    suspend fun localRapidRecommend(): List<FastApp>

    suspend fun localHosData(): List<FastApp>

    /**
     * Both the record and the returned list may be null here, unlike the other list reads.
     */
    suspend fun getRapidFastAppsByRecord(record: TimeRecordForFastTrack?): List<FastApp>?

    suspend fun getRapidTimeRecords(): List<RapidTimeEntity>

    /**
     * Returns null when there is no rule to give.
     */
    suspend fun getAbTestRule(): AbTestExpRule?

    suspend fun localRapidRecent(): List<FastApp>

    suspend fun localRapidDiy(): List<FastApp>

    /**
     * Both switches are passed as strings, and the timeRecord may be null.
     */
    suspend fun searchRapid(
        recommendSwitch: String,
        ueoSwitch: String,
        timeRecord: TimeRecordForFastTrack?,
    ): RapidCategory

    /**
     * Accepts a null list, and so does saveRapidDiy.
     */
    suspend fun saveFastApps(list: List<FastAppEntity>?): Boolean

    suspend fun refreshRecentFastApp(list: List<FastApp>): Boolean

    suspend fun saveRapidDiy(list: List<FastApp>?): Boolean

    suspend fun isLocalFastAppReady(): Boolean

    suspend fun clearLocalCache()

    suspend fun deleteRapidRecentByServiceId(serviceId: String): Boolean

    /**
     * Takes the event type as a string, and the exposure time may be null.
     */
    suspend fun exposeServiceToYOYOSdk(eventType: String, exposeTime: Long?, fastApp: FastApp)

    /**
     * type is an Int rather than a Boolean, and one value is given for all ids in list.
     */
    suspend fun uploadMyFastApp(list: List<String>, type: Int): Boolean

    /**
     * Takes the contract type IFastApp rather than the domain FastApp, together with a sourceType
     * string.
     */
    suspend fun saveRapidRecent(rapidTime: IFastApp, sourceType: String): Boolean
}
