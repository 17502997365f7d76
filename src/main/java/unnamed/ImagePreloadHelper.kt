/*
 * Preloads icon and corner-mark images through Glide for items held by PreloadDataManager. The mix
 * strategy from TrackConfigHolder (2, 1 or 0) decides which lists are used and how many items
 * load. startPreload issues the first batch and checkLoadResult tops it up, and both aim at the
 * cached fast-app count plus one. loadImage moves each item from INIT to PRELOAD, so no item is
 * requested twice; this class never sets COMPLETE itself. The count is read lazily from
 * FastAppUtils and kept in cachedCount until setCachedCount replaces it.
 */
package unnamed

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.fastapp.presentation.anim.IImagePreload
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL

class ImagePreloadHelper(private val dataManager: PreloadDataManager) {
    /**
     * The sizes are read from resources on first use, so the global context must be available by
     * the first load.
     */
    private val ui40Px by lazy {
        AppContext.getGlobalContext().resources.getDimensionPixelSize(R.dimen.ui_40_dip)
    }

    private val ui13Px by lazy {
        AppContext.getGlobalContext().resources.getDimensionPixelSize(R.dimen.ui_13_dip)
    }

    private val radiusLPx by lazy {
        AppContext.getGlobalContext().resources.getDimensionPixelSize(R.dimen.radius_l)
    }

    /**
     * Zero means the count has not been loaded yet; getCachedCount fetches and stores it in that
     * case.
     */
    private var cachedCount = 0

    private val dp8Px by lazy {
        DensityUtils.dp2px(8F)
    }

    private val dp2Px by lazy {
        DensityUtils.dp2px(2F)
    }

    /**
     * The four spacing values are mirrored for right-to-left layouts, which swaps the 8dp and 2dp
     * sides. The result is applied as a transform to the corner mark.
     */
    private val cornerTransforms by lazy {
        if (isRTL()) {
            ItemSpacing(dp2Px, dp8Px, dp2Px, dp8Px)
        } else {
            ItemSpacing(dp8Px, dp2Px, dp8Px, dp2Px)
        }
    }

    /**
     * Holds ThreadUtil.imagePreloadScope, resolved lazily and passed to every ImageLoadListener.
     */
    private val imageCache by lazy {
        ThreadUtil.imagePreloadScope
    }

    fun checkMixWithAd() {
        Logger.d(TAG, "checkMixWithAd ->")
        // Items that are already requested or complete count toward the target, but only if they
        // are valid.
        val nowCount = dataManager.preloadList.count { (it.preloadState == PreloadState.COMPLETE || it.preloadState == PreloadState.PRELOAD) && it.isValidData() }
        // The target is the cached count plus one. For example, a cached count of 5 with 4 items
        // counted gives left = 2, so up to two INIT items are requested. A value of zero or below
        // requests nothing.
        var left = getCachedCount() + 1 - nowCount
        Logger.d(TAG, "checkMixWithAd -> now count: %d, left: %d", nowCount, left)
        while (left > 0) {
            // loadImage moves the item out of INIT, so each pass of the loop finds the next item
            // instead of the same one again.
            val preload = dataManager.preloadList.firstOrNull { it.isValidData() && it.preloadState == PreloadState.INIT }
            if (preload == null) {
                return
            } else {
                loadImage(preload, "checkMixAll")
                left -= 1
            }
        }
    }

    fun checkMixWithoutAd() {
        Logger.d(TAG, "checkMixWithoutAd ->")
        // getNormalCount returns the cached count, so the target here equals the one in
        // checkMixWithAd but is counted against normalList only.
        val archive = getNormalCount()
        val nowCount = dataManager.normalList.count { (it.preloadState == PreloadState.COMPLETE || it.preloadState == PreloadState.PRELOAD) && it.isValidData() }
        var left = archive + 1 - nowCount
        Logger.d(TAG, "checkMixWithoutAd -> now count: %d, left: %d", nowCount, left)
        while (left > 0) {
            val preload = dataManager.normalList.firstOrNull { it.isValidData() && it.preloadState == PreloadState.INIT }
            if (preload == null) {
                return
            } else {
                loadImage(preload, "checkMixNormal")
                left -= 1
            }
        }
    }

    fun checkLoadResult() {
        val rule = TrackConfigHolder.getMixStrategy()
        Logger.d(TAG, "checkLoadResult -> rule = %s", rule)
        // A strategy value other than 2, 1 or 0 matches no branch, and nothing is checked.
        when (rule) {
            2 -> {
                checkMixWithAd()
            }
            1 -> {
                checkMixWithoutAd()
            }
            0 -> {
                checkWithoutMix()
            }
        }
    }

    fun checkWithoutMix() {
        Logger.d(TAG, "checkWithoutMix ->")
    }

