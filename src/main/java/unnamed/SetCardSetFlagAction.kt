/*
 * Sets the shared BooleanRef to true, so any code holding the same reference sees the flag.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class SetCardSetFlagAction(private val isCardSet: Ref.BooleanRef) :
    Lambda<kotlin.Unit>(0),
    Function0<kotlin.Unit> {

    override fun invoke() {
        isCardSet.element = true
    }
}
