package unnamed

import com.hihonor.feed.webview.news.FeedJsEntry
import com.hihonor.feed.webview.news.FoldConfig

/**
 * What the feed's bridge web view ("HonorFeedJs") hands on to its page: clicks on a region of the
 * article, app jumps, the error page, and the fold configuration that the script asks for.
 */
interface FeedJsCallback {
    fun onRegionClick(region: String)

    fun onJumpApp(url: String, packageName: String)

    /** The bridge's name for [onRegionClick]. */
    fun onClick(region: String) = onRegionClick(region)

    fun showErrorPage(code: Int) {}

    /** The page scrolled to [scrollYPos]; pages that follow the scroll override it. */
    fun onScrolled(scrollYPos: Int) {}

    /** The fold thresholds given to the script; the defaults unless the page knows its screen. */
    fun getJsEntry(): FeedJsEntry<FoldConfig> = FeedJsEntry(FoldConfig())

    /** The bridge's name for [getJsEntry]. */
    fun getFeedEntry(): FeedJsEntry<FoldConfig> = getJsEntry()
}
