package com.hihonor.intelligent.base.presentation.activity

import android.os.Bundle
import android.os.PersistableBundle
import androidx.fragment.app.FragmentActivity
import unnamed.DI
import unnamed.DiComponent
import unnamed.DiLookup
import unnamed.KodeinTypeFactory
import unnamed.StateRegistry
import unnamed.TypeToken
import unnamed.TypeToken2
import unnamed.TypedValue3
import unnamed.retainedDIAllowingStateLoss

/**
 * Both onCreate overloads fire diTrigger after super.onCreate, so it runs whichever overload the
 * system calls.
 */
abstract class InjectionActivity : FragmentActivity(), DiComponent {

    private val parentDI: DI by DiLookup.contextProvider()

    // Captures the generic FragmentActivity type for the DI context.
    final override val diContext: TypedValue3<FragmentActivity> =
        TypedValue3.of(
            KodeinTypeFactory.typeToken(object : TypeToken2<FragmentActivity>() {}.superType) as TypeToken<FragmentActivity>,
            this
        )

    /**
     * Extends parentDI, so bindings not declared here are resolved from the parent container.
     */
    override val di: DI by retainedDIAllowingStateLoss { extend(parentDI) }

    open fun fillEventMap(eventMap: LinkedHashMap<String, String>) {

    }

    var timestamp: Long = 0
    /**
     * Read once from the superclass; when it is null, onCreate has nothing to fire.
     */
    final override val diTrigger: StateRegistry? by lazy { super.diTrigger }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        diTrigger?.trigger()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        diTrigger?.trigger()
    }
}
