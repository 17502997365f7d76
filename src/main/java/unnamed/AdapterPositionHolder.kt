/*
 * Exposes a layout value and receives an adapter position and data size.
 */
package unnamed

interface AdapterPositionHolder {

    val viewLayout: Int
    fun setAdapterPosition(position: Int)
    fun setAdapterSize(dataSize: Int)
}
