package com.hihonor.feed.webview.news

import android.content.Intent
import android.view.View
import unnamed.DislikeAndReport
import unnamed.InfoStream

/**
 * The page that shows a web news list (weather, calendar): it hears its web page's events and
 * opens what the list's rows hand it.
 */
interface WebNewsListener : WebViewListener {
    /** A news row (or a row of the vital news strip, [isInfoFlow] true) was tapped. */
    fun onItemClick(item: InfoStream, position: Int, isInfoFlow: Boolean)

    /** Opens [cls] with [intent]. */
    fun startActivity(intent: Intent, cls: Class<*>)

    /** A row asks for more of its stream (more videos). */
    fun onInfoStream(infoStream: InfoStream)

    /** The dislike button of a row was tapped: shows the dislike choices at [view]. */
    fun showDislike(view: View, data: DislikeAndReport)
}
