/*
 * Shows the third-party disclaimer page. initData wires the back button and moves the title bar
 * below the status bar. addEventParams adds tracking fields that name the page that opened this
 * one, read from the launching intent.
 */
package com.hihonor.feed.ui.privacy

import android.view.View
import com.hihonor.feed.R
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.databinding.ActivityFeedThirdPartyDisclaimerBinding
import unnamed.getStatusBarHeight

/**
 * <p>模块名：feed</p>
 * <p>子模块名：ui.privacy</p>
 *
 * 第三方免责声明页
 */
class FeedThirdPartyDisclaimerActivity : BaseDataBindingActivity<ActivityFeedThirdPartyDisclaimerBinding>() {
    /**
     * Read lazily from the launching intent on first use. A missing extra becomes an empty string,
     * so the tracking map always gets a non-null value.
     */
    private val fromPageId by lazy {
        intent.getStringExtra(EXTRA_FROM_PAGE_ID).orEmpty()
    }
    private val fromPageName by lazy {
        intent.getStringExtra(EXTRA_FROM_PAGE_NAME).orEmpty()
    }

    override fun getLayoutId(): Int = R.layout.activity_feed_third_party_disclaimer

    override fun initViews() {}

    override fun initData() {
        binding.backButton.setOnClickListener { onBackClick(it) }
        //顶部标题栏留出状态栏高度
        binding.titleBar.setPadding(
            binding.titleBar.paddingLeft,
            getStatusBarHeight(),
            binding.titleBar.paddingRight,
            binding.titleBar.paddingBottom
        )
    }
    /**
     * Runs the normal back handling and then calls finish explicitly.
     */
    fun onBackClick(view: View?) {
        onBackPressed()
        finish()
    }

    /**
     * Runs after the base fields are added. It adds the source page from the intent, this page's
     * PAGE_ID as the target, and pageDuration as text.
     */
    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        super.addEventParams(eventMap)
        eventMap["sp_id"] = fromPageId
        eventMap["sp_name"] = fromPageName
        eventMap["tp_id"] = PAGE_ID
        eventMap["exposure_duration"] = pageDuration.toString()
    }

    companion object {
        const val PAGE_ID = "P09"
        private const val EXTRA_FROM_PAGE_ID = "from_page_id"
        private const val EXTRA_FROM_PAGE_NAME = "from_page_name"

    }
}
