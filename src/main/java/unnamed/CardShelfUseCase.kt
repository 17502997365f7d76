/*
 * Wraps a card shelf data source so that callers get sealed result values instead of exceptions or
 * empty lists. Each suspend method calls one repository method inside runCatching. It turns a null
 * or empty list into an Error and a non-empty list into a Success. Remote "more list" and category
 * calls fall back to locally stored data when the server gives nothing usable, and the category
 * call runs under a timeout. Every Success built here sets isCache to false.
 */
package unnamed

import com.hihonor.intelligent.feature.cardshelf.domain.model.ServiceNewCategory
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.withTimeout

class CardShelfUseCase(private val cardShelfRepository: CardShelfDataSource) {

    private val logTag = "CardShelfUseCase"

    sealed class CardShelfResult {
        data class Error(val error: Throwable) : CardShelfResult()

        /**
         * The list is nullable, but the methods here only build this case with a non-empty list.
         */
        data class Success(val list: List<CardShelfItem>?, val isCache: Boolean) :
            CardShelfResult()

        data class CardShelfMoreListSuccess(val data: List<MoreListItem>, val isCache: Boolean) :
            CardShelfResult()
    }

    sealed class CategoryResult {
        data class Error(val error: Throwable) : CategoryResult()
        /**
         * Local data arrives in dbList with isDb true and with list and batchSize null, while
         * remote data fills list and batchSize and sets isDb false.
         */
        data class Success(
            val list: List<ServiceNewCategory>?,
            val batchSize: Int?,
            val isCache: Boolean,
            val dbList: List<CardShelfItem>?,
            val isDb: Boolean
        ) : CategoryResult()
    }

    suspend fun localCardShelf(): CardShelfResult {
        return kotlin.runCatching {
            val cardList = cardShelfRepository.localCardShelf()
            if (cardList.isNullOrEmpty()) {
                CardShelfResult.Error(Throwable("EMPTY DATA"))
            } else {
                CardShelfResult.Success(cardList, false)
            }
        }.getOrElse {
            CardShelfResult.Error(it)
        }
    }

    suspend fun localCardShelfMoreList(categoryCode: String): CardShelfResult {
        return kotlin.runCatching {
            val cardList = cardShelfRepository.localCardShelfMoreList(categoryCode)
            Logger.d(logTag, "localCardShelfMoreList")
            if (cardList.isNullOrEmpty()) {
                CardShelfResult.Error(Throwable("EMPTY DATA"))
            } else {
                CardShelfResult.CardShelfMoreListSuccess(cardList, false)
            }
        }.getOrElse {
            // Any failure becomes a new Throwable with the message SERVER ERROR, so the original
            // exception is not passed on, unlike in localCardShelf.
            CardShelfResult.Error(Throwable("SERVER ERROR"))
        }
    }

    suspend fun localCategoryList(): CategoryResult {
        return kotlin.runCatching {
            // Reads the same local source as localCardShelf, but wraps the result as a category
            // result.
            val cardList = cardShelfRepository.localCardShelf()
            if (cardList.isNullOrEmpty()) {
                CategoryResult.Error(Throwable("Empty data"))
            }else{
                CategoryResult.Success(null, null,false, cardList,true)
            }
        }.getOrElse {
            CategoryResult.Error(it)
        }
    }

    suspend fun remoteCardShelfData(
        currentExposureCol: Int,
        requestPageKey: String?,
        checkedCategories: List<ServiceNewCategory>?,
        discoveryCoToken: String
    ): CardShelfResult {
        return kotlin.runCatching {
            Logger.d(logTag, "remoteCardShelfData runs")
            val remoteCardShelfResult = cardShelfRepository.remoteCardShelfData(
                currentExposureCol,
                requestPageKey,
                checkedCategories,
                discoveryCoToken
            )
            // The remote result's categoryList becomes the card list, and a null remote result
            // counts as empty.
            val itemData=remoteCardShelfResult?.categoryList
            if (itemData.isNullOrEmpty()) {
                CardShelfResult.Error(Throwable("EMPTY DATA"))
            }else{
               CardShelfResult.Success((itemData),false)
            }

        }.getOrElse {
            CardShelfResult.Error(it)
        }
    }

    // Falls back to the locally stored list when the remote result is unusable or fails.
    suspend fun remoteCardShelfMoreAsync(
        categoryCode: String,
        nextPageKey: String?
    ): CardShelfResult {
        return kotlin.runCatching {
            Logger.d(logTag, "remoteCardShelfMoreAsync runs")
            val result = cardShelfRepository.remoteCardShelfMoreAsync(categoryCode, nextPageKey)
            val resultCode = result.text
            Logger.d(logTag, "remoteCardShelfMoreAsync resultCode = $resultCode")
            // Both the text SUCCESS and a non-empty items list are required, so a SUCCESS with no
            // items still falls back to the local list, which may itself return Error.
            if (resultCode == "SUCCESS" && !result.items.isNullOrEmpty()) {
                CardShelfResult.CardShelfMoreListSuccess((result.items ?: emptyList()), false)
            } else {
                localCardShelfMoreList(categoryCode)
            }
        }.getOrElse {
            // Exceptions from the remote call also take the local path, and that path catches its
            // own exceptions.
            localCardShelfMoreList(categoryCode)
        }
    }

    suspend fun remoteCategoryListAsync(discoveryCoToken: String?): CategoryResult {
        return kotlin.runCatching {
            // After 15000 ms, withTimeout throws, runCatching catches it, and the caller gets an
            // Error with no local fallback, because the fallback on the next lines runs inside
            // this same time limit.
            withTimeout(15000L){
                Logger.d(logTag,"remoteCardShelfAsync runs")
                val result= cardShelfRepository.remoteCategoryListAsync(discoveryCoToken)
                val remoteCategoryList=result?.categoryList
                if (remoteCategoryList.isNullOrEmpty()) {
                    localCategoryList()
                }else{
                    CategoryResult.Success((result?.categoryList ?: emptyList()),result?.batchSize,false, null,false)
                }
            }
        }.getOrElse {
            CategoryResult.Error(it)
        }

    }
}
