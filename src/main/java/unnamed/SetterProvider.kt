/*
 * Adds a setter accessor to a property; the nested Setter combines accessor and function info.
 */
package unnamed

interface SetterProvider<V> : Property<V> {
    
    fun getSetter(): Setter<V>

    interface Setter<V> : Property.PropertyAccessor<V>, FunctionInfo<Unit>
}
