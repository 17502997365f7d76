/*
 * Floor view delegate that ignores the floor type and answers each bindView with a new service
 * card view and code "200".
 */
package unnamed

import android.view.View
import com.hihonor.servicecore.utils.Logger

/**
 * description :图标卡片
 */
class IconServiceCardFactory : FloorViewDelegate {

    companion object {
        private const val LOG_TAG: String = "IconServiceCardFactory"
    }

    override fun bindView(
        floorType: String,
        item: FloorItem,
        callBack: (/* item = */FloorItem, /* errorCode = */String, /* taskCallBack = */View?) -> Unit
    ) {
        Logger.d(LOG_TAG, "preLoad -> ")
        // A new view is created on each call using ContextProvider.context, not a context from the
        // caller.
        val mServiceCardView = ServiceCardHost.getInstance().createView(ContextProvider.context)
        callBack(item, "200", mServiceCardView)
    }

}
