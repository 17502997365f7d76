/*
 * Declares what a banner ad supplies: its title, size, link, extras and optional anchor, plus
 * recording exposure time.
 */
package unnamed

import android.os.Bundle

interface AdBannerInfo : BusinessSummary {
    fun getBannerTitle(): String

    fun getAnchorView(): ToggleableItem?

    fun getBannerSize(): String

    fun getExtras(): Bundle?

    fun getBannerUrl(): String

    fun recordExposure(expose: Long)
}
