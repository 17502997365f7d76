/*
 * Contract for clearing events and all feed UI screens; either call may throw RemoteException.
 */
package unnamed

import android.os.RemoteException

interface FeedActivityCleaner {
    /**
     * 清理事件
     */
    @Throws(RemoteException::class)
    fun clear()

    /**
     * 清除所有Ui界面
     */
    @Throws(RemoteException::class)
    fun clearAllFeedActivity()
}
