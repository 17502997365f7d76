/*
 * Builds the flat card list for a daily news page: a cover card first, then a header, a news block
 * and a footer for each column that has details, in column order. The three cards of one column
 * share one ItemContext and one ColumnInfo. A column is filtered when any entry of
 * curSubCategories has the same columnCode. If no column qualifies, only the cover would remain,
 * so an empty list is returned instead.
 */
package unnamed

fun DailyNewsInfo.buildCardItems(curSubCategories: List<ColumnSubCategory>?): List<PageCardModel> {
    val items = mutableListOf<PageCardModel>()
    //封面图
    items.add(PageCardModel.TopCoverPicModel(infoClass))

    // Example: column A with two details and column B with none give cover, A header, A news, A
    // footer; B is skipped, so four cards are returned.
    columnList?.forEach { columnInfo ->
        val columnDetailList = columnInfo.columnDetailList
        // 内容不存在时不添加专栏
        if (columnDetailList.isNullOrEmpty()) return@forEach
        val fromResource = FromResource(cpId, infoId, null, infoClass, columnInfo.columnName)
        val itemContext = ItemContext(infoClass, BoardRegistry.currentBoard(), fromResource)
        // columnPosition is the column's indexOf result in columnList, written as a string, for
        // example "0" for the first column.
        val params = ColumnInfo(
            columnPosition = columnList?.indexOf(columnInfo).toString(),
            columnName = columnInfo.columnName,
            columnCode = columnInfo.columnCode,
            categoryId = columnInfo.categoryId
        )
        //专栏头部
        val hasEditRed = curSubCategories?.any { it.columnCode == columnInfo.columnCode }
        // A null curSubCategories leaves hasEditRed null, and each ?: false below turns that into
        // unfiltered for the header, news block and footer.
        items.add(
            PageCardModel.ListCardTopModel(
                itemContext, params, columnInfo.columnCode, hasEditRed ?: false
            )
        )
        // Each news item gets its indexOf position within columnDetailList as a string, plus the
        // shared context and column params; the news block then holds the whole list.
        val newsList = mutableListOf<PageCardModel.ListCardNewsItemModel>()
        columnInfo.columnDetailList?.forEach { columnDetailInfo ->
            newsList.add(
                PageCardModel.ListCardNewsItemModel(
                    itemContext, params, columnInfo.columnDetailList?.indexOf(columnDetailInfo)
                        .toString(), columnDetailInfo, columnDetailInfo.info?.infoClass
                )
            )
        }
        //专栏下新闻列表
        items.add(
            PageCardModel.NewsModel(
                columnName = columnInfo.columnName,
                columnDetailList = columnInfo.columnDetailList,
                pageInfo = itemContext,
                columnInfo = params,
                itemNewCard = newsList,
                columnCode = columnInfo.columnCode,
                filtered = hasEditRed ?: false
            )
        )
        //专栏底部
        items.add(
            PageCardModel.ListCardBottomModel(
                itemContext,
                params,
                columnInfo.columnCode,
                hasEditRed ?: false
            )
        )
    }

    return if (items.size == 1) {
        //因为第一个数据一定是封面图，所以此时应该没有专栏数据
        emptyList()
    } else {
        items
    }
}
