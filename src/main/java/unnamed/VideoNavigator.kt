/*
 * Builds the intents that take the feed to a video detail page or a video list page, and tracks
 * the detail path. openVideoDetail first sends a track event, using a page id from getTrackPageId
 * and parameters from buildTrackParams. It then fills an intent for the mixed-video or the
 * little-video detail activity, chosen by the top tab's business strategy, and may release the
 * feed session before handing the intent to intentFunc. openVideoDetailFromActivity only forwards
 * to it for Activity callers. openVideoList starts the list activity itself and passes the video
 * list through a file descriptor.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.ui.littlevideo.activity.LittleVideoDetailActivity
import com.hihonor.feed.ui.littlevideo.activity.LittleVideoListActivity
import com.hihonor.feed.ui.mixvideo.activity.MixVideoDetailActivity
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * 音视频列表/详情整体启动相关逻辑
 */
object VideoNavigator {

    /**
     * Builds the detail intent but never starts it; the finished intent only reaches intentFunc.
     * With a null intentFunc the event is still tracked and the session may be released, yet no
     * page opens.
     */
    fun openVideoDetail(
        context: Context,
        topTab: TopTab?,
        categoryDrawId: String,
        categoryVersion: Long?,
        categoryDrawVersion: Long?,
        item: InfosJson,
        position: Int,
        isSmallFlowVideo: Boolean? = false,
        resourcePos: Int? = null,
        sessionStartMode: String,
        tpMap: Pair2<String, String>,
        callPosition: String,
        cpId: String? = null,
        channel: String? = null,
        sceneCode: String = "honorBoard",
        subTabName: String? = null,
        subTabId: String? = null,
        fd: ParcelFileDescriptor? = null,
        intentFunc: ((Intent) -> Unit)? = null,
    ) {
        //1.上报事件
        val pageId = getTrackPageId()
        // The event type is fixed at "1" on this path, and sub tab values that are null or blank
        // are left out of the map.
        val trackParams = buildTrackParams(
            topTab, tpMap, item, position, resourcePos, "1", subTabName, subTabId
        )
        // Tracking runs before the intent is built, so the event is sent even if the caller never
        // launches the page; the event id is 0 and the page id comes from getTrackPageId.
        TrackEventManager.instance.sendTrackEvent(
            0, pageId, trackParams
        )

        //2.跳转
        val intent = Intent()
        // Without a top tab no strategy is looked up, so the little-video branch is taken.
        val bizStrategy: BizStrategyiesJson? = topTab?.let { StrategyHelper.findBizStrategy(it) }
        // Mixed-video pages get the strategy and experiment fields plus the item converted by
        // fromInfosJson; the little-video page gets the raw InfosJson under "infos_json" instead.
        if (bizStrategy != null && bizStrategy.isVideoMix()) {
            intent.setClass(context, MixVideoDetailActivity::class.java)
            intent.putExtra("strategyId", topTab?.getStrategyId())
            intent.putExtra("strategyValue", topTab?.getStrategyValue())
            intent.putExtra("expId", topTab?.getExpId())
            intent.putExtra("policyId", topTab?.getPolicyId())
            intent.putExtra("expExtInfo", topTab?.getExtInfo())
            intent.putExtra("feed_info_stream", item.fromInfosJson())
        } else {
            intent.setClass(context, LittleVideoDetailActivity::class.java)
            intent.putExtra("infos_json", item)
        }
        if (fd != null) {
            val extra = Bundle()
            // The descriptor is wrapped in a binder inside a nested bundle under "extra", the same
            // key layout openVideoList uses.
            extra.putBinder("file_descriptor", MemoryFileBinder(fd))
            intent.putExtra("extra", extra)
        }
        // The small-flow flag is stored under the questionnaire key; it defaults to false, and
        // openVideoDetailFromActivity always passes false.
        intent.putExtra("need_questionnaire_count", isSmallFlowVideo)
        intent.putExtras(SessionStartHelper.createSessionBundle(sessionStartMode))
        intent.putExtra("from_page_id", tpMap.first)
        intent.putExtra("from_page_name", tpMap.second)
        cpId?.let { intent.putExtra("extra_cpId", it) }
        intent.putExtra("category_id", topTab?.getTopTabId())
        intent.putExtra("category_draw_id", categoryDrawId)
        intent.putExtra("categoryVersion", categoryVersion)
        intent.putExtra("categoryDrawVersion", categoryDrawVersion)
        intent.putExtra("sessionId", topTab?.getSessionId())
        intent.putExtra("bizStrategiesDigest", topTab?.getBizStrategiesDigest())
        intent.putExtra("call_position", callPosition)
        intent.putExtra("sceneCode", sceneCode)
        // Blank names are treated like null, so the extra is absent rather than empty; the sub tab
        // id below follows the same rule.
        val subTabNameParam = if (!subTabName.isNullOrBlank()) subTabName else null
        subTabNameParam?.let { intent.putExtra("sub_tab_name", it) }
        val subTabIdParam = if (!subTabId.isNullOrBlank()) subTabId else null
        subTabIdParam?.let { intent.putExtra("sub_tab_id", it) }
        channel?.let { intent.putExtra("channel", it) }
        // A non-Activity context needs a new-task flag to start an activity; here the existing
        // task is kept, unlike openVideoList, which also clears it.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Runs before the intent is handed over, so the session can be released even when the
        // caller does not launch.
        releaseFeedVideo()

        intentFunc?.invoke(intent)
    }

