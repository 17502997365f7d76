package com.hihonor.feed.ui.page.mainpage

import androidx.lifecycle.MutableLiveData

/**
 * The feed main page's state that the track events and the repositories read without the page
 * itself: the current top tab id (the session start mode that a request naming none carries; the
 * main managers set it) and the entry flags of the pager that stands (FeedMainPager registers
 * itself; none counts as not leaving full screen).
 */
object FeedMainState {
    val topTab = MutableLiveData("")

    var pager: PagerFlags? = null

    interface PagerFlags {
        fun setClickIntoHiFeed(click: Boolean)

        fun isExitHiFeedFullScreen(): Boolean
    }
}
