/*
 * Pairs a permanent card with its exposure time; getExposureDuration measures from
 * System.currentTimeMillis, so exposureTime must use that clock.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

data class OpenStateExposureTrackData(
    val exposureTime: Long,
    val permanent: IPermanent
) {
    fun getExposureDuration(): String {
        return (System.currentTimeMillis() - exposureTime).toString()
    }
}
