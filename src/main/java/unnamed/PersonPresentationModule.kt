/*
 * Registers Kodein bindings for the person floor: one shared ScrollResetHelper, plus tagged,
 * per-argument nested-container parts. Silent overriding is enabled, so a later binding with the
 * same type and tag may replace one here.
 */
package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer
import org.kodein.di.bind
import org.kodein.di.bindMultiton
import org.kodein.di.bindSingleton
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.DI

val personPresentationModule = DI.Module("PersonPresentationModule", true) {
    bindSingleton {
        ScrollResetHelper()
    }

    // Each distinct argument gets its own instance, built from that argument and cached for reuse.
    bindMultiton<Any, HiBoardNestedContainer.INestedParent>("TAG_MAIN_ROOT") {
        EnNestedParent(it)
    }

    bindMultiton<Any, HiBoardNestedContainer.IEventDispatcher>("TAG_MAIN_ROOT") {
        PersonDispatchHelper(it)
    }

    // This binding is separate from the dispatcher above, so it keeps its own cached
    // PersonDispatchHelper per argument.
    bindMultiton<Any, HiBoardNestedContainer.IView>("TAG_MAIN_ROOT") {
        PersonDispatchHelper(it)
    }

    // The tag appends the floor type, and the handler's dependency is resolved from the container
    // on first build.
    bindMultiton<Any, HiBoardNestedContainer.IFunction>("TAG_MAIN_ROOT" + FloorType.PERSON_FLOOR) {
        PersonFunctionHandler(instance())
    }

    // The same handler is bound under other tags; the argument goes unused but still keys the
    // cache.
    bind<HiBoardNestedContainer.IFunction>("TAG_HOME_PAGE" + FloorType.PERSON_FLOOR) with multiton { _: Any ->
        PersonFunctionHandler(instance())
    }

    bind<HiBoardNestedContainer.IFunction>("TAG_INFO_FLOW" + FloorType.PERSON_FLOOR) with multiton { _: Any ->
        PersonFunctionHandler(instance())
    }
}
