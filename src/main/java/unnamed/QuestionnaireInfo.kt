package unnamed

import com.google.gson.JsonObject

data class QuestionnaireInfo(
    val appId: String,
    val appVer: String,
    val questionnaireId: Int,
    val questionnaireName: String,
    val tips: String,
    val templateId: Int,
    val surveyId: Int,
    val startTime: Long,
    val endTime: Long,
    val triggerType: String,
    val triggerValue: String,
    val limitType: Int,
    val limitNum: Int?,
    val questions: String,
) {
    /**
     * 生成用于向服务器请求某一个问卷的问卷信息的PostJson.
     */
    fun toRequestJson(): String {

        // The request carries only the identifying fields and the questions. Tips, times, trigger
        // and limit fields are left out.
        val postJson = JsonObject()
        postJson.add("appId", appId.toJsonPrimitive())
        postJson.add("appVer", appVer.toJsonPrimitive())
        postJson.add("questionnaireId", questionnaireId.toJsonPrimitive())
        postJson.add("questionnaireName", questionnaireName.toJsonPrimitive())
        postJson.add("templateId", templateId.toJsonPrimitive())
        postJson.add("surveyId", surveyId.toJsonPrimitive())
        // questions is stored as a JSON string and embedded here as a parsed array, not as a
        // quoted string.
        postJson.add("questions", parseJsonArray(questions))

        return postJson.toString()
    }

    /**
     * 将某一个问卷的问卷信息的内容整理为JsonString
     */
    fun toDetailJson(): String {

        // The detail JSON adds tips, the time window, trigger and limit fields, but omits appId
        // and appVer.
        val postJson = JsonObject()
        postJson.add("questionnaireId", questionnaireId.toJsonPrimitive())
        postJson.add("questionnaireName", questionnaireName.toJsonPrimitive())
        postJson.add("tips", tips.toJsonPrimitive())
        postJson.add("templateId", templateId.toJsonPrimitive())
        postJson.add("surveyId", surveyId.toJsonPrimitive())
        postJson.add("startTime", startTime.toJsonPrimitive())
        postJson.add("endTime", endTime.toJsonPrimitive())
        postJson.add("triggerType", triggerType.toJsonPrimitive())
        postJson.add("triggerValue", triggerValue.toJsonPrimitive())
        postJson.add("limitType", limitType.toJsonPrimitive())
        postJson.add("limitNum", limitNum.toJsonPrimitive())
        postJson.add("questions", parseJsonArray(questions))

        return postJson.toString()
    }
}
