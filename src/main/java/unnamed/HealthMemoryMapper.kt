/*
 * Turns health card models and health clock records into the memory upload objects.
 * toMemoryHealthData dispatches each card on its numeric dataType to one mapWeight-style method.
 * Each of those methods safe-casts the card to its concrete list class, converts every entry, and
 * assigns the result to one field of the shared MemoryHealthData. toMemoryHealthClock picks the
 * water and sleep clock records out of a clock list in the same way. Unit labels are read from
 * string resources through AppContext.globalContext each time an entry is mapped.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecord
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenStatisticList
import com.hihonor.contentcard.myhealth.domain.model.health.BloodPressureStatisticList
import com.hihonor.contentcard.myhealth.domain.model.health.BloodSugarList
import com.hihonor.contentcard.myhealth.domain.model.health.BodyTemperatureStatisticList
import com.hihonor.contentcard.myhealth.domain.model.health.DaySleepList
import com.hihonor.contentcard.myhealth.domain.model.health.StaticHeartRateList
import com.hihonor.contentcard.myhealth.domain.model.health.StressStatisticList
import com.hihonor.contentcard.myhealth.domain.model.health.WeightSimpled
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.domain.model.upload.BMI
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryBloodOxygen
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryBloodPressure
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryBloodSugar
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryBodyTemp
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryHealthClock
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryHealthData
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryPressure
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemorySleepClock
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemorySleepSporadic
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryStaticHeartRate
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryWaterClock

/**
 * A stateless singleton: every call builds and returns a fresh result object, so concurrent calls
 * share no mutable data here.
 */
object HealthMemoryMapper {

    /**
     * An empty input list returns a MemoryHealthData holding only its constructor defaults. Each
     * mapper assigns its field instead of appending to it. If two cards carry the same dataType,
     * the later card's list replaces the earlier one.
     */
    fun toMemoryHealthData(healthLists: List<HealthCardModel>): MemoryHealthData {
        val memoryHealthData = MemoryHealthData()
        healthLists.forEach { healthCardModel ->
            // 按健康数据类型分发
            when (healthCardModel.dataType) {
                // Codes missing from this when, such as 5, 6 or 8, fall through with no branch and
                // are dropped silently. If dataType does not match the card's class, for example 1
                // on a DaySleepList, the mapper's safe cast yields null. The field is then set to
                // an empty list instead of throwing.
                1 -> mapWeight(healthCardModel, memoryHealthData)
                2 -> mapSleep(healthCardModel, memoryHealthData)
                3 -> mapBloodSugar(healthCardModel, memoryHealthData)
                4 -> mapBloodPressure(healthCardModel, memoryHealthData)
                7 -> mapStaticHeartRate(healthCardModel, memoryHealthData)
                21 -> mapStress(healthCardModel, memoryHealthData)
                22 -> mapBodyTemperature(healthCardModel, memoryHealthData)
                23 -> mapBloodOxygen(healthCardModel, memoryHealthData)
            }
        }
        return memoryHealthData
    }


    /**
     * Only the first record with each modelType is used, because find stops at the first match. If
     * no record has a given type, the matching clock field keeps its default.
     */
    fun toMemoryHealthClock(clockLists: List<ClockRecord>): MemoryHealthClock {
        val memoryHealthClock = MemoryHealthClock()
        // 102: 喝水打卡
        clockLists.find { it.modelType == 102 }?.let { clockRecord ->
            memoryHealthClock.waterClock = (
                MemoryWaterClock(
                    clockRecord.totalDays,
                    clockRecord.targetValue,
                    clockRecord.waterFinishedValue,
                    AppContext.globalContext.getString(R.string.memory_upload_l)
                )
            )
        }
        // 101: 睡眠打卡
        clockLists.find { it.modelType == 101 }?.let { clockRecord ->
            memoryHealthClock.sleepClock = (
                MemorySleepClock(
                    clockRecord.finishStatus,
                    clockRecord.totalDays
                )
            )
        }
        return memoryHealthClock
    }


    /**
     * Also callable directly. A card of any other class maps to an empty BMI list, which replaces
     * any BMI data already on memoryHealthData.
     */
    fun mapWeight(healthCardModel: HealthCardModel, memoryHealthData: MemoryHealthData) {
        val weightSimpled = healthCardModel as? WeightSimpled
        val weightStatisticsList = weightSimpled?.weightStatisticsList ?: emptyList()
        // Each statistics entry yields one BMI entry in the same order, pairing its bmi with its
        // recordTime.
        val bmiList = weightStatisticsList.map { weightStatistics ->
            BMI(weightStatistics.bmi, weightStatistics.recordTime)
        }
        memoryHealthData.bMI = bmiList
    }


    fun mapSleep(healthCardModel: HealthCardModel, memoryHealthData: MemoryHealthData) {
        val daySleepList = (healthCardModel as? DaySleepList)
        val days = daySleepList?.days ?: emptyList()
        // For night sleep, nightSleep is the sum of deep, light and REM minutes. For example, 90 +
        // 200 + 60 gives 350. Awake time and sporadic naps are not added in.
        val sleepSporadicList = days.map { dailySleepInfo ->
            MemorySleepSporadic(
                awakeTimes = dailySleepInfo.awakeTimes,
                deepSleep = dailySleepInfo.deepSleep,
                lightSleep = dailySleepInfo.lightSleep,
                nightSleep = if (dailySleepInfo.isNightSleep) {
                    (dailySleepInfo.deepSleep + dailySleepInfo.lightSleep + dailySleepInfo.remSleep)
                } else {
                    // Any record not flagged as night sleep reports 0 here, but its separate deep,
                    // light and REM values are still copied.
                    0
                },
                remSleep = dailySleepInfo.remSleep,
                sleepQuality = dailySleepInfo.sleepQuality,
                sleepTimestamp = dailySleepInfo.sleepTimestamp,
                sporadicNaps = dailySleepInfo.sporadicNaps,
                time = dailySleepInfo.timestamp,
                wakeupTimestamp = dailySleepInfo.wakeupTimestamp,
                wideAwake = dailySleepInfo.wideAwake,
                unit = AppContext.globalContext.getString(R.string.memory_upload_minutes),
            )
        }
        // Overwrites sleepSporadic whole, so an empty days list clears the field.
        memoryHealthData.sleepSporadic = sleepSporadicList
    }


