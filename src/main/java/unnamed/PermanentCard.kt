/*
 * Sets out the contract for a fixed card identified by cardType. Only loadPermanentCard has no
 * default: createPermanentView returns null and bindLifecycle does nothing unless an implementer
 * overrides them.
 */
package unnamed

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * 固定卡片
 */
interface PermanentCard {
    val cardType: Int
    /**
     * 创建永久卡片容器
     */
    suspend fun createPermanentView(permanent: IPermanent, location: String): View? = null
    /**
     * 装载永久卡片容器
     */
    suspend fun loadPermanentCard(
        isLoginState: RelatableItem,
        location: String,
        isNeedUpdateCard: Boolean
    ): CardResult?
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {}
}
