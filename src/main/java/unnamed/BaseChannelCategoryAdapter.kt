/*
 * Adapts a list of InfoStream items to feed cards in a RecyclerView. The diff callback decides
 * item identity per infoClass. getContentViewType turns each item's infoClass, coverWidth or ad
 * subtype into an int view type, and onCreateContentViewHolder turns that int into an inflated
 * holder through overridable create methods. Binding hands every NormalViewHolder the item along
 * with category params, display config and column mode. Deletion helpers search a snapshot of
 * currentList, ask HiFeedServiceManager to delete the stream, then remove the row or the banner
 * entry. Banner holders start and stop the banner loop as they attach and detach, and
 * registerAdLifecycle must run before ad video holders are created for their action views to be
 * registered.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.feed.widget.ad.AdLifecycleManager
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import unnamed.VitalNewsAdapter.OnItemClickListener

/**
 * 基础的信息流列表适配器
 */
open class BaseChannelCategoryAdapter(
    owner: LifecycleOwner? = null,
    adCallback: OnItemClickListener?,
    flagValue: Boolean? = false,
    displayConfig: TopTab? = null,
) : BaseListAdapter<InfoStream>(
    owner,
    object : DiffUtil.ItemCallback<InfoStream>() {
        /**
         * Identity first requires equal infoClass. For the listed classes it then compares a
         * class-specific payload instead of uniqueId, so two "201" items with equal infos lists
         * count as the same row even when their uniqueIds differ. Every other class falls back to
         * uniqueId.
         */
        override fun areItemsTheSame(oldItem: InfoStream, newItem: InfoStream): Boolean {
            if (oldItem.infoClass != newItem.infoClass) {
                return false
            }
            return when (oldItem.infoClass) {
                "202" -> oldItem.moreVideoData == newItem.moreVideoData
                "105" -> oldItem.bodyJson?.uniformModel == newItem.bodyJson?.uniformModel
                "daily" -> oldItem.bodyJson?.infos == newItem.bodyJson?.infos
                "999" -> oldItem.adData?.itemName == newItem.adData?.itemName
                "201" -> oldItem.bodyJson?.infos == newItem.bodyJson?.infos
                "205" -> oldItem.bodyJson?.infos == newItem.bodyJson?.infos
                else -> oldItem.uniqueId == newItem.uniqueId
            }
        }

        /**
         * Relies on InfoStream.equals, so any difference it reports makes DiffUtil rebind a row
         * already judged to be the same item.
         */
        override fun areContentsTheSame(oldItem: InfoStream, newItem: InfoStream): Boolean {
            return oldItem == newItem
        }
    }
) {

    // Set only through registerAdLifecycle. While it is null, ad video holders are created without
    // their action view being registered.
    internal var lifecycleManager: AdLifecycleManager? = null

    companion object {
        private const val TAG = "BaseChannelCategoryAdapter"
        /**
         * All these constants share one view-type space with the numeric info classes 105, 201,
         * 202 and 205, so each value must stay distinct from those.
         */
        const val CARD_TYPE_0 = 1010
        const val CARD_TYPE_1 = 1011
        const val CARD_TYPE_2 = 1012// 三图
        const val CARD_TYPE_3 = 1013
        /**
         * Returned for infoClass "30001".
         */
        const val CARD_TYPE_4 = 1041// 意见征集

        const val MV_TYPE_2 = 200 // banner
        const val AD_TYPE_0 = 300 // 大图广告
        const val AD_TYPE_1 = 301 // 三图广告
        const val AD_TYPE_2 = 302 // 小图广告
        const val AD_TYPE_3 = 303 // 视频广告
    }

    // Handed only to little-video holders when they are created, so replacing it later does not
    // reach holders that already exist.
    var adListener: ExposureManager? = null

    var adCallback: OnItemClickListener? = adCallback

    // Captured by LittleVideoViewHolder at creation time, not at bind time.
    open var flagValue: Boolean? = flagValue

    // Passed to bindStreamItem on every bind, so a new value reaches each row the next time it is
    // bound.
    var displayConfig: TopTab? = displayConfig

    // Subclasses override this. The result is forwarded to every bindStreamItem call.
    open fun isDoubleColumn(): Boolean {
        return false
    }

    open fun isSingleColumn(): Boolean {
        return false
    }

    // Returns -1 for a missing position, a null infoClass, an unknown class or a coverWidth
    // outside 0..3. onCreateContentViewHolder turns -1 into a blank EmptyViewHolder. For example,
    // "102" with coverWidth 2 gives 1012, and "205" gives 205.
    override fun getContentViewType(position: Int): Int {
        val dataItem = currentList.getOrNull(position)
        val infoClass = dataItem?.infoClass
        if (dataItem == null || infoClass == null) {
            return -1
        }
        return when (infoClass) {
            "101", "102", "103" -> when (dataItem.coverWidth) {
                0 -> CARD_TYPE_0
                1 -> CARD_TYPE_1
                2 -> CARD_TYPE_2
                3 -> CARD_TYPE_3
                else -> -1
            }
            "105", "201", "202", "205" -> NumberUtils.toIntSafely(infoClass) ?: -1
            "999" -> getAdRealType(dataItem)
            "30001" -> CARD_TYPE_4
            "daily" -> MV_TYPE_2
            else -> -1
        }
    }

    /**
     * 广告类型
     */
    fun getAdRealType(dataItem: InfoStream): Int {
        // The video check wins over the subtype, so an ad with video gets 303 whatever its subtype
        // is. Otherwise subtype 4 gives 300, 5 gives 302 and 6 gives 301. Any other subtype, or
        // missing adData, gives -1.
        if (dataItem.adData?.data?.hasVideo() == true) {
            return AD_TYPE_3
        }
        Logger.d(TAG, "getAdRealType item type ${dataItem.adData?.data?.getSubType()}")
        when (dataItem.adData?.data?.getSubType()) {
            4 -> {
                return AD_TYPE_0
            }
            5 -> {
                return AD_TYPE_2
            }
            6 -> {
                return AD_TYPE_1
            }
            else -> {
                return -1
            }
        }
    }

    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: InfoStream
    ) {
        if (holder is NormalViewHolder<*>) {
            // Stamps the ad with this adapter's pageTag before binding. Holders that are not
            // NormalViewHolder are left unbound here.
            item.adData?.source = this.pageTag
            holder.bindStreamItem(
                position,
                item,
                getCategoryParams(),
                displayConfig,
                pageContextProvider?.invoke()?.fromResource,
                isDoubleColumn()
            )
        }
    }

    override fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // CARD_TYPE_0 and CARD_TYPE_3 share the right-cover holder. The toIntSafely branches
        // recompute 201, 202, 105 and 205 on every call.
        return when (viewType) {
            CARD_TYPE_0, CARD_TYPE_3 -> createRightCoverViewHolder(parent, inflater)
            AD_TYPE_0 -> createAdBigCoverViewHolder(parent, inflater)
            AD_TYPE_1 -> createAdThreeCoverViewHolder(parent, inflater)
            AD_TYPE_2 -> createAdLittleCoverViewHolder(parent, inflater)
            AD_TYPE_3 -> createAdVideoViewHolder(parent, inflater)
            MV_TYPE_2 -> createBannerViewHolder(parent, inflater)
            CARD_TYPE_1 -> createBigCoverViewHolder(parent, inflater)
            CARD_TYPE_2 -> createThreeCoverViewHolder(parent, inflater)
            NumberUtils.toIntSafely("201") -> createVitalNewsListViewHolder(parent, inflater)
            NumberUtils.toIntSafely("202") -> createLittleVideoViewHolder(parent, inflater)
            CARD_TYPE_4 -> createQuestionnaireViewHolder(parent, inflater) // 意见征集
            NumberUtils.toIntSafely("105") -> createTextAboveOneCoverViewHolder(parent, inflater)
            NumberUtils.toIntSafely("205") -> createDoubleCoverViewHolder(parent, inflater)
            else -> {
                // Unknown types, including -1, get a bare View so the list still lays out.
                Logger.e("invalid viewType")
                val view = View(inflater.context)
                EmptyViewHolder(view)
            }
        }
    }

    // The default reads page params from BoardRegistry on every bind. Subclasses can supply
    // channel-specific params instead.
    open fun getCategoryParams(): Pair2<String, String> {
        return BoardRegistry.getPageParams()
    }

    open fun createDoubleCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): DoubleCoverViewHolder {
        Logger.d(TAG, "createDoubleCoverViewHolder")
        val binding = DataBindingUtil.inflate<ItemBindingBase>(
            inflater,
            R.layout.item_double_cover_card_list,
            parent,
            false
        )
        return DoubleCoverViewHolder(binding, listener)
    }

    open fun createAdVideoViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdVideoViewHolder {
        // Unlike the other ad holders, this one also registers its action view with
        // lifecycleManager, which is skipped while the manager is null.
        return AdVideoViewHolder(
            DataBindingUtil.inflate(
                inflater, R.layout.item_ad_video, parent, false
            ),
            listener,
            cardType
        ).also {
            lifecycleManager?.registerAdActionView(
                it.binding.adActionView
            )
        }
    }

    open fun createAdThreeCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): ThreeCoverAdViewHolder {
        return ThreeCoverAdViewHolder(
            DataBindingUtil.inflate(
                inflater, R.layout.item_ad_three_cover, parent, false
            ),
            listener,
            cardType
        )
    }

    open fun createAdBigCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdBigCoverViewHolder {
        return AdBigCoverViewHolder(
            DataBindingUtil.inflate(
                inflater, R.layout.item_ad_big_cover, parent, false
            ),
            listener,
            cardType
        )
    }

    open fun createAdLittleCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdLittleCoverViewHolder {
        return AdLittleCoverViewHolder(
            DataBindingUtil.inflate(
                inflater, R.layout.item_ad_little_cover, parent, false
            ),
            listener,
            cardType
        )
    }

    open fun createThreeCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): ThreeCoverViewHolder {
        Logger.d(TAG, "createThreeCoverViewHolder")
        val binding =
            DataBindingUtil.inflate<ThreeCoverBinding>(
                inflater,
                R.layout.item_three_cover,
                parent,
                false
            )
        return ThreeCoverViewHolder(
            binding,
            listener,
            cardType
        )
    }

    open fun createBigCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): VideoItemViewHolder {
        Logger.d(TAG, "createBigCoverViewHolder")
        val binding = DataBindingUtil.inflate<BigCoverBinding>(
            inflater,
            R.layout.item_big_cover,
            parent,
            false
        )
        return VideoItemViewHolder(binding, listener, cardType)
    }

    open fun createVitalNewsListViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): VitalNewsListViewHolder {
        Logger.d(TAG, "createVitalNewsListViewHolder")
        val binding =
            DataBindingUtil.inflate<RecyclerViewBinding>(
                inflater, R.layout.item_vital_news_list, parent, false
            )
        // Receives adCallback instead of cardType, so clicks inside the nested list reach the
        // callback given to this adapter.
        return VitalNewsListViewHolder(
            binding,
            listener,
            adCallback
        )
    }

    open fun createRightCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): VideoCardViewHolder {
        Logger.d(TAG, "createRightCoverViewHolder")
        val binding = DataBindingUtil.inflate<ItemRightCoverBinding>(
            inflater,
            R.layout.item_right_cover,
            parent,
            false
        )
        return VideoCardViewHolder(
            binding,
            listener,
            cardType
        )
    }

    open fun createBannerViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): FeedBannerViewHolder {
        Logger.d(TAG, "createBannerViewHolder")
        val binding = DataBindingUtil.inflate<FeedBannerBinding>(
            inflater,
            R.layout.feed_banner_layout,
            parent,
            false
        )
        return FeedBannerViewHolder(binding, listener)
    }

    open fun createLittleVideoViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): LittleVideoViewHolder {
        Logger.d(TAG, "createLittleVideoViewHolder")
        // Inflates through the binding class itself rather than DataBindingUtil.
        val binding = LittleVideoBinding.inflate(
            inflater, parent,
            false
        )
        // Captures adListener, recyclerView and flagValue as they are at creation time.
        return LittleVideoViewHolder(
            binding,
            listener,
            adListener,
            recyclerView,
            cardType,
            flagValue
        )
    }

    /**
     * 意见征集
     */
    open fun createQuestionnaireViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): QuestionnaireViewHolder {
        Logger.d("questionnaire survey BaseChannelCategoryAdapter, createQuestionnaireInvestigationViewHolder")
        val binding = DataBindingUtil.inflate<QuestionnaireBinding>(
            inflater,
            R.layout.item_question_investigation_user,
            parent,
            false
        )
        return QuestionnaireViewHolder(binding, listener)
    }

    open fun createTextAboveOneCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): TextAboveCoverViewHolder {
        val binding = DataBindingUtil.inflate<TextAboveCoverBinding>(
            inflater,
            R.layout.item_text_above_one_cover,
            parent,
            false
        )
        return TextAboveCoverViewHolder(binding, listener)
    }

    // Any exception from the lookup, the service call or the removal is logged and swallowed, so
    // callers never see a failure. "daily" rows hold several banner entries, so they take the
    // banner path.
    fun deleteEmptyDataItem(infoIdJson: InfoIdJson, type: String?) {
        try {
            Logger.i("deleteEmptyDataItem infoIdJson $infoIdJson, $type")
            //如果是banner则特殊处理
            if (type == "daily") {
                refreshBanner(infoIdJson, type)
            } else {
                deleteEmptyDataItemByStream(infoIdJson)
            }
        } catch (e: Exception) {
            Logger.e("deleteEmptyDataItem error $e")
        }
    }

    fun refreshBanner(infoIdJson: InfoIdJson, type: String?) {
        // Searches a copy, so the later removal cannot disturb the search.
        val streamList = currentList.toList()
        val streamIndex = streamList.indexOfFirst {
            it.infoClass == type
        }
        // indexOfFirst yields -1 when no row matches, and getOrNull(-1) is null, so the method
        // returns quietly.
        val infoStreamJson = streamList.getOrNull(streamIndex) ?: return
        val infosJson = infoStreamJson.bodyJson?.infos?.toList()?.find {
            it.body?.infoId == infoIdJson
        } ?: return
        //只能删除存在的流，免得多次请求删除流接口
        Logger.i("refreshBanner streamIndex $streamIndex")
        HiFeedServiceManager.instance.deleteInfoStream(
            infosJson.body?.uniqueId
        )
        // The banner row itself stays in the list. Only the entry inside the banner controller's
        // data is removed.
        removeBannerItem(infosJson)
    }

    // Matches on the row's infoId but deletes by the bodyJson uniqueId. The row is removed by its
    // position in the snapshot.
    fun deleteEmptyDataItemByStream(infoIdJson: InfoIdJson) {
        val streamList = currentList.toList()
        val streamIndex =
            streamList.indexOfFirst { it.infoId == infoIdJson }
        val infoStreamJson = streamList.getOrNull(streamIndex) ?: return
        //只能删除存在的流，免得多次请求删除流接口
        HiFeedServiceManager.instance.deleteInfoStream(
            infoStreamJson.bodyJson?.uniqueId
        )
        Logger.i("deleteEmptyDataItem streamIndex other $streamIndex")
        removeItem(streamIndex)
    }

    // The device check runs once before the loop. Rows with coverWidth 3 get the flag written into
    // the item and are rebound, while "201" rows are only rebound.
    fun refreshAdVideo() {
        Logger.d("refreshAdVideo")
        try {
            val isTahitiOrPad: Boolean =
                DeviceUtils.isOpenTahitiOrPad()
            currentList.forEachIndexed { index, infoStream ->
                if (infoStream.coverWidth == 3) {
                    infoStream.isOpenTahitiOrPad = isTahitiOrPad
                    notifyItemChanged(index)
                } else if (infoStream.infoClass == "201") {
                    notifyItemChanged(index)
                }
            }
        } catch (e: Exception) {
            Logger.e("refreshAdVideo error")
        }
    }

    /**
     * 删除双列数据
     */
    fun deleteDoubleColumn2() {
        Logger.d(TAG, "deleteDoubleColumn()")
        // Acts only when the first row is "205". An empty list or any other first row returns
        // without calling the service. The removal always targets position 0.
        val firstItem = currentList.firstOrNull()
        if (firstItem?.infoClass != "205") return
        HiFeedServiceManager.instance.deleteInfoStreamOfDoubleColumn()
        Logger.i("deleteDoubleColumn first item class ${firstItem.infoClass}")
        removeItem(0)
    }

    // Same effect as assigning adListener, which reaches only holders created afterwards.
    fun setAdListenerDirect(adListener: ExposureManager?) {
        this.adListener = adListener
    }

    // Rebinds each row whose ad subtype is 5. getAdRealType maps these to the little-cover type
    // unless the ad has video.
    fun refreshAdLittleView() {
        try {
            currentList.forEachIndexed { index, infoStream ->
                if (infoStream.adData?.data?.getSubType() == 5) {
                    Logger.e("refreshAdLittleView index $index")
                    notifyItemChanged(index)
                }
            }
        } catch (e: Exception) {
            Logger.e("refreshAdLittleView error")
        }
    }

    // A null manager clears the field and adds no observer. A null lifecycleOwner still stores the
    // manager but leaves it unobserved.
    internal fun registerAdLifecycle(lifecycleManager: AdLifecycleManager?) {
        Logger.d("registerAdLifecycle")
        this.lifecycleManager = lifecycleManager
        lifecycleOwner?.lifecycle?.addObserver(lifecycleManager ?: return)
    }

    @SuppressLint("MoshiDetector")
    fun removeBannerItem(json: InfosJson?) {
        val dataList = FeedBannerController.instance.dataListCopy
        val removeItem =
            dataList.find {
                it.uniqueId == json?.body?.uniqueId
            }
        // Returns early unless an entry was actually removed, for example when no uniqueId
        // matched. The controller and the banner view are only updated after a real removal.
        if (!(dataList as MutableList<FeedBannerItem>).remove(removeItem)) return
        // The controller is synced and refreshed first, then the banner view, if present, gets the
        // same shortened list.
        FeedBannerController.instance.syncData(dataList)
        FeedBannerController.instance.run {
            refreshBanner()
        }
        AppSettings.mainManager.getBannerView()?.apply {
            setBannerItems(dataList)
        }
    }

    // Any banner holder attaching tells the controller it is attached and starts the loop.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is FeedBannerViewHolder) {
            Logger.d("FeedBanner bannerView attachedToWindow")
            FeedBannerController.instance.onAttach()
            FeedBannerController.instance.startLoop()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only the holder held as FeedBannerViewHolder.currentInstance stops the loop, so a stale
        // banner holder detaching does not stop the one on screen.
        if (holder is FeedBannerViewHolder && holder == FeedBannerViewHolder.currentInstance?.get()) {
            Logger.d("FeedBanner bannerView detachedFromWindow")
            FeedBannerController.instance.attachedToWindow = false
            FeedBannerController.instance.stopLoop()
        }
    }
}
