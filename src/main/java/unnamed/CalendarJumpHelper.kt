/*
 * Builds explicit intents and starts them to open the calendar app in its month view, to-do view,
 * event-detail view or event-creation view, and also opens a settings app-details page. Each jump
 * catches any Throwable and logs it. It then either returns false or falls back to
 * jumpToCalendar's plain month view, whose result becomes the caller's result. Every path except
 * jumpToCalendarEvent sets ScheduleRefreshHelper.forceRefresh. jumpToCalendarEventDetail sets it
 * both inside buildEventIntent and again after startActivity.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.Settings
import com.hihonor.servicecore.utils.Logger

@SuppressLint("ActivityDetector")
object CalendarJumpHelper {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: CalendarJumpHelper
        get() = this

    fun buildEventIntent(id: Long, begin: Long, end: Long): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = CalendarContract.CONTENT_URI.buildUpon()
            .appendEncodedPath("events/$id")
            .build()
        intent.data = uri

        intent.putExtra("beginTime", begin)
        intent.putExtra("endTime", end)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ScheduleRefreshHelper.forceRefresh = true
        return intent
    }
    fun jumpToCalendarEvent(context: Context, eventStart: Long, timeZone: String): Boolean {
        return try {
            // The month view opens at the instant DateUtils2.getNineAmMillis gives for eventStart
            // in timeZone, or at eventStart itself when that returns null.
            val jumpToMillis = DateUtils2.getNineAmMillis(eventStart, timeZone) ?: eventStart
            val component = ComponentName("com.hihonor.calendar", "com.android.calendar.AllInOneActivity")
            val intent = Intent()
            intent.putExtra("VIEW", "MONTH")
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, jumpToMillis)
            intent.component = component
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
            true
        } catch (t: Throwable) {
            Logger.e("ScheduleModule", "JumpToCalendarHelper jumpToCalendarEvent error $t")
            false
        }
    }
    /**
     * Plain month view, used as the fallback target by the other calendar jumps; on failure it
     * returns false, so the fallback chain ends here.
     */
    fun jumpToCalendar(context: Context): Boolean {
        return try {
            val component = ComponentName("com.hihonor.calendar", "com.android.calendar.AllInOneActivity")
            val intent = Intent()
            intent.putExtra("VIEW", "MONTH")
            intent.component = component
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
            ScheduleRefreshHelper.forceRefresh = true
            true
        } catch (t: Throwable) {
            Logger.e("ScheduleModule", "JumpToCalendarHelper jumpToCalendarEvent error $t")
            false
        }
    }
    fun jumpToCalendarEventCreation(context: Context, eventInfoType: Int? = null): Boolean {
        return try {
            val component = ComponentName("com.hihonor.calendar", "com.hihonor.calendar.editevent.EditEventActivity")
            val intent = Intent()
            intent.component = component
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // 根据类型选择要打开的创建页面
            when (eventInfoType) {
                // Types 4, 3 and 2 each pick their own creation page through the targetname extra;
                // null or any other value gets the general event-creation target.
                4 -> intent.putExtra("targetname", "globalsearch_createbirthday")
                3 -> intent.putExtra("targetname", "globalsearch_createimportant")
                2 -> intent.putExtra("targetname", "globalsearch_createtodo")
                else -> intent.putExtra("targetname", "globalsearch_eventcreate")
            }
            context.startActivity(intent)
            ScheduleRefreshHelper.forceRefresh = true
            true
        } catch (t: Throwable) {
            Logger.e("ScheduleModule", "JumpToCalendarHelper jumpToCalendarEventCreation error $t")
            // If the editor cannot be started, the month view is tried instead.
            jumpToCalendar(context)
        }
    }
    fun jumpToCalendarEventDetail(context: Context, eventInfoId: String?, eventInfoEditTime: Long?): Boolean {
        return try {
            // A missing edit time, or an id that is null or not a valid Long, skips the detail
            // page and opens the month view.
            if (eventInfoEditTime == null) return jumpToCalendar(context)
            val id = eventInfoId?.toLongOrNull()?: return jumpToCalendar(context)
            // The begin and end extras for the detail page come from TimeUtils.getFullDayData
            // applied to the edit time, not from the event itself.
            val (beginTime, endTime) = TimeUtils.getFullDayData(eventInfoEditTime)
            Logger.i("ScheduleModule", "JumpToCalendarHelper jumpToCalendarEventDetail eventId = $eventInfoId, begin = $beginTime, end = $endTime")
            val component = ComponentName("com.hihonor.calendar", "com.android.calendar.EventInfoActivity")
            val intent = buildEventIntent(id, beginTime, endTime)
            // Setting the component after buildEventIntent keeps its VIEW action, event URI and
            // time extras while sending the intent to EventInfoActivity.
            intent.component = component
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
            ScheduleRefreshHelper.forceRefresh = true
            true
        } catch (t: Throwable) {
            Logger.e("ScheduleModule", "JumpToCalendarHelper jumpToCalendarEventDetail error $t")
            jumpToCalendar(context)
        }
    }
    fun jumpToCalendarTasks(context: Context): Boolean {
        return try {
            val component = ComponentName("com.hihonor.calendar", "com.android.calendar.AllInOneActivity")
            val intent = Intent()
            intent.putExtra("VIEW", "TODO")
            intent.component = component
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
            ScheduleRefreshHelper.forceRefresh = true
            true
        } catch (t: Throwable) {
            Logger.e("ScheduleModule", "JumpToCalendarHelper jumpToCalendarTasks error $t")
            jumpToCalendar(context)
        }
    }

    /**
     * Opens the settings app-details page for the package in a "package:" URI built by
     * Uri.fromParts. Unlike the calendar jumps it has no fallback and returns false on failure.
     */
    fun jumpToMMSSetting(context: Context): Boolean {
        return try {
            val component = ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop")
            val intent = Intent()
            intent.component = component
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", "com.hihonor.id", null))
            context.startActivity(intent)
            ScheduleRefreshHelper.forceRefresh = true
            true
        } catch (t: Throwable) {
            Logger.e("ScheduleModule", "JumpToCalendarHelper jumpToMMSSetting error $t")
            return false
        }
    }
}
