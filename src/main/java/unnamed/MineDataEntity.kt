package unnamed

/** A row of mine_data, under the name that the mine page uses. */
typealias MineDataEntity = MineDataLocalEntity
