/*
 * Stands for a member that cannot be called: it has a void return type, no parameters and a null
 * member, and every call throws UnsupportedOperationException.
 */
package unnamed

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation

import java.lang.reflect.Type

@NBSInstrumented
internal object UnsupportedCallable : MemberCallable {
    override val returnType: Type = Void.TYPE
    override val parameterTypes: List<Type> = emptyList()
    override val member: Void? get() = null

    override fun call(args: Array<Any?>): Any? {
        NBSRunnableInstrumentation.preRunMethod(this)
        val e = UnsupportedOperationException("call/callBy are not supported for this declaration.")
        // The post hook runs before the throw, so it is still reached even though call never
        // returns.
        NBSRunnableInstrumentation.sufRunMethod(this)
        throw e
    }

}
