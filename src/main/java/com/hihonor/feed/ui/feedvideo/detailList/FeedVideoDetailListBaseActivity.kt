/*
 * Abstract base activity for a video detail list that gathers launch parameters from the intent,
 * the saved bundle and a FeedItem, and keeps them in properties that only it can set. onCreate
 * records whether this is a fresh start and, for in-app launches, runs initParams right away. For
 * outside launches, initParams runs only after updateInfoStream supplies the feed item. Overriding
 * finish sends a result first, and addEventParams adds source page, current page and resource
 * details to tracking events.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.service.FeedDataService
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.ui.launcher.ResultData
import com.hihonor.servicecore.utils.Logger
import org.json.JSONObject
import unnamed.BoardRegistry
import unnamed.ChannelManager
import unnamed.FeedItem
import unnamed.FeedMapper
import unnamed.FeedVideoDetailListData
import unnamed.FeedVideoDetailListModel
import unnamed.fromInfosJson
import unnamed.InfoIdJson

abstract class FeedVideoDetailListBaseActivity<B : ViewDataBinding> :
    BaseDataBindingActivity<B>() {

    var sessionId: String? = null
    var isNeedQuestionnaireCount: Boolean = false
        private set
    var categoryVersion: Long? = null
        private set
    /**
     * The feed item that opened the page. Most derived fields come from it. It is null until it is
     * read from the intent or set by updateInfoStream.
     */
    private var mInfoStream: FeedItem? = null
    var mInfoCategoryId: String? = ""
        private set
    var mReportFrom: String? = ""
        private set
    var mCallPosition: String? = ""
        private set

    var mCpId: String? = ""
        private set
    var mInfoId: InfoIdJson? = null
        private set
    private var mOriginalInfoClass: String? = null

    var sourceId: String? = null
        private set
    var fromResourceTitle: String? = null
        private set

    var trackingInfo: FeedVideoDetailListData? = null
    var isFirstLaunch: Boolean = true
        private set
    var fromViewType: String? = ""
        private set
    var isResultPending: Boolean = false

    /**
     * Each lazy extra is read from the launching intent on first access. A missing value becomes
     * an empty string or false.
     */
    val uniqueId by lazy {
        intent.getStringExtra("unique_id") ?: ""
    }

    val isHiBoard by lazy {
        intent.getBooleanExtra("isHiBoard", false)
    }

    val isFromOutside: Boolean by lazy {
        intent.extras?.getBoolean("isFromOutSide")
            ?: false
    }

    val extInfo by lazy {
        intent.extras?.getString("extInfo") ?: ""
    }

    val honorInfoId by lazy {
        intent.extras?.getString("honorInfoId") ?: ""
    }

    val channel3 by lazy {
        intent.extras?.getString("channel") ?: ""
    }

    val cpIdExtra by lazy {
        intent.getStringExtra("extra_cpId") ?: ""
    }

    val fromPageId by lazy {
        intent.getStringExtra("from_page_id") ?: ""
    }

    val fromPageName by lazy {
        intent.getStringExtra("from_page_name") ?: ""
    }

    val categoryIdExtra by lazy {
        intent.extras?.getString("category_id")
            ?: ""
    }

    /**
     * This does nothing unless isResultPending has been set to true. The result intent carries the
     * stream's info id, but the HiBoard post uses mInfoId, which may have been restored from the
     * bundle instead.
     */
    fun sendResult(){
        if (isResultPending){
            Intent().also {
                it.putExtra("info_id", mInfoStream?.infoId)
                it.putExtra("from_view_type", fromViewType)
                it.putExtra("info_class", mOriginalInfoClass)
                setResult(Activity.RESULT_OK, it)
                if (isHiBoard) {
                    FeedDataService.postResult(
                        ResultData(
                            infoId = mInfoId?.json,
                            infoClass = mOriginalInfoClass,
                            viewType = fromViewType
                        )
                    )
                }
            }
        }
    }

    /**
     * sendResult runs before super.finish so that setResult takes effect before the activity
     * closes.
     */
    override fun finish() {
        sendResult()
        super.finish()
    }

    fun initParams(bundle: Bundle?) {
        if (!isFromOutside) {
            sessionId = intent.getStringExtra("sessionId")

            // If reading this extra throws, the page opens the feed main screen, closes itself and
            // skips all remaining setup. A plain type mismatch just yields null.
            try {
                mInfoStream =
                    intent.getSerializableExtra("feed_info_stream") as? FeedItem
            } catch (e: Exception) {
                Logger.d(TAG, "as mInfoStream exception")
                ChannelManager.instance.startFeedMain(this)
                finish()
                return
            }
        }

        mCpId = mInfoStream?.cpId ?: bundle?.getString("cp_id")

        val savedInfoId = bundle?.getSerializable("info_id")
        mInfoId = try {
            savedInfoId as? InfoIdJson
        } catch (e: Exception) {
            Logger.d(TAG, "as mInfoId exception")
            null
        }

        sourceId = mInfoStream?.bodyJson?.uniqueId
        // The info id of the stream wins over the one restored from the bundle
        val lInfoId = mInfoStream?.infoId
        if (null != lInfoId) {
            mInfoId = lInfoId
        }

        // Outside launches always use "301". Otherwise the intent value wins, then the bundle, and
        // the result can still be null.
        mCallPosition =
            when {
                isFromOutside -> "301"
                else -> intent.getStringExtra("call_position")
                    ?: bundle?.getString("call_position")
            }

        mReportFrom = intent.getStringExtra("report_from")

        mInfoCategoryId =
            mInfoStream?.bodyJson?.categoryId ?: bundle?.getString("category_id")

        // Bundle.getLong returns 0 for a missing key, so with a bundle but no stored value this
        // becomes 0 rather than null.
        categoryVersion =
            mInfoStream?.bodyJson?.categoryVersion ?: bundle?.getLong("categoryVersion")

        fromResourceTitle =
            mInfoStream?.title() ?: bundle?.getString("from_resource_title")

        // This is built after mCallPosition is set, so resolveCallPosition sees the fresh value.
        // Without a stream it stays null.
        trackingInfo = mInfoStream?.let { FeedMapper.toInfoCard(it, resolveCallPosition()) }
        fromViewType = intent.getStringExtra("from_view_type")
        isNeedQuestionnaireCount =
            intent.getBooleanExtra("need_questionnaire_count", false)
        // This overrides the report_from read above, so it must stay after that read.
        if (isFromOutside){
            mReportFrom = "related"
        }
        mOriginalInfoClass = intent.getStringExtra("OriginalInfoClass")
        Logger.i(TAG, "--$mInfoStream")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is true only for a fresh start and false when restoring from saved state.
        isFirstLaunch = savedInstanceState == null
        super.onCreate(savedInstanceState)
        if (!isFromOutside) {
            initParams(savedInstanceState)
        }
    }

    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        super.addEventParams(eventMap)
        eventMap["sp_id"] = fromPageId
        eventMap["sp_name"] = fromPageName
        val config = BoardRegistry
        eventMap["tp_id"]= config.getCurrentPage().tpId()
        eventMap["tp_name"] = config.getCurrentPage().tpName()
        // If building the JSON fails, the event simply has no "extra" key.
        try {
            val extra = JSONObject().apply {
                put("cp_id", mInfoStream?.cpId ?: "")
                put(
                    "from_resource_id",
                    InfoIdAdapter.toJsonString(mInfoStream?.infoId)
                )
                // org.json removes a key whose value is null, so a missing title leaves
                // from_resource_title out of the JSON.
                put(
                    "from_resource_title",
                    mInfoStream?.title()
                )
            }
            eventMap["extra"] = extra.toString()
        } catch (e: Exception) {
            Logger.d(TAG, "setExposure extra create fail")
        }

        eventMap["exposure_duration"] = pageDuration.toString()
    }

    /**
     * initParams runs again with no bundle, so every field can only come from the new stream or
     * the intent.
     */
    fun updateInfoStream(it: FeedVideoDetailListModel.ViewState.GetOutSideDataSuccess) {
        mInfoStream = it.obsJson.fromInfosJson()
        initParams(null)
    }

    // Call position used for tracking, depending on where the page was opened from
    fun resolveCallPosition(): String {
        // For example, an outside launch with channel "rigth2Search" gives "3014", and an in-app
        // launch without call_position gives "2014".
        return if (isFromOutside) {
            when(channel3) {
                "rigth2DailyVideo" -> "3013"
                "rigth2Search" -> "3014"
                else -> "301"
            }
        } else {
            mCallPosition ?: "2014"
        }
    }


    companion object {
        private const val TAG = "FeedVideoDetailListBaseActivity_Log"
    }
}
