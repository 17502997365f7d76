/*
 * Responds to the user's choices in the ad dislike menu of the calendar detail screen. Picking a
 * reason hides the ad, frees its player and views, and reports the reason. Showing the menu
 * reports a show event, and cancelling only logs.
 */
package com.hihonor.feed.ui.calendar.nested

import android.view.View
import com.hihonor.adsdk.base.bean.DislikeInfo
import com.hihonor.adsdk.base.callback.DislikeItemClickListener
import com.hihonor.servicecore.utils.Logger
import unnamed.CalendarBinding
import unnamed.InfoStream
import unnamed.TrackEventManager

internal class AdDislikeListener(
    private val infoStream: InfoStream, private val activity: NestedCalendarDetailActivity
) : DislikeItemClickListener
{

    override fun onFeedItemClick(position: Int, dislikeInfo: DislikeInfo?, view: View?)
    {
        Logger.d("CalendarDetail_Activity", "onFeedItemClick")
        (activity.binding as CalendarBinding).adView.adLayout.visibility = View.GONE
        // The video player is freed before the express ad that holds it. The safe calls make both
        // steps do nothing when there is no ad data.
        infoStream.adData?.expressAd?.adVideo?.releasePlayer()
        infoStream.adData?.expressAd?.release()
        (activity.binding as CalendarBinding).adView.adContainer.removeAllViews()
        TrackEventManager.trackAdEvent(0, infoStream.adData, "3", dislikeInfo?.text)
    }

    override fun onShow()
    {
        Logger.d("CalendarDetail_Activity", "onShow")
        TrackEventManager.trackAdEvent(0, infoStream.adData, "2")
    }

    override fun onCancel()
    {
        Logger.d("CalendarDetail_Activity", "onCancel")
    }
}
