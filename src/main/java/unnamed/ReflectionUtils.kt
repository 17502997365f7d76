/*
 * Wraps three reflection steps: finding a class by name, finding a public method on it, and
 * invoking that method. Expected failures are logged and turned into null instead of being thrown.
 * The steps chain, since loadClass feeds findMethod and its result feeds invokeMethod. Each step
 * accepts null from the step before and returns null in turn.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {
    /**
     * 通过反射获取类实例
     *
     * @param className 需要获取实例的类名
     * @return 获取的类实例
     */
    fun loadClass(className: String?): Class<*>? {
        var classObj: Class<*>? = null
        if (className == null) {
            AppLog2.instance.errorMessage(
                "ReflectionUtils",
                "getClass className is null",
            )
            return null
        }
        // Class.forName also initializes the class; only ClassNotFoundException is caught, so
        // initializer or linkage errors reach the caller.
        try {
            classObj = Class.forName(className)
        } catch (e: ClassNotFoundException) {
            AppLog2.instance.errorMessage(
                "ReflectionUtils",
                "getClass className not found:$className",
            )
        }

        return classObj
    }

    /**
     * 通过反射获取类方法
     *
     * @param classObj 方法所在类的对象
     * @param methodName 方法名
     * @param paramTypes 方法参数类型
     * @return 获取的方法
     */
    fun findMethod(classObj: Class<*>?, methodName: String?, vararg paramTypes: Class<*>): Method? {
        // A null class, or a null or empty name, returns null without a log entry, unlike the
        // other failure paths.
        if (classObj == null || methodName.isNullOrEmpty()) {
            return null
        }
        var method: Method? = null
        try {
            // getMethod sees only public methods, inherited ones included, matched by exact
            // parameter types.
            method = classObj.getMethod(methodName, *paramTypes)
        } catch (e: NoSuchMethodException) {
            AppLog2.instance.errorMessage(
                "ReflectionUtils",
                "getMethod has NoSuchMethodException:" + e.message,
            )
        }

        return method
    }

    /**
     * 通过反射调用方法
     *
     * @param objectOwner 方法所属的类实例
     * @param method 需要执行的方法
     * @param args 调用方法的传参
     * @return 方法的返回值
     */
    fun invokeMethod(objectOwner: Any?, method: Method?, vararg args: Any): Any? {
        if (method == null) {
            AppLog2.instance.errorMessage(
                "ReflectionUtils",
                "invoke method is null",
            )
            return null
        }
        var result: Any? = null
        try {
            // Pass a null objectOwner only for static methods. A null result can mean a caught
            // failure, a void method or a real null return.
            result = method.invoke(objectOwner, *args)
        } catch (e: InvocationTargetException) {
            AppLog2.instance.errorMessage(
                "ReflectionUtils",
                "invoke has InvocationTargetException:" + e.message,
            )
        } catch (e: IllegalAccessException) {
            AppLog2.instance.errorMessage(
                "ReflectionUtils",
                "invoke has IllegalAccessException:" + e.message,
            )
        } catch (e: IllegalArgumentException) {
            AppLog2.instance.errorMessage(
                "ReflectionUtils",
                "invoke has IllegalArgumentException:" + e.message,
            )
        } catch (e: ExceptionInInitializerError) {
            AppLog2.instance.errorMessage(
                "ReflectionUtils",
                "invoke has ExceptionInInitializerError:" + e.message,
            )
        }
        return result
    }
}
