package unnamed

/** Gives a width and a height in pixels (the library's screen size, handed to SignStatusRegister). */
interface SizeProvider {
    fun getWidth(): Int

    fun getHeight(): Int
}
