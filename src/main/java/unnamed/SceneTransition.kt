package unnamed

/**
 * 处理状态转换的抽象类，表示场景状态转换图中的一条边（edge）的抽象，包括事件、初始节点以及转移的目标节点。
 *
 * @property eventCode 事件
 * @property currentStateCode 初始节点
 * @property nextStateCode 转移的目标节点
 */
abstract class SceneTransition(
    val eventCode: CardAnimationEvent,
    val currentStateCode: PanelAction,
    val nextStateCode: PanelAction
) {
    /**
     * 检查传入的事件源（EventPayload）是否被该状态转换对象接受。
     *
     * @param sceneEvent 事件源
     * @return 如果事件源被接受，则返回true，否则返回false。
     */
    abstract fun accepts(sceneEvent: EventPayload): Boolean

    /**
     * 根据传入的事件源（EventPayload），计算下一个状态的值。
     *
     * @param sceneEvent 事件源
     * @return 如果事件源被接受，则返回下一个状态的值，否则返回null。
     */
    fun resolveNextState(sceneEvent: EventPayload): PanelAction? {
        // The target state is fixed for each edge. accepts alone decides whether it applies, and
        // null means this edge does not match the event.
        return if (accepts(sceneEvent)) {
            nextStateCode
        } else {
            null
        }
    }
}
