/*
 * Loads classes and creates instances by name through reflection, and logs failures and returns
 * null instead of throwing.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 反射加载类与创建实例
 */
object ReflectUtils {
    @JvmStatic
    val instance: ReflectUtils
        get() = this

    fun loadClass(className: String?): Class<*>? {
        return try {
            // A null name returns null before any lookup. Only ClassNotFoundException is caught,
            // so errors from forName propagate.
            Class.forName(className ?: return null)
        } catch (e: ClassNotFoundException) {
            Logger.w("ReflectCommonUtils", "Exception in getClass;className=$className")
            null
        }
    }

    /**
     * cs selects the public constructor with those parameter types, and initArgs must fit it. When
     * cs is null, the no-argument constructor is used and initArgs is ignored. Any Exception gives
     * null.
     */
    fun newInstance2(className: String, cs: Array<Class<*>>?, vararg initArgs: Any?): Any? {
        return try {
            val `class` = Class.forName(className)
            if (cs != null) {
                val construct = `class`.getConstructor(*cs)
                construct.newInstance(*initArgs)
            } else {
                val construct = `class`.getConstructor()
                construct.newInstance()
            }
        } catch (e: Exception) {
            Logger.d("ReflectCommonUtils", "RuntimeException in getInstance:className=$className", e)
            null
        }
    }
}
