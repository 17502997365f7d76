/*
 * Supplies the mine-page DAO by asking MineDatabase for its database with the app-wide context on
 * every call.
 */
package unnamed

import com.hihonor.intelligent.feature.minepage.data.database.MineDatabase

/**
 * MineDao 提供者
 */
internal object MineDaoProvider : Provider<MineDataDao> {

    override fun invoke(): MineDataDao {
        return MineDatabase.getDatabase(AppContext.globalContext).getMineDataDao()
    }
}
