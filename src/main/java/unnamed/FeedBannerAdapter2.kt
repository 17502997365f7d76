/*
 * Drives a looping banner pager. When there are two or more items, updateData pads the render list
 * with a copy of the last item in front and a copy of the first item at the end, so swiping past
 * either edge lands on a duplicate page. The page listener is registered whenever bannerView is
 * assigned. It maps duplicate positions back to real ones in currentIndex, snaps the pager there
 * when scrolling idles or starts, and updates the indicator. instantiateItem builds page views,
 * and destroyItem either caches them by position or recycles them, depending on needCache. Cover
 * load failures are counted per URL so that a selected page can retry its failed image, up to a
 * limit.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.widget.BannerView
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.util.concurrent.ConcurrentHashMap

/**
 * Subclasses hook in through onPositionChanged, onBannerClick, onForceSync and recycleView, whose
 * base versions do nothing, and through the open createItemView and setCoverImage.
 */
public open class FeedBannerAdapter2 public constructor(
    private val context: Context,
) : HwPagerAdapter() {

    public companion object {

    }

    /**
     * Only a non-null banner gets the page listener; assigning null just drops the reference.
     */
    var bannerView: BannerView? = null
        set(value) {
            field = value
            value?.setPageListener(pageListener)
        }

    var needResetPosition: Boolean = false

    /** Whether the page under the banner shows a questionnaire card now (its page manager sets it). */
    var isQuestionnairePresent = false
        private set

    fun setHasQuestionnaire(has: Boolean) {
        isQuestionnairePresent = has
    }

    protected open val logTag: String = "FeedBanner"

    /**
     * Reads the render list at currentIndex; because onPageSelected maps duplicates back, this is
     * a real item, and it is null when the list is empty.
     */
    val currentItem: FeedBannerItem?
        get() = extendDataList.getOrNull(currentIndex)

    /**
     * Counts real items only, without the two looping copies that getCount includes.
     */
    val dataCount: Int
        get() = dataList.size

    /** 原始数据列表 */ private val dataList = ArrayList<FeedBannerItem>()
    /** 严格来说是renderList，实际渲染到Banner的数据结构 */ protected val extendDataList = ArrayList<FeedBannerItem>()
    /** 当前位置（extendDataList 下标），首尾复制项会映射回真实项 */ private var currentIndex: Int = 1
    protected open var needCache: Boolean = true // destroyItem中决定是缓存view还是直接回收view
    /**
     * Holds page views by pager position after destroyItem, and instantiateItem reattaches them
     * without rebinding; updateData clears it whenever the data changed.
     */
    protected open val viewCache = HashMap<Int, View>()
    /**
     * Counts failures per cover URL: the first failure stores 0 and each later one adds 1, a
     * successful load removes the entry, and each applied updateData clears everything.
     */
    private val failCounts = ConcurrentHashMap<String, Int>()

    // 大中小margin配置
    private val defaultBgDrawable by lazy { ColorDrawable(ContextCompat.getColor(context, com.hihonor.uikit.hwresources.R.color.magic_color_avatar_icon_bg_default)) }
    private val smallMargin by lazy { context.resources.getDimensionPixelSize(R.dimen.ui_4_dip) } // 4
    private val mediumMargin by lazy { context.resources.getDimensionPixelSize(R.dimen.ui_12_dip) } // 12
    private val largeMargin by lazy { context.resources.getDimensionPixelSize(R.dimen.ui_32_dip) } // 32

    /**
     * Turns a millisecond string into a clock string, e.g. "3725000" -> 3725 s -> 1 h, 2 min, 5 s
     * -> "01:02:05"; "65000" gives "01:05" with no hour part, and hours from 10 up are not padded.
     */
    @SuppressLint("NumberDetector")
    private fun formatDuration(durationMs: String?): String? {
        if (durationMs.isNullOrEmpty()) return null
        // A non-numeric string makes toLong throw; the catch logs it and returns null, which
        // bindItemView treats as no duration and hides the video label.
        return try {
            val totalSeconds = durationMs.toLong() / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60

            val hourStr = if (hours == 0L) {
                ""
            } else if (hours in 1..9) {
                "0${hours}:"
            } else {
                "${hours}:"
            }

            val minuteAndSecondsStr = buildString {
                if (minutes in 0..9) {
                    append('0').append(minutes).append(':')
                } else {
                    append(minutes).append(':')
                }
                if (seconds in 0..9) {
                    append('0').append(seconds)
                } else {
                    append(seconds)
                }
            }

            "$hourStr$minuteAndSecondsStr"
        } catch (e: Throwable) {
            Logger.e("BaseBannerAdapter", "${logTag} formatDuration error=$e")
            null
        }
    }

    /**
     * Runs from the image loader's error-message callback; without a URL there is nothing to key a
     * retry on, so it only logs.
     */
    private fun recordImageLoadError(item: FeedBannerItem, errorMessage: String?) {
        val url = item.coverImageUrl
        if (url.isNullOrEmpty()) {
            Logger.e("BaseBannerAdapter", "${logTag}, image load error=$errorMessage, url is empty!")
            return
        }
        // Example: the first failure stores 0, the second 1, and the sixth 5, at which point
        // checkBannerImage stops retrying.
        val count = if (failCounts.containsKey(url)) (failCounts[url] ?: 0) + 1 else 0
        failCounts[url] = count
        Logger.e("BaseBannerAdapter", "${logTag}, image load error=$errorMessage, has retry $count times")
    }

    private fun isDataUnchanged(newData: List<FeedBannerItem>): Boolean {
        // Snapshots both lists first; any exception counts as changed, so updateData goes on and
        // rebuilds.
        return try {
            val origin = dataList.toList()
            val new = newData.toList()
            if (origin.size != new.size) {
                // 如果数量不同，非相等
                false
            } else {
                // The uniqueIds are compared position by position. A reordered list therefore
                // counts as changed.
                origin.indices.all { i ->
                    origin[i].uniqueId == new[i].uniqueId
                }
            }
        } catch (e: Throwable) {
            Logger.e(logTag, "isNewDataNotChange e=$e")
            false
        }
    }

    /**
     * Resolves the item from currentIndex rather than from the tapped view's tag; repeated quick
     * taps, or a touch that moved past the pager's slop, are ignored.
     */
    private fun handleItemClick(view: View) {
        if (DoubleClickUtils.isDoubleClick(view, true)) {
            Logger.d("BaseBannerAdapter", "${logTag} isDoubleClick return")
            return
        }
        val pager = bannerView?.viewPager
        if (pager?.isMovedBeyondSlop() == true) {
            Logger.d("BaseBannerAdapter", "$logTag not click, return")
            return
        }
        // An index past the end is clamped to the last entry; with an empty list this gives -1,
        // getOrNull returns null and the click ends.
        val realIndex = (currentIndex).takeIf { it < extendDataList.size } ?: extendDataList.size - 1
        Logger.i("BaseBannerAdapter", "${logTag} click banner, pos=$currentIndex, size=${extendDataList.size}")
        val item = extendDataList.getOrNull(realIndex) ?: return
        FeedMainPager.getInstance()?.setClickIntoHiFeed(true)
        onBannerClick(item)
    }

    /** 当前虚拟位置 */ fun getCurrentIndex(): Int = currentIndex

    protected open fun onPositionChanged(position: Int, item: FeedBannerItem?) {
        // 预留给子类使用
    }

    protected open fun onBannerClick(item: FeedBannerItem) {

    }

    protected open fun onForceSync() {

    }

    /**
     * Requests the cover at 80% of the main list width with a 0.5625 height ratio, e.g. width 1000
     * -> 800 x 450; with no known width the size stays null. A successful load hands the drawable
     * to drawableCallback and drops the URL from failCounts, so it is no longer retried.
     */
    protected open fun setCoverImage(itemLayout: View, item: FeedBannerItem, drawableCallback: ((drawable: Drawable?) -> Unit)? = null) {
        val mainRvWidth = SdkStateHolder.sessionManager?.mainRvWidth ?: 0
        val imageSize = if (mainRvWidth > 0) {
            ImageLoadOptions.ImageSize((mainRvWidth * 0.8F).toInt(), (mainRvWidth * 0.8F * 0.5625F).toInt())
        } else {
            Logger.d("$logTag setCoverImage mainRvWidth empty")
            null
        }
        ImageLoadHelper.loadImage(itemLayout.findViewById<HwImageView>(R.id.banner_image), item.coverImageUrl) {
            drawableOptions = ImageLoadOptions.DrawableOptions(placeHolderDrawable = defaultBgDrawable,
                errorDrawable = defaultBgDrawable)
            size = imageSize
            // RGB_565 stores two bytes per pixel and has no alpha channel.
            bitmapConfig = Bitmap.Config.RGB_565
            configureListener {
                setOnStringAction { msg -> recordImageLoadError(item, msg) }
                setOnDrawableAction { drawable ->
                    drawableCallback?.invoke(drawable)
                    item.coverImageUrl?.let { url -> failCounts.remove(url) }
                }
            }
        }
    }

    /**
     * Inflated without a parent, so the root's layout attributes are not resolved against a
     * container here.
     */
    protected open fun createItemView(): View {
        return LayoutInflater.from(context).inflate(R.layout.feed_banner_item, null)
    }

    private val pageListener =
        object : BannerView.PageChangeListener {
            // Holds the last raw pager position, read only in the scroll-state log.
            private var lastViewPagerPosition = Int.MIN_VALUE

            override fun onPageScrollStateChanged(state: Int) {
                Logger.i("BaseBannerAdapter", "$logTag onPageScrollStateChanged state=$state, needResetPosition=${bannerView?.needResetPosition} currentPosition=${getCurrentIndex()} lastViewPagerPosition=$lastViewPagerPosition")
                // on手滑状态变成0(空闲)的时候需要处理重置坐标的逻辑
                if (state == 0 && syncBannerIfNeedReset()) return
                // 空闲(0)或拖动(1)时同步到当前位置
                if (state == 0 || state == 1) {
                    // Jumping to currentIndex moves the pager off a duplicate edge page onto the
                    // real page it mirrors, which keeps the loop endless in both directions.
                    bannerView?.setBannerPosition(getCurrentIndex())
                }
            }

            // Example with three items a, b, c: the render list is c, a, b, c, a at positions
            // 0..4; position 0 maps to 3 and position 4 maps to 1. With a single item there are no
            // copies and position 0 stays 0.
            override fun onPageSelected(viewPagerPosition: Int) {
                lastViewPagerPosition = viewPagerPosition
                val size = dataList.size
                val oldIndex = currentIndex
                currentIndex = when (viewPagerPosition) {
                    0 -> if (size > 1) size else 0 // 虚拟首项位置 -> 指向数据最后一个
                    size + 1 -> 1 // 虚拟尾项位置 -> 指向数据第一个
                    else -> viewPagerPosition // 真实项直接用
                }
                Logger.i("BaseBannerAdapter", "$logTag onPageSelected position=$viewPagerPosition currentPosition change from $oldIndex to $currentIndex")

                val displayIndex = currentIndex
                // currentIndex runs 1..size for real items (0 when there is a single item), so
                // subtracting 1 gives the 0-based indicator index, e.g. 3 -> 2.
                bannerView?.setIndicator(size, (displayIndex - 1).coerceAtLeast(0)) // 取数据下标（0..size-1）
                // The hook gets the mapped index, so the item it receives is the real entry, not a
                // copy.
                onPositionChanged(currentIndex, extendDataList.getOrNull(currentIndex))
                // Uses the raw position, because a duplicate page has its own view, tagged with
                // that position.
                checkBannerImage(viewPagerPosition)
            }
        }

    /**
     * Runs on idle; it consumes the banner's reset flag so onForceSync runs once per raised flag,
     * and tells the caller to skip the normal position snap.
     */
    private fun syncBannerIfNeedReset(): Boolean {
        if (bannerView?.needResetPosition == true) {
            Logger.w("BaseBannerAdapter", "$logTag onPageScrollStateChanged state=0, needResetPosition, forceSyncBanner")
            bannerView?.needResetPosition = false
            onForceSync()
            return true
        }
        return false
    }

    /**
     * 检查banner图片是否被移除了
     */
    private fun checkBannerImage(index: Int) {
        // 仅对加载失败过的图片重试，失败次数达到5次后不再加载
        val item = extendDataList.getOrNull(index) ?: return
        val key = item.coverImageUrl ?: return
        // URLs that never failed have no entry and are not reloaded here.
        val count = failCounts[key] ?: return
        // Stored counts 0 to 4 allow another attempt, so selection-triggered retries stop once a
        // URL has failed six times.
        if (count >= 5) {
            Logger.d("BaseBannerAdapter", "${logTag}, checkBannerImage for position $index, failed 5 times, $key!")
            return
        }

        // Looks for the live page by its position tag first, then falls back to a cached view only
        // if that view's tag still matches the position.
        val view = bannerView?.viewPager?.findViewWithTag<View?>(index) ?: viewCache[index]?.takeIf { it.tag == index }
        if (view == null) {
            Logger.e("BaseBannerAdapter", "${logTag}, checkBannerImage for position $index, view is null!")
            return
        }

        Logger.d("BaseBannerAdapter", "${logTag}, checkBannerImage for position $index with $key")
        // 重走图片绑定流程
        setCoverImage(view, item)
    }

    /**
     * Unchanged data is ignored unless forceUpdate is set. A forced refresh of unchanged data
     * keeps cached views and honours initPosition, while changed data clears the cache and ignores
     * initPosition, starting at the first real item.
     */
    fun updateData(newData: List<FeedBannerItem>, forceUpdate: Boolean = false, initPosition: Int? = null) {
        val dataNotChange = isDataUnchanged(newData)
        Logger.i("BaseBannerAdapter", "${logTag} updateData: old=${dataList.size} new=${newData.size}, initPosition=$initPosition dataNotChange=$dataNotChange, forceUpdate=$forceUpdate, bannerView=$bannerView")
        if (dataNotChange && !forceUpdate) return

        // 仅在强制刷新且数据未变化时复用缓存的view
        val needCache = forceUpdate && dataNotChange

        // 如果数据没有变化，用之前的index传进来刷新
        val needReplacePosition = if (dataNotChange) initPosition else null
        // Index 0 fits a single-item list; for two or more items it is replaced below by 1, the
        // first real item after the leading copy.
        currentIndex = (needReplacePosition ?: 0)
        if (!needCache) viewCache.clear()

        dataList.clear()
        dataList.addAll(newData)
        // 真实数据部分
        extendDataList.clear()
        extendDataList.addAll(newData)
        if (newData.isEmpty()) {
            bannerView?.setVisibility(View.GONE)
        } else {
            bannerView?.setVisibility(View.VISIBLE)
        }
        if (newData.isEmpty()) {
            // An empty list returns before the adapter is handed to the banner, so caching and
            // failure counts stay as they were.
            notifyDataSetChanged()
            return
        } else if (newData.size > 1) {
            // Example: a, b, c becomes c, a, b, c, a, so getCount reports 5.
            extendDataList.add(0, newData.last())
            extendDataList.add(newData.first())

            currentIndex = (needReplacePosition ?: 1)
        }
        // Set before the adapter is handed over, so destroyItem caches or recycles according to
        // this refresh until instantiateItem switches caching back on.
        this.needCache = needCache
        this.failCounts.clear()

        // 赋值给viewpager adapter
        bannerView?.setAdapter(this)
        bannerView?.initBannerPosition(currentIndex)
        // 对外取数据真实位置
        bannerView?.setIndicator(newData.size, ((needReplacePosition ?: 1) - 1).coerceAtLeast(0))
    }

    /**
     * Positions are render-list indices, so 1 is the first real item when looping copies exist.
     */
    fun scrollToPosition(position: Int) {
        bannerView?.setBannerPosition(position)
    }

    fun smoothScrollToPosition(position: Int) {
        bannerView?.setBannerPosition(position, true)
    }

    /**
     * Includes the looping copies, so this is size + 2 for two or more items.
     */
    override fun getCount(): Int {
        return extendDataList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Any page creation turns caching back on, so a non-caching refresh recycles only the
        // pages destroyed before its first new page is built.
        needCache = true
        Logger.d("${logTag} instantiateItem position=$position viewCached=${viewCache[position]}")
        val cached = viewCache[position]
        // The cached view is reattached as it was built, without rebinding; its tag is refreshed
        // so checkBannerImage can find it.
        if (cached != null) {
            cached.parent?.let { (it as ViewGroup).removeView(cached) }
            cached.tag = position
            container.addView(cached)
            return cached
        }

        val item = createItemView().apply {
            setOnClickListener { handleItemClick(it) }
            // The position tag lets checkBannerImage find this page later.
            tag = position
        }
        val bindItem = extendDataList[position]
        bindItemView(item, bindItem)

        item.parent?.let { if (it is ViewGroup) it.removeView(item) }
        container.addView(item)
        // 在 ViewPager 中设置为 NO，屏蔽无障碍对页面子控件的收集和操作
        item.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        return item
    }

    protected fun bindItemView(view: View, item: FeedBannerItem) {
        // Counts render-list entries, so it exceeds 1 only when looping copies exist, meaning two
        // or more real items.
        val bannerListSize = extendDataList.size
        setCoverImage(view, item)

        val infoItemSource = view.findViewById<HwTextView>(R.id.info_item_source)
        infoItemSource.isVisible = !item.source.isNullOrEmpty()
        infoItemSource.text = item.source ?: ""

        val videoDuration = formatDuration(item.videoDuration)
        val infoItemVideoLayout = view.findViewById<View>(R.id.info_item_video_layout)
        infoItemVideoLayout.isVisible = !videoDuration.isNullOrEmpty()
        infoItemVideoLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The video label sits flush at the start when there is no source text, with the small
            // margin otherwise.
            marginStart = if (item.source.isNullOrEmpty()) 0 else smallMargin
        }
        view.findViewById<HwTextView>(R.id.info_item_video_duration).text = videoDuration ?: ""

        val infoItemTitle = view.findViewById<HwTextView>(R.id.info_item_title)
        infoItemTitle.isVisible = !item.title.isNullOrEmpty()
        infoItemTitle.text = item.title ?: ""

        view.findViewById<View>(R.id.info_item_first_line)?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The first line gets a bottom gap only when a title follows it.
            bottomMargin = if (item.title.isNullOrEmpty()) 0 else smallMargin
        }
        infoItemTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = if (bannerListSize > 1) largeMargin else mediumMargin
        }
    }

    /**
     * The view always leaves the container; with caching on it is stored under its position for
     * instantiateItem, otherwise it goes to recycleView.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        Logger.d("BaseBannerAdapter", "${logTag} destroyItem position=$position needCache=$needCache")
        val view = `object` as View
        container.removeView(view)
        if (needCache) {
            viewCache[position] = view
        } else {
            recycleView(view)
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // 始终返回 POSITION_NONE(-2)，刷新时重建页面
        return POSITION_NONE
    }

    /**
     * The base version does nothing; only destroyItem calls it, when caching is off.
     */
    protected open fun recycleView(view: View) {

    }
}
