package unnamed

/**
 * The screen that the board's wallpaper is cut for (core-b WallPaperUtil): screenFlag is the
 * fold state that the screen sizes take, the notch (logical fit) switch of the foldable.
 */
object ScreenInfo {
    val screenFlag: Boolean
        get() = FoldableState2.isNotchSwitchEnabled
}
