/*
 * Holds one list item's nullable fields; only filterWordsClick can change, and it defaults to
 * null.
 */
package unnamed

data class AdContextListItem(
    val uniqueId: String?,
    val groupId:String?,
    val tag:String?,
    val source:String?,
    val label:String?,
    val tip:String?,
    var filterWordsClick:String? = null,
    val articleClass:String?,
    val filterWords:List<FeedBack>?
)
