package unnamed

/**
 * 场景状态处理基类
 *
 * @param [eventCode] 处理器对应的动画事件
 * @param [currentStateCode] 当前面板状态
 */
abstract class SceneStateHandler(val eventCode: CardAnimationEvent, val currentStateCode: PanelAction) {

    /**
     * 处理场景事件
     */
    fun handleSceneEvent(sceneEvent: EventPayload): PanelAction? {
        // Returns whatever the subclass returns, including null.
        return onSceneEvent(sceneEvent)
    }

    /**
     * 处理场景事件逻辑方法，需要每个子类实现
     */
    abstract fun onSceneEvent(event: EventPayload): PanelAction?

    companion object
}
