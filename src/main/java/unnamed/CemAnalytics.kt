/*
 * Collects survey exposure parameters and reports them as one analytics event. The constructor
 * looks up or creates a shared analytics instance by tag, points it at a collect URL chosen by
 * environment, and seeds the time, magicVer and sdkVersion parameters. Each setter stores its
 * value both in a field and in eventParams. reportEvent sends a copy of that map, so setters must
 * run before reportEvent, and their values stay in place for later reports.
 */
package unnamed

import android.content.Context
import com.hihonor.hianalytics.process.HiAnalyticsConfig
import com.hihonor.hianalytics.process.HiAnalyticsInstance
import com.hihonor.hianalytics.process.HiAnalyticsManager
import com.hihonor.hianalytics.util.HiAnalyticTools
import com.hihonor.hm.cem_sdk.R
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

class CemAnalytics private constructor(context: Context, envType: EnvType) {

    // 手动打点要上报的事件Id
    private var eventId = 0

    // 手动打点要上报的事件Tag
    private val eventTag = "888701010005"

    // 手动打点要初始化的实例名称
    private val instanceTag = "cem_exposure_tag"

    private var appId: String
    private var appVer: String
    private var extra: String
    private var udid: String
    private var uid: String
    private var actionType: ActionType
    private var questionnaireId: Int
    private var surveyId: Int
    private var questionNumber: Int

    // 传入打点事件参数的集合
    private val eventParams = ConcurrentHashMap<String, String>()
    /**
     * Shared with every other CemAnalytics in the process, because getAnalyticsInstance reuses the
     * instance registered under instanceTag; the refresh in init therefore reconfigures it for all
     * of them.
     */
    private val analyticsInstance: HiAnalyticsInstance

    init {
        analyticsInstance = getAnalyticsInstance(context)
        analyticsInstance.setAppid("YOUR_ANALYTICS_APP_ID")

        // Every branch decodes a collect URL from a Base64 string resource and refreshes the
        // instance with it. DEV and UAT use track_uat and also turn on SDK logging at level 3. PRD
        // and BUILD_TYPE use track_cn without logging.
        when (envType) {
            EnvType.DEV -> {
                val trackEvtBuilder = HiAnalyticsConfig.Builder()
                analyticsInstance.refresh(
                    eventId, trackEvtBuilder.setCollectURL(
                        Base64Decoder.decodeBase64(context.getString(R.string.track_uat_base64))
                    )
                        .build()
                )
                HiAnalyticTools.enableLog(context.applicationContext, 3)
            }

            EnvType.UAT -> {
                val trackEvtBuilder = HiAnalyticsConfig.Builder()
                analyticsInstance.refresh(
                    eventId, trackEvtBuilder.setCollectURL(
                        Base64Decoder.decodeBase64(context.getString(R.string.track_uat_base64))
                    )
                        .build()
                )
                HiAnalyticTools.enableLog(context.applicationContext, 3)
            }

            EnvType.PRD -> {
                val trackEvtBuilder = HiAnalyticsConfig.Builder()
                analyticsInstance.refresh(
                    eventId, trackEvtBuilder.setCollectURL(
                        Base64Decoder.decodeBase64(context.getString(R.string.track_cn_base64))
                    )
                        .build()
                )
            }

            EnvType.BUILD_TYPE -> {
                val trackEvtBuilder = HiAnalyticsConfig.Builder()
                analyticsInstance.refresh(
                    eventId, trackEvtBuilder.setCollectURL(
                        Base64Decoder.decodeBase64(context.getString(R.string.track_cn_base64))
                    )
                        .build()
                )
            }

            else -> {}
        }
        // 手动上报事件参数
        eventParams.put("time", System.currentTimeMillis().toString())
        // The time key just above is set once at construction, so every report from this object
        // carries the construction time, not the report time.
        eventParams.put("magicVer", DeviceConfig.magicVersion.toString())
        eventParams.put("sdkVersion", "1.3.2-250522-150121")
        /**
         * 问卷ID。
         */
        questionnaireId = -1

        // These -1 and empty defaults never enter eventParams, so a key appears in a report only
        // after its setter has run.
        surveyId = -1

        /**
         * Udid
         */
        udid = ""

        /**
         * uid
         */
        uid = ""

        /**
         * 问卷操作。
         */
        actionType = ActionType.DEFAULT

        /**
         * 问卷题号。
         */
        questionNumber = -1

        appId = ""

        appVer = ""

        extra = ""
    }

    /**
     * Reports the numeric code of the action, not its name, under the key action.
     */
    fun setActionType(value: ActionType) {
        this.actionType = value
        eventParams.put("action", value.code.toString())
    }

    fun setAppId(value: String) {
        this.appId = value
        eventParams.put("appId", value)
    }

    fun setAppVer(value: String) {
        this.appVer = value
        eventParams.put("appVer", value)
    }

    fun setExtra(value: String) {
        this.extra = value
        eventParams.put("extra", value)
    }

    fun setQuestionNumber(questionNumber: Int) {
        this.questionNumber = questionNumber
        eventParams.put("questionNumber", questionNumber.toString())
    }

    fun setQuestionnaireId(questionId: Int) {
        this.questionnaireId = questionId
        eventParams.put("questionnaireId", questionId.toString())
    }

    fun setSurveyId(surveyId: Int) {
        this.surveyId = surveyId
        eventParams.put("surveyId", surveyId.toString())
    }

    fun setUdid(value: String) {
        this.udid = value
        eventParams.put("udid", value)
    }

    fun setUid(value: String) {
        this.uid = value
        eventParams.put("uid", value)
    }

    /**
     * Reuses the instance already registered under instanceTag, or creates and registers one; init
     * calls it before any setter.
     */
    fun getAnalyticsInstance(context: Context): HiAnalyticsInstance {
        var analyticsInstance = HiAnalyticsManager.getInstanceByTag(instanceTag)
        if (analyticsInstance == null) {
            analyticsInstance = HiAnalyticsInstance.Builder(context).create(instanceTag)
        }
        return analyticsInstance
    }

    /**
     * The LinkedHashMap copy is a snapshot, so setter calls made after reporting do not change the
     * map handed to onEvent.
     */
    fun reportEvent() {
        analyticsInstance.onEvent(
            eventId, eventTag,
            LinkedHashMap(eventParams)
        )
    }

    companion object Factory {
        /**
         * The constructor is private, so callers get instances here; each one has its own
         * parameter map but the same underlying analytics instance.
         */
        fun create(context: Context, envType: EnvType): CemAnalytics {
            return CemAnalytics(context, envType)
        }
    }
}
