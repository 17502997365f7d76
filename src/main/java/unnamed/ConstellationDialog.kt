/*
 * Shows a grid dialog of selectable constellation tiles built from a JSON string, and reports the
 * chosen position through onSelect. parseData has to run before the view is bound, because
 * bindView copies the parsed items, the starting selection and the first-time flag into the
 * adapter and views. The adapter keeps its own copy of the items and tracks the selected position.
 * Tapping a tile changes that position, and the confirm button reads it. applyWindowParams
 * recomputes the usable height and picks a two- or three-column grid from the current width before
 * the base class applies its window settings.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenWidth

class ConstellationDialog(
    private val activity: Activity,
    private val onSelect: (Int) -> Unit
) : BaseDialog(activity) {

    companion object {
        private const val TAG = "ConstellationDialog"
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: ConstellationAdapter? = null
    /**
     * Filled by parseData and copied into the adapter on each bind. The adapter keeps a separate
     * list, so changes here show only after the next bind.
     */
    private val items = mutableListOf<ConstellationItem>()
    /**
     * Starting selection taken from the JSON index. The adapter compares it with list positions,
     * not with ConstellationItem.index.
     */
    private var selectedIndex: Int = 0
    private var isFirst: Boolean = false
    private val screenWidth = activity.getScreenWidth()
    /**
     * Value returned by getDialogHeight: display height minus the navigation bar and status bar
     * heights. applyWindowParams refreshes it through setHeight.
     */
    private var height2 = getAvailableSize(activity).second

    override val layoutResId: Int get() = R.layout.dialog_layout_constellation

    override fun getDialogHeight(): Int = height2

    override fun applyWindowParams()
    {
        val (visibleWidth, visibleHeight) = getAvailableSize(activity)
        // Updated before super.applyWindowParams(), so any read of getDialogHeight() during that
        // call sees the new height.
        setHeight(visibleHeight)
        val layoutManager = (recyclerView?.layoutManager as? GridLayoutManager)
        // Example: with screenWidth 1080, a visible width of 500 is under 540 and gives 2 columns,
        // while 600 gives 3. invalidateItemDecorations makes the spacing decoration re-measure for
        // the new span count.
        if(visibleWidth < screenWidth/2)
        {
            Logger.i(TAG,"initParams set count 2 " + layoutManager?.spanCount)
            layoutManager?.spanCount = 2
            recyclerView?.invalidateItemDecorations()
        }
        else
        {
            Logger.i(TAG,"initParams set count 3 " + layoutManager?.spanCount)
            layoutManager?.spanCount = 3
            recyclerView?.invalidateItemDecorations()
        }
        super.applyWindowParams()
        Logger.i(TAG,"initParams expect:$visibleWidth * $visibleHeight screenWidth:$screenWidth")
    }


    fun getAvailableSize(activity: Activity): Pair<Int, Int> {
        val metrics = context.resources.displayMetrics
        val navigationBarHeight = BarUtils.getNavigationBarHeight(activity)
        val statusHeight = BarUtils.getStatusBarHeight(activity)
        return metrics.widthPixels to (metrics.heightPixels - navigationBarHeight - statusHeight)
    }


    fun setHeight(height: Int) {
        height2 = height
    }

    @RequiresApi(29)
    override fun bindView(holder: ViewHolder, dialog: BaseDialog) {
        setHorizontalMargin(12)
        recyclerView = holder.findView(R.id.rv_list)
        // The adapter is created and attached only once. Later binds reuse it and only refresh the
        // selection and items.
        adapter = adapter ?: ConstellationAdapter().also { recyclerView?.adapter = it }
        adapter?.setSelectedIndex(selectedIndex)
        adapter?.setItems(items)

        holder.findView<View>(R.id.tv_tip).isVisible = isFirst
        // While the first-time tip is shown, touching outside the dialog does not cancel it.
        setCancelOnTouchOutside(!isFirst)

        // Added only when none exists, so rebinding doesn't stack extra spacing.
        if (recyclerView?.itemDecorationCount == 0) {
            recyclerView?.addItemDecoration(GridSpacingItemDecoration2(context3.dp2px(12f)))
        }

        holder.findView<TextView>(R.id.btn_confirm).setOnClickListener { view ->
            onConfirmClicked(view)
        }
    }

    private fun onConfirmClicked(view: View) {
        // Reports the adapter's selected position, or 0 if no adapter was created, then closes the
        // dialog.
        onSelect(adapter?.getSelectedIndex() ?: 0)
        dismiss()
    }

    fun parseData(data: String?) {
        try {
            // Any exception during parsing or reading the result is caught and logged. Fields
            // assigned before the failure keep their new values.
            val constellation = Gson().fromJson(data, Constellation::class.java)
            isFirst = constellation?.isFirst == true
            selectedIndex = constellation?.index ?: 0
            items.clear()
            val list = constellation.list
            if (list != null) {
                items.addAll(list)
            } else {
                Logger.e(TAG, "data is null")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "data error:${e.message}", e)
        }
    }

    data class Constellation(
        @SerializedName("index") val index: Int,
        @SerializedName("isFirst") val isFirst: Boolean,
        @SerializedName("list") val list: List<ConstellationItem>?
    )

    data class ConstellationItem(
        @SerializedName("index") val index: Int,
        @SerializedName("text") val text: String?,
        @SerializedName("normal") val normal: String?,
        @SerializedName("active") val active: String?,
        @SerializedName("time") val time: String?
    )

    private inner class ConstellationAdapter : RecyclerView.Adapter<ConstellationViewHolder>() {
        private var items: MutableList<ConstellationItem> = mutableListOf()
        private var selectedIndex: Int = 0

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(list: List<ConstellationItem>?) {
            items.clear()
            list?.let { items.addAll(it) }
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setSelectedIndex(index: Int) {
            selectedIndex = index
            notifyDataSetChanged()
        }

        fun getSelectedIndex(): Int = selectedIndex

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConstellationViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_item_constellation, parent, false)
            return ConstellationViewHolder(view)
        }

        override fun onBindViewHolder(holder: ConstellationViewHolder, position: Int) {
            val item = items[position]
            holder.nameView?.text = item.text
            holder.dateView?.text = item.time
            // Loads the active icon URL for the selected position and the normal one for every
            // other position.
            holder.iconView?.let { view ->
                val url = if (selectedIndex == position) item.active else item.normal
                Glide.with(this@ConstellationDialog.context3).load(url).into(view)
            }
            holder.contentLayout?.isSelected = selectedIndex == position
            // A tap only moves the selection; onSelect hears of it only when confirm is pressed.
            // notifyDataSetChanged redraws every row, so the previously selected tile returns to
            // its normal icon.
            holder.contentLayout?.setOnClickListener {
                setSelectedIndex(position)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Views are looked up once per holder and typed nullable. A layout without one of these ids
     * leaves that view null, and the bind code skips it.
     */
    private inner class ConstellationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.tv_name)
        val dateView: TextView? = itemView.findViewById(R.id.tv_date)
        val iconView: ImageView? = itemView.findViewById(R.id.iv_icon)
        val contentLayout: ConstraintLayout? = itemView.findViewById(R.id.cl_content)
    }
}
