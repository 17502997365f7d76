/*
 * Shows the detail page for a privacy-protocol change notice and picks which sections to display
 * from the "changeType" intent extra. onCreate sets up the window and toolbar, reads changeType,
 * and then calls initContentView. When offline, initContentView shows an error view; otherwise
 * initDetailsContentView fetches notices on an IO coroutine and hands the split lists to
 * showDetailsContentView on the main thread. Loading, error and refresh states are driven through
 * LoadingStateViewModel actions. initEvent reloads on a retry click, or when the network returns
 * while the error view is in its network-error state.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AndroidUtil2
import unnamed.ChangeDetailsContentBinding
import unnamed.DeviceConfig
import unnamed.IntelligentDiModule
import unnamed.ItemClickListener
import unnamed.LoadingStateViewModel
import unnamed.LoadingStateViewModel.ViewAction
import unnamed.NoticeAdapter
import unnamed.PrivacyNoticeSplitter
import unnamed.ResourceIdResolver
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper

/**
 * 隐私协议变更详情页面
 */
class ChangeDetailsActivity : MvvmBaseActivity<ChangeDetailsContentBinding, LoadingStateViewModel>() {
    /**
     * Set only when DeviceConfig.isApiBelow33 is false; otherwise mToolbarParent keeps the
     * toolbar, so at most one of the two fields is non-null after initView.
     */
    private var mToolbar: Toolbar? = null
    private var mToolbarParent: Toolbar? = null
    /**
     * Stays -1 until onCreate reads the extra; -1, or any value other than 1, 2 or 3, hides every
     * section in showDetailsContentView.
     */
    private var changeType: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.change_details_content
    }

    override fun getVariableId(): Int {
        return 10
    }

    override fun getViewModelClass(): Class<LoadingStateViewModel> {
        return LoadingStateViewModel::class.java
    }

    /**
     * Starts each load attempt and is called from onCreate, the retry click and network
     * restoration; Loading is dispatched before the network check, so the loading state shows
     * first.
     */
    private fun initContentView(context: Context) {
        Logger.d(TAG, " initContentView")
        viewModel.dispatch(ViewAction.Loading)
        lifecycleScope.launch(Dispatchers.Main) {
            // When offline, the error view gets bottom padding equal to the navigation bar height,
            // Error is dispatched and no fetch is made.
            if (!NetworkStateManager.isNetworkAvailable()) {
                dataBinding.emptyErrorView.setPadding(0, 0, 0, BarUtils.getNavigationBarHeight(context))
                viewModel.dispatch(ViewAction.Error)
            } else {
                initDetailsContentView(context)
            }
        }
    }

    /**
     * Requests notices for both keys in one call and sorts each returned entry into a list by its
     * key; showDetailsContentView switches back to Main itself, so it can be called from this IO
     * coroutine.
     */
    private fun initDetailsContentView(context: Context) {
        Logger.d(TAG, " initDetailsContentView")
        lifecycleScope.launch(Dispatchers.IO) {
            // 在IO线程中执行耗时操作
            val agreementList = ArrayList<String>()//1067
            val privacyList = ArrayList<String>()//1068
            val protocol = IntelligentDiModule.getPrivacyProtocol()
            val params = arrayListOf<Int>().apply {
                add(1067)
                add(1068)
            }
            val noticeDetailsMap = protocol.getProtocolChangeNotice(params)
            // A null map becomes an empty set, so both lists stay empty and the page still reaches
            // showDetailsContentView; with changeType 1 that leaves the agreement title above an
            // invisible list.
            val currentVersionList = noticeDetailsMap?.entries ?: emptySet()
            // Keys other than 1067 and 1068 fall into the empty branch and are dropped; each kept
            // value is split by PrivacyNoticeSplitter and all parts are appended, one adapter row
            // per part.
            for ((key, value) in currentVersionList) {
                when (key) {
                    1067 -> {
                        // 用户协议
                        val divide = PrivacyNoticeSplitter.splitNotices(value)
                        agreementList.addAll(divide)
                    }

                    1068 -> {
                        // 隐私政策
                        val divide = PrivacyNoticeSplitter.splitNotices(value)
                        privacyList.addAll(divide)
                    }

                    else -> {
                        //其他业务
                    }
                }
            }
            Logger.d(
                TAG,
                "initDetailsContentView,wlh changeType = $changeType, agreementList = $agreementList, privacyList = $privacyList"
            )
            // 返回结果到主线程
            showDetailsContentView(context, agreementList, privacyList)
        }
    }

    /**
     * For changeType 1 only the agreement section shows, for 2 only the privacy section, for 3
     * both, and for anything else all four views are hidden. A section's list starts INVISIBLE and
     * becomes VISIBLE only after a non-empty list is submitted, so an empty list keeps its space
     * but shows nothing. Each call builds a new NoticeAdapter, so a reload replaces the previous
     * adapter instead of diffing against it.
     */
    private fun showDetailsContentView(
        context: Context,
        agreementList: MutableList<String>,
        privacyList: MutableList<String>
    ) {
        // 在主线程中更新UI
        lifecycleScope.launch(Dispatchers.Main) {
            // Refresh is dispatched and the error view hidden before the branch runs, whatever the
            // lists contain.
            viewModel.dispatch(ViewAction.Refresh)
            dataBinding.emptyErrorView.visibility = View.GONE
            when (changeType) {
                1 -> {
                    dataBinding.privacyTitle.visibility = View.GONE
                    dataBinding.privacyRecyclerView.visibility = View.GONE
                    dataBinding.agreementTitle.visibility = View.VISIBLE
                    dataBinding.agreementRecyclerView.visibility = View.INVISIBLE
                    if (agreementList.isNotEmpty()) {
                        val firstAdapter =
                            NoticeAdapter(context, StringDiffCallbackFirst())
                        firstAdapter.submitList(agreementList)
                        dataBinding.agreementRecyclerView.adapter = firstAdapter
                        dataBinding.agreementRecyclerView.visibility = View.VISIBLE
                    }
                }

                2 -> {
                    dataBinding.agreementTitle.visibility = View.GONE
                    dataBinding.agreementRecyclerView.visibility = View.GONE
                    dataBinding.privacyTitle.visibility = View.VISIBLE
                    dataBinding.privacyRecyclerView.visibility = View.INVISIBLE
                    if (privacyList.isNotEmpty()) {
                        val secondAdapter =
                            NoticeAdapter(context, StringDiffCallbackSecond())
                        secondAdapter.submitList(privacyList)
                        dataBinding.privacyRecyclerView.adapter = secondAdapter
                        dataBinding.privacyRecyclerView.visibility = View.VISIBLE
                    }
                }

                // Example: changeType 3 with two agreement parts and no privacy parts shows a
                // two-row agreement list, plus the privacy title above an invisible list.
                3 -> {
                    dataBinding.agreementTitle.visibility = View.VISIBLE
                    dataBinding.agreementRecyclerView.visibility = View.INVISIBLE
                    if (agreementList.isNotEmpty()) {
                        val thirdAdapter =
                            NoticeAdapter(context, StringDiffCallbackThird())
                        thirdAdapter.submitList(agreementList)
                        dataBinding.agreementRecyclerView.adapter = thirdAdapter
                        dataBinding.agreementRecyclerView.visibility = View.VISIBLE
                    }
                    dataBinding.privacyTitle.visibility = View.VISIBLE
                    dataBinding.privacyRecyclerView.visibility = View.INVISIBLE
                    if (privacyList.isNotEmpty()) {
                        val fourthAdapter =
                            NoticeAdapter(context, StringDiffCallbackFourth())
                        fourthAdapter.submitList(privacyList)
                        dataBinding.privacyRecyclerView.adapter = fourthAdapter
                        dataBinding.privacyRecyclerView.visibility = View.VISIBLE
                    }
                }

                else -> {
                    //other类型
                    dataBinding.privacyTitle.visibility = View.GONE
                    dataBinding.privacyRecyclerView.visibility = View.GONE
                    dataBinding.agreementTitle.visibility = View.GONE
                    dataBinding.agreementRecyclerView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Puts the click listener into stateLiveData and subscribes to network changes; assigning
     * value directly needs the main thread, which holds because onCreate calls this.
     */
    private fun initEvent() {
        viewModel.stateHolder.stateLiveData.value = object : ItemClickListener {
            override fun onClick(view: View, position: Int, adapterPosition: Int) {
                // A non-negative position calls AndroidUtil2.openWirelessSettings; a negative one
                // retries the load through initContentView.
                if (position >= 0) {
                    AndroidUtil2.openWirelessSettings(this@ChangeDetailsActivity)
                } else {
                    initContentView(this@ChangeDetailsActivity)
                }
            }
        }
        // This activity is passed as the second argument; a reload happens only when the network
        // is available and the error view's state is 2, so regaining the network while content is
        // shown does not refetch.
        NetworkStateManager.observeNetworkState(
            { isAvailable: Boolean ->
                Logger.d(
                    TAG,
                    " initEvent observeNetworkChange it : " + isAvailable + " , state : " + dataBinding.emptyErrorView.state
                )
                // 2 表示网络错误状态
                if (isAvailable && dataBinding.emptyErrorView.state == 2) {
                    initContentView(this@ChangeDetailsActivity)
                }
            },
            this
        )
    }

    /**
     * Runs in onCreate before the first load; it binds the view model, sets up the blur pattern
     * and toolbar, and then configures the action bar.
     */
    private fun initView() {
        Logger.d(TAG, " initView")
        dataBinding.viewModel = viewModel
        initBlurPattern(dataBinding.hnChangeDetailsBlurPattern)
        // Both branches style the toolbar the same way, make it the action bar and attach the
        // scroll blur; they differ only in how the toolbar is created and which field keeps it.
        if (!DeviceConfig.isApiBelow33) {
            mToolbar = ToolbarHelper.createToolbar(this)
            dataBinding.customToolbar.addView(mToolbar)
            mToolbar?.apply {
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
                setupToolbarBlur(
                    this,
                    dataBinding.changeDetailsScroll,
                    dataBinding.hnChangeDetailsBlurPattern,
                    dataBinding.hnChangeDetailsTopPattern
                )
            }

        } else {
            mToolbarParent = createDefaultToolbar(this@ChangeDetailsActivity)
            dataBinding.customToolbar.addView(mToolbarParent)
            mToolbarParent?.apply {
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
                setupToolbarBlur(
                    this,
                    dataBinding.changeDetailsScroll,
                    dataBinding.hnChangeDetailsBlurPattern,
                    dataBinding.hnChangeDetailsTopPattern
                )
            }

        }
        // These calls act on the toolbar just passed to setActionBar, so they must follow the
        // branch above; a null action bar skips them.
        getActionBar()?.setDisplayHomeAsUpEnabled(true)
        getActionBar()?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        getActionBar()?.setTitle(com.hihonor.hiboard.R.string.hiboard_privacy_change_notice)

        // The navigation hint view shows only when SystemBarHelper reports a navigation bar.
        if (SystemBarHelper.isNavigationBarAbsent(this)) {
            dataBinding.viewNavigationHint.visibility = View.GONE
        } else {
            dataBinding.viewNavigationHint.visibility = View.VISIBLE
        }
    }

    /**
     * overridePendingTransition comes right after super.finish, so the close animations from
     * ResourceIdResolver replace the default exit transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            ResourceIdResolver.getActivityCloseEnterAnim(),
            ResourceIdResolver.getActivityCloseExitAnim()
        )
    }

    /**
     * The order matters: changeType must be read before initContentView, because its coroutine
     * later reads the field in showDetailsContentView, and initEvent registers retry handling
     * after the first load has started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setMIsPenetrate(true)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        // 窗口可以利用刘海屏、水滴（瀑布）屏的区域
        val params = window.attributes
        // Any Throwable from the cutout mode or setDisplaySideMode is logged and swallowed, so the
        // attributes are still reassigned below and setup continues.
        try {
            // The short-edges cutout mode is applied from API 28 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }

        // Reassigning the attributes makes the window apply the changed params.
        window.attributes = params
        initView()
        // If the extra is missing, the value is -1, which hides every section.
        changeType = intent.getIntExtra("changeType", -1)
        initContentView(this)
        initEvent()
    }


    /**
     * On rotation, the layout is reapplied to linearLayout before setAllRotation receives the new
     * status.
     */
    override fun refreshUI(rotationStatus: Int) {
        super.refreshUI(rotationStatus)
        setLayout(dataBinding.linearLayout)
        Logger.d(TAG, "rotation =$rotationStatus")
        setAllRotation(rotationStatus)
    }

    /**
     * After the base handling, the blur pattern recomputes its padding from each new insets
     * object.
     */
    override fun onWindowInsetsChanged(displayOrientation: Int, insets: WindowInsets) {
        super.onWindowInsetsChanged(displayOrientation, insets)
        dataBinding.hnChangeDetailsBlurPattern.computeAroundPadding(insets)
    }

    /**
     * Only the details content container is reported as a content view.
     */
    override fun getContentViewIds(): IntArray {
        return intArrayOf(R.id.ll_change_details_content)
    }

    companion object {
        private const val TAG = "ChangeDetailsActivity"
    }
}
