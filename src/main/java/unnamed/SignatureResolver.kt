package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.AppUtils

/**
 * The signature of an installed package, as the providers' and whitelists' checks compare it: the
 * SHA-256 of its first signing certificate in lower-case hex ([AppUtils.getSign]), or null when the
 * package or its signature can't be read.
 */
object SignatureResolver {
    @JvmStatic
    fun getSignature(context: Context?, packageName: String?): String? = AppUtils.getSign(packageName)

    // The same signature under the names that other callers use.
    @JvmStatic
    fun getAppSignature(context: Context?, packageName: String?): String? = getSignature(context, packageName)

    @JvmStatic
    fun getPackageSignature(context: Context?, packageName: String?): String? = getSignature(context, packageName)

    @JvmStatic
    fun resolveSign(context: Context?, packageName: String?): String? = getSignature(context, packageName)
}
