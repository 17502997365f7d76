package unnamed

import android.view.View
import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * The basic info of render card. [timeoutStamp] defaults to 0.
 *
 * @param card the card of data info.
 * @param view the view of instantiation card.
 * @param status the status of render card.
 * @param timeoutStamp the timeout stamp of the card.
 */
data class RenderCardInfo(
    val card: RelatableItem,
    val cardViewSize: String,
    val permanent: IPermanent,
    val requestId: String,
    var view: View? = null,
    var status: Int = 1,
    var timeoutStamp: Long = 0
)
