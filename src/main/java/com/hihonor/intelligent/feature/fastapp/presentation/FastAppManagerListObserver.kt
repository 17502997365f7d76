/*
 * LiveData observer that only logs the size of the new fast-app list.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger

internal class FastAppManagerListObserver : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // A null or non-list value makes this cast throw.
        val fastAppList = t as List<*>
        Logger.d("FastAppManager", "fastAppList change,size: ${fastAppList.size}")
    }
}
