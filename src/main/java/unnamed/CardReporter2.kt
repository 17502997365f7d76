/*
 * Sends card events to SceneLog.logScene, each with an insertion-ordered map tagged service_type
 * card.
 */
package unnamed

import java.util.LinkedHashMap

object  CardReporter2{

    fun reportFilter(clientId: String, cards: String, filterType: String) {
        // LinkedHashMap keeps the keys in the order they are inserted.
        val dataMap: MutableMap<String, String> = LinkedHashMap()
        dataMap["service_type"] = "card"
        dataMap["cards"] = cards
        SceneLog.logScene(clientId, "FilterByApp", filterType, dataMap)
    }

    fun reportCardClick(clientId: String, serviceName: String, serviceId: String) {
        val dataMap = LinkedHashMap<String, String>()
        dataMap["service_type"] = "card"
        // Packs both values into one string: name Weather and id 7 give (Weather, 7).
        dataMap["cards"] = "(${serviceName}, ${serviceId})"
        SceneLog.logScene(clientId, "Operation", "CLICK", dataMap)
    }

}
