package unnamed

/** The launcher's icon size and its scaling pixels, as its open-overlay bundle gives them. */
object LauncherIconConfig {
    @Volatile
    private var iconSize = 0

    @Volatile
    private var scaleExtraPixel = 0

    fun setIconSize(size: Int) {
        iconSize = size
    }

    fun getIconSize(): Int = iconSize

    fun setScaleExtraPixel(pixel: Int) {
        scaleExtraPixel = pixel
    }

    fun getScaleExtraPixel(): Int = scaleExtraPixel
}
