/*
 * Mutable holder for one news item: its ids, category, class, log and repo strings, and column
 * list, all null by default.
 */
package unnamed

data class DailyNewsInfo(
    var categoryId: String? = null,
    var infoClass: String? = null,
    var infoId: InfoIdJson? = null,
    var honorInfoId: String? = null,
    var logInfo: String? = null,
    var cpId: String? = null,
    var repoInfo: String? = null,
    var columnList: List<ColumnDetails>? = null
)
