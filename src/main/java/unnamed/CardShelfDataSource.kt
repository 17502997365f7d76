/*
 * Declares suspend operations for card shelf data: paged remote loading by cursor and category
 * code, remote category and more-list loading, and local shelf and more-list reads. All but the
 * remote more-list return nullable results.
 */
package unnamed

import com.hihonor.intelligent.feature.cardshelf.domain.model.ServiceNewCategory

/**
 * use to provide data source api,such as remote api and local api
 */
interface CardShelfDataSource {

    suspend fun remoteCardShelfData(
        pageIndex: Int,
        cursor: String?,
        categoryForLatency: List<ServiceNewCategory>?,
        categoryCode: String
    ): CardShelfResult?

    suspend fun localCardShelfMoreList(
        code: String
    ): List<Service>?

    suspend fun localCardShelf(): List<CardShelfItem>?

    suspend fun remoteCategoryListAsync(
        lang: String?
    ): CategoryModel?

    suspend fun remoteCardShelfMoreAsync(
        code: String,
        cursor: String?
    ): ContentHolder
}
