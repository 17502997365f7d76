/*
 * Implements ITrackerManager by forwarding flush, SDK init, plain event tracking and crash-scene
 * tracking to AnalyticsDelegate. Crash-scene callbacks pass through a nested wrapper, so a Kotlin
 * function can be handed to the delegate's UnaryFunction type. The class holds no state of its
 * own, so each forwarded call goes straight to the delegate.
 */
package unnamed

import com.hihonor.express.interfaces.ITrackerManager

internal class TrackerManagerImpl : ITrackerManager {

    override fun flush(typeList: List<Int>) {
        // The type list is given to the delegate's type filter unchanged, with false as the second
        // argument.
        AnalyticsDelegate.setTypeFilter(typeList, false);
    }

    override fun initTrackerSDK() {
        AnalyticsDelegate.init();
    }

    override fun trackEvent(eventType: Int, eventId: String, map: LinkedHashMap<String, String>) {
        // No copy is made here, so the delegate receives the caller's own LinkedHashMap instance.
        AnalyticsDelegate.trackEvent(eventType, eventId, map);
    }

    override fun onStreamEvent(
        eventType: Int,
        eventId: String,
        map: LinkedHashMap<String, String>
    ) {
        TODO("Not yet implemented")
    }

    override fun cancelEventHa(eventType: Int, eventId: String, eventLabel: String?) {
        TODO("Not yet implemented")
    }

    override fun clearCachedData() {
        TODO("Not yet implemented")
    }

    override fun getSdkServiceUrl(): String {
        TODO("Not yet implemented")
    }

    override fun getTrackSeq(): String {
        TODO("Not yet implemented")
    }

    override fun setHonorOaId(honorOaId: String) {
        TODO("Not yet implemented")
    }

    override fun setOaID(id: String) {
        TODO("Not yet implemented")
    }

    override fun trackCrashScene(sceneCallBack: (LinkedHashMap<String, String>) -> Unit) {
        // Each call creates a new wrapper around the function passed in.
        AnalyticsDelegate.trackCrashScene(CrashSceneCallbackWrapper(sceneCallBack));
    }

    /**
     * Wraps the caller's function in the one-argument function that AnalyticsDelegate takes. Each
     * scene map is forwarded unchanged to that function.
     */
    class CrashSceneCallbackWrapper(private val callback: (LinkedHashMap<String, String>) -> Unit) :
        UnaryFunction<LinkedHashMap<String, String>?, UnitObject?> {
        override fun invoke(value: LinkedHashMap<String, String>?): UnitObject? {
            // A null map from the delegate becomes a new empty LinkedHashMap, because the caller's
            // function takes a non-null map.
            callback.invoke(value ?: LinkedHashMap())
            // UnitObject is returned after the callback finishes, which satisfies the interface's
            // nullable return type.
            return UnitObject
        }
    }

    override fun trackEndHa(
        eventType: Int,
        eventId: String,
        eventLabel: String?,
        map: LinkedHashMap<String, String>
    ) {
        TODO("Not yet implemented")
    }

    override fun trackEventAppStatus(state: String) {
        TODO("Not yet implemented")
    }

    override fun trackEventWithUUID(
        eventType: Int,
        eventId: String,
        map: LinkedHashMap<String, String>
    ) {
        TODO("Not yet implemented")
    }

    override fun trackStartHa(eventType: Int, eventId: String, eventLabel: String?) {
        TODO("Not yet implemented")
    }
}
