package unnamed

open class ArrayUtils2 {
    companion object {
        /**
         * Creates a new array of the given [size] with the same element type as [reference].
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        inline fun <T> newTypedArray(reference: Array<T>, size: Int): Array<T> = java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            // A toIndex equal to size passes this check.
            if(toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }
    }
}
