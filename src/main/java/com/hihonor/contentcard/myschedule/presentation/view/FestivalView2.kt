/*
 * Shows the first schedule item of the card data, a festival or a solar term, as either a "today"
 * label or a day countdown with an icon, and replaces the icon with a downloaded background
 * picture when one loads. refresh() reads the data from getData() and picks the text layout from
 * daysToCurrentDay. It then calls resetColor() and setFestivalImage(). setFestivalImage() sets the
 * icon at once and starts a background coroutine that chooses a picture URL, loads it
 * synchronously and posts the result back to the main thread. A click on the container opens the
 * calendar at the first item's start time.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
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
import unnamed.CalendarJumpHelper
import unnamed.FestivalView2Binding
import unnamed.MainThreadRunner
import unnamed.ScheduleCardData
import unnamed.ScheduleItemData
import unnamed.ScheduleManager
import unnamed.ScheduleRefreshHelper
import unnamed.ScheduleTrackHelper
import unnamed.BgImageTransformation

@NBSInstrumented
class FestivalView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScheduleBaseView(context, attrs, defStyleAttr) {
    /**
     * The binding is inflated without a parent, so init must give its root layout params before
     * adding it.
     */
    private val binding = FestivalView2Binding.inflate(LayoutInflater.from(context))
    /**
     * Only the night bits of uiMode are kept, and they are read once at construction, so the icon
     * alpha follows the mode the view was created in.
     */
    private val uiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    private var scheduleData: ScheduleCardData? = null
    private var festivalUrl : String? = null
    /**
     * Incremented on each setFestivalImage call and captured by its coroutine. For example, two
     * quick refreshes capture 1 and 2, and a late result from load 1 is then ignored because the
     * counter is already 2.
     */
    private var loadGeneration = 0
    /**
     * The layout's own container background is saved here so the failure path can restore it after
     * a successful load has cleared it to null.
     */
    private val containerBackground: Drawable? = binding.festivalContainer.background

    init {
        binding.root.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(binding.root)
        // Property initializers run before this block, so binding and loadGeneration are ready
        // when refresh() runs.
        refresh()
        binding.festivalContainer.setOnClickListener { onFestivalClick(context, it) }
    }

    /**
     * Only the first schedule item is used. Each path calls the instrumentation exit exactly once:
     * the early return has its own exit call, and every other path falls through to the final one.
     */
    private fun onFestivalClick(context: Context, it: View?) {
        NBSActionInstrumentation.onClickEventEnter(it)
        this.scheduleData?.let { cardData ->
            cardData.getScheduleInfo()?.let {
                it.scheduleList?.getOrNull(0)?.let {item ->
                    //跳转到系统日历到指定日期
                    val isSuccess = CalendarJumpHelper.jumpToCalendarEvent(
                        context,
                        item.startTime,
                        item.eventTimeZone
                    )
                    // The refresh flag is raised only when the calendar jump reports success, but
                    // the click is tracked either way.
                    if (isSuccess) {
                        //强制刷新卡片数据
                        ScheduleRefreshHelper.forceRefresh = true
                    }
                    // 埋点 点击第一条节假日
                    ScheduleTrackHelper.trackClickEvent("6", isSuccess)
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun setFestivalImage(festivalOrSolarTermData: ScheduleItemData?) {
        // When there is no data, isSolarTerm is null and is handled like false, which selects the
        // festival branch.
        var isSolarTerm = festivalOrSolarTermData?.isSolarTerm
        Logger.d(TAG, "setFestivalImage isSolarTerm:%s", isSolarTerm)
        // 加载图片
        if (isSolarTerm == true) {
            // The solar-term branch uses a separately mirrored drawable, so scaleX is reset here
            // to undo any flip left by an earlier festival render.
            binding.ivFestivalIcon.scaleX = 1f
            if (isRTL()) {
                binding.ivFestivalIcon.setImageResource(R.drawable.schedule_icon_remind_solar_term_default_mirror_position2)
            } else {
                binding.ivFestivalIcon.setImageResource(R.drawable.schedule_icon_remind_solar_term_default_position2)
            }
        } else {
            // 节假日
            binding.ivFestivalIcon.setImageResource(R.drawable.schedule_icon_remind_festival_default_position2)
            // RTL布局需要镜像翻转图标
            if (isRTL()) {
                // Only the festival icon is flipped. The solar-term branch picks a separate
                // mirrored drawable and resets scaleX to 1.
                binding.ivFestivalIcon.scaleX = -1f
            } else {
                binding.ivFestivalIcon.scaleX = 1f
            }
        }
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            binding.ivFestivalIcon.alpha = 0.8f
        } else {
            binding.ivFestivalIcon.alpha = 1.0f
        }
        // The title, or an empty string when it is missing, is the key used to look up the
        // pictures.
        var title = festivalOrSolarTermData?.title ?: ""
        val generation = ++loadGeneration
        // The coroutine runs on Default because getBgDrawable blocks until Glide finishes. Views
        // are touched only inside the main-thread block below.
        CoroutineScope(Dispatchers.Default).launch {
            val isShowSmallPic = ContentCardClient.getInstance().getImageDisplaySizeHandle()?.isShowSmallPic() ?: false
            Logger.d(TAG, "isShowSmallPic = $isShowSmallPic")
            // The unfold picture is chosen only when the device check passes and small pictures
            // are not requested. A missing size handle counts as not requesting small pictures.
            val showMiddleUnfoldPic = DeviceUtils.isOpenTahitiOrPad() && !isShowSmallPic
            val schedulePics = ScheduleManager.getInstance().getSchedulePics(title)
            val url = if (showMiddleUnfoldPic) {
                schedulePics?.middleUnfoldPicUrl
            } else {
                schedulePics?.middlePicUrl
            }
            val bgDrawable = getBgDrawable(url)
            MainThreadRunner.instance.runOnMainThread {
                // Drops results from any load started before the latest setFestivalImage call.
                if (generation != loadGeneration) return@runOnMainThread
                festivalUrl = url
                // A null drawable covers a missing URL, an empty URL and any load error. In that
                // case the default look is restored: the picture is hidden, the saved background
                // is put back, the icon is shown again and the normal text colors are set.
                if (bgDrawable == null) {
                    binding.ivFestivalBg.visibility = View.GONE
                    binding.festivalContainer.background = containerBackground
                    binding.tvTodayFestivalName.setTextColor(context.getColor(R.color.magic_color_text_primary))
                    binding.tvToday.setTextColor(context.getColor(R.color.magic_color_text_secondary))
                    binding.tvDayNumber.setTextColor(context.getColor(R.color.magic_color_text_primary))
                    binding.tvDayUnit.setTextColor(context.getColor(R.color.magic_color_text_primary))
                    binding.tvFestivalName.setTextColor(context.getColor(R.color.magic_color_text_primary))
                    binding.ivFestivalIcon.visibility = View.VISIBLE
                    Logger.d(TAG, "setFestivalImage position2 onFail")
                } else {
                    // On success the picture replaces both the container background and the icon,
                    // and all five text views switch to the inverse primary color.
                    binding.ivFestivalBg.visibility = View.VISIBLE
                    binding.ivFestivalBg.setImageDrawable(bgDrawable)
                    //三方背景显示后，页面图片背景消失
                    binding.festivalContainer.background = null
                    binding.ivFestivalIcon.visibility = View.GONE
                    binding.tvTodayFestivalName.setTextColor(context.getColor(R.color.magic_text_primary_inverse))
                    binding.tvToday.setTextColor(context.getColor(R.color.magic_text_primary_inverse))
                    binding.tvDayNumber.setTextColor(context.getColor(R.color.magic_text_primary_inverse))
                    binding.tvDayUnit.setTextColor(context.getColor(R.color.magic_text_primary_inverse))
                    binding.tvFestivalName.setTextColor(context.getColor(R.color.magic_text_primary_inverse))
                    Logger.d(TAG, "setFestivalImage position2 onSuccess")
                }
            }
        }
    }

    override fun refresh() {
        Logger.d(TAG, "update->")
        scheduleData = getData()
        scheduleData?.let {
            // The return leaves refresh() entirely when there is no first item, so the views keep
            // their previous content and neither resetColor() nor the image is updated.
            val festivalData = it.getScheduleInfo()?.scheduleList?.getOrNull(0) ?: return
            Logger.d(
                TAG,
                "update-> festivalOrSolarTermData.startTime:%s festivalOrSolarTermData.endTime:%s",
                festivalData.startTime,
                festivalData.endTime
            )
            // 节日的数字，距离现在的天数
            val festivalDayNumber =
                festivalData.daysToCurrentDay ?: -1
            // 节日名称
            val festivalName = festivalData.title
            Logger.d(TAG, "update-> festivalName:%s, festivalDayNumber:%s", festivalName, festivalDayNumber)
            when {
                festivalDayNumber == 0 -> {
                    // 今天
                    val festivalNumberStr = context.getString(R.string.schedule_today)
                    Logger.d(TAG, "update-> 1 festivalNumberStr:%s", festivalNumberStr)
                    showToday(festivalName, festivalNumberStr)
                }

                festivalDayNumber > 0 -> {
                    // 未来的某一天，显示节日的数字，距离现在的天数
                    val festivalNumberStr = festivalDayNumber.toString()
                    Logger.d(TAG, "update-> 2 festivalNumberStr:%s", festivalNumberStr)
                    showFutureDays(festivalName, festivalNumberStr, festivalData)
                }
            }
            resetColor()
            setFestivalImage(festivalData)
        }
    }

    /**
     * Reads scheduleData, so the result reflects the most recent refresh(). The start color
     * depends on whether the item is a solar term, and the end color is always the transparent
     * card color.
     */
    override fun getGradientColor(): Pair<Int, Int> {
        val festivalData = scheduleData?.getScheduleInfo()?.scheduleList?.getOrNull(0)
        var isSolarTerm = festivalData?.isSolarTerm
        Logger.d(TAG, "setFestivalImage isSolarTerm:%s", isSolarTerm)
        var bgColorStartWithAlpha1 = if (isSolarTerm == true) {
            //节气
            ContextCompat.getColor(context, R.color.position2_solar_term_bg_begin_color)
        } else {
            //节日
            ContextCompat.getColor(context, R.color.position2_festival_bg_begin_color)
        }
        var bgEndColorTransparent = ContextCompat.getColor(context, R.color.my_schedule_color_card_bg2_alpha_0)
        return Pair<Int, Int>(bgColorStartWithAlpha1, bgEndColorTransparent)
    }

    /**
     * Blocks the calling thread until the image is ready, so it is called only from the background
     * coroutine. A null or empty URL, and any Throwable raised during the load, return null.
     */
    fun getBgDrawable(pcUrl: String?): Drawable? {
        return try {
            if (pcUrl.isNullOrEmpty()) {
                Logger.e("ScheduleModule", "FestivalView2 getBgDrawable url isNullOrEmpty")
                return null
            } else {
                Logger.i("ScheduleModule", "FestivalView2 getBgDrawable url $pcUrl")
                Glide.with(context).load(pcUrl)
                    .transform(BgImageTransformation())
                    .override(2000)
                    .listener(BgImageRequestListener())
                    .submit().get()
            }
        } catch (e: Throwable) {
            Logger.e("ScheduleModule", "FestivalView2 getBgDrawable $e")
            return null
        }
    }

    /**
     * Both callbacks only log and return false, which lets Glide continue its normal handling of
     * the failure or the resource.
     */
    private class BgImageRequestListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            Logger.e("ScheduleModule", "FestivalView2 getBgDrawable loadFailed $e")
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Logger.i("ScheduleModule", "FestivalView2 getBgDrawable loadSuccess dataSource = $dataSource")
            Logger.i("ScheduleModule", "FestivalView2 getBgDrawable loadSuccess model = $model")
            return false
        }
    }

    /**
     * The number and the unit are separate views. The unit's plural form is chosen from
     * daysToCurrentDay, or 1 when that is null; for example, 3 days shows "3" followed by the
     * plural unit. The views used for today are hidden.
     */
    fun showFutureDays(
        festivalName: String?, festivalNumberStr: String, festivalData: ScheduleItemData?
    ) {
        binding.tvDayNumber.text = festivalNumberStr
        binding.tvDayNumber.visibility = View.VISIBLE
        binding.tvDayUnit.text =
            context.resources.getQuantityString(R.plurals.after_day_unit, festivalData?.daysToCurrentDay ?: 1, "")
        binding.tvDayUnit.visibility = View.VISIBLE
        binding.tvFestivalName.text = festivalName
        binding.tvFestivalName.visibility = View.VISIBLE
        binding.tvTodayFestivalName.visibility = View.GONE
        binding.tvToday.visibility = View.GONE
    }

    /**
     * This is the mirror of showFutureDays: the "today" text and name are shown, and the countdown
     * number, unit and name views are hidden.
     */
    fun showToday(festivalName: String?, festivalNumberStr: String) {
        binding.tvTodayFestivalName.text = festivalName
        binding.tvTodayFestivalName.visibility = View.VISIBLE
        binding.tvToday.text = festivalNumberStr
        binding.tvToday.visibility = View.VISIBLE
        binding.tvDayNumber.visibility = View.GONE
        binding.tvDayUnit.visibility = View.GONE
        binding.tvFestivalName.visibility = View.GONE
    }

    companion object {
        private const val TAG = "FestivalView2"
    }

}
