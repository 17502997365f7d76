@file:JvmName("GlobalContextKt")

package unnamed

import android.app.Application
import android.content.Context

/** The application and its context ([AppContext]), under the top-level names that callers use. */
val globalContext: Context
    get() = AppContext.globalContext

fun globalContext(): Context = AppContext.globalContext

val appContext: Context
    get() = AppContext.globalContext

val application: Application
    get() = AppContext.application
