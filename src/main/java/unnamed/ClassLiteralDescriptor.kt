/*
 * An argument value holding a class; each read of source calls DeviceType2.create on it.
 */
package unnamed

class ClassLiteralDescriptor(type: Name?, val klass: Class<*>) : ArgumentValue(
        type), DataSource2 {
    override val source: ServiceEventListener
        get() = DeviceType2.create(klass)
}
