/*
 * Reports whether every listed permission is granted to the context; an empty list yields true.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

object PermissionChecker2 {
    fun hasPermissions(context: Context, permissions: List<String>): Boolean {
        return permissions.all {
           ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
