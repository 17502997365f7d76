/*
 * Shares popup configs keyed by Int through LiveData, with no initial value.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.hihonor.feed.config.PopConfig

// 弹窗配置信息
object PopConfigHolder {

    val popConfigs = MutableLiveData<Map<Int, PopConfig>>()
}
