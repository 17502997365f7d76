package unnamed

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.feed.ui.littlevideo.pager.VideoListLayoutManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The little-video detail page's state (LittleVideoDetailActivity): the entry video and where it
 * came from, the videos that follow it in its stream, the page's notice state (0 content, 1
 * loading, 2 no network, 4 load failed, 5 no content) and the play reports.
 */
class LittleVideoDetailViewModel : BaseViewModel<LittleVideoData>() {
    var infosJson: InfosJson? = null
    var categoryId: String = ""
    var categoryDrawId: String = ""
    var categoryVersion: Long = 0L
    var categoryDrawVersion: Long = 0L
    var extraCpId: String = ""
    var fromPageId: String? = null
    var fromPageName: String? = null
    var sceneCode: String = "honorBoard"
    var channel: String? = null
    var honorInfoId: String? = null
    var isFromOutSide: Boolean = false
    var callPosition: String? = null
    var sessionId: String? = null
    var bizStrategiesDigest: String? = null
    var extInfo: String? = null
    var uniqueId: String? = null

    /** The entry card's cover, handed over through the memory file; the entry item shows it. */
    var memoryFileData: Bitmap? = null

    lateinit var videoLayoutManager: VideoListLayoutManager
    lateinit var videoAdapter: LittleVideoAdapter

    val noticeState = MutableLiveData(0)
    var isReload: Boolean = false

    /** The client channel the page was opened from, as the requests name it. */
    var pageType: String = ""

    /** The entry video as the following videos' source. */
    private var fromResource: FromResource? = null

    private val useCase by lazy { LittleVideoUseCaseImpl() }
    private val reportUseCase by lazy { ReportUseCaseImpl() }
    private var isLoading = false
    private var pageIndex = 0

    /** The stream the following videos are asked from: the entry's draw category. */
    val infoStream: String
        get() = categoryDrawId

    val itemSourceType: String
        get() = categoryId
    val itemScene: String
        get() = callPosition ?: ""
    val itemPageType: FromResource?
        get() = fromResource
    val itemExtraInfo: Bitmap?
        get() = memoryFileData

    val sourceCpId: String?
        get() = fromResource?.fromCpId
    val sourceResource: InfoIdJson?
        get() = fromResource?.fromResourceId
    val sourceTitle: String?
        get() = fromResource?.formResourceTitle

    fun initCategory(infosJson: InfosJson?, categoryId: String, categoryDrawId: String) {
        this.categoryId = categoryId
        this.categoryDrawId = categoryDrawId
        val body = infosJson?.body
        fromResource = FromResource(body?.cpId, body?.infoId, body?.title)
    }

    fun initChannel(channel: String) {
        pageType = NetworkUtil2.toChannelType(channel)
        useCase.setClientName(pageType)
    }

    fun initSessionStartMode(mode: String) {
        sessionStartMode = mode
        useCase.setSessionStartMode(mode)
    }

    /**
     * Asks for the videos after the current list. Only one request runs at a time. A reload (after
     * the page's notice) replaces the list and plays its first video; otherwise the new videos are
     * appended. An empty answer on a reload shows the failure notice, and on a load-more marks the
     * footer as failed.
     */
    fun loadVideoList(infoStream: String, isRefresh: Boolean) {
        if (isLoading) {
            return
        }
        isLoading = true
        viewModelScope.launch {
            val categoryInfo = CategoryInfo3(
                infoStream, categoryDrawVersion, null, bizStrategiesDigest,
                sessionId = sessionId, rootCategoryId = categoryId
            )
            pageIndex++
            val list = useCase.loadVideoListWithAd(
                videoAdapter.currentList.firstOrNull() ?: infosJson?.buildFeedItem(itemSourceType, itemScene, fromResource, true, 0),
                categoryInfo, itemScene, false, pageIndex, fromResource, extraCpId, pageType
            )
            isLoading = false
            Logger.d(TAG, "loadVideoList %s size:%s", infoStream, list.size)
            if (list.isEmpty()) {
                if (isReload) {
                    noticeState.postValue(4)
                } else {
                    error(false)
                }
                return@launch
            }
            if (isReload) {
                isReload = false
                videoAdapter.loadingEnabled = true
                videoAdapter.submitData(list, true)
                setVideoList(list, true)
                noticeState.postValue(0)
                playAt(0, list[0])
                return@launch
            } else {
                videoAdapter.addData(list, true)
                setVideoList(list, false)
            }
            noticeState.postValue(0)
        }
    }