    /**
     * 跳转音视频详情
     */
    fun openVideoDetailFromActivity(
        context: Activity,
        topTab: TopTab?,
        categoryDrawId: String,
        categoryVersion: Long?,
        categoryDrawVersion: Long?,
        item: InfosJson,
        position: Int,
        resourcePos: Int? = null,
        sessionStartMode: String,
        tpMap: Pair2<String, String>,
        callPosition: String,
        cpId: String? = null,
        channel: String? = null,
        sceneCode: String = "honorBoard",
        subTabName: String? = null,
        subTabId: String? = null,
        fd: ParcelFileDescriptor? = null,
        intentFunc: ((Intent) -> Unit)? = null,
    ) {
        // Forwards every argument unchanged except isSmallFlowVideo, which is pinned to false.
        openVideoDetail(
            context,
            topTab,
            categoryDrawId,
            categoryVersion,
            categoryDrawVersion,
            item,
            position,
            false,
            resourcePos,
            sessionStartMode,
            tpMap,
            callPosition,
            cpId,
            channel,
            sceneCode,
            subTabName,
            subTabId,
            fd,
            intentFunc
        )
    }

    /**
     * 跳转到视频列表
     */
    fun openVideoList(
        context: Context,
        categoryId: String,
        categoryDrawId: String,
        categoryVersion: Long?,
        categoryDrawVersion: Long?,
        videoDatas: ArrayList<InfosJson>,
        sessionStartMode: String,
        channel: String? = null,
        strategy: BizStrategyiesJson? = null,
        experiment: ExperimentJson? = null,
        sceneCode: String = "honorBoard",
        subTabName: String? = null,
        subTabId: String? = null,
        sessionId: String? = null,
        bizStrategiesDigest: String? = null,
    ) {
        val intent = Intent(context, LittleVideoListActivity::class.java)
        intent.putExtras(SessionStartHelper.createSessionBundle(sessionStartMode))
        // Category ids, versions and the list descriptor go into a nested bundle attached as
        // "extra" near the end, while channel, scene and session values sit directly on the
        // intent.
        val extras = Bundle()
        extras.putString("category_id", categoryId)
        extras.putString("category_draw_id", categoryDrawId)
        // Versions are put only when present, so the receiver sees a missing key rather than a
        // placeholder for null.
        categoryVersion?.let { extras.putLong("categoryVersion", it) }
        categoryDrawVersion?.let { extras.putLong("categoryDrawVersion", it) }
        // The whole list is written out through MemoryFileUtils and travels as a binder around the
        // descriptor; if that returns null, the list is not attached at all.
        val fd = MemoryFileUtils.serializableToFileDescriptor(videoDatas)
        fd?.let {
            extras.putBinder("file_descriptor", MemoryFileBinder(it))
        }
        channel?.let { intent.putExtra("channel", it) }
        intent.putExtra("sceneCode", sceneCode)
        intent.putExtra("sessionId", sessionId)
        intent.putExtra("bizStrategiesDigest", bizStrategiesDigest)
        val subTabNameParam = if (!subTabName.isNullOrBlank()) subTabName else null
        subTabNameParam?.let { intent.putExtra("sub_tab_name", it) }
        val subTabIdParam = if (!subTabId.isNullOrBlank()) subTabId else null
        subTabIdParam?.let { intent.putExtra("sub_tab_id", it) }

        // Strategy and experiment extras are added only for the mixed-video strategy; a null
        // experiment leaves its three extras set to null.
        if (null != strategy && strategy.isVideoMix()) {
            intent.putExtra("strategyId", strategy.strategyId)
            intent.putExtra("strategyValue", strategy.strategyValue)
            intent.putExtra("expId", experiment?.expId)
            intent.putExtra("policyId", experiment?.policyId)
            intent.putExtra("expExtInfo", experiment?.extInfo)
        }

        intent.putExtra("extra", extras)
        Logger.d("UiUtils", "video_datas_log:%s", categoryId)
        Logger.d("UiUtils", "video_datas_log:%s", categoryDrawId)

        if (context !is Activity) {
            // From a non-Activity context the list opens in a new task and clears any activities
            // already in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The list slides in from the right while the current screen stays in place.
        SystemUiHelper.startActivityWithAnimation(
            context, intent,
            R.anim.activity_slide_right_in, R.anim.activity_stay
        )
    }

    /**
     * Releases the shared session manager only while the privacy agreement is not accepted; once
     * it is agreed, nothing is released, and a missing session manager is skipped by the safe
     * call.
     */
    fun releaseFeedVideo() {
        if (!AppSettings.instance.isPrivacyAgreed()){
            SdkStateHolder.sessionManager?.release()
        }
    }

    /**
     * 获取埋点ID
     */
    private fun getTrackPageId(): String {
        // Picks the first id only when the main pager reports a click into the feed and the track
        // manager has not recorded one yet; in every other case, including no current pager, the
        // second id is used.
        val pageId = if (FeedMainPager.currentInstance()?.isClickIntoHiFeed == true
            && !TrackEventManager.instance.isClickIntoHiFeed()
        ) {
            "880503010001"
        } else {
            "884701010004"
        }
        return pageId
    }

    /**
     * 构建埋点参数，不能为null
     */
    private fun buildTrackParams(
        topTab: TopTab?,
        tpMap: Pair2<String, String>,
        item: InfosJson,
        position: Int,
        resourcePos: Int?,
        eventType: String,
        subTabName: String? = null,
        subTabId: String? = null
    ): LinkedHashMap<String, String> {
        val trackParams = LinkedHashMap<String, String>()
        // Top tab fields are written only when a tab exists and has a position; a null tab name
        // becomes an empty string.
        topTab?.getTopTabPos()?.let {
            trackParams["top_tab_id"] = topTab.getTopTabId()
            trackParams["top_tab_name"] = topTab.getTopTabName() ?: ""
            trackParams["top_tab_pos"] = (topTab.getTopTabPos().toString())
        }
        trackParams["tp_id"] = tpMap.first
        trackParams["tp_name"] = tpMap.second
        trackParams["event_type"] = eventType
        // With a resource position, the item position becomes the sub position: resourcePos 2 and
        // position 5 give resource_pos "2" and resource_sub_pos "5". With a null resourcePos,
        // resource_pos is "5" and no sub position is written.
        if (resourcePos != null) {
            trackParams["resource_pos"] = (resourcePos.toString())
            trackParams["resource_sub_pos"] = (position.toString())
        } else {
            trackParams["resource_pos"] = (position.toString())
        }
        //资源id
        val infId = MoshiUtils.toJson(item.body?.infoId) ?: ""
        trackParams["resource_id"] = infId
        //资源名称
        trackParams["resource_title"] = item.body?.title ?: ""
        //资讯类型
        trackParams["resource_type"] = item.infoClass ?: ""
        //埋点字段
        trackParams["repo_info"] = item.body?.repoInfo ?: ""
        val subTabNameParam = if (!subTabName.isNullOrBlank()) subTabName else null
        subTabNameParam?.let { trackParams["sub_tab_name"] = it }
        val subTabIdParam = if (!subTabId.isNullOrBlank()) subTabId else null
        subTabIdParam?.let { trackParams["sub_tab_id"] = it }
        // Keys come back in insertion order because the map is a LinkedHashMap.
        return trackParams
    }
}
