package unnamed

/** Reads a short play speed as the speed menu shows it ("1.5", "2.0x"); anything else is normal speed. */
object SpeedUtil {
    private const val NORMAL_SPEED = 1.0f

    @JvmStatic
    fun parseSpeed(speed: String?): Float =
        speed?.trim()?.removeSuffix("x")?.removeSuffix("X")?.toFloatOrNull()?.takeIf { it > 0f } ?: NORMAL_SPEED
}
