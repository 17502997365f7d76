/*
 * Boolean callback that ignores its argument, for a do-nothing default.
 */
package com.hihonor.feed.ui.feedvideo.detailList

object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {}
}
