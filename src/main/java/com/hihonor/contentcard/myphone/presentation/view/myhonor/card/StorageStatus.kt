/*
 * Keeps one shared holder of the device's internal storage figures and turns byte counts into
 * display strings. fetchStorageInfo reads total and free bytes for the volume holding the app's
 * files directory on an IO coroutine. It writes used and free values into the optional Data, then
 * posts the pair (used, free) to storageInfo for observers. loadIfAbsent starts that fetch with
 * the global context only while storageInfo has no value; formatSizes does not touch that state.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import com.hihonor.contentcard.myphone.domain.model.Data
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppContext

class StorageStatus {
    val storageInfo = MutableLiveData<Pair<Long, Long>>()

    companion object {
        // Built lazily on the first getInstance call, so every caller shares one storageInfo.
        private val instance: kotlin.Lazy<StorageStatus> = kotlin.lazy { StorageStatus() }
        fun getInstance(): StorageStatus {
            return instance.value
        }
    }

    /**
     * Returns [used value, used unit, full value, full unit]; if either argument is null, the
     * result is zeros in bytes.
     */
    fun formatSizes(usedSpace: Long?, fullSpace: Long?): List<String> {
        if (usedSpace == null || fullSpace == null) {
            return listOf("0", "B", "0", "B")
        }

        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // Bytes are scaled by 1.024 three times, then divided by 1024 until below 1024 or at TB:
        // 1,000,000,000 becomes about 1,073,741,824 and ends near 1 GB. Whole results print with
        // no decimals, others with two.
        var size = usedSpace.toDouble() * 1.024 * 1.024 * 1.024
        var unitIndex = 0
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }
        val usedSpaceFormatted = if (size % 1.0 == 0.0) {
            String.format("%.0f", size)
        } else {
            String.format("%.2f", size)
        }

        size = fullSpace.toDouble() * 1.024 * 1.024 * 1.024
        var fullUnitIndex = 0
        while (size >= 1024 && fullUnitIndex < units.size - 1) {
            size /= 1024
            fullUnitIndex++
        }
        val fullSpaceFormatted = if (size % 1.0 == 0.0) {
            String.format("%.0f", size)
        } else {
            String.format("%.2f", size)
        }

        return listOf(
            usedSpaceFormatted, units[unitIndex], fullSpaceFormatted, units[fullUnitIndex],
        )
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun fetchStorageInfo(context: Context, data: Data?) {
        // StorageStatsManager is only available from Android O
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            val uuid = storageManager.getUuidForPath(context.filesDir)

            val totalSpace = storageStatsManager.getTotalBytes(uuid)
            val availableSpace = storageStatsManager.getFreeBytes(uuid)

            val usedSpace = totalSpace - availableSpace
            data?.systemData?.availableStorage = availableSpace
            data?.systemData?.useStorage = usedSpace
            // postValue is needed because this runs off the main thread; the pair's second item is
            // free space, not total space.
            storageInfo.postValue(Pair(usedSpace, availableSpace))
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun updateStorageInfo(context: Context, data: Data?) {
        fetchStorageInfo(context, data)
    }

    fun loadIfAbsent() {
        if (storageInfo.value == null) {
            updateStorageInfo(AppContext.globalContext, null)
        }
    }
}
