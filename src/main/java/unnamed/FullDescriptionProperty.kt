/*
 * A bound property reference that reads fullDescription from the ConfigParam given as its
 * receiver.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference0Impl

class FullDescriptionProperty(f : ConfigParam) : PropertyReference0Impl(
    f,
    ConfigParam::class.java,
    "fullDescription",
    "getFullDescription()Ljava/lang/String;",
    0,
) {
    override fun get(): Any? = (receiver as ConfigParam).fullDescription
}
