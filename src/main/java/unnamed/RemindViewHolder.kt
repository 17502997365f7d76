/*
 * Binds a schedule data item into a remind card. A list with more than three schedules gets a
 * fixed important style. Otherwise the first schedule's title keys a picture lookup, and a
 * background bitmap is fetched, scaled to cover the container and mirrored under RTL on a
 * background coroutine, then applied on the main thread. The root view's tag, taken from the
 * item's hash code, ties each result to the bind that started it. A result whose tag no longer
 * matches is dropped, and the cache in ScheduleViewHolderFactory supplies the data that restyles
 * the view for the item now bound.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.hihonor.contentcard.myschedule.R
import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData
import com.hihonor.contentcard.myschedule.presentation.ui.widget.ScheduleCardContainerFrameLayout
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.max

class RemindViewHolder(
    context: Context,
    binding: ScheduleLayoutRemindCardItemBinding,
    dataPosition: Int,
    parentView: ViewGroup,
) : ScheduleViewHolder<ScheduleLayoutRemindCardItemBinding>(context, binding, dataPosition, parentView) {
    /**
     * The job of the last launched background load. Cancelling it makes the launched block stop at
     * its isActive check instead of touching the views, but a blocking image fetch already under
     * way still runs to its end.
     */
    private var loadJob: Job? = null
    /**
     * The tag whose result was last put on the views on the main thread; rebindFromCache returns
     * early when the current root tag equals it, so a shown result is not overwritten by the
     * default style.
     */
    private var appliedTag: String? = null

    /**
     * Sets the exposure fields only when the root is a ScheduleCardContainerFrameLayout, then
     * fills the binding variables before deriving the tag and starting bindItem.
     */
    override fun bindData(position: Int, item: SecondPageScheduleData) {
        val cardView = binding.root as? ScheduleCardContainerFrameLayout
        cardView?.apply {
            exposureBindData = item
            this.position = position
        }
        binding.position = position
        binding.data = item

        // For example, a hash code of -123 gives the tag "-123"; equal items share a tag, so a
        // result from an earlier bind of an equal item still passes the tag check.
        val tag = item.hashCode().toString()
        binding.root.tag = tag
        bindItem(item, tag)
    }

    /**
     * Rebinds the item this holder shows under its own tag, as after a configuration change.
     */
    override fun release() {
        // 重新绑定本条目的数据
        val item = binding.data ?: return
        // Returns without work when no data is bound or the tag is not a String; otherwise
        // bindItem cancels any pending job and starts a new load.
        bindItem(item, binding.root.tag as? String ?: return)
    }

    /**
     * 加载提醒的背景图Bitmap
     * @param url 请求图片的地址
     * @param view 这个view用来获取他的宽和高
     */
    private fun loadRemindBgBitmap(url: String?, view: ViewGroup): Bitmap? {
        // Declared outside the try so the finally block can clear the request on success, failure
        // and early return alike.
        var target: FutureTarget<Bitmap>? = null
        try {
            // A null or empty URL yields null, which the caller turns into the default style.
            if (url.isNullOrEmpty()) {
                return null
            }
            Logger.i("ScheduleModule", "getRemindBgBitmap url $url")
            // submit().get() blocks the calling thread until Glide delivers the bitmap or throws,
            // which is why this runs on Dispatchers.Default; override(2000) asks for a 2000 by
            // 2000 target size.
            target = Glide
                .with(context)
                .asBitmap()
                .load(url)
                .transform(BgImageTransformation())
                .override(2000)
                .submit()
            val bitmap = target.get()

            // 需要被平铺的缩放比列
            var remindBitmapSizeScale = 0.5f
            val matrix = Matrix()
            // When the container is not laid out yet or the bitmap is empty, the 0.5 default
            // stays. Example: a 1000x400 container and a 2000x500 bitmap give max(0.5, 0.8) = 0.8,
            // so the result is 1600x400 and covers both sides.
            if (view.width != 0 && view.height != 0 && bitmap.width != 0 && bitmap.height != 0) {
                // max，缩放成根据宽度和高度的较大值，铺满图片不拉伸
                remindBitmapSizeScale = max(view.width.toFloat() / bitmap.width, view.height.toFloat() / bitmap.height)
            }
            Logger.i("ScheduleModule", "getRemindBgBitmap view.width = " +
                    "${view.width}, view.height = ${view.height}, bitmap.width = " +
                    "${bitmap.width}, bitmap.height = ${bitmap.height}，" +
                    " remindBitmapSizeScale = $remindBitmapSizeScale")

            // 设置比例
            matrix.setScale(remindBitmapSizeScale, remindBitmapSizeScale)

            // 返回一个缩放后的位图
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        } catch (e: Throwable) {
            // Any Throwable, including a failed fetch, is logged and reported as null rather than
            // propagated into the coroutine.
            Logger.e("ScheduleModule", "getRemindBgBitmap $e")
            return null
        } finally {
            // Clearing the target hands the request back to Glide once the scaled copy has been
            // made or the load has failed.
            target?.let { Glide.with(context).clear(it) }
        }
    }

    private fun bindItem(item: SecondPageScheduleData, tag: String) {
        // Important style is applied at once, with no load, no cache entry and no cancellation of
        // a pending job.
        if (item.scheduleList.size > 3) {
            applyImportantStyle(binding)
        } else {
            val data: ScheduleItemData? = item.scheduleList.getOrNull(0)
            // Cached under the tag before launching, so a later mismatch on the main thread can
            // look up this entry by the root tag.
            ScheduleViewHolderFactory.bindingCache.put(tag, data to binding)
            // An empty schedule list gives null data and an empty key here.
            val picUrl = data?.title ?: ""
            loadJob?.cancel()
            // Each load gets a fresh scope not tied to any lifecycle; loadJob is the only handle
            // kept on it.
            loadJob = CoroutineScope(Dispatchers.Default).launch {
                var remindBgBitmap: Bitmap?
                remindBgBitmap = loadRemindBgBitmap(
                    if (!DeviceUtils.isOpenTahitiOrPad()) {
                        // If getSchedulePics returns null, the URL is null and the load returns
                        // null without calling Glide.
                        ScheduleManager.instance.getSchedulePics(picUrl)?.bigPicUrl
                    } else {
                        ScheduleManager.instance.getSchedulePics(picUrl)?.bigUnfoldPicUrl
                    },
                    binding.remindContainer,
                )
                // RTL下图片翻转
                if (isRTL()) {
                    // preScale(-1, 1) mirrors around the left edge, and createBitmap applies it to
                    // the whole bitmap; a null bitmap stays null.
                    val matrix = Matrix()
                    // 图片水平镜像翻转
                    matrix.preScale(-1f, 1f)
                    // 创建新图片
                    remindBgBitmap = remindBgBitmap?.run {
                        Bitmap.createBitmap(this, 0, 0, width, height, matrix, false)
                    }
                }
                // A cancelled load returns here without posting, so a superseded bind does not
                // restyle the views.
                if (!isActive) return@launch
                // View changes must happen on the main thread; the tag comparison below is also
                // made there.
                MainThreadRunner.runOnMainThread {
                    Logger.d(
                        "ScheduleModule",
                        "RemindViewHolder bindFolderHolder tag $tag" +
                            ", root tag ${binding.root.tag} remindBgBitmap $remindBgBitmap myScheduleItemData " +
                            "$data ",
                    )
                    // The tag is read on the main thread when the load finishes. If it no longer
                    // equals the tag captured at launch, the holder was rebound in the meantime.
                    // The result is then dropped, and the current item's cached data gets the
                    // default style unless its own result is already shown.
                    val rootTag: String = binding.root.tag as? String ?: ""
                    // 渲染数据
                    remindBgBitmap?.let {
                        // A match means this load still belongs to the bound item: show the image,
                        // hide the placeholder and use the item's own colors.
                        if (tag == rootTag) {
                            appliedTag = tag
                            binding.bgImage.setImageBitmap(it)
                            val placeholder = binding.placeholder
                            binding.bgImage.visibility = View.VISIBLE
                            placeholder.visibility = View.GONE
                            binding.titleText.setTextColor(item.getTitleColor(context))
                            binding.primaryText.setTextColor(item.getMainTextColor(context))
                            binding.secondaryText.setTextColor(item.getSecondaryTextColor(context))
                            // The solar term flag wins over scheduleType; a type other than 3, 4
                            // or 5 leaves the current icon as it is.
                            if (data?.isSolarTerm == true) {
                                binding.iconImage.setImageDrawable(
                                    ContextCompat.getDrawable(context, R.drawable.schedule_icon_my_schedule_solar_term),
                                )
                            } else {
                                when (data?.scheduleType) {
                                    3 ->
                                        binding.iconImage.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                context,
                                                R.drawable.schedule_icon_my_schedule_important,
                                            ),
                                        )

                                    4 ->
                                        binding.iconImage.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                context,
                                                R.drawable.schedule_icon_my_schedule_birthday,
                                            ),
                                        )

                                    5 ->
                                        binding.iconImage.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                context,
                                                R.drawable.schedule_icon_my_schedule_festival,
                                            ),
                                        )
                                }
                            }
                        } else {
                            // The view now belongs to another bind; restyle it from that bind's
                            // cached data.
                            rebindFromCache(rootTag)
                        }
                    } ?: kotlin.run {
                        // No bitmap for the still current bind: fall back to the placeholder and
                        // default colors for its data.
                        if (tag == rootTag) {
                            appliedTag = tag
                            applyScheduleStyle(binding, data)
                        } else {
                            rebindFromCache(rootTag)
                        }
                    }
                }
            }
        }
        // Applies the binding variables set above right away; the async result later sets views
        // directly.
        binding.executePendingBindings()
    }

    /**
     * Nothing happens when the root tag's own result was already applied or no cache entry exists,
     * as for important style items, which are never cached.
     */
    private fun rebindFromCache(rootTag: String) {
        if (rootTag == appliedTag) return
        ScheduleViewHolderFactory.bindingCache[rootTag]?.let {
            // The cached pair holds the data first and the binding second; the style goes to the
            // cached binding, not necessarily this holder's.
            applyScheduleStyle(it.second as ScheduleLayoutRemindCardItemBinding, it.first)
        }
    }

    /**
     * Uses fixed colors and the important icon whatever the data says, and shows the placeholder
     * instead of the image.
     */
    private fun applyImportantStyle(b: ScheduleLayoutRemindCardItemBinding) {
        b.bgImage.visibility = View.GONE
        b.placeholder.visibility = View.VISIBLE
        b.primaryText.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.magic_color_text_primary,
            ),
        )
        b.secondaryText.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.magic_color_text_secondary,
            ),
        )
        b.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_my_schedule_title))
        b.iconImage.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.schedule_icon_my_schedule_important,
            ),
        )
    }

    /**
     * Resets the views to the placeholder and default colors, then picks the title color and icon
     * by the solar term flag and then by scheduleType 3, 4 or 5.
     */
    private fun applyScheduleStyle(b: ScheduleLayoutRemindCardItemBinding, data: ScheduleItemData?) {
        b.bgImage.visibility = View.GONE
        b.placeholder.visibility = View.VISIBLE
        b.primaryText.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.magic_color_text_primary,
            ),
        )
        b.secondaryText.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.magic_color_text_secondary,
            ),
        )
        if (data?.isSolarTerm == true) {
            b.titleText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_my_schedule_solar_term_default_title,
                ),
            )
            b.iconImage.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.schedule_icon_solar_term_default_icon,
                ),
            )
        } else {
            // A null or other type leaves the title color and icon from the previous binding in
            // place.
            when (data?.scheduleType) {
                3 -> {
                    b.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_my_schedule_title))
                    b.iconImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.schedule_icon_my_schedule_important,
                        ),
                    )
                }

                4 -> {
                    b.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_my_schedule_title))
                    b.iconImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.schedule_icon_my_schedule_birthday,
                        ),
                    )
                }

                5 -> {
                    b.titleText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_my_schedule_festival_default_title,
                        ),
                    )
                    b.iconImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.schedule_icon_festival_default_icon,
                        ),
                    )
                }
            }
        }
    }
}
