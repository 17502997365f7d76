/*
 * Blur callback whose four top and bottom enable and disable notifications all do nothing.
 */
package com.hihonor.feed.ui.feedvideo

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack

class NoOpBlurCallback : HnBlurCallBack {
    override fun bottomBlurEnabled() {}

    override fun bottomBlurDisabled() {}

    override fun topBlurEnabled() {}

    override fun topBlurDisabled() {}
}
