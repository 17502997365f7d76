/*
 * Shows a full-screen list of search results for one of two categories, chosen by the "type"
 * intent extra: 1 lists quickService entries and any other value lists miniGame entries. launch
 * puts a SearchFullInfo into the intent as JSON, and initView parses it back and passes it through
 * infoObserver into the adapter. When a package added or removed event arrives, that same observer
 * is attached to the shared view model's primaryInfo. updateLayout picks columns, spacing and
 * padding from the device form and runs again on every configuration change. The exposure helper
 * follows resume, pause and destroy.
 */
package com.hihonor.intelligent.feature.search.presentation.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.Window
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import unnamed.ActivitySearchMoreListBinding
import unnamed.AndroidUtil2
import unnamed.DeviceConfig
import unnamed.GridSpacingDecoration
import unnamed.ItemBinder
import unnamed.ItemSearchMoreBinding
import unnamed.RecyclerViewExposureHelper
import unnamed.SearchItemHelper
import unnamed.SearchMoreListViewModel
import unnamed.ServiceLocator2
import unnamed.SystemBarHelper
import unnamed.isMiniGameIcon

class SearchMoreListActivity : MvvmBaseActivity<ActivitySearchMoreListBinding, SearchMoreListViewModel>() {

    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Defaults to 1, so an intent without this extra opens in fast-app mode.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 1) }

    /**
     * Built on first access in onResume, after onCreate has created the views it needs.
     */
    private val lifecycleHelper: RecyclerViewExposureHelper<Any> by lazy {
        itemClickHandler.createExposureHelper(dataBinding.rvMore, false)
    }

    /**
     * Must stay above adapter, whose initializer reads it, because Kotlin runs property
     * initializers in declaration order.
     */
    private val itemClickHandler = SearchItemHelper(this, "SB6", "search_sub_page", false)
    private val adapter = ItemBinder<UniformModel>(R.layout.item_search_more, 7012360).apply {
        onBind = ::itemBinding
        mOnItemClickListener = itemClickHandler
        addChildClickListener(R.id.bt_open, itemClickHandler)
    }

    /**
     * A null value is ignored and the current list stays as it is; otherwise the list for the
     * current mode replaces the adapter contents.
     */
    private val infoObserver = Observer<SearchFullInfo?> {
        if (it == null) return@Observer
        adapter.submitList(
            if (isFastAppMode()) it.quickService else it.miniGame
        )
    }

    /**
     * Covers four cases: a pad in landscape (2 columns, 24dp), a large screen (1 column centred to
     * six-column width, 12dp), isStateThree (1 column, 32dp, 8dp container side padding), and all
     * others (1 column, 24dp); every case top-pads the container by the status bar height.
     */
    private fun updateLayout() {
        val spanCount: Int
        val spacing: Int
        if (DeviceUtils.isPad() && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 2
            spacing = dp2px(24f)
            dataBinding.rvMore.setPadding(0, 0, 0, 0)
            dataBinding.container.apply {
                setPadding(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
            }
        } else {
            if (DeviceConfig.isLargeScreen()) {
                val screenWidth = this@SearchMoreListActivity.getScreenWidth()
                // Half of what is left after six columns' width is the side margin: a 1600 px
                // screen with a 1000 px column width gives 300 px.
                val padding = (screenWidth - HwColumnSystem(
                    this@SearchMoreListActivity,
                    "c4m24g12-c8m24g12-c12m24g12",
                    screenWidth,
                    this@SearchMoreListActivity.getScreenHeight(),
                    Resources.getSystem().displayMetrics.density,
                ).getColumnWidth(6).toInt()) / 2
                spanCount = 1
                spacing = dp2px(12f)
                // Spacing is taken off the margin, for example 300 px minus 12dp at density 3 (36
                // px) leaves 264 px on each side.
                val itemPaddingLeft = padding - spacing
                dataBinding.rvMore.setPadding(itemPaddingLeft, 0, itemPaddingLeft, 0)
                dataBinding.container.apply {
                    setPadding(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
                }
            } else {
                if (AndroidUtil2.isStateThree()) {
                    spanCount = 1
                    spacing = dp2px(32f)
                    dataBinding.rvMore.setPadding(0, 0, 0, 0)
                    val horizontalPadding = dp2px(8f)
                    dataBinding.container.apply {
                        setPadding(horizontalPadding, SystemBarHelper.getStatusBarHeight(), horizontalPadding, 0)
                    }
                } else {
                    spanCount = 1
                    spacing = dp2px(24f)
                    val itemPaddingLeft = 0
                    dataBinding.rvMore.setPadding(itemPaddingLeft, 0, itemPaddingLeft, 0)
                    dataBinding.container.apply {
                        setPadding(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
                    }
                }
            }
        }
        // A new layout manager is created on each call so that the span count always matches the
        // chosen case.
        dataBinding.rvMore.layoutManager = GridLayoutManager(this, spanCount)
        // The previous decoration is removed first; otherwise repeated calls from configuration
        // changes would stack their spacings.
        if (itemDecoration != null) {
            dataBinding.rvMore.removeItemDecoration(itemDecoration!!)
        }
        itemDecoration = GridSpacingDecoration(spacing)
        dataBinding.rvMore.addItemDecoration(itemDecoration!!)
    }

    // Reload the search results whenever an app is installed or removed.
    private fun registerPackageReceivers() {
        // Each package event attaches infoObserver to primaryInfo with this activity as owner, and
        // after that every primaryInfo update refreshes the list.
        val packageObserver = Observer<String> {
            ServiceLocator2.searchViewModel.primaryInfo.observe(this@SearchMoreListActivity, infoObserver)
        }
        LiveEventBus.get(Intent.ACTION_PACKAGE_REMOVED, String::class.java).observe(this, packageObserver)
        LiveEventBus.get(Intent.ACTION_PACKAGE_ADDED, String::class.java).observe(this, packageObserver)
    }

    private fun initTitleBar() {
        dataBinding.tvTitle.text = getString(
            if (isFastAppMode()) R.string.fastapp_fragment_title
            else R.string.game_fragment_search_title
        )

        dataBinding.ivBack.setOnClickListener { onBackPressed() }
    }

    /**
     * The layout is set before the adapter, and a "result" extra is applied synchronously, so the
     * list is filled during onCreate.
     */
    private fun initView() {
        updateLayout()
        initTitleBar()
        dataBinding.rvMore.adapter = adapter
        // Touch and long-click handlers are added only in fast-app mode; the mini-game list gets
        // only item and button clicks.
        if (isFastAppMode()) {
            adapter.mOnTouchListener = itemClickHandler
            adapter.mOnItemLongClickListener = itemClickHandler
        }
        // Without this extra the list stays empty until a package event attaches the observer.
        val result = intent.getStringExtra("result")
        if (result != null) {
            infoObserver.onChanged(MoshiUtils.fromJson(result, SearchFullInfo::class.java))
        }
    }

    /**
     * Runs for each bound item, skips other binding types, lets itemClickHandler do the shared
     * binding, and then labels the open button by whether the model is a mini game.
     */
    private fun itemBinding(binding: ViewDataBinding, model: UniformModel, holder: RecyclerView.ViewHolder) {
        if (binding !is ItemSearchMoreBinding) return
        itemClickHandler.bindCallback.invoke(binding, model, holder)
        binding.btOpen.text = getString(
            if (model.isMiniGameIcon())
                R.string.small_game_open
            else
                com.hihonor.hiboard.R.string.fast_service_open
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate, because Android requires window features to be
        // requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        BarUtils.updateStatusBar(this)
        initView()
        registerPackageReceivers()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleHelper.destroy()
    }

    override fun onPause() {
        super.onPause()
        lifecycleHelper.pause()
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_more_list
    }

    override fun getViewModelClass(): Class<SearchMoreListViewModel> {
        return SearchMoreListViewModel::class.java
    }

    /**
     * This screen binds no layout variable.
     */
    override fun getVariableId(): Nothing? {
        return null
    }

    private fun isFastAppMode(): Boolean {
        return type == 1
    }

    companion object {
        /**
         * Passes the type and the JSON form of result through the intent; initView and
         * isFastAppMode read them back.
         */
        fun launch(context: Context, type: Int, result: SearchFullInfo) {
            Intent(context, SearchMoreListActivity::class.java).apply {
                putExtra("type", type)
                putExtra("result", MoshiUtils.toJson(result))
                startActivitySafely(context, this)
            }
        }
    }
}
