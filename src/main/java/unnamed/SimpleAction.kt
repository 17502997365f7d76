/*
 * Functional interface, so a Kotlin lambda can implement execute directly.
 */
package unnamed

fun interface SimpleAction {
    /**
     * 执行特定操作的方法。
     *
     * 注意：该方法没有参数，也不返回任何值。
     */
    fun execute()
}
