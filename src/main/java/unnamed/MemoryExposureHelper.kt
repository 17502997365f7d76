/*
 * Times how long a memory card stays exposed. updateExposure stages the card type and entity,
 * setExposing(true) starts timing with elapsedRealtime, and endExpose reports the elapsed time to
 * the listener and to MemoryTrackHelper. While not exposing, updates only stage the card without
 * starting a timer. While exposing, a new card type ends the old exposure and starts another.
 */
package unnamed

import android.os.SystemClock
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.servicecore.utils.Logger

class MemoryExposureHelper(
    private val exposeListener: ReportCallback
) {

    private val reporter: MemoryTrackHelper by lazy { MemoryTrackHelper.getInstance() }

    private var cardType: String? = null
    private var exposing: Boolean = false
    /**
     * A null startTime means no timing is running; endExpose does nothing unless both this and
     * cardType are set.
     */
    private var startTime: Long? = 0L
    private var exposureEntity: MemoryDataEntity? = null

    fun reset() {
        cardType = null
        exposing = false
        startTime = null
        exposureEntity = null
    }

    /**
     * 结束上报
     * */
    fun endExpose() {
        val type = cardType
        val startMillis = startTime
        // This is cleared before the checks, so a second endExpose without a new start reports
        // nothing.
        startTime = null

        if (type == null || startMillis == null) {
            Logger.d("MemoryExposureHelper", "endExpose, cardType=$type, startTime=$startMillis")
            return
        }

        val exposeDuration = SystemClock.elapsedRealtime() - startMillis
        exposeListener.report(type, false, exposeDuration)
        // The listener still gets the end report for an empty type; only the tracking event is
        // skipped.
        if (type.isEmpty()) {
            Logger.w("MemoryExposureHelper", "endExpose, cardType empty, return")
            return
        }

        reporter.trackCardEvent(
            cardType = type,
            eventType = "0",
            exposure_duration = exposeDuration.toString(),
            memory = exposureEntity
        )
    }

    fun updateExposure(reportType: String, trackParams: MemoryDataEntity?) {
        // While not exposing, the card is only staged and any timer is dropped; setExposing(true)
        // starts it later.
        if (!exposing) {
            cardType = reportType
            exposureEntity = trackParams?.copy()
            startTime = null
            return
        }

        val cardType = cardType
        if (cardType == null) {
            startExpose(reportType, trackParams)
        } else if (cardType == reportType) {
            exposureEntity = trackParams?.copy()
        } else {
            endExpose()
            startExpose(reportType, trackParams)
        }
    }

    fun setExposing(exposing: Boolean) {
        this.exposing = exposing
        if (exposing) {
            val cardType = cardType
            // Starting only when a card is staged and no timer runs keeps repeated true calls from
            // restarting the clock.
            if (cardType != null && startTime == null) {
                startExpose(cardType, exposureEntity)
            }
        } else {
            endExpose()
        }
    }

    private fun startExpose(type: String, trackParams: MemoryDataEntity?) {
        this.cardType = type
        this.exposureEntity = trackParams?.copy()
        this.startTime = SystemClock.elapsedRealtime()
        exposeListener.report(type, true, null)
    }
}
