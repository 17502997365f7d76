/*
 * Tracks activities through weak references in two lists: activities, the live stack with the
 * oldest entry first, and pendingActivities, a snapshot saved by clearAll. onActivityCreated trims
 * cleared or finishing entries, restores the snapshot when its newest entry shares the new
 * activity's token, drops entries with that token, appends the new one and caps the stack.
 * onActivityFinished finishes every tracked activity unless the SDK listener's activity is a
 * NewsDetailActivity. Whether two references hold the same activity is decided by the private
 * mToken that getActivityToken reads.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.os.IBinder
import com.hihonor.feed.ui.newsdetailpage.NewsDetailActivity
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference

internal object ActivityStackManager {
    private val activities: MutableList<WeakReference<Activity>> = mutableListOf()
    /**
     * Filled only by clearAll; onActivityCreated either moves it back into activities or discards
     * it.
     */
    private val pendingActivities: MutableList<WeakReference<Activity>> = mutableListOf()

    init {
        Logger.i("ActivityManagerBusiness", "init current object:$this size:${activities.size}")
    }

    fun trimStack(channel: String?) {
        // Entries whose activity was collected or is finishing are dropped first, so the checks
        // below see only live activities.
        activities.removeIf { weakAt ->
            weakAt.get() == null || weakAt.get()?.isFinishing == true
        }
        pendingActivities.removeIf { weakAt ->
            weakAt.get() == null || weakAt.get()?.isFinishing == true
        }
        // The incoming channel decides whether an oldest NewsDetailActivity opened for weatherApp
        // or calendarApp is closed: a detail page with channel "weatherApp" has its task finished
        // when the new channel is null or "news".
        val otherApp = isOtherApp(channel)
        val topOther = activities.firstOrNull()
        val topActivity = topOther?.get()
        if (topActivity is NewsDetailActivity){
            if (topActivity.isFinishing){
                activities.remove(topOther)
                Logger.i("ActivityManagerBusiness","activity remove finish")
                return
            }
            if (!isOtherApp(topActivity.channel)){
                if (otherApp){
                    if (activities.contains(topOther)){
                        topActivity.finishAndRemoveTask()
                        activities.remove(topOther)
                    }
                }
            }
        }
    }

    fun isOtherApp(channel:String?): Boolean {
        // Null, blank and any channel other than "weatherApp" or "calendarApp" count as another
        // app; "calendarApp" gives false and "" gives true.
        return channel == null || StringUtils2.isBlank(channel) ||
                (channel != "weatherApp" && channel != "calendarApp")
    }

    fun clearAll() {
        Logger.i("ActivityManagerBusiness","clear all")
        // The old snapshot is replaced, not merged, and activities ends empty.
        pendingActivities.clear()
        pendingActivities.addAll(activities)
        activities.clear()
    }

    fun finishSecondActivity() {
        // Only with four or more entries is the one at index 1 finished, so [A, B, C, D] becomes
        // [A, C, D]; a collected entry there stays in the list.
        if (activities.size > 3) {
            val reference = activities.getOrNull(1)
            val inspect = reference?.get()
            Logger.i("ActivityManagerBusiness","inspect:${inspect}")
            if (inspect == null){
                Logger.e("ActivityManagerBusiness","inspect error activity is null")
                return
            }
            inspect.finishAndRemoveTask()
            activities.remove(reference)
            Logger.i("inspect size:${activities.size}--$activities")
        }
    }
    fun isDetailOnTop():Boolean{
        val listener = SdkStateHolder.listener
        val activity = listener?.activity
        val isDetailActivity = listener != null && activity != null && activity is NewsDetailActivity
        Logger.i("ActivityManagerBusiness","queryTaskTopActivity state:$isDetailActivity")
        return isDetailActivity
    }
    /**
     * 记录新创建的 Activity，并整理栈
     */
    fun onActivityCreated(channel:String?,weakAt:WeakReference<Activity>){
        trimStack(channel)
        Logger.i("ActivityManagerBusiness", "onCreate start:$this---size:${activities.size}--$activities")
        if (pendingActivities.isNotEmpty()){
            val topAt = pendingActivities.lastOrNull()
            if (topAt == null){
                Logger.i("ActivityManagerBusiness", "onCreate error topAt is null")
                return
            }
            val topToken = getActivityToken(topAt)
            val weakToken = getActivityToken(weakAt)
            // Two null tokens compare equal, so the snapshot is also restored when neither token
            // can be read; on a mismatch the snapshot is discarded and the new activity is not
            // recorded.
            if (topToken != weakToken){
                Logger.i("ActivityManagerBusiness", "onCreate error token is not same reset")
                pendingActivities.clear()
                return
            }
            Logger.i("ActivityManagerBusiness", "onCreate isNotEmpty size:${pendingActivities.size}")
            activities.clear()
            activities.addAll(pendingActivities)
            pendingActivities.clear()
        }
        // Removes any entry with the same token before appending, so one activity is not listed
        // twice.
        removeDuplicates(weakAt)
        activities.add(weakAt)
        finishSecondActivity()
        Logger.i("ActivityManagerBusiness", "onCreate over:$this---size:${activities.size}--$activities")
    }



    fun onActivityFinished(weakAt:WeakReference<Activity>){
        Logger.i("ActivityManagerBusiness", "onFinish1:$this---size:${activities.size}--$activities")
        if (weakAt.get() == null){
            activities.remove(weakAt)
            Logger.i("ActivityManagerBusiness","weak_error onFinish activity is null")
            return
        }
        if (activities.size > 0){
            // Unless a detail page is on top, every tracked activity's task is finished, the
            // finishing one included; a copy is iterated so list changes during the loop do not
            // disturb it.
            if (!isDetailOnTop()){
                activities.toList().forEach {
                    it.get()?.finishAndRemoveTask()
                }
                activities.clear()
                Logger.i("ActivityManagerBusiness","onFinish in:clearAll")
            }
        }
        Logger.i("ActivityManagerBusiness", "onFinish2:$this---size:${activities.size}--$activities")
    }
    fun removeDuplicates(weakActivity: WeakReference<Activity>) {
        val newToken = getActivityToken(weakActivity)
        activities.toList().forEach { weak ->
            val oldToken = getActivityToken(weak)
            if (newToken == oldToken) {
                Logger.i("ActivityManagerBusiness", "remove_same_${newToken}----${oldToken}---$weak")
                activities.remove(weak)
            }
        }
    }

    @SuppressLint("DiscouragedPrivateApi")
    fun getActivityToken(weak: WeakReference<Activity>): IBinder? {
        val activity = weak.get()
        if (activity == null) {
            Logger.i("ActivityManagerBusiness","weak_error activity is null")
            return null
        }
        try {
            // Reads the private mToken field declared on Activity; a missing field or denied
            // access lands in the catch and yields null, as does a non-IBinder value.
            val field = Activity::class.java.getDeclaredField("mToken")
            field.isAccessible = true
            val mToken = field.get(activity)
            return if (mToken is IBinder) {
                mToken
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.e("ActivityManagerBusiness","detailActivity_error=$e")
        }
        return null
    }

}
