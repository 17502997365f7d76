/*
 * Reflection helpers that load classes, create instances, find declared methods, read static
 * fields and invoke methods by name. Failures are logged and turned into a null result instead of
 * being thrown, so callers cannot tell a null returned by the target from a failed lookup. The
 * invoke helpers chain loadClass, findDeclaredMethod and invokeMethod. Because lookup uses
 * getDeclaredMethod, only methods declared on that exact class are found, not inherited ones.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import java.lang.reflect.Method
import java.security.AccessController
import java.security.PrivilegedAction

object ReflectCommonUtils {
    private const val TAG = "ReflectCommonUtils"

    /**
     * Returns null for a null name or an unknown class. Only ClassNotFoundException is caught, so
     * errors raised while Class.forName initializes the class pass through.
     */
    fun loadClass(className: String?): Class<*>? {
        var targetClass: Class<*>? = null
        try {
            if (className != null) {
                targetClass = Class.forName(className)
            }
        } catch (e: ClassNotFoundException) {
            Log.w(TAG, "Exception in getClass;className=$className")
        }
        return targetClass
    }

    /**
     * Uses public constructors only, through getConstructor. With null paramTypes, the public
     * no-arg constructor is used and initArgs are ignored. Any Exception, such as a missing class,
     * no matching constructor or a throwing constructor, is logged and gives null.
     */
    fun createInstance(
        className: String, paramTypes: Array<Class<*>?>?, vararg initArgs: Any?
    ): Any? {
        var clz: Class<*>? = null
        var instance: Any? = null
        try {
            clz = Class.forName(className)
            if (paramTypes != null) {
                val cons = clz.getConstructor(*paramTypes)
                instance = cons.newInstance(*initArgs)
            } else {
                instance = clz.getConstructor().newInstance()
            }
        } catch (e: Exception) {
            Log.d(TAG, "RuntimeException in getInstance:className=$className", e)
        }
        return instance
    }

    // Method to return only the current class
    fun findDeclaredMethod(
        targetClass: Class<*>?, methodName: String?, vararg parameterTypes: Class<*>?
    ): Method? {
        // getDeclaredMethod needs exact parameter types; a method taking int must be looked up
        // with Int::class.javaPrimitiveType, not the boxed class. The method found is not made
        // accessible here, and null inputs or failed lookups give null.
        var methodToReturn: Method? = null
        try {
            if (targetClass != null && methodName != null) {
                methodToReturn = targetClass.getDeclaredMethod(methodName, *parameterTypes)
            } else {
                Log.w(TAG, "targetClass is  null pr name is null:")
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "SecurityException:", e)
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, "NoSuchMethodException:", e)
        }
        return methodToReturn
    }

    /**
     * Retrieves the static field object of the named class
     */
    fun getStaticFieldValue(targetClassName: String?, fieldName: String?): Any? {
        var fieldValue: Any? = null
        if (targetClassName != null) {
            val targetClass = loadClass(targetClassName)
            // An empty or null fieldName skips the lookup and only logs, leaving the result null.
            if (targetClass != null && !TextUtils.isEmpty(fieldName)) {
                try {
                    val field = targetClass.getDeclaredField(fieldName)
                    // Turns off access checks inside a privileged block so that private static
                    // fields can be read.
                    AccessController.doPrivileged(PrivilegedAction<Any?> {
                        field.isAccessible = true
                        null
                    })
                    // Passes the Class object as the receiver, which is ignored for a static
                    // field. For an instance field, get throws IllegalArgumentException, which is
                    // caught below and leaves null.
                    fieldValue = field[targetClass]
                } catch (e: IllegalAccessException) {
                    Log.e(TAG, "Exception in getStaticFieldObj :: IllegalAccessException:", e)
                } catch (e: IllegalArgumentException) {
                    Log.e(TAG, "Exception in getStaticFieldObj :: IllegalArgumentException:", e)
                } catch (e: NoSuchFieldException) {
                    Log.e(TAG, "Exception in getStaticFieldObj :: NoSuchFieldException:", e)
                } catch (e: SecurityException) {
                    Log.e(TAG, "not security int method getStaticFieldObj,SecurityException:", e)
                }
            } else {
                Log.e(
                    TAG,
                    "Exception in getStaticFieldObj : return null,targetClassName=$targetClassName,fieldName=$fieldName"
                )
            }
        }
        return fieldValue
    }

    /**
     * Invokes the method on the target object, returning null on failure
     */
    @Throws(UnsupportedOperationException::class)
    fun invokeMethod(targetObj: Any?, method: Method?, vararg args: Any?): Any? {
        // A null method yields null at once. Note that a void method also returns null on success.
        if (null == method) {
            return null
        }
        try {
            // An exception thrown by the target method arrives wrapped in
            // InvocationTargetException and lands in the Exception branch. Wrong argument counts
            // or types surface as IllegalArgumentException in the RuntimeException branch.
            return method.invoke(targetObj, *args)
        } catch (rntimeExp: RuntimeException) {
            val stacks = rntimeExp.stackTrace
            val cause = rntimeExp.cause
            Log.d(TAG, "RuntimeException in invoke:$stacks;$cause")
        } catch (exp: Exception) {
            val stacks = exp.stackTrace
            val cause = exp.cause
            Log.e(TAG, "Exception in invoke:$stacks;$cause")
        }
        return null
    }

    /**
     * Looks up methods on instance.javaClass only, so methods declared in a superclass are not
     * found. Null paramTypes means a no-arg method is looked up and parameterArgs are ignored.
     */
    fun invokeInstanceMethod(
        instance: Any,
        methodName: String?,
        paramTypes: Array<Class<*>?>? = null, // Support for overloading
        vararg parameterArgs: Any?
    ): Any? {
        var ret: Any? = null
        if (paramTypes != null) {
            val method: Method?
            val reflectClass: Class<*> = instance.javaClass
            method = findDeclaredMethod(reflectClass, methodName, *paramTypes)
            if (method != null) {
                ret = invokeMethod(instance, method, *parameterArgs)
            }
        } else {
            val reflectClass: Class<*> = instance.javaClass
            val method = findDeclaredMethod(reflectClass, methodName)
            if (method != null) {
                ret = invokeMethod(instance, method)
            }
        }
        return ret
    }

    /**
     * Call a static method through reflection
     *
     * @param targetClassName class name
     * @param methodName      method name
     * @param parameterTypes  parameter types
     * @param parameterArgs   values
     * @return result of the reflection call
     */
    fun invokeStaticMethod(
        targetClassName: String?,
        methodName: String?,
        parameterTypes: Array<Class<*>?>,
        vararg parameterArgs: Any?
    ): Any? {
        // A null or unknown class name gives a null class, which findDeclaredMethod turns into a
        // null method and a null result.
        val targetClass = loadClass(targetClassName)
        var ret: Any? = null
        val targetMethod = findDeclaredMethod(targetClass, methodName, *parameterTypes)
        if (targetMethod != null) {
            // Uses a null receiver. If the method found is an instance method, invoke throws
            // NullPointerException, which invokeMethod catches and logs.
            ret = invokeMethod(null, targetMethod, *parameterArgs)
        }
        return ret
    }

    /**
     * Call a static method through reflection, deriving the parameter types from the values
     *
     * @param targetClassName class name
     * @param methodName      method name
     * @param parameterArgs   values
     * @return result of the reflection call
     */
    fun invokeStaticMethodByArgs(
        targetClassName: String?, methodName: String?, vararg parameterArgs: Any
    ): Any? {
        var ret: Any? = null
        if (targetClassName != null) {
            val paramLen = parameterArgs.size
            // Types are derived from each argument's runtime value. For example, the args (5, "a")
            // give [int, String], which match a method taking (int, String) but not (Integer,
            // String) or (Object, String).
            val paramTypes = arrayOfNulls<Class<*>>(paramLen)
            for (i in 0 until paramLen) {
                resolveParameterType(paramTypes, parameterArgs[i], i)
            }
            val method =
                findDeclaredMethod(loadClass(targetClassName), methodName, *paramTypes)
            if (method != null) {
                ret = invokeMethod(null, method, *parameterArgs)
            }
        }
        return ret
    }

    /**
     * Parameter types to solve basic type polymorphism
     */
    fun resolveParameterType(
        parameterType: Array<Class<*>?>, parameterArg: Any, index: Int
    ) {
        // The is checks match boxed values, so a boxed Integer maps to the primitive int type. The
        // result is written into parameterType at index in place. Any other value uses its exact
        // runtime class, so parameters declared as a supertype or interface will not match.
        if (parameterArg is Int) {
            parameterType[index] = Int::class.javaPrimitiveType
        } else if (parameterArg is Long) {
            parameterType[index] = Long::class.javaPrimitiveType
        } else if (parameterArg is Double) {
            parameterType[index] = Double::class.javaPrimitiveType
        } else if (parameterArg is Float) {
            parameterType[index] = Float::class.javaPrimitiveType
        } else if (parameterArg is Boolean) {
            parameterType[index] = Boolean::class.javaPrimitiveType
        } else if (parameterArg is Char) {
            parameterType[index] = Char::class.javaPrimitiveType
        } else if (parameterArg is Byte) {
            parameterType[index] = Byte::class.javaPrimitiveType
        } else if (parameterArg is Short) {
            parameterType[index] = Short::class.javaPrimitiveType
        } else {
            parameterType[index] = parameterArg.javaClass
        }
    }
}
