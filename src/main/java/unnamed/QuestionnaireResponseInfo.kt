/*
 * Wraps a questionnaire parsed from JSON together with a status code. isSuccess is true only for
 * code 200, but parse always sets code 100304 with Not Modified, so parsed results report
 * isSuccess false.
 */
package unnamed

import com.google.gson.Gson

data class QuestionnaireResponseInfo(
    val code: String,
    val msg: String?,
    val data: QuestionnaireInfo?
) {

    val isSuccess: Boolean
        get() = code == "200"

    companion object {

        fun parse(appId: String, appVer: String, data: String?): QuestionnaireResponseInfo {
            val defStatusCode = "100304"
            val gson = Gson().registerAdapters(appId, appVer)
            // Gson returns null for null JSON input, which leaves data null.
            val questionnaireInfo = gson.fromJson(data, QuestionnaireInfo::class.java)
            return QuestionnaireResponseInfo(
                code = defStatusCode,
                msg = "Not Modified",
                data = questionnaireInfo
            )
        }
    }
}
