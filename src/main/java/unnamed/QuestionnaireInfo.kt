/*
 * Holds one questionnaire's fields and turns them into JSON text with Gson, one body for a request
 * and one for details; each call builds a new JsonObject.
 */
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

        // The request body carries app id and version but leaves out tips, time window, trigger
        // and limit fields.
        val postJson = JsonObject()
        postJson.add("appId", jsonPrimitive(appId))
        postJson.add("appVer", jsonPrimitive(appVer))
        postJson.add("questionnaireId", jsonPrimitive(questionnaireId))
        postJson.add("questionnaireName", jsonPrimitive(questionnaireName))
        postJson.add("templateId", jsonPrimitive(templateId))
        postJson.add("surveyId", jsonPrimitive(surveyId))
        // questions is handed to parseJsonArray rather than jsonPrimitive, unlike every other
        // field.
        postJson.add("questions", parseJsonArray(questions))

        return postJson.toString()
    }

    /**
     * 将某一个问卷的问卷信息的内容整理为JsonString
     */
    fun toDetailJson(): String {

        // The detail body drops appId and appVer and adds tips, start and end times, trigger and
        // limit settings.
        val postJson = JsonObject()
        postJson.add("questionnaireId", jsonPrimitive(questionnaireId))
        postJson.add("questionnaireName", jsonPrimitive(questionnaireName))
        postJson.add("tips", jsonPrimitive(tips))
        postJson.add("templateId", jsonPrimitive(templateId))
        postJson.add("surveyId", jsonPrimitive(surveyId))
        postJson.add("startTime", jsonPrimitive(startTime))
        postJson.add("endTime", jsonPrimitive(endTime))
        postJson.add("triggerType", jsonPrimitive(triggerType))
        postJson.add("triggerValue", jsonPrimitive(triggerValue))
        postJson.add("limitType", jsonPrimitive(limitType))
        // limitNum is the only nullable field and is passed to jsonPrimitive as is.
        postJson.add("limitNum", jsonPrimitive(limitNum))
        postJson.add("questions", parseJsonArray(questions))

        return postJson.toString()
    }
}
