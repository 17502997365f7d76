package com.hihonor.contentcard.myhealth.domain.model.health

import android.content.Context
import com.hihonor.contentcard.myhealth.R
import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel

/**
 * Entity: Blood Pressure
 */
@JsonClass(generateAdapter = true)
class BloodPressure(
    var timestamp: Long = 0,
    var highPressure: Int = -1,
    var lowPressure: Int = -1,
    var pressureType: Int = -1
): HealthCardModel(dataType = 4) {

    companion object {
        // Unidentified high-tendency type
        const val TYPE_HIGH_WAIT_CHECK = 2
        // Normal type
        const val TYPE_NORMAL = 0
        // High pressure type (systolic >= 140 or diastolic >= 90)
        const val TYPE_LOW_WAIT_CHECK = 4
        // Hypotension type
        const val TYPE_LOW = 5
    }

    /**
     * Get blood pressure state type
     * 0: Normal
     * 2/4: High
     * 5: Low
     *
     * @return Int
     */
    fun classifyPressure(): Int {
        // Readings of 140 or more systolic, or 90 or more diastolic, return 4. For example, 145/85
        // gives 4.
        if ((highPressure < 140) && (lowPressure < 90)) {
            // This is checked before the low test, so 135/55 gives 2, not 5. Likewise 120/85 gives
            // 2 because diastolic is in 80..89.
            if (highPressure in 130..139 || lowPressure in 80..89) {
                return TYPE_HIGH_WAIT_CHECK
            }
            // Unset readings (-1/-1) land here and classify as 5. For example, 90/70 gives 5 and
            // 120/75 gives 0.
            return if (highPressure <= 90 || lowPressure <= 60) TYPE_LOW else TYPE_NORMAL
        }
        return TYPE_LOW_WAIT_CHECK
    }

    /**
     * Get blood pressure state description content
     *
     * @param context Context
     * @return String
     */
    fun getPressureTypeLabel(context: Context): String = when (pressureType) {
        // This uses the stored pressureType, not classifyPressure(). Any other value, including
        // the default -1, yields an empty string.
        TYPE_NORMAL -> { context.getString(R.string.blood_pressure_normal) }
        TYPE_HIGH_WAIT_CHECK,
        TYPE_LOW_WAIT_CHECK -> {
            context.getString(R.string.blood_pressure_high)
        }
        TYPE_LOW -> { context.getString(R.string.blood_pressure_low) }
        else -> { "" }
    }

    /**
     * Get a resource file for a dot in chart
     *
     * @param pressureType Int
     * @return Int
     */
    fun getChartDotResource(pressureType: Int): Int = when (pressureType) {
        TYPE_HIGH_WAIT_CHECK -> {
            R.drawable.health_chart_dot_magic_color_10
        }
        TYPE_LOW_WAIT_CHECK -> {
            R.drawable.health_chart_dot_magic_color_8
        }
        TYPE_LOW -> {
            R.drawable.health_chart_dot_magic_color_2
        }
        else -> { R.drawable.health_chart_dot_magic_color_4 }
    }

    /**
     * Get the Y-Index of the corresponding blood pressure state
     *
     * @param pressureType Int
     * @return Int
     */
    fun toChartIndex(pressureType: Int): Int = when (pressureType) {
        // The index orders states by severity: low 0, normal 1, then 2 and 3. Unknown types share
        // the normal row.
        TYPE_HIGH_WAIT_CHECK -> 2
        TYPE_LOW_WAIT_CHECK -> 3
        TYPE_LOW -> 0
        else -> 1
    }

    override fun toString(): String =
        "BloodPressure(" +
                "timestamp=$timestamp, " +
                "highPressure=$highPressure, " +
                "lowPressure=$lowPressure, " +
                "pressureType=$pressureType)"

    /**
     * Only the four constructor fields are compared. dataType from the base class is ignored, and
     * hashCode uses the same four fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BloodPressure) {
            return false
        }
        return timestamp == other.timestamp
                && highPressure == other.highPressure
                && lowPressure == other.lowPressure
                && pressureType == other.pressureType
    }

    override fun hashCode(): Int = (((timestamp.hashCode() * 31
            + highPressure.hashCode()) * 31)
            + lowPressure.hashCode()) * 31 + pressureType.hashCode()
}
