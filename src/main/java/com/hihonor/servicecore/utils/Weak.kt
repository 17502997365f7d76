package com.hihonor.servicecore.utils

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Weak reference object
 *
 */
class Weak<T>(init: () -> T? = { null }) {
    /**
     * Weak reference instance
     */
    var weakReference = WeakReference(init())

    /**
     * getValue of setter and getter
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = weakReference.get()

    /**
     * setValue of setter and getter
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        // Each assignment swaps the reference, so a read may still return null once the value is
        // collected.
        weakReference = WeakReference(value)
    }
}
