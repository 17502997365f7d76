package unnamed

import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Settles the express banner on the item nearest the centre when a drag or fling ends, the item
 * that the banner's layout manager reports as current.
 */
class BannerSnapHelper : LinearSnapHelper()
