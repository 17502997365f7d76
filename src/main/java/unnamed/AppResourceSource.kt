/*
 * Supplies an app resource, layout config, size range, card counts and current position, with
 * refresh and release operations.
 */
package unnamed

interface AppResourceSource {
    fun getAppResource(): AppResource2?

    fun getLayoutConfig(): ScheduleData?

    fun getSizeRange(): Pair2<Int, Int>

    fun getCardCount(): Int

    fun getMaxCount(): Int

    fun getCurrentPosition(): Int?

    fun refresh()

    fun release()
}
