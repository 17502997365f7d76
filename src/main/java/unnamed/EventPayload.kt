/*
 * Carries a card animation event code plus an arbitrary key-value map, created on first use.
 */
package unnamed

class EventPayload(val eventCode: CardAnimationEvent) {
    private val map1 by lazy { mutableMapOf<Any, Any>() }

    fun put(key: Any, value: Any) {
        map1[key] = value
    }

    fun get(key: Any): Any? {
        return map1[key]
    }
}
