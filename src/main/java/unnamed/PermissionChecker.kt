package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Utility object for runtime permission checks.
 */
object PermissionChecker {
    @JvmStatic
    val instance: PermissionChecker
        get() = this

    /**
     * Check if a permission is granted.
     */
    private fun isPermissionGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Lazily checks whether this app holds the powerkit bind permission.
     */
    private val bindPermissionLazy: Lazy<Boolean> = lazy {
        // This is evaluated once, on the first hasBindPermission call. A grant or revoke made
        // later in the process is not seen. AppContext.globalContext must be set before that call.
        isPermissionGranted(
            AppContext.globalContext,
            "com.hihonor.android.powerkit.permission.BIND"
        )
    }

    fun hasBindPermission(): Boolean {
        return bindPermissionLazy.value
    }
}
