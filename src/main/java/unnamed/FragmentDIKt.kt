/*
 * Resolves a fragment's DI context from its host activity through requireActivity.
 */
package unnamed

import androidx.fragment.app.Fragment

public fun Fragment.closestDI(): DiProperty<Any> = DiLookup.contextProviderOf { requireActivity() }
