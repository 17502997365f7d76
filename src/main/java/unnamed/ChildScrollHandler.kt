package unnamed

/** A view in a feed page's content that takes the nested scroll the page hands on to it. */
interface ChildScrollHandler {
    fun dispatchScroll(dx: Int, dy: Int, consumed: IntArray, type: Int)
}
