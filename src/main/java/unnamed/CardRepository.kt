/*
 * Suspending store for card contents and a package black list that can be read, updated or
 * cleared.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.permanent.CardContent

interface CardRepository {
    suspend fun getCardContents(): List<CardContent>?
    suspend fun updateBlackList(blackList: List<String>)
    suspend fun getBlackList(): List<String>?
    suspend fun clearBlackList()
}
