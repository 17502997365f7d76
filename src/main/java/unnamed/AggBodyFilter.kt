/*
 * Filters hot-list board data in place, for either an AggBizBody or a HotListEntity. Each path
 * runs three passes in order. First, every board's buzzwords are cut down to those that
 * isBuzzwordsResolvable accepts. Then boards are dropped unless they have at least 8 remaining
 * buzzwords, a showType of "1" or "2", and an installed package. Finally the board list is cut to
 * a maximum count. The buzzword pass must run first, because the size check counts only the
 * buzzwords that survived it.
 */
package unnamed

import com.hihonor.intelligent.feature.hotlistcard.data.network.model.AggBizBody
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.BuzzwordsJson
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.NumberUtils

/**
 * 热榜聚合数据过滤
 */
object AggBodyFilter {

    fun filterAggBody(aggBizBody: AggBizBody) {
        System.currentTimeMillis()
        // Buzzwords are replaced board by board; a board whose buzzwords list is null keeps null.
        aggBizBody.boardList?.forEach { board ->
            board.buzzwords = board.buzzwords?.mapNotNull { buzzwordsJson ->
                if (isBuzzwordsResolvable(buzzwordsJson)) {
                    return@mapNotNull buzzwordsJson
                }
                null
            }
        }
        // The buzzwords check parses as (size ?: 0) >= 8, so a null list counts as 0 and its board
        // is dropped.
        aggBizBody.boardList = aggBizBody.boardList?.mapNotNull { board ->
            val requireShowType = board.showType == "1" || board.showType == "2"
            val isShowType = requireShowType
            val isEnoughSize = board.buzzwords?.size ?: 0 >= 8
            // Only this one hard-coded package skips the install check; every other board also
            // needs its pkgName installed.
            val result = if (board.pkgName == "com.sina.weibo") {
                isEnoughSize && isShowType
            } else {
                AppUtils.isAppInstalled(board.pkgName) && isEnoughSize && isShowType
            }
            if (result) {
                return@mapNotNull board
            }
            null
        }
        // A null maxBoardNum gives a limit of 0, which empties any non-empty list. With 5 boards
        // and a limit of 3, subList keeps indices 0 to 2.
        val limit = aggBizBody.maxBoardNum ?: 0
        if ((aggBizBody.boardList?.size ?: 0) > limit) {
            aggBizBody.boardList = aggBizBody.boardList?.subList(0, limit)
        }
        System.currentTimeMillis()
    }

    /**
     * Checks are tried in order, and the first one that passes returns true: a non-empty h5Url,
     * then a resolvable quickAppUrl, then a resolvable deepLinkUrl whose installed app version
     * meets minVersion.
     */
    fun isBuzzwordsResolvable(buzzwords: BuzzwordsJson): Boolean {
        buzzwords.h5Url?.apply {
            if (isNotEmpty()) {
                return true
            }
        }
        val isResolve =
            AppUtils.isUriHasResolve(buzzwords.quickAppUrl ?: "")
        if (isResolve) {
            return true
        }
        // With no deep link and neither earlier check passing, the buzzword is rejected.
        if (buzzwords.deepLinkUrl == null) {
            return false
        }
        val installedVersionCode = AppUtils
            .getVersionCodeByPackageName(buzzwords.pkgName ?: "")
        val deeplinkVersionCode =
            NumberUtils.toLongSafely(buzzwords.minVersion) ?: 0L
        // For example, a minVersion of "120" with an installed version code of 118 fails. A
        // minVersion that is null or cannot be parsed becomes 0.
        val canJump = installedVersionCode >= deeplinkVersionCode
        return AppUtils.isUriHasResolve(buzzwords.deepLinkUrl) && canJump
    }

    /**
     * Runs the same three passes over HotListEntity.boards, but takes the limit from rank instead
     * of maxBoardNum.
     */
    fun filterEntity(entity: HotListEntity) {
        System.currentTimeMillis()
        entity.boards?.forEach { board ->
            board.buzzwords = board.buzzwords?.mapNotNull { buzzwordsJson ->
                if (isBuzzwordsResolvable(buzzwordsJson)) {
                    return@mapNotNull buzzwordsJson
                }
                null
            }
        }
        entity.boards = entity.boards?.mapNotNull { board ->
            val result = if (board.pkgName == "com.sina.weibo") {
                (board.buzzwords?.size ?: 0 >= 8) && (board.showType == "1" || board.showType == "2")
            } else {
                AppUtils.isAppInstalled(board.pkgName) && (board.buzzwords?.size
                    ?: 0 >= 8)
                        && (board.showType == "1" || board.showType == "2")

            }
            if (result) {
                return@mapNotNull board
            }
            null
        }
        // A null rank means a limit of 0, so every board is removed.
        val limit = entity.rank ?: 0
        if ((entity.boards?.size ?: 0) > limit) {
            entity.boards = entity.boards?.subList(0, limit)
        }
        System.currentTimeMillis()
    }
}
