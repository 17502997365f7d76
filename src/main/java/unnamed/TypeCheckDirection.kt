/*
 * Chooses which side of an assignability check the stored type takes. Either check passes at once
 * when the supertype side is TypeToken4.anyType.
 */
package unnamed

sealed class TypeCheckDirection {
    /**
     * [type] as supertype
     */
    data class Down(val type: TypeToken4<*>) : TypeCheckDirection() {
        /**
         * Computed once per instance, since type is immutable.
         */
        private val isAny = type == TypeToken4.anyType
        
        override fun isCompatibleWith(subtype: TypeToken4<*>): Boolean {
            return isAny || type.isAssignableFrom(subtype)
        }
    }
    
    /**
     * [type] as subtype
     */
    data class Up(val type: TypeToken4<*>) : TypeCheckDirection() {
        override fun isCompatibleWith(supertype: TypeToken4<*>): Boolean {
            return supertype == TypeToken4.anyType || supertype.isAssignableFrom(type)
        }
    }
    
    abstract fun isCompatibleWith(other: TypeToken4<*>): Boolean
}
