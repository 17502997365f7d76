package unnamed

/**
 * 工厂：将对象包裹为已初始化的 [ValueHolder]
 */
open class SingleValueFactory : SingleValueFactoryBase() {

    companion object {
        /**
         * @param value 提供需要被包裹的对象
         * @return 包裹后的对象
         */
        @JvmStatic
        fun <T> wrap(value: T): ValueHolder<T> {
            // The returned holder is already initialized with value.
            return InitializedValueHolder(value)
        }
    }
}
