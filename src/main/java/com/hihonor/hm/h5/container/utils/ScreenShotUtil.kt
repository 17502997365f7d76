/*
 * Detects screenshots by watching the external image MediaStore and hands each detected screenshot
 * to registered consumers. addConsumer creates the consumer list when needed and, while no
 * observer is held, registers a CaptureObserver on the main looper. Every third change
 * notification launches a coroutine that reads the newest image row, checks its path and age, then
 * delivers the result on the IO dispatcher. Consumers are held through weak references, and
 * removeConsumer unregisters the observer once the list becomes empty, so a later addConsumer
 * registers a fresh one.
 */
package com.hihonor.hm.h5.container.utils

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.util.Consumer
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ResourceLogger

class ScreenShotUtil(appContext: Context) {
    private var context = appContext

    /**
     * Accepts the newest image only if its lowercased path contains a keyword and it was added
     * less than two seconds ago; any exception is logged and yields null.
     */
    private fun getLatestScreenShot(): ScreenShotInfo? {
        try {
            val path = queryLatestImage()
            if (path == null || TextUtils.isEmpty(path.path)) return null
            val lowerPath = path.path!!.lowercase()
            val screenShotKeywords = arrayOf(
                "screenshot",
                "screen_shot",
                "screen-sh",
                "screen shot",
                "screencapture",
                "screen_capture ",
                "screen-capture",
                "screen capture",
                "screencap",
                "screen_cap",
                "screen-cap",
                "screen cap",
                "截屏"
            )
            val isScreenShot = screenShotKeywords.any { lowerPath.contains(it) }
            // Integer division turns milliseconds into whole seconds to match DATE_ADDED; with
            // dateAdded 1000, a clock of 1001.9 s gives 1 and is accepted, while 1002.0 s gives 2
            // and is rejected.
            if (isScreenShot && (System.currentTimeMillis() / 1000 - path.dateAdded < 2)) {
                return path
            }
            return null
        } catch (e: Exception) {
            ResourceLogger.c("ScreenShotManager", "getLatestImage", e)
            return null
        }
    }

    private fun queryLatestImage(): ScreenShotInfo? {
        var cursor: Cursor? = null
        try {
            // AND binds tighter than OR in SQL, so the selection reads as (image media type AND
            // png) OR jpeg; descending _ID puts the row with the highest id first.
            cursor = context.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED),
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} AND " +
                        "${MediaStore.Files.FileColumns.MIME_TYPE}=? or " +
                        "${MediaStore.Files.FileColumns.MIME_TYPE}=?",
                arrayOf("image/png", "image/jpeg"),
                "${MediaStore.Files.FileColumns._ID} DESC" // Sort by newest first
            )
        } catch (e: Exception) {
            ResourceLogger.c("ScreenShotManager", "queryImages", e)
            return null
        }
        try {
            // use closes the cursor on every path; an empty cursor returns null.
            cursor?.use {
                return if (it.moveToFirst()) {
                    ScreenShotInfo(
                        it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                        it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED))
                    )
                } else null
            }
        } catch (e: Exception) {
            ResourceLogger.c("ScreenShotManager", "queryImages", e)
            return null
        }
        // Reached only when the query returned a null cursor.
        return null
    }

    /**
     * The Handler on the main looper makes onChange, and so the callback, run on the main thread.
     */
    fun registerObserver(callback: () -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        val captureObserver = CaptureObserver(callback, handler)
        context.contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            captureObserver
        )
        observer = captureObserver
    }

    fun addConsumer(consumer: Consumer<ScreenShotInfo>) {
        if (null == consumers) {
            consumers = CopyOnWriteArrayList()
        }
        if (null == observer) {
            registerObserver {
                // The MediaStore query runs in a new Default-dispatcher coroutine for each
                // qualifying notification, keeping it off the main thread.
                CoroutineScope(Dispatchers.Default).launch {
                    val latestScreenShot: ScreenShotInfo? = getLatestScreenShot()
                    if (null == latestScreenShot) {
                        return@launch
                    }
                    withContext(Dispatchers.IO) {
                        consumers?.forEach { consumerWeakReference ->
                            // TODO weak-reference 有待进一步验证
                            consumerWeakReference.get()?.accept(latestScreenShot)
                        }
                    }

                }
            }
        }
        // Adding a consumer that already has a live equal entry does nothing, so repeated calls
        // keep a single entry.
        if (null == findReference(consumer)?.get()) {
            val consumers = consumers
            if (null == consumers) {
                return
            }
            consumers.add(WeakReference(consumer))
        }
    }

    /**
     * Linear scan comparing referents with ==; returns null when the list has not been created.
     */
    private fun findReference(consumer: Consumer<ScreenShotInfo>): WeakReference<Consumer<ScreenShotInfo>>? {
        val consumers: MutableList<WeakReference<Consumer<ScreenShotInfo>>> =
            consumers ?: return null
        for (item: WeakReference<Consumer<ScreenShotInfo>> in consumers) {
            if (item.get() == consumer) {
                return item
            }
        }
        return null
    }

    fun removeConsumer(consumer: Consumer<ScreenShotInfo>) {
        val reference: WeakReference<Consumer<ScreenShotInfo>>? = findReference(consumer)
        if (null != reference) {
            consumers?.remove(reference)
        }
        val consumers = consumers
        // Emptying the list also unregisters the observer and drops the list, so the next
        // addConsumer starts from a clean state.
        if (null != consumers && consumers.isEmpty()) {
            unregisterObserver()
            this.consumers = null
        }
    }

    /**
     * Does nothing when no observer is registered.
     */
    fun unregisterObserver() {
        if (null != observer) {
            // 用于注销之前已注册的ContentObserver对象，以停止监听特定URI的内容变化。
            context.contentResolver.unregisterContentObserver(observer!!)
            observer = null
        }
    }

    /**
     * Counts notifications and fires the callback on every third one, then resets; notifications 1
     * and 2 are ignored, 3 fires, 4 and 5 are ignored, 6 fires.
     */
    class CaptureObserver(private val callback: () -> Unit, handler: Handler) :
        ContentObserver(handler) {
        private var changeCount = 0
        override fun onChange(selfChange: Boolean) {
            changeCount++
            if (changeCount == 3) {
                callback.invoke()
                changeCount = 0
                ResourceLogger.a("TAG", "receive capture event")
            }
        }
    }
    /**
     * Parcelable form of a screenshot row: the file path and its DATE_ADDED value in seconds.
     */
    class ScreenShotInfo(
        var path: String? = null,
        var dateAdded: Long = 0
    ) : Parcelable {

        /**
         * Reads the string then the long, the same order writeToParcel writes them; the two must
         * change together.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readLong())

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(path)
            dest.writeLong(dateAdded)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ScreenShotInfo> {
            override fun createFromParcel(parcel: Parcel): ScreenShotInfo {
                return ScreenShotInfo(parcel)
            }

            override fun newArray(size: Int): Array<ScreenShotInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
    companion object {
    }
    // 表示内容观察者回调
    private var observer: ContentObserver? = null
    /**
     * Null until the first addConsumer and again after removeConsumer empties it.
     */
    private var consumers: MutableList<WeakReference<Consumer<ScreenShotInfo>>>? = null


}
