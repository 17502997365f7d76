/*
 * Shows up to eight column cards, each with a switch, and lets the user subscribe or unsubscribe
 * them. Column codes arrive as an Intent extra, and a card stays visible only when a code equals
 * its layout id's resource entry name. Visible cards get top, middle or bottom backgrounds by
 * their visible order. Stored states loaded from the view model in initViews preset the switches
 * before any listener is attached, so only user toggles are recorded. Each toggle is saved and
 * reported through the view model and collected in selectedColumns, which is returned as the
 * result on confirm or back.
 */
package com.hihonor.feed.ui.dailynews

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.LinearLayout
import com.hihonor.feed.R
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.hwcardview.R as HwCardViewR
import com.hihonor.uikit.hwswitch.widget.HwSwitch
import kotlinx.coroutines.runBlocking
import com.hihonor.feed.databinding.ActivityColumnSubscriptionBinding
import unnamed.HnBlurHelper
import unnamed.BoardRegistry
import unnamed.ColumnDetails
import unnamed.ColumnSubCategory
import unnamed.ColumnSubViewModel
import unnamed.ColumnSwitchInfo
import unnamed.UiUtils

class ColumnSubScriptionActivity : BaseDataBindingActivity<ActivityColumnSubscriptionBinding>() {
    companion object

    /**
     * Created lazily with the activity's resources on first use, which is initViews binding it to
     * the layout.
     */
    private val viewModel: ColumnSubViewModel by lazy {
        ColumnSubViewModel(resources)
    }
    /**
     * Stored column states loaded in initViews; when this is null or empty, initColumns saves a
     * default list built from the Intent data.
     */
    private var columns: List<ColumnSubCategory>? = null
    /**
     * Filled by initColumns in the same order as columnLayoutIds, so a layout's position in that
     * list is also its switch's position.
     */
    private val switches = mutableListOf<HwSwitch>()
    /**
     * Holds one entry per column toggled in this session, with its latest state; finishWithResult
     * sends it back.
     */
    private val selectedColumns = ArrayList<ColumnSwitchInfo>()
    /**
     * Source page id for event reporting, read on first access from the from_page_id extra, else
     * the current board id.
     */
    private val fromPageId by lazy {
        intent.getStringExtra("from_page_id") ?: BoardRegistry.getBoardId()
    }
    /**
     * Card order is fixed here; each id's resource entry name is compared with the incoming column
     * codes, and refreshCardStyles indexes switches by this order.
     */
    private val columnLayoutIds = listOf(
        R.id.finance,             // 0
        R.id.entertainment,       // 1
        R.id.international,       // 2
        R.id.military,            // 3
        R.id.technology,          // 4
        R.id.game,                // 5
        R.id.car,                 // 6
        R.id.football             // 7
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_column_subscription
    }

    /**
     * The status bar height is added only when isLowMagicVersion holds and the content has no top
     * padding yet; otherwise the current padding is re-applied unchanged, so repeated calls do not
     * stack it.
     */
    override fun applyTopPadding(topPadding: Int) {
        mBinding.contentLayout.let {
            val newPaddingTop = if (DeviceUtils.isLowMagicVersion() && it.paddingTop <= 0) {
                it.paddingTop + BarUtils.getStatusBarHeight(this)
            } else {
                it.paddingTop
            }
            it.setPadding(it.paddingLeft, newPaddingTop, it.paddingRight, it.paddingBottom)
        }
    }

