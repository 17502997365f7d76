/*
 * Pairs a request type code with a list of text providers of any element type.
 */
package unnamed

data class BrainAppData(
    val brainRequestType: Int,
    val dataList: List<TextProvider<*>>,
)
