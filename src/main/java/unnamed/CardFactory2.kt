/*
 * Contract for card factories: each reports a type string and an order, and builds a
 * MainDispatcherBase from a list of factories, declaring the reflection exceptions that
 * construction may throw.
 */
package unnamed

import java.lang.reflect.InvocationTargetException

interface CardFactory2  {
    fun getType(): String?

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createCard(factories: List<CardFactory2>): MainDispatcherBase

    fun getOrder(): Int
}
