package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder

/**
 * Reads the owner on every call instead of caching it, so the result can be null.
 */
internal val LifecycleOwnerProvider: () -> LifecycleOwner? = { LifecycleHolder.lifecycleManager.owner }
