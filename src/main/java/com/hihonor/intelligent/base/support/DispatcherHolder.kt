/*
 * Gives shared access to a single DispatcherHolder, built when HolderSingleton is first used. That
 * holder in turn exposes the shared HiBoardClosedDispatcher. instance, getDispatcher() and
 * dispatcher all return this same holder.
 */
package com.hihonor.intelligent.base.support

/**
 * 定义 Dispatcher 的静态 Holder 类
 */
class DispatcherHolder {
    companion object{
          val instance: DispatcherHolder
            get() = HolderSingleton.getInstance()

        /** The holder, under the other names that callers use. */
        fun getDispatcher(): DispatcherHolder = instance

        val dispatcher: DispatcherHolder
            /**
             * Renaming the JVM getter avoids a clash with the getDispatcher() method above, which
             * would otherwise have the same JVM signature.
             */
            @JvmName("dispatcherHolder") get() = instance
    }

    val dispatcher: HiBoardClosedDispatcher = HiBoardClosedDispatcher.instance

    fun getEventDispatcher(): HiBoardClosedDispatcher = dispatcher

    private object HolderSingleton {
        private val instance: DispatcherHolder = DispatcherHolder()

        fun getInstance(): DispatcherHolder {
            return instance
        }
    }
}
