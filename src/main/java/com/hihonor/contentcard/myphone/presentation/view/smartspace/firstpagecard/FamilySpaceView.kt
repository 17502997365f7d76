/*
 * Renders one card for a family feature, choosing its title, subtitle, icon and click action from
 * the card type fixed at construction. The host calls setData, which hands any FamilyData (or null
 * when the object is some other type) to generateView; only the FAMILY_MEMBER branch reads that
 * data, while every other branch shows fixed strings. Each branch also sets the redirect flag that
 * isAvailable reports and installs a debounced click listener. Listeners record the card type in
 * ClickCardStore, try to open another app through an ACTION_VIEW deep link or a relaunch, then
 * report the outcome through MyPhoneTrackHelper.
 */
package com.hihonor.contentcard.myphone.presentation.view.smartspace.firstpagecard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.getCardUtil
import unnamed.setDebouncedClickListener

/**
 * The only constructor also takes cardType, so the view cannot be inflated from XML with the
 * standard (Context, AttributeSet) constructor, which is why the lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
class FamilySpaceView(
    context: Context,
    private val cardType: String
) : PhoneBaseView(context), CardItem {

    /**
     * Returns the type passed to the constructor; it never changes, so one instance always renders
     * the same branch of generateView.
     */
    override fun getCardType(): String = cardType

    // redirect to space and enter family center.
    private var mNeedsRedirect = false
    /**
     * The four views are nullable because findViewById returns null when the inflated layout lacks
     * the id; every use goes through a safe call.
     */
    private var mTitle: HwTextView? = null
    private var mSubtitle: HwTextView? = null
    private var mUserIcon: RoundedImageView? = null
    private var mDefaultStatus: HwImageView? = null

    init {
        // attachToRoot is true, so the layout's views become children of this view; initViews must
        // run after this or every lookup returns null.
        LayoutInflater.from(context).inflate(R.layout.myphone_layout_protect_family, this, true)
        initViews()
    }

    private fun initViews() {
        mTitle = findViewById(R.id.tv_title)
        mSubtitle = findViewById(R.id.tv_sub_title)
        mUserIcon = findViewById(R.id.img_user_icon)
        mDefaultStatus = findViewById(R.id.img_default)
    }

    override fun setData(data: Any?) {
        val familyData = data as? FamilyData
        generateView(familyData)
    }

    /**
     * True after any branch except FAMILY_MEMBER; an unknown card type leaves the previous value,
     * initially false.
     */
    override fun isAvailable(): Boolean {
        return mNeedsRedirect
    }

    override fun getCardSource(): PushChannel {
        return PushChannel.SpaceFamily
    }

    private fun generateView(familyData: FamilyData?) {
        // Each call fully resets the shared views for the chosen state, so the same view can be
        // rebound with new data.
        when (cardType) {
            "FAMILY_MEMBER" -> {
                mNeedsRedirect = false
                // With no data the card falls back to the bind-devices look and returns before
                // installing a click listener in this branch.
                if (familyData == null) {
                    showBindDevices()
                    Logger.i(TAG, "familyData is null.")
                    return
                }

                Logger.d(TAG, "generateView familyData is $familyData")

                mTitle?.text = familyData.familyName
                mSubtitle?.text = context.getString(R.string.myphone_family_devices)
                mUserIcon?.visibility = VISIBLE
                mDefaultStatus?.visibility = GONE
                // The icon's current drawable serves as the placeholder so a rebind keeps the old
                // picture while Glide loads; the transparent head is used when there is none or
                // the load fails.
                mUserIcon?.let { icon ->
                    Glide.with(context)
                        .load(familyData.familyIconUrl)
                        .placeholder(icon.drawable ?: ContextCompat
                            .getDrawable(context, R.drawable.myphone_ic_head_transparent))
                        .error(ContextCompat
                            .getDrawable(context, R.drawable.myphone_ic_head_transparent))
                        .into(icon)
                }
                val familyId = familyData.familyId

                // The family id is substituted into the first %s, for example id "42" gives
                // "...&familyId=42&source=" followed by the fixed source tag.
                val deepLink = String.format(
                    "hihonor://com.hihonor.magichome/deep_link?page_type=native&route_path=/home/family/space"
                        + "&familyId=%s" + "&source=%s", familyId,
                    "ZnlwLnN5LnNody4uMA=="
                )
                // The listener captures deepLink, so a click opens the family that was bound at
                // the time of this call.
                setDebouncedClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                    ClickCardStore.recordCardType(cardType)
                    val jumpSuccess: Boolean = CardJumpHelper.startIntentActivity(context, intent)
                    MyPhoneTrackHelper.trackClickEvent(cardType, jumpSuccess)
                }
            }

            "SPACE_NOT_INSTALL" -> {
                // Unlike the other redirect branches, this one opens no deep link; the click hands
                // off to recallSpace.
                mNeedsRedirect = true
                mTitle?.text = context.getString(R.string.myphone_family_space)
                mSubtitle?.text = context.getString(R.string.myphone_protect_your_family)
                mUserIcon?.visibility = GONE
                mDefaultStatus?.visibility = VISIBLE
                setDebouncedClickListener {
                    ClickCardStore.recordCardType(cardType)
                    recallSpace()
                }
            }

            "SPACE_LOW_VERSION" -> {
                mNeedsRedirect = true
                showLowVersionState()
            }

            "SPACE_NOT_LOGIN" -> {
                mNeedsRedirect = true
                mTitle?.text = context.getString(R.string.myphone_family_space)
                mSubtitle?.text = context.getString(R.string.myphone_login_account)
                mUserIcon?.visibility = GONE
                mDefaultStatus?.visibility = VISIBLE

                // Same route as the member link but without a family id.
                val familyCenterDeepLink = String.format(
                    "hihonor://com.hihonor.magichome/deep_link?page_type=native&route_path=/home/family/space" + "&source=%s",
                    "ZnlwLnN5LnNody4uMA==")
                setDebouncedClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(familyCenterDeepLink))
                    ClickCardStore.recordCardType(cardType)
                    val jumpSuccess: Boolean = CardJumpHelper.startIntentActivity(context, intent)
                    MyPhoneTrackHelper.trackClickEvent(cardType, jumpSuccess, false, 0, true)
                }
            }

            "FAMILY_EMPTY" -> {
                mNeedsRedirect = true
                showBindDevices()

                // FAMILY_EMPTY and SPACE_NOT_SIGN build the same link and listener; only the
                // recorded card type differs.
                val familyDeepLink = String.format(
                    "hihonor://com.hihonor.magichome/deep_link?page_type=native&route_path=/family_lib/manager_member_v2"
                        + "&source=%s",
                    "ZnlwLnN5LnNody4uMA==")
                setDebouncedClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(familyDeepLink))
                    ClickCardStore.recordCardType(cardType)
                    val jumpSuccess: Boolean = CardJumpHelper.startIntentActivity(context, intent)
                    MyPhoneTrackHelper.trackClickEvent(cardType, jumpSuccess, false, 0, true)
                }
            }

            "SPACE_NOT_SIGN" -> {
                mNeedsRedirect = true
                showBindDevices()
                val familyDeepLink = String.format(
                    "hihonor://com.hihonor.magichome/deep_link?page_type=native&route_path=/family_lib/manager_member_v2"
                        + "&source=%s",
                    "ZnlwLnN5LnNody4uMA==")
                setDebouncedClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(familyDeepLink))
                    ClickCardStore.recordCardType(cardType)
                    val jumpSuccess: Boolean = CardJumpHelper.startIntentActivity(context, intent)
                    MyPhoneTrackHelper.trackClickEvent(cardType, jumpSuccess, false, 0, true)
                }
            }

            else -> return
        }
    }

    /**
     * If getCardUtil returns null the click ends here with nothing tracked, though the card type
     * was already recorded by the caller.
     */
    private fun recallSpace() {
        // the callback may report more than once; only the first result is handled
        var isFirstResult = true
        val cardUtil = getCardUtil()
        if (cardUtil == null) {
            return
        }
        // isFirstResult is captured by the callback, so later reports from the same relaunch
        // attempt are logged but otherwise ignored.
        cardUtil.reCallApp("com.hihonor.magichome", null) { success ->
            Logger.i(TAG, "MY_PHONE recallSpace success=$success, isFirstResult=$isFirstResult")
            if (!isFirstResult) {
                return@reCallApp
            }
            isFirstResult = false
            if (success) {
                // 拉起成功
                CardJumpHelper.startLauncherActivity(context, "com.hihonor.magichome")
            } else {
                // 重新调起失败
                MyPhoneTrackHelper.trackClickEvent(cardType, false, false, 0, true)
            }
        }
    }

    private fun showLowVersionState() {
        mTitle?.text = context.getString(R.string.myphone_family_space)
        mSubtitle?.text = context.getString(R.string.myphone_low_version_app)
        mUserIcon?.visibility = GONE
        mDefaultStatus?.visibility = VISIBLE
        // Built once per bind; used as the second of three fallbacks in the listener below.
        val deepLink = String.format(
            "hihonor://com.hihonor.magichome/deep_link"
                + "?page_type=native"
                + "&route_path=/update/app"
                + "&source=%s",
            "ZnlwLnN5LnNody4uMA==")
        setDebouncedClickListener {
            ClickCardStore.recordCardType(cardType)
            // Tries the market page first, then the update deep link, then the app's welcome page,
            // stopping at the first start that succeeds; for example if the market fails and the
            // update link opens, the welcome page is never tried and true is tracked.
            var jumpSuccess: Boolean = CardJumpHelper.startIntentActivity(context,
                Intent(Intent.ACTION_VIEW, CardJumpHelper.getMagicHomeMarketUri()))
            if (!jumpSuccess) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                jumpSuccess = CardJumpHelper.startIntentActivity(context, intent)
            }
            if (!jumpSuccess) {
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("hihonor://com.hihonor.magichome/activity/welcome"))
                jumpSuccess = CardJumpHelper.startIntentActivity(context, intent)
            }
            // Reports only the final outcome, so a click that needed all three attempts is tracked
            // once.
            MyPhoneTrackHelper.trackClickEvent(cardType, jumpSuccess, false, 0, true)
        }
    }

    /**
     * Shared by FAMILY_EMPTY, SPACE_NOT_SIGN and the null-data FAMILY_MEMBER case; it changes only
     * text and visibility, leaving click handling to the caller.
     */
    private fun showBindDevices() {
        mTitle?.text = context.getString(R.string.myphone_family_space)
        mSubtitle?.text = context.getString(R.string.myphone_bind_family_devices)
        mUserIcon?.visibility = GONE
        mDefaultStatus?.visibility = VISIBLE
    }

    private companion object {
        private const val TAG = "FamilySpaceView"
    }
}
