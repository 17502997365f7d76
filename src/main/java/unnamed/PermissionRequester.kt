/*
 * Process-wide holder that routes a runtime permission result back to its host and reports it.
 * onRequestPermissionsResult acts only when the code matches requestCode. It forwards the result
 * to the stored activity and fragment and sorts each permission into granted, rationale-needed or
 * permanently denied. It hands all three lists to resultListener, calls callback once per
 * non-empty group, calls clearPermissions when nothing was refused, and finally drops the activity
 * and fragment references. Callers must therefore set requestCode and the host before the system
 * delivers the result.
 */
package unnamed

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.Fragment
import com.hihonor.servicecore.permission.PermissionActivity

open class PermissionRequester {

    private object SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private val SHARED_INSTANCE = PermissionRequester()
        val sharedInstance: PermissionRequester
            get() = SHARED_INSTANCE
    }

    companion object {
        @JvmStatic
        fun getInstance(): PermissionRequester = instance

        val TAG = PermissionRequester::class.java.simpleName

        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceValue")
        val instance: PermissionRequester = SingletonHolder.sharedInstance
    }

    @JvmField
    var activity: Activity? = null
    @JvmField
    var fragment: Fragment? = null

    @JvmField
    var permissions: MutableList<String>

    @JvmField
    var pendingRequests: MutableList<PermissionItem>
    @JvmField
    var rejectedRequests: MutableList<PermissionItem>
    @JvmField
    var grantedRequests: MutableList<PermissionItem> = ArrayList()

    /**
     * Starts at -1 in init; a result is handled only when its code equals this value.
     */
    @JvmField
    var requestCode: Int

    // ─── 两个 listener 引用 ───────────────────────────
    @JvmField
    var callback: PermissionRequester2? = null
    @JvmField
    var resultListener: ThreeListsCallback? = null

    init {
        this.requestCode = -1
        this.permissions = ArrayList()
        this.pendingRequests = ArrayList()
        this.rejectedRequests = ArrayList()
    }

    fun dispatchToListener(
        granted: List<PermissionItem>,
        rationale: List<PermissionItem>,
        denied: List<PermissionItem>
    ) {
        resultListener?.onResults(granted, rationale, denied)
    }

    fun notifyGranted(items: List<PermissionItem>) {
        if (items.isNullOrEmpty()) return
        // Copies the permission names into an array so they can be spread into the vararg
        // callback; the other notify methods do the same.
        val perms = Array(items.size) { "" }
        for (i in items.indices) {
            perms[i] = items[i].permission
        }
        callback?.grantPermissions(*perms)
    }

    fun notifyRationaleNeeded(items: List<PermissionItem>) {
        if (items.isNullOrEmpty()) return
        val perms = Array(items.size) { "" }
        for (i in items.indices) {
            perms[i] = items[i].permission
        }
        callback?.requestPermissions(*perms)
    }

    fun notifyPermanentlyDenied(items: List<PermissionItem>) {
        if (items.isNullOrEmpty()) return
        val perms = Array(items.size) { "" }
        for (i in items.indices) {
            perms[i] = items[i].permission
        }
        callback?.denyPermissions(*perms)
    }

    fun notifyAllDone() {
        callback?.clearPermissions()
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val taskID = requestCode

        // Results for any other request code are ignored entirely, leaving the host references in
        // place.
        if (this.requestCode == taskID) {
            // A PermissionActivity host does not receive the forwarded result, though it is still
            // asked about rationale below.
            if (activity != null
                && activity !is PermissionActivity
            ) {
                activity!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

            if (fragment != null) {
                fragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

            val rationale = ArrayList<PermissionItem>()
            val denied = ArrayList<PermissionItem>()
            var allGranted = true
            grantedRequests.clear()

            var i = 0
            // grantResults is read at each index of permissions, so it must be at least as long.
            // Example: CAMERA granted and LOCATION denied with rationale gives granted [CAMERA],
            // rationale [LOCATION] and an empty denied list.
            while (i < permissions.size) {
                val item = PermissionItem(permissions[i])

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Asks the activity, or the fragment when only the fragment is the host.
                    // False after a refusal means the system will not ask again.
                    if (activity?.shouldShowRequestPermissionRationale(permissions[i])
                            ?: fragment?.shouldShowRequestPermissionRationale(permissions[i])
                            ?: false) {
                        rationale.add(item)
                    } else {
                        denied.add(item)
                    }
                    allGranted = false
                } else {
                    // grantedRequests is cleared above, so it holds only this result's grants.
                    grantedRequests.add(item)
                }
                ++i
            }

            // The listener sees all three lists, including empty ones, before the per-group
            // callbacks run.
            dispatchToListener(grantedRequests, rationale, denied)

            if (denied.isNotEmpty()) {
                allGranted = false
                notifyPermanentlyDenied(denied)
            }

            if (rationale.isNotEmpty()) {
                allGranted = false
                notifyRationaleNeeded(rationale)
            }

            if (grantedRequests.isNotEmpty()) {
                if (callback != null) notifyGranted(grantedRequests)
            }

            // clearPermissions is called only when no permission was refused, which includes an
            // empty permissions array.
            if (allGranted) notifyAllDone()
            // References are dropped after every handled result, so a new request must set the
            // host again.
            clearActivityAndFragment()
        }
    }

    // ─── 工具方法 ──────────────────────────────────────

    fun clearActivityAndFragment() {
        this.activity = null
        this.fragment = null
    }
}
