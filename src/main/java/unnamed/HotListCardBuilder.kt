/*
 * Builds a hot-list card view, keeps it in step with the card LiveData of a view model from
 * HotListCardViewModel.getInstance(), and reports what the user sees and clicks through
 * CardTracker. Subclasses supply the card size, the layout manager for each show type, and the
 * MMKV key that stores the red-dot click time. createView must run first, because every later call
 * works through the binding it inflates. Data moves from requestData to the view model, then
 * through cardLiveData and cardDataObserver into refreshUI, which redraws the header and hands off
 * to refreshCardItemView, and the list is filled on a posted populateBuzzwords. showState keeps
 * the outcome of the last render and goes out with every report.
 */
package unnamed

import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel
import com.hihonor.intelligent.feature.hotlistcard.domain.model.HotListCardDataModel
import com.hihonor.intelligent.feature.hotlistcard.presentation.manager.HotListCardManager
import com.hihonor.intelligent.feature.hotlistcard.presentation.ui.activity.HotlistActivity
import com.hihonor.hiboard.feature_hot_list_card.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.startActivitySafely
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class HotListCardBuilder(private val card: CardInfo4) {

    /**
     * Only inflateCardView sets this and only clearCardView clears it; binding is held separately,
     * so clearing it does not stop the observer from updating the views.
     */
    private var cardView: View? = null
    private val tag = this::class.java.simpleName
    private var binding: HotlistCardBinding? = null
    /**
     * The last model given to refreshUI, which may be null; the observer uses it to decide whether
     * codes "2", "3" and "4" may replace the list with the content layout.
     */
    private var cardModel: HotListCardDataModel? = null
    /**
     * Starts at 0, so on the first onShow the gap equals the current epoch time and a request is
     * made unless the refresh interval is larger than that.
     */
    private var lastRequestTime: Long = 0L
    private var showStartTime: Long = 0L
    private val viewModel = HotListCardViewModel.getInstance()
    private var job: Job? = null
    abstract fun getCardSize(): String
    abstract fun createLayoutManager(showType: String): RecyclerView.LayoutManager?
    abstract fun getRedDotKey(): String

    /**
     * "1" after refreshUI gets no model, "2" after a model is drawn, "0" when the observer shows
     * the content layout; it is passed unchanged to every CardTracker report.
     */
    private var showState ="1"

    companion object {
    }

    init {
        // Runs on each construction, so every builder registers the same view model instance it
        // got from getInstance.
        EventBusHolder.getInstance().register(viewModel)
    }

    fun clearCardView() {
        if (cardView != null) {
            cardView = null
        }
    }

    protected fun saveRedDotClickTime(time: Long) {
        Logger.d(tag, "saveRedDotClickTime")
        // The store is opened in multi-process mode under a fixed ID, and the entry key comes from
        // the subclass, so different card sizes can keep separate click times.
        val mmkv = MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
        mmkv.putLong(getRedDotKey(), time)
    }

    /**
     * For codes "2", "3" and "4", the content layout replaces the list only if no model has been
     * drawn yet, so a later failure keeps the list already shown. Code "1" shows the list and
     * redraws it, and a null value or any other code changes nothing.
     */
    private val cardDataObserver = Observer<HotListCardDataModel?> { card ->
        Logger.d(tag, "cardDataObserver: ${card?.resultCode}")
        when(card?.resultCode){
            "2",
                "3",
                "4" -> {
                if (cardModel == null){
                    showState = "0"
                    binding?.recyclerView?.visibility = View.GONE
                    binding?.contentLayout?.visibility = View.VISIBLE
                }
            }
            "1"->{
                binding?.recyclerView?.visibility = View.VISIBLE
                binding?.contentLayout?.visibility = View.GONE
                refreshUI(card)
            }
        }
    }

    /**
     * Picks one of four backgrounds: icon style when showType is "2", text style otherwise, each
     * in a middle version for size "M" and a small one for any other size. The chosen text color
     * tints both the tag text and the more icon.
     */
    private fun applyCardBackground(cardSize: String, showType: String?) {
        val drawable = ContextCompat.getDrawable(AppContext.getGlobalContext(), R.drawable.icon_hot_list_card_more)
        // The tint is applied only when the drawable is a VectorDrawable; otherwise v is null.
        val v = drawable as? VectorDrawable

        val textColor: Int = if (showType == "2") {
            if (cardSize == "M") {
                binding?.hotlistContainer?.background = ContextCompat.getDrawable(AppContext.getGlobalContext(), R.drawable.bg_card_icon_middle)
            } else {
                binding?.hotlistContainer?.background = ContextCompat.getDrawable(AppContext.getGlobalContext(), R.drawable.bg_card_icon_small)
            }
            ContextCompat.getColor(AppContext.getGlobalContext(),com.hihonor.hiboard.R.color.magic_color_text_secondary)
        } else {
            if (cardSize == "M") {
                binding?.hotlistContainer?.background = ContextCompat.getDrawable(AppContext.getGlobalContext(), R.drawable.bg_card_text_middle)
            } else {
                binding?.hotlistContainer?.background = ContextCompat.getDrawable(AppContext.getGlobalContext(), R.drawable.bg_card_text_small)
            }
            ContextCompat.getColor(AppContext.getGlobalContext(),com.hihonor.hiboard.R.color.magic_color_10)
        }

        binding?.headerView?.tagView?.setTextColor(textColor)
        v?.setTint(textColor)

        binding?.headerView?.moreIcon?.setImageDrawable(v)
    }

    /**
     * Example: if redDotLabel is "24" and the dot was clicked 30 hours ago, actualInterval is 30,
     * which is at least 24, so the dot shows. If it was clicked 5 hours ago on the same day, the
     * dot hides. If it was 5 hours ago but on the day before, the dot shows. A label that cannot
     * be parsed gives null and falls through to the same-day check.
     */
    private fun updateRedDot(cardModel: HotListCardDataModel) {
        Logger.d(tag, "setRedDot")
        if (cardModel.redDotEnabled == true) {
            val time = getRedDotClickTime();
            if (time != 0L) {
                val showInterval = NumberUtils.toIntSafely(cardModel.redDotLabel)
                // Integer division drops partial hours, so a click 59 minutes ago counts as 0.
                val actualInterval = (System.currentTimeMillis() - time) / (60 * 60 * 1000)
                Logger.d(tag, "setRedDot showInterval= $showInterval, actualInterval= $actualInterval")
                if (showInterval != null && actualInterval >= showInterval) {
                    binding?.headerView?.redDotView?.visibility = View.VISIBLE
                } else if (TimeUtils2.isSameDay(time)) {
                    binding?.headerView?.redDotView?.visibility = View.GONE
                } else {
                    binding?.headerView?.redDotView?.visibility = View.VISIBLE
                }
            } else {
                binding?.headerView?.redDotView?.visibility = View.VISIBLE
            }
        } else {
            Logger.d(tag, "setRedDot switch is close")
            // Resetting the stored time to 0 makes the dot show at once if the switch is turned on
            // again, since 0 takes the "never clicked" branch.
            saveRedDotClickTime(0L)
            binding?.headerView?.redDotView?.visibility = View.GONE
        }
    }

    protected fun getRedDotClickTime(): Long {
        Logger.d(tag, "getRedDotClickTime")
        val mmkv = MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
        // An absent key decodes to 0, which updateRedDot treats as never clicked.
        val clickRedDotTime = mmkv.decodeLong(getRedDotKey())
        return clickRedDotTime
    }

    /**
     * The order matters: the binding must exist before refreshUI draws the current LiveData value,
     * which may be null and then gives placeholders. After that the observer is attached, but only
     * if a lifecycle owner is available, and local data is loaded on the default dispatcher.
     */
    private fun inflateCardView(): View? {
        Logger.d(tag, "inflateCardView")
        val inflater = LayoutInflater.from(AppContext.getGlobalContext())
        binding = DataBindingUtil.inflate(inflater, R.layout.hot_list_card_layout, null, false)
        binding?.contentLayout?.setOnClickListener {
            onLayoutClick(it)
        }
        refreshUI(viewModel.cardLiveData.value)
        HiBoardDi.getLifecycleOwner()?.let {
            viewModel.cardLiveData.observe(it,cardDataObserver)
        }

        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            viewModel.getLocalCardData()
        }

        cardView = binding?.root
        return cardView
    }


    /**
     * The duration is measured from the last onShow, and the report uses event "0" with the
     * current red-dot visibility and showState.
     */
    fun onHide() {
        Logger.d(tag, "onHide")
        val showDuration = System.currentTimeMillis() - showStartTime
        val redDotShow = binding?.headerView?.redDotView?.visibility == View.VISIBLE
        CardTracker.report(
            card,
            "0",
            showDuration.toString(),
            "", cardModel, redDotShow,
            showState
        )
    }

    /**
     * A new request is made only when at least the manager's refresh interval has passed since the
     * last one made here; the red dot is checked again on every show once a model exists.
     */
    fun onShow() {
        showStartTime = System.currentTimeMillis()
        val interval = HotListCardManager.getInstance().refreshInterval
        Logger.d(tag, "onShow interval = $interval")
        if (showStartTime - lastRequestTime >= interval) {
            Logger.d(tag, "onShow request data")
            lastRequestTime = showStartTime
            requestData()
        }

        cardModel?.let {
            updateRedDot(it)
        }
    }

    /**
     * With no LiveData value yet, a click asks for data instead of opening the page. Otherwise the
     * click is reported, a visible dot is cleared and its click time saved, and HotlistActivity
     * opens for the current board.
     */
    private fun onRootClick(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) return
        if (viewModel.cardLiveData.value == null) {
            requestData()
        } else {
            val redDotShow = binding?.headerView?.redDotView?.visibility == View.VISIBLE
            CardTracker.report(
                card,
                "1",
                "",
                "1",
                cardModel,
                redDotShow,
                showState
            )

            if (redDotShow) {
                saveRedDotClickTime(System.currentTimeMillis())
                hideRedDot() // 隐藏圆点
            }
            // 点击根区域跳转热榜页面
            val intent = Intent(AppContext.getGlobalContext(), HotlistActivity::class.java)
            intent.putExtra("boardId", cardModel?.boardUniqueId)
            // The activity is started from the application context, which needs
            // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also removes the activities already in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivitySafely(AppContext.getGlobalContext(), intent)
        }
    }

    // 点击加载数据
    private fun onLayoutClick(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) return
        requestData()
    }

    /**
     * Every call builds a new layout manager and adapter, and the adapter is keyed by showType and
     * size joined with an underscore, for example "2_M". Item animations are turned off on the
     * list.
     */
    fun refreshCardItemView(showType: String, cardSize: String, data: HotListCardDataModel? = null) {
        Logger.d(tag, "refreshCardItemView")

        val recyclerView = binding?.recyclerView ?: run {
            Logger.e(tag, "refreshCardItemView recyclerView is null")
            return
        }

        recyclerView.itemAnimator = null

        val layoutManager = createLayoutManager(showType)
        recyclerView.layoutManager = layoutManager

        val adapter = BuzzwordsAdapter2(showType + "_" + cardSize)
        recyclerView.adapter = adapter

        postBindAdapter(data, cardSize, showType, adapter, recyclerView)

        adapter.setOnItemClickCallback { _, pos ->
            val buzzwordsModel = data?.buzzwords?.let { list ->
                list.getOrNull(pos)
            }
            HotListJumpUtil.jumpToHotListPage(buzzwordsModel)
            val redDotShow = binding?.headerView?.redDotView?.visibility == View.VISIBLE
            CardTracker.report(card, "1", "", "0", data,redDotShow,showState,pos)

        }

        binding?.cardContainer?.setSizeCallBack { _, height ->
            job?.cancel()
            job = CoroutineScope(DispatcherHolder.getDelayDispatcher()).launch {
                Logger.d(tag, "recyclerView height: $height")
                val padding = AppContext.getGlobalContext().resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.ui_48_dip)
                adapter.setTextStyle(height - padding)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun postBindAdapter(
        cardModel: HotListCardDataModel?,
        cardSize: String,
        showType: String,
        adapter: BuzzwordsAdapter2,
        recyclerView: RecyclerView,
    ) {
        // Posting waits until the view has been laid out, so the parent height read by
        // populateBuzzwords is already measured.
        recyclerView.post {
            populateBuzzwords(adapter, cardModel, cardSize, showType)
        }
    }

    private fun populateBuzzwords(
        adapter: BuzzwordsAdapter2,
        cardModel: HotListCardDataModel?,
        cardSize: String,
        showType: String,
    ) {
        // A view with no ViewGroup parent gives 0, and the text style then gets minus the padding.
        val parentHeight = (binding?.root?.parent as? ViewGroup)?.height ?: 0
        Logger.d(tag, "recyclerView height: $parentHeight")
        val padding = AppContext.getGlobalContext().resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.ui_48_dip)
        adapter.setTextStyle(parentHeight - padding)

        val data = cardModel?.buzzwords

        // Example: with 10 buzzwords, showType "2" takes 2 items, size "M" takes 8 and any other
        // size takes 3. With fewer than 8 items, for example 5, or with null, all real items are
        // replaced by 8 empty models for "M" or 3 for other sizes.
        val finalInfos = if (data != null && data.size >= 8) {
            if (showType == "2") {
                data.subList(0, 2)
            } else if (cardSize == "M") {
                data.subList(0, 8)
            } else {
                data.subList(0, 3)
            }
        } else {
            mutableListOf<BuzzwordsModel>().apply {
                repeat(if (cardSize == "M") 8 else 3) {
                    add(BuzzwordsModel())
                }
            }
        }

        adapter.submitData(ListUtils.toMutableList(finalInfos) ?: arrayListOf())
    }

    private fun refreshUI(cardModel: HotListCardDataModel?) {
        Logger.d(tag, "refreshUI")
        // Stored before the null check, so a null model also clears cardModel and lets the
        // observer show the content layout later.
        this.cardModel = cardModel

        // 设置 Header 数据
        val showType = cardModel?.showType ?: ""
        var defaultLogo: Drawable? = null
        if (showType == "2") {
            defaultLogo = ContextCompat.getDrawable(
                AppContext.getGlobalContext(),
                R.drawable.bg_card_icon_image_default
            )
        } else {
            defaultLogo = ContextCompat.getDrawable(
                AppContext.getGlobalContext(),
                R.drawable.bg_default_logo
            )
            //默认logo显示30%透明度
            defaultLogo?.alpha = 76
        }

        binding?.headerView?.logoView?.setImageDrawable(defaultLogo)

        val size = getCardSize()
        // The tag is shown only on "M" cards.
        binding?.headerView?.tagView?.visibility = if (size == "M") View.VISIBLE else View.GONE

        // With no model, the header keeps the default logo, the background is not changed, no root
        // click listener is set, and placeholders fill the list.
        if (cardModel == null) {
            Logger.d(tag, "refreshUI cardModel is null")
            showState ="1"
            refreshCardItemView(showType, getCardSize())
            return
        }else{
            showState ="2"
        }

        applyCardBackground(size, showType)

        val title = cardModel.boardName
        if (title.isNullOrEmpty()) {
            binding?.headerView?.titleView?.text = AppContext.getGlobalContext().getString(R.string.hot_list_default_title)
        } else {
            binding?.headerView?.titleView?.text = title
        }

        // logo
        val logo = cardModel.boardLogoUrl
        // The default logo serves as both placeholder and error image, so a failed load looks the
        // same as no URL.
        if (logo != null) {
            binding?.headerView?.logoView?.loadWithOptions(
                logo,
                placeHolderDrawable = defaultLogo,
                errorDrawable = defaultLogo,
                isCircle = true,
                roundRadius = AppContext.getGlobalContext().resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.ui_8_dip),
                transformation = arrayOf()
            )
        }

        // Set again on each refresh, which replaces the earlier listener.
        binding?.root?.setOnClickListener {
            onRootClick(it)
        }

       updateRedDot(cardModel)
        refreshCardItemView(showType, size, cardModel)
    }

    private fun hideRedDot() {
        binding?.headerView?.redDotView?.visibility = View.GONE
    }

    fun requestData() {
        viewModel.requestCardData()
    }

    fun createView() = inflateCardView()

}
