/*
 * Binds a feed item showing three cover images, and loads covers again when the view is
 * reattached. bindStreamItem stores the item and expand flag, sets cover corners for the layout
 * direction, starts the three image loads, then wires title selection, clicks and exposure data.
 * Each load's callbacks set or clear one of three per-cover flags, which isImageLoadFailed ORs
 * together and onViewAttached reads to pick covers to load again. onViewAttached does nothing
 * until bindStreamItem has stored an item.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.isRTL

open class ThreeCoverViewHolder(
    dataBinding: ThreeCoverBinding,
    listener: DebouncedClickListener?,
    private val scene: String? = null,
    private val showPlaceholder: Boolean = false
) : NormalViewHolder<ThreeCoverBinding>(dataBinding, listener) {

    /**
     * Per-cover flags for image indexes 0, 1 and 2: stringAction sets one to true and
     * drawableAction sets it back to false. They start false, so an attach before any stringAction
     * loads nothing again.
     */
    private var cover1Loaded: Boolean = false
    private var cover2Loaded: Boolean = false
    private var cover3Loaded: Boolean = false
    private var itemState: Boolean = false

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun bindStreamItem(
        position: Int, stream: InfoStream, sed: Pair2<String, String>?, tab: TopTab?, ext: FromResource?, expandStatus: Boolean
    ) {
        // Kept on the holder so onViewAttached can load covers again for this same item and expand
        // state.
        feedItem = stream
        expandedFlag = expandStatus
        bindCovers(stream, expandStatus)
        bindHead(binding.tvTitle, binding.subtitleView, infoView = binding.infoView, actionView = binding.actionView, exposureView = binding.exposureLayout, scene = scene)
        // Title selection mirrors the item's isEnabled, which the root click below clears on the
        // item itself, so rebinding a clicked item keeps the title unselected.
        binding.tvTitle.isSelected = stream.isEnabled
        binding.root.setOnClickListener {
            listener?.clickAtPosition(it, layoutPosition)
            stream.isEnabled = false
            binding.tvTitle.isSelected = stream.isEnabled
        }
        // Unlike the root, this click only notifies the listener and leaves isEnabled and the
        // title unchanged.
        binding.clickView.setOnClickListener {
            listener?.clickAtPosition(it,layoutPosition)
        }
        bindExposure(position, sed, stream, tab, ext)
        binding.setItem(stream)
        binding.setExpand(expandStatus)
        // Applies the item and expand values to the views now instead of on the next frame.
        binding.executePendingBindings()
    }

    fun setItemState(state: Boolean) {
        itemState = state
    }

    // True if any of the three covers last ended in stringAction; the covers' own callbacks keep it.
    override var isImageLoadFailed: Boolean
        get() = cover1Loaded || cover2Loaded || cover3Loaded
        set(value) {}

    private fun bindCovers(item: InfoStream, expand: Boolean) {
        Logger.d("ThreeCoverViewHolder", "cover_log->:%s", isRTL())
        val defaultOdd = itemView.resources.getDimension(
            com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_small
        )
        // Chooses which side's stroke and background drawables go on covers 1 and 3; the two
        // branches swap the left and right resources.
        if (isRTL()) {
            bindRtlCovers(defaultOdd)
        } else {
            bindLtrCovers(defaultOdd)
        }
        // Loads image indexes 0 to 2 into ivCover1 to ivCover3; expand drives channelMode and
        // showPlaceholder drives isFromSkillSheet.
        loadImageUrl(
            binding.ivCover1, item.getImgUrl(0), channelMode = expand, isFromSkillSheet = showPlaceholder
        ) {
            this.stringAction = { cover1Loaded = true }
            this.drawableAction = { cover1Loaded = false }
        }
        loadImageUrl(
            binding.ivCover2, item.getImgUrl(1), channelMode = expand, isFromSkillSheet = showPlaceholder
        ) {
            this.stringAction = { cover2Loaded = true }
            this.drawableAction = { cover2Loaded = false }
        }
        loadImageUrl(
            binding.ivCover3, item.getImgUrl(2), channelMode = expand, isFromSkillSheet = showPlaceholder
        ) {
            this.stringAction = { cover3Loaded = true }
            this.drawableAction = { cover3Loaded = false }
        }
    }

    private fun bindRtlCovers(defaultOdd: Float) {
        binding.cover1Stroke.setBackgroundResource(R.drawable.icon_stroke_bg_right)
        //图片1
        val coverOdd = binding.ivCover1
        coverOdd.background = ResourceUtils.getDrawableSafely(getServiceCoreGlobalContext(), R.drawable.shape_three_right_cover_bg)
        // The radius goes in the second and fourth arguments here, the mirror of the
        // first-and-third order used for cover 1 in bindLtrCovers.
        coverOdd.g(0f, defaultOdd, 0f, defaultOdd)

        binding.cover3Stroke.setBackgroundResource(R.drawable.icon_stroke_bg_left)
        //图片3
        binding.ivCover3.background = ResourceUtils.getDrawableSafely(getServiceCoreGlobalContext(), R.drawable.shape_three_left_cover_bg)
        binding.ivCover3.g(defaultOdd, 0f, defaultOdd, 0f)
        //图片2
        binding.ivCover2.background = ResourceUtils.getDrawableSafely(getServiceCoreGlobalContext(), R.drawable.shape_avatar_icon_bg_default)
    }

    /**
     * Same as bindRtlCovers with the left and right drawables and the radius positions swapped;
     * cover 2 gets the same default background in both branches.
     */
    private fun bindLtrCovers(defaultOdd: Float) {
        binding.cover1Stroke.setBackgroundResource(R.drawable.icon_stroke_bg_left)
        //图片1
        val coverOdd = binding.ivCover1
        coverOdd.background = ResourceUtils.getDrawableSafely(getServiceCoreGlobalContext(), R.drawable.shape_three_left_cover_bg)
        coverOdd.g(defaultOdd, 0f, defaultOdd, 0f)

        binding.cover3Stroke.setBackgroundResource(R.drawable.icon_stroke_bg_right)
        //图片3
        binding.ivCover3.background = ResourceUtils.getDrawableSafely(getServiceCoreGlobalContext(), R.drawable.shape_three_right_cover_bg)
        binding.ivCover3.g(0f, defaultOdd, 0f, defaultOdd)
        //图片2
        binding.ivCover2.background = ResourceUtils.getDrawableSafely(getServiceCoreGlobalContext(), R.drawable.shape_avatar_icon_bg_default)
    }

    /**
     * Does nothing before the first bind, while feedItem is null; otherwise loads only the covers
     * whose flag is true, with the same callbacks so the flags keep updating.
     */
    override fun onViewAttached() {
        feedItem?.also { item ->
            if (cover1Loaded) {
                // expandedFlag == true gives false unless the flag is exactly true.
                loadImageUrl(
                    binding.ivCover1,
                    item.getImgUrl(0),
                    channelMode = expandedFlag == true,
                    isFromSkillSheet = showPlaceholder
                ) {
                    this.stringAction = { cover1Loaded = true }
                    this.drawableAction = { cover1Loaded = false }
                }
            }
            if (cover2Loaded) {
                loadImageUrl(
                    binding.ivCover2,
                    item.getImgUrl(1),
                    channelMode = expandedFlag == true,
                    isFromSkillSheet = showPlaceholder
                ) {
                    this.stringAction = { cover2Loaded = true }
                    this.drawableAction = { cover2Loaded = false }
                }
            }
            if (cover3Loaded) {
                loadImageUrl(
                    binding.ivCover3,
                    item.getImgUrl(2),
                    channelMode = expandedFlag == true,
                    isFromSkillSheet = showPlaceholder
                ) {
                    this.stringAction = { cover3Loaded = true }
                    this.drawableAction = { cover3Loaded = false }
                }
            }
        }
    }

    /**
     * Packs the position as text (3 becomes "3") with the pair, item, tab and source into the
     * exposure data; parentPosition is always null here.
     */
    private fun bindExposure(
        position: Int, sed: Pair2<String, String>?, stream: InfoStream, tab: TopTab?, ext: FromResource?
    ) = binding.exposureLayout.setExposureBindData(
        ExposureItemTrackData(
            pair = sed,
            infoStream = stream,
            parentPosition = null,
            topTab = tab,
            fromResource = ext,
            resourcePosition = "$position"
        )
    )

    companion object
}
