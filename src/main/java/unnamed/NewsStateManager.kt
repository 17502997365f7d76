package unnamed

import com.tencent.mmkv.MMKV

/**
 * The news display state that the host hands to the feed: FeedMainManager.dispatchNewsStateTypeChanged
 * keeps it in the multi-process MMKV "honor_feed_id_multi" under "news_state_type", which other
 * processes read too (the feed's main activity reads it with 2 as the default).
 */
object NewsStateManager {
    @JvmStatic
    fun getNewsState(): NewsState? =
        NewsState(MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).getInt("news_state_type", NewsState.TYPE_CARD))
}

/** A news state type; 2 shows the news as the info card instead of the news layout (InfoCardViewHelper). */
class NewsState(val type: Int) {
    fun isCardType(): Boolean = type == TYPE_CARD

    companion object {
        const val TYPE_CARD = 2
    }
}
