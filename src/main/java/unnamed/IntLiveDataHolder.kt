/*
 * Shared Int LiveData: writers set values through getMutableLiveData, and observers use
 * distinctLiveData, which takes the same source and skips a value equal to the one before it. Both
 * are created on first access.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

object IntLiveDataHolder {

  private val mutableLiveData: MutableLiveData<Int> by lazy {
    MutableLiveData<Int>()
  }
  val distinctLiveData: LiveData<Int> by lazy {
    getMutableLiveData().distinctUntilChanged()
  }

  @JvmName("mutableLiveDataCall")
  fun getMutableLiveData(): MutableLiveData<Int> {
    return mutableLiveData
  }

  /**
   * The JvmName keeps this function's JVM name from clashing with the getter of the public
   * distinctLiveData property.
   */
  @JvmName("distinctLiveDataCall")
  fun getDistinctLiveData(): LiveData<Int> {
    return distinctLiveData
  }
}
