/*
 * Converts a MySportsResponse into a typed model with Moshi, using its dataType code to decide how
 * to read the JSON data string. toSportsData parses codes 100–104 as single objects, and 105–108
 * as lists wrapped in sampled types. toSportsList parses 100–103 as lists wrapped in list types,
 * and 104 as one object. Both return FlagConfig(dataType, true) when data is null or empty or the
 * code is unknown, rather than a parsed model.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHours
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursStatistics
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursStatisticsList
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDay
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDaySampled
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDayStatistics
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDayStatisticsList
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLength
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLengthSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLengthStatistics
import com.hihonor.contentcard.myhealth.domain.model.sport.MySportsResponse
import com.hihonor.contentcard.myhealth.domain.model.sport.RecentSportData
import com.hihonor.contentcard.myhealth.domain.model.sport.Step
import com.hihonor.contentcard.myhealth.domain.model.sport.StepSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.StepStatistics
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

object SportsResponseMapper {
    // Data types 100-104 hold statistics or recent data, 105-108 hold sampled lists.
    fun MySportsResponse.toSportsData(): FlagConfig? {
        // Missing or empty data returns before any parsing; for example, dataType 101 with data ""
        // yields FlagConfig(101, true).
        if (data.isNullOrEmpty()) {
            return FlagConfig(dataType, true)
        }
        return when (dataType) {
            // Codes 100–104 decode straight into one object of the matching class.
            100 -> MoshiUtils.fromJson(data, CalorieDayStatistics::class.java)
            101 -> MoshiUtils.fromJson(data, StepStatistics::class.java)
            102 -> MoshiUtils.fromJson(data, ExerciseLengthStatistics::class.java)
            103 -> MoshiUtils.fromJson(data, ActionHoursStatistics::class.java)
            104 -> MoshiUtils.fromJson(data, RecentSportData::class.java)
            105 -> {
                // A parameterized List<CalorieDay> type is needed because a raw List class would
                // give Moshi no element type to decode into.
                val type: ParameterizedType =
                    Types.newParameterizedType(List::class.java, CalorieDay::class.java)
                CalorieDaySampled(MoshiUtils.fromJson<List<CalorieDay>>(data, type))
            }

            106 -> {
                val type: ParameterizedType =
                    Types.newParameterizedType(List::class.java, ExerciseLength::class.java)
                ExerciseLengthSampled(MoshiUtils.fromJson<List<ExerciseLength>>(data, type))
            }

            107 -> {
                val type: ParameterizedType =
                    Types.newParameterizedType(List::class.java, Step::class.java)
                StepSampled(MoshiUtils.fromJson<List<Step>>(data, type))
            }

            108 -> {
                val type: ParameterizedType =
                    Types.newParameterizedType(List::class.java, ActionHours::class.java)
                ActionHoursSampled(MoshiUtils.fromJson<List<ActionHours>>(data, type))
            }

            else -> {
                // An unknown code such as 109 returns the same flag object as empty data, through
                // an early return from the function.
                return FlagConfig(dataType, true)
            }
        }
    }

    /**
     * Uses the same dispatch as toSportsData, but 100–103 parse JSON arrays of the statistics
     * classes and wrap them. Codes 105–108 are not handled here and fall through to the flag
     * result.
     */
    fun MySportsResponse.toSportsList(): FlagConfig? {
        if (data.isNullOrEmpty()) {
            return FlagConfig(dataType, true)
        }
        return when (dataType) {
            100 -> {
                val type: ParameterizedType =
                    Types.newParameterizedType(List::class.java, CalorieDayStatistics::class.java)
                CalorieDayStatisticsList(MoshiUtils.fromJson<List<CalorieDayStatistics>>(data, type))
            }

            101 -> {
                val type: ParameterizedType =
                    Types.newParameterizedType(List::class.java, StepStatistics::class.java)
                // StepList wraps List<StepStatistics> here, unlike StepSampled in toSportsData,
                // which wraps List<Step>.
                StepList(MoshiUtils.fromJson<List<StepStatistics>>(data, type))
            }

            102 -> {
                val type: ParameterizedType =
                    Types.newParameterizedType(List::class.java, ExerciseLengthStatistics::class.java)
                ExerciseLengthStatisticsList(
                    MoshiUtils.fromJson<List<ExerciseLengthStatistics>>(data, type)
                )
            }

            103 -> {
                val type: ParameterizedType =
                    Types.newParameterizedType(List::class.java, ActionHoursStatistics::class.java)
                ActionHoursStatisticsList(
                    MoshiUtils.fromJson<List<ActionHoursStatistics>>(data, type)
                )
            }

            // Code 104 decodes one RecentSportData in both functions, so either mapping gives the
            // same result for it.
            104 ->
                MoshiUtils.fromJson(data, RecentSportData::class.java)

            else -> {
                return FlagConfig(dataType, true)
            }
        }
    }
}
