/*
 * Maps column JSON models to ColumnDetails and ColumnDetail, dropping entries whose cover image
 * mode is 2 before converting the rest.
 */
package unnamed

import com.hihonor.feed.net.model.ColumnDetailJson
import com.hihonor.feed.net.model.ColumnDetailsJson

/**
 * 判断是否包含该条目
 * 排除coverImage.coverMode为2的条目
 */
private fun shouldInclude(jsonItem: ColumnDetailJson): Boolean {
    // A null anywhere along the chain yields null, which differs from 2, so items lacking cover
    // data are kept.
    return jsonItem.info?.body?.content?.coverImage?.coverMode != 2
}

fun ColumnDetailJson.toColumnDetailItem(): ColumnDetail {
    return ColumnDetail(
        contentTitle = this.contentTitle,
        contentAbstract = this.contentAbstract,
        info = this.info?.fromInfosJson()
    )
}

fun ColumnDetailsJson.toColumnGroupItem(): ColumnDetails {
    return ColumnDetails(
        columnName = this.columnName,
        columnDetailList = this.columnDetailList
            ?.filter { shouldInclude(it) }
            ?.map { it.toColumnDetailItem() },
        columnCode = this.columnCode,
        categoryId = this.categoryId
    )
}
