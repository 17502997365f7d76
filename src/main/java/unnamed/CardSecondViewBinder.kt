/*
 * Fills the small "second" cards of a phone-status panel from one optional Data model, and makes
 * each card open a deep link when tapped. Each bind method follows the same order. It first
 * attaches a debounced click listener that starts a VIEW intent through CardJumpHelper, reports
 * the launch result to MyPhoneTrackHelper and records the card type in ClickCardStore. It then
 * reads fields from data and sets text, icons, colours, margins and visibility. isBatteryHealthBad
 * and isSystemScoreLow supply the extra tracking flag for two cards, and the top-level
 * buildUsageText turns an hour and minute count into the styled total shown by the usage-time
 * card. The object keeps no state between calls, so each call changes only the views it sets.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.AppSafeView
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.BatteryHealthView
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.SystemScoreView
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.UsageTimeView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.uikit.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwbutton.widget.HwButton

/**
 * 小卡（Second）视图绑定：填充各类小卡内容并设置点击跳转
 */
object CardSecondViewBinder {

    // ================= APP_SAFE =================
    fun bindSecondAppSafe(view: View, data: Data?, context: Context, screenWidth: Int) {
        // The listener is attached before any data is read, so the card stays tappable even when
        // data is null and the rest of the method only shows defaults.
        view.findViewById<ConstraintLayout>(R.id.app_safe_second_background)
            .setDebouncedClickListener {
                val safeIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("honorphoneservice://externalapp/phone_service_app_safe_check?cid=CH000478")
                )
                // The Boolean returned by startIntentActivity goes straight into the click event,
                // so tracking records whether the jump actually launched.
                val safeSuccess = CardJumpHelper.startIntentActivity(context, safeIntent)
                MyPhoneTrackHelper.trackClickEvent("APP_SAFE", safeSuccess, false, screenWidth)
                // The card type is recorded on every tap, after tracking, whether or not the
                // intent started.
                ClickCardStore.recordCardType("APP_SAFE")
            }

        val scoreView = view.findViewById<TextView>(R.id.second_app_score_number)
        val safeView = view.findViewById<AppSafeView>(R.id.second_app_safe_view)
        val safeStatus = view.findViewById<TextView>(R.id.second_app_safe_status)
        // The gauge is bound only when a grade exists. With no grade, the score text and status
        // keep whatever they showed before this call.
        data?.marketSafe?.safeCheckResult?.grade?.let { score ->
            safeView!!.bindSecondScoreCard(score, scoreView!!, safeStatus!!)
        }

