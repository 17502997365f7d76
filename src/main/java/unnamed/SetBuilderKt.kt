/*
 * Set helpers: build accepts only a set made by createSetBuilder or createSetBuilderWithCapacity,
 * because any other set fails the cast, and sortedSetOf drops elements that compare equal.
 */
package unnamed

import java.util.Collections
import java.util.TreeSet

fun <E> build(builder: MutableSet<E>): Set<E> {
    return (builder as MutableSetBuilder<E>).build()
}

fun <E> createSetBuilder(): MutableSet<E> = MutableSetBuilder<E>()

fun <E> createSetBuilderWithCapacity(capacity: Int): MutableSet<E> = MutableSetBuilder<E>(capacity)

fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)

fun <T> sortedSetOf(vararg elements: T): TreeSet<T> = elements.toCollection(TreeSet<T>())
