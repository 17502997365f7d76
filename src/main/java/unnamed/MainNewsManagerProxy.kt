package unnamed

/**
 * The news page as the info flow's nested layer sees it (AppDiModule.mainNewsManagerProxy): told
 * of the layer's scale, open, close and scroll, and asked first about the back key. The news page
 * that implements it binds itself in DI; without one the layer runs without a news page.
 */
interface MainNewsManagerProxy {
    fun onScaleChanged(progress: Float, scale: Float)
    fun onScaleProgressChanged(progress: Float)
    fun onInfoFlowOpen()
    fun onInfoFlowClose()
    fun onScrollFinished()
    fun closeScroller()
    fun close()
    fun dismiss()
    fun reset()

    /** True when the news page took the back key. */
    fun consumeBack(): Boolean
    fun handleBackPressed(): Boolean
    fun handleBack(): Boolean
}
