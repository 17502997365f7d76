/*
 * Shows short video cards in a RecyclerView, binding each InfosJson item into a data-binding
 * layout together with card-wide values fixed by the constructor. setData replaces the whole list.
 * onCreateViewHolder reuses pre-inflated bindings from a shared cache before it inflates new ones.
 * Each holder's bind fills the layout, starts the cover load and attaches exposure tracking data.
 * The holder keeps its item so that reloadCover can repeat the load. setTopTab must run before
 * binding, because items that are already bound keep an empty tab id.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

class LittleVideoAdapter2(
    val position: Int,
    val cardConfig: DebouncedClickListener?,
    val categoryId: String,
    val categoryDrawId: String,
    val startTime: Long?,
    val endTime: Long?,
    val extras: Pair2<String, String>?,
    val autoPlay: Boolean?
) : RecyclerView.Adapter<LittleVideoAdapter2.VideoCardViewHolder>() {
    companion object

    private var listener: TopTab? = null
    private val items = mutableListOf<InfosJson>()

    fun setTopTab(topTab: TopTab?) {
        listener = topTab
    }

    override fun getItemCount() = items.size.also {
        Logger.d("LittleVideoCardAdapter", "url_log:%s", items.size)
    }

    private fun InfosJson.getCoverImageUrl(index: Int): String? {
        // Returns null when any link in the chain is null, when the list is empty or when index is
        // past the end; with two images, index 0 gives the first url and index 2 gives null.
        return body?.content?.coverImage?.coverImageList?.takeIf { it.isNotEmpty() && index < it.size }?.get(index)?.url
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newList: List<InfosJson>) {
        // Copies the elements into the adapter's own list, so later changes to newList do not
        // reach the adapter until setData is called again.
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    private fun loadCover(imageView: HwImageView, model: Any?, onLoadFailed: () -> Unit) {
        imageView.clipToOutline = true
        ImageLoadHelper.loadImage(imageView, model) {
            this.model = imageView
            placeholderRes = R.drawable.shape_avatar_icon_bg_default
            errorRes = R.drawable.shape_avatar_icon_bg_default
            enabled = !SystemUiHelper.instance.isOldApi
            bitmapConfig = Bitmap.Config.RGB_565
            configureListener {
                // onLoadFailed runs from the string action, before the message is logged.
                setOnStringAction {
                    onLoadFailed()
                    Logger.d("LittleVideoCardAdapter", "loadImageUrl fail,error:$it")
                }
                setOnDrawableAction {
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoCardViewHolder {
        // Takes a binding that was pre-inflated into the shared cache when one is left, and
        // otherwise inflates with attachToRoot false because RecyclerView attaches item views
        // itself.
        val binding = ChoicePreLoadCacheManager.instance.littleVideoCards.removeFirstOrNull() ?: LittleVideoCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VideoCardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoCardViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    private fun Pair2<String, String>?.ensureExtras(): Pair2<String, String> {
        return this ?: BoardRegistry.instance.defaultExtras()
    }

    inner class VideoCardViewHolder(private val binding: LittleVideoCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var item: InfosJson? = null
        var imageLoaded = false

        init {
            binding.cardConfig = cardConfig
        }

        fun bind(item: InfosJson, position: Int) {
            // Holders are recycled, so the flag and the item from the previous binding are reset
            // first.
            imageLoaded = false
            this.item = item

            Logger.d("LittleVideoCardAdapter", "url_log:%s", item)

            binding.item = item
            // Here position is the adapter's constructor value, while index is the item's place in
            // this list.
            binding.position = this@LittleVideoAdapter2.position
            binding.index = position
            binding.categoryId = this@LittleVideoAdapter2.categoryId
            binding.categoryDrawId = this@LittleVideoAdapter2.categoryDrawId
            binding.startTime = this@LittleVideoAdapter2.startTime
            binding.endTime = this@LittleVideoAdapter2.endTime
            binding.topTabId = listener?.getTopTabId().orEmpty()
            binding.autoPlay = this@LittleVideoAdapter2.autoPlay

            loadCover(binding.videoBg, item.getCoverImageUrl(0)) {
                imageLoaded = true
            }

            binding.exposureLayout.setExposureBindData(
                ExposureItemTrackData(
                    pair = this@LittleVideoAdapter2.extras.ensureExtras(),
                    infoStream = item.fromInfosJson(),
                    resourcePosition = position.toString(),
                    topTab = listener,
                    fromResource = null,
                    categoryId = listener?.getTopTabId().orEmpty(),
                    callPosition = "2011",
                    parentPosition = this@LittleVideoAdapter2.position.toString()
                )
            )
            // Applies the bound values now rather than on the next frame, so a recycled view does
            // not briefly show the previous item.
            binding.executePendingBindings()
        }

        fun reloadCover() {
            imageLoaded = false
            // Uses the item saved by bind; before any bind it is null, so the model passed is
            // null.
            loadCover(binding.videoBg, item?.getCoverImageUrl(0)) {
                imageLoaded = true
            }
        }
    }
}
