/*
 * Builds and drives a bottom sheet that lists sport cards, and reports exposure and share events
 * through SportTrackHelper. One process-wide instance, reached through getInstance, holds the view
 * binding, the adapter and the exposure clock. createView must run first, because the other
 * methods read the binding it sets. Sheet state changes flow from the slide listener into
 * handleSheetState, which starts exposure timing on expand and fires the close callback and
 * tracking on hide or collapse. onVisibilityChange pauses or resumes that timing while the sheet
 * stays expanded.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.cardbase.exposure.IExposureStateChangeListener
import com.hihonor.contentcard.cardbase.exposure.ViewExposureHelper
import com.hihonor.contentcard.cardbase.ui.EmptyActivity
import com.hihonor.contentcard.cardbase.uitls.ShareUtils
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@NBSInstrumented
class SportBottomSheetManager private constructor() {

    /**
     * Set by createView and cleared by onSheetExpandedChange; while it is null, the methods that
     * read it do nothing.
     */
    private var binding: SportBottomSheetBinding? = null
    /**
     * Wall-clock millis of the latest expand or resume, which trackDetailExposure receives when
     * the sheet hides, collapses or loses visibility.
     */
    private var exposureStartTime: Long = 0L
    private var exposureHelper: ViewExposureHelper<Any>? = null

    /**
     * Stays null until refreshLayout copies it from the RecyclerView, so handleSheetState binds no
     * exposure views before then.
     */
    private var adapter: SportCardAdapter? = null

    /**
     * Each call replaces the previous helper and scroll listener, so exposure is re-checked on
     * every scroll against a copy of the given views.
     */
    private fun bindScrollExposure(visibleChildren: List<View>, scrollView: NestedScrollView) {
        exposureHelper = ViewExposureHelper(visibleChildren.toMutableList(), 50, null, null, ExposureListener())

        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            exposureHelper?.onScroll()
        })
    }

    /**
     * Removes from the last index down so that earlier indices stay valid; with three decorations
     * it removes 2, then 1, then 0.
     */
    private fun removeItemDecorations(recyclerview: RecyclerView) {
        for (i in recyclerview.itemDecorationCount - 1 downTo 0) {
            recyclerview.removeItemDecorationAt(i)
        }
    }

    fun createView(context: Context, secondPageCloseCallback: () -> Unit): View? {
        binding = SportBottomSheetBinding.inflate(
            LayoutInflater.from(context)
        )

        binding?.bottomSheet?.apply {
            setEnableSlideClose(false)
            setIsShrinkToBottom(false)
            setDragViewBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.magic_color_blur_card_extrathick
                )
            )

            val listener = object : HwBottomSheet.SheetSlideListener {
                override fun onSheetStateChanged(
                    panel: View,
                    previousState: HwBottomSheet.SheetState,
                    newState: HwBottomSheet.SheetState
                ) {

                    Logger.d(
                        "SportBottomSheet",
                        "MY_SPORT onSheetStateChanged previousState $previousState newState $newState"
                    )
                    binding?.scrollView?.setAllowScroll(newState == HwBottomSheet.SheetState.EXPANDED)
                    handleSheetState(newState, secondPageCloseCallback)
                }

                override fun onSheetSlide(panel: View, slideOffset: Float) {
                    Logger.d(
                        "SportBottomSheet",
                        "MY_SPORT onSheetSlide slideOffset $slideOffset"
                    )
                }
            }
            addSheetSlideListener(listener)
        }

        // 统一设置 recyclerView，包括 adapter 初始化
        binding?.recyclerView?.apply {
            removeItemDecorations(this)
            addItemDecoration(SportItemDecoration(ContextProvider.context))
            // Inside apply, adapter resolves to the RecyclerView's own adapter and not to the
            // manager field, so a freshly inflated list gets a new SportCardAdapter set on it
            // here.
            if (adapter == null) {
                adapter = SportCardAdapter(ContextProvider.context, this)
            }
            val bottomSheetState = binding?.bottomSheet?.sheetState
            // The list is filled at creation only when the sheet is already expanded.
            if (bottomSheetState == HwBottomSheet.SheetState.EXPANDED) {
                refreshLayout(this)
            }
        }

        // Adds the navigation bar height to the existing bottom padding so the last cards can
        // scroll clear of the bar.
        if (BarUtils.hasNavigationBar(context)) {
            binding?.recyclerView?.apply {
                val navHeight = BarUtils.getNavigationBarHeight(context)
                setPadding(
                    paddingStart, paddingTop, paddingEnd, paddingBottom + navHeight
                )
            }
        }

        binding?.shareIcon?.setOnClickListener {
            onShareClick(context, it)
        }
        return binding?.root
    }

    /**
     * EXPANDED restarts the exposure clock and rebinds exposure to the adapter's current item
     * views. HIDDEN and COLLAPSED close the second page and report the exposure measured from that
     * clock. Other states do nothing here.
     */
    fun handleSheetState(
        currentState: HwBottomSheet.SheetState,
        secondPageCloseCallback: () -> Unit
    ) {
        if (currentState == HwBottomSheet.SheetState.EXPANDED) {
            exposureStartTime = System.currentTimeMillis()
            // If item views or the scroll view are missing, onVisible below still reaches any
            // helper left from an earlier expansion.
            adapter?.getItemViews()?.let { visibleChildren ->
                binding?.scrollView?.let { scrollView ->
                    bindScrollExposure(visibleChildren, scrollView)
                }
            }
            exposureHelper?.onVisible()
        }

        if (currentState == HwBottomSheet.SheetState.HIDDEN || currentState == HwBottomSheet.SheetState.COLLAPSED) {
            secondPageCloseCallback.invoke()
            SportTrackHelper.trackDetailOperate()
            SportTrackHelper.trackDetailExposure(exposureStartTime)
            exposureHelper?.onInvisible()
        }
    }

    /**
     * Visibility pauses or resumes the clock only while the sheet is expanded and attached;
     * otherwise the call goes to onSheetExpandedChange. For example, an expanded but detached
     * sheet that is turning invisible loses its binding and reports its exposure there.
     */
    fun onVisibilityChange(isVisible: Boolean) {
        val bottomSheet = binding?.bottomSheet
        val sheetState = bottomSheet?.sheetState
        if (sheetState != HwBottomSheet.SheetState.EXPANDED
            || binding?.bottomSheet?.isAttachedToWindow == false
        ) {
            onSheetExpandedChange(sheetState, isVisible)
            return
        } else {
            if (isVisible) {
                exposureStartTime = System.currentTimeMillis()
                exposureHelper?.onVisible()
            } else {
                SportTrackHelper.trackDetailExposure(exposureStartTime)
                exposureHelper?.onInvisible()
            }
        }
    }

    /**
     * Submits the card list at once, then on an IO coroutine asks SportCardManager to update the
     * card switch and resubmits a rebuilt list if that succeeds. A RecyclerView without a
     * SportCardAdapter leaves the field null, so both submissions are skipped.
     */
    fun refreshLayout(recyclerView: HwRecyclerView?) {
        val newCardList = SportCardManager.getInstance().buildCardList()
        Log.d("SportBottomSheet", "MY_SPORT refreshLayout size= ${newCardList.size}")
        adapter = recyclerView?.adapter as? SportCardAdapter
        adapter?.submitListSafely(newCardList)

        // 在协程中更新卡片开关，成功后重新刷新列表
        CoroutineScope(Dispatchers.IO).launch {
            SportCardManager.getInstance().updateCardSwitch(true) { success ->
                if (success) {
                    val newCardList = SportCardManager.getInstance().buildCardList()
                    adapter?.submitListSafely(newCardList)
                }
            }
        }
    }

    /**
     * Acts only for EXPANDED: it drops the binding and, when leaving, reports exposure since the
     * last start and marks the helper invisible. Null and other states are ignored.
     */
    fun onSheetExpandedChange(sheetState: HwBottomSheet.SheetState?, isEntering: Boolean) {
        if (sheetState == HwBottomSheet.SheetState.EXPANDED) {
            binding = null
            if (!isEntering) {
                SportTrackHelper.trackDetailExposure(exposureStartTime)
                exposureHelper?.onInvisible()
                return
            }
        }
    }

    companion object {
        fun getInstance(): SportBottomSheetManager {
            return SingletonHolder.getInstance()
        }

        /**
         * Renders the tagged scroll view with the share background into a URI and opens the share
         * page. The click is tracked even when the scroll view or drawable is missing, but repeat
         * clicks filtered by the debounce are not tracked.
         */
        fun onShareClick(context: Context, view: View) {
            // 通过防抖点击工具过滤重复点击
            if (DoubleClickUtils.isDoubleClick()) return
            // Searches the clicked view's grandparent, so the tagged scroll view must lie inside
            // it.
            val parentView = (view.parent.parent as? ViewGroup)
            parentView?.findViewWithTag<NestedScrollView>("TAG_SPORT_NESTED_SCROLL_VIEW")?.let { scrollView ->
                val bgDrawable =
                    ContextCompat.getDrawable(context, R.drawable.sport_health_share_bg)
                bgDrawable?.let {
                    val uri = ShareUtils.getShareUriFromView(
                        context,
                        scrollView,
                        context.getString(R.string.sport_mine),
                        it,
                        context.getColor(R.color.sport_health_share_text)
                    )
                    EmptyActivity.startShare(
                        context,
                        uri,
                        context.getString(R.string.sport_mine)
                    )
                }
            }
            SportTrackHelper.trackShareClick()
        }

    }

    /**
     * Kotlin initializes this object on first access, so the single instance is built lazily when
     * getInstance is first called.
     */
    private object SingletonHolder {
        private val instance = SportBottomSheetManager()

        fun getInstance(): SportBottomSheetManager = instance
    }

    private class ExposureListener : IExposureStateChangeListener<Any> {
        override fun onExposureStateChange(
            bindExposureData: Any,
            position: Int,
            exposureState: Boolean,
            duration: Long
        ) {
            if (!exposureState) {
                // Reports only when an item leaves exposure; position 0 is sent as index 1. An
                // item that is not a FlagConfig gives the code string "null", and a missing title
                // is sent as an empty string.
                val index = position + 1
                val card = bindExposureData as? FlagConfig
                val cardCode = card?.code.toString()
                val exposeData = linkedMapOf(
                    "card_name" to (CardTitleMapper.getCardTitle(cardCode) ?: ""),
                    "exposure_duration" to duration.toString(),
                    "index" to index.toString()
                )
                SportTrackHelper.trackExposeRecord(exposeData)
            }
        }
    }
}
