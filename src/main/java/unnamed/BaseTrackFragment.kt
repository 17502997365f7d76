/*
 * Base fragment with a settable start time and an event-parameter hook for subclasses.
 */
package unnamed

import androidx.fragment.app.Fragment

abstract class BaseTrackFragment : Fragment() {
    var startTime = 0L

    /**
     * 子类可在此向eventMap中添加参数
     */
    open fun addEventParams(eventMap: LinkedHashMap<String, String>) {

    }
}
