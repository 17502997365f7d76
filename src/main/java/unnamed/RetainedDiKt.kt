/*
 * On first access of the lazy, reuses the DI container kept by a retained fragment found under a
 * fixed tag. Otherwise it builds a new container, passes it to a new fragment and adds that
 * fragment.
 */
package unnamed

import android.app.Activity
import unnamed.DI
import org.kodein.di.android.RetainedDIFragment

fun Activity.retainedDI(allowSilentOverride: Boolean = false, init: DI.MainBuilder.() -> Unit): Lazy<DI> = lazy {
    (fragmentManager.findFragmentByTag("org.kodein.di.android.RetainedDIFragment") as? RetainedDIFragment)?.a() ?: DI(allowSilentOverride, init).also {
        val f = RetainedDIFragment()
        f.b(it)
        fragmentManager.beginTransaction().add(f, "org.kodein.di.android.RetainedDIFragment").commit()
    }
}
