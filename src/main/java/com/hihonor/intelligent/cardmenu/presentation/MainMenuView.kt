/*
 * Builds a vertical card menu from CardItem entries in up to two blocks: a main list, plus either
 * a section list or a single standalone row. setItemData splits items by their a() type, sorts
 * each group by a fixed priority, computes a background style for each row, and attaches the
 * blocks as children. The reverse flag flips both the order of the blocks and the order of rows
 * inside each list. Row styles are stored by display position and read back by the two adapters,
 * so the style code and getView must use the same reversed indexing. Clicks map the clicked
 * display position back to the sorted item and hand it to itemClickListener.
 */
package com.hihonor.intelligent.cardmenu.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import com.hihonor.android.support.utils.dp2px
import com.hihonor.intelligent.libcardmenu.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.CardItem
import unnamed.HnBlurHelper
import unnamed.LabelInfo
import unnamed.Tuple3
import unnamed.isDarkMode

/**
 * Keeps three child views created once in initViews; setItemData and setViewReverse decide which
 * are attached and in what order.
 */
@NBSInstrumented
internal class MainMenuView : LinearLayout {

    /**
     * Main list for every typed item that is neither "3" nor a section type; it sits below the
     * other block unless reverse is set.
     */
    private var topListView: MenuListView? = null
    /**
     * Row for the type "3" item; it is attached only when there are no section items.
     */
    private var singleItemView: View? = null
    /**
     * List for types "21" to "24"; it is attached with an 8dp margin on the side facing the main
     * list.
     */
    private var bottomListView: MenuListView? = null

    /**
     * Receives the CardItem itself, already mapped back from its reversed display position.
     */
    var itemClickListener: ((CardItem) -> Unit)? = null
    /**
     * Kept in sorted, unreversed order; adapters and click handlers reverse on read when reverse
     * is true.
     */
    private var listItems = listOf<CardItem>()
    private var sectionItems = listOf<CardItem>()
    /**
     * One STYLE_* value per display position, rebuilt to the list size by updateListStyles.
     */
    private var listItemStyles = arrayOfNulls<Int?>(0)
    private var sectionItemStyles = arrayOfNulls<Int?>(0)

    /**
     * Keyed by the decimal text of the parsed type, so "01" resolves like "1"; types missing here
     * fall back to the service center icon in resolveIcon.
     */
    private val iconResources = mapOf(
        "22" to R.drawable.widget_ic_move,
        "1" to R.drawable.widget_ic_move,
        "2" to R.drawable.widget_ic_choose_cardstyle,
        "3" to R.drawable.widget_ic_servicecenter_new,
        "5" to R.drawable.widget_ic_bind,
        "4" to R.drawable.widget_ic_edit,
        "6" to R.drawable.widget_ic_un_eye,
        "8" to R.drawable.widget_ic_un_eye,
        "7" to R.drawable.widget_ic_settings,
        "9" to R.drawable.widget_ic_about,
        "10" to R.drawable.widget_ic_fix,
        "11" to R.drawable.widget_ic_fix,
        "23" to R.drawable.card_set_carousel,
        "31" to R.drawable.widget_ic_allergies,
        "24" to R.drawable.widget_ic_expand,
        "32" to R.drawable.widget_ic_settings,
        "33" to R.drawable.widget_ic_history,
        "34" to R.drawable.widget_ic_choose_cardstyle,
        "35" to R.drawable.widget_ic_un_eye
    )

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    /**
     * Creates the children but attaches none; the single row is inflated with attachToRoot false
     * so it keeps its layout params until addView.
     */
    private fun initViews(context: Context) {
        orientation = VERTICAL
        topListView = MenuListView(context)
        bottomListView = MenuListView(context)
        singleItemView = LayoutInflater.from(context)
            .inflate(R.layout.menu_item_view, this, false)
    }

    /**
     * Without reverse, children are attached as the section list or single row first, then the
     * main list, so the main list ends up at the bottom.
     */
    fun setItemData(items: List<CardItem>) {
        val (sinItem, topItems, bottomItems) = itemClassification(items)
        listItems = sortItems(topItems)
        sectionItems = sortItems(bottomItems)
        // When section items exist, the type "3" item is not shown at all.
        if (sectionItems.isNotEmpty()) {
            updateSectionStyles(sectionItems)
            setupSectionList()
        } else {
            setSingleViewData(sinItem)
        }
        if (listItems.isNotEmpty()) {
            updateListStyles(listItems)
            setupListView()
        }
        // Children were just attached in the unreversed order, so a reversed menu has to be
        // rebuilt.
        if (reverse) {
            setViewReverse(reverse)
        }
    }

