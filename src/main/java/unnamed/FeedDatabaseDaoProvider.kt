/*
 * Hands out the shared HiFeedDatabase's interestTagDao as a ChannelCategoryDao each time it is
 * invoked.
 */
package unnamed

import com.hihonor.feed.data.database.HiFeedDatabase

/**
 * feed Dao提供者
 *
 */
internal object FeedDatabaseDaoProvider : () -> ChannelCategoryDao {
    override fun invoke(): ChannelCategoryDao {
        return HiFeedDatabase.getInstance().interestTagDao()
    }
}
