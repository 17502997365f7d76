/*
 * Pre-inflates count item views in parallel on DispatcherHolder.delayDispatcher by calling
 * manager.asyncInflateItem once per slot, then suspends until all of them finish.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.view.View
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import unnamed.DispatcherHolder

private class CreateViewHolderListCoroutine(
    private val count: Int,
    private val manager: FastAppManager,
) {
    suspend fun CoroutineScope.createViewHolderList() {
        val fastList = LinkedList<String>()
        val list = ArrayList<Deferred<View>>(count)
        Logger.d("FastAppManager", "inflateJob start size=$count, job: ${manager.inflateJob}")

        for (i in 0 until count) {
            list.add(
                async(DispatcherHolder.delayDispatcher) {
                    manager.asyncInflateItem()
                },
            )
        }
        // The returned views are not kept here, and awaitAll rethrows the first failure. With
        // count 0 no job starts and this returns at once; with count 3, three async jobs are
        // awaited.
        list.awaitAll()
        Logger.d("FastAppManager", "inflateJob await end")
    }
}