    override fun setScreenWindowInsets(topPadding: Int, insets: WindowInsets?) {
        super.setScreenWindowInsets(topPadding, insets)
        // mBinding may not exist yet when insets first arrive, so the blur views are adjusted only
        // after binding.
        if (isBindingInitialized()) {
            insets?.let { mBinding.hnBlurPattern.computeAroundPadding(it) }
            // The blur container is sized to full width and topPadding tall, and is hidden while
            // the navigation bar is hidden.
            val layoutParams = HnBlurBasePattern.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, topPadding
            )
            val context = mBinding.blurContainer
            context.layoutParams = layoutParams
            if (UiUtils.isNavigationBarHidden(context.context)) {
                context.visibility = View.GONE
            } else {
                context.visibility = View.VISIBLE
            }
        }
    }

    /**
     * runBlocking waits for the stored columns, so columns is set before initColumns reads it.
     */
    override fun initViews() {
        // 绑定布局和ViewModel
        mBinding.viewModel = viewModel
        Logger.d("ColumnSubScriptionActivity", "bindViewMode")
        // 初始化数据
        columns = runBlocking { viewModel.getAllColumnData() }
    }

    /**
     * initColumns presets the switch states before bindSwitchListeners attaches the listeners, so
     * those programmatic changes never reach updateColumnSubscription or the reports.
     */
    override fun initData() {
        setupBlurBar()
        initColumns()
        bindSwitchListeners()
    }

    /**
     * Adds the page exposure time, the source page id and a fixed target page id to the page event
     * parameters.
     */
    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        eventMap["exposure_duration"] = pageDuration.toString()
        eventMap["sp_id"] = fromPageId
        eventMap["tp_id"] = "P04"
    }

    private fun configureBlurPattern(basePattern: com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern) {
        basePattern.setNeedAvoidHorizontal(false)
        basePattern.setShowStatusBarLandscape(true)
        basePattern.setClearContentViewPaddingH(true)
    }

    /**
     * Needs columns from initViews. With no usable dataList extra, the cards keep their layout
     * defaults and nothing is saved.
     */
    private fun initColumns() {
        // 初始化开关列表
        switches.apply {
            add(mBinding.financeSwitch)
            add(mBinding.entertainmentSwitch)
            add(mBinding.internationalSwitch)
            add(mBinding.militarySwitch)
            add(mBinding.technologySwitch)
            add(mBinding.gameSwitch)
            add(mBinding.carSwitch)
            add(mBinding.footballSwitch)
        }

        // 处理从 Intent 传递的数据列表
        val dataList = intent.getSerializableExtra("dataList") as? ArrayList<ColumnDetails>

        // A missing extra, a wrong type or an empty list stops setup here.
        if (dataList.isNullOrEmpty()) {
            Logger.e("ColumnSubScriptionActivity", "column list is null")
            return
        }

        refreshCardStyles(dataList)
        // With no stored columns, every incoming column is saved with selection 0 and indexed by
        // its position in dataList; for example, codes [car, game] become (0, car) and (1, game).
        if (columns.isNullOrEmpty()) {
            val columnList = mutableListOf<ColumnSubCategory>()
            for ((index, column) in dataList.withIndex()) {
                columnList.add(
                    ColumnSubCategory(
                        index,
                        column.columnCode ?: "",
                        column.columnName ?: "",
                        0
                    )
                )
            }
            viewModel.saveColumns(columnList, true)
        }
    }

    /**
     * Walks the eight layouts and shows a card only if some incoming column code equals its entry
     * name. A matched card with a stored state gets its switch set from that state. Matched cards
     * absent from columns are collected and saved with selection 0.
     */
    private fun refreshCardStyles(dataList: ArrayList<ColumnDetails>) {
        val columnList = mutableListOf<ColumnSubCategory>()

        // 遍历所有卡片布局
        var visibleIndex = 0
        // Counted first so the last visible card can be recognised during the pass.
        val visibleCount = columnLayoutIds.count { id ->
            dataList.any { it.columnCode == resources.getResourceEntryName(id) }
        }
        for ((index, layoutId) in columnLayoutIds.withIndex()) {

            val layout = findViewById<LinearLayout>(layoutId)
            val resourceEntryName = resources.getResourceEntryName(layoutId)
            val isMatched =
                dataList.any { it.columnCode == resourceEntryName }
            if (isMatched) {
                visibleIndex++

                // 根据可见顺序设置不同背景
                when {
                    // Example: if only finance, game and football match, finance gets the top
                    // background, game the middle one and football the bottom one; a single match
                    // gets the top background without a divider.
                    visibleIndex == 1 -> {
                        if (visibleCount == 1) {
                            // 既是第一个也是最后一个
                            layout.setBackgroundResource(R.drawable.top_card_background_no_divider)
                        } else {
                            // 第一个
                            layout.setBackgroundResource(
                                HwCardViewR.drawable.card_layout_top_background
                            )
                        }
                    }

                    visibleCount == visibleIndex -> {
                        // 最后一个
                        layout.setBackgroundResource(
                            HwCardViewR.drawable.card_layout_bottom_background
                        )
                    }

                    else -> {
                        // 中间
                        layout.setBackgroundResource(HwCardViewR.drawable.card_layout_middle_background)
                    }
                }
                // indexOfFirst gives -1 when no stored column has this code, and the whole call is
                // null when columns is null.
                val columnIndex = columns?.indexOfFirst { column ->
                    column.columnCode == resourceEntryName
                }
                // When there is a stored match or no stored list at all, this sets the switch,
                // checked only when that column's isSelected is 0; with columns null it ends
                // unchecked.
                if (columnIndex == null || columnIndex != -1) {
                    val matchedColumn = columns?.getOrNull(columnIndex ?: -1)
                    switches.getOrNull(index)?.isChecked = matchedColumn?.isSelected == 0
                } else {
                    // Here the index is the card's position in columnLayoutIds, not in dataList.
                    columnList.add(
                        ColumnSubCategory(index,
                            resourceEntryName,
                            dataList.find { it.columnCode == resourceEntryName }?.columnName,
                            0))
                }
                layout.visibility = View.VISIBLE
            } else {
                // 隐藏不匹配的卡片
                layout.visibility = View.GONE
            }
        }
        // Saving happens only when at least one visible card had no stored entry.
        if (columnList.size > 0) {
            viewModel.saveColumns(columnList, false)
        }
    }

    /**
     * Returns the id's entry name, e.g. finance for R.id.finance, which is the column code the
     * cards are matched on.
     */
    private fun getResourceName(id: Int): String {
        // 获取当前上下文中的资源名称
        return resources.getResourceEntryName(id) ?: ""
    }

    /**
     * With real-time blur, content scrolls under a blurred top bar whose mask uses the list card
     * background color. Without it, the content is instead pushed down by 56 dp plus the status
     * bar height.
     */
    private fun setupBlurBar() {
        BarUtils.updateStatusBar(this, true)
        val blurPattern = mBinding.hnBlurPattern
        configureBlurPattern(blurPattern)
        if (HnBlurHelper.isSupportRealTimeBlur()) {
            Logger.i("ColumnSubScriptionActivity", "isSupportRealTimeBlur:ture")
            try {
                val bgColor =
                    resources.getColor(com.hihonor.uikit.hwresources.R.color.magic_listcard_bg, getServiceCoreGlobalContext().theme)
                mBinding.hnBlurPattern.setBlurMaskColor(bgColor)
            } catch (e: Resources.NotFoundException) {
                Logger.e("ColumnSubScriptionActivity", "color resource not found")
            }
            HnPatternHelper.bindNestedScrollView(mBinding.nestedScrollView, mBinding.hnBlurPattern)
            mBinding.hnBlurPattern.setBlurred(true)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = 0x01000000
            // Saved so topBlurDisabled can restore the original background after topBlurEnabled
            // has cleared it.
            val contentBackground = mBinding.contentLayout.background
            mBinding.hnBlurPattern.setBlurCallBack(object : HnBlurCallBack {
                override fun topBlurEnabled() {
                    mBinding.contentLayout.background = ColorDrawable(Color.TRANSPARENT)
                }

                override fun topBlurDisabled() {
                    mBinding.contentLayout.background = contentBackground
                }

                override fun bottomBlurEnabled() {
                }

                override fun bottomBlurDisabled() {
                }
            })
        } else {
            Logger.i("ColumnSubScriptionActivity", "isSupportRealTimeBlur:false")
            mBinding.statusPaddingLayout.apply {
                setPadding(
                    0,
                    dp2px(56f) + BarUtils.getStatusBarHeight(this@ColumnSubScriptionActivity),
                    0,
                    paddingBottom
                )
            }
        }
        mBinding.confirmButton.setOnClickListener { finishWithResult() }
    }

    /**
     * Returns only the columns toggled in this session, each with its last state, and always with
     * RESULT_OK.
     */
    private fun finishWithResult() {
        val intent = Intent().apply {
            putExtra("dataList", selectedColumns)  // 传递数据
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Each switch passes its label text as the name and its card's entry name as the code, so
     * these pairs must stay consistent with columnLayoutIds.
     */
    private fun bindSwitchListeners() {
        mBinding.financeSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateColumnSubscription(
                isChecked,
                mBinding.financeLabel.text.toString(),
                getResourceName(R.id.finance)
            )
        }

        mBinding.entertainmentSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateColumnSubscription(isChecked,
                mBinding.entertainmentLabel.text.toString(),
                getResourceName(R.id.entertainment))
        }

        mBinding.internationalSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateColumnSubscription(isChecked,
                mBinding.internationalLabel.text.toString(),
                getResourceName(R.id.international))
        }

        mBinding.militarySwitch.setOnCheckedChangeListener { _, isChecked ->
            updateColumnSubscription(isChecked,
                mBinding.militaryLabel.text.toString(),
                getResourceName(R.id.military))
        }

        mBinding.technologySwitch.setOnCheckedChangeListener { _, isChecked ->
            updateColumnSubscription(isChecked,
                mBinding.technologyLabel.text.toString(),
                getResourceName(R.id.technology))
        }

        mBinding.gameSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateColumnSubscription(isChecked,
                mBinding.gameLabel.text.toString(),
                getResourceName(R.id.game))
        }

        mBinding.carSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateColumnSubscription(isChecked,
                mBinding.carLabel.text.toString(),
                getResourceName(R.id.car))
        }

        mBinding.footballSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateColumnSubscription(isChecked,
                mBinding.footballLabel.text.toString(),
                getResourceName(R.id.football))
        }
    }

    /**
     * Maps checked to 0 and unchecked to 1, keeps one entry per name and code pair in
     * selectedColumns, then persists and reports the new state. Example: turning finance off and
     * then on leaves a single entry with isSelected 0 at the end of the list.
     */
    private fun updateColumnSubscription(
        isChecked: Boolean,
        columnName: String,
        columnCode: String
    ) {
        // 当isChecked为false时设置isSelected为1，否则为0
        val isSelected = if (!isChecked) 1 else 0

        // 查找是否已存在相同的栏目
        val existingColumn = selectedColumns.find {
            it.columnName == columnName && it.columnCode == columnCode
        }

        // 创建新的栏目信息
        val newColumn = ColumnSwitchInfo(columnName, isSelected, columnCode)

        // 移除旧条目（如果存在）
        existingColumn?.let { selectedColumns.remove(it) }

        // 添加新条目
        selectedColumns.add(newColumn)
        // The state is stored right away, before confirm, and reported with its numeric value as a
        // string.
        viewModel.updateColumnState(columnCode, columnName, isSelected)
        viewModel.reportColumnClick(columnCode, isSelected.toString())
    }

    /**
     * Back press returns the same result as the confirm button instead of cancelling.
     */
    override fun onBackPressed() {
        finishWithResult()
    }
}
