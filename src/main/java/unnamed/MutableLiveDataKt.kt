/*
 * Returns the same MutableLiveData typed as read-only LiveData, by upcasting.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this
