/*
 * Runs a delayed refresh of the Bluetooth battery list as a coroutine and publishes the result to
 * the view model's LiveData. JobDelayerManager launches BatteryJobBuilder through buildJob in a
 * scope it supplies. The job waits, picks either the real list or the permission-denied list, and
 * posts it on the main thread only while the view is resumed. It then reports completion through
 * finishAction, and a shared loggerBuilder records how long each run took.
 */
package com.hihonor.batterycard.presentation.mananger

import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.presentation.BluetoothBatteryManager
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.presentation.utils.toSafelyUniquelyId
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @desc Job处理
 */
object BatteryJobManager {

    /**
     * Wait in milliseconds before each job reads the list; a run started at t=0 reads devices no
     * earlier than t=500.
     */
    private const val DEFAULT_DELAYED = 500L
    private val loggerBuilder by lazy { LoggerManager.LoggerBuilder("BatteryJobManager") }

    class BatteryJobBuilder(
        private val model: BatteryViewModel,
        private val batteryUniquelyId: String,
        private val batteryAction: () -> List<BluetoothDeviceData>
    ) : JobDelayerManager.JobBuilder {

        override val tag: String get() = "BatteryJobBuilder"

        /**
         * Equality and hash both come only from batteryUniquelyId, so they stay consistent: two
         * builders with the same id count as the same job whatever their model or action.
         */
        override fun hashCode(): Int = batteryUniquelyId.hashCode()

        override val uniquelyId: String get() = batteryUniquelyId

        override fun equals(other: Any?): Boolean {
            val equals = if (other is BatteryJobBuilder) {
                uniquelyId == other.uniquelyId
            } else {
                false
            }
            L.d("BatteryJobBuilder->equals:%s", equals)
            return equals
        }

        override fun recycle() {
            L.d("BatteryJobBuilder->recycle:%s", tag)
        }

        override fun buildJob(
            scope: CoroutineScope,
            finishAction: (JobDelayerManager.JobBuilder) -> Unit
        ): Job {
            return scope.launch {
                val startTime = System.currentTimeMillis()
                delay(DEFAULT_DELAYED)
                // Only an explicit true grants access; false or a still-null value both fall back
                // to the not-agreed list.
                val batteryList: List<BluetoothDeviceData> = if (model.hasAgreeBlueToothPermission.value == true) {
                    batteryAction.invoke()
                } else {
                    BluetoothBatteryManager.getNotAgreeList()
                }
                val hasObservers = model.deviceListLiveData.hasObservers()
                val isViewResume = BluetoothBatteryManager.broadcastReceiveHelper.isViewResume()
                L.i("refresh bluetooth has observer :$hasObservers ,data is " +
                                    "$batteryList ,, isViewResume $isViewResume")
                // When the view is not resumed the list is not posted, but finishAction below
                // still runs. The LiveData values are set inside MainScope because setting value
                // is only allowed on the main thread.
                if (BluetoothBatteryManager.broadcastReceiveHelper.isViewResume()) {
                    MainScope().launch {
                        L.i("hfp list size " + batteryList.size +
                                                                      " , hfp list " + batteryList)
                        model.hfpListLiveData.value = batteryList.toList()
                        model.deviceListLiveDataNew.value = batteryList
                    }
                }
                loggerBuilder.appendLN(
                    "postJobAutoCancel->buildJob->uniquelyId:%s,time:%s",
                    uniquelyId.toSafelyUniquelyId(),
                    (System.currentTimeMillis() - startTime)
                )
                finishAction.invoke(this@BatteryJobBuilder)
                loggerBuilder.build2LogI()
            }
        }
    }

    object BatterJobType {
        const val TYPE_ALL_DEVICES = "onAllDevicesChange"
        const val TYPE_SYSTEM_DEVICES = "onSystemDeviceChange"
    }
}
