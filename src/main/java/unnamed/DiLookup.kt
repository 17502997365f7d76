package unnamed

import android.content.Context
import android.content.ContextWrapper
import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * Walks up the context wrapper chain to the nearest DIAware context other than [thisRef],
 * falling back to the application context.
 */
public fun findDi(thisRef: Any?, rootContext: Context): DI {
    // The walk skips thisRef, so a DIAware context asking for its DI resolves an outer one instead
    // of itself.
    var context: Context? = rootContext
    while (context != null) {
        if (context != thisRef && context is DIAware) {
            return context.di
        }
        // A context that is not a ContextWrapper ends the walk.
        context = if (context is ContextWrapper) context.baseContext else null
    }

    // This throws ClassCastException if the application context is not DIAware.
    return (rootContext.applicationContext as DIAware).di
}

public fun resolveDi(thisRef: Any?, context: Context): DI {
    return findDi(thisRef, context)
}

public fun contextProvider(): ContextSource<Context> = ContextLazyDelegate()

public fun contextProviderOf(getContext: () -> Context): ContextSource<Any> {
    return ContextGetterDelegate(getContext)
}
