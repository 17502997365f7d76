/*
 * Function object that maps an AbstractTypeDescriptor to its toString() text as a CharSequence.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object ToStringMapper : Lambda<CharSequence>(1), (AbstractTypeDescriptor) -> CharSequence {
    override fun invoke(it: AbstractTypeDescriptor): CharSequence = it.toString()
}
