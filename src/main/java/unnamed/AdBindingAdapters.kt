/*
 * Data-binding adapters that push a PictureTextExpressAd into the feed's ad widgets. The root view
 * receives the ad itself, and the flag/close view is shown or hidden from the ad's close flag. The
 * download button gets the ad plus idle and done texts, backgrounds and text colours taken from
 * the shared AdWidgetStyleConfig. Button styling branches first on promotionPurpose (liveliness
 * versus download), then on the new-style and little-video flags. Because requireAll is false, a
 * layout may set any subset of the attributes, and unset boolean flags arrive as false.
 */
@file:JvmName("AdBindingAdapters")

package unnamed

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.databinding.BindingAdapter
import com.hihonor.adsdk.base.R
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView
import com.hihonor.feed.R as FeedR
import com.hihonor.servicecore.utils.Logger

/**
 * Logs the ad's identifying fields, then leaves everything else to PictureTextAdRootView.setAd.
 */
@BindingAdapter(value = ["updateAdRootView"], requireAll = false)
fun bindRootView(
    view: PictureTextAdRootView,
    ad: PictureTextExpressAd,
) {
    Logger.d("updatePictureTextAdRootView ad ${ad.adId}")
    Logger.d("updatePictureTextAdRootView ad ${ad.title}")
    Logger.d("updatePictureTextAdRootView ad ${ad.brand}")
    Logger.d("updatePictureTextAdRootView ad ${ad.appPackage}")
    Logger.d("updatePictureTextAdRootView ad $ad")
    view.setAd(ad)
}

@BindingAdapter(value = ["updateAdFlagCloseView"], requireAll = false)
fun bindFlagCloseView(
    view: AdFlagCloseView,
    ad: PictureTextExpressAd,
) {
    // Clears background colour and padding so the flag sits flush in its host. Visibility is the
    // only thing taken from the ad: closeFlag 0 hides the view, and any other value, for example
    // 1, shows it.
    view.setBgColor(Color.TRANSPARENT)
    view.setViewPadding(0, 0, 0, 0)
    view.setVisibility(when (ad.closeFlag) {
        0 -> View.GONE
        else -> View.VISIBLE
    })
}

