/*
 * Tells a content provider through a ContentResolver call that a temporary card was deleted by
 * hand, passing the card serialized as JSON, and only logs the outcome.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import android.net.Uri
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import unnamed.AppContext

internal class DeleteTempCardNotifier(
    private val permanent: IPermanent
) {
    fun notifyDirectDelete() {
        try {
            // The result code is read from the returned Bundle under the same key as the method
            // name; a null resolver or Bundle leaves it null.
            val resultCode = AppContext.context.contentResolver?.call(
                Uri.parse("content://com.hihonor.magichome.provider.operation"),
                "tempCardDeletedManually",
                permanent.toJson(),
                null
            )?.getString("tempCardDeletedManually")
            Logger.i(
                "PermanentFloorAdapter", "notify direct card delete result code $resultCode"
            )
        }catch (throwable: Throwable) {
            Logger.e(
                "PermanentFloorAdapter", "notify direct card delete failure $throwable"
            )
        }
    }
}
