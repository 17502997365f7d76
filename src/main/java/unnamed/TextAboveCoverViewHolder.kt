/*
 * Binds a feed card whose text sits above a cover image and drives the fading and shrinking of its
 * large cover overlay. bindStreamItem stores shared config in ConfigHolder, copies the item with
 * uniformModel taken from bodyJson, wires click reporting, reads pixel sizes into fields, loads
 * the cover through Glide, and sets padding and corner radii from the out-entry, floated, classic
 * and full-screen states. resetTextAboveCover and animateBigCover reuse those pixel fields, so
 * they depend on a bind having run first. onViewAttached reloads the image from the last bound
 * item, and isImageLoadFailed records the latest Glide outcome.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hihonor.feed.R
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

class TextAboveCoverViewHolder(
    dataBinding: TextAboveCoverBinding,
    val callback: DebouncedClickListener?
) :
    NormalViewHolder<TextAboveCoverBinding>(dataBinding, callback) {

    /**
     * Pixel sizes read from dimension resources on each bind; they stay 0 until bindStreamItem
     * runs, so resetTextAboveCover and animateBigCover give meaningful padding only after a bind.
     */
    private var largeCornerRadius = 0F
    private var maxPadding = 0F
    private var topPadding = 0F
    private var minPadding = 0F
    private var cornerRadius = 0F
    /**
     * Rebinds this holder for one stream item; the dimension fields are loaded before the padding
     * calculations below, which need them.
     */
    override fun bindStreamItem(
        position: Int,
        item: InfoStream,
        paramMap: Pair<String, String>?,
        session: TopTab?,
        defaultConfig: FromResource?,
        isChannelPage: Boolean
    ) {
        Logger.d(TAG, "bindViewHolder start")
        // Cleared first so a failure flag left by the item this recycled holder showed before does
        // not carry over; the Glide listener sets it again.
        isImageLoadFailed = false
        // These shared singleton fields are overwritten by every bind, so they hold the values of
        // the most recently bound item.
        ConfigHolder.instance.paramMap = paramMap
        ConfigHolder.instance.session = session
        ConfigHolder.instance.defaultConfig = defaultConfig
        // If bodyJson is null, the copy's uniformModel becomes null, which also makes imgUrl and
        // the frequency list below null.
        val streamItem = item.copy(uniformModel = item.bodyJson?.uniformModel)
        feedItem = streamItem
        binding.feedItem = streamItem
        // Any click sets the click-into flag on the current pager if it is not set yet; only items
        // whose infoClass is "105" are reported as banner clicks and passed to the callback.
        binding.root.setOnClickListener { view ->
            //如果监听到了随便那个item有点击事件，且不是hiFeed
            if (!TrackEventManager.instance.isClickIntoHiFeed()) {
                FeedMainPager.currentInstance?.setClickIntoHiFeed(true)
            }
            if (streamItem.infoClass == "105") {
                FeedBannerTrackManager.instance.reportBannerItemEvent(
                    FeedItemMapper.toFeedBannerItem(streamItem, position)
                )
                // Reports a frequency-control event of type "1" with the item's frequency list,
                // which is null when launchInfo is absent.
                FreqCtrlManager.store.reportFreqEvent("1", streamItem.uniformModel?.launchInfo?.frequencyCtrlInfoList, null)
                Logger.d(
                    TAG, "TextAboveCoverViewHolder freq control: " + streamItem.uniformModel
                        ?.launchInfo?.frequencyCtrlInfoList?.let {
                            ListUtils.copyList(it)
                        }?.toJson()
                )
                Logger.d(TAG, "binding.root.setOnClickListener")
                callback?.onBannerClick(FeedItemMapper.toFeedBannerItem(streamItem, position))
            }
        }
        // Sizes are resolved to pixels on every bind; minPadding and topPadding read the same
        // dimension.
        largeCornerRadius =
            binding.coverImage.resources.getDimension(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_large)
        maxPadding = binding.contentLayout.resources.getDimension(R.dimen.ui_20_dip)
        minPadding = binding.contentLayout.resources.getDimension(R.dimen.ui_12_dip)
        topPadding = binding.contentLayout.resources.getDimension(R.dimen.ui_12_dip)
        cornerRadius = binding.contentLayout.resources.getDimension(R.dimen.ui_16_dip)
        val imgUrl = streamItem.uniformModel?.staticCardInfo?.materialContent?.imgUrl
        Logger.d(TAG, "imgUrl:$imgUrl")
        loadCoverImage(imgUrl)
        val isFullScreen = AppSettings.fullScreenState.value == true
        Logger.d(
            TAG,
            "bindViewHolder1 HiFeedData.newsViewHelper?.isFloated():${SdkStateHolder.sessionManager?.isFloated()},HiFeedData.newsViewHelper?.isClassic():${SdkStateHolder.sessionManager?.isClassic()},isFullScreen:$isFullScreen,FeedMainManager.isOutEntry:${AppSettings.isOutEntry},position:$position"
        )
        // In the out-entry case the big cover is only made fully transparent, and no padding or
        // radius is changed.
        if (AppSettings.isOutEntry) {
            binding.bigCoverLayout.alpha = 0F
            binding.bigCoverImage.alpha = 0F
        } else {
            val isFloat = SdkStateHolder.sessionManager?.isFloated() == true
            val isClassic = SdkStateHolder.sessionManager?.isClassic() == true
            val isFullScreenNow = AppSettings.fullScreenState.value == true
            Logger.d(
                TAG,
                "bindViewHolder2 HiFeedData.newsViewHelper?.isFloated(): $isFloat" +
                        ", HiFeedData.newsViewHelper?.isClassic(): $isClassic" +
                        ",isFullScreen:$isFullScreenNow, position: $position"
            )
            // When the session is neither floated nor classic, these views are left as they are;
            // otherwise the layout depends on full-screen state.
            if (isFloat || isClassic) {
                if (!isFullScreenNow) {
                    binding.bigCoverLayout.alpha = 1F
                    binding.bigCoverImage.alpha = 1F
                    // Only the scale half of the pair is used; with maxPadding 60, minPadding 36
                    // and scale 0.5 the side padding is (24 * 0.5).toInt() - 1 = 11 and the top
                    // padding is 0. If no pair is returned, the padding stays unchanged.
                    SdkStateHolder.sessionManager?.getBigCoverProcessAndScale()?.let { pair ->
                        val scale = pair.second
                        // 计算当前左右padding
                        val currentLeftRightPadding =
                            ((maxPadding - minPadding) * scale).toInt() - 1
                        // 设置父容器的padding
                        binding.contentLayout.setPadding(
                            currentLeftRightPadding,
                            0,
                            currentLeftRightPadding,
                            topPadding.toInt()
                        )
                        Logger.d(
                            TAG,
                            "bindViewHolder3, scale:$scale, currentLeftRightPadding: $currentLeftRightPadding"
                        )
                    }
                    // These radii, together with the zero flCover padding, match what
                    // animateBigCover sets at process 0: both cover images keep cornerRadius in
                    // their first two radii, and the bottom cover is not rounded.
                    binding.coverImage.setCornerRadii(
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f
                    )
                    binding.bigCoverImage.setCornerRadii(
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f
                    )
                    binding.bottomCover.setCornerRadii(
                        0f,
                        0f,
                        0f,
                        0f
                    )
                    binding.flCover.setPadding(0, 0, 0, 0)
                } else {
                    binding.bigCoverLayout.alpha = 0F
                    binding.bigCoverImage.alpha = 0F
                    binding.contentLayout.setPadding(
                        maxPadding.toInt(),
                        topPadding.toInt(),
                        maxPadding.toInt(),
                        topPadding.toInt()
                    )
                    binding.coverImage.setCornerRadii(
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius
                    )
                    binding.bigCoverImage.setCornerRadii(
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f
                    )
                    binding.bottomCover.setCornerRadii(
                        0f,
                        0f,
                        cornerRadius,
                        cornerRadius
                    )
                }
            }
        }
        binding.coverImage
        // Attaches exposure tracking data to contentLayout; executePendingBindings then applies
        // the new feedItem to the views immediately instead of on the next frame.
        bindExposure(position, paramMap, streamItem, session, defaultConfig)
        binding.executePendingBindings()
    }

    /**
     * Returns the big cover to its fully shown starting state; unlike bindStreamItem it also
     * restores visibility, which animateBigCover may have set to GONE or INVISIBLE. It does
     * nothing outside floated or classic non-full-screen mode.
     */
    fun resetTextAboveCover() {
        val isFloat = SdkStateHolder.sessionManager?.isFloated() == true
        val isClassic = SdkStateHolder.sessionManager?.isClassic() == true
        val isFullScreen = AppSettings.fullScreenState.value == true
        Logger.d(
            TAG, "resetInitTextAboveCover start isFloated:$isFloat" +
                    ",isClassic:$isClassic,isFullScreen:$isFullScreen"
        )
        if ((isFloat || isClassic) && !isFullScreen) {
            binding.bigCoverLayout.visibility = View.VISIBLE
            binding.bigCoverLayout.alpha = 1F
            binding.bigCoverImage.visibility = View.VISIBLE
            binding.bigCoverImage.alpha = 1F
            binding.bigCoverMask.visibility = View.VISIBLE
            binding.bigCoverMask.alpha = 1F
            // Uses the same padding formula as bindStreamItem; if no pair is available, the
            // current padding is kept.
            SdkStateHolder.sessionManager?.getBigCoverProcessAndScale()?.let { pair ->
                val scale = pair.second
                // 计算当前左右padding
                val currentLeftRightPadding =
                    ((maxPadding - minPadding) * scale).toInt() - 1
                // 设置父容器的padding
                binding.contentLayout.setPadding(
                    currentLeftRightPadding,
                    0,
                    currentLeftRightPadding,
                    topPadding.toInt()
                )
                Logger.d(
                    TAG,
                    "resetInitTextAboveCover, scale:$scale, currentLeftRightPadding: $currentLeftRightPadding"
                )
            }
            binding.coverImage.setCornerRadii(
                cornerRadius,
                cornerRadius,
                0f,
                0f
            )
            binding.bigCoverImage.setCornerRadii(
                cornerRadius,
                cornerRadius,
                0f,
                0f
            )
            binding.bottomCover.setCornerRadii(
                0f,
                0f,
                0f,
                0f
            )
            binding.flCover.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * The position is passed as the string parentPosition, and the third field of the tracking
     * data is null.
     */
    private fun bindExposure(
        position: Int,
        paramMap: Pair<String, String>?,
        item: InfoStream,
        session: TopTab?,
        defaultConfig: FromResource?
    ) {
        binding.contentLayout.setExposureBindData(
            ExposureItemTrackData(
                paramMap,
                item,
                null,
                session,
                defaultConfig,
                parentPosition = position.toString()
            ))
    }

    /**
     * The request is built on the global service context rather than this view, and it shows the
     * same drawable as placeholder and on error.
     */
    private fun loadCoverImage(imgUrl: String?) {
        Logger.d(TAG, "imgUrl:$imgUrl")
        Glide.with(serviceCoreGlobalContext).load(imgUrl).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?,
                target: Target<Drawable>, isFirstResource: Boolean
            ): Boolean {
                if (e != null) {
                    Logger.d(TAG, "onLoadFailed,error:$e")
                }
                isImageLoadFailed = true
                // Returning false lets Glide go on and show the error drawable.
                return false
            }

            override fun onResourceReady(
                resource: Drawable, model: Any,
                target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
            ): Boolean {
                isImageLoadFailed = false
                // Returning false lets Glide put the drawable into coverImage itself.
                return false
            }
        }).placeholder(R.drawable.shape_avatar_icon_bg_default)
            .error(R.drawable.shape_avatar_icon_bg_default)
            .into(binding.coverImage)
    }

    /**
     * Reloads the cover each time the view is attached, using the item stored by the last bind;
     * before any bind the URL is null.
     */
    override fun onViewAttached() {
        // 尝试重新加载图片
        Logger.d(TAG, "need reLoadImg(),title:${feedItem?.title()}")
        val imgUrl = feedItem?.uniformModel?.staticCardInfo?.materialContent?.imgUrl
        loadCoverImage(imgUrl)
    }

    companion object {
        private const val TAG = "TextAboveCoverViewHolder"
    }

    /**
     * Above a process of 0.4 the big cover is hidden; at or below it, its views fade with alpha
     * (0.4 - process) / 0.4, so process 0.1 gives 0.75 and process 0 gives full opacity.
     */
    fun animateBigCover(process: Float, scale: Float) {
        if (process > 0.40F) {
            // 恢复界面
            binding.bigCoverLayout.visibility = GONE
            binding.bigCoverMask.visibility = GONE
            binding.bigCoverImage.visibility = INVISIBLE
        } else {
            // 缩小界面效果
            val percent = (0.4F - process) / 0.4F
            binding.bigCoverLayout.visibility = VISIBLE
            binding.bigCoverLayout.alpha = percent
            binding.bigCoverImage.visibility = VISIBLE
            binding.bigCoverImage.alpha = percent
            binding.bigCoverMask.visibility = VISIBLE
            binding.bigCoverMask.alpha = percent
            binding.bigCoverImage.visibility = VISIBLE
            binding.bigCoverImage.alpha = percent
        }


        // 计算当前左右padding
        val currentLeftRightPadding =
            ((maxPadding - minPadding * (1 - process)) * scale).toInt() - 1
        val currentTopPadding = topPadding * process
        // 设置父容器的padding
        binding.contentLayout.setPadding(
            currentLeftRightPadding,
            currentTopPadding.toInt(),
            currentLeftRightPadding,
            topPadding.toInt()

        )
        Logger.d(
            TAG,
            "animate4OperateBigCover1, scale:$scale, currentLeftRightPadding: $currentLeftRightPadding, currentTopPadding:${currentTopPadding.toInt()},process:$process"
        )

        // At process 0, the padding just set is replaced using the scale from
        // getBigCoverProcessAndScale instead of the argument, giving the same value bindStreamItem
        // uses.
        if (process == 0F) {
            SdkStateHolder.sessionManager?.getBigCoverProcessAndScale()?.let { pair ->
                val scale = pair.second
                // 计算当前左右padding
                val currentLeftRightPadding =
                    ((maxPadding - minPadding) * scale).toInt() - 1
                // 设置父容器的padding
                binding.contentLayout.setPadding(
                    currentLeftRightPadding,
                    0,
                    currentLeftRightPadding,
                    topPadding.toInt()
                )
                Logger.d(
                    TAG,
                    "animate4OperateBigCover2, getBigCoverProcessAndScale()?.second:${pair.second}, currentLeftRightPadding: $currentLeftRightPadding"
                )
            }
        }
        // Truncating process to an Int gives 0 for any process below 1 and 1 at exactly 1.
        binding.flCover.setPadding(
            process.toInt(),
            process.toInt(),
            process.toInt(),
            process.toInt()
        )

        // The last two radii of coverImage and bottomCover scale with process, from 0 at process 0
        // to cornerRadius at 1, while bigCoverImage keeps a fixed shape.
        binding.coverImage.setCornerRadii(
            cornerRadius,
            cornerRadius,
            cornerRadius * process,
            cornerRadius * process
        )
        binding.bigCoverImage.setCornerRadii(
            cornerRadius,
            cornerRadius,
            0f,
            0f
        )

        binding.bottomCover.setCornerRadii(
            0f,
            0f,
            cornerRadius * process,
            cornerRadius * process
        )
    }

}
