/*
 * Starts an activity with the given intent and options, returning true on success, or logging the
 * exception and returning false when startActivity throws.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hihonor.servicecore.utils.Logger

@SuppressLint("ActivityDetector")
internal fun Context.startActivitySafely(intent: Intent, op: Bundle?): Boolean {
    return try {
        startActivity(intent, op)
        true
    } catch (e: Exception) {
        Logger.e("ActivityUtils startActivitySafely error!$e")
        false
    }
}
