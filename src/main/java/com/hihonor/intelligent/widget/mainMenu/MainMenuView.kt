/*
 * Shows a vertical menu of ItemInfo entries in a MenuListView that it creates and adds to itself.
 * setItemData sorts the items by a type parsed from each title, computes a background state for
 * each row position, installs an adapter and measures the list once. The adapter and the click
 * listener share the items, itemStates and reverse fields. When reverse is set, they map each row
 * position to an item index in reverse order. updateListParams passes layout values to the list,
 * which uses them the next time it measures.
 */
package com.hihonor.intelligent.widget.mainMenu

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import com.hihonor.intelligent.widget.R
import com.hihonor.servicecore.utils.Logger
import unnamed.ItemInfo
import unnamed.ListUtils

class MainMenuView : FrameLayout {
    private var items: List<ItemInfo> = ArrayList()
    private var listView: MenuListView? = null
    /**
     * One state per row position: 0 uses the single background, 1 the top, 2 the bottom and 3 the
     * selector with a divider. updateItemStates replaces the whole array.
     */
    private var itemStates = arrayOfNulls<Int>(0)

    /**
     * Setting this recomputes itemStates for the current items. The adapter and the click listener
     * flip the row-to-item mapping each time they read it.
     */
    var reverse = false
        set(value) {
            field = value
            updateItemStates(items)
        }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Builds the states by position. Each row starts at 0, and from the second row on it sets
     * itself to 2 and adds 1 to the row before it. For three items the array goes [0], then [1,2],
     * then [1,3,2], so the first row is 1, the middle row 3 and the last row 2. A single item
     * stays 0, and an empty list gives an empty array.
     */
    fun updateItemStates(itemData: List<ItemInfo>) {
        itemStates = arrayOfNulls(itemData.size)

        for (i in itemStates.indices) {
            var this_type = 0
            var last_type = i - 1
            if (reverse) {
                this_type = itemData.size
            }
            // 单独区域
            itemStates[i] = 0

            // 前一项变为顶部或中间，当前项为底部
            if (i > 0) {
                itemStates[last_type] = itemStates[last_type]?.plus(1)
                itemStates[i] = 2
            }
        }
    }

    var itemClickListener: ((ItemInfo) -> Unit)? = null

    @SuppressLint("ResourceType")
    private fun getIconRes(listName: Int): Int {
        var moveItem = "1".toInt()
        var addItem = "2".toInt()
        return when (listName) {
            moveItem -> R.drawable.widget_ic_move
            addItem -> R.drawable.widget_ic_add
            else -> R.drawable.widget_ic_descover
        }
    }

    /**
     * Sort key for sortItems: title 1 maps to 1, title 2 maps to 2, and every other value maps to
     * 0, so those rows come first.
     */
    private fun getBackgroundType(listName: Int): Int {
        var activityItem = "1".toInt()
        var appointmentItem = "2".toInt()
        return when (listName) {
            activityItem -> 1
            appointmentItem -> 2
            else -> 0
        }
    }

    /**
     * 加载视图
     */
    private fun init(context: Context) {

        //菜单列表
        listView = MenuListView(context).apply {
            this@MainMenuView.addView(this)
        }
    }


    fun setItemData(itemData: List<ItemInfo>) {
        // Items are sorted before the states are computed and before the adapter is set, because
        // both read the sorted list by position.
        items = sortItems(itemData)
        updateItemStates(items)
        listView?.apply {
            isVerticalScrollBarEnabled = false
            divider = null
            adapter = MenuAdapter()

            this.setOnItemClickListener { adapterView: AdapterView<*>, view: View, position: Int, id: Long ->
                var currentItem = if (reverse) items.size - position - 1 else position
                itemClickListener?.invoke(items[currentItem])
            }
            // Measuring with UNSPECIFIED specs runs MenuListView.onMeasure, which measures every
            // row through this adapter and sets the list's exact size.
            measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
        }
    }

    private fun sortItems(itemData: List<ItemInfo>): List<ItemInfo> {
        // Orders items in ascending getBackgroundType of each title parsed as an int, with null or
        // non-numeric titles counted as 0.
        val comparator = Comparator<ItemInfo> { item1, item2 ->
            val type1 = getBackgroundType(item1.title?.toIntOrNull() ?: 0)
            val type2 = getBackgroundType(item2.title?.toIntOrNull() ?: 0)
            type1 - type2
        }

        return ListUtils.sortedWith(itemData, comparator)
    }

    inner class MenuAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            // index picks the item that is shown, while the background state below is still read
            // by position.
            val index = if (reverse) items.size - position - 1 else position

            val holder: ViewHolder
            val view: View

            // Reuses the holder stored in a recycled row's tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(context).inflate(
                    R.layout.widget_menu_item_view,
                    parent,
                    false
                )
                holder.itemLayout = view.findViewById(R.id.item)
                holder.icon = view.findViewById(R.id.image)
                holder.title = view.findViewById(R.id.text)
                holder.divider = view.findViewById(R.id.divider)
                holder.spaceTop = view.findViewById(R.id.spaceTop)
                holder.spaceBottom = view.findViewById(R.id.spaceBottom)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            holder.title?.text = items[index].subtitle

            items[index].title?.let { title ->
                val listName = try {
                    title.toInt()
                } catch (e: Throwable) {
                    Logger.e("MainMenuView", e)
                    0
                }

                holder.icon?.setImageResource(getIconRes(listName))
            }

            val state = itemStates[position]
            when (state) {
                0 -> {
                    holder.itemLayout?.setBackgroundResource(R.drawable.widget_menu_listsingle_background)
                    holder.divider?.visibility = GONE
                    // The last row drops its bottom space, and other rows in this state keep it as
                    // a gap before the next row.
                    if (position == count - 1) {
                        holder.spaceTop?.visibility = GONE
                        holder.spaceBottom?.visibility = GONE
                    } else {
                        holder.spaceTop?.visibility = GONE
                        holder.spaceBottom?.visibility = VISIBLE
                    }
                }

                1 -> {
                    holder.itemLayout?.setBackgroundResource(R.drawable.widget_menu_listtop_background)
                    holder.divider?.visibility = VISIBLE
                    holder.spaceTop?.visibility = GONE
                    holder.spaceBottom?.visibility = GONE
                }

                2 -> {
                    holder.itemLayout?.setBackgroundResource(R.drawable.widget_menu_listbottom_background)
                    holder.divider?.visibility = GONE
                    if (position == count - 1) {
                        holder.spaceTop?.visibility = GONE
                        holder.spaceBottom?.visibility = GONE
                    } else {
                        holder.spaceTop?.visibility = GONE
                        holder.spaceBottom?.visibility = VISIBLE
                    }
                }

                3 -> {
                    holder.itemLayout?.setBackgroundResource(R.drawable.widget_menu_listview_background_selector)
                    holder.divider?.visibility = VISIBLE
                    holder.spaceTop?.visibility = GONE
                    holder.spaceBottom?.visibility = GONE
                }
            }

            return view
        }
    }


    class ViewHolder {
        var itemLayout: RelativeLayout? = null
        var icon: ImageView? = null
        var title: TextView? = null
        var divider: View? = null
        var spaceTop: Space? = null
        var spaceBottom: Space? = null
    }


    fun updateListParams(startFollow: Boolean, parentStart: Int) {
        listView?.configure(startFollow, parentStart)
    }
}