        val icon = view.findViewById<ImageView>(R.id.second_app_safe_icon)
        val title = view.findViewById<TextView>(R.id.second_app_safe_title)
        // A missing grade counts as 0 and so takes the orange branch. For example, grade 80 is
        // orange and grade 81 uses the activated colour.
        val grade = data?.marketSafe?.safeCheckResult?.grade ?: 0
        if (grade <= 80) {
            icon!!.setImageResource(R.drawable.myphone_app_filled_orange)
            title!!.setTextColor(ContextCompat.getColor(context, R.color.magic_color_9))
        } else {
            icon!!.setImageResource(R.drawable.myphone_app_filled)
            title!!.setTextColor(ContextCompat.getColor(context, R.color.magic_activated))
        }
    }

    // ================= APP_UPDATE =================
    fun bindSecondAppUpdate(view: View, data: Data?, context: Context, screenWidth: Int) {
        view.findViewById<ConstraintLayout>(R.id.app_update_second_background)
            .setDebouncedClickListener {
                val updateIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("honorphoneservice://externalapp/phone_service_app_update?cid=CH000478")
                )
                val updateSuccess = CardJumpHelper.startIntentActivity(context, updateIntent)
                MyPhoneTrackHelper.trackClickEvent("APP_UPDATE", updateSuccess, false, screenWidth)
                ClickCardStore.recordCardType("APP_UPDATE")
            }

        val countView = view.findViewById<TextView>(R.id.second_app_number)
        // Falls back to "0" when any link in the chain is null.
        countView!!.text = data?.appUpdate?.appsToUpdate?.totalCount?.toString() ?: "0"

        val img1 = view.findViewById<ImageView>(R.id.second_image1)
        val img2 = view.findViewById<ImageView>(R.id.second_image2)
        val img3 = view.findViewById<ImageView>(R.id.second_image3)
        val maskView = view.findViewById<View>(R.id.second_maskView)
        val overlay = view.findViewById<TextView>(R.id.second_overlayText)
        val frame = view.findViewById<FrameLayout>(R.id.second_app_update_frame)

        // All three icons, the mask and the overlay are hidden first, so a view bound again with
        // fewer apps drops the icons from the earlier bind. If updateList is null, the method
        // returns right after this with everything hidden.
        img1!!.visibility = View.GONE
        img2!!.visibility = View.GONE
        img3!!.visibility = View.GONE
        maskView!!.visibility = View.GONE
        overlay!!.visibility = View.GONE

        val list = data?.appUpdate?.appsToUpdate?.updateList ?: return
        // The layout branch is picked from totalCount, not from the list size. getOrNull keeps a
        // list shorter than the count from throwing and passes a null url to loadIcon instead.
        val total = data.appUpdate?.appsToUpdate?.totalCount
        // Night mode is read from the uiMode bits and is used only to dim each shown icon to 0.8
        // alpha.
        val isDarkMode = (context.resources.configuration.uiMode and
                android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
                android.content.res.Configuration.UI_MODE_NIGHT_YES

        // A local helper that captures context. The empty RequestOptions adds no transformation.
        fun loadIcon(imageView: ImageView, url: String?) {
            Glide.with(context)
                .load(url)
                .apply(RequestOptions())
                .into(imageView)
        }

        when {
            // With one app, its icon sits 12dp from the end edge.
            total == 1 -> {
                img1!!.visibility = View.VISIBLE
                val url = list.getOrNull(0)?.iconUrl
                loadIcon(img1!!, url)
                img1!!.alpha = if (isDarkMode) 0.8f else 1.0f

                val p1 = img1!!.layoutParams as ViewGroup.MarginLayoutParams
                p1.marginEnd = DensityUtils.dp2px(12f)
                img1!!.layoutParams = p1
            }

            // Icons are stacked back from the end edge, and each extra icon adds 40dp of end
            // margin. Here the first icon is at 52dp and the second at 12dp.
            total == 2 -> {
                img1!!.visibility = View.VISIBLE
                img2!!.visibility = View.VISIBLE

                val url0 = list.getOrNull(0)?.iconUrl
                val url1 = list.getOrNull(1)?.iconUrl

                loadIcon(img1!!, url0)
                loadIcon(img2!!, url1)

                img1!!.alpha = if (isDarkMode) 0.8f else 1.0f
                img2!!.alpha = if (isDarkMode) 0.8f else 1.0f

                val p1 = img1!!.layoutParams as ViewGroup.MarginLayoutParams
                p1.marginEnd = DensityUtils.dp2px(52f)
                img1!!.layoutParams = p1

                val p2 = img2!!.layoutParams as ViewGroup.MarginLayoutParams
                p2.marginEnd = DensityUtils.dp2px(12f)
                img2!!.layoutParams = p2
            }

            // Three icons put the first two at 92dp and 52dp. The 12dp end margin goes on the
            // frame that holds the third icon instead of on the icon itself.
            total == 3 -> {
                img1!!.visibility = View.VISIBLE
                img2!!.visibility = View.VISIBLE
                img3!!.visibility = View.VISIBLE

                val url0 = list.getOrNull(0)?.iconUrl
                val url1 = list.getOrNull(1)?.iconUrl
                val url2 = list.getOrNull(2)?.iconUrl

                loadIcon(img1!!, url0)
                loadIcon(img2!!, url1)
                loadIcon(img3!!, url2)

                img1!!.alpha = if (isDarkMode) 0.8f else 1.0f
                img2!!.alpha = if (isDarkMode) 0.8f else 1.0f
                img3!!.alpha = if (isDarkMode) 0.8f else 1.0f

                val p1 = img1!!.layoutParams as ViewGroup.MarginLayoutParams
                p1.marginEnd = DensityUtils.dp2px(92f)
                img1!!.layoutParams = p1

                val p2 = img2!!.layoutParams as ViewGroup.MarginLayoutParams
                p2.marginEnd = DensityUtils.dp2px(52f)
                img2!!.layoutParams = p2

                val pf = frame!!.layoutParams as ViewGroup.MarginLayoutParams
                pf.marginEnd = DensityUtils.dp2px(12f)
                frame!!.layoutParams = pf
            }

            // Above three, the same three icons show plus the mask and the "+N" overlay, where N
            // is total minus 2. For example, a total of 7 shows "+5". A null, zero or negative
            // total matches no branch, so everything stays hidden.
            total != null && total > 3 -> {
                img1!!.visibility = View.VISIBLE
                img2!!.visibility = View.VISIBLE
                img3!!.visibility = View.VISIBLE
                maskView!!.visibility = View.VISIBLE
                overlay!!.visibility = View.VISIBLE
                overlay!!.text = "+" + (total - 2)

                val url0 = list.getOrNull(0)?.iconUrl
                val url1 = list.getOrNull(1)?.iconUrl
                val url2 = list.getOrNull(2)?.iconUrl

                loadIcon(img1!!, url0)
                loadIcon(img2!!, url1)
                loadIcon(img3!!, url2)

                img1!!.alpha = if (isDarkMode) 0.8f else 1.0f
                img2!!.alpha = if (isDarkMode) 0.8f else 1.0f
                img3!!.alpha = if (isDarkMode) 0.8f else 1.0f

                val p1 = img1!!.layoutParams as ViewGroup.MarginLayoutParams
                p1.marginEnd = DensityUtils.dp2px(92f)
                img1!!.layoutParams = p1

                val p2 = img2!!.layoutParams as ViewGroup.MarginLayoutParams
                p2.marginEnd = DensityUtils.dp2px(52f)
                img2!!.layoutParams = p2

                val pf = frame!!.layoutParams as ViewGroup.MarginLayoutParams
                pf.marginEnd = DensityUtils.dp2px(12f)
                frame!!.layoutParams = pf
            }
        }
    }

    // ================= BATTERY_HEALTH =================
    fun bindSecondBatteryHealth(view: View, data: Data?, context: Context, screenWidth: Int) {
        view.findViewById<ConstraintLayout>(R.id.app_battery_health_background)
            .setDebouncedClickListener {
                val batteryIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("honorphoneservice://externalapp/phone_service_battery_status_more_setting?cid=CH000478")
                )
                val batterySuccess = CardJumpHelper.startIntentActivity(context, batteryIntent)
                // The abnormal flag is worked out at tap time from the data captured when the card
                // was bound.
                val abnormal = isBatteryHealthBad(data)
                MyPhoneTrackHelper.trackClickEvent("BATTERY_HEALTH", batterySuccess, false, screenWidth, abnormal)
                ClickCardStore.recordCardType("BATTERY_HEALTH")
            }

        val scoreView = view.findViewById<TextView>(R.id.second_battery_health_number)
        val batteryHealthView = view.findViewById<BatteryHealthView>(R.id.second_battery_health_view)
        val batteryStatus = view.findViewById<TextView>(R.id.second_battery_health_status)
        // As with the app-safe card, a null healthStatus skips the gauge and leaves its texts
        // unchanged.
        data?.batteryState?.healthStatus?.let { score ->
            batteryHealthView!!.bindSecondCard(score, scoreView!!, batteryStatus!!)
        }

        val icon = view.findViewById<ImageView>(R.id.second_battery_health_icon)
        val title = view.findViewById<TextView>(R.id.second_battery_health_title)
        // A missing health value counts as 0, so it takes the "bad" title. The 79 bound matches
        // isBatteryHealthBad, so the title and the tracking flag agree; for example, 79 is bad and
        // 80 is normal.
        val health = data?.batteryState?.healthStatus ?: 0
        if (health <= 79) {
            icon!!.setImageResource(R.drawable.myphone_battery_filled_orange)
            title!!.setTextColor(ContextCompat.getColor(context, R.color.magic_color_9))
            title!!.text = context.getString(R.string.myphone_battery_health_second_title_bad)
        } else {
            icon!!.setImageResource(R.drawable.myphone_battery_filled_blue)
            title!!.setTextColor(ContextCompat.getColor(context, R.color.magic_activated))
            title!!.text = context.getString(R.string.myphone_battery_health)
        }
    }

    // ================= HEALTH PRIVACY =================
    fun bindSecondPrivacy(view: View, data: Data?, context: Context, screenWidth: Int) {
        view.findViewById<ConstraintLayout>(R.id.privacy_helper_second_background)
            .setDebouncedClickListener {
                val helperIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("honorphoneservice://externalapp/phone_service_privacy_warning?cid=CH000478")
                )
                val success = CardJumpHelper.startIntentActivity(context, helperIntent)
                // The privacy card always passes true as the final tracking flag, whatever the
                // data holds.
                MyPhoneTrackHelper.trackClickEvent("PRIVACY", success, false, screenWidth, true)
                ClickCardStore.recordCardType("PRIVACY")
            }

        // The button has its own listener with a different deep link. It still tracks and records
        // the same "PRIVACY" card type as a tap on the background.
        val helperButton = view.findViewById<HwButton>(R.id.privacy_helper_button)
        helperButton.setDebouncedClickListener {
            val buttonIntent = Intent(
                "android.intent.action.VIEW",
                Uri.parse("honorphoneservice://externalapp/phone_service_privacy_warning_pull_up?cid=CH000478")
            )
            val success = CardJumpHelper.startIntentActivity(context, buttonIntent)
            MyPhoneTrackHelper.trackClickEvent("PRIVACY", success, false, screenWidth, true)
            ClickCardStore.recordCardType("PRIVACY")
        }

        val privacyNumber = view.findViewById<TextView>(R.id.privacy_number)
        // Only the first privacy entry with type 1 counts. No such entry, or a null riskNum, shows
        // 0.
        val privacyCount = data?.privacy
            ?.firstOrNull { it.type == 1 }
            ?.riskNum ?: 0
        privacyNumber!!.text = privacyCount.toString()
    }

    // ================= HEALTH PRIVACY REPORT =================
    fun bindSecondPrivacyReport(view: View, data: Data?, context: Context, screenWidth: Int) {
        val background = view.findViewById<ConstraintLayout>(R.id.privacy_report_second_background)
        val img = view.findViewById<HwImageView>(R.id.img)

        background.setDebouncedClickListener {
            val reportIntent = Intent(
                "android.intent.action.VIEW",
                Uri.parse("honorphoneservice://externalapp/phone_service_privacy_monthly_report?cid=CH000478")
            )
            val success = CardJumpHelper.startIntentActivity(context, reportIntent)
            MyPhoneTrackHelper.trackClickEvent("PRIVACY_REPORT", success, false, screenWidth)
            ClickCardStore.recordCardType("PRIVACY_REPORT")
        }

        val yearMonth = view.findViewById<TextView>(R.id.second_year_month)
        // The text comes from the first entry of type 2 in the same privacy list. A null desc is
        // passed to the TextView as is.
        yearMonth!!.text = data?.privacy?.firstOrNull { it.type == 2 }?.desc

        val isDarkMode = (context.resources.configuration.uiMode and
                android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
                android.content.res.Configuration.UI_MODE_NIGHT_YES
        // The image is dimmed in night mode, and scaleX of -1 mirrors it horizontally in
        // right-to-left layouts.
        img!!.alpha = if (isDarkMode) 0.8f else 1.0f
        val isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        img!!.scaleX = if (isRtl) -1f else 1f
    }

    // ================= HW_USAGETIME 空态 =================
    fun showNoUsage(
        context: Context,
        view: View,
        usageTimeView: UsageTimeView,
        offImage: ImageView
    ) {
        // Empty state for the usage card. It shows the zero-minute labels, the off image and the
        // open prompt, and hides the chart and the time text. Only usageTimeView and offImage come
        // from the caller; every other view is looked up again inside view.
        val zero = view.findViewById<TextView>(R.id.zero_minute)
        val second = view.findViewById<TextView>(R.id.second_minute)
        val usageDes = view.findViewById<TextView>(R.id.second_usage_des)
        val usageTime = view.findViewById<TextView>(R.id.second_usage_time)
        val openToView = view.findViewById<TextView>(R.id.open_to_view)

        zero!!.visibility = View.VISIBLE
        second!!.visibility = View.VISIBLE
        offImage.visibility = View.VISIBLE
        usageTimeView.visibility = View.GONE
        usageDes!!.visibility = View.GONE
        usageTime!!.visibility = View.GONE
        openToView!!.visibility = View.VISIBLE

        val isDarkMode = (context.resources.configuration.uiMode and
                android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
                android.content.res.Configuration.UI_MODE_NIGHT_YES
        // Picks the dark or light off-image drawable to match the current night mode.
        if (isDarkMode) {
            offImage.setImageResource(R.drawable.myphone_usagetime_notsign_image_dark)
        } else {
            offImage.setImageResource(R.drawable.myphone_usagetime_notsign_image_light)
        }
    }

    // ================= HW_USAGETIME =================
    fun bindSecondUsageTime(view: View, data: Data?, context: Context, screenWidth: Int) {
        view.findViewById<ConstraintLayout>(R.id.usage_time_second_background)
            .setDebouncedClickListener {
                val usageIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("honorphoneservice://externalapp/phone_service_heath_phone?cid=CH000478")
                )
                val success = CardJumpHelper.startIntentActivity(context, usageIntent)
                MyPhoneTrackHelper.trackClickEvent("PHONE_USAGE_SECOND", success, false, screenWidth)
                ClickCardStore.recordCardType("PHONE_USAGE_SECOND")
            }

        val zero = view.findViewById<TextView>(R.id.zero_minute)
        val second = view.findViewById<TextView>(R.id.second_minute)
        val usageTimeView = view.findViewById<UsageTimeView>(R.id.second_usage_time_view)
        val offImage = view.findViewById<ImageView>(R.id.second_usage_time_off_image)
        val usageDes = view.findViewById<TextView>(R.id.second_usage_des)
        val usageTime = view.findViewById<TextView>(R.id.second_usage_time)
        val openToView = view.findViewById<TextView>(R.id.open_to_view)

        // A missing flag counts as enabled, so null data still takes the chart path, with a size
        // and total of 0.
        val isTodayUseEnabled = data?.usage?.isTodayUseEnabled ?: true
        if (!isTodayUseEnabled) {
            // The early return leaves the click listener set above in place.
            showNoUsage(context, view, usageTimeView!!, offImage!!)
            return
        }

        // The empty-state views are hidden again because the same view may have shown the empty
        // state on an earlier bind.
        zero!!.visibility = View.GONE
        second!!.visibility = View.GONE
        offImage!!.visibility = View.GONE
        openToView!!.visibility = View.GONE
        usageTimeView!!.visibility = View.VISIBLE
        usageDes!!.visibility = View.VISIBLE
        usageTime!!.visibility = View.VISIBLE

        // total is in milliseconds, as the later /1000/60 conversion shows. showDetails gives one
        // chart segment per entry.
        val size = data?.usage?.showDetails?.size ?: 0
        val total = data?.usage?.total?.time ?: 0
        val tList = mutableListOf<Int>()
        val dList = mutableListOf<Double>()
        var sum = 0

        // 按占比换算各项时长（分钟），不足一分钟按一分钟计
        for (i in 0 until size) {
            val proportion = data?.usage?.showDetails?.get(i)?.proportion
            val propVal = NumberUtils.toDoubleSafely(proportion.toString()) ?: 0.0
            // proportion is a percentage of total. For example, a total of 7,200,000 ms with a
            // proportion of 25 gives 1,800,000 ms, which is 30 minutes.
            val value = total * (propVal / 100)

            // Items of 60 seconds or less, exactly 60,000 ms included, count as 1 minute, so every
            // segment gets some width and sum cannot be zero while size is positive.
            if (value > (60 * 1000).toDouble()) {
                val minutes = (value.toInt()) / 1000 / 60
                tList.add(minutes)
                sum += minutes
            } else {
                tList.add(1)
                sum += 1
            }
        }

        for (i in 0 until size) {
            // Each item is divided by sum so the shares add up to 1. For example, [30, 1, 9] has a
            // sum of 40 and becomes [0.75, 0.025, 0.225]. With size 0 an empty list is passed to
            // the chart.
            dList.add(tList[i].toDouble() / sum)
        }

        usageTimeView!!.updateTimesWide(dList)

        // The header uses the raw total, not the rounded item sum. For example, 7,380,000 ms is
        // 123 minutes, shown as 2 hours 3 minutes.
        val startMinutes = total / 1000 / 60
        val startHour = startMinutes / 60
        val startMin = startMinutes % 60

        usageTime!!.text = buildUsageText(context, startHour, startMin)
    }

    // ================= HEALTH SYSTEM_SCORE =================
    fun bindSecondSystemScore(view: View, data: Data?, context: Context, screenWidth: Int) {
        view.findViewById<ConstraintLayout>(R.id.system_score_second_background)
            .setDebouncedClickListener {
                val systemIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("honorphoneservice://externalapp/phone_service_system?cid=CH000478")
                )
                val success = CardJumpHelper.startIntentActivity(context, systemIntent)
                // isSystemScoreLow flags only scores below 60, while the styling below turns
                // orange at 90 or less. So a score of 75 shows orange but is tracked as not
                // abnormal.
                val abnormal = isSystemScoreLow(data)
                MyPhoneTrackHelper.trackClickEvent("SYSTEM_SCORE", success, false, screenWidth, abnormal)
                ClickCardStore.recordCardType("SYSTEM_SCORE")
            }

        val scoreView = view.findViewById<TextView>(R.id.second_score_number)
        val systemScoreView = view.findViewById<SystemScoreView>(R.id.second_system_score_view)
        val phoneStatusView = view.findViewById<TextView>(R.id.second_phone_status)
        // A null systemScore leaves the gauge and its texts as they were before.
        data?.systemData?.systemScore?.let { score ->
            systemScoreView!!.bindSecondScoreData(score, scoreView!!, phoneStatusView!!)
        }

        val icon = view.findViewById<ImageView>(R.id.second_system_score_image)
        val title = view.findViewById<TextView>(R.id.second_system_score_title)
        // A missing score counts as 0 and gets the orange icon and title colour.
        val grade = data?.systemData?.systemScore ?: 0
        if (grade <= 90) {
            icon!!.setImageResource(R.drawable.myphone_device_phone_filled_orange)
            title!!.setTextColor(ContextCompat.getColor(context, R.color.magic_color_9))
        } else {
            icon!!.setImageResource(R.drawable.myphone_phone)
            title!!.setTextColor(ContextCompat.getColor(context, R.color.magic_activated))
        }
    }

    // ================= DEVICE SYSTEM_UPDATE =================
    fun bindSecondSystemUpdate(view: View, context: Context, screenWidth: Int) {
        view.findViewById<ConstraintLayout>(R.id.system_update_second_background)
            .setDebouncedClickListener {
                val systemUpdateIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("honorphoneservice://externalapp/phone_service_upgrade?cid=CH000478")
                )
                val success = CardJumpHelper.startIntentActivity(context, systemUpdateIntent)
                MyPhoneTrackHelper.trackClickEvent("SYSTEM_UPDATE", success, false, screenWidth, true)
                ClickCardStore.recordCardType("SYSTEM_UPDATE")
            }

        // lazy computes the version string once, on the first read of value, and the later reads
        // reuse it. A null property becomes an empty string, which skips the style switch.
        val osDate = lazy {
            // DeviceUtils.isLowMagicVersion decides which of the two system properties is read.
            val version = if (DeviceUtils.isLowMagicVersion) {
                HnFrameworkUtils.getSystemProperty("ro.build.version.emui")
            } else {
                HnFrameworkUtils.getSystemProperty("ro.build.version.magic")
            }
            version ?: ""
        }

        val magicType = view.findViewById<ImageView>(R.id.magic_type)
        val osVersion = view.findViewById<ImageView>(R.id.second_osversion)

        // 按版本号第 9 个字符切换卡片样式
        if (osDate.value.length >= 9) {
            // The character at index 8 is parsed as an integer. Only 8 or 9 changes the style; any
            // other value leaves the layout's default images and colours.
            val pos = NumberUtils.toIntSafely(osDate.value[8].toString())
            val background = view.findViewById<ImageView>(R.id.myphone_second_background)
            val titlePhone = view.findViewById<ImageView>(R.id.title_phone)
            val titleText = view.findViewById<TextView>(R.id.title_text)
            val updateStatus = view.findViewById<TextView>(R.id.second_system_update_status)

            when (pos) {
                // Style 8 uses image resources for the background and light text colours for the
                // dark artwork.
                8 -> {
                    osVersion!!.setImageResource(R.drawable.myphone_second_os_8)
                    background!!.setImageResource(R.drawable.myphone_second_eight_background)
                    magicType!!.setImageResource(R.drawable.myphone_magic)
                    titlePhone!!.setImageResource(R.drawable.myphone_device_phone_whtie)
                    titleText!!.setTextColor(Color.parseColor("#ffFFFFFF"))
                    updateStatus!!.setTextColor(Color.parseColor("#99FFFFFF"))
                    osVersion!!.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                9 -> {
                    // Style 9 loads its background through Glide with a 12dp rounded-corner bitmap
                    // transform instead of setImageResource, and pairs it with dark text colours.
                    val dp = DensityUtils.dp2px(12f)
                    Glide.with(view)
                        .load(R.drawable.myphone_second_nine_background)
                        .apply(
                            RequestOptions.bitmapTransform(RoundedCorners(dp))
                        )
                        .into(background)
                    osVersion!!.setImageResource(R.drawable.myphone_second_nine)
                    osVersion!!.scaleType = ImageView.ScaleType.FIT_END
                    magicType!!.setImageResource(R.drawable.myphone_magic_black)
                    titlePhone!!.setImageResource(R.drawable.myphone_device_phone_filled)
                    titleText!!.setTextColor(Color.parseColor("#e6000000"))
                    updateStatus!!.setTextColor(Color.parseColor("#99000000"))
                }
            }
        }

        // Mirroring for right-to-left layouts applies in every case, even when the version string
        // is too short to pick a style.
        val isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        osVersion!!.scaleX = if (isRtl) -1f else 1f
    }

    /**
     * Null data or a null health value counts as not bad. 79 is included as bad.
     */
    fun isBatteryHealthBad(data: Data?): Boolean {
        return data?.batteryState?.healthStatus?.let { it <= 79 } == true
    }

    /**
     * Only scores strictly below 60 count as low; null gives false.
     */
    fun isSystemScoreLow(data: Data?): Boolean {
        return data?.systemData?.systemScore?.let { it < 60 } == true
    }
}

