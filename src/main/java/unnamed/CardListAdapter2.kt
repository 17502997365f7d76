/*
 * Shows a list that always begins with a shared "10000" placeholder entry. An empty submission is
 * replaced by that placeholder plus a "10002" empty-state entry. getItemViewType turns any entry
 * whose infoClass is "10002" into view type 10002, and onCreateContentViewHolder inflates that
 * type as a bare empty view; every other type goes to the superclass.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.feed.R
import unnamed.VitalNewsAdapter.OnItemClickListener

/**
 * 资讯流列表适配器
 */
class CardListAdapter2(
    owner: LifecycleOwner?,
    mClickCallback: OnItemClickListener,
    topTab: TopTab? = null

) : ChannelCategoryAdapter(owner, mClickCallback, topTab) {

    companion object

    /**
     * Built once on first use, so the same two InfoStream objects are inserted into every list
     * this adapter submits.
     */
    val cardMap : HashMap<String, InfoStream> by lazy{
        hashMapOf(
            "10000" to InfoStream(null, "10000"),
            "10002" to InfoStream(null, "10002")
        )
    }

    override fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            10002 -> {
                val emptyView = inflater.inflate(R.layout.item_web_empty_view, parent, false)
                EmptyViewHolder(emptyView)
            }
            else -> super.onCreateContentViewHolder(viewType, parent, inflater)
        }
    }

    override fun submitData(newData: List<InfoStream>, reset: Boolean) {
        if (newData.isNotEmpty()) {
            val newList = newData.toMutableList()
            // 在首位插入 10000 占位数据
            val cardData = cardMap["10000"]
            // Three incoming items reach the superclass as four, with the placeholder at index 0,
            // and the caller's reset flag is passed through.
            cardData?.let { newList.add(0, it) }
            super.submitData(newList, reset)
        } else {
            val placeholderList = mutableListOf<InfoStream>()
            // 加入 10000 占位数据
            val cardData = cardMap["10000"]
            cardData?.let { placeholderList.add(it) }
            // 加入空状态数据
            val emptyData = cardMap["10002"]
            emptyData?.let { placeholderList.add(it) }
            // The empty case always passes reset = false, whatever the caller asked for.
            super.submitData(placeholderList, false)
        }
    }

    override fun getItemViewType(position: Int): Int {
        //获取当前 position 对应的实体
        val item = currentList.getOrNull(position)
        return if (item?.infoClass == "10002") {
            10002
        } else {
            super.getItemViewType(position)
        }
    }

    override fun isFooterVisible(): Boolean {
        // An empty submission yields exactly two entries (placeholder and empty state), and so
        // does a single real item plus the placeholder, so both cases hide the footer.
        return currentList.size > 2
    }

    /**
     * 空状态项 ViewHolder
     */
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
