package unnamed

import com.hihonor.intelligent.feature.data.push.GroupStrategy
import org.json.JSONObject

/**
 * The feed push's tracking extra: its message settings as five positional flags, as the fast-app
 * and card pushes report them (FastAppTrackerUtils, CardTrackUtils.buildMessageSetting).
 */
object TrackExtraBuilder {

    fun getTrackExtra(notifyStyles: List<String>?, groupStrategy: GroupStrategy?): JSONObject {
        val pushEnabled = if (notifyStyles?.contains("1") == true) 1 else 0
        val toastEnabled = if (notifyStyles?.contains("2") != false) 1 else 0
        val strategyTwo = if (groupStrategy?.groupStrategy == "2") 1 else 0
        val strategyOne = if (groupStrategy?.groupStrategy == "1") 1 else 0
        val titlePresent = if (groupStrategy?.groupTitle != "") 1 else 0
        return JSONObject().put("message_setting", "$pushEnabled,$toastEnabled,$strategyTwo,$strategyOne,$titlePresent")
    }
}
