/*
 * Wraps Java reflection in three steps that accept null and are used in order: getClass loads a
 * class by name, getMethod resolves a public method on it, and invoke calls that method. Each step
 * logs through L.e and returns null instead of throwing on the reflection errors it catches. Each
 * step also accepts the null left by a failed earlier step, so a failed lookup ends as a null
 * result.
 */
package com.hihonor.batterycard.batteryservice.utils

import com.hihonor.batterycard.batteryservice.L

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * 反射工具
 */
object ReflectionUtils {

    private const val TAG = "ReflectionUtils"

    /**
     * 根据类名获取class
     *
     * @param className 设备定义的类名.
     * @return Class.
     */
    fun getClass(className: String?): Class<*>? {
        if (className == null) {
            L.e("$TAG->getClass className is null")
            return null
        }

        var aClass: Class<*>? = null
        try {
            aClass = Class.forName(className)
        } catch (e: ClassNotFoundException) {
            L.e("$TAG->getClass className not found:$className")
        }
        return aClass
    }

    /**
     * 根据类名和方法名获取对应的method
     *
     * @param aClass 传入的Class类.
     * @param methodName 方法名.
     * @param parameterTypes 若有参数.
     * @return 方法对象
     */
    fun getMethod(aClass: Class<*>?, methodName: String?, vararg parameterTypes: Class<*>?): Method? {
        if (aClass == null || methodName == null || methodName.isEmpty()) {
            return null
        }

        var method: Method? = null
        try {
            // Class.getMethod finds only public methods, inherited ones included, and needs an
            // exact match of parameter types; the spread passes the vararg array as separate
            // types.
            method = aClass.getMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            L.e("$TAG->getMethod has NoSuchMethodException:" + e.message)
        }
        return method
    }

    /**
     * 反射调用对应方法
     *
     * @param instance 反射方法的对象.
     * @param method Method.
     * @param args 实际传入的参数.
     * @return 返回方法调用的结果.
     */
    fun invoke(instance: Any?, method: Method?, vararg args: Any?): Any? {
        if (method == null) {
            L.e("$TAG->invoke method is null")
            return null
        }

        var result: Any? = null
        try {
            // A null instance invokes a static method. A null result is ambiguous: it can come
            // from a void method, a method that returned null, or any of the four errors caught
            // below.
            result = method.invoke(instance, *args)
        } catch (e: InvocationTargetException) {
            L.e("$TAG->invoke has InvocationTargetException:" + e.message)
        } catch (e: IllegalAccessException) {
            L.e("$TAG->invoke has IllegalAccessException:" + e.message)
        } catch (e: IllegalArgumentException) {
            L.e("$TAG->invoke has IllegalArgumentException:" + e.message)
        } catch (e: ExceptionInInitializerError) {
            L.e("$TAG->invoke has ExceptionInInitializerError:" + e.message)
        }
        return result
    }
}
