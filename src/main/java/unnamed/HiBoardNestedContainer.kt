/*
 * Each helper calls invokeFunction with a floor type and an operation number, passing named
 * arguments in a map when the operation needs them. Results are cast to the expected type, and a
 * null container or a result of the wrong type falls back to false or 0. The helpers that send
 * arguments reuse the container's mTempMap rather than building a new map. They clear it first, so
 * each call overwrites the previous call's arguments.
 */
package unnamed

import android.view.MotionEvent
import com.hihonor.intelligent.widget.HiBoardNestedContainer

// Helpers that forward commands to the container's floors by numeric code; a null container is ignored.

fun HiBoardNestedContainer?.dismissInfoCard() {
    this?.invokeFunction(FloorType.INFO_CARD, 76)
}

fun HiBoardNestedContainer?.sendScenePreFling(velocityY: Float): Boolean {
    // Yields false when the container is null or the result is not a Boolean.
    return this?.invokeFunction(FloorType.SCENE, 25, mapOf("velocityY" to velocityY)) as? Boolean ?: false
}

fun HiBoardNestedContainer?.sendSceneTouchEvent(ev: MotionEvent) {
    if (this != null) {
        // Clearing first keeps keys from an earlier call, such as "dx" or "dy", from being sent
        // along with the event.
        mTempMap.clear()
        mTempMap["event"] = ev
        invokeFunction(FloorType.SCENE, 26, mTempMap)
    }
}

fun HiBoardNestedContainer?.getSceneData(): Pair<*, *>? {
    return this?.invokeFunction(FloorType.SCENE, 34) as? Pair<*, *>
}

fun HiBoardNestedContainer?.canScrollDirection(direction: Int): Boolean {
    if (this != null) {
        mTempMap.clear()
        mTempMap["direction"] = direction
        // Comparing with true makes a null or non-Boolean result read as false.
        return invokeFunction(FloorType.MAIN_PAGE, 4, mTempMap) == true
    }
    return false
}

fun HiBoardNestedContainer?.sendMainPageScroll(dx: Int, dy: Int) {
    if (this != null) {
        mTempMap.clear()
        // Both offsets are sent as separate entries in one call, not as two calls.
        mTempMap["dx"] = dx
        mTempMap["dy"] = dy
        invokeFunction(FloorType.MAIN_PAGE, 12, mTempMap)
    }
}

fun HiBoardNestedContainer?.sendMainPageFling(velocityX: Int, velocityY: Int) {
    if (this != null) {
        mTempMap.clear()
        mTempMap["velocityX"] = velocityX
        mTempMap["velocityY"] = velocityY
        // The fling velocities are Ints here, while sendScenePreFling sends a Float velocityY.
        invokeFunction(FloorType.MAIN_PAGE, 3, mTempMap)
    }
}

/**
 * 0 is returned for a null container or a non-Int result, so callers cannot tell "no container"
 * from "not scrolled".
 */
val HiBoardNestedContainer?.mainPageScrollX: Int
    get() = this?.invokeFunction(FloorType.MAIN_PAGE, 1) as? Int ?: 0

val HiBoardNestedContainer?.mainPageScrollY: Int
    get() = this?.invokeFunction(FloorType.MAIN_PAGE, 2) as? Int ?: 0

val HiBoardNestedContainer?.isInfoCardShowing: Boolean
    get() = this?.invokeFunction(FloorType.INFO_CARD, 72) == true

val HiBoardNestedContainer?.isMainPageExpanded: Boolean
    get() = this?.invokeFunction(FloorType.MAIN_PAGE, 31) == true

val HiBoardNestedContainer?.isSceneLocked: Boolean
    get() = this?.invokeFunction(FloorType.SCENE, 28) == true

val HiBoardNestedContainer?.isSceneActive: Boolean
    get() = this?.invokeFunction(FloorType.SCENE, 30) == true

val HiBoardNestedContainer?.isMainPageRefreshing: Boolean
    get() = this?.invokeFunction(FloorType.MAIN_PAGE, 33) == true

/**
 * With a null container both bounds read 0, so the scroll range collapses to a single point.
 */
val HiBoardNestedContainer?.mainPageMaxScroll: Int
    get() = this?.invokeFunction(FloorType.MAIN_PAGE, 10) as? Int ?: 0

val HiBoardNestedContainer?.mainPageMinScroll: Int
    get() = this?.invokeFunction(FloorType.MAIN_PAGE, 11) as? Int ?: 0

fun HiBoardNestedContainer?.resetMainPage() {
    this?.invokeFunction(FloorType.MAIN_PAGE, 5)
}

fun HiBoardNestedContainer?.collapseMainPage() {
    this?.invokeFunction(FloorType.MAIN_PAGE, 7)
}

fun HiBoardNestedContainer?.expandMainPage() {
    this?.invokeFunction(FloorType.MAIN_PAGE, 6)
}