    private fun getNormalCount(): Int {
        val itemCount = TrackConfigHolder.getHosRecommendFastApps().size
        val adCount = dataManager.adList.size
        // itemCount and minCount are only logged. The returned value is the cached count alone.
        val minCount = Math.min(itemCount, adCount)
        val preNormalCount = getCachedCount()
        Logger.d(TAG, "getNormalCount -> itemCount = %d, adCount = %d, preNormalCount = %d", getCachedCount(), minCount, preNormalCount)
        return preNormalCount
    }

    fun getCachedCount(): Int {
        // A stored zero counts as unset, so a real count of zero is fetched again on every call.
        return cachedCount.let {
            if (cachedCount == 0) {
                FastAppUtils.getFastAppCount(false).apply {
                    cachedCount = this
                }
            } else {
                cachedCount
            }
        }
    }

    fun loadImage(preload: IImagePreload, source: String?) {
        val isAppIconData = preload.isAppIconData()
        Logger.d(TAG, "loadImage -> name is %s, preload state: %s, isAppIcon: %s, source: %s", preload.name(), preload.preloadState, isAppIconData, source)
        // Only INIT items load. Items in any other state are skipped, so repeated calls request
        // nothing new.
        if (preload.preloadState != PreloadState.INIT) {
            Logger.d(TAG, "loadImage -> state is not init, state: %s, name: %s", preload.preloadState, preload.name())
            return
        }
        // The state is set before any Glide request starts, so the check and preload loops already
        // see this item as taken.
        preload.preloadState = PreloadState.PRELOAD
        if (isAppIconData) {
            loadAppIcon(preload, source)
        } else {
            loadCloudImage(preload, source)
        }
    }

    private fun loadAppIcon(preload: IImagePreload, source: String?) {
        Logger.d(TAG, "loadAppIcon -> name: %s, source: %s", preload.name(), source)
        val icon: CharSequence? = preload.icon()
        // With a null or empty icon nothing is requested and the item stays in PRELOAD. Otherwise
        // the icon is loaded through loadCloudImage.
        if (icon.isNullOrEmpty()) {
            Logger.d(TAG, "load app icon")
        } else {
            loadCloudImage(preload, "loadAppIcon")
        }
    }

    fun loadCloudImage(preload: IImagePreload, source: String?) {
        val url = preload.icon()
        Logger.d(TAG, "loadCloudImage -> name: %s, source: %s, url: %s", preload.name(), source, url)
        val listener = ImageLoadListener(this, preload, imageCache)
        // The icon is center-cropped, rounded with radius_l and fetched as a 40dip square. submit
        // runs the request without a view, and the listener observes the result.
        val bitmapGlide = Glide.with(AppContext.getGlobalContext()).load(url).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(radiusLPx))).addListener(listener)
        bitmapGlide.submit(ui40Px, ui40Px)
        url.let {
            // A corner mark is requested at 13dip only when it is present and not blank. It has no
            // listener, so it never affects the preload state.
            preload.cornerMarkIcon()?.let {
                if (!it.isBlank()) {
                    val bitmapMarker = Glide.with(AppContext.getGlobalContext()).load(preload.cornerMarkIcon()).apply(RequestOptions().transform(CenterCrop(), cornerTransforms))
                    bitmapMarker.submit(ui13Px, ui13Px)
                }
            }
        }
    }

    fun preloadMixWithAd() {
        Logger.d(TAG, "preloadMixWithAd -> ")
        // Requests the first cached-count-plus-one items whether or not they are valid. loadImage
        // skips any item that is not in INIT.
        dataManager.preloadList.take(getCachedCount() + 1).forEach {
            loadImage(it, "mixAll")
        }
    }

    fun preloadMixWithoutAd() {
        Logger.d(TAG, "preloadMixWithoutAd -> ")
        val normalCount = getNormalCount()
        Logger.d(TAG, "preloadMixWithoutAd -> adCount = %d, normalCount = %d", dataManager.adList.size, dataManager.normalList.size)
        // Every ad item is requested with no limit. Normal items are filtered to valid ones and
        // capped at the normal count plus one.
        dataManager.adList.forEach {
            loadImage(it, "mixAd")
        }
        val validData = dataManager.normalList.filter { it.isValidData() }.take(normalCount + 1)
        Logger.d(TAG, "validData for preload(size %s) is %s", validData.size, validData)
        validData.forEach {
            loadImage(it, "mixNormal")
        }
    }

    fun startPreload() {
        val rule = TrackConfigHolder.getMixStrategy()
        Logger.d(TAG, "startPreload -> rule = %s", rule)
        // Strategy 0 only logs, and values outside 2, 1 and 0 start nothing.
        when (rule) {
            2 -> {
                preloadMixWithAd()
            }
            1 -> {
                preloadMixWithoutAd()
            }
            0 -> {
                preloadWithoutMix()
            }
        }
    }

    fun preloadWithoutMix() {
        Logger.d(TAG, "preloadWithoutMix -> ")
    }

    /**
     * The value set here is kept until replaced. Setting zero makes the next getCachedCount fetch
     * the count again.
     */
    fun setCachedCount(count: Int) {
        this.cachedCount = count
    }

    companion object {
        private const val TAG = "ImageLoadHelperPlus"
    }
}
