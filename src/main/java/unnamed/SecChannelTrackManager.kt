/*
 * Forwards analytics events that match a remotely configured list to a monitor-report endpoint,
 * either at once or in batches. observeConfig must run first. It keeps configList in step with the
 * config key and registers the listener whose onEvent feeds reportEvent. reportEvent matches each
 * event through findEventInfo, wraps it as a TrackMonitorInfo, and then either sends it alone or
 * appends it to pendingEvents. A trigger event flushes pendingEvents through trackReport, which
 * sends on a Default-dispatcher coroutine, so additions and the snapshot-and-clear both lock on
 * pendingEvents itself.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.secondchannel.bean.SecChannelEventInfo
import com.hihonor.intelligent.secondchannel.bean.SecChannelReportRequest
import com.hihonor.intelligent.secondchannel.bean.TrackMonitorInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 二次出行-事件上报类
 */
object SecChannelTrackManager {

    //二次出行上报数据来自哪里
    const val SEC_TRACK_REPORT_KEY= "secTrackReport"
    /**
     * Stays null until the first non-empty config arrives; while it is null no event matches, so
     * nothing is built or queued.
     */
    private var configList: List<SecChannelEventInfo>? = null
    /**
     * Built on first use, which is the first send made while the network is connected.
     */
    private val configRetrofitService: MonitorReportApi by lazy(ConfigRetrofitServiceFactory)
    //需要延迟上报的事件数据列表
    private val pendingEvents = ArrayList<TrackMonitorInfo>()
    /**
     * Must run before events arrive; until it does, nothing calls reportEvent and configList stays
     * null.
     */
    fun observeConfig(){
        AppConfigManager.observe<List<SecChannelEventInfo>?>(
            SEC_TRACK_REPORT_KEY,
            ConfigListType().type,null
        ){value->
            updateConfigList(value)
        }

        //数据收集，上报埋点
        AnalyticsDelegate.setChannelCallBack(EventReportListener())
    }

    private class EventReportListener : AnalyticsListener {
        override fun onEvent(
            eventId: String,
            map: LinkedHashMap<String, String>
        ) {
            reportEvent(eventId,map)
        }
    }
    @RequiresApi(Build.VERSION_CODES.N)
    fun reportEvent(eventId:String, map:LinkedHashMap<String, String>) {
        try {
            findEventInfo(eventId,map)?.let{info->
                TrackMonitorInfo(
                    eventId = eventId,
                    uuid = UdidProvider.getUdid(),
                    eventTime = System.currentTimeMillis().toString(),
                    data = map.toJson()
                ).let {
                    // A real-time event is sent in its own one-item list; with keepOnFailure it
                    // moves into pendingEvents when offline and then waits for the next trigger.
                    if (isRealTime(info)) {
                        Logger.i("SecChannelTrackManager isNeedToReportNow->eventId = $eventId")
                        trackReport(arrayListOf(it),true)
                    } else {
                        Logger.i("SecChannelTrackManager add cache->eventId = $eventId")
                        synchronized(pendingEvents) { pendingEvents.add(it) }
                    }
                }
            }
            // Checked for every event, matched or not, so a trigger with no config entry still
            // flushes the queue; it runs after the enqueue, so a queued trigger event goes out in
            // the same batch.
            if (isTwoChannelTrigger(eventId, map)) {
                trackReport(pendingEvents)
            }
        } catch (throwable: Throwable) {
            Logger.e("SecChannelTrackManager twoChannelReport: onEvent err ->${throwable.message}")
        }
    }
    //事件880502101且app_status为1时，上报缓存的事件
    private fun isTwoChannelTrigger(eventId:String,eventMap:LinkedHashMap<String, String>):Boolean{
        return eventId == "880502101" && eventMap["app_status"] == "1"
    }

    private fun trackReport(list:ArrayList<TrackMonitorInfo>,keepOnFailure:Boolean = false){
        // Checked on the caller's thread without the lock; an empty list starts no coroutine.
        if (list.isEmpty()) {
            Logger.i("SecChannelTrackManager trackReport-> data is empty")
            return
        }
        UiCoroutineScope.launch(Dispatchers.Default) {
            try {
                if (NetworkUtils.isNetworkConnected(AppContext.globalContext)) {
                    // Copy and clear happen under one lock, so an event added meanwhile lands in
                    // exactly one batch, this one or the next.
                    val newList = synchronized(list) {
                        list.toList().also { list.clear() }
                    }
                    configRetrofitService.reportAppMonitor(
                        SecChannelReportRequest(newList)
                    )
                } else {
                    Logger.i("SecChannelTrackManager trackReport-> network not connected")
                    // For pendingEvents itself keepOnFailure is false and the queue is left as is,
                    // so those events are retried at the next trigger.
                    if (keepOnFailure) {
                        synchronized(pendingEvents) { pendingEvents.addAll(list) }
                    }
                }
            } catch (throwable: Throwable) {
                // pendingEvents is kept for another try, while a one-off list is dropped.
                if (list !== pendingEvents) list.clear()
                Logger.e("SecChannelTrackManager","trackReport Exception:${throwable.message}")
            }
        }
    }
    private fun findEventInfo(eventId:String, map:LinkedHashMap<String, String>):SecChannelEventInfo?{
        configList?.forEach{
            // Matches by id alone when the entry has no eventType; otherwise the event's
            // event_type must equal it. For example, entry (A, "x") matches event A with
            // event_type=x but not A without event_type, and entry (A, blank) matches any A. The
            // first matching entry wins.
            if (
                it.eventType.isNullOrBlank()
                && eventId == it.eventId
                 || (map.containsKey("event_type")
                && eventId == it.eventId
                && it.eventType == map["event_type"])
            ){
                return it
            }
        }
        return null
    }
    private fun isRealTime(info: SecChannelEventInfo): Boolean {
        //判断是采集时上报（高速率）or批量定时上报（低速率）
        return info.isReportNow
    }

    private fun updateConfigList(list:List<SecChannelEventInfo>?){
        Logger.i("SecChannelTrackManager", "configChangeList -> changed")
        // Null or empty config is ignored, so the previous list stays in force.
        if (list!=null && list.isNotEmpty()) {
            configList = list
            Logger.i("SecChannelTrackManager updateSecChannelConfigList-> value = $list")
        }
    }

    /**
     * Carries the full generic list type to observe so the config value can be parsed as a list of
     * SecChannelEventInfo.
     */
    private class ConfigListType : TypeToken<List<SecChannelEventInfo>>()
    /**
     * Serves as the lazy initializer for configRetrofitService.
     */
    private object ConfigRetrofitServiceFactory : () -> MonitorReportApi {
        override fun invoke(): MonitorReportApi {
            return RetrofitClientManager.retrofit.create(MonitorReportApi::class.java)
        }
    }
}
