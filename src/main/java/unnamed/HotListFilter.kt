package unnamed

import com.hihonor.intelligent.feature.hotlistcard.data.network.model.AggBizBody
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.BoardListJson
import com.hihonor.intelligent.feature.hotlistcard.data.manager.HotListPackageManager

/**
 * Drops the boards whose app the device no longer has: a board of a package that the preset
 * hot-list config names and that is not among its installed packages. Boards of other packages
 * stay, as the server sent them.
 */
object HotListFilter {

    fun filterAggBody(body: AggBizBody) {
        body.boardList = body.boardList?.filter { isShown(it) }
    }

    fun filterEntity(entity: HotListEntity) {
        entity.boards = entity.boards?.filter { isShown(it) }
    }

    private fun isShown(board: BoardListJson): Boolean {
        val pkg = board.pkgName ?: return true
        return pkg !in HotListPackageManager.hotListPackages ||
            pkg in HotListPackageManager.installedHotListPackages
    }
}
