/*
 * Captures LifecycleOwner as a Kodein TypeReference for generic type lookups.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import org.kodein.type.TypeReference

class LifecycleOwnerTypeToken : TypeReference<LifecycleOwner>()
