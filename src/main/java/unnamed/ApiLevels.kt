package unnamed

import android.os.Build

/** True on Android 11 (API 30) and below: the fast-app request picks its strategy and binding by it. */
val API_BELOW_31: Boolean
    get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
