/*
 * Turns a raw QuestionnaireInfo, whose trigger type, trigger values and limit type arrive as
 * strings, into a typed record, then decides whether a user's current QuestionnaireCondition fires
 * the questionnaire. matches picks a path by trigger-value count: two values go to
 * matchMultiTriggerValues, which checks the slide value and then hands the other value to
 * matchReadPlayTrigger, and any other count goes to matchSlideTrigger, which reads only the first
 * value. isValidTriggers checks the list shape those paths expect, but matches does not call it.
 */
package unnamed

import com.hihonor.feed.data.bean.QuestionnaireTriggerValue
import com.hihonor.feed.ui.page.selected.QuestionnaireCondition
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types

/**
 * triggerType, triggerValue and limitType are var and start as null so the factory can fill them
 * after construction; as data class properties they take part in equals and hashCode.
 */
data class QuestionnaireInfo2(
    val appId: String,
    val appVer: String,
    val questionnaireId: Int,
    val questionnaireName: String,
    val templateId: Int,
    val surveyId: Int,
    val startTime: Long,
    val endTime: Long,
    var triggerType: LogicalOperator?,
    var triggerValue: List<QuestionnaireTriggerValue>?,
    var limitType: LimitType?,
    val limitNum: Int?,
    val questions: String
) {
    companion object QuestionnaireInfoFactory {
        /**
         * Returns null when the trigger type or trigger values string is blank, or when any parse
         * step below throws; the exception message is logged at info level.
         */
        fun fromQuestionnaireInfo(questionnaireInfo: QuestionnaireInfo): QuestionnaireInfo2? {
            if (questionnaireInfo.triggerType.isBlank() || questionnaireInfo.triggerValue.isBlank()) {
                return null
            }
            val qs = QuestionnaireInfo2(
                questionnaireInfo.appId,
                questionnaireInfo.appVer,
                questionnaireInfo.questionnaireId,
                questionnaireInfo.questionnaireName,
                questionnaireInfo.templateId,
                questionnaireInfo.surveyId,
                questionnaireInfo.startTime,
                questionnaireInfo.endTime,
                null,
                null,
                null,
                questionnaireInfo.limitNum,
                questionnaireInfo.questions
            )

            return try {
                // enumValueOf needs the exact LogicalOperator constant name; an unknown name
                // throws IllegalArgumentException, which the catch below turns into a null result
                // for the whole conversion.
                qs.triggerType = enumValueOf(questionnaireInfo.triggerType)
                // Builds the runtime generic type List<QuestionnaireTriggerValue> so Moshi can
                // parse a JSON array; MutableList::class.java is java.util.List.
                val type = Types.newParameterizedType(MutableList::class.java, QuestionnaireTriggerValue::class.java)
                val v: MutableList<QuestionnaireTriggerValue>? = MoshiUtils.fromJson(questionnaireInfo.triggerValue, type)
                // A null parse result becomes an empty list, which isValidTriggers rejects.
                qs.triggerValue = v ?: ArrayList()

                // An exception thrown here also reaches the catch and discards the record, even
                // though the trigger fields are already set.
                qs.limitType = LimitType.fromValue(questionnaireInfo.limitType)

                qs
            } catch (e: Exception) {
                Logger.i("QuestionnaireInfoTranSdk fromQuestionnaireInfo e: %s", e.message)
                null
            }
        }
    }

    /**
     * Matches only when the first trigger value is a slide. Its first dimension's operator
     * compares condition.slideIndex with the dimension value, and a missing value counts as 0.
     * Example: GT with value 3 matches slideIndex 4 but not 3. Any other operator, or a first
     * value that is not a slide, returns false.
     */
    fun matchSlideTrigger(
        triggerValues: List<QuestionnaireTriggerValue>,
        condition: QuestionnaireCondition,
    ): Boolean {
        Logger.d("questionnaire survey handle1TriggerValue")

        val triggerValue = triggerValues.getOrNull(0)

        var op: String? = null
        if (triggerValue?.behavior == CardActionType.SLIDE.value) {
            op = triggerValue?.dimensionList?.getOrNull(0)?.operator
            val issueTime = triggerValue?.dimensionList?.getOrNull(0)?.value

            val triggerSlideNum = issueTime ?: 0
            if (op == CompareOp.EQ.value) {
                Logger.d("questionnaire survey handle1TriggerValue trigger eq value: $triggerSlideNum")
                if (condition.slideIndex != triggerSlideNum) return false
            } else if (op == CompareOp.GT.value) {
                Logger.d("questionnaire survey handle1TriggerValue trigger gt value： $triggerSlideNum")
                if (condition.slideIndex <= triggerSlideNum) return false
            } else if (op == CompareOp.Lt.value) {
                Logger.d("questionnaire survey handle1TriggerValue trigger lt value: $triggerSlideNum")
                if (condition.slideIndex >= triggerSlideNum) return false
            } else {
                Logger.d("questionnaire survey handle1TriggerValue not trigger value： $triggerSlideNum")
                return false
            }
            return true
        }
        return false
    }

    /**
     * Handles the trigger that is not a slide. READ_TXT needs a ReadPicTxt condition and compares
     * its percent, and PLAY_VIDEO needs a PlayVideo condition and compares its count; each is
     * checked against the first dimension value, or 0 when that is missing. A wrong condition
     * type, another behavior or an unknown operator gives false. Example: READ_TXT with LT 50
     * matches percent 30 but not 50.
     */
    fun matchReadPlayTrigger(triggerValue: QuestionnaireTriggerValue?, condition: QuestionnaireCondition): Boolean {
        if (triggerValue?.behavior == CardActionType.READ_TXT.value) {
            // This check smart-casts condition, which lets the next line read percent.
            if (condition !is QuestionnaireCondition.ReadPicTxt) return false
            val percent = condition.percent

            val op = triggerValue?.dimensionList?.getOrNull(0)?.operator
            val issueTime = triggerValue?.dimensionList?.getOrNull(0)?.value

            val triggerReadPercent: Int = issueTime ?: 0
            if (op == CompareOp.EQ.value) {
                Logger.d("questionnaire survey handle2TriggerValue trigger readPicTxt eq value： $triggerReadPercent")
                if (triggerReadPercent == condition.percent) return true
            } else if (op == CompareOp.GT.value) {
                Logger.d("questionnaire survey handle2TriggerValue trigger readPicTxt gt value： $triggerReadPercent")
                if (percent > triggerReadPercent) return true
            } else if (op == CompareOp.Lt.value) {
                Logger.d("questionnaire survey handle2TriggerValue trigger readPicTxt lt value： $triggerReadPercent")
                if (percent < triggerReadPercent) return true
            } else {
                Logger.d("questionnaire survey handle2TriggerValue not trigger readPicTxt value： $triggerReadPercent")
            }
            return false
        } else if (triggerValue?.behavior == CardActionType.PLAY_VIDEO.value) {
            if (condition !is QuestionnaireCondition.PlayVideo) return false
            val count = condition.count

            val op = triggerValue?.dimensionList?.getOrNull(0)?.operator
            val issueTime = triggerValue?.dimensionList?.getOrNull(0)?.value

            val triggerCount = issueTime ?: 0
            if (op == CompareOp.EQ.value) {
                Logger.d("questionnaire survey handle2TriggerValue playVideo trigger playVideo eq value： $triggerCount")
                if (count == triggerCount) return true
            } else if (op == CompareOp.GT.value) {
                Logger.d("questionnaire survey handle2TriggerValue playVideo trigger playVideo gt value： $triggerCount")
                if (count > triggerCount) return true
            } else if (op == CompareOp.Lt.value) {
                Logger.d("questionnaire survey handle2TriggerValue playVideo trigger playVideo lt value： $triggerCount")
                if (count < triggerCount) return true
            } else {
                Logger.d("questionnaire survey handle2TriggerValue playVideo not trigger playVideo value： $triggerCount")
            }
            return false
        }
        return false
    }

    /**
     * Used for two trigger values: the first slide value gates on slideIndex, then the first value
     * that is not a slide decides the result through matchReadPlayTrigger. When there is no slide
     * value, or its operator is not EQ, GT or Lt, the slide gate is skipped instead of failing.
     * Example: slide GT 2 with READ_TXT GT 50 matches slideIndex 3 and percent 60, but not
     * slideIndex 2.
     */
    fun matchMultiTriggerValues(
        triggerValues: List<QuestionnaireTriggerValue>,
        condition: QuestionnaireCondition,
    ): Boolean {
        // Both lists keep input order, so when a behavior repeats, getOrNull(0) below uses its
        // first occurrence.
        val triggerValue1 = ArrayList<QuestionnaireTriggerValue>()
        for (value in triggerValues) {
            if (value.behavior == CardActionType.SLIDE.value) {
                triggerValue1.add(value)
            }
        }

        val triggerValue2 = ArrayList<QuestionnaireTriggerValue>()
        for (value in triggerValues) {
            if (value.behavior != CardActionType.SLIDE.value) {
                triggerValue2.add(value)
            }
        }

        val slide = triggerValue1.getOrNull(0)
        val triggerOp = slide?.dimensionList?.getOrNull(0)?.operator
        val triggerTime = slide?.dimensionList?.getOrNull(0)?.value
        val triggerSlideNum = triggerTime ?: 0

        if (triggerOp == CompareOp.EQ.value) {
            if (!(condition.slideIndex == triggerSlideNum)) return false
        } else if (triggerOp == CompareOp.GT.value) {
            if (!(condition.slideIndex > triggerSlideNum)) return false
        } else if (triggerOp == CompareOp.Lt.value) {
            if (!(condition.slideIndex < triggerSlideNum)) return false
        }

        // When every value is a slide, this is null and the read/play check receives no trigger.
        val otherValue = triggerValue2.getOrNull(0)
        return matchReadPlayTrigger(otherValue, condition)
    }

    /**
     * Reads only triggerValue; triggerType, limitType, limitNum and the start/end window are not
     * checked here. A null list gives false.
     */
    fun matches(condition: QuestionnaireCondition): Boolean {
        // A local copy is needed because a mutable property can't be smart-cast to non-null after
        // the check.
        val triggerValue = triggerValue
        if (triggerValue == null) return false

        return if (triggerValue.size == 2) {
            matchMultiTriggerValues(triggerValue, condition)
        } else {
            matchSlideTrigger(triggerValue, condition)
        }
    }

    /**
     * 验证下触发的校验是否合法
     * 规则验证：
     * 1 问卷问题分组不能为空
     * 2 triggerValue 不能为空
     * 3 triggerValue 触发值最多是2个
     * 4 triggerValue 和 操作行为 不能重复  slide  || playVideo || ReadTxt
     * 5 triggerValue 当是 两个触发值的时候， 条件是：1 2个触发值中，一定要有划动值 slide
     * 6 triggerValue 当是 一个触发值的时候， 条件是：1 一定要是是划动触发值 slide
     */
    fun isValidTriggers(): Boolean {
        if (questions.isBlank()) {
            return false
        }

        val listTriggerValue = triggerValue
        if (listTriggerValue.isNullOrEmpty()) {
            return false
        }

        if (listTriggerValue.size > 2) {
            return false
        }

        if (listTriggerValue.size == 2) {
            // 去重校验
            val uniqueBehaviors = HashSet<String?>()
            // filter keeps an item only when HashSet.add returns true, that is, the first item of
            // each behavior. Two items with the same behavior, including two null behaviors, leave
            // one item and fail the size check.
            val uniqueTriggerValues = listTriggerValue.filter {
                uniqueBehaviors.add(it.behavior)
            }

            if (uniqueTriggerValues.size < 2) {
                return false
            }
            if (listTriggerValue.find { it.behavior == CardActionType.SLIDE.value } == null) {
                return false
            }
        }

        // A single value must itself be a slide, which is the only behavior matchSlideTrigger
        // accepts.
        if (listTriggerValue.size == 1) {
            if (listTriggerValue.find { it.behavior == CardActionType.SLIDE.value } == null) {
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        // The printed name is QuestionnaireInfoTranSdk, not the class name, and the whole
        // questions string is included.
        return "QuestionnaireInfoTranSdk(appId=$appId, appVer=$appVer, questionnaireId=$questionnaireId, " +
            "questionnaireName=$questionnaireName, templateId=$templateId, surveyId=$surveyId, " +
            "startTime=$startTime, endTime=$endTime, triggerType=$triggerType, triggerValue=$triggerValue, " +
            "limitType=$limitType, limitNum=$limitNum, questions=$questions)"
    }
}
