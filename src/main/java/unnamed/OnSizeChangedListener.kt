package unnamed

/** Told the new size of a view each time its layout gives it one. */
interface OnSizeChangedListener {
    fun onSizeChanged(width: Int, height: Int)
}
