/*
 * Returns vendor widget Resources, calling ResLoaderUtil directly unless DeviceUtils reports a low
 * version. In that case, the same class is loaded by name under the DeviceUtils.EM_VENDOR package
 * and called through reflection.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import com.hihonor.android.widget.loader.ResLoaderUtil
import com.hihonor.servicecore.utils.DeviceUtils

@SuppressLint("PrivateApi")
object ResourcesLoader {

    fun getResources(context: Context): Resources {
        return if (!DeviceUtils.isLowMagicVersion()) {
            ResLoaderUtil.getResources(context)
        } else {
            getResourcesReflectively(context)
        }
    }

    // 低版本通过反射加载厂商的 ResLoaderUtil
    fun getResourcesReflectively(context: Context): Resources {
        // The class name is built at run time, so a missing class throws ClassNotFoundException
        // here.
        val c = Class.forName("${DeviceUtils.EM_VENDOR}.android.widget.loader.ResLoaderUtil")
        // This needs an accessible no-argument constructor. getResources is then invoked on this
        // instance.
        val instance = c.newInstance()
        val method = c.getMethod("getResources", Context::class.java)
        return method.invoke(instance, context) as Resources
    }

}
