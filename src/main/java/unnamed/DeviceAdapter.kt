/*
 * Shows SmartSpaceDeviceInfo entries as rows in a RecyclerView, with ListAdapter diffing list
 * updates through DeviceDiffCallback. onCreateViewHolder inflates each row into a
 * DeviceViewHolder. bindViewHolder fills that holder: it starts a Glide icon load, and its
 * DeviceImageLoadListener then shows either the image or the placeholder. It also styles the
 * backgrounds and status text by online state, shows or hides the location line, and routes row
 * clicks to itemClickListener. onBindViewHolder casts every holder to DeviceViewHolder, so this
 * adapter must only receive holders made by its own onCreateViewHolder.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.SmartSpaceDeviceInfo
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class DeviceAdapter(
    @JvmField val context: Context,
    @JvmField val itemClickListener: IndexedConsumer<SmartSpaceDeviceInfo>
) :
    ListAdapter<SmartSpaceDeviceInfo, RecyclerView.ViewHolder>(DeviceDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.myphone_item_family_device, parent, false)
        return DeviceViewHolder(view)
    }

    /**
     * The NBS row tag is set before binding, and the cast below requires a DeviceViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder,position)
        bindViewHolder(holder as DeviceViewHolder, position)
    }

    fun bindViewHolder(holder: DeviceViewHolder, position: Int) {
        val deviceData = getItem(position)
        holder.deviceImage?.let { imageView ->
            Glide.with(context)
                .load(deviceData.icon)
                .listener(DeviceImageLoadListener(holder))
                .into(imageView)
        }
        holder.deviceNameView?.text = deviceData.devName

        // isOnline is nullable, so both null and false take the offline styling.
        if (deviceData.isOnline == true) {
            holder.deviceImageContainer?.background =
                ContextCompat.getDrawable(context, R.drawable.myphone_device_img_online_shape)
            holder.placeholderContainer?.background =
                ContextCompat.getDrawable(context, R.drawable.myphone_device_img_online_shape)
            holder.onlineTypeView?.background =
                ContextCompat.getDrawable(context, R.drawable.myphone_shape_device_online)
            holder.onlineTypeView?.text =
                context.getString(R.string.myphone_device_online)
        } else {
            // When offline, the placeholder gets its own drawable, while when online it shares the
            // image container's online shape.
            holder.deviceImageContainer?.background =
                ContextCompat.getDrawable(context, R.drawable.myphone_device_img_offline_shape)
            holder.placeholderContainer?.background =
                ContextCompat.getDrawable(context, R.drawable.myphone_device_placeholder)
            holder.onlineTypeView?.background =
                ContextCompat.getDrawable(context, R.drawable.myphone_shape_device_offline)
            holder.onlineTypeView?.text =
                context.getString(R.string.myphone_device_offline)
        }
        // Both null and "" hide the location view. The VISIBLE branch is needed because a recycled
        // holder may have been hidden by an earlier bind.
        if (deviceData.address.isNullOrEmpty()) {
            holder.deviceLocationView?.visibility = View.GONE
        } else {
            holder.deviceLocationView?.visibility = View.VISIBLE
            holder.deviceLocationView?.text = deviceData.address
        }
        // The lambda captures position and deviceData from this bind, so a click reports those
        // values until the row is bound again.
        holder.itemView.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view);
            itemClickListener.accept(position, deviceData)
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Views are looked up once per holder, and each one is nullable, so binding quietly skips any
     * view missing from the layout.
     */
    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var deviceImageContainer: FrameLayout? = view.findViewById(R.id.device_img_container)
        var deviceImage: HwImageView? = view.findViewById(R.id.img_device)
        var placeholderContainer: FrameLayout? = view.findViewById(R.id.placeholder_container)
        var deviceNameView: HwTextView? = view.findViewById(R.id.tv_device_name)
        var onlineTypeView: HwTextView? = view.findViewById(R.id.tv_online_type)
        var deviceLocationView: HwTextView? = view.findViewById(R.id.tv_device_location)
    }

    class DeviceDiffCallback : DiffUtil.ItemCallback<SmartSpaceDeviceInfo>() {
        override fun areItemsTheSame(
            oldItem: SmartSpaceDeviceInfo,
            newItem: SmartSpaceDeviceInfo
        ): Boolean {
            // Rows with the same devId count as one item, so DiffUtil reports a change instead of
            // a removal followed by an insertion.
            return oldItem.devId == newItem.devId
        }

        override fun areContentsTheSame(
            oldItem: SmartSpaceDeviceInfo,
            newItem: SmartSpaceDeviceInfo
        ): Boolean {
            // Only these five fields are compared, so a change to any other field of
            // SmartSpaceDeviceInfo does not cause the row to be rebound.
            return oldItem.devName == newItem.devName &&
                    oldItem.devType == newItem.devType &&
                    oldItem.isOnline == newItem.isOnline &&
                    oldItem.address == newItem.address &&
                    oldItem.icon == newItem.icon
        }
    }

}
