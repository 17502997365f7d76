/*
 * Builds a comma-separated summary line for a memory card from MemoryData, choosing phrases by the
 * period type "day", "week" or "month". buildCoverWords checks sections in a fixed order: photos,
 * today's schedule, sport calories and health data, then phone usage and BMI for "day" only. Each
 * section that has data appends one localized string from globalContext through joinWithComma. The
 * month sport and health phrases also need CardTimeChecker.parseMonth to return a title for dt.
 * Any other type string yields an empty result.
 */
package unnamed

import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types

object CoverWordsConverter {
    private const val TAG = "CoverWordsConverter"

    /**
     * Appends string to the accumulated text, adding a comma only when the accumulator is not
     * empty. For example, "" and "A" give "A", then "A" and "B" give "A,B". Every call logs the
     * running result.
     */
    fun joinWithComma(formatString: String, string: String): String {
        val result = if (formatString.isEmpty()) {
            string
        } else {
            "$formatString,$string"
        }
        Logger.d(TAG, "My_Memory formatString $result")
        return result
    }

    fun buildCoverWords(type: String, memoryData: MemoryData, dt: String): String {
        // Starts empty so that the first phrase appended gets no leading comma.
        var formatString = ""


        val photoList = memoryData.photoList
        if (!photoList.isNullOrEmpty()) {
            var photoCount = 0
            for (photo in photoList) {
                // topTags holds a JSON array of strings, and a null parse result counts as no
                // tags. For example, ["cat","other","sea"] adds 2 to photoCount after "other" is
                // filtered out.
                val topTagPic = MoshiUtils.fromJson<List<String>>(
                    photo.topTags,
                    Types.newParameterizedType(List::class.java, String::class.java)
                ) ?: emptyList()
                val validTagPic = topTagPic.filter { tag -> tag != "other" }
                photoCount += validTagPic.size
            }
            // A photo phrase is added only when at least one non-"other" tag exists across all
            // photos. Only the day phrase includes the count.
            if (photoCount > 0) {
                when (type) {
                    "day" -> {
                        formatString = joinWithComma(
                            formatString,
                            globalContext.getString(R.string.memory_cover_words_day_photo, photoCount)
                        )

                    }

                    "week" -> {
                        formatString = joinWithComma(
                            formatString,
                            globalContext.getString(R.string.memory_cover_words_week_photo)
                        )

                    }

                    "month" -> {
                        formatString = joinWithComma(
                            formatString,
                            globalContext.getString(R.string.memory_cover_words_month_photo)
                        )

                    }
                }

            }

        }

        val schedule = memoryData.schedule


        val today = schedule?.today
        if (!today.isNullOrEmpty()) {
            // Sums todayScheduleCount over all of today's entries, so the section is skipped when
            // the total is 0 even if entries exist.
            var todayCount = 0
            for (item in today) {
                todayCount += item.todayScheduleCount
            }

            if (todayCount > 0) {
                when (type) {
                    "day" -> {
                        formatString = joinWithComma(
                            formatString,
                            globalContext.getString(R.string.memory_cover_words_day_schedule, todayCount)
                        )

                    }

                    "week" -> {
                        formatString = joinWithComma(
                            formatString,
                            globalContext.getString(R.string.memory_cover_words_week_schedule)
                        )

                    }

                    "month" -> {
                        formatString = joinWithComma(
                            formatString,
                            globalContext.getString(R.string.memory_cover_words_month_schedule)
                        )
                    }
                }
            }

        }

        val sport = memoryData.sport
        // Only the first calorie entry's total is used. A missing sport, an empty list or a null
        // total falls back to 0f, which skips this section.
        val calorieTotal = sport?.calorie?.getOrNull(0)?.calorieTotalKal ?: 0f


        if (calorieTotal  > 0f) {
            when (type) {
                "day" -> {
                    formatString = joinWithComma(
                        formatString,
                        globalContext.getString(R.string.memory_cover_words_day_calorie, String.format("%.2f", calorieTotal))
                    )
                }
                "week" -> {
                    formatString = joinWithComma(
                        formatString,
                        globalContext.getString(R.string.memory_cover_words_week_sport)
                    )

                }

                "month" -> {
                    // The month sport phrase is dropped entirely when parseMonth returns null for
                    // dt.
                    val title = CardTimeChecker.parseMonth(dt)
                    if  (title != null) {
                        formatString = joinWithComma(
                            formatString,
                            globalContext.getString(R.string.memory_cover_words_month_sport, title)
                        )
                    }
                }
            }
        }

        val health = memoryData.health
        val healthData = health?.healthData
        // True when any of the eight health lists is non-null and non-empty. A null health or
        // healthData counts as no data.
        val hasHealth = !(
                healthData?.bMI.isNullOrEmpty() &&
                        healthData?.bloodPressure.isNullOrEmpty() &&
                        healthData?.bloodSugar.isNullOrEmpty() &&
                        healthData?.staticHeartRate.isNullOrEmpty() &&
                        healthData?.bloodOxygen.isNullOrEmpty() &&
                        healthData?.sleepSporadic.isNullOrEmpty() &&
                        healthData?.pressure.isNullOrEmpty() &&
                        healthData?.bodyTemp.isNullOrEmpty())



        // There is no "day" branch, so day cards never get a health phrase here.
        if (hasHealth) {
            when (type) {
                "week" -> {
                    formatString = joinWithComma(
                        formatString,
                        globalContext.getString(R.string.memory_cover_words_week_health)
                    )

                }
                "month" -> {
                    val title = CardTimeChecker.parseMonth(dt)
                    if (title != null) {
                        formatString = joinWithComma(
                            formatString,
                            globalContext.getString(R.string.memory_cover_words_month_health, title)
                        )
                    }
                }
            }
        }



        // Phone usage and BMI phrases are added only for day cards.
        if (type == "day") {
            val timeScreen = memoryData.phone?.usage?.total?.text
            Logger.d(TAG, "My_Memory phone $timeScreen")
            if (!timeScreen.isNullOrEmpty()) {
                formatString = joinWithComma(
                    formatString,
                    globalContext.getString(R.string.memory_cover_words_day_phone, timeScreen)
                )

            }


            // average() of an empty list is NaN, and NaN > 0 is false, so no BMI phrase is added
            // when there are no readings.
            val bmis = health?.healthData?.bMI?.map {
                it.bmi
            }  ?: listOf()
            val averageBmi = bmis.average()
            if (averageBmi > 0) {
                formatString = joinWithComma(
                    formatString,
                    globalContext.getString(R.string.memory_cover_words_day_bmi, String.format("%.2f", averageBmi))
                )

            }
        }
        // Returns an empty string when no section contributed a phrase.
        return formatString
    }
}
