/*
 * Loads content tags from SceneTagService, splits them by isDelete between useTagView and
 * disuseTagView, and lets the user move a tag from one view to the other by tapping it. Leaving by
 * back press or toolbar navigation sends the ids held in disuseTagView, but only when isDataLoaded
 * is set, which happens only after a successful load. Results from callbacks reach the binding
 * through runOnUiThread helpers. Submission does not wait for a reply: the activity finishes right
 * away.
 */
package com.hihonor.hm.content.tag

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.hihonor.hm.content.tag.bean.BaseResult
import com.hihonor.hm.content.tag.bean.ContentTagsResult
import com.hihonor.hm.content.tag.bean.TagItemBean
import com.hihonor.hm.content.tag.databinding.ActivityContentTagBinding
import unnamed.AppLogger
import unnamed.Callback3
import unnamed.ErrorInfo
import unnamed.NetworkUtils
import unnamed.SceneTagService

class ContentTagActivity : AppCompatActivity() {

    private val logTag = "ContentTagActivity_"

    lateinit var dataBinding: ActivityContentTagBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataBinding = ActivityContentTagBinding.inflate(layoutInflater)
        setContentView(dataBinding.root)
        initViews()
        loadTags()
    }

    /**
     * Both tag views are refreshed so their layout follows the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dataBinding.useTagView.refresh()
        dataBinding.disuseTagView.refresh()
    }

    /**
     * 获取标签信息并更新UI
     */
    private fun loadTags() {
        // With no network no request is made, and the failed state is set at once (isDataLoaded
        // false, isEmpty true).
        if (!NetworkUtils.isNetworkAvailable(this)) {
            postLoadingState(isLoaded = false)
            return
        }
        // Stays true until postLoadingState clears it on every outcome.
        dataBinding.isLoading = true
        SceneTagService.getContentTag(object : Callback3<ContentTagsResult> {
            override fun onFailure(errorInfo: ErrorInfo) {
                AppLogger.e(logTag, "onFailure" + errorInfo.errMsg)
                postLoadingState(isLoaded = false)
            }

            override fun onSuccess(response: ContentTagsResult?) {
                // A null response and a null data field both end in the failed state, so only
                // non-null data reaches handleTags.
                if (response == null) {
                    postLoadingState(isLoaded = false)
                    return
                }
                AppLogger.i(logTag, "onResponse")
                val responseData = response.data
                val data = responseData ?: run {
                    postLoadingState(isLoaded = false)
                    return
                }
                handleTags(data)
            }
        })
    }

    private fun handleTags(data: ContentTagsResult.DataBean) {
        val tags = data.tags
        // A null or empty list still counts as a successful load: both views are cleared and
        // isDataLoaded becomes true, so exiting then submits an empty id array.
        if (!tags.isNullOrEmpty()) {
            // For tags [A false, B true, C false], visibleTags is [A, C] and deletedTags is [B].
            val visibleTags = tags.filter { !it.isDelete }
            val deletedTags = tags.filter { it.isDelete }
            postTagLists(visibleTags, deletedTags)
        } else {
            postTagLists(emptyList(), emptyList())
        }
        // Posted after the lists, so both views are filled by the time isDataLoaded turns true.
        postLoadingState(isLoaded = true)
    }

    @SuppressLint("UseSupportActionBar")
    private fun initViews() {
        setActionBar(dataBinding.toolbar)

        // Same exit path as onBackPressed.
        dataBinding.toolbar.setNavigationOnClickListener {
            val deleteTagIds = dataBinding.disuseTagView.getAllTagId()
            if (dataBinding.isDataLoaded) {
                submitTagDeletion(deleteTagIds.toIntArray())
            }
            finish()
        }
        // Cutout mode exists only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 适配全面屏刘海屏
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // 应用给定的窗口布局参数给此活动的窗口
            window.attributes = layoutParams
        }

        // The tapped tag goes to updateTag on its own view and is added to the other view; the
        // second listener does the reverse.
        dataBinding.useTagView.setOnclickListener { tag, position ->
            dataBinding.run {
                useTagView.updateTag(tag, position)
                disuseTagView.addTag(tag)
            }
        }
        dataBinding.disuseTagView.setOnclickListener { tag, position ->
            dataBinding.run {
                useTagView.addTag(tag)
                disuseTagView.updateTag(tag, position)
            }
        }
    }

    /**
     * Both callers finish right after this call, so a failure is shown as a toast built from
     * applicationContext on the UI thread; success is only logged.
     */
    private fun submitTagDeletion(deleteTagIds: IntArray) {
        SceneTagService.updateContentTag(deleteTagIds, object : Callback3<BaseResult> {
            override fun onFailure(errorInfo: ErrorInfo) {
                AppLogger.e(logTag, "onFailure" + errorInfo.errMsg)
                runOnUiThread {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.tag_update_fail),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onSuccess(response: BaseResult?) {
                AppLogger.i(logTag, "onResponse")
            }
        })
    }

    override fun onBackPressed() {
        val deleteTagIds = dataBinding.disuseTagView.getAllTagId()
        if (dataBinding.isDataLoaded) {
            submitTagDeletion(deleteTagIds.toIntArray())
        }
        finish()
    }

    /**
     * isLoaded true gives isDataLoaded true and isEmpty false, false gives the opposite; isLoading
     * is cleared either way.
     */
    private fun postLoadingState(isLoaded: Boolean) {
        runOnUiThread {
            dataBinding.run {
                this.isDataLoaded = isLoaded
                this.isLoading = false
                this.isEmpty = !isLoaded
            }
        }
    }

    private fun postTagLists(
        visibleTags: List<TagItemBean>,
        deletedTags: List<TagItemBean>
    ) {
        runOnUiThread {
            dataBinding.useTagView.setTagList(visibleTags)
            dataBinding.disuseTagView.setTagList(deletedTags)
        }
    }

}
