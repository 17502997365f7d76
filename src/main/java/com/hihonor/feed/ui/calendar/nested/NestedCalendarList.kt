package com.hihonor.feed.ui.calendar.nested

import com.hihonor.feed.webview.news.nested.NestedWebNewsRecyclerView

/**
 * The calendar page's calls on its nested web news list that the list holds under other names:
 * the page's teardown and its re-layout after a configuration change.
 */

/** The page is going away: the list's web views stop and its lifecycle owner is let go. */
fun NestedWebNewsRecyclerView.release() {
    stopWebViews()
    detachLifecycle()
}

/** The screen changed: the list's current side padding is laid out again. */
fun NestedWebNewsRecyclerView.refreshColumnPadding() = refreshColumnPadding(paddingLeft)
