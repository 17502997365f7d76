/*
 * Keeps a per-page registry of ad context lists keyed by page id and turns one page's list into
 * JSON for the ad request. A caller first stores a list with putAdContextList. submitFeedback then
 * changes items of that stored list in place, so a later toJson for the same page carries the
 * feedback. removeAdContextList drops the entry. Calls with a null or unknown page id do nothing,
 * or return null.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

object AdContextListManager {

    private const val TAG = "AdContextListManager"
    private const val TAB_NAME = "tab_name"
    private const val AD_POSITIONS = "ad_positions"
    private const val ITEMS = "items"
    private const val GROUP_ID = "group_id"
    private const val ITEM_TAG = "tag"
    private const val SOURCE = "source"
    private const val LABEL = "label"
    private const val TIP = "tip"
    private const val FILTER_WORDS_CLICK = "filter_words_click"
    private const val ARTICLE_CLASS = "article_class"
    private const val FILTER_WORDS = "filter_words"
    private const val HONOR_BOARD_FEED_LIST = "honorboardFeedList"

    /**
     * Thread-safe map shared by every caller of this singleton; it is created on first use.
     */
    private val contextMap: ConcurrentHashMap<String, AdContextList> by lazy {
        ConcurrentHashMap<String, AdContextList>()
    }

    /**
     * 添加AdContextList
     *
     */
    fun putAdContextList(pageId: String?, adContextList: AdContextList) {
        // A null page id is ignored; storing a second list under the same id replaces the first.
        pageId?.also {
            Logger.d(TAG, "putAdContextList %s,%s", it, adContextList)
            contextMap[it] = adContextList
        }
    }

    /**
     * 获取AdContextList
     *
     */
    private fun getAdContextList(pageId: String): AdContextList? {
        return contextMap[pageId]
    }

    /**
     * 提交用户反馈
     *
     */
    fun submitFeedback(pageId: String?, uniqueId: String?, reason: FeedBack) {
        Logger.d(TAG, "feedBack categoryId:%s,uniqueId:%s,reason:%s", pageId, uniqueId, reason)
        if (pageId == null || uniqueId == null) {
            return
        }
        val items = getAdContextList(pageId)?.items
        // Only the first item whose uniqueId matches is changed; an unknown page or id leaves
        // everything untouched.
        val target = items?.find { it.uniqueId == uniqueId }
        target?.apply {
            // Mutates the stored item itself, so the chosen reason appears under
            // filter_words_click the next time toJson builds this page.
            filterWordsClick = reason.name
            Logger.d(TAG, "feedBack %s,%s", pageId, this)
        }
    }

    fun removeAdContextList(pageId: String?) {
        pageId?.also {
            // The old value is read only so it can be logged.
            val value = contextMap[it]
            Logger.d(TAG, "removeAdContextList ,%s,%s", it, value)
            contextMap.remove(it)
        }
    }

    /**
     * 生成json
     *
     */
    fun toJson(pageId: String?): JSONObject? {
        if (pageId == null) {
            return null
        }
        // Returns null both for a null page id and for a page never stored or already removed.
        val adContextList = getAdContextList(pageId) ?: return null
        val jsonObject = JSONObject()
        val feedListJsonObject = JSONObject()
        feedListJsonObject.put(TAB_NAME, adContextList.pageName)
        feedListJsonObject.put(AD_POSITIONS, adContextList.adPositions)
        val itemsJsonArray = JSONArray()
        for (adContextListItem in adContextList.items) {
            val itemJsonObject = JSONObject()
            itemJsonObject.put(GROUP_ID, adContextListItem.groupId)
            itemJsonObject.put(ITEM_TAG, adContextListItem.tag)
            itemJsonObject.put(SOURCE, adContextListItem.source)
            itemJsonObject.put(LABEL, adContextListItem.label)
            itemJsonObject.put(TIP, adContextListItem.tip)
            itemJsonObject.put(FILTER_WORDS_CLICK, adContextListItem.filterWordsClick)
            itemJsonObject.put(ARTICLE_CLASS, adContextListItem.articleClass)
            val filterWords = adContextListItem.filterWords
            // The filter_words key is written only when the item has a list; each word serializes
            // itself through its own toJson.
            if (filterWords != null) {
                val filterWordsJsonArray = JSONArray()
                for (filterWord in filterWords) {
                    filterWordsJsonArray.put(filterWord.toJson())
                }
                itemJsonObject.put(FILTER_WORDS, filterWordsJsonArray)
            }
            itemsJsonArray.put(itemJsonObject)
        }
        feedListJsonObject.put(ITEMS, itemsJsonArray)

        // The feed list is stored as a JSON string rather than a nested object, so consumers must
        // parse it a second time.
        jsonObject.put(HONOR_BOARD_FEED_LIST, feedListJsonObject.toString())
        Logger.d(TAG, "getAdContextListJson %s,%s", pageId, jsonObject)
        return jsonObject
    }
}
