package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.hihonor.servicecore.utils.Logger

/**
 * Reads the meta-data that another package (the launcher, the board) declares in its manifest to
 * tell which cards it supports.
 */
object MetaDataUtils {

    private const val TAG = "MetaDataUtils"

    /** True when the package declares [key] as the boolean true; false if absent or not installed. */
    fun hasBooleanMetaData(context: Context, packageName: String, key: String): Boolean {
        return getMetaData(context, packageName)?.getBoolean(key, false) ?: false
    }

    /**
     * True when the package's [key] lists [size] among its comma separated card sizes
     * (for example "2*2,4*2").
     */
    fun isCardSizeSupported(context: Context, packageName: String, key: String, size: String): Boolean {
        val sizes = getMetaData(context, packageName)?.get(key)?.toString() ?: return false
        return sizes.split(',', ';').any { it.trim() == size }
    }

    private fun getMetaData(context: Context, packageName: String): Bundle? {
        return try {
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.d(TAG, "no package %s", packageName)
            null
        }
    }
}
