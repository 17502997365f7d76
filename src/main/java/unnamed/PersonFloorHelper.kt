package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer

object PersonFloorHelper {

    /**
     * 调用"我的"楼层的55号方法并取其整型结果
     * @param nestedContainer 嵌套容器实例
     * @return 结果不是Int时返回0
     */
    fun getPersonFloor(nestedContainer: HiBoardNestedContainer?): Int {
        // A null container, or any result that is not an Int, gives 0, which looks the same as a
        // real 0.
        return nestedContainer?.invokeFunction(
            target = FloorType.PERSON_FLOOR,
            arg = 55,
            data = null
        ) as? Int ?: 0
    }

    /**
     * 同 getPersonFloor
     */
    fun getFloorNumber(nestedContainer: HiBoardNestedContainer?): Int {
        return getPersonFloor(nestedContainer)
    }
}
