/*
 * Hosts a full-screen little-video list. It reads category, experiment and session values from the
 * launching intent and passes them as arguments to one LittleVideoFragment. It also fills the
 * activity's NoticeViewModel with feed cards read from shared memory. initData does the memory
 * read first, then sets orientation, toolbar, window flags and blur, and finally swaps in the
 * fragment under a fixed tag. Inset callbacks pad the toolbar and size the bottom mask, and any
 * call to finish plays the same close transition.
 */
package com.hihonor.feed.ui.littlevideo.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import com.hihonor.feed.R
import com.hihonor.feed.databinding.ActivityLittleVideoListBinding
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.remoteservice.IFeedMemoryFileService
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import unnamed.DarkModeUtils
import unnamed.InfoStream
import unnamed.LittleVideoFragment
import unnamed.MemoryFileUtils
import unnamed.NoticeViewModel
import unnamed.UiUtils
import unnamed.fromInfosJson
import unnamed.setGoneOrInvisible
import unnamed.visible
import java.io.Serializable

class LittleVideoListActivity : BaseDataBindingActivity<ActivityLittleVideoListBinding>(),
    View.OnClickListener {

    private val viewModel: NoticeViewModel by viewModels()

    /**
     * Each category value is read once, on first access, from the "extra" bundle. A missing bundle
     * or key gives an empty string here, and 0L for the two version fields below.
     */
    val categoryId: String by lazy {
        val bundle = intent.getBundleExtra("extra")
        bundle?.getString("category_id") ?: ""
    }

    val categoryDrawId: String by lazy {
        intent.getBundleExtra("extra")?.getString("category_draw_id") ?: ""
    }

    val categoryVersion: Long by lazy {
        intent.getBundleExtra("extra")?.getLong("categoryVersion") ?: 0L
    }

    val categoryDrawVersion: Long by lazy {
        intent.getBundleExtra("extra")?.getLong("categoryDrawVersion") ?: 0L
    }

    private val cpId: String by lazy {
        intent.getBundleExtra("extra")?.getString("extra_cpId") ?: ""
    }

    /**
     * These values come straight from the intent extras, not from the "extra" bundle. They stay
     * null when absent, and null is forwarded to the fragment arguments unchanged.
     */
    private val strategyId: String? by lazy {
        val ssp = intent.getStringExtra("strategyId")
        ssp
    }
    private val strategyValue: String? by lazy {
        val ssp = intent.getStringExtra("strategyValue")
        ssp
    }
    private val expId: String? by lazy {
        val expId = intent.getStringExtra("expId")
        expId
    }
    private val policyId: String? by lazy {
        val expId = intent.getStringExtra("policyId")
        expId
    }
    private val expExtInfo: String? by lazy {
        intent.getStringExtra("expExtInfo")
    }
    private val sceneCode: String? by lazy {
        val code = intent.getStringExtra("sceneCode")
        code
    }
    private val sessionId: String? by lazy {
        intent.getStringExtra("sessionId")
    }
    private val bizStrategiesDigest: String? by lazy {
        intent.getStringExtra("bizStrategiesDigest")
    }

    /**
     * Built lazily on first use, whether that comes from applyTopPadding or initData, so both work
     * on the same instance. Its arguments combine the bundle values, the intent extras, channel,
     * sessionStartMode and a fixed call_position.
     */
    val fragment: LittleVideoFragment by lazy {
        LittleVideoFragment().apply {
            arguments = Bundle().apply {
                putString("category_id", categoryId)
                putString("extra_cpId", cpId)
                putString("category_draw_id", categoryDrawId)
                putLong("categoryVersion", categoryVersion)
                putLong("categoryDrawVersion", categoryDrawVersion)
                putString("channel", channel)
                putString("call_position", "2013")
                putString("sessionStartMode", sessionStartMode)
                putString("strategyId", strategyId)
                putString("strategyValue", strategyValue)
                putString("expId", expId)
                putString("policyId", policyId)
                putString("expExtInfo", expExtInfo)
                putString("sceneCode", sceneCode)
                putString("sessionId", sessionId)
                putString("bizStrategiesDigest", bizStrategiesDigest)
            }
        }
    }

    /**
     * 从共享内存中获取feed数据
     */
    private fun loadMemoryFileData() {
        // When the feature is off nothing is posted, so feedCards keeps whatever value it already
        // had.
        val isLittedVideoEnable = viewModel.isLittleVideoEnable()
        if (isLittedVideoEnable) {
            var infos: List<InfosJson>? = null
            val binder = intent.getBundleExtra("extra")
                ?.getBinder("file_descriptor")
            // The binder is wrapped as the memory-file service, and the content behind its
            // descriptor is deserialized and cast to a list. Any exception is only logged and
            // leaves infos null.
            if (binder != null) {
                try {
                    val service = IFeedMemoryFileService.FeedMemoryFileServiceStub.asInterface(binder)
                    val memoryFile: Serializable? = MemoryFileUtils.getSerializableMemoryFile(service.fileDescriptor)
                    @Suppress("UNCHECKED_CAST")
                    infos = memoryFile as List<InfosJson>?
                } catch (e: Exception) {
                    Logger.d(TAG, "getSerializableMemoryFile error %s", e)
                }
            }
            // If there was no binder, or the read failed, feeds is null and that null is still
            // posted below.
            val feeds = infos?.map { it.fromInfosJson() }
            // feedCards is cast to MutableLiveData so it can be assigned. Setting value directly
            // means this must run on the main thread, as it does from initData.
            @Suppress("UNCHECKED_CAST")
            (viewModel.feedCards as MutableLiveData<List<InfoStream>?>).value = feeds
        }
    }

    /**
     * 进行toolbar区域显示内容适配
     */
    override fun applyTopPadding(topInset: Int) {
        super.applyTopPadding(topInset)
        // The fragment gets the same top inset so its content offset matches the toolbar padding.
        fragment.setOffsetValue(topInset)
        binding.customerToolBar.customToolbarBackground.let {
            // Horizontal padding grows by the inset beyond LAUNCHER_SUPPORT. For example, if
            // topInset exceeds LAUNCHER_SUPPORT by 10, both sides get DIM_8 + 10. A smaller inset
            // makes the difference negative and shrinks the padding below DIM_8.
            val leftStatusSize = topInset - DarkModeUtils.LAUNCHER_SUPPORT
            it.setPadding(
                DarkModeUtils.DIM_8 + leftStatusSize,
                it.paddingTop,
                DarkModeUtils.DIM_8 + leftStatusSize,
                it.paddingBottom
            )
        }
    }

    /**
     * 适配底部区域，高度为bottomInset
     */
    override fun setScreenWindowInsets(bottomInset: Int, windowInsets: WindowInsets?) {
        super.setScreenWindowInsets(bottomInset, windowInsets)
        windowInsets?.let {
            // The blur pattern recomputes its surrounding padding only when real insets are
            // supplied.
            binding.hnBlurPattern.computeAroundPadding(windowInsets)
        }
        // The mask spans the full width and is exactly bottomInset tall. It is hidden when the
        // navigation bar is hidden.
        val lp = HnBlurBasePattern.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            bottomInset
        )
        binding.statusBarMask.run {
            layoutParams = lp
            visibility = if (UiUtils.isNavigationBarHidden(context)) View.GONE else View.VISIBLE
        }
    }

    override fun initViews() {
        binding.viewModel = viewModel
        // The view model gets the client channel and session start mode before any data is loaded
        // in initData.
        viewModel.updateClientName(channel)
        viewModel.sessionStartMode = sessionStartMode
    }

    override fun initData() {
        // 从共享内存中获取feed数据
        loadMemoryFileData()
        // 适配平行视界
        requestedOrientation = if (DeviceUtils.isOpenTahitiOrPad()) {
            // On these devices rotation is left to the system; everywhere else the screen is
            // locked to portrait.
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding.run {
            // toolbar部分设置
            customerToolBar.customToolbarBackground.setBackgroundColor(resources.getColor(R.color.transparent))
            customerToolBar.customActionTitle.visible()
            customerToolBar.customActionTitle.text = resources.getString(R.string.little_video_title)
            customerToolBar.customActionAbout.setGoneOrInvisible()
            hnBlurPattern.setNeedAvoidHorizontal(false)

            hnBlurPattern.setShowStatusBarLandscape(true)
            window.setBackgroundDrawable(null)
            BarUtils.updateStatusBar(
                this@LittleVideoListActivity,
                DarkModeUtils.isDarkMode()
            )
            @Suppress("DEPRECATION")
            val attrs = window.attributes
            // The try covers both the SDK-guarded cutout mode and the framework side-mode call.
            // Any Throwable is logged, and attrs are still written back afterwards.
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    attrs.layoutInDisplayCutoutMode = 1
                }
                FrameworkUtils.setDisplaySideMode(window.attributes, 1)
            } catch (e: Throwable) {
                Logger.e(e.message)
            }
            // Reassigning the attributes is what makes the window apply the changed flags.
            window.attributes = attrs

            setBlurIfNecessary(toolBar, fragmentContainer, hnBlurPattern, topContainer)

            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()

            // After recreation the fragment manager restores the earlier fragment under this tag.
            // Removing it in the same transaction keeps only one fragment in the container.
            val old = fm.findFragmentByTag("little_video_fragment_tag")
            old?.let { transaction.remove(it) }

            val fragment = fragment
            transaction.add(R.id.fragment_container, fragment, "little_video_fragment_tag")
            // The fragment is flagged visible before the commit, so it is treated as shown once
            // attached.
            fragment.setMenuVisibility(true)
            fragment.userVisibleHint = true
            // commit is asynchronous, so the fragment attaches after initData returns.
            transaction.commit()
            bindCloseClick()
        }
    }

    private fun bindCloseClick() {
        binding.customerToolBar.customActionBack.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_little_video_list
    }

    /**
     * 关闭窗口
     * 默认使用了overridePendingTransition动画，所以不同实现finish的地方动画都一致
     */
    override fun finish() {
        super.finish()
        // Applied after super.finish, so toolbar back, system back and any other finish call all
        // use this transition.
        overridePendingTransition(34209803, 34209805)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the toolbar back button is handled; clicks from any other view are ignored.
            R.id.rl_custom_action_back -> closeActivity()
        }
    }

    private fun closeActivity() {
        finish()
    }

    override fun onBackPressed() {
        // Replaces the default back handling without calling super, so back always goes through
        // finish and its transition.
        closeActivity()
    }

    companion object {
        private const val TAG = "LittleVideoListActivity"
    }
}
