package unnamed

/** Told when a view's size changes (AnimRecyclerview hands on its onSizeChanged). */
fun interface SizeChangeCallBack {
    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
}
