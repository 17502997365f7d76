/*
 * Binds a feed card that shows two covers side by side: the left half takes the first entry of the
 * item's infos and the right half the last, so a single entry appears on both sides. Binding sets
 * the data-binding items, loads both cover images, sets info-view visibility, and attaches
 * exposure data and click handlers. bindStreamItem stores the item and its enabled flag, which
 * onViewAttached reuses to reload the covers, so it must run first; before that the reload gets
 * null URLs.
 */
package unnamed

import android.view.View

class CoverCardViewHolder(
    private val mBinding: FeedCardBinding,
    private val adListener: AdActionListener?
) : BaseCardViewHolder2<FeedCardBinding>(mBinding, adListener) {

    /**
     * Each side's flag is set true by its cover's stringAction callback and back to false by its
     * drawableAction; imageLoadFailed reads both.
     */
    private var leftCoverLoaded = false
    private var rightCoverLoaded = false
    private var imageLoadFailedFlag = false

    override fun bindStreamItem(
        position: Int,
        item: FeedItem,
        pair: Pair<String, String>?,
        categoryInfo: CategoryInfo2?,
        tracker: ExposureTracker?,
        enabled: Boolean
    ) {
        feedItem = item
        expandedFlag = enabled
        val infoLeft = item.bodyJson?.infos?.firstOrNull()
        val infoRight = item.bodyJson?.infos?.lastOrNull()
        val mVInfoLeft = infoLeft?.fromInfosJson()

        val mVInfoRight = infoRight?.fromInfosJson()

        mBinding.leftItem = mVInfoLeft
        mBinding.rightItem = mVInfoRight
        // A selector defaults to selected when its entry is missing or fromInfosJson returns null.
        mBinding.leftSelector.isSelected = mVInfoLeft?.enabled ?: true
        mBinding.rightSelector.isSelected = mVInfoRight?.enabled ?: true

        loadImageUrl(
            mBinding.rivCoverLeft,
            mVInfoLeft?.getImgUrl(0),
            enabled = enabled
        ) {
            this.stringAction = {
                leftCoverLoaded = true
            }
            this.drawableAction = {
                leftCoverLoaded = false
            }
        }

        loadImageUrl(
            mBinding.rivCoverRight,
            mVInfoRight?.getImgUrl(0),
            enabled = enabled
        ) {
            this.stringAction = {
                rightCoverLoaded = true
            }
            this.drawableAction = {
                rightCoverLoaded = false
            }
        }
        // Class "101" hides the info view and its background and "102" shows them; any other value
        // keeps whatever visibility the views already had.
        if (mVInfoLeft?.infoClass == "101") {
            mBinding.leftInfoView.visibility = View.GONE
            mBinding.leftInfoBg.visibility = View.GONE
        } else if (mVInfoLeft?.infoClass == "102") {
            mBinding.leftInfoView.visibility = View.VISIBLE
            mBinding.leftInfoBg.visibility = View.VISIBLE
        }
        if (mVInfoRight?.infoClass == "101") {
            mBinding.rightInfoView.visibility = View.GONE
            mBinding.rightInfoBg.visibility = View.GONE
        } else if (mVInfoRight?.infoClass == "102") {
            mBinding.rightInfoView.visibility = View.VISIBLE
            mBinding.rightInfoBg.visibility = View.VISIBLE
        }

        //设置曝光和点击数据
        item.bodyJson?.infos?.firstOrNull()?.let { infos ->
            infos.fromInfosJson()?.let { mVInfo ->
                mBinding.leftLayout.exposureBindData =
                    ExposureBindData(
                        pair,
                        mVInfo,
                        "0",
                        categoryInfo,
                        tracker,
                        componentPosition = position.toString()
                    )
            }
        }
        // The right half is tagged "1" and the left "0", both with the adapter position as
        // componentPosition; a side whose entry is missing or converts to null keeps the exposure
        // data it had before.
        item.bodyJson?.infos?.lastOrNull()?.let { infos ->
            infos.fromInfosJson()?.let { mVInfo ->
                mBinding.rightLayout.exposureBindData =
                    ExposureBindData(
                        pair,
                        mVInfo,
                        "1",
                        categoryInfo,
                        tracker,
                        componentPosition = position.toString()
                    )
            }
        }

        // Clicking a half marks its entry disabled and deselects its selector (even when the entry
        // is null), then reports sub-item index 0 or 1 with the position.
        mBinding.leftLayout.setOnClickListener {
            mVInfoLeft?.enabled = false
            mBinding.leftSelector.isSelected = mVInfoLeft?.enabled ?: false

            adListener?.onSubItemClick(it, 0, position)
        }
        mBinding.rightLayout.setOnClickListener {
            mVInfoRight?.enabled = false
            mBinding.rightSelector.isSelected = mVInfoRight?.enabled ?: false
            adListener?.onSubItemClick(it, 1, position)
        }

        // Flushes the leftItem and rightItem bindings now rather than on the next frame.
        binding.executePendingBindings()
    }

    /**
     * Reloads both covers from the stored item, enabled only when expandedFlag is exactly true.
     */
    override fun onViewAttached() {
        loadImageUrl(
            mBinding.rivCoverLeft,
            feedItem?.bodyJson?.infos?.firstOrNull()
                ?.fromInfosJson()?.getImgUrl(0), enabled = expandedFlag == true
        ) {
            this.stringAction = {
                leftCoverLoaded = true
            }
            this.drawableAction = {
                leftCoverLoaded = false
            }
        }

        loadImageUrl(
            mBinding.rivCoverRight,
            feedItem?.bodyJson?.infos?.lastOrNull()
                ?.fromInfosJson()?.getImgUrl(0),
            enabled = expandedFlag == true
        ) {
            this.stringAction = {
                rightCoverLoaded = true
            }
            this.drawableAction = {
                rightCoverLoaded = false
            }
        }
    }

    /**
     * True while either side's stringAction has run and no later drawableAction on that side has
     * cleared it.
     */
    override var imageLoadFailed: Boolean
        get() = leftCoverLoaded or rightCoverLoaded
        set(value) {
            imageLoadFailedFlag = value
        }

    companion object
}
