/*
 * Tells an external content provider that a card was deleted manually by calling its
 * tempCardDeletedManually method with the card serialized as JSON. It then logs the result code
 * read from the returned Bundle under the same key.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import android.net.Uri
import android.os.Bundle
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.toJson
import unnamed.AppContextHolder

class NotifyDeleteIronPermanentJob(private val permanent: IPermanent) {
    suspend fun run() {
        try {
            // Both contentResolver and the returned Bundle are null-checked, so a missing provider
            // yields a null code, and any thrown error is only logged.
            val setResult: Bundle? = AppContextHolder.getContext().contentResolver?.call(
                Uri.parse(
                    "content://com.hihonor.magichome.provider.operation"
                ),
                "tempCardDeletedManually", permanent.toJson(), null
            )
            val resultCode: String? =
                setResult?.getString("tempCardDeletedManually")
            LogUtils.i("notify direct card delete result code $resultCode")
        } catch (e: Throwable) {
            LogUtils.e("notify direct card delete failure $e")
        }
    }
}
