package unnamed

/**
 * createState builds the initial state. updateState is given the existing state to refresh.
 */
interface StatefulFeature<S> : ContextElement {

    /**
     * 更新 State
     */
    fun updateState(context: CoroutineContextBase, oldState: S)

    /**
     * 创建 State
     */
    fun createState(context: CoroutineContextBase): S

}