@BindingAdapter("updateAdDownLoadView", "isLittleVideo", "isNewStyleAd", requireAll = false)
fun bindDownloadButton(
    view: HnDownloadButton,
    ad: PictureTextExpressAd,
    isLittleVideo: Boolean = false,
    isNewStyleAd: Boolean = false,
) {
    Logger.d("updateDownLoadView ad ${ad.adId}")
    Logger.d("updateDownLoadView ad ${ad.title}")
    Logger.d("updateDownLoadView ad ${ad.brand}")
    Logger.d("updateDownLoadView ad ${ad.appPackage}")
    Logger.d("updateDownLoadView ad $ad")

    val adWidgetInfo = AdWidgetStyleConfig.getConfig()
    // Bound before the null check so the ad still reaches the button when no style config exists.
    view.setBaseAd(ad)
    // Without a config, the button keeps whatever texts, backgrounds and colours it already had.
    if (adWidgetInfo == null) {
        Logger.d("updateDownLoadView ad widget style info is null")
        return
    }

    val livelinessInfo = adWidgetInfo.liveliness
    val downloadInfo = adWidgetInfo.download

    // Two background resource ids shared by every branch below. Which one a state gets depends on
    // the style strings and on isNewStyleAd.
    val defaultButton = R.drawable.honor_ads_hwbutton_default_magic
    val emphasizedButton = R.drawable.honor_ads_hwbutton_emphasize_magic

    //小视频下载按钮默认样式
    val defaultLittleVideoButton =
        if (isLittleVideo) FeedR.drawable.little_video_ads_background_drawable else defaultButton

    // Colour state list ids, resolved on each use through getColorStateList with a null theme.
    val defaultTextColor = R.color.honor_ads_hwbutton_selector_text_normal_magic
    val emphasizedTextColor = R.color.honor_ads_hwbutton_selector_text_emphasize_magic

    // A non-zero promotionPurpose takes the liveliness branch, which styles only the idle state.
    // Zero takes the download branch, which styles both the idle and done states.
    if (ad.promotionPurpose != 0) {
        //促活按钮样式
        val idleText = livelinessInfo?.openText
        val idleButtonStyle = livelinessInfo?.openStyle
        // Only the exact string "2" counts as emphasized. Null info, a null style or any other
        // value, such as "1", falls back to the default look.
        val isBaseEmphasized = idleButtonStyle == "2"

        // A missing or empty openText leaves the button's existing idle text in place rather than
        // blanking it.
        if (livelinessInfo != null && idleText != null && idleText.isNotEmpty()) {
            view.setIdleText(livelinessInfo?.openText)
        }

        //样式2为强调button，其余为普通button
        if (isNewStyleAd) {
            // New-style ads always get the emphasized background and text colour, whatever
            // openStyle says.
            view.setIdleBackgroundResource(emphasizedButton)
            view.setIdleColor(
                view.context.resources.getColorStateList(
                    emphasizedTextColor,
                    null
                )
            )
        } else {
            // Example: openStyle "2" gives the emphasized background and text; openStyle "1" on a
            // little-video card gives the little-video background with the normal text colour.
            view.setIdleBackgroundResource(
                if (isBaseEmphasized) emphasizedButton else defaultLittleVideoButton
            )
            view.setIdleColor(
                view.context.resources.getColorStateList(
                    if (isBaseEmphasized) emphasizedTextColor else defaultTextColor,
                    null
                )
            )
        }
    } else {
        //下载按钮样式
        val idleText = downloadInfo?.installText
        val doneText = downloadInfo?.openText
        val idleButtonStyle = downloadInfo?.installStyle
        val doneButtonStyle = downloadInfo?.openStyle
        // Idle (install) is emphasized only when installStyle is "2". Done (open) takes the
        // default look only when openStyle is "1", so a missing openStyle leaves the done state
        // emphasized.
        val isIdleEmphasized = idleButtonStyle == "2"
        val isDoneEmphasized = doneButtonStyle == "1"

        // Each text is applied only when non-empty, independently of the other.
        if (downloadInfo != null && idleText != null && idleText.isNotEmpty()) {
            view.setIdleText(downloadInfo?.installText)
        }

        if (downloadInfo != null && doneText != null && doneText.isNotEmpty()) {
            view.setDoneText(downloadInfo?.openText)
        }

        if (isNewStyleAd) {
            // New-style download ads keep the plain or little-video idle background but use the
            // emphasized text colour, and always get an emphasized done state.
            view.setIdleBackgroundResource(defaultLittleVideoButton)
            view.setIdleColor(
                view.context.resources.getColorStateList(
                    emphasizedTextColor,
                    null
                )
            )

            view.setDoneBackgroundResource(emphasizedButton)
            view.setDoneColor(
                view.context.resources.getColorStateList(
                    emphasizedTextColor,
                    null
                )
            )
        } else {
            view.setIdleBackgroundResource(
                if (isIdleEmphasized) emphasizedButton else defaultLittleVideoButton
            )
            view.setIdleColor(
                view.context.resources.getColorStateList(
                    if (isIdleEmphasized) emphasizedTextColor else defaultTextColor,
                    null
                )
            )

            // Example: openStyle "1" on a little-video card gives a done state with the
            // little-video background and normal text; a null or "2" openStyle gives the
            // emphasized background and text.
            view.setDoneBackgroundResource(
                if (isDoneEmphasized) defaultLittleVideoButton else emphasizedButton
            )
            view.setDoneColor(
                view.context.resources.getColorStateList(
                    if (isDoneEmphasized) defaultTextColor else emphasizedTextColor,
                    null
                )
            )
        }
    }
}

/**
 * Also clears the view's background colour so only the bound drawable shows; the drawable, which
 * may be null, is passed straight through.
 */
@BindingAdapter("drawableId", requireAll = false)
fun setFlagCloseDrawable(
    view: AdFlagCloseView,
    drawable: Drawable?,
) {
    view.setBgColor(Color.TRANSPARENT)
    view.setBackground(drawable)
}
