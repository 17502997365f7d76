/*
 * Jumps the activity's recycler view to position zero, without animation, when invoked.
 */
package com.hihonor.feed.ui.weather.nested

class ScrollToTopAction(private val activity: NestedWeatherDetailActivity) :
    () -> Unit {
    override fun invoke() {
        scrollToTop()
    }

    fun scrollToTop() {
        activity.binding.recyclerView.scrollToPosition(0)
    }
}