    fun mapBloodSugar(
        healthCardModel: HealthCardModel,
        memoryHealthData: MemoryHealthData
    ) {
        val bloodSugarList = (healthCardModel as? BloodSugarList)
        val records = bloodSugarList?.records ?: emptyList()
        // The unit string is fetched from resources once per record, inside the map lambda.
        val mapBloodSugar = records.map { record ->
            MemoryBloodSugar(
                measureValue = record.measureValue,
                time = record.recordTime,
                unit = AppContext.globalContext.getString(R.string.memory_upload_blood_sugar),
            )
        }
        // A card that is not a BloodSugarList leaves this field as an empty list.
        memoryHealthData.bloodSugar = mapBloodSugar
    }


    fun mapBloodPressure(
        healthCardModel: HealthCardModel,
        memoryHealthData: MemoryHealthData
    ) {
        val bloodPressureStatisticList = (healthCardModel as? BloodPressureStatisticList)
        val statistics = bloodPressureStatisticList?.statistics ?: emptyList()
        // Each period's start time, rather than its end, becomes the entry's time.
        val bloodPressureList = statistics.map {
            MemoryBloodPressure(
                averageHighPressure = it.averageHighPressure,
                averageLowPressure = it.averageLowPressure,
                maxHighPressure = it.maxHighPressure,
                maxLowPressure = it.maxLowPressure,
                minHighPressure = it.minHighPressure,
                minLowPressure = it.minLowPressure,
                time = it.startTime,
                unit = AppContext.globalContext.getString(R.string.memory_upload_blood_pressure),
            )
        }
        // The assigned list matches the statistics list one to one and keeps its order.
        memoryHealthData.bloodPressure = bloodPressureList
    }


    fun mapStaticHeartRate(
        healthCardModel: HealthCardModel,
        memoryHealthData: MemoryHealthData
    ) {
        val staticHeartRateList = (healthCardModel as? StaticHeartRateList)
        val staticHeartRateListData = staticHeartRateList?.staticHeartRateList ?: emptyList()
        // The source list is read from the card's own staticHeartRateList property, which shares
        // its name with the cast local above.
        val mapStaticHeartRate = staticHeartRateListData.map {
            MemoryStaticHeartRate(
                maxRestingValue = it.maxRestingValue,
                minRestingValue = it.minRestingValue,
                restingAveValue = it.restingAveValue,
                time = it.timestamp,
                unit = AppContext.globalContext.getString(R.string.memory_upload_ci_minutes),
            )
        }
        // Replaces staticHeartRate completely on every call.
        memoryHealthData.staticHeartRate = mapStaticHeartRate
    }


    fun mapStress(healthCardModel: HealthCardModel, memoryHealthData: MemoryHealthData) {
        val stressStatisticList = (healthCardModel as? StressStatisticList)
        val stressStatisticListData = stressStatisticList?.stressStatisticList ?: emptyList()
        // Unlike the other mappers, stress entries carry no unit; only the three scores and the
        // period start time are copied.
        val mapStress = stressStatisticListData.map {
            MemoryPressure(
                avgScore = it.avgScore,
                maxScore = it.maxScore,
                minScore = it.minScore,
                time = it.startTime,
            )
        }
        // The result is stored under the pressure field, not under a stress-named field.
        memoryHealthData.pressure = mapStress
    }


    fun mapBodyTemperature(
        healthCardModel: HealthCardModel,
        memoryHealthData: MemoryHealthData
    ) {
        val bodyTemperatureStatisticList = (healthCardModel as? BodyTemperatureStatisticList)
        val bodyTemperatureListData =
            bodyTemperatureStatisticList?.bodyTemperatureStatisticList ?: emptyList()
        // Each entry maps its timestamp to time and gets the unit from memory_upload_c.
        val mapBodyTemperatureList = bodyTemperatureListData.map {
            MemoryBodyTemp(
                avgValue = it.avgValue,
                maxValue = it.maxValue,
                minValue = it.minValue,
                time = it.timestamp,
                unit = AppContext.globalContext.getString(R.string.memory_upload_c),
            )
        }
        // An empty or mistyped card leaves bodyTemp as an empty list.
        memoryHealthData.bodyTemp = mapBodyTemperatureList
    }


    fun mapBloodOxygen(
        healthCardModel: HealthCardModel,
        memoryHealthData: MemoryHealthData
    ) {
        val bloodOxygenStatisticList = (healthCardModel as? BloodOxygenStatisticList)
        val bloodOxygenStatisticListData =
            bloodOxygenStatisticList?.bloodOxygenStatisticList ?: emptyList()
        // Each entry takes its time from startTime, as the blood pressure and stress mappers do,
        // not from a timestamp field.
        val mapBloodOxygenList = bloodOxygenStatisticListData.map {
            MemoryBloodOxygen(
                avgValue = it.avgValue,
                maxValue = it.maxValue,
                minValue = it.minValue,
                time = it.startTime,
                unit = AppContext.globalContext.getString(R.string.memory_upload_bfh),
            )
        }
        // Last mapper in the dispatch table, reached only for dataType 23.
        memoryHealthData.bloodOxygen = mapBloodOxygenList
    }
}
