/*
 * Renders a card that shows how many apps have pending updates, with up to three app icons, and
 * fires a view intent for a fixed deep link when tapped. setData stores the Data and fills the
 * count text. It then sizes the icons and shows one icon per app for counts 1 to 3, or three icons
 * plus a mask and a "+N" overlay above 3. Both setData and onSizeChanged first reset every icon to
 * 40dp through resetImageSizes and then let setImageWidth shrink them for narrow cards, so the
 * last call against the current data and width decides the size. Icons load through Glide and are
 * dimmed to 80% opacity in night mode.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.uikit.hwcardview.widget.HwCardView
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import com.bumptech.glide.request.RequestOptions
import unnamed.ListUtils
import unnamed.MyPhoneTrackHelper
import unnamed.Pair2
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class AppUpdateCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    /**
     * Last value passed to setData, or null when that value was not a Data; setImageWidth and
     * onSizeChanged read its totalCount, so it must be set before either of them sizes the icons.
     */
    private var data: Data? = null

    /**
     * Lazy lookups put off findViewById until first use, which comes after init has inflated the
     * layout; these properties are declared before init, so eager lookups would search a view with
     * no children yet. NONE skips locking and assumes access from a single thread.
     */
    private val image1 by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.image1) }
    private val image2 by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.image2) }
    private val image3 by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.image3) }
    private val maskView by lazy(LazyThreadSafetyMode.NONE) { findViewById<HwCardView>(R.id.mask_view) }
    private val frameLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<FrameLayout>(R.id.app_update_frame) }

    private val backgroundView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ConstraintLayout>(R.id.appupdate_background) }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this card, which the
     * lazy lookups above rely on.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.myphone_layout_appupdateview, this, true)
        // On a debounced tap, opens the fixed deep link, then passes the launch result and this
        // card's type to tracking, then records the card type, in that order.
        backgroundView.setDebouncedClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/phone_service_app_update?cid=CH000478"),
            )
            val result = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.trackCardClick(getCardType(), result)
            ClickCardStore.recordCardType(getCardType())
        }
    }

    /**
     * Shrinks the three icons, the mask and the frame to equal squares so three fit in a narrow
     * card; width is the card width in dp. Nothing changes when width is above 156 or fewer than
     * three apps are pending, which leaves the 40dp size from resetImageSizes.
     */
    private fun setImageWidth(width: Float) {
        if (width > 156) return

        if ((data?.appUpdate?.appsToUpdate?.totalCount ?: 0) < 3) return

        // Subtracts four 9dp gaps and splits the rest in three: a width of 150 gives (150 - 36) /
        // 3 = 38dp, and the 156 cut-off gives exactly 40dp, the default size, so this only ever
        // shrinks the icons.
        val newLogoWidth = (width - 9 * 4) / 3
        // Assigning layoutParams back, rather than only mutating them, makes the view request a
        // new layout.
        image1.layoutParams = image1.layoutParams.apply {
            this.width = DensityUtils.dp2px(newLogoWidth)
            this.height = DensityUtils.dp2px(newLogoWidth)
        }
        image2.layoutParams = image2.layoutParams.apply {
            this.width = DensityUtils.dp2px(newLogoWidth)
            this.height = DensityUtils.dp2px(newLogoWidth)
        }
        image3.layoutParams = image3.layoutParams.apply {
            this.width = DensityUtils.dp2px(newLogoWidth)
            this.height = DensityUtils.dp2px(newLogoWidth)
        }
        maskView.layoutParams = maskView.layoutParams.apply {
            this.width = DensityUtils.dp2px(newLogoWidth)
            this.height = DensityUtils.dp2px(newLogoWidth)
        }
        frameLayout.layoutParams = frameLayout.layoutParams.apply {
            this.width = DensityUtils.dp2px(newLogoWidth)
            this.height = DensityUtils.dp2px(newLogoWidth)
        }
    }

    /**
     * Restores all five views to 40dp squares; callers run this before setImageWidth so a shrink
     * left from an earlier, narrower width or larger count does not linger.
     */
    fun resetImageSizes() {
        image1.layoutParams = image1.layoutParams.apply {
            this.width = DensityUtils.dp2px(40f) // 设置宽度为 40dp
            this.height = DensityUtils.dp2px(40f) // 设置高度为 40dp
        }
        image2.layoutParams = image2.layoutParams.apply {
            this.width = DensityUtils.dp2px(40f)
            this.height = DensityUtils.dp2px(40f)
        }
        image3.layoutParams = image3.layoutParams.apply {
            this.width = DensityUtils.dp2px(40f)
            this.height = DensityUtils.dp2px(40f)
        }
        maskView.layoutParams = maskView.layoutParams.apply {
            this.width = DensityUtils.dp2px(40f)
            this.height = DensityUtils.dp2px(40f)
        }
        frameLayout.layoutParams = frameLayout.layoutParams.apply {
            this.width = DensityUtils.dp2px(40f)
            this.height = DensityUtils.dp2px(40f)
        }
    }

    override fun getGradientHeight(): Float = 2f / 3f

    /**
     * Both colors are read from resources on each call, so a theme change is picked up the next
     * time this is called.
     */
    override fun getGradientColor(): Pair2<Int, Int> = Pair2(
        ContextCompat.getColor(context, R.color.myphone_gradient_blue_100),
        ContextCompat.getColor(context, R.color.myphone_gradient_blue_0),
    )

    /**
     * Runs on every size change: icons go back to 40dp and then, for three or more apps, shrink
     * for the new width. The view's pixel width is converted to dp because setImageWidth compares
     * against dp values. This also sizes icons for a setData call made before the first layout,
     * when width was still 0.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        resetImageSizes()

        if ((data?.appUpdate?.appsToUpdate?.totalCount ?: 0) >= 3)
            setImageWidth(DensityUtils.px2dp(width))
    }


    /**
     * Input that is not a Data is stored as null, which shows a count of 0 and hides every icon.
     */
    override fun setData(data: Any?) {
        this.data = data as? Data

        val appNumText = findViewById<TextView>(R.id.appnum)
        appNumText.text = "${this.data?.appUpdate?.appsToUpdate?.totalCount ?: 0}"

        resetImageSizes()
        // Before the first layout width is 0, so sizing waits for onSizeChanged.
        if (width != 0)
            setImageWidth(DensityUtils.px2dp(width))

        val overlayText = findViewById<TextView>(R.id.overlayText)

        // Everything starts hidden so views shown for an earlier, larger count do not stay visible
        // after a smaller one.
        image1.visibility = View.GONE
        image2.visibility = View.GONE
        image3.visibility = View.GONE
        maskView.visibility = View.GONE
        overlayText.visibility = View.GONE

        val encryptedList = this.data?.appUpdate?.appsToUpdate?.updateList
        // With no update list, or a count of 0 or null, all icons stay hidden while the count text
        // set above still shows.
        if (encryptedList != null && this.data != null) {
            // The branch follows totalCount, not the list size, so a list shorter than the count
            // gives getOrNull's null as the URL for the missing icons.
            when (this.data?.appUpdate?.appsToUpdate?.totalCount) {

                1 -> {
                    image1.visibility = View.VISIBLE
                    val encryptedAppUpdate = ListUtils.getOrNull(encryptedList, 0)
                    val decryptedAppUpdate1 = encryptedAppUpdate?.iconUrl
                    Glide.with(this)
                        .load(decryptedAppUpdate1)
                        .apply(RequestOptions())
                        .into(image1)
                    // Night mode is read from the current configuration's uiMode; both branches
                    // set alpha so a value left by an earlier call is always overwritten.
                    if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        image1.alpha = 0.8f
                    } else {
                        image1.alpha = 1f
                    }
                }

                2 -> {
                    image1.visibility = View.VISIBLE
                    image2.visibility = View.VISIBLE
                    val encryptedAppUpdate1 = ListUtils.getOrNull(encryptedList, 0)
                    val encryptedAppUpdate = ListUtils.getOrNull(encryptedList, 1)
                    val decryptedAppUpdate1 = encryptedAppUpdate1?.iconUrl
                    val decryptedAppUpdate2 = encryptedAppUpdate?.iconUrl
                    Glide.with(this)
                        .load(decryptedAppUpdate1)
                        .apply(RequestOptions())
                        .into(image1)
                    Glide.with(this)
                        .load(decryptedAppUpdate2)
                        .apply(RequestOptions())
                        .into(image2)
                    if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        image1.alpha = 0.8f
                        image2.alpha = 0.8f
                    } else {
                        image1.alpha = 1f
                        image2.alpha = 1f
                    }
                }

                3 -> {
                    image1.visibility = View.VISIBLE
                    image2.visibility = View.VISIBLE
                    image3.visibility = View.VISIBLE
                    val encryptedAppUpdate1 = ListUtils.getOrNull(encryptedList, 0)
                    val encryptedAppUpdate2 = ListUtils.getOrNull(encryptedList, 1)
                    val encryptedAppUpdate3 = ListUtils.getOrNull(encryptedList, 2)
                    val decryptedAppUpdate1 = encryptedAppUpdate1?.iconUrl
                    val decryptedAppUpdate2 = encryptedAppUpdate2?.iconUrl
                    val decryptedAppUpdate3 = encryptedAppUpdate3?.iconUrl
                    Glide.with(this)
                        .load(decryptedAppUpdate1)
                        .apply(RequestOptions())
                        .into(image1)
                    Glide.with(this)
                        .load(decryptedAppUpdate2)
                        .apply(RequestOptions())
                        .into(image2)
                    Glide.with(this)
                        .load(decryptedAppUpdate3)
                        .apply(RequestOptions())
                        .into(image3)
                    if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        image1.alpha = 0.8f
                        image2.alpha = 0.8f
                        image3.alpha = 0.8f
                    } else {
                        image1.alpha = 1f
                        image2.alpha = 1f
                        image3.alpha = 1f
                    }
                }

                else -> {
                    // Counts above 3 show three icons plus the mask and overlay; a negative count
                    // matches no branch and leaves everything hidden.
                    val imageCount = this.data?.appUpdate?.appsToUpdate?.totalCount
                    if (imageCount != null) {
                        if (imageCount > 3) {
                            image1.visibility = View.VISIBLE
                            image2.visibility = View.VISIBLE
                            image3.visibility = View.VISIBLE
                            maskView.visibility = View.VISIBLE
                            overlayText.visibility = View.VISIBLE
                            // The overlay counts the apps beyond the first two: 5 apps gives "+3".
                            overlayText.text = "+${imageCount - 2}"
                            val encryptedAppUpdate1 = ListUtils.getOrNull(encryptedList, 0)
                            val encryptedAppUpdate2 = ListUtils.getOrNull(encryptedList, 1)
                            val encryptedAppUpdate3 = ListUtils.getOrNull(encryptedList, 2)
                            val decryptedAppUpdate1 = encryptedAppUpdate1?.iconUrl
                            val decryptedAppUpdate2 = encryptedAppUpdate2?.iconUrl
                            val decryptedAppUpdate3 = encryptedAppUpdate3?.iconUrl
                            Glide.with(this)
                                .load(decryptedAppUpdate1)
                                .apply(RequestOptions())
                                .into(image1)
                            Glide.with(this)
                                .load(decryptedAppUpdate2)
                                .apply(RequestOptions())
                                .into(image2)
                            Glide.with(this)
                                .load(decryptedAppUpdate3)
                                .apply(RequestOptions())
                                .into(image3)

                            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                                image1.alpha = 0.8f
                                image2.alpha = 0.8f
                                image3.alpha = 0.8f
                            } else {
                                image1.alpha = 1f
                                image2.alpha = 1f
                                image3.alpha = 1f
                            }
                        }
                    }
                }
            }
        }

    }

    override fun isAvailable(): Boolean {
        return false
    }

    override fun getCardSource(): PushChannel = PushChannel.HonorSide

    /**
     * Also used by the click handler as the key for tracking and for ClickCardStore.
     */
    override fun getCardType(): String = "APP_UPDATE"

}
