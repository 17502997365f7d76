package unnamed

import android.content.pm.PackageManager

/**
 * Where the person floor's add button leads: the card shelf is on when the app declares its page
 * (the manifest's "cardShelf" meta-data names the activity that the button opens).
 */
object ConfigUrlProvider {

    fun isCardShelfEnabled(): Boolean {
        val context = AppContext.getContext()
        return runCatching {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("cardShelf")
        }.getOrNull().isNullOrEmpty().not()
    }
}
