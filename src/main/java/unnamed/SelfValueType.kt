/*
 * Provides a singleton TypedValue3 whose value is the object itself and whose type is
 * TypeToken4.anyType.
 */
package unnamed

object SelfValueType : TypedValue3<SelfValueType> {
        override fun getValue(): SelfValueType = this
        override fun getType(): TypeToken4<in SelfValueType> = TypeToken4.anyType
    }
