/*
 * Groups eight lists of health readings. Each property is mutable and defaults to an empty list,
 * so the generated adapter can leave any absent key as an empty list.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryHealthData(
    var bMI: List<BMI> = emptyList(),
    var bloodSugar: List<MemoryBloodSugar> = emptyList(),
    var bloodPressure: List<MemoryBloodPressure> = emptyList(),
    var sleepSporadic: List<MemorySleepSporadic> = emptyList(),
    var bloodOxygen: List<MemoryBloodOxygen> = emptyList(),
    var bodyTemp: List<MemoryBodyTemp> = emptyList(),
    var pressure: List<MemoryPressure> = emptyList(),
    var staticHeartRate: List<MemoryStaticHeartRate> = emptyList(),
)
