/*
 * Shows a festival or solar-term card built from the first schedule item in the card data. refresh
 * reads the data and writes the title and day-count text, then setFestivalImage sets the icon and
 * starts a background lookup of a picture for that title. getBgDrawable loads the picture with
 * Glide on a Default-dispatcher coroutine, and the result is applied back on the main thread
 * through MainThreadRunner. imageRequestId is shared between the caller and each coroutine, so a
 * stale result never overwrites a newer one. A click on the content area asks CalendarJumpHelper
 * to jump to the first item's start time and records the outcome.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.myschedule.R
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BgImageTransformation
import unnamed.CalendarJumpHelper
import unnamed.FestivalView3Binding
import unnamed.MainThreadRunner
import unnamed.ScheduleCardData
import unnamed.ScheduleItemData
import unnamed.ScheduleManager
import unnamed.ScheduleRefreshHelper
import unnamed.ScheduleTrackHelper

@NBSInstrumented
class FestivalView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScheduleBaseView(context, attrs, defStyleAttr) {

    private val binding = FestivalView3Binding.inflate(LayoutInflater.from(context))
    /**
     * Read once at construction, so the icon alpha in setFestivalImage follows the night mode in
     * effect when the view was created.
     */
    private val uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    private var data: ScheduleCardData? = null
    private var imageMarginPx: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        8f,
        Resources.getSystem().displayMetrics
    )
    private var imageUrl: String? = null
    /**
     * Incremented on the main thread for every setFestivalImage call and compared when a load
     * finishes.
     */
    private var imageRequestId = 0
    /**
     * The layout's own background, kept so the fail branch can restore it after a successful load
     * has set the background to null.
     */
    private val contentBackground: Drawable? = binding.festivalContent.background

    init {
        binding.root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(binding.root)
        // Runs during construction, so getData is already called here, before the click listener
        // exists.
        refresh()
        binding.festivalContent.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            // The listener reads the current data at click time, so it always uses the item stored
            // by the latest refresh; with no data or an empty list the click does nothing but the
            // instrumentation calls.
            data?.scheduleBean?.scheduleList?.getOrNull(0)?.let { scheduleItemData ->
                val isSuccess = CalendarJumpHelper.jumpToCalendarEvent(
                    context,
                    scheduleItemData.startTime,
                    scheduleItemData.eventTimeZone
                )
                // Set only when the jump succeeds; a failed jump is still tracked, with false.
                if (isSuccess) ScheduleRefreshHelper.forceRefresh = true
                ScheduleTrackHelper.trackClickEvent("7", isSuccess)
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun refresh() {
        data = getData()
        val scheduleItemData = data?.scheduleBean?.scheduleList?.getOrNull(0)
        // -1 stands for no item; any negative value matches neither branch below, so the texts
        // keep their previous values.
        val daysToCurrentDay = scheduleItemData?.daysToCurrentDay ?: -1
        val festivalName = scheduleItemData?.title ?: ""
        if (daysToCurrentDay == 0) {
            setTitleAndSubtitle(festivalName, context.getString(R.string.schedule_today))
        } else if (daysToCurrentDay > 0) {
            setTitleAndSubtitle(
                festivalName,
                context.resources.getQuantityString(R.plurals.after_day_unit, daysToCurrentDay, daysToCurrentDay)
            )
        }
        setFestivalImage(scheduleItemData)
    }

    fun setTitleAndSubtitle(title: String, subtitle: String) {
        binding.tvFestivalName.text = title
        binding.tvFestivalDays.text = subtitle
    }

    private fun setFestivalImage(scheduleItemData: ScheduleItemData?) {
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            binding.ivFestivalIcon.alpha = 0.8f
        } else {
            binding.ivFestivalIcon.alpha = 1f
        }

        // 节气的显示顺序为1.背景图，2.节气icon
        val isSolarTerm = scheduleItemData?.isSolarTerm
        Logger.d(TAG, "isSolarTerm:%s", isSolarTerm)
        // A null value (no item) is treated like false, so the default festival icon is shown.
        if (isSolarTerm == true) {
            updateSolarTermIcon()
        } else {
            binding.ivFestivalIcon.setImageResource(R.drawable.schedule_icon_remind_festival_default)
        }

        // With no item the title is empty, and the picture lookup still runs with that empty
        // title.
        val title = scheduleItemData?.title ?: ""
        // getBgDrawable blocks until Glide finishes, and Glide rejects a blocking get on the main
        // thread, so the lookup runs on Default. Each refresh starts its own coroutine, and only
        // the latest refresh sets the visible state.
        val requestId = ++imageRequestId
        CoroutineScope(Dispatchers.Default).launch {
            val isShowSmallPic =
                ContentCardClient.getInstance().getImageDisplaySizeHandle()?.isShowSmallPic() ?: false
            Logger.d(TAG, "isShowSmallPic = $isShowSmallPic")
            // The unfolded picture is used only on foldables or pads when small pictures are not requested
            val url = if (DeviceUtils.isOpenTahitiOrPad() && !isShowSmallPic) {
                ScheduleManager.getInstance().getSchedulePics(title)?.smallUnfoldPicUrl
            } else {
                ScheduleManager.getInstance().getSchedulePics(title)?.smallPicUrl
            }
            // Null when the URL is null or empty or when loading throws, which leads to the fail
            // branch below.
            val drawable = getBgDrawable(url)
            MainThreadRunner.runOnMainThread {
                // For example, two quick refreshes take ids 1 and 2; if load 1 finishes last, 1 !=
                // 2 and its result is dropped.
                if (requestId != imageRequestId) return@runOnMainThread
                imageUrl = url
                // A loaded picture replaces the content background, switches both texts to the
                // inverse color and hides the icon.
                if (drawable != null) {//加载成功
                    binding.ivFestivalBg.visibility = View.VISIBLE
                    binding.ivFestivalBg.setImageDrawable(drawable)
                    binding.festivalContent.background = null
                    binding.tvFestivalName.setTextColor(
                        context.getColor(
                            R.color.magic_text_primary_inverse
                        )
                    )
                    binding.tvFestivalDays.setTextColor(
                        context.getColor(
                            R.color.magic_text_primary_inverse
                        )
                    )
                    binding.ivFestivalIcon.visibility = View.GONE
                    Logger.d("FestivalView2", "setFestivalImage position3 onSuccess")
                } else {//加载失败
                    // Restores the saved background, the normal text colors and the icon, undoing
                    // a previous success.
                    binding.ivFestivalBg.visibility = View.GONE
                    binding.festivalContent.background = contentBackground
                    binding.tvFestivalName.setTextColor(
                        context.getColor(
                            R.color.magic_color_text_primary
                        )
                    )
                    binding.tvFestivalDays.setTextColor(
                        context.getColor(
                            R.color.magic_color_text_secondary
                        )
                    )
                    binding.ivFestivalIcon.visibility = View.VISIBLE
                    Logger.d("FestivalView2", "setFestivalImage position3 onFail")
                    Logger.d("FestivalView2", "setFestivalImage position2 onFail")
                }
            }
        }
    }

    /**
     * Uses the mirrored solar-term drawable in right-to-left layouts.
     */
    fun updateSolarTermIcon() {
        if (isRTL()) {
            binding.ivFestivalIcon.setImageResource(R.drawable.schedule_icon_remind_solar_term_mirror_default)
        } else {
            binding.ivFestivalIcon.setImageResource(R.drawable.schedule_icon_remind_solar_term_default)
        }
    }

    /**
     * Blocks the calling thread until Glide finishes, so callers must stay off the main thread.
     * override(2000) asks for a 2000 by 2000 target, and catching Throwable makes every failure,
     * interruption included, return null instead of propagating.
     */
    fun getBgDrawable(url: String?): Drawable? {
        return try {
            if (url.isNullOrEmpty()) {
                Logger.e("ScheduleModule", "FestivalView3 getBgDrawable url isNullOrEmpty")
                null
            } else {
                Logger.i("ScheduleModule", "FestivalView3 getBgDrawable url $url")
                Glide.with(context).load(url)
                    .transform(BgImageTransformation())
                    .override(2000)
                    .submit()
                    .get()
            }
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "FestivalView3 getBgDrawable $e")
            null
        }
    }

    companion object {
        private const val TAG = "FestivalView3"
    }
}
