/*
 * Holds shared init state: a thread-safe list of folder order integers, a last refresh date string
 * and an optional item callback.
 */
package com.hihonor.magiclibrary.appmanager.domain.module

import java.util.concurrent.CopyOnWriteArrayList
import unnamed.ItemCallback

class InitializeBaseAppModule (
    val folderOrderCache: CopyOnWriteArrayList<Int> = CopyOnWriteArrayList(),
    var recentUsedRefreshLastDate: String = "",
    var callback : ItemCallback? = null
)
