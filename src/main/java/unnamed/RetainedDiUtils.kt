/*
 * Gives an Activity a lazily resolved DI container stored in a headless fragment, so a later
 * lookup finds the stored container by its tag instead of building another.
 */
package unnamed

import android.app.Activity
import org.kodein.di.android.RetainedDIFragment

/**
 * 从Activity中保留的RetainedDIFragment获取DI，不存在时创建新的DI并以该Fragment添加到Activity
 */
inline fun Activity.retainedDiLazy(
    allowSilentOverride: Boolean = false,
    noinline init: DI.Builder.() -> Unit
): Lazy<DI> {
    // Nothing runs until the returned Lazy is first read.
    return lazy {
        val manager = this.getFragmentManager()
        val retainedDiFragment = manager.findFragmentByTag("org.kodein.di.android.RetainedDIFragment") as? RetainedDIFragment
        return@lazy retainedDiFragment?.a()
                ?: DI.lazy(allowSilentOverride, init).also {
                    RetainedDIFragment().also { newFrag ->
                        newFrag.b(it)
                        // commitAllowingStateLoss lets the add go through even after the Activity
                        // state was saved.
                        this.getFragmentManager().beginTransaction().add(newFrag, "org.kodein.di.android.RetainedDIFragment").commitAllowingStateLoss()
                    }
                }
    }
}
