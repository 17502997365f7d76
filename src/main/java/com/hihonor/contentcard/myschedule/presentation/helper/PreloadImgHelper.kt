/*
 * Preloads the pictures of the second schedule in the repository's latest card data into Glide's
 * cache. It does this either at a random moment before the first schedule starts, or at once when
 * the device is charging with its screen off. Two broadcast receivers update the charging and
 * screen flags and then run the state check, which calls preloadImg only when both flags are set.
 * preloadImg picks the moment and collects picture URLs on a background coroutine. It then hands
 * them to preloadUrls on the main thread, which records the title so it is not loaded twice.
 */
package com.hihonor.contentcard.myschedule.presentation.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.random.Random
import java.util.Collections
import com.bumptech.glide.load.DataSource
import unnamed.DispatcherHolder
import com.bumptech.glide.load.engine.GlideException
import unnamed.MainThreadRunner2
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import unnamed.ScheduleManager
import com.bumptech.glide.request.target.Target

object PreloadImgHelper {

    private val scheduleRepository: ScheduleManager = ScheduleManager.getInstance()
    /**
     * Both flags start false and change only in the receivers below, so the state check cannot
     * trigger a preload until each receiver has received a broadcast.
     */
    private var isCharging = false
    private var isScreenOff = false
    /**
     * Maps a schedule title to its chosen preload moment in epoch milliseconds. It is synchronized
     * because it is written from the background coroutine, and entries are only ever added here.
     */
    private var preloadTimes: MutableMap<String, Long> = Collections.synchronizedMap(mutableMapOf())

    // 已预加载的api返回的日程title
    private var preloadedList: MutableList<String> = mutableListOf()

    /**
     * Runs after every flag update from either receiver. The immediate preload it starts skips the
     * random wait and stores no time for the title.
     */
    fun checkChargingAndScreenState(context: Context) {
        Logger.d("ScheduleModule", "PreloadImgHelper preloadImg isCharging = $isCharging, isScreenOff = $isScreenOff")
        // 充电中且灭屏
        if (isCharging && isScreenOff) {
            Logger.i("ScheduleModule", "PreloadImgHelper preloadImg checkChargingAndScreenState is true")
            preloadImg(context, true)
        }
    }