/**
 * The usage total as "H hour M minute" (or "<1 minute"), its numbers bold, large and coloured;
 * shared by the second-page binder and the usage card.
 */
fun buildUsageText(context: Context, hour: Int, minute: Int): SpannableString {
    // These widths are given to the SpaceWidthSpans placed over the plain spaces in the text. dp3
    // is computed from 4dp.
    val dp1 = DensityUtils.dp2px(1f)
    val dp3 = DensityUtils.dp2px(4f)
    val ss = when {
        // Minutes only. For example, 5 becomes "5 " followed by the minute label, with the narrow
        // span over the space at index 1.
        hour == 0 && minute > 0 -> {
            val content = "$minute ${context.getString(R.string.myphone_minute)}"
            SpannableString(content).apply {
                setSpan(SpaceWidthSpan(dp1), minute.toString().length, minute.toString().length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // The text is H, space, hour label, space, M, space, minute label. With hour 2, minute 3
        // and a one-character hour label, the spaces fall at indexes 1, 3 and 5. The wider dp3
        // span covers the middle gap at index 3, and dp1 covers the spaces after each number.
        hour > 0 && minute != 0 -> {
            val content = "$hour ${context.getString(R.string.myphone_hour)} $minute ${context.getString(R.string.myphone_minute)}"
            SpannableString(content).apply {
                setSpan(SpaceWidthSpan(dp3), hour.toString().length + context.getString(R.string.myphone_hour).length + 1, hour.toString().length + context.getString(R.string.myphone_hour).length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(SpaceWidthSpan(dp1), hour.toString().length + context.getString(R.string.myphone_hour).length + minute.toString().length + 2, hour.toString().length + context.getString(R.string.myphone_hour).length + minute.toString().length + 2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(SpaceWidthSpan(dp1), hour.toString().length, hour.toString().length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // When both are zero the text starts with "<1", and the narrow span covers the space at
        // index 2.
        hour == 0 && minute == 0 -> {
            val content = "<1 ${context.getString(R.string.myphone_minute)}"
            SpannableString(content).apply {
                setSpan(SpaceWidthSpan(dp1), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        else -> {
            // Reached for a positive hour with minute 0, and for any other combination the
            // branches above do not match.
            val content = "$hour ${context.getString(R.string.myphone_hour)}"
            SpannableString(content).apply {
                setSpan(SpaceWidthSpan(dp1), hour.toString().length, hour.toString().length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    // 数字部分加粗、放大并着色
    val color = ContextCompat.getColor(context, R.color.magic_color_text_primary)
    // Each run of digits is styled. For example, in "2 h 3 m" both "2" and "3" become bold, 26dip
    // (the true argument means dip units) and the primary text colour.
    val numberPattern = Regex("\\d+")
    numberPattern.findAll(ss).forEach { match ->
        val start = match.range.first
        val end = match.range.last + 1
        ss.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(26, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // In the "<1" case the regex styles only the "1", so the first two characters are styled again
    // to include the "<".
    if (hour == 0 && minute == 0) {
        ss.setSpan(StyleSpan(Typeface.BOLD), 0, 2, 0)
        ss.setSpan(AbsoluteSizeSpan(26, true), 0, 2, 0)
        ss.setSpan(ForegroundColorSpan(color), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return ss
}
