/*
 * Sealed set of row models for a page of news cards: top, item and bottom rows for a column, a
 * grouped news model, and a cover image type. A `when` over PageCardModel can be checked for
 * covering every case.
 */
package unnamed

sealed class PageCardModel {

    /**
     * Has the same fields as ListCardBottomModel. filtered is a var so it can be flipped after the
     * model is built.
     */
    data class ListCardTopModel(
        val pageInfo: ItemContext?,
        val columnInfo: ColumnInfo?,
        val columnCode: String?,
        var filtered: Boolean
    ) : PageCardModel()

    data class ListCardNewsItemModel(
        val pageInfo: ItemContext?,
        val columnInfo: ColumnInfo?,
        val resourcePosition: String?,
        val columnDetail: ColumnDetail,
        val infoClass: String?
    ) : PageCardModel()

    data class ListCardBottomModel(
        val pageInfo: ItemContext?,
        val columnInfo: ColumnInfo?,
        val columnCode: String?,
        var filtered: Boolean
    ) : PageCardModel()

    /**
     * columnDetailList and itemNewCard are separate vars; nothing in this class keeps the item
     * models in step with the detail list.
     */
    data class NewsModel(
        val columnName: String?,
        var columnDetailList: List<ColumnDetail>?,
        val pageInfo: ItemContext?,
        val columnInfo: ColumnInfo?,
        var itemNewCard: List<ListCardNewsItemModel>,
        var columnCode: String?,
        var filtered: Boolean
    ) : PageCardModel()

    /**
     * 顶部封面图类型
     */
    data class TopCoverPicModel(
        val infoClass: String?
    ) : PageCardModel()
}