    /**
     * Any action other than power-connected, such as a disconnect, clears the charging flag. A
     * null context falls back to the client's context.
     */
    val chargingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            isCharging = intent?.action == Intent.ACTION_POWER_CONNECTED
            Logger.d("ScheduleModule", "PreloadImgHelper preloadImg isCharging = $isCharging intent?.action = ${intent?.action}")
            checkChargingAndScreenState(context ?: ContentCardClient.getInstance().context)
        }
    }

    /**
     * Any action other than screen-off, such as screen-on, clears the screen flag.
     */
    val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            isScreenOff = intent?.action == Intent.ACTION_SCREEN_OFF
            Logger.d("ScheduleModule", "PreloadImgHelper preloadImg isScreenOff = $isScreenOff intent?.action = ${intent?.action}")
            checkChargingAndScreenState(context ?: ContentCardClient.getInstance().context)
        }
    }

    /**
     * Index 0 of the schedule list is treated as the current schedule and index 1 as the next one.
     * Only the next one's pictures are loaded.
     */
    fun preloadImg(context: Context, doCurrentFestival: Boolean = false) {
        try {
            val currentFestival = scheduleRepository.latestCardData
                ?.scheduleBean?.scheduleList?.getOrNull(0)
            val currentStartTime = currentFestival?.startTime ?: 0L
            val nextFestival = scheduleRepository.latestCardData
                ?.scheduleBean?.scheduleList?.getOrNull(1)
            val nextFestivalTitle = nextFestival?.title ?: run {
                Logger.i("ScheduleModule", "PreloadImgHelper preloadImg nextFestivalTitle is null")
                // Without a second schedule there is nothing to preload, so the method returns
                // before launching any work.
                return
            }
            val currentTime = System.currentTimeMillis()
            // A stored time for the title wins, so repeated calls keep one moment. Example: now
            // 1000 and current start 5000 give a value in 1000..4999, say 3200. This call then
            // skips loading, while a later call at 3500 reuses 3200 and loads. With
            // doCurrentFestival the value is 0, so loading happens at once.
            val randomTime = if (doCurrentFestival) {
                0L
            } else {
                // Drawn from the current time and the start of the current schedule. A start not
                // after now, such as the 0 of a missing current schedule, gives the current time.
                preloadTimes[nextFestivalTitle]
                    ?: if (currentStartTime > currentTime) Random.nextLong(currentTime, currentStartTime) else currentTime
            }
            Logger.d(
                "ScheduleModule",
                "PreloadImgHelper preloadImg current:" + currentFestival?.title + " = " + currentStartTime + ",  next: " + nextFestival.title +
                    " randomTime = $randomTime"
            )

            // The try-catch covers only the steps up to launch, so failures inside this coroutine
            // are not caught by it.
            CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
                val urlList = mutableListOf<String>()

                scheduleRepository.getSchedulePics(nextFestivalTitle)?.middlePicUrl?.let {
                    urlList.add(it)
                }
                scheduleRepository.getSchedulePics(nextFestivalTitle)?.smallPicUrl?.let {
                    urlList.add(it)
                }
                // Unfold URLs are added only on landscape devices or tablets. The list therefore
                // holds up to four URLs and is empty when no pictures are found.
                if (DeviceUtils.isLandScapeDevice() || DeviceUtils.isTablet()) {
                    scheduleRepository.getSchedulePics(nextFestivalTitle)?.middleUnfoldPicUrl?.let {
                        urlList.add(it)
                    }
                    scheduleRepository.getSchedulePics(nextFestivalTitle)?.smallUnfoldPicUrl?.let {
                        urlList.add(it)
                    }
                }
                if (!doCurrentFestival) { // 在充电且灭屏的时候不预存时间
                    preloadTimes[nextFestivalTitle] = randomTime
                }
                Logger.i("ScheduleModule", "PreloadImgHelper preloadImg after $randomTime, urlList = $urlList")
                // preloadUrls compares against the time captured before launch, not a fresh one.
                MainThreadRunner2.runOnMainThread {
                    preloadUrls(currentTime, randomTime, nextFestivalTitle, urlList, context)
                }
            }
        } catch (t: Throwable) {
            Logger.e("ScheduleModule", "PreloadImgHelper preloadImg error = $t")
        }
    }

    private fun preloadUrls(currentTime: Long, randomTime: Long, nextFestivalTitle: String, urlList: MutableList<String>, context: Context) {
        // When the moment has not passed, or the title is already recorded, the call does nothing.
        if (currentTime >= randomTime && !preloadedList.contains(nextFestivalTitle)) {
            // 已经过了随机时间，且当前日程未进入过预加载流程
            var isLoadFail = false
            for (url in urlList) {
                // preload() fills Glide's cache without showing the image, and each URL is a
                // separate request.
                Glide.with(context).load(url).apply(RequestOptions().centerCrop())
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            Logger.e("ScheduleModule", "PreloadImgHelper preloadImg loadFailed $e")
                            isLoadFail = true
                            preloadedList.remove(nextFestivalTitle)
                            // Returning false lets Glide go on with its normal failure handling.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            Logger.i("ScheduleModule", "PreloadImgHelper preloadImg loadSuccess")
                            // Returning false leaves the loaded resource to Glide's normal
                            // handling.
                            return false
                        }
                    }).preload()
            }
            // The title is recorded unless a failure was already flagged, and a later failure
            // removes it again, so a later call tries the same title again.
            if (!isLoadFail) {
                preloadedList.add(nextFestivalTitle) // 未加载失败，插入列表；加载失败，进入重新获取流程
            }
            Logger.i("ScheduleModule", "PreloadImgHelper preloadImg preloadedList = $preloadedList")
        }
    }
}
