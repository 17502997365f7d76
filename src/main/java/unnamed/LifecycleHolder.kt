/*
 * Supplies a LifecycleOwner backed by its own LifecycleRegistry, which starts in INITIALIZED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class LifecycleHolder : LifecycleOwner {

    override val lifecycle: Lifecycle = LifecycleRegistry(this)
}
