/*
 * Hosts a full-screen mixed video feed and hands playback to a list view manager, created lazily.
 * Lifecycle callbacks are forwarded to it: onStart resumes, onStop pauses, and onDestroy passes
 * whether the user chose to leave. The toolbar is placed below the status bar, and the manager's
 * refresh layout offsets are recomputed whenever padding or insets change. Leaving through the
 * back button or back press records the delete result. Every finish then posts a questionnaire
 * event when auto-play is on and plays the exit transition. Exposure events get page and source
 * fields from the manager's view model.
 */
package com.hihonor.feed.ui.mixvideo.activity

import android.content.Intent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.activity.viewModels
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.ui.page.selected.QuestionnaireCondition
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import org.json.JSONObject
import unnamed.ActionListener
import com.hihonor.feed.databinding.ActivityMixVideoDetailBinding
import unnamed.MixVideoListViewManager
import unnamed.NetworkTypeToken
import unnamed.AndroidUtil3.getNavigationBarHeight
import unnamed.getStatusBarHeight
import unnamed.setGoneOrInvisible

class MixVideoDetailActivity : BaseDataBindingActivity<ActivityMixVideoDetailBinding>() {

    /**
     * Only handed to the layout binding in initViews.
     */
    private val vm by viewModels<NetworkTypeToken>()
    /**
     * Built on first use, with this activity as its context.
     */
    private val playerController by lazy { MixVideoListViewManager().apply { initContext(this@MixVideoDetailActivity) } }
    /**
     * Set only by exitPage and passed to the controller's onDestroy. Any other destroy path passes
     * false.
     */
    private var exitByUser = false
    private val backClickListener = View.OnClickListener { view ->
        when (view?.id) {
            R.id.back_btn -> {
                exitPage()
            }
        }
    }

    override fun applyTopPadding(statusBarHeight: Int) {
        super.applyTopPadding(statusBarHeight)
        binding.toolBar.root.run {
            // The same padding goes on both sides: the status bar height minus the navigation bar
            // height. With 80 and 0, each side gets 80.
            val hMargin = statusBarHeight - getNavigationBarHeight()
            setPadding(hMargin, paddingTop, hMargin, paddingBottom)
        }
        // mainTvFontSize holds the toolbar's layout height. It is passed once as it is and once
        // with the status bar height added. The cast throws if the toolbar is not inside a
        // RelativeLayout.
        val mainTvFontSize = (binding.toolBar.root.layoutParams as RelativeLayout.LayoutParams).height
        playerController.checkRefreshLayout(mainTvFontSize, mainTvFontSize + getStatusBarHeight())
    }

    override fun setScreenWindowInsets(topInset: Int, insets: WindowInsets?) {
        super.setScreenWindowInsets(topInset, insets)
        val mainTvFontSize = (binding.toolBar.root.layoutParams as RelativeLayout.LayoutParams).height
        // Unlike applyTopPadding, the first argument here is the window's top inset instead of the
        // toolbar height.
        playerController.checkRefreshLayout(topInset, mainTvFontSize + getStatusBarHeight())
    }

    override fun initData() {
        BarUtils.setStatusBarToDarkMode(this)
        (binding.toolBar.root.layoutParams as RelativeLayout.LayoutParams).topMargin = getStatusBarHeight()
        binding.toolBar.moreBtn.setGoneOrInvisible(false)
        binding.toolBar.backBtn.setOnClickListener(backClickListener)
        // If the player view has no view binding, the controller is never bound.
        binding.playerView.getViewBinding()?.let { playerController.bind(this, it, intent) }
        // Keeps the screen on while the controller reports open and clears the flag on close.
        playerController.setScreenBrightnessConfigListener(object : ActionListener {
            override fun onOpen() {
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            override fun onClose() {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        })
    }

    /**
     * The flag and the delete result must be set before finish, which reports and tears down.
     */
    fun exitPage() {
        exitByUser = true
        playerController.setDeleteResult()
        finish()
    }

    /**
     * Runs on every finish call, not only from exitPage, so the questionnaire report goes out
     * however the activity closes.
     */
    override fun finish() {
        reportQuestionnaireOnFinish()
        super.finish()
        // Exit transition animation resources
        overridePendingTransition(34209803, 34209805)
    }

    private fun reportQuestionnaireOnFinish() {
        val playerPosition = playerController.getPlayPosition()
        // False when there is no view model, so no event is posted.
        val isQuestionnaire: Boolean = playerController.getViewModel()?.isAutoPlay == true
        Logger.i(
            "questionnaire survey MixVideoDetailActivity " +
                "finish count videos of views: $playerPosition," +
                "deleteNum: ${playerController.deleteCount}, questionnaire: $isQuestionnaire"
        )
        if (isQuestionnaire) {
            LiveEventBus
                .get("questionnaire_add_view_show", QuestionnaireCondition::class.java)
                .postAcrossProcess(
                    QuestionnaireCondition.PlayVideo(
                        0,
                        playerController.getPlayPosition() + playerController.deleteCount,// 竖版流浏览视频数
                        playerController.getViewModel()?.getVideoSourceId() ?: "",
                        playerController.getViewModel()?.isFromOutSide == true
                    )
                )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_mix_video_detail

    override fun initViews() {
        binding.viewModel = vm
    }

    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        // Nothing is added when the controller has no view model.
        playerController.getViewModel()?.let { sk ->
            eventMap["exposure_duration"] = pageDuration.toString()
            eventMap["sp_id"] = sk.getPageSourceId()
            eventMap["tp_id"] = "P05"
            // A failed JSON build leaves "extra" out, but the keys already set stay.
            try {
                val extraObject = JSONObject().apply {
                    put("cp_id", sk.fromResource?.fromCpId.orEmpty())
                    put("from_resource_id", InfoIdAdapter.toJsonObject(sk.fromResource?.fromResourceId))
                    put("from_resource_title", sk.fromResource?.formResourceTitle.orEmpty())
                }
                eventMap["extra"] = extraObject.toString()
            } catch (e: Exception) {
                Logger.d("BaseUIActivity", "setExposure extra create fail")
            }
        }
    }

    /**
     * Sends the system back action through the same exit path as the toolbar button.
     */
    override fun onBackPressed() {
        exitPage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        playerController.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        playerController.onDestroy(exitByUser)
    }

    override fun onResume() {
        super.onResume()
        playerController.handleDismissNegativeFeedback()
    }

    /**
     * Playback follows visibility, starting in onStart and stopping in onStop. onResume only
     * dismisses negative feedback.
     */
    override fun onStart() {
        super.onStart()
        playerController.onResume()
    }

    override fun onStop() {
        super.onStop()
        playerController.onPause()
    }
}
