/*
 * Runs the normal and record fetches concurrently, merges their cards into allHealthData, and
 * passes the sorted result on. It then reports the list and a combined code on the main thread.
 * allHealthData is appended to in place, never cleared, and the same object is handed to the
 * callback. The record branch always contributes at least one 102 and one 101 card.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecordHealthData
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * 远端拉取数据
 * @param allHealthData ArrayList<HealthCardModel>
 * @param refreshRecordCardData Function1<Boolean, Unit>?
 * @param remoteAllMyHealthDataCallback Function3<List<HealthCardModel>?, Boolean, Int, Unit>?
 */
private suspend fun MyHealthManager.remoteAllDataFetch(
    allHealthData: ArrayList<HealthCardModel>,
    refreshRecordCardData: ((Boolean) -> Unit)?,
    remoteAllMyHealthDataCallback: ((List<HealthCardModel>?, Boolean, Int) -> Unit)?
) {
    coroutineScope {
        var retCode = 0
        var recordRetCode = 0
        // The normal list is kept only when its code is 101. Any other code yields null, and
        // nothing is added from this branch.
        val normalDeferred = async {
            val pair = remoteMyHealthNormalData()
            // retCode holds the normal fetch's code; the record fetch's code is kept separately
            // and combined after both finish.
            retCode = pair.first
            return@async if (pair.first == 101) {
                pair.second
            } else {
                null
            }
        }

        // Cards are wrapped as ClockRecordHealthData and then topped up with placeholders. As a
        // result, the 102 and 101 types each appear at least once in the result.
        val recordDeferred = async {
            val pair = remoteMyHealthRecordData()
            recordRetCode = pair.first
            val list = arrayListOf<HealthCardModel>()
            val clockRecordHealthData = HealthCardModel(102, true)
            val wristStudyAssessHealthData = HealthCardModel(101, true)
            if (pair.first == 101) {
                // A null or empty list becomes null here. So the "healthHasData" flag is written
                // true to the default MMKV only when records exist, and this code never resets it.
                val tempList = pair.second?.takeUnless { it.isNullOrEmpty() }?.also {
                    MMKV.defaultMMKV().encode("healthHasData", true)
                    Logger.d("MyHealthManager", "remoteAllMyHealthData ---> clockRecordList sp")
                }
                tempList?.map {
                    ClockRecordHealthData(it)
                }?.also {
                    list.addAll(it)
                }
                // Add a placeholder card for each type that has no entry yet
                if (list.firstOrNull { it.dataType == 102 } == null) {
                    list.add(clockRecordHealthData)
                }
                if (list.firstOrNull { it.dataType == 101 } == null) {
                    list.add(wristStudyAssessHealthData)
                }
                list
            } else {
                // A failed record fetch still returns the two placeholder cards.
                listOf(clockRecordHealthData, wristStudyAssessHealthData)
            }
        }

        // 远端拉取 手表、卡片数据
        val healthTempPair = normalDeferred.await()
        val clockRecordHealthList = recordDeferred.await()
        // Combined code: if the normal fetch returned 101, the record code wins; otherwise the
        // normal failure code stands. For example, 101 with 5 gives 5, and 7 with 101 gives 7.
        if (retCode == 101) retCode = recordRetCode

        Logger.d("MyHealthManager", "remoteMyHealthNormalData and remoteMyHealthRecordData finish")
        healthTempPair?.also {
            allHealthData.addAll(it)
        }
        clockRecordHealthList?.also {
            allHealthData.addAll(it)
        }

        // The second item of the pair goes to handleSuccessData with the refresh callback. The
        // first item, if non-null, is appended afterwards at the end of allHealthData.
        val tempPair = sortHealthData(allHealthData)
        handleSuccessData(tempPair.second, refreshRecordCardData)

        tempPair.first?.also {
            Logger.d("MyHealthManager", "remoteAllMyHealthData tempPair.first is not null")
            allHealthData.add(it)
        }

        // The callback runs on the Main dispatcher, always with false as its second argument.
        withContext(Dispatchers.Main) {
            remoteAllMyHealthDataCallback?.invoke(allHealthData, false, retCode)
        }
    }
}
