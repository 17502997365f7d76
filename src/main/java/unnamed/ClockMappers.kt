/*
 * Turns a ClockingResponseData whose data field holds JSON into domain objects with Moshi.
 * toClockInfo parses a JSON array into a list of records, and toClockRecord parses a single
 * object.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.clock.ClockInfo
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecord
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockingResponseData
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types

/**
 * 打卡信息转换类
 */
fun ClockingResponseData.toClockInfo(): ClockInfo {
    // Null or empty data gives an initial placeholder with no records, flagged by dataEmpty =
    // true.
    return if (data.isNullOrEmpty()) {
        ClockInfo(
            dataType,
            dataEmpty = true
        )
    } else {
        ClockInfo(
            dataType,
            false,
            Types.newParameterizedType(
                List::class.java,
                ClockRecord::class.java
            ).run {
                // The parameterized List<ClockRecord> type tells Moshi the element class, which
                // generic erasure would otherwise hide.
                MoshiUtils.fromJson<List<ClockRecord>>(data, this)
            }
        )
    }

}


/**
 * 打卡信息转换类
 */
fun ClockingResponseData.toClockRecord(): ClockRecord? {
    // Null or empty data gives null without calling the parser.
    return if (data.isNullOrEmpty()) {
        null
    } else {
        // Expects data to be a single JSON object, not an array.
        MoshiUtils.fromJson(data, ClockRecord::class.java)
    }

}
