package unnamed

import com.hihonor.magiclibrary.appmanager.data.database.AppResourceDatabase
import com.hihonor.servicecore.utils.Logger

/**
 * The launcher's unread numbers (getRedHotInfo) and red dots (getBadgeInfo), asked when the board
 * slides in and kept in the library's unread_number_reddot table for the loads in between.
 * PnaMembersInjector sets the database provider.
 */
class UnReadRedDotRepositoryImpl : UnReadRedDotRepository {
    lateinit var appResourceDatabaseProvider: Provider5<AppResourceDatabase>

    override suspend fun getUnReadNumberOrRedDot(isSlideIn: Boolean): Map<String, BadgeRecord> {
        val dao = appResourceDatabaseProvider.get().getAppResourceDao()
        if (!isSlideIn) {
            return dao.getAll().map {
                BadgeRecord(it.packageName, it.className, it.userId, it.badgeNumber, it.badgeText, it.dotColor)
            }.associateBy { it.getKey() }
        }
        val records = LinkedHashMap<String, BadgeRecord>()
        LauncherInterfaceManager.getInstance().getRedHotInfo().forEach { records[it.getKey()] = it }
        // A red dot of an app that also has a number keeps the number and takes the dot's colour.
        LauncherInterfaceManager.getInstance().getBadgeInfo().forEach { dot ->
            val number = records[dot.getKey()]
            if (number == null) {
                records[dot.getKey()] = dot
            } else {
                number.dotColor = dot.dotColor
            }
        }
        Logger.d(TAG, "getUnReadNumberOrRedDot from launcher size=${records.size}")
        dao.deleteAll()
        dao.insertAll(records.values.map {
            UnReadNumberOrRedDotEntity(it.packageName, it.className, it.userId, it.badgeNumber, it.label, it.dotColor)
        })
        return records
    }

    companion object {
        private const val TAG = "UnReadRedDotRepositoryImpl"
    }
}
