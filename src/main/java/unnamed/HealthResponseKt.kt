/*
 * Turns a MyHealthResponse whose data field holds JSON into a typed HealthCardModel, picking the
 * Moshi target from the integer dataType. parseHealthResponse handles codes 1 to 8.
 * parseHealthStatistics handles codes 1, 2, 3 and 7 as arrays and the statistic codes 20 to 23. In
 * both functions, null or empty data and any unhandled code yield HealthCardModel(dataType, true)
 * instead of a parsed model. Array payloads are read through a List type built with Moshi's Types.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygen
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenStatistic
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenStatisticList
import com.hihonor.contentcard.myhealth.domain.model.health.BloodPressure
import com.hihonor.contentcard.myhealth.domain.model.health.BloodPressureStatistic
import com.hihonor.contentcard.myhealth.domain.model.health.BloodPressureStatisticList
import com.hihonor.contentcard.myhealth.domain.model.health.BloodSugar
import com.hihonor.contentcard.myhealth.domain.model.health.BloodSugarList
import com.hihonor.contentcard.myhealth.domain.model.health.BodyTemp
import com.hihonor.contentcard.myhealth.domain.model.health.BodyTemperatureStatistic
import com.hihonor.contentcard.myhealth.domain.model.health.BodyTemperatureStatisticList
import com.hihonor.contentcard.myhealth.domain.model.health.DaySleepData
import com.hihonor.contentcard.myhealth.domain.model.health.DaySleepList
import com.hihonor.contentcard.myhealth.domain.model.health.MyHealthResponse
import com.hihonor.contentcard.myhealth.domain.model.health.StaticHeartRate
import com.hihonor.contentcard.myhealth.domain.model.health.StaticHeartRateList
import com.hihonor.contentcard.myhealth.domain.model.health.StressDetail
import com.hihonor.contentcard.myhealth.domain.model.health.StressDetailSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.StressStatistic
import com.hihonor.contentcard.myhealth.domain.model.health.StressStatisticList
import com.hihonor.contentcard.myhealth.domain.model.health.WeightSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.WeightStatistics
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

/**
 * For the when to type-check against HealthCardModel?, every parsed class and Simpled wrapper must
 * be a HealthCardModel subtype.
 */
fun MyHealthResponse.parseHealthResponse(): HealthCardModel? {
    // This guard runs first so Moshi never gets null or empty input. An empty payload yields the
    // same fallback model as an unknown code.
    if (data.isNullOrEmpty()) return HealthCardModel(dataType, true)
    return when(dataType) {
        1 -> {
            // MutableList::class.java is java.util.List on the JVM, so Moshi receives
            // List<WeightStatistics>. For example, dataType 1 with data "[{...},{...}]" becomes a
            // WeightSimpled holding two entries.
            val type: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, WeightStatistics::class.java)
            WeightSimpled(MoshiUtils.fromJson<List<WeightStatistics>>(data, type))
        }
        // In this function, codes 2 to 5 and 7 expect a single JSON object, not an array.
        2 -> MoshiUtils.fromJson<DaySleepData>(data, DaySleepData::class.java)
        3 -> MoshiUtils.fromJson<BloodSugar>(data, BloodSugar::class.java)
        4 -> MoshiUtils.fromJson<BloodPressure>(data, BloodPressure::class.java)
        5 -> MoshiUtils.fromJson<BodyTemp>(data, BodyTemp::class.java)
        6 -> {
            val type: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, BloodOxygen::class.java)
            // Code 6 reads an array, like codes 1 and 8. Codes 20 to 23 are not handled here and
            // take the fallback.
            BloodOxygenSimpled(MoshiUtils.fromJson<List<BloodOxygen>>(data, type))
        }
        7 -> MoshiUtils.fromJson<StaticHeartRate>(data, StaticHeartRate::class.java)
        8 -> {
            val type: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, StressDetail::class.java)
            StressDetailSimpled(MoshiUtils.fromJson<List<StressDetail>>(data, type))
        }
        else -> return HealthCardModel(dataType, true)
    }
}

/**
 * Parses the statistics list carried by this response.
 */
fun MyHealthResponse.parseHealthStatistics(): HealthCardModel {
    // Uses the same empty-data guard as parseHealthResponse before any parsing.
    if (data.isNullOrEmpty()) return HealthCardModel(dataType, true)
    // Codes 4, 5, 6 and 8 have no branch here and take the fallback. Codes 2, 3 and 7 expect
    // arrays here, although parseHealthResponse reads them as single objects.
    when (dataType) {
        //体重
        1 -> {
            val type: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, WeightStatistics::class.java)
            return WeightSimpled(MoshiUtils.fromJson<List<WeightStatistics>>(data, type))
        }
        // Example: dataType 2 with data "[{...}]" yields a DaySleepList wrapping one DaySleepData.
        2 -> {
            val type: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, DaySleepData::class.java)
            return DaySleepList(MoshiUtils.fromJson<List<DaySleepData>>(data, type))
        }
        3 -> {
            val type: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, BloodSugar::class.java)
            return BloodSugarList(MoshiUtils.fromJson<List<BloodSugar>>(data, type))
        }
        7 -> {
            val type: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, StaticHeartRate::class.java)
            return StaticHeartRateList(MoshiUtils.fromJson<List<StaticHeartRate>>(data, type))
        }
        // Codes 20 to 23 exist only in this function; passing them to parseHealthResponse returns
        // the fallback model.
        20 -> {
            val type: ParameterizedType = Types.newParameterizedType(
                MutableList::class.java,
                BloodPressureStatistic::class.java
            )
            return BloodPressureStatisticList(MoshiUtils.fromJson<List<BloodPressureStatistic>>(data, type))
        }
        21 -> {
            val type: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, StressStatistic::class.java)
            return StressStatisticList(MoshiUtils.fromJson<List<StressStatistic>>(data, type))
        }
        22 -> {
            val type: ParameterizedType = Types.newParameterizedType(
                MutableList::class.java,
                BodyTemperatureStatistic::class.java
            )
            return BodyTemperatureStatisticList(MoshiUtils.fromJson<List<BodyTemperatureStatistic>>(data, type))
        }
        23 -> {
            val type: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, BloodOxygenStatistic::class.java)
            return BloodOxygenStatisticList(MoshiUtils.fromJson<List<BloodOxygenStatistic>>(data, type))
        }
        else -> return HealthCardModel(dataType, true)
    }
}
