/*
 * A RecyclerView ListAdapter that diffs submitted lists with the DIFF callback, inflates one row
 * layout per item and binds the icon through Glide, the name, and an "elapsed/limit minute" text.
 * Taps go to the single listener set through setItemClickListener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.SmartSpaceAppUsageInfo

/**
 * The rows of the second page's app usage ranking: each app's icon, name and minutes used against
 * its limit. A tap on a row hands the row's view and item to the click listener.
 */
class AppUsageAdapter(private val context: Context) :
    ListAdapter<SmartSpaceAppUsageInfo, AppUsageAdapter.AppUsageViewHolder>(DIFF) {

    /**
     * Null until set, so taps before that do nothing; a later call replaces the earlier listener.
     */
    private var itemClickListener: ((View, SmartSpaceAppUsageInfo) -> Unit)? = null

    fun setItemClickListener(listener: (View, SmartSpaceAppUsageInfo) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppUsageViewHolder =
        AppUsageViewHolder(
            LayoutInflater.from(context).inflate(R.layout.myphone_item_app_usage, parent, false)
        )

    override fun onBindViewHolder(holder: AppUsageViewHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.appName ?: ""
        // For example, if the two formatters return "12" and "30", the row reads "12/30 " followed
        // by the minute string.
        holder.time.text = "${item.formatElapsedTime()}/${item.formatLimitTime()} " +
            context.getString(R.string.myphone_minute)
        Glide.with(context).load(item.icon).into(holder.icon)
        // The listener is read at tap time, so a listener set after binding still applies; the
        // item is the one captured at bind.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(it, item) }
    }

    class AppUsageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.app_usage_icon)
        val name: TextView = itemView.findViewById(R.id.app_usage_name)
        val time: TextView = itemView.findViewById(R.id.app_usage_time)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<SmartSpaceAppUsageInfo>() {
            // Rows count as the same only when both the package and the device id match, so one
            // app on two devices shows as two rows.
            override fun areItemsTheSame(old: SmartSpaceAppUsageInfo, new: SmartSpaceAppUsageInfo) =
                old.packageName == new.packageName && old.devId == new.devId

            override fun areContentsTheSame(old: SmartSpaceAppUsageInfo, new: SmartSpaceAppUsageInfo) =
                old == new
        }
    }
}
