/*
 * Keeps exposure counts and last expose times for three sport card types in a multi-process MMKV
 * store, as one Moshi JSON list. The list loads lazily on first use, and each counter field caches
 * one type's count, with -1 meaning not yet read from the list. Counts roll over only through
 * isExpired, which resets everything once the stored time falls on a different day.
 * updateExposeTimes bumps a count, stamps the time and writes the whole list back.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.repository.ExposeBean
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV

object SportCardExposeRepository {
    private var stepCount = -1
    private var exerciseTimeCount = -1
    private var recentExerciseCount = -1

    private val exposeList: MutableList<ExposeBean> by lazy {
        val json = MMKV.mmkvWithID("my_health_value", MMKV.MULTI_PROCESS_MODE)
            .decodeString("my_sport_expose", null)
        if (json.isNullOrEmpty()) {
            mutableListOf()
        } else {
            val type = Types.newParameterizedType(
                MutableList::class.java,
                ExposeBean::class.java
            )
            MoshiUtils.fromJson(json, type) ?: mutableListOf()
        }
    }

    /**
     * Counters become 0 rather than -1, so getters return 0 without re-reading the list. Storage
     * is untouched, and the next updateExposeTimes saves a list holding only entries added since.
     */
    fun reset() {
        stepCount = 0
        exerciseTimeCount = 0
        recentExerciseCount = 0
        exposeList.clear()
    }

    fun clearAll() {
        MMKV.mmkvWithID("my_health_value", MMKV.MULTI_PROCESS_MODE)
            .remove("my_sport_expose")
        reset()
    }

    fun getExerciseTimeCount(): Int {
        if (exerciseTimeCount == -1) {
            val exposeBean = exposeList.find {
                it.cardType == "EXERCISE_TIME_CARD"
            }
            exerciseTimeCount = exposeBean?.exposeCount ?: 0
        }
        return exerciseTimeCount
    }

    fun getCountByCardType(cardType: String): Int? {
        return when (cardType) {
            "STEP_COUNT_CARD" -> getStepCount()
            "EXERCISE_TIME_CARD" -> getExerciseTimeCount()
            "RECENT_EXERCISE_CARD" -> getRecentExerciseCount()
            else -> null
        }
    }

    fun getRecentExerciseCount(): Int {
        if (recentExerciseCount == -1) {
            val exposeBean = exposeList.find {
                it.cardType == "RECENT_EXERCISE_CARD"
            }
            recentExerciseCount = exposeBean?.exposeCount ?: 0
        }
        return recentExerciseCount
    }

    fun getStepCount(): Int {
        if (stepCount == -1) {
            val exposeBean = exposeList.find {
                it.cardType == "STEP_COUNT_CARD"
            }
            stepCount = exposeBean?.exposeCount ?: 0
        }
        return stepCount
    }

    /**
     * A different day clears the counters and the whole list for every card type, not just the one
     * asked about. Example: a step bean stamped yesterday returns true and empties the list.
     */
    fun isExpired(cardType: String? = "STEP_COUNT_CARD"): Boolean {
        val exposeTime = exposeList.find {
            it.cardType == cardType
        }
        // No recorded expose time counts as expired without resetting the counters
        val result = exposeTime?.exposeTime?.let {
            SportConversionUtils.isDifferentDay(it)
        } ?: return true
        if (result) {
            reset()
        }
        return result
    }

    /**
     * The cached counter, not the bean's stored exposeCount, is the base for the increment.
     * Example: a stored STEP_COUNT_CARD count of 3 is read into stepCount, and both then become 4.
     * An unknown type is still added and saved with count 0.
     */
    fun updateExposeTimes(cardType: String) {
        val list = exposeList
        val sportExpose = list.find {
            it.cardType == cardType
        }
        val exposeBean = sportExpose?.also {
            it.exposeTime = System.currentTimeMillis()
        } ?: ExposeBean(cardType, 0, System.currentTimeMillis())
            .also {
                list.add(it)
            }
        exposeBean.exposeCount = when (cardType) {
            "STEP_COUNT_CARD" -> getStepCount().plus(1).also {
                stepCount = it
            }
            "EXERCISE_TIME_CARD" -> getExerciseTimeCount().plus(1).also {
                exerciseTimeCount = it
            }
            "RECENT_EXERCISE_CARD" -> getRecentExerciseCount().plus(1).also {
                recentExerciseCount = it
            }
            else -> 0
        }
        val type = Types.newParameterizedType(
            MutableList::class.java,
            ExposeBean::class.java
        )
        val json = MoshiUtils.toJson(list, type)
        MMKV.mmkvWithID("my_health_value", MMKV.MULTI_PROCESS_MODE)
            .encode("my_sport_expose", json)
        Logger.d("SportCardExposeRepository", "updateExposeTimes %s", json)
    }
}
