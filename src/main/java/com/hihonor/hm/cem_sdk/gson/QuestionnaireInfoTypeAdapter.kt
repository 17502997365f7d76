/*
 * Turns one JSON object into a QuestionnaireInfo, taking appId and appVer from the constructor
 * rather than from the JSON. Keys are matched by name in any order, unknown keys are skipped, and
 * keys that never appear keep their defaults. The adapter only reads: write throws, and any
 * exception during read is logged and turned into a null result.
 */
package com.hihonor.hm.cem_sdk.gson

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import unnamed.CemLogger
import unnamed.QuestionnaireInfo
import unnamed.readNullableInt

/**
 * appId and appVer are copied unchanged into every QuestionnaireInfo this adapter builds.
 */
class QuestionnaireInfoTypeAdapter(
    private val appId: String,
    private val appVer: String
) : TypeAdapter<QuestionnaireInfo>() {
    private val tag = "QuesInfoTypeAdapter"

    override fun write(out: JsonWriter?, value: QuestionnaireInfo?) {
        // Gson serialization is refused outright, so a Gson with this adapter registered cannot
        // write QuestionnaireInfo.
        throw IllegalStateException("Use QuestionnaireInfo.toJson() to generate Json String")
    }

    /**
     * A null reader returns null at once; a value of the wrong type, such as a string where
     * nextInt expects a number, throws and ends in the catch, which also returns null.
     */
    override fun read(reader: JsonReader?): QuestionnaireInfo? {
        return try {
            if (reader == null) {
                return null
            }

            reader.beginObject()
            // Defaults for absent keys: numeric ids and times are -1, strings are empty, and
            // limitNum is null.
            var questionnaireId = -1
            var questionnaireName = ""
            var tips = ""
            var templateId = -1
            var surveyId = -1
            var startTime = -1L
            var endTime = -1L
            var triggerType = ""
            var triggerValue = ""
            var limitType = -1
            var limitNum: Int? = null
            var questions = ""

            // The questions value is parsed as a tree and must be an array; an object or a string
            // there throws, so the whole result becomes null.
            while (reader.hasNext()) {
                val name = reader.nextName()
                when (name) {
                    "questionnaireId" -> {
                        questionnaireId = reader.nextInt()
                    }

                    "questionnaireName" -> {
                        questionnaireName = reader.nextString()
                    }

                    "tips" -> {
                        tips = reader.nextString()
                    }

                    "templateId" -> {
                        templateId = reader.nextInt()
                    }

                    "surveyId" -> {
                        surveyId = reader.nextInt()
                    }

                    "startTime" -> {
                        startTime = reader.nextLong()
                    }

                    "endTime" -> {
                        endTime = reader.nextLong()
                    }

                    "triggerType" -> {
                        triggerType = reader.nextString()
                    }

                    "triggerValue" -> {
                        triggerValue = reader.nextString()
                    }

                    "limitType" -> {
                        limitType = reader.nextInt()
                    }

                    "limitNum" -> {
                        limitNum = reader.readNullableInt()
                    }

                    "questions" -> {
                        // 使用JsonParser解析questions字段，然后转换为JsonArray
                        // 然后toString，确保通过该接口获取到的都是合法的JsonArray
                        // 而不是一个JsonElement对象
                        questions = JsonParser.parseReader(reader).asJsonArray.toString()
                    }

                    else -> {
                        // Unrecognised keys are skipped so that extra fields do not stop the read.
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()

            QuestionnaireInfo(
                appId,
                appVer,
                questionnaireId,
                questionnaireName,
                tips,
                templateId,
                surveyId,
                startTime,
                endTime,
                triggerType,
                triggerValue,
                limitType,
                limitNum,
                questions
            )
        } catch (e: Exception) {
            // The caller only sees null and cannot tell a null reader from malformed input.
            CemLogger.debug(tag, "read: ${e.message}")
            null
        }
    }
}
