/*
 * Base for lambdas that run as restricted continuations and report a fixed arity; without a
 * completion it renders as a lambda rather than as a continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class LambdaWithArity(
    override val arity: Int,
    completion: Continuation<Any?>?
) : RestrictedContinuationImpl(completion), FunctionBase<Any?> {
    public constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) // this is lambda
        else super.toString() // this is continuation
}
