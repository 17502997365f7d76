/*
 * Shows a dialog that lists solar-term entries in a height-capped RecyclerView and reports the
 * tapped row to onSelect. loadData parses a JSON string into SolarTerm, keeping its index as
 * selectedIndex and its list in items. bindView then creates the adapter once and copies both
 * values into it, so loadData must run before the view is bound for the data to appear. Tapping a
 * row marks it, dismisses the dialog and then calls onSelect with the row position. The cancel
 * button only dismisses the dialog.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.hihonor.feed.R
import com.hihonor.feed.ui.calendar.nested.dialog.util.MeasureLinearLayoutManager
import com.hihonor.servicecore.utils.Logger

/**
 * 节气选择弹窗
 */
class SolarTermDialog(context: Context, private val onSelect: (Int) -> Unit) : BaseDialog(context) {
    private var adapter: SolarTermAdapter? = null
    private var selectedIndex = 0
    private val items = mutableListOf<SolarTermItem>()

    override val layoutResId: Int
        get() = R.layout.dialog_layout_solar_term

    override fun bindView(holder: BaseDialog.ViewHolder, dialog: BaseDialog) {
        holder.findView<TextView>(R.id.btn_cancel).setOnClickListener{ onCancelClicked(this, it) }
        // 设置宽度
        setHorizontalMargin(12)
        // 设置recycleView
        val recyclerView = holder.findView<RecyclerView>(R.id.rv_list)
        val layoutManager = MeasureLinearLayoutManager(context)
        // Caps the list height at 350 dp, converted to pixels.
        layoutManager.setMaxHeight(dpToPx(context3, 350f))
        recyclerView.layoutManager = layoutManager
        // The adapter is created and attached only once, and later binds reuse it while still
        // resetting the layout manager and data.
        if (adapter == null) {
            adapter = SolarTermAdapter()
            recyclerView.adapter = adapter
        }
        adapter?.setSelectedIndex(selectedIndex)
        // Copies the entries into the adapter's own list, so later changes to items only show
        // after another bind.
        adapter?.setItems(items)
        adapter?.setSelectedIndex(selectedIndex)
    }

    fun loadData(data: String?) {
        try {
            val bean = Gson().fromJson(data, SolarTerm::class.java)
            // Without a parsed bean, the selected index falls back to 0.
            selectedIndex = bean?.index ?: 0
            // Previous entries are dropped first, so if the JSON has no list, items stays empty.
            items.clear()
            bean.list?.let {
                items.addAll(it)
            } ?: run {
                Logger.e(TAG, "data is null")
            }
        } catch (e: Exception) {
            // Parse errors are logged, not thrown, and a failure inside fromJson leaves
            // selectedIndex and items unchanged.
            Logger.e(TAG, "data error:%s".format(e.message), e)
        }
    }

    /**
     * Looks up the four row views once for each inflated row, and each lookup is null if the
     * layout lacks that id.
     */
    inner class SolarTermViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = null
            private set
        var dateView : TextView? = null
            private set
        var iconView: ImageView? = null
            private set
        var checkView: ImageView? = null
            private set

        init {
            this.titleView = itemView.findViewById(R.id.tv_name)
            this.dateView  = itemView.findViewById(R.id.tv_date)
            this.iconView  = itemView.findViewById(R.id.iv_icon)
            this.checkView = itemView.findViewById(R.id.iv_check)
        }
    }

    inner class SolarTermAdapter : RecyclerView.Adapter<SolarTermViewHolder>() {
        private var items = mutableListOf<SolarTermItem>()
        private var selected = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SolarTermViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_item_solar_term, parent, false)
            return SolarTermViewHolder(view)
        }

        override fun onBindViewHolder(holder: SolarTermViewHolder, position: Int) {
            val item = items[position]
            holder.titleView?.text = item.name
            holder.dateView?.text = item.time
            holder.iconView?.let { Glide.with(context3).load(item.icon).into(it) }
            // The check mark compares selected with the item's own index field, not with the row
            // position.
            holder.checkView?.setSelected(selected == item.index)
            // The listener captures the position as it was at bind time.
            holder.itemView.setOnClickListener { onItemClicked(this, position, this@SolarTermDialog, it) }
        }

        private fun onItemClicked(holder: SolarTermAdapter, position: Int, dialog: SolarTermDialog, view: View) {
            // Records the tapped row position and then dismisses the dialog before onSelect runs.
            holder.setSelectedIndex(position)
            dialog.dismiss()
            dialog.onSelect.invoke(position)
        }

        override fun getItemCount(): Int {
            return this.items.size
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setSelectedIndex(selectedIndex: Int) {
            this.selected = selectedIndex
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(items: List<SolarTermItem>?) {
            this.items.clear()
            items?.let {
                this.items.addAll(it)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Closes the dialog without calling onSelect.
     */
    private fun onCancelClicked(dialog: SolarTermDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * One row read from the JSON keys index, name, icon and time, with icon handed to Glide as its
     * load source.
     */
    data class SolarTermItem(
        @SerializedName("index") val index: Int,
        @SerializedName("name") val name: String,
        @SerializedName("icon") val icon: String,
        @SerializedName("time") val time: String
    )

    /**
     * The whole payload: index picks the item that starts checked, and list may be absent.
     */
    data class SolarTerm(
        @SerializedName("index") val index: Int,
        @SerializedName("list") val list: List<SolarTermItem>?)

    companion object {
        private const val TAG = "SolarTermDialog"
    }
}
