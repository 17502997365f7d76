/*
 * Preloads icons for several groups of service cards held by a SortedSportDataStore. Each group's
 * load method walks a copy of that group's collection and hands every card to loadIcon. loadIcon
 * uses the installed app's icon when a card has no logo URL, and otherwise starts Glide preloads
 * sized to 40 dp. The retry methods pick the first card of one group still in PreloadState.INIT.
 * preloadByChannel and loadByRequestType choose which group to handle. reservedSlots and
 * pendingCount are set from outside and reduce how many cards loadYoyo handles.
 */
package unnamed

import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide

class IconPreloader(dataManager: SortedSportDataStore) {

    // region Fields

    private val dataManager: SortedSportDataStore = dataManager
    var reservedSlots: Int = 0
    var pendingCount: Int = 0
    /**
     * Lazy, so the dp-to-pixel conversion happens on first use and is then reused for every
     * preload.
     */
    private val iconSize = lazy {
        DimensionUtils.dpToPx(40f)
    }

    // endregion

    // region Methods

    fun loadYoyo() {
        // The count falls back to 10 when no value is set.
        val value = CountManager.getInstance().countData.value ?: 10
        // Example: a count of 10, 3 cards in list A, 2 reserved and 1 pending give 10-3-2-1+1 = 5,
        // so the first five cards of list B are loaded. A result of zero or less loads nothing.
        val loadCounter = value - dataManager.copyListA().size - reservedSlots - pendingCount + 1
        val serviceCards = dataManager.copyListB()
        for (index in 0 until loadCounter) {
            // getOrNull stops the loop from failing when list B is shorter than the computed
            // count.
            serviceCards.getOrNull(index)?.let {
                loadIcon(it, "YOYO")
            }
        }
    }

    fun loadCommercial() {
        dataManager.copySortedSetA().forEach {
            loadIcon(it, "COMMERCIAL")
        }
    }

    fun loadOperation() {
        dataManager.copySortedSetB().forEach {
            loadIcon(it, "OPERATION")
        }
    }

    fun loadDiy() {
        dataManager.copyListA().forEach {
            loadIcon(it, "DIY")
        }
    }

    fun retryYoyo() {
        val retryItem = dataManager.copyListB().firstOrNull { it.getPreloadState() == PreloadState.INIT }
        retryItem?.let { loadIcon(it, "YOYO_FAILED") }
    }

    fun retryCommercial() {
        val retryItem = dataManager.copySortedSetA().firstOrNull { it.getPreloadState() == PreloadState.INIT }
        retryItem?.let { loadIcon(it, "COMMERCIAL_FAILED") }
    }

    fun retryOperation() {
        val retryItem = dataManager.copySortedSetB().firstOrNull { it.getPreloadState() == PreloadState.INIT }
        retryItem?.let { loadIcon(it, "OPERATION_FAILED") }
    }

    fun preloadByChannel(serviceCard: ServiceCard) {
        // Only the first INIT card of the matching group is retried, not the card passed in. Other
        // channels trigger nothing.
        when (serviceCard.multiChannel()) {
            CardType2.NATIVE ->retryYoyo()
            CardType2.HOS -> retryCommercial()
            CardType2.OPERATION_DISTRIBUTION -> retryOperation()
            else -> {
            }
        }
    }

    fun getIconSize(): Int {
        return iconSize.value
    }

    fun loadIcon(serviceCard: ServiceCard, from: String) {
        val iconUrl = serviceCard.logoUrl
        when {
            StringUtils.isEmpty(iconUrl) -> {
                loadAppIcon(serviceCard, from)
            }
            else -> {
                loadRemoteIcon(serviceCard, from)
            }
        }
    }

    /**
     * 图标url为空时使用已安装应用的图标
     */
    fun loadAppIcon(serviceCard: ServiceCard, from: String) {
        // Without an application there is no PackageManager to read from, so nothing is loaded.
        val application = ServiceCardHost.getInstance().application ?: return
        // A package that isn't installed yields a null icon. The placeholder is set only when a
        // bitmap comes back.
        val icon = try {
            application.packageManager.getApplicationIcon(serviceCard.packageName())
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val bmp = BitmapUtil.drawableToBitmap(icon)
        if (bmp != null) {
            serviceCard.setPlaceholderDrawable(BitmapDrawable(application.resources, bmp))
        }
    }

    fun loadRemoteIcon(serviceCard: ServiceCard, from: String) {
        val application = ServiceCardHost.getInstance().application ?: return
        // Up to two preloads start for the same URL. One uses a listener flagged false, and cards
        // with a non-empty cardKey get a second one flagged true.
        val listener = ImageLoadListener2(this, serviceCard, false)
        Glide.with(application).load(serviceCard.logoUrl).listener(listener).preload(getIconSize(), getIconSize())
        if (!StringUtils.isEmpty(serviceCard.cardKey)) {
            val listener = ImageLoadListener2(this, serviceCard, true)
            Glide.with(application).load(serviceCard.logoUrl).listener(listener).preload(getIconSize(), getIconSize())
        }
    }

    fun loadByRequestType(requestType: ServiceType) {
        // A REMOTE request loads both list A and sorted set B.
        when (requestType) {
            ServiceType.YOYO -> loadYoyo()
            ServiceType.REMOTE -> {
                loadDiy()
                loadOperation()
            }
            ServiceType.COMMERCIAL -> loadCommercial()
            else -> {
            }
        }
    }

    // endregion

    // region Companion

    companion object

    // endregion
}