    /** Hands the playable videos to the player's preloading: [replace] starts a new list. */
    fun setVideoList(list: List<LittleVideoData>, replace: Boolean) {
        val playable = list.filter { it.videoUrl.isNotEmpty() }
        if (replace) {
            TTEngineUtil.preferStrategySources(playable)
        } else {
            TTEngineUtil.addStrategySources(playable)
        }
        VideoListCache.put(infoStream, playable, replace)
    }

    /**
     * Asks for a fresh play address of [item]. The entry video (not yet expired) is then played at
     * position 0 and the following videos are asked for; an expired one is played again where it
     * is. A failed request shows the item's error state (errorStatus 1, code 500; 2 when the
     * service has no video).
     */
    fun refreshVideoUrl(item: LittleVideoData, isRefresh: Boolean = false) {
        if (isRefresh) {
            item.viewState = 0
        }
        viewModelScope.launch {
            useCase.loadLittleVideoDetail(item.infoIdJson, item.cpId, item.vid, pageType).onSuccess { result ->
                val video = result.videoList?.getOrNull(0)
                if (result.status == 0 && video != null) {
                    item.videoUrl = video.mainUrl ?: ""
                    item.urlExpire = video.urlExpire
                    item.videoWith = video.vwidth
                    item.videoHeight = video.vheight
                    item.errorStatus = 0
                } else {
                    item.errorStatus = 2
                    item.errorCode = result.status
                }
            }.onFailure {
                Logger.d(TAG, "refreshVideoUrl error %s", it.message)
                item.errorCode = 500
                item.errorStatus = 1
            }
            val position = videoAdapter.currentList.indexOf(item).takeIf { it >= 0 } ?: videoAdapter.currentPosition
            videoAdapter.notifyItemChanged(position)
            if (item.videoUrl.isEmpty() || item.errorStatus != 0) {
                return@launch
            }
            val wasExpired = item.isExpire
            item.isExpire = false
            if (!wasExpired) {
                setVideoList(listOf(item), true)
                loadVideoList(infoStream, false)
            }
            playAt(position, item)
        }
    }

    /** Plays [item] at [position] once the list has bound it (50 ms later). */
    private suspend fun playAt(position: Int, item: LittleVideoData) {
        delay(50L)
        val view = videoLayoutManager.findViewByPosition(position)
        view?.findViewById<HonorVideoView>(R.id.video_view)?.bindVideoData(item)
        videoAdapter.playItem(view, item, position)
    }

    /** Shows the loading notice before the outside entry's video is asked for. */
    fun prepareNewsDetail() {
        isReload = false
        noticeState.postValue(1)
    }

    /**
     * The outside entry: asks for the video of [request] (its honor info id). It becomes the page's
     * entry video, played at once or after a fresh address. Codes 300004 to 300006 (no such
     * content) show the no-content notice, any other failure the retry notice.
     */
    fun loadNewsDetail(firstLoad: Boolean, request: NewsDetailRequest) {
        viewModelScope.launch {
            useCase.loadNewsDetailVideoList(request).onSuccess { result ->
                infosJson = result
                initCategory(result, result.body?.categoryId ?: "", result.body?.categoryDrawId ?: "")
                val item = result.buildFeedItem(itemSourceType, itemScene, fromResource, true, 0, bitmap = itemExtraInfo)
                noticeState.postValue(0)
                val expireTime = item.urlExpire?.toLongOrNull() ?: 0L
                if (System.currentTimeMillis() > expireTime) {
                    item.videoUrl = ""
                    videoAdapter.submitData(listOf(item), true)
                    refreshVideoUrl(item)
                } else {
                    setVideoList(listOf(item), true)
                    videoAdapter.submitData(listOf(item), true)
                    loadVideoList(infoStream, false)
                }
            }.onFailure {
                Logger.d(TAG, "loadNewsDetail error %s", it.message)
                when ((it as? BusinessException)?.errorCode) {
                    "300004", "300005", "300006" -> noticeState.postValue(5)
                    else -> {
                        noticeState.postValue(4)
                        error(firstLoad)
                    }
                }
            }
        }
    }

    /** The video's play time and share of its length, with the play request's header. */
    fun reportPlayDuration(duration: Int, percent: Int, header: Map<String, String>, item: LittleVideoData) {
        reportUseCase.reportExposure(duration, percent, sourceResource, header, item, sceneCode)
    }

    /** The video's play start. */
    fun reportExposure(item: LittleVideoData) {
        reportUseCase.reportCardEvent(sourceResource, item, sceneCode)
    }

    /** Keeps the list shown for the stream before the page is recreated. */
    fun saveState() {
        VideoListCache.put(infoStream, videoAdapter.currentList, true)
    }

    companion object {
        private const val TAG = "LittleVideoDetailViewModel"
    }
}
