/*
 * Builds the card view for an ad in an InfoStream, returning a video view when the ad data reports
 * a video and otherwise a cover view picked by subType, or null when neither applies. Each private
 * builder runs the same steps: it constructs the view, hands it the shared listener and then binds
 * the item with checkLikeBtn, so the listener is set before binding runs.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hihonor.feed.widget.ad.AdBigCoverView
import com.hihonor.feed.widget.ad.AdLittleCoverView
import com.hihonor.feed.widget.ad.AdThreeCoverView
import com.hihonor.feed.widget.ad.AdVideoView

/**
 * One listener instance is shared by every view this factory builds, and each view type receives
 * it through its own setter.
 */
class AdViewFactory(private val listener: ActivityNavigator){
    /**
     * 创建大图广告View
     */
    private fun createBigCoverView(
        context: Context,
        infoStream: InfoStream,
        checkLikeBtn: Boolean
    ): AdBigCoverView {
        val view = AdBigCoverView(context)
        view.setListener(listener)
        view.bindItem(infoStream, checkLikeBtn)
        return view
    }

    /**
     * 创建小图广告View
     */
    private fun createLittleCoverView(
        context: Context,
        infoStream: InfoStream,
        checkLikeBtn: Boolean
    ): AdLittleCoverView {
        val view = AdLittleCoverView(context)
        view.setListener(listener)
        view.bindItem(infoStream, checkLikeBtn)
        return view
    }

    /**
     * 创建三图广告View
     */
    private fun createThreeCoverView(
        context: Context,
        infoStream: InfoStream,
        checkLikeBtn: Boolean
    ): AdThreeCoverView {
        val view = AdThreeCoverView(context)
        // The three-cover view takes the listener through attachAdViewListener, while the big and
        // little cover views use setListener.
        view.attachAdViewListener(listener)
        view.bindItem(infoStream, checkLikeBtn)
        return view
    }

    /**
     * 创建视频广告View
     */
    private fun createVideoView(
        context: Context,
        infoStream: InfoStream,
        checkLikeBtn: Boolean
    ): AdVideoView {
        val view = AdVideoView(context)
        view.setAdListener(listener)
        // The video view binds through bindData, while the cover views bind through bindItem.
        view.bindData(infoStream, checkLikeBtn)
        return view
    }

    /**
     * 创建广告View
     */
    fun createAdView(
        context: Context,
        infoStream: InfoStream,
        checkLikeBtn: Boolean
    ): View? {
        val data = infoStream.adData
        // The video check comes first, so an ad with a video always becomes an AdVideoView,
        // whatever its subType. For example, hasVideo() true with subType 4 still yields the video
        // view. A null adData or inner data makes this comparison false, and the when below then
        // sees null.
        return if (data?.data?.hasVideo() == true) {
            createVideoView(context, infoStream, checkLikeBtn)
        } else when (data?.data?.subType) {
            // 指定小图
            5 -> {
                createLittleCoverView(context, infoStream, checkLikeBtn)
            }
            // 指定大图
            4 -> {
                createBigCoverView(context, infoStream, checkLikeBtn)
            }
            // 指定三图
            6 -> {
                createThreeCoverView(context, infoStream, checkLikeBtn)
            }

            else -> {
                null
            }
        }
    }
}
