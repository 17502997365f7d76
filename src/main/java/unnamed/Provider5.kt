package unnamed

/** Hands out an instance of [T] on each [get]; the injectors fill fields with one. */
fun interface Provider5<T> {
    fun get(): T
}
