/*
 * Wraps calls to the container's invokeFunction for the info card, main page, scene and person
 * floors, each with a fixed command number and sometimes a map of arguments. Query helpers turn
 * the returned value into a typed result, falling back to false, 0 or "-1" when the container is
 * null or the value has another type. Two helpers fill the container's shared mTempMap and pass
 * that same map object, so each clears it first.
 */
package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer

// Helpers that forward numbered commands to a floor of the nested container; a null container is ignored.

fun sendInfoCard46(container: HiBoardNestedContainer?) {
    container?.invokeFunction(FloorType.INFO_CARD, 46, null)
}

/**
 * consumed goes into the map as the array reference itself, so the receiver can write into it and
 * the caller will see those writes.
 */
fun sendInfoCardTouchDelta(
    container: HiBoardNestedContainer?,
    dx: Int,
    dy: Int,
    consumed: IntArray,
    type: Int
) {
    // Clearing drops keys left by sendMainPageAlpha67, such as "alpha", because both helpers fill
    // this one map.
    container?.mTempMap?.clear()
    container?.mTempMap?.put("dx", dx)
    container?.mTempMap?.put("dy", dy)
    container?.mTempMap?.put("type", type)
    container?.mTempMap?.put("consumed", consumed)
    container?.invokeFunction(FloorType.INFO_CARD, 61, container?.mTempMap)
}

fun requestInfoCard60(container: HiBoardNestedContainer?) {
    container?.invokeFunction(FloorType.INFO_CARD, 60)
}

fun requestInfoCard74(container: HiBoardNestedContainer?) {
    container?.invokeFunction(FloorType.INFO_CARD, 74)
}

fun sendInfoCard43(container: HiBoardNestedContainer?, map: Map<String, Any>?) {
    container?.invokeFunction(FloorType.INFO_CARD, 43, map)
}

fun isMainPageFlag65(container: HiBoardNestedContainer?): Boolean {
    // Comparing with == true makes a null container, a null result or any non-Boolean result read
    // as false.
    return container?.invokeFunction(FloorType.MAIN_PAGE, 65) == true
}

fun isMainPageFlag73(container: HiBoardNestedContainer?): Boolean {
    return container?.invokeFunction(FloorType.MAIN_PAGE, 73) == true
}

fun requestMainPage64(container: HiBoardNestedContainer?) {
    container?.invokeFunction(FloorType.MAIN_PAGE, 64)
}

fun sendScene75(container: HiBoardNestedContainer?) {
    container?.invokeFunction(FloorType.SCENE, 75, null)
}

fun sendInfoCardY44(container: HiBoardNestedContainer?, y: Int) {
    container?.invokeFunction(FloorType.INFO_CARD, 44, mapOf("y" to y))
}

fun requestInfoCard66(container: HiBoardNestedContainer?) {
    container?.invokeFunction(FloorType.INFO_CARD, 66)
}

fun getPersonFloorInt55(container: HiBoardNestedContainer?): Int {
    // as? Int gives null for a non-Int result, so a Long 5 ends up as 0.
    return container?.invokeFunction(FloorType.PERSON_FLOOR, 55, null) as? Int ?: 0
}

fun requestMainPage70(container: HiBoardNestedContainer?) {
    container?.invokeFunction(FloorType.MAIN_PAGE, 70)
}

fun getMainPageString71(container: HiBoardNestedContainer?): String {
    // A null container or a non-String result yields the string "-1", not null.
    return container?.invokeFunction(FloorType.MAIN_PAGE, 71) as? String ?: "-1"
}

fun isInfoCardFlag62(container: HiBoardNestedContainer?): Boolean {
    return container?.invokeFunction(FloorType.INFO_CARD, 62) == true
}

/**
 * type is 0 unless given, and both values go in a new map, not mTempMap.
 */
fun queryInfoCardBoolean42(container: HiBoardNestedContainer?, scrollY: Int, type: Int = 0): Boolean {
    return container?.invokeFunction(
        FloorType.INFO_CARD,
        42,
        mapOf("scrollY" to scrollY, "type" to type)
    ) as? Boolean ?: false
}

fun getMainPageInt68(container: HiBoardNestedContainer?): Int {
    return container?.invokeFunction(FloorType.MAIN_PAGE, 68) as? Int ?: 0
}

fun getMainPageInt69(container: HiBoardNestedContainer?): Int {
    return container?.invokeFunction(FloorType.MAIN_PAGE, 69, null) as? Int ?: 0
}

/**
 * After the clear the shared map holds only dy and alpha when it is passed on.
 */
fun sendMainPageAlpha67(container: HiBoardNestedContainer?, dy: Int, alpha: Float) {
    container?.mTempMap?.clear()
    container?.mTempMap?.put("dy", dy)
    container?.mTempMap?.put("alpha", alpha)
    container?.invokeFunction(FloorType.MAIN_PAGE, 67, container?.mTempMap)
}
