/*
 * Adds business and recommendation behaviour to a DownloadAppResourceView icon. Each
 * setAppResource call first runs updateRecommendFlag, which recomputes the shared recommendEnabled
 * flag from the resource's record and the type argument, and may clear that record. Most overrides
 * here then read the flag. canHandleClick can block a click on an app-type-3 record to open a
 * download-or-recall page instead, while launchApp tries the record's deep link before the default
 * launch. Folder-recommend records get a fixed icon size at page position 2, no animations and no
 * long click, and onDraw adds a download badge after the superclass draws.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Toast

import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AppIconManager
import unnamed.AppResource2
import unnamed.drawDownloadFlag
import unnamed.AdBannerInfo
import unnamed.BusinessTrackUtil
import unnamed.JumpStarterManager
import unnamed.OperationRouter
import unnamed.ToastHelper

@NBSInstrumented
class BusinessAppResourceView : DownloadAppResourceView {
    /**
     * Starts true and is recomputed on every setAppResource; it is false when there is no record,
     * when type is 3, or when type is 2 and the app type is not 3.
     */
    private var recommendEnabled = true

    /**
     * Returns true only when there is no extra, a record exists, createTime is non-null and at
     * most 0, the flag is on and the app type is 3; for example, createTime 5 hides the badge.
     */
    fun shouldShowBadge(): Boolean {
        val extras = appResource?.getExtra()
        if (extras != null) {
            return false
        }

        val businessInfo = appResource?.getRecord() ?: return false
        val createTime = appResource?.getCreateTime() ?: return false
        if (createTime > 0) {
            return false
        }
        return recommendEnabled && businessInfo.getAppType() == 3
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Without the flag or a record this is a plain launch; otherwise it reports brain-ad data,
     * tries the deep link, and falls back to the default launch only if the jump fails.
     */
    override fun launchApp(view: View) {
        val businessInfo = appResource?.getRecord()
        if (!recommendEnabled || businessInfo == null) {
            super.launchApp(view)
            return
        }
        Logger.d(
            "BusinessAppResourceView", "setOnClickListener app=${appResource?.appName()} businessInfo=${businessInfo.getBannerUrl()}"
        )
        sendBusinessDataForBrainAd(businessInfo)
        val result = JumpStarterManager.executeJumpAbilities(
            context,
            businessInfo.deepLink(),
            true
        )
        Logger.d(
            "BusinessAppResourceView", "setOnClickListener jump result= %s", result.toString()
        )
        if (result.isSuccess) {
            return
        }
        super.launchApp(view)
    }

    /**
     * Sends data only for the "business_from_type_brain_ad" title, and only when both the
     * businessData extra and an operation resource exist.
     */
    private fun sendBusinessDataForBrainAd(businessInfo: AdBannerInfo) {
        if (businessInfo.getBannerTitle() != "business_from_type_brain_ad") {
            return
        }
        val businessData = businessInfo.getExtras()?.getString("businessData") ?: return
        val operationResource = businessInfo.getOperationResource() ?: return
        // Runs in a new scope on the IO dispatcher, so launchApp goes on to the jump without
        // waiting for the send.
        CoroutineScope(Dispatchers.IO).launch {
            val eventId = businessInfo.getRequestId()
            val taskId = businessInfo.getSpaceCode()
            // A missing fromSpaceCode extra is sent as an empty string.
            val spaceCode = businessInfo.getExtras()?.getString("fromSpaceCode")?:""
            OperationRouter.instance.sendOperation(eventId, taskId, spaceCode, businessData, operationResource)
        }
    }

    /**
     * drawAppFlag2 calls the superclass version on purpose, so this override does not suppress the
     * badge that class draws.
     */
    override fun isNeedHideBadge(): Boolean {
        return recommendEnabled
    }

    protected fun isRecommendDownloadState(): Boolean {
        //当前下载状态是否是下载态
        return recommendEnabled &&
                appResource?.getRecord()?.getAppType() == 3
    }

    /**
     * Records of app type 3 are always kept. Otherwise types 2 and 3 drop the record and reset the
     * priority to -1.
     */
    private fun resetDownloadStateForType(app: AppResource2?, businessInfo: AdBannerInfo?, type: Int) {
        if (businessInfo?.getAppType() == 3) {
            return
        }
        if (type == 2 || type == 3) {
            // 清空引导下载状态
            app?.setRecord(null)
            app?.setPriority(-1)
        }
    }


    /**
     *  更新引导下载状态
     */
    private fun updateRecommendFlag(task: AppResource2?, type: Int) {
        // Starts as true so that a value from an earlier resource never carries over.
        recommendEnabled = true
        val businessInfo = task?.getRecord()
        if (businessInfo == null) {
            recommendEnabled = false
            return
        }
        // businessInfo was read before this call, so the when below still sees the record even if
        // it has just been cleared.
        resetDownloadStateForType(task, businessInfo, type)
        // For example, type 2 with app type 3 keeps the flag and the record, type 2 with app type
        // 5 clears both, type 3 always clears the flag, and any other type leaves it true.
        when (type) {
            2 -> {
                if (businessInfo.getAppType() != 3) {
                    recommendEnabled = false
                }
            }
            3 -> {
                recommendEnabled = false
            }
            else -> {
            }
        }

    }

    /**
     *  更新app信息
     */
    override fun setAppResource(appInfo: AppResource2?, type: Int) {
        // Must run before the superclass call so that anything it triggers, such as
        // createAppIconDrawable, sees the new flag and record.
        updateRecommendFlag(appInfo, type)
        super.setAppResource(appInfo, type)
    }

    override val viewSize: Pair<Int, Int>?
        get() {
        // Only folder-recommend records on page position 2 get the fixed square size, which is
        // also pushed to the icon through setIconDimensions.
        if (isFolderRecommend() && mCurrentPagePosition == 2) {
            // 文件夹推荐图标使用固定的 46dp 尺寸
            val iconWidth = DensityUtils.dp2px(46f)
            val layoutWidth = iconWidth
            val layoutHeight = iconWidth

            setIconDimensions(iconWidth, iconWidth)

            return Pair(layoutWidth, layoutHeight)

        } else {
            return super.viewSize
        }
    }

    override fun playEnterAnimation() {
        if (isFolderRecommend()) {
            return
        }
        super.playEnterAnimation()
    }

    override fun playExitAnimation() {
        if (isFolderRecommend()) {
            return
        }
        super.playExitAnimation()
    }

    override fun canLongClick(): Boolean {
        return !isFolderRecommend() && super.canLongClick()
    }

    /**
     * With a record, the superclass must allow the click first; because && short-circuits, the
     * check, which may show a toast or open a page, runs only in that case.
     */
    override fun canHandleClick(view: View): Boolean {
        appResource?.let { info ->
            info.getRecord()?.let { businessInfo ->
                return super.canHandleClick(view) && checkDownloadStateWithClick(info, businessInfo)
            } ?: return super.canHandleClick(view)
        }
        return super.canHandleClick(view)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawAppFlag2(canvas)
    }

    private fun drawAppFlag2(canvas: Canvas) {
        if (super.isNeedHideBadge()) {
            Logger.d(
                "BusinessAppResourceView",
                "drawAppDownLoadIconTag ${appResource?.appName()}; isNeedHideBadge return"
            )
            return
        }
        if (!shouldShowBadge()) {
            return
        }
        // Scales above 1.0, and all scales when not animating, draw the badge at full size 1.0.
        if (needAnimation && mScale <= 1.0f) {
            drawDownloadFlag(canvas, mCurrentPagePosition, mScale, appFlagPaint)
        } else {
            drawDownloadFlag(canvas, mCurrentPagePosition, 1.0f, appFlagPaint)
        }
    }

    /**
     * Drag and drop is off while the view is in the recommend download state, and
     * showDragUnableToast shows its own message in that same state.
     */
    override val isDropEnabled: Boolean
        get() = if (isRecommendDownloadState()) false else super.isDropEnabled

    override fun showDragUnableToast() {
        if (isRecommendDownloadState()) {
            ToastHelper.instance.showToast(
                context,
                context.resources.getString(R.string.magic_library_drag_uninstall),
                Toast.LENGTH_SHORT
            )
        } else {
            super.showDragUnableToast()
        }
    }

    override fun createAppIconDrawable(appInfo: AppResource2): BitmapDrawable? {
        // The flag is passed on so the icon manager can choose the icon based on it.
        val appIconBitmap = AppIconManager.instance.getAppIcon(appInfo, recommendEnabled)
        return if (appIconBitmap != null) BitmapDrawable(resources, appIconBitmap) else null
    }

    /**
     * Allows the click unless the flag is on and the record is app type 3, in which case the
     * not-installed check decides.
     */
    protected fun checkDownloadStateWithClick(
        appInfo: AppResource2,
        businessInfo: AdBannerInfo
    ): Boolean {
        var shouldJump = true
        if (recommendEnabled) {
            if (isRecommendApp(businessInfo)) {
                Logger.d("BusinessAppResourceView checkDownloadStateWithClick-> isRecommendDownloadApp")
                shouldJump = checkNotInstalledAdClick(appInfo, businessInfo)
            }
        }
        if (!shouldJump) {
            Logger.d(
                "BusinessAppResourceView",
                "setOnClickListener jump fail appName = ${appInfo.appName()} businessType=${businessInfo.getBannerTitle()} downloadState=${appInfo.getExtra()?.getStatus()}"
            )
        }
        return shouldJump
    }

    /**
     * Returns true only when there is no operation resource, so the click goes ahead normally.
     * Offline, or once the page is opened, it returns false.
     */
    private fun checkNotInstalledAdClick(
        appInfo: AppResource2,
        businessInfo: AdBannerInfo
    ): Boolean {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastHelper.instance.showToast(
                context,
                context.resources.getString(R.string.magic_library_network_disconnected),
                Toast.LENGTH_SHORT
            )
            return false
        }

        val operationResource = businessInfo.getOperationResource()
        if (operationResource == null) {
            Logger.d(
                "BusinessAppResourceView",
                "checkDownloadStateWithClick->checkNotInstalledAdClick->getOperationResource null"
            )
            return true
        }
        // The callback arrives later and does not change the return value; the dialog event is
        // tracked only when the code is 0.
        operationResource.openAppDownOrRecallPage(object : IDownOrRecallCallback {
            override fun onResult(code: Int?, msg: String?, data: String?) {
                Logger.d(
                    "BusinessAppResourceView", "checkDownloadStateWithClick->checkNotInstalledAdClick->openAppDownOrRecallPage" +
                            " result= code=$code msg=$msg data=%s", data
                )
                if (code == 0) {
                    BusinessTrackUtil.instance.trackDialogEvent(appInfo, businessInfo)
                }
            }
        })
        return false
    }

    protected fun isRecommendApp(businessInfo: AdBannerInfo?): Boolean {
        return businessInfo != null && businessInfo.getAppType() == 3
    }

    /**
     * Compares the record's banner title, so a missing resource or record counts as not a folder
     * recommend.
     */
    protected fun isFolderRecommend(): Boolean {
        //文件夹内的推荐应用
        return appResource?.getRecord()?.getBannerTitle() == "business_from_type_folder_recommend"
    }

    companion object

}
