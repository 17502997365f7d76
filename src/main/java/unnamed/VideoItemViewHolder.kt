/*
 * Binds an InfoStream feed item into a video card: title state, cover image, play overlay,
 * duration text, click handlers and exposure data. Landscape covers, where width is greater than
 * height, are loaded through a posted task with a BlurBorderTransformation sized from the image
 * view; other covers load directly. bindStreamItem saves the item and expanded flag in feedItem
 * and expandedFlag, so onViewAttached can reload the cover later by the same rule through
 * loadCoverDeferred. formatDuration turns a millisecond string into clock-style text.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger

open class VideoItemViewHolder(
    dataBinding: VideoItemBinding,
    clickListener: DebouncedClickListener?,
    private val footerText: String? = null,
    private val roundCorners: Boolean = false,
) :
    NormalViewHolder<VideoItemBinding>(dataBinding, clickListener) {

    override fun getLoadOptions(): ImageLoadOptions.ImageSize? =
        DarkModeUtils.getImageSize()

    override fun bindStreamItem(
        position: Int,
        item: InfoStream,
        topTab: Pair2<String, String>?,
        currentTab: TopTab?,
        fromResource: FromResource?,
        expanded: Boolean,
    ) {
        feedItem = item
        expandedFlag = expanded
        // Reset on every bind so a failure flag from a previously bound item does not carry over
        // to the recycled holder.
        isImageLoadFailed = false

        bindHead(
            binding.tvTitle,
            binding.subView,
            infoView = binding.extraView,
            divider = binding.bottomView,
            exposureView = binding.exposureLayout,
            scene = footerText
        )
        binding.tvTitle.isSelected = item.isEnabled
        // Missing dimensions count as 0, so an item without size info takes the direct load path
        // (0 > 0 is false). For example, 1280 x 720 takes the posted path.
        if ((item.getCoverImageWidth(0) ?: 0) > (item.getCoverImageHeight(0) ?: 0)) {
            Logger.d("${binding.rivCover.width},${binding.rivCover.height}")
            Logger.d(item.getImgUrl(0))
            // Posting to the view's queue means loadCover reads the view's width and height after
            // pending layout, not at bind time.
            binding.rivCover.post {
                loadCover(item, expanded)
            }
        } else {
            loadImageUrl(binding.rivCover, item.getImgUrl(0), channelMode = expanded, isFromSkillSheet = roundCorners)
        }
        // The mask, play icon and duration are shown together only when infoClass is "102".
        binding.rivMask.visibility = if (item.infoClass == "102") View.VISIBLE else View.GONE
        binding.ivPlayIc.visibility = if (item.infoClass == "102") View.VISIBLE else View.GONE
        binding.tvVideoDuration.visibility = if (item.infoClass == "102") View.VISIBLE else View.GONE
        // The text becomes null when the value is empty or not numeric.
        binding.tvVideoDuration.text = formatDuration(item.contentId)

        // layoutPosition is read at click time. The click also clears isEnabled and updates the
        // title's selected state at once.
        binding.root.setOnClickListener {
            listener?.clickAtPosition(it, layoutPosition)
            item.isEnabled = false
            binding.tvTitle.isSelected = item.isEnabled
        }
        binding.actionView.setOnClickListener {
            listener?.clickAtPosition(it, layoutPosition)
        }
        bindExposure(position, topTab, item, currentTab, fromResource)
        binding.setItem(item)
        binding.executePendingBindings()
    }

    /**
     * Sizes the border transformation from the view's current width and height, so it must run
     * after layout.
     */
    private fun loadCover(item: InfoStream, expanded: Boolean) {
        // 添加圆角矩形边框
        val transformation = BlurBorderTransformation(
            binding.rivCover.context,
            binding.rivCover.width,   // 添加目标宽度
            binding.rivCover.height,  // 添加目标高度
            binding.rivCover.resources.getDimensionPixelSize(R.dimen.ui_16_dip),
        )
        loadImageUrl(
            binding.rivCover,
            item.getImgUrl(0),
            imageTransformation = transformation,
            channelMode = expanded,
            isFromSkillSheet = roundCorners,
        )
    }

    /**
     * Works from the stored feedItem and expandedFlag rather than parameters, and treats a null
     * flag as not expanded.
     */
    private fun loadCoverDeferred() {
        Logger.d("${binding.rivCover.width},${binding.rivCover.height}")
        Logger.d(feedItem?.getImgUrl(0))

        // 添加圆角矩形边框
        val transformation = BlurBorderTransformation(
            binding.rivCover.context,
            binding.rivCover.width,   // 添加目标宽度
            binding.rivCover.height,  // 添加目标高度
            binding.rivCover.resources.getDimensionPixelSize(R.dimen.ui_16_dip)
        )

        loadImageUrl(
            binding.rivCover,
            feedItem?.getImgUrl(0),
            imageTransformation = transformation,
            channelMode = expandedFlag ?: false,
            isFromSkillSheet = roundCorners,
        )
    }

    /**
     * Reloads the cover on attach by the same landscape rule as bindStreamItem.
     */
    override fun onViewAttached() {
        super.onViewAttached()

        if ((feedItem?.getCoverImageWidth(0) ?: 0) > (feedItem?.getCoverImageHeight(0) ?: 0)) {
            binding.rivCover.post {
                loadCoverDeferred()
            }
        } else {
            loadImageUrl(
                binding.rivCover,
                feedItem?.getImgUrl(0),
                channelMode = expandedFlag ?: false,
                isFromSkillSheet = roundCorners,
            )
        }
    }

    /**
     * The bind position is sent for exposure as a string.
     */
    fun bindExposure(
        position: Int,
        topTab: Pair2<String, String>?,
        item: InfoStream,
        currentTab: TopTab?,
        fromResource: FromResource?
    ) {
        // The bind position is sent as its decimal string, and the third tracking argument is
        // always null.
        val at = binding.exposureLayout
        val exposureItemTrackData = ExposureItemTrackData(
            topTab,
            item,
            null,
            currentTab,
            fromResource,
            callPosition = "$position",
        )
        at.setExposureBindData(exposureItemTrackData)
    }


    // 统一的时间格式化方法
    @SuppressLint("NumberDetector")
    fun formatDuration(milliseconds: String?): String? {

        // Returns null for null or empty input before any parsing.
        if (milliseconds.isNullOrEmpty()) return null

        // runCatching turns a non-numeric string into null instead of throwing.
        return runCatching {
            // Sub-second remainders are truncated. For example, "3725000" gives 3725 s, which is 1
            // h, 2 min and 5 s, formatted as "01:02:05".
            val totalSeconds = milliseconds.toLong() / 1000
            val hours = totalSeconds / 3600
            val remaining = totalSeconds % 3600
            val minutes = remaining / 60
            val seconds = remaining % 60

            buildString {
                // The hour part is omitted at zero, so "65000" gives "01:05". Hours of 10 or more
                // are not padded, giving "10:00:00".
                if (hours != 0L) {
                    append(if (hours in 1..9) "0${hours}:" else "${hours}:")
                }
                if (minutes in 0..9) append('0')
                append(minutes)
                append(':')
                if (seconds in 0..9) append('0')
                append(seconds)
            }
        }.getOrNull()
    }

}