    /**
     * Items whose type is null are skipped, and for repeated "3" items the last one wins; with
     * none, a new LabelInfo is returned, and setSingleViewData hides the row if its type or title
     * is blank.
     */
    private fun itemClassification(items: List<CardItem>): Tuple3<CardItem, ArrayList<CardItem>, ArrayList<CardItem>> {
        var sinItem: CardItem = LabelInfo()
        val topItems = arrayListOf<CardItem>()
        val bottomItems = arrayListOf<CardItem>()
        for (item in items) {
            val type = item.a() ?: continue
            when {
                type == "3" -> sinItem = item
                isSectionType(type) -> bottomItems.add(item)
                else -> topItems.add(item)
            }
        }
        return Tuple3(sinItem, topItems, bottomItems)
    }

    private fun isSectionType(type: String) = type == "21" || type == "22" || type == "23" || type == "24"

    @SuppressLint("ListDetector")
    private fun setupListView() {
        topListView?.apply {
            isVerticalScrollBarEnabled = true
            divider = null
            adapter = MainListAdapter()
            onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    onListItemClick(parent, view, position, id)
                }
            // Measures the list with no size limit on either axis before it is attached.
            measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            // Without real-time blur, row backgrounds come only from the drawables chosen in the
            // adapters.
            if (HnBlurHelper.isSupportRealTimeBlur()) {
                setViewBlur(this)
            }
            // Attached with default layout params and no margin, unlike the section list.
            this@MainMenuView.addView(this)
        }
    }

    private fun onListItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Example: with 4 items and reverse on, clicked position 0 maps to listItems[3].
        itemClickListener?.invoke(listItems[if (reverse) listItems.size - position - 1 else position])
    }

    @SuppressLint("ListDetector")
    private fun setupSectionList() {
        bottomListView?.apply {
            isVerticalScrollBarEnabled = false
            divider = null
            adapter = SectionListAdapter()
            onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    onSectionItemClick(parent, view, position, id)
                }
            measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            if (HnBlurHelper.isSupportRealTimeBlur()) {
                setViewBlur(this)
            }
            // Attaches the list as well as setting its margin.
            setTopOrBottomMargin(this@apply)
        }
    }

    private fun onSectionItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        itemClickListener?.invoke(
            sectionItems[if (reverse) sectionItems.size - position - 1 else position]
        )
    }

    /**
     * Rounds the outline to 12dp and clips to it so the blur keeps rounded corners; a mask color
     * is passed only in dark mode, otherwise null.
     */
    private fun setViewBlur(view: View?) {
        view?.apply {
            // 设置窗口外轮廓
            val radius = DensityUtils.dp2px(12f)
            outlineProvider = RoundOutlineProvider(radius.toFloat())
            clipToOutline = true
            val maskColor = if (isDarkMode) {
                this@MainMenuView.context.getColor(R.color.bg_blur_menu_dark)
            } else {
                null
            }
            HnBlurHelper.setHnBlurStyleParameters(this, "BLUR_LEVEL_2", false, maskColor)
        }
    }

    /**
     * Runs after removeAllViews. Reversed, it runs after the main list is re-added, so the section
     * list or single item ends up below it; otherwise it runs before, so they end up above it.
     */
    private fun updateBottomLayout() {
        if (sectionItems.isNotEmpty()) {
            bottomListView?.let {
                setTopOrBottomMargin(it)
            }
        } else {
            addView(singleItemView)
        }
    }

    /**
     * The early returns leave the row hidden and unattached, but a later setViewReverse can still
     * add it back while hidden.
     */
    private fun setSingleViewData(item: CardItem) {
        val itemLayout = singleItemView?.findViewById<RelativeLayout>(R.id.item)
        val image = singleItemView?.findViewById<HwImageView>(R.id.image)
        val titleTextView = singleItemView?.findViewById<TextView>(R.id.text)
        val divider = singleItemView?.findViewById<View>(R.id.divider)
        divider?.visibility = View.GONE
        val type = item.a()
        if (type.isNullOrBlank()) {
            singleItemView?.visibility = View.GONE
            return
        }
        val title = item.b()
        if (title.isNullOrBlank()) {
            singleItemView?.visibility = View.GONE
            return
        }
        if (HnBlurHelper.isSupportRealTimeBlur()) {
            itemLayout?.setBackgroundResource(R.drawable.menu_list_click_selector)
            // Blur is applied to the inner item layout, not to the inflated root.
            setViewBlur(itemLayout as View)
        } else {
            itemLayout?.setBackgroundResource(R.drawable.menu_listsingle_background)
        }
        titleTextView?.text = item.b()
        item.a()?.let {
            // A type that cannot be parsed becomes 0, which is not in iconResources, so it gets
            // the fallback icon.
            image?.setImageResource(resolveIcon(NumberUtils.toIntSafely(it) ?: 0))
        }
        itemLayout?.setOnClickListener {
            onSingleItemClick(item)
        }
        addView(singleItemView)
    }

    private fun onSingleItemClick(item: CardItem) {
        itemClickListener?.invoke(item)
    }

    /**
     * Reversed, the section list sits below the main list and needs a gap above; otherwise it sits
     * above and needs a gap below.
     */
    private fun setTopOrBottomMargin(view: MenuListView) {
        // 处理marginBottom或topMargin的问题
        val layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (reverse) {
            layoutParams.topMargin = dp2px(context, 8f)
        } else {
            layoutParams.bottomMargin = dp2px(context, 8f)
        }
        addView(view, layoutParams)
    }

    /**
     * Does nothing before any child is attached; any error during the rebuild is logged instead of
     * thrown.
     */
    private fun setViewReverse(reverse: Boolean) {
        try {
            // Rebuilds whenever children are present, placing the blocks in the order reverse asks.
            if (childCount != 0) {
                removeAllViews()
                if (reverse) {
                    addView(topListView)
                    updateBottomLayout()
                } else {
                    updateBottomLayout()
                    addView(topListView)
                }
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "view reverse error: ${e.message}")
        }
    }

    /**
     * Example with three groupable rows: i=0 gives [0]; i=1 gives [1,2]; i=2 raises [1] to 3 and
     * sets [2] to 2, so the result is top, strip, bottom.
     */
    private fun updateListStyles(items: List<CardItem>) {
        listItemStyles = arrayOfNulls(items.size)
        for (i in items.indices) {
            // Index of the item drawn at display position i.
            val index = if (reverse) items.size - i - 1 else i
            // Index of the item drawn one position above i, in both directions.
            var groupIdx = if (reverse) index + 1 else i - 1
            listItemStyles[i] = 0
            // Rows join the group above them unless either row is type "3" or "6"; a breaking row
            // keeps style 0 and leaves the row above unchanged.
            if (i > 0 && !isDividerNeeded(items[index].a(), items[groupIdx].a())) {
                listItemStyles[i - 1] = listItemStyles[i - 1]?.plus(1)
                listItemStyles[i] = 2
            }
        }
    }

    /**
     * Uses the same grouping rules and display-position indexing as updateListStyles, and
     * SectionListAdapter reads the result by position.
     */
    private fun updateSectionStyles(items: List<CardItem>) {
        sectionItemStyles = arrayOfNulls(items.size)
        for (i in items.indices) {
            //使用索引计算分组中的颜色控制，注意设置style的索引和获取颜色的索引规则相关
            val index = if (reverse) items.size - i - 1 else i
            var groupIdx = if (reverse) index + 1 else i - 1
            sectionItemStyles[i] = 0
            if (i > 0 && !isDividerNeeded(items[index].a(), items[groupIdx].a())) {
                //修改上一个item的style
                sectionItemStyles[i - 1] = sectionItemStyles[i - 1]?.plus(1)
                //更新当前item的style
                sectionItemStyles[i] = 2
            }
        }
    }

    /**
     * The sort is stable, so items with equal keys keep their input order; non-numeric types parse
     * to 0 and get key 8.
     */
    private fun sortItems(items: List<CardItem>): List<CardItem> {
        return items.sortedWith { item1, item2 ->
            val key1 = sortKey(item1.a()?.toIntOrNull() ?: 0)
            val key2 = sortKey(item2.a()?.toIntOrNull() ?: 0)
            key1 - key2
        }
    }

    // Lower keys are shown first
    private fun sortKey(pos: Int): Int {
        // Example: types "32", "1", "9" and "abc" get keys 12, 3, 1 and 8, so they show as "9",
        // "1", "abc", "32".
        return when (pos.toString()) {
            "3" -> 0
            "7" -> 2
            "9" -> 1
            "32" -> 12
            "33" -> 11
            "34" -> 10
            "35" -> 9
            "1" -> 3
            "2" -> 4
            "4" -> 6
            "5" -> 5
            "6" -> 7
            else -> 8
        }
    }

    /**
     * True when either neighbour is "3" or "6", so those types never share a background group with
     * another row.
     */
    private fun isDividerNeeded(currentItem: String?, nextItem: String?): Boolean {
        return "3" == currentItem || "6" == currentItem ||
                "3" == nextItem || "6" == nextItem
    }

    /**
     * Types missing from iconResources, including 0 from a failed parse, resolve to the service
     * center icon.
     */
    private fun resolveIcon(pos: Int): Int {
        return iconResources[pos.toString()] ?: R.drawable.widget_ic_servicecenter_new
    }

    /**
     * With real-time blur the click selector always wins, so resId only matters on devices without
     * it.
     */
    private fun setItemBackground(view: View?, resId: Int) {
        if (HnBlurHelper.isSupportRealTimeBlur()) {
            view?.setBackgroundResource(R.drawable.menu_list_click_selector)
        } else {
            view?.setBackgroundResource(resId)
        }
    }

    private fun setDividerColor(divider: View?) {
        if (isDarkMode) {
            divider?.setBackgroundColor(
                context.getColor(com.hihonor.uikit.hwresources.R.color.magic_color_list_divider_dark)
            )
        } else {
            divider?.setBackgroundColor(
                context.getColor(com.hihonor.uikit.hwresources.R.color.magic_color_list_divider)
            )
        }
    }

    /**
     * Styles are recomputed before the rebuild because every row's display position flips with
     * this flag.
     */
    var reverse = false
        set(value) {
            field = value
            if (listItems.isNotEmpty()) {
                updateListStyles(listItems)
            }
            if (sectionItems.isNotEmpty()) {
                updateSectionStyles(sectionItems)
            }
            setViewReverse(field)
        }

    /**
     * Reads the view size on each call, so the rounded rect follows later resizes.
     */
    private class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    /**
     * Caches the child lookups of one recycled row in the row's tag.
     */
    private class ViewHolder {
        var itemLayout: RelativeLayout? = null
        var image: HwImageView? = null
        var title: TextView? = null
        var divider: View? = null
        var spaceTop: Space? = null
        var spaceBottom: Space? = null
    }

    /**
     * Reads listItems in reverse for display when reverse is on, but looks styles up by the raw
     * position.
     */
    private inner class MainListAdapter : BaseAdapter() {
        override fun getCount(): Int = listItems.size

        @SuppressLint("ListDetector")
        override fun getItem(position: Int): Any = listItems[position]
        override fun getItemId(position: Int): Long = position.toLong()

        @SuppressLint("ListDetector")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Example: 5 items with reverse on puts listItems[4] at position 0.
            val index = if (reverse) listItems.size - position - 1 else position
            val holder: ViewHolder // view lookup cache stored in tag
            val view: View
            if (convertView == null) {
                // View not recycled, inflate the layout
                holder = ViewHolder()
                view = LayoutInflater.from(context)
                    .inflate(R.layout.menu_item_view, parent, false)
                holder.itemLayout = view.findViewById(R.id.item)
                holder.image = view.findViewById(R.id.image)
                holder.title = view.findViewById(R.id.text)
                holder.divider = view.findViewById(R.id.divider)
                holder.spaceTop = view.findViewById(R.id.spaceTop)
                holder.spaceBottom = view.findViewById(R.id.spaceBottom)
                view.tag = holder
            } else {
                // View recycled, no need to inflate
                // we get the view holder back from the view
                holder = convertView.tag as ViewHolder
                view = convertView
            }
            // Populate the data into the template view using the data object
            holder.title?.text = listItems[index].b()
            listItems[index].a()?.let {
                val imgId = try {
                    it.toIntOrNull() ?: 0
                } catch (e: Throwable) {
                    Logger.e(TAG, e)
                    0
                }
                holder.image?.setImageResource(resolveIcon(imgId))
            }
            // 处理 style
            when (listItemStyles[position]) {
                // A standalone row with no divider and no spacing.
                STYLE_FULL_BG -> {
                    setItemBackground(holder.itemLayout, R.drawable.menu_listsingle_background)
                    holder.divider?.visibility = View.GONE
                    setDividerColor(holder.divider)
                    holder.spaceTop?.visibility = View.GONE
                    holder.spaceBottom?.visibility = View.GONE
                }

                STYLE_TOP_BG -> {
                    setItemBackground(holder.itemLayout, R.drawable.menu_listtop_background)
                    holder.divider?.visibility = View.VISIBLE
                    setDividerColor(holder.divider)
                    holder.spaceTop?.visibility = View.GONE
                    holder.spaceBottom?.visibility = View.GONE
                }

                STYLE_BOTTOM_BG -> {
                    setItemBackground(holder.itemLayout, R.drawable.menu_listbottom_background)
                    holder.divider?.visibility = View.GONE
                    // Only the last row of the list skips the bottom space; a group ending earlier
                    // gets a gap before the next row.
                    if (position == listItems.size - 1) {
                        //处理组内最后一项
                        holder.spaceTop?.visibility = View.GONE
                        holder.spaceBottom?.visibility = View.GONE
                    } else {
                        holder.spaceTop?.visibility = View.GONE
                        holder.spaceBottom?.visibility = View.VISIBLE
                    }
                }

                // 处理分隔图标样式STRIP_BG
                STYLE_STRIP_BG -> {
                    setItemBackground(
                        holder.itemLayout,
                        R.drawable.menu_listview_background_selector
                    )
                    holder.divider?.visibility = View.VISIBLE
                    setDividerColor(holder.divider)
                    holder.spaceTop?.visibility = View.GONE
                    holder.spaceBottom?.visibility = View.GONE
                }
            }
            return view
        }
    }

    /**
     * Same binding as MainListAdapter, except that both spacers stay hidden for every row.
     */
    private inner class SectionListAdapter : BaseAdapter() {
        override fun getCount(): Int = sectionItems.size

        @SuppressLint("ListDetector")
        override fun getItem(position: Int): Any = sectionItems[position]
        override fun getItemId(position: Int): Long = position.toLong()

        @SuppressLint("ListDetector")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val index = if (reverse) sectionItems.size - position - 1 else position
            val holder: ViewHolder // view lookup cache stored in tag
            val view: View
            if (convertView == null) {
                // View not recycled, inflate the layout
                holder = ViewHolder()
                view = LayoutInflater.from(context)
                    .inflate(R.layout.menu_item_view, parent, false)
                holder.itemLayout = view.findViewById(R.id.item)
                holder.image = view.findViewById(R.id.image)
                holder.title = view.findViewById(R.id.text)
                holder.divider = view.findViewById(R.id.divider)
                holder.spaceTop = view.findViewById(R.id.spaceTop)
                holder.spaceBottom = view.findViewById(R.id.spaceBottom)
                view.tag = holder
            } else {
                // View recycled, no need to inflate
                // we get the view holder back from the view
                holder = convertView.tag as ViewHolder
                view = convertView
            }
            // Populate the data into the template view using the data object
            holder.title?.text = sectionItems[index].b()
            sectionItems[index].a()?.let {
                val imgId = try {
                    it.toIntOrNull() ?: 0
                } catch (e: Throwable) {
                    Logger.e(TAG, e)
                    0
                }
                holder.image?.setImageResource(resolveIcon(imgId))
            }
            // Spacers are reset here because the style branches below never show them.
            holder.spaceTop?.visibility = View.GONE
            holder.spaceBottom?.visibility = View.GONE
            // 处理 style
            when (sectionItemStyles[position]) {
                STYLE_FULL_BG -> {
                    setItemBackground(holder.itemLayout, R.drawable.menu_listsingle_background)
                    holder.divider?.visibility = View.GONE
                    setDividerColor(holder.divider)
                }

                STYLE_TOP_BG -> {
                    setItemBackground(holder.itemLayout, R.drawable.menu_listtop_background)
                    holder.divider?.visibility = View.VISIBLE
                    setDividerColor(holder.divider)
                }

                STYLE_BOTTOM_BG -> {
                    setItemBackground(holder.itemLayout, R.drawable.menu_listbottom_background)
                    holder.divider?.visibility = View.GONE
                }

                // 处理分隔图标样式STRIP_BG
                STYLE_STRIP_BG -> {
                    setItemBackground(
                        holder.itemLayout,
                        R.drawable.menu_listview_background_selector
                    )
                    holder.divider?.visibility = View.VISIBLE
                    setDividerColor(holder.divider)
                }
            }
            return view
        }
    }

    companion object {
        private const val TAG = "MainMenuView"
        /**
         * The numbers matter: the style code adds 1 to a row's value, so 0 becomes top and 1
         * becomes strip, and 2 is set directly for a row that continues a group.
         */
        const val STYLE_FULL_BG = 0
        const val STYLE_TOP_BG = 1
        const val STYLE_BOTTOM_BG = 2
        const val STYLE_STRIP_BG = 3
    }

}
