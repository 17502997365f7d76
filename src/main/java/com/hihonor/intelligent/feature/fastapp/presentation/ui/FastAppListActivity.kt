/*
 * Shows the fast app screen as two grids: a permanent row that can be reordered by drag, and a
 * full categorized list filtered against that row. Category LiveData and the DIY list LiveData
 * both feed refreshCategoryData, which builds the adapters on the first non-null delivery and only
 * updates them afterward. Edit mode lives in the shared EditModeViewModel. Its observer snapshots
 * the data, toggles drag and swaps the action bar icons, while cancel and back restore the data
 * and confirm saves it. The column count comes from FastAppHelper and is re-read on configuration
 * changes, which reapplies span counts and the HwColumnSystem padding.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.hihonor.hiboard.feature_fastapp.BR
import com.hihonor.hiboard.feature_fastapp.R
import com.hihonor.intelligent.app.activity.BaseDataBindingActivity
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppCategory
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppListTrackParams
import com.hihonor.intelligent.feature.fastapp.presentation.FastAppListManager
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import hiboard.ActivityFastappListBinding
import hiboard.ActivityTransition
import hiboard.AppContextProvider
import unnamed.FastAppHelper
import hiboard.DataBindingConfig
import hiboard.DeviceTypeHelper
import hiboard.DisplayUtils
import hiboard.EditModeViewModel
import hiboard.ExposureHelperOfViewPager
import hiboard.FastAppActivityViewModel
import unnamed.DiyFastAppItemAnimator
import hiboard.FastAppPageAdapter
import hiboard.FastAppReorderTouchHelperCallback
import hiboard.ITrackerManager
import hiboard.OnExposureListener
import hiboard.OnItemClickListener
import hiboard.PermanentFastAppAdapter
import hiboard.PermanentItemAnimator

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

class FastAppListActivity : BaseDataBindingActivity() {

    /**
     * Taken from the application context. If the Application is not DIAware, the cast throws a
     * ClassCastException the first time this is read.
     */
    override val di: DI by lazy {
        (applicationContext as DIAware).di
    }

    private val fastAppListManager: FastAppListManager by instance()
    /**
     * Nullable binding. When it is absent, the DIY observer is never registered and
     * updateCommandText treats the DIY list as empty.
     */
    private val fastAppManager: IInnerFastAppManager? by instanceOrNull()

    /**
     * Shared edit-mode state read and written through safe calls. When it is missing, mode
     * switches here have no effect.
     */
    private val editModeViewModel: EditModeViewModel? by instanceOrNull()

    /**
     * Resolved lazily on first use. The same instance is bound to the layout as BR.model and
     * handed to fastAppListManager.initViewModel.
     */
    private val activityViewModel: FastAppActivityViewModel by lazy {
        getActivityScopeViewModel(FastAppActivityViewModel::class.java) as FastAppActivityViewModel
    }

    private lateinit var commandText: HwTextView
    private lateinit var permanentList: RecyclerView
    private lateinit var fastAppList: CustomDispatchTouchView
    private lateinit var subHeadControlView: SubHeadControlView

    private lateinit var fullFastHelperAdapter: FastAppPageAdapter

    private lateinit var permanentHelperAdapter: PermanentFastAppAdapter

    /**
     * Stays null until initPermanentList runs. Its callers use safe calls, so a mode switch before
     * the adapters exist only updates the ViewModel.
     */
    private var dragCallback: FastAppReorderTouchHelperCallback? = null

    private lateinit var linearLayout: LinearLayout

    /**
     * Column count captured when the activity is constructed. onConfigurationChanged compares it
     * with a fresh value to decide whether the grids must be re-spanned.
     */
    private var fastAppCount: Int = FastAppHelper.getFastAppCount()

    private var trackParams = FastAppListTrackParams()

    /**
     * Assigned in onResume, so onPause measures how long the screen stayed resumed.
     */
    private var lastPauseTime: Long = 0

    private val trackerManager: ITrackerManager by instance()

    /**
     * Stay at -1 until initView reads the system display metrics.
     */
    private var screenWidth = -1
    private var screenHeight = -1

    /**
     * Created in initFullList. Lifecycle forwarding uses safe calls, so pauses before the list
     * exists are ignored.
     */
    private var exposureHelper: ExposureHelperOfViewPager<Any>? = null

    /**
     * Action bar for edit mode. The start icon cancels by restoring the data and then leaving edit
     * mode. The end icon confirms by saving the data and then leaving edit mode.
     */
    private fun initActionBarNormal() {
        with(actionBar) {
            this?.setDisplayHomeAsUpEnabled(false)
            BarUtils.setStartIcon(this, true, null) {
                restoreFastAppData()
                switchToPreviewMode()
            }
            BarUtils.setEndIcon(this, true, null) {
                saveFastAppData()
                switchToPreviewMode()
            }
        }
    }

    /**
     * Does nothing while the category value is null. The first non-null value builds the adapters.
     * Later values go to notifyDataChange, where isDiyList makes edit mode re-snapshot the data
     * first.
     */
    private fun refreshCategoryData(isDiyList: Boolean) {
        fastAppListManager.categoryLiveData.value?.run {
            if (::fullFastHelperAdapter.isInitialized) {
                notifyDataChange(this, isDiyList)
            } else {
                initAdapter(this)
            }
        }
    }

    /**
     * Runs after the column count changes. It re-spans both grids, passes fastAppCount - 1 to
     * trimToColumnSize (5 columns → 4), and refilters the full list against the temp list while
     * editing or the permanent list otherwise. Any exception is logged and swallowed, including a
     * failed cast when a grid has no GridLayoutManager yet.
     */
    private fun refreshAdapter() {
        try {
            Logger.i(TAG, "refreshAdapter")

            (permanentList.layoutManager as GridLayoutManager).spanCount = fastAppCount
            (fastAppList.layoutManager as GridLayoutManager).spanCount = fastAppCount

            fastAppListManager.trimToColumnSize(
                fastAppCount - 1, editModeViewModel?.isEditMode()?.value,
            )

            fastAppListManager.categoryLiveData.value?.run {
                val isEditModeType = editModeViewModel?.isEditMode()?.value == true
                if (isEditModeType) {
                    fullFastHelperAdapter.updateFilterList(
                        fastAppListManager.getFilterList(
                            fastAppListManager.getTempList(), this,
                        ),
                    )
                } else {
                    fullFastHelperAdapter.updateFilterList(
                        fastAppListManager.getFilterList(
                            fastAppListManager.getPermanentList(), this,
                        ),
                    )
                }
            }

            // The adapter receives the new span count separately from the layout manager, so both
            // must be updated to stay in step.
            fullFastHelperAdapter.refreshSpanCount(fastAppCount)
            val isEditMode = editModeViewModel?.isEditMode()?.value == true
            if (isEditMode) {
                editModeViewModel?.isDraggable()?.postValue(true)
                dragCallback?.setLongPressDragEnabled(true)
                initActionBarNormal()
            } else {
                // LiveData dispatches every assignment, so writing false again re-runs the
                // edit-mode observer, which disables drag and restores the preview action bar.
                editModeViewModel?.isEditMode()?.value = false
            }
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            Logger.i(TAG, "refreshAdapter error")
        }
    }

    /**
     * Action bar for preview mode: an up arrow, no start icon, and a pencil end icon. The pencil
     * enters edit mode only once the full adapter has been built.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initActionBarEdit() {
        actionBar?.setDisplayHomeAsUpEnabled(true)
        BarUtils.setStartIcon(actionBar, false, null, null)
        BarUtils.setEndIcon(
            actionBar,
            true,
            getDrawable(R.drawable.ic_edit),
        ) {
            if (::fullFastHelperAdapter.isInitialized) {
                switchToEditMode()
            }
        }
    }

    private fun restoreFastAppData() {
        Logger.i(TAG, "restoreData")
        fastAppListManager.restoreData()
    }

    private fun saveFastAppData() {
        Logger.i(TAG, "saveData")
        fastAppListManager.saveData()
    }

    /**
     * The hint shows only outside edit mode and only when the DIY list is null, empty or
     * unavailable. For example, with no fastAppManager the value is null, so the hint is visible
     * in preview mode.
     */
    private fun updateCommandText(isEditMode: Boolean) {
        val isDiyListEmpty = fastAppManager?.diyFastAppLiveData?.value.isNullOrEmpty()
        if (isDiyListEmpty && !isEditMode) {
            commandText.visibility = View.VISIBLE
        } else {
            commandText.visibility = View.GONE
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun observeCategory() {
        // A null or empty category list hides the edit icon. Otherwise the icon is shown with the
        // same guarded click as initActionBarEdit. Refreshing is deferred to the checkData
        // callback.
        fastAppListManager.categoryLiveData.observe(this) { categoryList ->
            Logger.i(TAG, "observeData fullFastAppDataCategory change")
            if (categoryList.isNullOrEmpty()) {
                BarUtils.setEndIcon(actionBar, false, null, null)
            } else {
                BarUtils.setEndIcon(
                    actionBar,
                    true,
                    getDrawable(R.drawable.ic_edit),
                ) {
                    if (::fullFastHelperAdapter.isInitialized) {
                        switchToEditMode()
                    }
                }
            }
            fastAppListManager.checkData {
                refreshCategoryData(false)
            }
        }
        // DIY list changes refresh through checkPermanentData and pass true, so an edit session
        // re-snapshots the data before its lists are updated.
        fastAppManager?.diyFastAppLiveData?.observe(this) {
            Logger.i(TAG, "observeData fullFastAppDataCategory change")
            fastAppListManager.checkPermanentData {
                refreshCategoryData(true)
            }
        }
    }
    /**
     * Binds activityViewModel as BR.model and an OnItemClickListener that overrides nothing as
     * BR.clickProxy.
     */
    override fun getLayoutId(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_fastapp_list, BR.model, activityViewModel)
            .addBindingParam(BR.clickProxy, object : OnItemClickListener {})
    }

    /**
     * Exposure tracking attached to the full list. It is created only from initFullList, after
     * fastAppList has its adapter.
     */
    private fun initExposure() {
        exposureHelper = ExposureHelperOfViewPager(
            fastAppList,
            50,
            listener = object : OnExposureListener<Any> {
                override fun exposure(
                    bindExposureData: Any,
                    eventId: String?,
                    hashCode: Int,
                    end: Boolean,
                    exposureDuration: String,
                    count: Int,
                ) {
                    // Non-end callbacks report event 880501102. The bound data is cast to
                    // LinkedHashMap<String, String>, so any other payload type throws here. End
                    // callbacks only log.
                    if (!end) {
                        trackerManager.trackEvent(
                            0,
                            "880501102",
                            bindExposureData as LinkedHashMap<String, String>,
                        )
                    } else {
                        Logger.d(
                            "FastAppListActivity",
                            "fast_app_list " + if (end) "start to exposure" else "the end of the exposure",
                        )
                    }
                }
            },
        )
    }

    /**
     * The edit click is tracked before the mode flips. The edit-mode observer then does the
     * snapshot, drag and action bar work.
     */
    private fun switchToEditMode() {
        trackEditClick()
        Logger.i(TAG, "switchToEditMode")
        editModeViewModel?.isEditMode()?.value = true
    }

    /**
     * Both observers are registered before the manager receives the RecyclerView and is asked to
     * load, so the loaded data reaches refreshCategoryData.
     */
    override fun initData() {

        observeCategory()

        observeEditMode()

        Logger.i(TAG, "initData")

        fastAppListManager.setFullRecyclerView(fastAppList)

        fastAppListManager.getFullFastAppData()
    }

    private fun switchToPreviewMode() {
        Logger.i(TAG, "switchToPreviewMode")
        editModeViewModel?.isEditMode()?.value = false
    }

    /**
     * Looks up the views that later methods use without checks. Padding is computed from
     * Resources.getSystem() metrics, which describe the whole display rather than this window, and
     * any failure is only logged.
     */
    override fun initView() {

        commandText = findViewById(R.id.command_text)
        permanentList = findViewById(R.id.permanent_app_list)
        linearLayout = findViewById(R.id.permanent_ll)

        fastAppList = findViewById(R.id.fast_app_list)

        subHeadControlView = findViewById(R.id.sub_head)
        subHeadControlView.bindLifecycleOwner(this)

        Logger.d(TAG, "initView")
        try {
            screenWidth = Resources.getSystem().displayMetrics.widthPixels
            screenHeight = Resources.getSystem().displayMetrics.heightPixels

            Logger.i(TAG, "inflate_widthForMain $screenWidth, hightForMain $screenHeight")
            setupColumnPadding(screenWidth, screenHeight)
        } catch (e: Throwable) {
            Logger.e(TAG, "onConfigurationChanged set fastAppList RecyclerView padding error")
        }
    }

    /**
     * Marks the data ready and binds editModeViewModel with a non-null assertion. initFullList and
     * initPermanentList must run before the bind calls because they assign the lateinit adapters
     * that those calls use.
     */
    private fun initAdapter(fullFastAppDataCategory: MutableList<FastAppCategory>) {
        Logger.i(TAG, "initAdapter")
        editModeViewModel?.isDataReady()?.value = true
        val binding = getBinding()
        binding.setVariable(BR.viewModel, editModeViewModel!!)
        permanentList.background =
            ContextCompat.getDrawable(this, R.drawable.fastapp_customize_bg)

        // The full grid starts filtered against the saved permanent list, not the temp list,
        // because the first build happens before any edit session.
        initFullList(
            fastAppListManager.getFilterList(
                fastAppListManager.getPermanentList(),
                fullFastAppDataCategory,
            ),
        )
        initPermanentList(fastAppListManager.getPermanentList())
        fastAppListManager.bindFullAdapter(fullFastHelperAdapter)
        fastAppListManager.bindPermanentAdapter(permanentHelperAdapter)
    }

    /**
     * Centers both lists on the column system's suggested width. For example, a screen width of
     * 1080 with a suggested width of 984 gives a padding of 48 on each side. The permanent row
     * subtracts dp2px(8) more, which is 24 px at density 3, leaving 24.
     */
    private fun setupColumnPadding(screenWidth: Int, screenHeight: Int) {
        val columnSystem = HwColumnSystem(
            AppContextProvider.getContext(),
            "c4m24g24-c6m24g24-c8m24g24",
            screenWidth, screenHeight,
            Resources.getSystem().displayMetrics.density,
        )
        val columnWidth = columnSystem.suggestWidth
        val padding = (screenWidth - columnWidth) / 2

        linearLayout.setPadding(
            padding - DisplayUtils.dp2px(this, 8f),
            linearLayout.paddingTop,
            padding - DisplayUtils.dp2px(this, 8f),
            linearLayout.paddingBottom,
        )
        // With clipping off, permanent items and drag feedback can draw into the padding.
        linearLayout.clipChildren = false
        linearLayout.clipToPadding = false

        fastAppList.setPadding(
            padding,
            fastAppList.paddingTop,
            padding,
            fastAppList.paddingBottom,
        )

        Logger.i(
            TAG,
            "initColumn_inputwidth:$screenWidth,   DisplaycolumnWidth $columnWidth,  padding $padding",
        )
    }

    /**
     * Gives the full grid its own recycled pool, with the cap applied to view type 0. The grid
     * layout manager is shared with the adapter so the adapter can adjust it.
     */
    private fun initFullList(fullFastAppDataCategory: MutableList<FastApp>) {
        Logger.i(TAG, "initFullFastListAdapter ${fullFastAppDataCategory.size}")
        val viewPool = RecyclerView.RecycledViewPool()
        fastAppList.run {
            setRecycledViewPool(viewPool)
            viewPool.setMaxRecycledViews(0, MAX_ITEM_COUNT)
        }
        val gridLayoutManager = GridLayoutManager(this, fastAppCount)
        fastAppList.layoutManager = gridLayoutManager

        fullFastHelperAdapter = FastAppPageAdapter(
            this.editModeViewModel, this, fastAppCount, fullFastAppDataCategory, gridLayoutManager,
        )
        fastAppList.adapter = fullFastHelperAdapter

        val binding = getBinding()
        (binding as? ActivityFastappListBinding)?.fastAppList?.setFullFastHelperAdapter(fullFastHelperAdapter)
        // Change animations are disabled so that notifyDataSetChanged rebinding does not
        // cross-fade every cell.
        fastAppList.itemAnimator = DiyFastAppItemAnimator()
        (fastAppList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        initExposure()
    }

    /**
     * The permanent row gets the same pool setup and the same column count. The ItemTouchHelper is
     * attached here, but long-press drag is switched on only by the edit-mode observer or by
     * refreshAdapter.
     */
    private fun initPermanentList(permanentFastAppDataCategory: MutableList<FastApp?>) {
        Logger.i(TAG, "initPremanentListAdapter ${permanentFastAppDataCategory.size}")
        val viewPool = RecyclerView.RecycledViewPool()
        permanentList.run {
            setRecycledViewPool(viewPool)
            viewPool.setMaxRecycledViews(0, MAX_ITEM_COUNT)
        }

        permanentList.layoutManager = GridLayoutManager(this, fastAppCount)
        permanentHelperAdapter =
            PermanentFastAppAdapter(
                this.editModeViewModel,
                this,
                permanentFastAppDataCategory,
            )
        permanentList.adapter = permanentHelperAdapter
        permanentList.itemAnimator = PermanentItemAnimator()
        dragCallback = FastAppReorderTouchHelperCallback(permanentHelperAdapter, permanentList)
        ItemTouchHelper(dragCallback!!).attachToRecyclerView(permanentList)
    }

    /**
     * Reattaches the adapter to the bound list. In edit mode, isDataChange re-snapshots the data,
     * then both grids show the temp list. In preview mode both grids show the saved permanent
     * list. Both adapters are then fully invalidated.
     */
    private fun notifyDataChange(fullFastAppDataCategory: List<FastAppCategory>, isDataChange: Boolean) {
        Logger.i(TAG, "notifyDataChange")
        val binding = getBinding()
        if (binding is ActivityFastappListBinding) {
            binding.fastAppList?.setFullFastHelperAdapter(fullFastHelperAdapter)
        }
        val isCustomModel = editModeViewModel?.isEditMode()?.value == true
        if (isCustomModel) {
            if (isDataChange) {
                cloneOriginData()
            }
            permanentHelperAdapter.updatePermanentList(fastAppListManager.getTempList())
            fullFastHelperAdapter.updateFilterList(
                fastAppListManager.getFilterList(
                    fastAppListManager.getTempList(), fullFastAppDataCategory,
                ),
            )
        } else {
            permanentHelperAdapter.updatePermanentList(fastAppListManager.getPermanentList())
            fullFastHelperAdapter.updateFilterList(
                fastAppListManager.getFilterList(
                    fastAppListManager.getPermanentList(), fullFastAppDataCategory,
                ),
            )
        }
        fullFastHelperAdapter.notifyDataSetChanged()
        permanentHelperAdapter.notifyDataSetChanged()
    }

    /**
     * The layout fast app view and the notice top view are the ids returned to the base class.
     */
    override fun getIgnoredViewId(): IntArray {
        return intArrayOf(R.id.fastAppCustomDraw, com.hihonor.hiboard.R.id.noticeTopView)
    }

    override fun initViewModel() {
        fastAppListManager.initViewModel(activityViewModel, this, this)
    }

    /**
     * Runs on every assignment, including repeated values. True snapshots the data, enables drag
     * and shows the cancel/confirm bar. False disables drag and shows the pencil bar. The hint is
     * updated in both cases.
     */
    private fun observeEditMode() {
        editModeViewModel?.isEditMode()?.observe(this) { isEditMode ->
            if (isEditMode == true) {
                cloneOriginData()
                // postValue delivers on a later main-thread pass, so isDraggable can lag behind
                // isEditMode by one frame.
                editModeViewModel?.isDraggable()?.postValue(true)

                dragCallback?.setLongPressDragEnabled(true)

                initActionBarNormal()
            } else {
                editModeViewModel?.isDraggable()?.postValue(false)

                dragCallback?.setLongPressDragEnabled(false)

                initActionBarEdit()
            }
            updateCommandText(isEditMode == true)
        }
    }

    /**
     * The transition override is applied after super.finish so it replaces the default exit
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            ActivityTransition.openAnimationId(),
            ActivityTransition.closeAnimationId(),
        )
    }

    /**
     * Reports event 880501109. tp_id and tp_name come from the default-constructed trackParams,
     * which nothing in this activity reassigns.
     */
    private fun trackEditClick() {
        val properties = LinkedHashMap<String, String>()
        properties["tp_id"] = trackParams.tpId
        properties["tp_name"] = trackParams.tpName
        properties["btn_name"] = "Edit"
        trackerManager.trackEvent(
            0,
            "880501109",
            properties,
        )
    }

    private fun cloneOriginData() {
        Logger.i(TAG, "cloneOriginData")
        fastAppListManager.cloneData()
    }

    /**
     * Page-leave event 880501101 with a fixed source page and the same target fields as the edit
     * click.
     */
    private fun trackPageLeave() {
        val properties = LinkedHashMap<String, String>()
        properties["sp_id"] = "H00"
        properties["sp_name"] = "main_page"
        properties["tp_id"] = trackParams.tpId
        properties["tp_name"] = trackParams.tpName
        trackerManager.trackEvent(
            0,
            "880501101",
            properties,
        )
    }

    /**
     * 处理后退键的点击事件。
     */
    override fun onBackPressed() {
        // Back in edit mode discards the session: it leaves edit mode and then restores the data
        // instead of closing. In preview mode back closes the screen.
        val isCustomModel = editModeViewModel?.isEditMode()?.value
        Logger.i(TAG, "onBackPressed $isCustomModel")
        if (editModeViewModel?.isEditMode()?.value == true) {
            switchToPreviewMode()
            restoreFastAppData()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 在配置更改时调用的方法。
     * 此方法在Activity所处的设备配置发生变化（如屏幕尺寸、旋转等）时被触发。
     * 更新屏幕宽度和高度，并根据新的配置重新设置RecyclerView的padding。
     *
     * @param newConfig 新的配置信息。
     * @return 无
     */
    @Suppress("DEPRECATION")
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The orientation rule from onCreate is reapplied because the large-screen check can
        // change with the configuration.
        requestedOrientation =
            if (DeviceTypeHelper.isLargeScreen()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        super.onConfigurationChanged(newConfig)
        try {
            screenWidth = Resources.getSystem().displayMetrics.widthPixels
            screenHeight = Resources.getSystem().displayMetrics.heightPixels

            Logger.i(TAG, "config_widthForMain $screenWidth, hightForMain $screenHeight")
            setupColumnPadding(screenWidth, screenHeight)
        } catch (e: Throwable) {
            Logger.e(TAG, "onConfigurationChanged set fastAppList RecyclerView padding error")
        }

        // The adapters are rebuilt only when the column count actually changes, for example from 4
        // to 6. Failures are logged.
        try {
            if (FastAppHelper.getFastAppCount() != fastAppCount) {
                Logger.i(TAG, "fastAppCount change")
                fastAppCount = FastAppHelper.getFastAppCount()
                refreshAdapter()
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "onConfigurationChanged refreshAdapter error")
        }
    }

    /**
     * The orientation and setNeedInitWindow are both set before super.onCreate.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i(TAG, "FastAppListActivity onCreate")
        requestedOrientation =
            if (DeviceTypeHelper.isLargeScreen()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        setNeedInitWindow(true)
        super.onCreate(savedInstanceState)
        actionBar?.title = getString(R.string.fast_app_title)
    }

    /**
     * The leave event is sent only after more than 1000 ms of resumed time. For example, resuming
     * at 5000 and pausing at 5800 gives 800, so no event is sent.
     */
    override fun onPause() {
        super.onPause()
        if (System.currentTimeMillis() - lastPauseTime > 1000) {
            trackPageLeave()
        }
        exposureHelper?.onPause()
    }

    /**
     * Records the resume time that onPause later compares against, then resumes exposure counting.
     */
    override fun onResume() {
        super.onResume()
        lastPauseTime = System.currentTimeMillis()
        exposureHelper?.onResume()
    }

    companion object {
        private const val TAG = "FastAppListActivity"
        /**
         * Upper bound on cached view-type-0 holders in each grid's recycled pool.
         */
        private const val MAX_ITEM_COUNT = 10
    }
}
