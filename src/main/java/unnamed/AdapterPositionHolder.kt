package unnamed

/**
 * Lets an item report its layout and receive its adapter position and the adapter size.
 */
interface AdapterPositionHolder {

    fun getViewLayout(): Int
    fun setAdapterPosition(i: Int)
    fun setAdapterSize(i: Int)
}
