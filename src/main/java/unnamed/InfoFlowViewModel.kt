/*
 * Holds the info flow, video, agent and traffic switch states and turns each toggle into a saved
 * switch upload. Each update method logs an analytics event and adjusts the shared SwitchState. It
 * then builds a list of SwitchEntity records and posts it to a main-thread Handler with an 800 ms
 * delay. Any pending message with the same id is removed first, so only the last toggle in a burst
 * is uploaded. handleMessage passes the list to uploadSwitches, which saves it through
 * SwitchFacade on a background coroutine.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InfoFlowViewModel : ViewModel(), Handler.Callback {

    companion object {
        private const val TAG = "InfoFlowViewModel"

        private const val INFO_FLOW_MESSAGE_ID = 101

        private const val INFO_FLOW_VIDEO_MESSAGE_ID = 102

        const val INFO_FLOW_MAGIC_MESSAGE_ID = 103

        const val NEWS_TRAFFIC_MESSAGE_ID = 104
    }

    /**
     * The main looper delivers the delayed upload messages to handleMessage on this ViewModel.
     */
    val handler : Handler = Handler(Looper.getMainLooper(), this)

    /**
     * Reads the cached switch values once, on first access of switchState. Any value other than
     * "off", including a missing one, counts as on.
     */
    private val switchStateLazy = lazy {
        val infoFlowChecked =
            SwitchFacade.getCachedSwitchValue("info_flow_switch") != "off"
        val infoFlowBiggestChecked =
            SwitchFacade.getCachedSwitchValue("info_flow_biggest_switch") != "off"
        val infoFlowVideoChecked =
            SwitchFacade.getCachedSwitchValue("info_flow_video_switch") != "off"
        val infoFlowMagicChecked =
            SwitchFacade.getCachedSwitchValue("newsAgentSwitch") != "off"

        val trafficChecked =
            SwitchFacade.getCachedSwitchValue("news_traffic_switch") != "off"
        Logger.i(
            TAG,
            "init_switchInfo -" +
                "infoFlowChecked=$infoFlowChecked" +
                "----infoFlowBiggestChecked=$infoFlowBiggestChecked" +
                "----infoFlowVideoChecked=$infoFlowVideoChecked" +
                "----infoFlowMagicChecked=$infoFlowMagicChecked" +
                "----trafficChecked=$trafficChecked" + "--"
        )
        MutableLiveData(
            SwitchState(
                infoFlowChecked,
                infoFlowBiggestChecked,
                infoFlowVideoChecked,
                infoFlowMagicChecked,
                trafficChecked
            )
        )
    }

    val switchState: MutableLiveData<SwitchState>
        get() = switchStateLazy.value

    /**
     * Changes the current SwitchState in place without posting a new value, so LiveData observers
     * are not notified.
     */
    fun updateNewsAgentSwitch(checked: Boolean) {
        val list = java.util.concurrent.CopyOnWriteArrayList<SwitchEntity?>()
        trackSwitchChange("15", checked)
        val value = switchState.value
        value?.newsAgentChecked = checked
        if (checked) {
            list.add(
                SwitchEntity(
                    "newsAgentSwitch",
                    "on",
                    "true"
                )
            )
        } else {
            list.add(
                SwitchEntity(
                    "newsAgentSwitch",
                    "off",
                    "true"
                )
            )
        }
        // Debounce: toggling on, then off within 800 ms, cancels the first message and uploads
        // only the "off" entity.
        handler.removeMessages(INFO_FLOW_MAGIC_MESSAGE_ID)
        val msg = handler.obtainMessage()
        msg.what = INFO_FLOW_MAGIC_MESSAGE_ID
        msg.obj = list
        handler.sendMessageDelayed(msg, 800)
    }

    /**
     * Turning the info flow on or off also sets the biggest-card switch to the same value, both in
     * the uploaded entities and in the posted state.
     */
    fun updateInfoFlowSwitch(checked: Boolean) {
        val list = java.util.concurrent.CopyOnWriteArrayList<SwitchEntity?>()
        trackSwitchChange("3", checked)
        val value = switchState.value
        // Without a current state nothing is queued, an empty upload is still sent
        if (value != null) {
            if (checked) {
                list.add(
                    SwitchEntity(
                        "info_flow_switch",
                        "on",
                        "true"
                    )
                )
                list.add(
                    SwitchEntity(
                        "info_flow_biggest_switch",
                        "on",
                        "true"
                    )
                )
                // postValue delivers on the main thread later, so switchState.value below still
                // reads the old object and copies its video, agent and traffic flags.
                switchState.postValue(
                    SwitchState(
                        true, true,
                        switchState.value?.videoChecked == true,
                        switchState.value?.newsAgentChecked == true,
                        switchState.value?.trafficChecked == true
                    )
                )
            } else {
                list.add(
                    SwitchEntity(
                        "info_flow_switch",
                        "off",
                        "true"
                    )
                )
                list.add(
                    SwitchEntity(
                        "info_flow_biggest_switch",
                        "off",
                        "true"
                    )
                )
                switchState.value?.biggestChecked = false
                switchState.postValue(
                    SwitchState(
                        false, false,
                        switchState.value?.videoChecked == true,
                        switchState.value?.newsAgentChecked == true,
                        switchState.value?.trafficChecked == true
                    )
                )
            }
            // Updates the old object too, which still sits in switchState until the posted value
            // arrives.
            value.infoFlowChecked = checked
        }
        handler.removeMessages(INFO_FLOW_MESSAGE_ID)
        val msg = handler.obtainMessage()
        msg.what = INFO_FLOW_MESSAGE_ID
        msg.obj = list
        handler.sendMessageDelayed(msg, 800)
    }

    fun updateInfoFlowVideoSwitch(checked: Boolean) {
        val list = java.util.concurrent.CopyOnWriteArrayList<SwitchEntity?>()
        trackSwitchChange("4", checked)
        val value = switchState.value
        value?.videoChecked = checked
        if (checked) {
            list.add(
                SwitchEntity(
                    "info_flow_video_switch",
                    "on",
                    "true"
                )
            )
        } else {
            list.add(
                SwitchEntity(
                    "info_flow_video_switch",
                    "off",
                    "true"
                )
            )
        }
        handler.removeMessages(INFO_FLOW_VIDEO_MESSAGE_ID)
        val msg = handler.obtainMessage()
        msg.what = INFO_FLOW_VIDEO_MESSAGE_ID
        msg.obj = list
        handler.sendMessageDelayed(msg, 800)
    }

    /**
     * Besides the debounced upload, the traffic choice is written at once to a multi-process MMKV
     * store under the key news_traffic_switch.
     */
    fun updateNewsTrafficSwitch(checked: Boolean) {
        val list = java.util.concurrent.CopyOnWriteArrayList<SwitchEntity?>()
        trackSwitchChange("10", checked)
        val value = switchState.value
        value?.trafficChecked = checked
        if (checked) {
            list.add(
                SwitchEntity(
                    "news_traffic_switch",
                    "on",
                    "true"
                )
            )
        } else {
            list.add(
                SwitchEntity(
                    "news_traffic_switch",
                    "off",
                    "true"
                )
            )
        }

        val appDefaultMmkv =
            MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
        appDefaultMmkv.putBoolean("news_traffic_switch", checked)

        handler.removeMessages(NEWS_TRAFFIC_MESSAGE_ID)
        val msg = handler.obtainMessage()
        msg.what = NEWS_TRAFFIC_MESSAGE_ID
        msg.obj = list
        handler.sendMessageDelayed(msg, 800)
    }

    /**
     * The callers pass switch_type "3" for info flow, "4" for video, "10" for traffic and "15" for
     * the agent switch.
     */
    fun trackSwitchChange(switchType: String, checked: Boolean) {
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = "H70"
        map["tp_name"] = "info_flow_switch"
        map["switch_type"] = switchType
        map["switch_status"] = if (checked) "1" else "0"
        AnalyticsDelegate.trackEvent(0, "880502100", map)
    }

    /**
     * Every message is consumed. An unknown what id does nothing, and a failed cast or upload is
     * only logged.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            // The generic cast is unchecked at runtime, so only the list type itself is verified
            // here.
            val list = msg.obj as CopyOnWriteArrayList<SwitchEntity>
            when (msg.what) {
                INFO_FLOW_MESSAGE_ID -> {
                    // Only the info flow list uploads with immediately = true; the other lists
                    // pass false.
                    uploadSwitches(list)
                }
                INFO_FLOW_VIDEO_MESSAGE_ID -> {
                    uploadSwitches(list, false)
                }
                INFO_FLOW_MAGIC_MESSAGE_ID -> {
                    uploadSwitches(list, false)
                }
                NEWS_TRAFFIC_MESSAGE_ID -> {
                    uploadSwitches(list, false)
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.e(TAG, "upload switch :%s", e)
        }
        return true
    }

    fun trackButtonClick(mode: Int) {
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = "H70"
        map["tp_name"] = "info_flow_switch"
        // Mode 1 maps to standardForm and 3 to floatForm; any other mode, such as 2, reports
        // cardForm.
        map["btn_name"] = when (mode) {
            1 -> {
                "standardForm"
            }
            3 -> {
                "floatForm"
            }
            else -> {
                "cardForm"
            }
        }
        AnalyticsDelegate.trackEvent(0, "880501115", map)
    }

    fun trackPreferenceClick() {
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = "H70"
        map["btn_name"] = "preferenceBtn"
        AnalyticsDelegate.trackEvent(0, "880501115", map)
    }

    fun uploadSwitches(
        entityList: CopyOnWriteArrayList<SwitchEntity>,
        immediately: Boolean = true
    ) {
        // Each call launches in a fresh scope, so the save is not cancelled when the ViewModel is
        // cleared.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            SwitchFacade.saveSwitches(entityList, immediately)
        }
    }

}
