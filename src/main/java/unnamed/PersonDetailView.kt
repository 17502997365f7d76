/*
 * Builds and drives a personal header card: it inflates three detached data-binding layouts (the
 * card, a bottom search strip and a two-tab group), wires their click handlers and launches
 * scanner, search, service-center and personal-center activities from them. Construction runs
 * bindViews and then observeData, so all three layouts are inflated, the scan icon's visibility is
 * settled and a LiveData observer toggles the tab group before any getter is used. A caller then
 * hands an outside search-box view to setupView for blur styling and its search and scan clicks,
 * and calls loadHeadImage or reloadHeadImage to show the avatar. Most click handlers drop repeat
 * taps through DoubleClickUtils, send an analytics event, then pick a target from device checks
 * such as system-package flags, enabled state and resolvable deeplinks.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Outline
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.contract.minepage.IDialogManager
import com.hihonor.intelligent.feature.person.presentation.ui.PersonalCenterActivity
import com.hihonor.servicecore.recall.isSystemRecallReady
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The context passed here is used both to inflate the layouts and to start every activity, so each
 * launcher adds FLAG_ACTIVITY_NEW_TASK where it may run from a non-activity context.
 */
class PersonDetailView(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val mRecallUtils: RecallUtils,
    private val redDotManagerPerson: RedDotManagerPerson,
    private val bottomDialogManager: IDialogManager
) {

    /**
     * 卡片大布局
     */
    private val binding: PersonDetailViewLayoutBinding by lazy {
        // Inflated with a null parent and attachToParent false, so the root is not in any
        // hierarchy here; placing it is left to whoever takes it from getPersonDetailBinding.
        DataBindingUtil.inflate<PersonDetailViewLayoutBinding>(
            LayoutInflater.from(
                context
            ),
            R.layout.person_detail_view_layout, null, false
        )
    }

    /**
     * 底部浮层：搜索框布局
     */
    private val searchBinding: AdapterPersonFloorLayoutBinding by lazy {
        // Detached in the same way; holds icScan and searchBox, whose visibility and margin
        // bindViews adjusts.
        DataBindingUtil.inflate<AdapterPersonFloorLayoutBinding>(
            LayoutInflater.from(context),
            R.layout.adapter_person_floor_layout, null, false
        )
    }

    /**
     * 底部浮层：tab布局
     */
    private val selectGroupBinding: AdapterPersonSelectGroupLayoutBinding by lazy {
        // Detached like the others; holds mainTab, mineTab and groupContainer, which observeData
        // and the two select methods drive.
        DataBindingUtil.inflate<AdapterPersonSelectGroupLayoutBinding>(
            LayoutInflater.from(context),
            R.layout.adapter_person_select_group_layout, null, false
        )
    }

    /**
     * First read in bindViews, so it fixes the scan icon choice at construction time;
     * onScanClicked calls isValidYoyoVision again instead of reusing this value.
     */
    private val yoyoVisionAvailable: Boolean by lazy { isValidYoyoVision() }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below the lazy declarations; above them, their delegates would still be null when bindViews
     * reads them.
     */
    init {
        bindViews()
        observeData()
    }

    /**
     * Launch priority is fixed: if isValidYoyoVision passes at click time that target wins, then
     * the scanner package when isValidHwScan passes, and otherwise the lens deeplink.
     */
    private fun onScanClicked(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }

        trackClickEvent("2", "H00")
        if (isValidYoyoVision()) {
            startYoyoVision()
        } else if (isValidHwScan()) {
            startHwScan()
        } else {
            // The lens path is the fallback without consulting isValidHonorScan, so it is tried
            // even when that check fails; startLensScan logs and swallows a failed launch.
            startLensScan()
        }
    }

    private fun onSearchClicked(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }

        // Click area "1" marks search; the other handlers use "0" for the avatar, "2" for scan and
        // "3" for the add button.
        trackClickEvent("1", "H00")
        startSearch()
    }

    /**
     * Handles the add button. The branch depends on mRecallUtils.isSystemRecall(): the
     * system-recall path may open the card-shelf component, show a not-ready toast, open the
     * service center or show the bottom dialog; the other path may open the shelf, refresh the
     * red-dot operation and either show the dialog or start a recall.
     */
    private fun onSearchBoxClicked(ecardShelf: String?, view: View) {
        if (mRecallUtils.isSystemRecall()) {
            if (DoubleClickUtils.isDoubleClick(view)) {
                return
            }

            // The shelf component is opened only when the service-center package is not a system
            // app, the shelf flag is on and the metadata class name is non-empty;
            // isSystemApplication also returns false when that package is absent.
            if (!isSystemApplication(context, "com.hihonor.servicecenter") &&
                ConfigUrlProvider.isCardShelfEnabled() && !ecardShelf.isNullOrEmpty()
            ) {
                openServiceCenter(ecardShelf)
                return
            }

            try {
                // When the recall service is not ready the user gets a toast and nothing is
                // launched or tracked.
                if (!isSystemRecallReady()) {
                    Logger.e("PersonDetailView", "recall service card center, system not ready")
                    ToastUtils.showMessage(
                        context,
                        context.getString(com.hihonor.hiboard.R.string.recall_system_not_ready)
                    )
                    return
                }

                // Events are sent here only with the shelf off; A03 versus A04 follows the default
                // page, the same codes openServiceCenter uses.
                if (!ConfigUrlProvider.isCardShelfEnabled()) {
                    if (MineUtils.defaultPageName == "service_page") {
                        trackClickEvent("3", "A03")
                    } else {
                        trackClickEvent("3", "A04")
                    }
                }

                if (MineUtils.defaultPageName == "service_page") {
                    jumpServiceCenterPlus()
                } else {
                    showBottomDialog()
                }
            } catch (e: Throwable) {
                Logger.e(
                    "PersonDetailView",
                    "Failed to Jump to the ServiceCenter or MoreDataAsset"
                )
            }
        } else {
            // In this branch repeat taps are filtered only on the shelf path; the red-dot and
            // recall path below runs on every tap.
            if (ConfigUrlProvider.isCardShelfEnabled() && !ecardShelf.isNullOrEmpty()) {
                if (DoubleClickUtils.isDoubleClick(view)) {
                    return
                }
                openServiceCenter(ecardShelf)
            } else {
                if (MineUtils.defaultPageName == "service_page") {
                    trackClickEvent("3", "H00", "1")
                }

                // With a red dot showing, the click is reported as a plus operation and a new
                // operation is fetched on the IO dispatcher; that scope is not tied to the
                // lifecycle and its result is discarded.
                if (redDotManagerPerson.hasRedDot()) {
                    Logger.d(
                        "PersonDetailView",
                        "RED_DOT plus the next is redDot-servicecenter recalling"
                    )
                    RedDotManager2.clickOperation(
                        "hiboard_plus",
                        redDotManagerPerson.getActivityId(),
                        null
                    )
                    CoroutineScope(Dispatchers.IO).launch {
                        redDotManagerPerson.getUsableOperation()
                    }
                }

                // On the mine page the dialog opens and A04 is tracked; on any other page
                // recall(0) runs and each callback it makes is forwarded to trackRecallEvent.
                if (MineUtils.defaultPageName == "mine_page") {
                    showBottomDialog()
                    trackClickEvent("3", "A04")
                } else {
                    mRecallUtils.recall(0) { action, event, extra ->
                        trackRecallEvent(action, event, extra)
                    }
                }
            }

        }
    }

    /**
     * Opens the personal center; a double tap within DoubleClickUtils' window is ignored before
     * any tracking.
     */
    private fun onAvatarClicked(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }

        trackClickEvent("0", "H00")
        openPersonalCenter(context)
    }

    /**
     * 观察MineUtils.mineLiveData，控制selectGroupBinding.groupContainer的显隐
     */
    private fun observeData() {
        val data: LiveData<Boolean> = MineUtils.mineLiveData
        // Maps each emitted Boolean to groupContainer visibility: true shows it, false removes it
        // from layout with GONE.
        val observer = Observer<Boolean> { aBoolean ->
            if (aBoolean) {
                selectGroupBinding.groupContainer.visibility = View.VISIBLE
            } else {
                selectGroupBinding.groupContainer.visibility = View.GONE
            }
        }
        // LiveData.observe must be called on the main thread, so registration is posted there; the
        // observer is bound to lifecycleOwner and is removed when that owner is destroyed.
        BackgroundExecutor.postToMain {
            data.observe(lifecycleOwner, observer)
        }
        // Tab labels come from the context AppContext returns, not from the constructor context.
        selectGroupBinding.mainTab.text =
            AppContext.getContext().getText(R.string.main_tab_name)
        selectGroupBinding.mineTab.text =
            AppContext.getContext().getText(R.string.mine_tab_name)

        // Every new instance starts with the main tab checked, whatever the LiveData emits.
        selectMainTab()
    }

    /**
     * Runs once from init. It attaches lifecycle owners, hands the card root to the red-dot
     * manager, decides the scan icon, reads the card-shelf class name from this app's manifest
     * metadata and binds the header and add-button clicks with it.
     */
    private fun bindViews() {
        // Data binding needs a lifecycle owner to update LiveData-backed expressions;
        // selectGroupBinding is not given one here.
        binding.setLifecycleOwner(lifecycleOwner)
        searchBinding.setLifecycleOwner(lifecycleOwner)


        redDotManagerPerson.setLayoutRoot(binding.constraintPersonal)
        //添加扫一扫
        // 根据可用的扫描能力决定是否显示扫描按钮
        if (yoyoVisionAvailable || isValidHwScan() || isValidHonorScan()) {
            if (yoyoVisionAvailable) {
                searchBinding.icScan.setImageResource(R.drawable.ic_hnyoyo_see_scan)
            }
            searchBinding.icScan.visibility = View.VISIBLE
        } else {
            searchBinding.icScan.visibility = View.GONE
        }

        /** 读取 cardShelf 元数据，为空时隐藏添加按钮 */
        val ecardShelf =
            if (ConfigUrlProvider.isCardShelfEnabled()) {
                // Reads the "cardShelf" entry from this package's metadata; no metadata bundle or
                // no such key gives null, and any lookup exception gives an empty string.
                try {
                    val pkgName = context.packageName
                    val ai =
                        pkgName?.let {
                            context.packageManager.getApplicationInfo(
                                it,
                                PackageManager.GET_META_DATA
                            )
                        }
                    ai?.metaData?.getString("cardShelf")
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger.i("PersonDetailView", "NameNotFoundException")
                    ""
                } catch (e: Exception) {
                    Logger.i("PersonDetailView", e.message)
                    ""
                }.also { shelf ->
                    if (shelf.isNullOrEmpty()) {
                        binding.icAdd.visibility = View.GONE
                        val ecardLayoutParams =
                            searchBinding.searchBox.layoutParams as ConstraintLayout.LayoutParams
                        ecardLayoutParams.marginEnd = 0
                    }
                    // Whenever the shelf flag is on, the scan icon is hidden, overriding the
                    // capability check above.
                    searchBinding.icScan.visibility = View.GONE
                }
            } else {
                null
            }

        // The shelf value captured here, possibly null, is what every later add-button click
        // receives.
        bindClicks(ecardShelf)
    }

    /**
     * Binds the scan handler to the ic_scan child of the given view; that view must contain an
     * HwImageView with this id or the call fails on a null result.
     */
    private fun bindAddClick(view: View) {
        view.findViewById<HwImageView>(R.id.ic_scan).setOnClickListener { v: View ->
            onScanClicked(v)
        }
    }

    /**
     * Binds the whole passed view to the search handler.
     */
    private fun bindScanClick(view: View) {
        view.setOnClickListener { v: View ->
            onSearchClicked(v)
        }
    }

    /**
     * Binds the add button to onSearchBoxClicked with the shelf class name fixed at bind time.
     */
    private fun bindSearchClick(ecardShelf: String?) {
        binding.icAdd.setOnClickListener { v: View ->
            onSearchBoxClicked(
                ecardShelf,
                v
            )
        }
    }

    private fun bindHeaderClick() {
        binding.personIcon.setOnClickListener { v: View ->
            onAvatarClicked(
                v
            )
        }
    }

    /**
     * Only the header and add-button clicks live on the card itself; search and scan clicks wait
     * for setupView.
     */
    private fun bindClicks(ecardShelf: String?) {
        bindHeaderClick()
        bindSearchClick(ecardShelf)
    }

    /**
     * Public entry for the outside search-box view: styles it first, then binds search on the view
     * and scan on its ic_scan child.
     */
    fun setupView(view: View) {
        applyBlurStyle(view)
        bindScanClick(view)
        bindAddClick(view)
    }

    private fun showBottomDialog() {
        // Passes null to the dialog manager; what it shows is decided there.
        bottomDialogManager.showDialog(null)
    }

    /**
     * Holds the last avatar coroutine so a new loadHeadImage call can cancel one that has not
     * finished.
     */
    private var headLoadJob: Job? = null

    /**
     * Glide.clear cancels any pending request for the view and releases its resource; a null view
     * is only logged.
     */
    private fun cancelLoadImage(context: Context, hwImageView: ImageView?) {
        if (hwImageView == null) {
            Logger.i(TAG, "cancelLoadImage view is null")
            return
        }

        Glide.with(context).clear(hwImageView)
    }

    /**
     * Cancels any earlier avatar job, then launches a fresh one on the main dispatcher. A blank
     * URL clears the Glide request and shows the transparent head; otherwise the URL loads as a
     * circle with no fade.
     */
    fun loadHeadImage(userHeadUrl: String) {
        try {
            if (headLoadJob != null) {
                Logger.d(TAG, "cancel")
                headLoadJob?.cancel()
                headLoadJob = null
            }

            // Clearing Glide first stops an older request from overwriting the transparent image
            // set below.
            if (userHeadUrl.isBlank()) {
                cancelLoadImage(context, binding.personIcon)
            }

            // Each call builds a new CoroutineScope; only the Job kept in headLoadJob links
            // successive calls.
            headLoadJob = CoroutineScope(Dispatchers.Main).launch {
                // The tag is reset on every load, so reloadHeadImage does nothing afterwards
                // unless the load listener writes the URL back.
                binding.personIcon.tag = null
                if (userHeadUrl.isBlank()) {
                    binding.personIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.ic_head_transparent
                        )
                    )
                } else {
                    val errorDrawable =
                        ContextCompat.getDrawable(context, R.drawable.ic_head_transparent)
                    val personIcon = binding.personIcon
                    // 优先使用当前显示的头像作为占位图，避免闪烁
                    val placeholder = binding.personIcon.drawable ?: errorDrawable
                    personIcon.loadImage(userHeadUrl) { options ->
                        options.placeholderDrawable = placeholder
                        options.errorDrawable = errorDrawable
                        options.fadeIn = false
                        options.isCircle = true
                        // A failed load keeps the URL in the tag, for reloadHeadImage.
                        options.configureListener {
                            setOnStringAction { binding.personIcon.tag = userHeadUrl }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while scheduling are logged; those inside the coroutine are not
            // caught here.
            Logger.e(TAG, e)
        }
    }

    /**
     * Builds an ordered map from a recall callback: action and event as decimal strings, reason as
     * a string or "" when null, and empty card_id and service_id, then sends it under a fixed
     * event id.
     */
    private fun trackRecallEvent(action: Int, eventId: Int, reason: Int?) {

        val eventMap = LinkedHashMap<String, String>()

        eventMap["action_local"] = action.toString()

        eventMap["action_event"] = eventId.toString()

        eventMap["extra"] = reason?.toString() ?: ""

        eventMap["card_id"] = ""

        eventMap["service_id"] = ""

        Logger.d("PersonDetailView", "recallServiceCardCenterAppTracker-- eventMap==$eventMap")

        AnalyticsDelegate.trackEvent(0, "880501171", eventMap)
    }

    /**
     * With real-time blur supported and animLevel 0, both the add button and the given box get a
     * dark background, an outline clip and a level-4 Gauss blur; otherwise only the box gets a
     * shape drawable and the add button is left as inflated.
     */
    private fun applyBlurStyle(searchBox: View) {
        if (FeatureConfig.isSupportRealTimeBlur() && PageSlideAnimUtil.animLevel == 0) {
            // 20 dp converted to pixels once and captured by the rounded outline below.
            val cornerRadius = DensityUtils.dp2px(20f).toFloat()
            // When the mine page is locked or available, the add button only has its blur
            // background cleared and gets none of the circular styling.
            if (MineUtils.isMineLocked() || MineUtils.isMineAvailable) {
                // 清除背景
                FeatureConfig.clearBlurBackground(binding.icAdd)
            } else {
                // 背景：深灰色
                binding.icAdd.setBackgroundResource(com.hihonor.hiboard.R.color.magic_button_default_dark)

                // 前景：按下时高亮
                binding.icAdd.foreground = ContextCompat
                    .getDrawable(context, R.drawable.selector_add_bg_blur)


                // 圆形Outline
                binding.icAdd.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        // Reads the view's size each time an outline is requested, so nothing
                        // size-dependent is captured here.
                        outline.setOval(0, 0, view.width, view.height)
                    }
                }
                // Without clipToOutline the content and blur would still draw as a square.
                binding.icAdd.clipToOutline = true

                // 模糊
                FeatureConfig.setGaussBlurParametersWithStyle(
                    binding.icAdd,
                    "BLUR_LEVEL_4",
                    true
                )
            }


            // 背景：深灰色
            searchBox.setBackgroundResource(com.hihonor.hiboard.R.color.magic_button_default_dark)

            // 圆角Outline
            searchBox.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // Rounded rectangle over the full view with the captured radius.
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
                }
            }
            // Clips the box's content and blur to the rounded outline.
            searchBox.clipToOutline = true

            // 模糊
            FeatureConfig.setGaussBlurParametersWithStyle(
                searchBox,
                "BLUR_LEVEL_4",
                true
            )
        } else {
            // Used when blur is unsupported or animLevel is not 0.
            searchBox.background = ContextCompat
                .getDrawable(context, R.drawable.select_shape_search_bg)
        }
    }

    /**
     * Checks the main tab and unchecks mine, gives main the primary color in bold and mine the
     * secondary color in normal weight; selectMineTab is the exact mirror.
     */
    fun selectMainTab() {
        selectGroupBinding.mineTab.setChecked(false)
        selectGroupBinding.mainTab.setChecked(true)

        selectGroupBinding.mineTab
            .setTextColor(
                AppContext.getContext().resources
                    .getColor(com.hihonor.hiboard.R.color.magic_text_secondary_inverse, null)
            )
        selectGroupBinding.mainTab
            .setTextColor(
                AppContext.getContext().resources
                    .getColor(com.hihonor.hiboard.R.color.magic_color_primary_translucent, null)
            )

        // Typeface.create derives from the current typeface, so only the weight changes and the
        // family stays.
        selectGroupBinding.mineTab.setTypeface(
            Typeface.create(
                selectGroupBinding.mineTab.typeface, Typeface.NORMAL
            )
        )
        selectGroupBinding.mainTab.setTypeface(
            Typeface.create(
                selectGroupBinding.mainTab.typeface, Typeface.BOLD
            )
        )
    }

    /**
     * Mirror of selectMainTab with the two tabs swapped.
     */
    fun selectMineTab() {
        selectGroupBinding.mineTab.setChecked(true)
        selectGroupBinding.mainTab.setChecked(false)

        selectGroupBinding.mainTab
            .setTextColor(
                AppContext.getContext().resources
                    .getColor(com.hihonor.hiboard.R.color.magic_text_secondary_inverse, null)
            )
        selectGroupBinding.mineTab
            .setTextColor(
                AppContext.getContext().resources
                    .getColor(com.hihonor.hiboard.R.color.magic_color_primary_translucent, null)
            )

        selectGroupBinding.mineTab.setTypeface(
            Typeface.create(
                selectGroupBinding.mineTab.typeface, Typeface.BOLD
            )
        )
        selectGroupBinding.mainTab.setTypeface(
            Typeface.create(
                selectGroupBinding.mainTab.typeface, Typeface.NORMAL
            )
        )
    }


    /**
     * Opens PersonalCenterActivity with enter and exit animations from ResourceIdResolver; any
     * Throwable is logged.
     */
    @SuppressLint("WrongConstant")
    private fun openPersonalCenter(context: Context) {
        try {
            val intent = Intent()
            intent.setClass(context, PersonalCenterActivity::class.java)
            // NEW_TASK is added only when the given context equals the one AppContext returns;
            // starting an activity from a non-activity context requires that flag.
            if (context == AppContext.getContext()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // This flag is added only when page slide animation is not available (animation type 0).
            if (PageSlideAnimUtil.animType == 0) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            AndroidUtil2.startActivityWithOptions(
                context,
                intent,
                ResourceIdResolver.getEnterAnim(),
                ResourceIdResolver.getExitAnim()
            )
        } catch (e: Throwable) {
            Logger.e("PersonDetailView", e)
        }
    }

    /**
     * Returns the package's enabled flag, so an installed but disabled app counts as false; a
     * missing package also gives false.
     */
    private fun isAppInstalled(packageName: String): Boolean {
        return try {
            // 通过 PackageManager 获取包信息
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            Logger.d(
                "PersonDetailView",
                "isAppInstalled check $packageName: ${packageInfo.applicationInfo.enabled}"
            )
            packageInfo.applicationInfo.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            // 包名不存在时捕获异常
            false
        }
    }

    private fun isSystemApplication(context: Context, packageName: String): Boolean {
        val packageManager: PackageManager = context.packageManager
        // A missing package or any other exception falls through to false, so callers cannot tell
        // absence from non-system.
        try {
            // 获取应用信息
            val applicationInfo = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_CONFIGURATIONS
            ).applicationInfo

            // 检查应用是否为系统应用：如果应用的 flags 中包含 FLAG_SYSTEM，则返回 true
            if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e("PersonDetailView", "isSystemApplication: NameNotFoundException= $e")
        } catch (e: Exception) {
            Logger.e("PersonDetailView", "isSystemApplication: e=$e")
        }
        Logger.d("PersonDetailView", "isSystemApplication: false")
        return false
    }

    /**
     * True only when all four checks pass in order: the lens package exists, it has FLAG_SYSTEM,
     * its qr_code deeplink resolves and the app is enabled.
     */
    private fun isValidHonorScan(): Boolean {
        val checkPackage = HonorCardUtils.isExistOfApp(context, "com.hihonor.lens")
        Logger.d("PersonDetailView", "isValidHonorScan: $checkPackage")
        if (checkPackage) {
            val isSystem = isSystemApplication(context, "com.hihonor.lens")
            Logger.d("PersonDetailView", "isValidHonorScan isSystemApplication=$isSystem")
            if (isSystem) {
                val checkIntent = canResolveDeeplink(context, "hn://com.hihonor.lens/qr_code")
                Logger.d("PersonDetailView", "isValidHonorScan checkHonorLensFullCanUse=$checkIntent")
                if (checkIntent) {
                    val isAppInstallSystem = isAppInstalled("com.hihonor.lens")
                    Logger.d("PersonDetailView", "isValidHonorScan isAppInstalled=$isAppInstallSystem")
                    if (isAppInstallSystem) return true
                }
            }
        }
        return false
    }

    /**
     * True only when the scanner package exists, is a system app, is enabled and SignWhitelist
     * accepts it; each step is logged.
     */
    private fun isValidHwScan(): Boolean {
        val checkPackage = HonorCardUtils.isExistOfApp(context, "com.huawei.scanner")
        Logger.d("PersonDetailView", "isValidHwScan: $checkPackage")
        if (checkPackage) {
            val isSystem = isSystemApplication(context, "com.huawei.scanner")
            Logger.d("PersonDetailView", "isValidHwScan isSystemApplication=$isSystem")
            if (isSystem) {
                val isAppInstallSystem = isAppInstalled("com.huawei.scanner")
                Logger.d("PersonDetailView", "isValidHwScan isAppInstalled=$isAppInstallSystem")
                if (isAppInstallSystem) {
                    val check = SignWhitelist.isWhitelisted("com.huawei.scanner")
                    Logger.d("PersonDetailView", "isValidHwScan checkSign=$check")
                    if (check) return true
                }
            }
        }
        return false
    }

    /**
     * Reads a global setting defaulting to 0; only the value 1 counts, and then the magicvoice
     * qr_code deeplink must also resolve.
     */
    private fun isValidYoyoVision(): Boolean {
        val available = Settings.Global.getInt(
            context.contentResolver,
            "IS_YOYO_VISION_AVAILABLE", 0
        ) == 1
        Logger.d("PersonDetailView", "isValidYoyoVision: $available")
        if (available) {
            val canUse = canResolveDeeplink(context, "hn://com.hihonor.magicvoice/qr_code")
            Logger.d("PersonDetailView", "isValidYoyoVision checkHonorLensFullCanUse=$canUse")
            return canUse
        }
        // Reached only when the setting is not 1, so this is always false.
        return available
    }

    /**
     * Opens the lens deeplink with setPackage, so only that package may handle it, tagged with a
     * channel extra.
     */
    @SuppressLint("ActivityDetector")
    private fun startLensScan() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("hn://com.hihonor.lens/qr_code")
        )
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("channel", "HiBoard")
        intent.setPackage("com.hihonor.lens")
        HnFrameworkUtils.addHwFlags(intent, 32768)
        try {
            // From N_MR1 on it starts directly; older releases go through AndroidUtil2 with the
            // search open and close animations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context.startActivity(intent)
            } else {
                AndroidUtil2.startActivityWithOptions(
                    context, intent,
                    R.anim.animation_open_search,
                    R.anim.animation_close_search
                )
            }
        } catch (e: Exception) {
            Logger.e("PersonDetailView", "startScan error: $e")
        }
    }

    /**
     * Targets an explicit activity in the scanner package with its QR action and a HiBoard extra;
     * launch failures are logged.
     */
    @SuppressLint("ActivityDetector")
    private fun startHwScan() {
        val intent = Intent()
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("HiBoard", 1)
        intent.action = "com.huawei.scanner.action.QRCODE"
        intent.component = ComponentName(
            "com.huawei.scanner",
            "com.huawei.scanner.view.ScannerActivity"
        )
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context.startActivity(intent)
            } else {
                AndroidUtil2.startActivityWithOptions(
                    context, intent,
                    R.anim.animation_open_search,
                    R.anim.animation_close_search
                )
            }
        } catch (e: Exception) {
            Logger.e("PersonDetailView", "startHwScan error: $e")
        }
    }

    /**
     * Opens the magicvoice deeplink without a package restriction, so any resolver may take it;
     * failures are logged.
     */
    @SuppressLint("ActivityDetector")
    private fun startYoyoVision() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("hn://com.hihonor.magicvoice/qr_code"))
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context.startActivity(intent)
            } else {
                AndroidUtil2.startActivityWithOptions(
                    context,
                    intent, R.anim.animation_open_search,
                    R.anim.animation_close_search
                )
            }
        } catch (e: Exception) {
            Logger.e("PersonDetailView", "startYOYOVision error: " + e.message)
        }
    }

    /**
     * Fallback for startSearch, using an explicit component in another search package.
     */
    @SuppressLint("ActivityDetector")
    private fun openHwSearch() {
        val intent = Intent()
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("HiBoard", 1)
        intent.component = ComponentName(
            "com.huawei.search",
            "com.huawei.search.MainActivity"
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                context.startActivity(intent)
            } catch (e: Throwable) {
                Logger.e("PersonDetailView", e)
            }
        } else {
            AndroidUtil2.startActivityWithOptions(
                context, intent,
                R.anim.animation_open_search,
                R.anim.animation_close_search
            )
        }
    }

    /**
     * Opens the search home deeplink restricted to its package, with a "from" extra and an
     * optional displayWord; options carry a windowing mode set through HnFrameworkUtils.
     */
    @SuppressLint("ActivityDetector")
    private fun startSearch(displayWord: String? = null) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("honorsearch://com.hihonor.search/home")
            )
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage("com.hihonor.search")
            intent.putExtra("from", "hiboard")
            if (displayWord != null) {
                intent.putExtra("displayWord", displayWord)
            }
            val options = ActivityOptions.makeBasic()
            HnFrameworkUtils.setLaunchWindowingMode(options, 1, context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context.startActivity(intent, options.toBundle())
            } else {
                AndroidUtil2.startActivityWithOptions(
                    context, intent,
                    R.anim.animation_open_search,
                    R.anim.animation_close_search, options
                )
            }
        } catch (e: Throwable) {
            // Any Throwable, including no matching activity, switches to openHwSearch.
            Logger.e("PersonDetailView", "startSearch exception: $e")
            openHwSearch()
        }
    }

    /**
     * 通过 deeplink 启动服务中心，deeplink 为空时启动带 hiboard_plus 渠道的主页面
     * @param deeplink 目标页面的 deeplink
     * @param isPlus 为 false 时附带来源标记
     * @return 是否启动成功
     */
    private fun startServiceCenter(deeplink: String?, isPlus: Boolean = false): Boolean {
        Logger.d("PersonDetailView", "startServiceCenter deeplink $deeplink")
        return try {
            // Example: null or "" opens the main page with channel=hiboard_plus, the exact main
            // URL opens it unchanged, and any other string is parsed and opened as is.
            var intent =
                if (deeplink == "servicecardcenter://com.hihonor.servicecenter/main") {
                    Logger.d("PersonDetailView", "startServiceCenter mainPage")
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("servicecardcenter://com.hihonor.servicecenter/main")
                    )
                } else if (deeplink.isNullOrEmpty()) {
                    Logger.d(
                        "PersonDetailView",
                        "RED_DOT startServiceCenter mainPage is shining ,jump to servicecardcenter://com.hihonor.servicecenter/main?channel=hiboard_plus"
                    )
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("servicecardcenter://com.hihonor.servicecenter/main?channel=hiboard_plus")
                    )
                } else {
                    Logger.d("PersonDetailView", "RED_DOT startServiceCenter specified page")
                    Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                }
            // The from_tag extra marks calls without isPlus; jumpServiceCenterPlus passes true
            // only for red-dot deeplinks.
            if (!isPlus) {
                intent.putExtra("from_tag", "PersonFloor")
            }
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            HnFrameworkUtils.addHwFlags(intent, 32768)
            intent.setPackage("com.hihonor.servicecenter")
            // The method's result is whatever AndroidUtil2 returns; an exception yields false.
            AndroidUtil2.startActivityWithOptions(
                context, intent,
                ResourceIdResolver.getEnterAnim(),
                ResourceIdResolver.getExitAnim()
            )
        } catch (throwable: Throwable) {
            Logger.e("PersonDetailView", "StartServiceCenter failed $throwable")
            false
        }
    }

    /**
     * With a red dot, tries its deeplink first and reports the click whether that or the main-page
     * fallback is used; an exception opens the main page without reporting.
     */
    private fun jumpServiceCenterPlus() {
        if (redDotManagerPerson.hasRedDot()) {
            try {
                Logger.d(
                    "PersonDetailView", "RED_DOT plus jumping to specific page 6-click dp:"
                            + redDotManagerPerson.getDeeplink()
                )
                if (startServiceCenter(redDotManagerPerson.getDeeplink(), true)) {
                    RedDotManager2.clickOperation(
                        "hiboard_plus", redDotManagerPerson.getActivityId(), null
                    )
                } else {
                    Logger.d("PersonDetailView", "RED_DOT plus jumping failed")
                    startServiceCenter("servicecardcenter://com.hihonor.servicecenter/main")
                    RedDotManager2.clickOperation(
                        "hiboard_plus",
                        redDotManagerPerson.getActivityId(),
                        null
                    )
                }
            } catch (e: Exception) {
                Logger.d("PersonDetailView", "RED_DOT plus catch it")
                startServiceCenter("servicecardcenter://com.hihonor.servicecenter/main")
            }
        } else {
            Logger.d("PersonDetailView", "plus: jumping without red dot")
            startServiceCenter("servicecardcenter://com.hihonor.servicecenter/main")
        }
    }

    /**
     * 启动本应用包内指定类名的 Activity
     * @param ecardShelf Activity 的类名
     */
    private fun startComponent(ecardShelf: String) {
        // Starts the class named by the shelf metadata inside this app's own package, clearing any
        // existing task.
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        HnFrameworkUtils.addHwFlags(intent, 32768)
        intent.component = ComponentName(context.packageName, ecardShelf)

        AndroidUtil2.startActivityWithOptions(
            context, intent,
            ResourceIdResolver.getEnterAnim(),
            ResourceIdResolver.getExitAnim()
        )
    }

    /**
     * On the service page it tracks A03 and opens the component; otherwise it tracks A04 and shows
     * the bottom dialog.
     */
    private fun openServiceCenter(ecardShelf: String) {
        if (MineUtils.defaultPageName == "service_page") {
            trackClickEvent("3", "A03")
            startComponent(ecardShelf)
        } else {
            trackClickEvent("3", "A04")
            showBottomDialog()
        }
    }

    /**
     * The "floor" entry is always "0"; the floor argument reaches only operation_info, which is
     * added just when a red dot is showing.
     */
    private fun trackClickEvent(clickArea: String, tpId: String, floor: String = "0") {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["tp_id"] = tpId
        eventMap["floor"] = "0"
        eventMap["click_area"] = clickArea
        if (redDotManagerPerson.hasRedDot()) {
            eventMap["operation_info"] = redDotManagerPerson.getTrackInfo(true, floor)
        }
        AnalyticsDelegate.trackEvent(0, "880501105", eventMap)
    }

    /**
     * 检查 deeplink 是否有可处理的 Activity
     */
    private fun canResolveDeeplink(context: Context, deeplink: String): Boolean {
        var canUse = false
        if (context.packageManager != null) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(deeplink)
            )
            // True when some activity resolves a VIEW intent for the deeplink; with no
            // PackageManager the result stays false.
            canUse = intent.resolveActivity(context.packageManager) != null
            if (!canUse) {
                Logger.e("PersonDetailView", "checkHonorLensFullCanUse: $canUse")
            }
        }
        return canUse
    }

    /**
     * Reloads only when the tag holds a URL, as written by the load listener in loadHeadImage.
     */
    fun reloadHeadImage() {
        val headImageUrl = binding.personIcon.tag
        if (headImageUrl != null) {
            loadHeadImage(headImageUrl.toString())
        }
    }

    /**
     * The binding is already inflated by init, so this returns the same instance every time.
     */
    fun getPersonDetailBinding(): PersonDetailViewLayoutBinding {
        return binding
    }

    fun getPersonSearchBinding(): AdapterPersonFloorLayoutBinding {
        return searchBinding
    }

    fun getPersonSelectGroupBinding(): AdapterPersonSelectGroupLayoutBinding {
        return selectGroupBinding
    }

    /**
     * Log tag used by the avatar methods; the rest pass the same string literally.
     */
    companion object {
        private const val TAG = "PersonDetailView"
    }

}
