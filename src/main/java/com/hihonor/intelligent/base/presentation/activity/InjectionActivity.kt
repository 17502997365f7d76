/*
 * Gives each activity its own Kodein container, kept across configuration changes and extending
 * the nearest parent container. Both onCreate variants fire the DI trigger after the superclass
 * runs, so injections tied to that trigger resolve there.
 */
package com.hihonor.intelligent.base.presentation.activity

import android.os.Bundle
import android.os.PersistableBundle
import androidx.fragment.app.FragmentActivity
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.android.closestDI
import org.kodein.di.android.retainedDI
import org.kodein.type.generic

abstract class InjectionActivity : FragmentActivity(), DIAware {

    /**
     * Resolved lazily from the context hierarchy, so it is read only when the retained container
     * is first built.
     */
    private val parentDI: DI by closestDI()

    // Captures the generic FragmentActivity type for the DI context.
    final override val diContext: DIContext<FragmentActivity> =
        DIContext(generic<FragmentActivity>(), this)

    /**
     * The container is retained across configuration changes, so the parent bindings are extended
     * only when it is first created.
     */
    override val di: DI by retainedDI { extend(parentDI) }

    open fun fillEventMap(eventMap: LinkedHashMap<String, String>) {

    }

    var timestamp: Long = 0
    /**
     * Captures the interface's default trigger once; each onCreate calls it only if it is
     * non-null.
     */
    final override val diTrigger: DITrigger? by lazy { super.diTrigger }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        diTrigger?.trigger()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        diTrigger?.trigger()
    }
}
