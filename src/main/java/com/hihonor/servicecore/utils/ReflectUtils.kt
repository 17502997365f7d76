/*
 * Reads and writes fields and invokes methods by reflection, turning most reflective failures into
 * a Log.e line and a fallback result (null, false, -1 or a caller default). Lookups by class name
 * go through Class.forName. Field helpers use getDeclaredField and open the field with
 * setAccessible before each get or set. Invokers that need an instance build one, either from the
 * no-arg constructor or through getReflectConstructor for inner classes, and most then funnel into
 * the Class-based invokeFun, which looks up public methods with getMethod. The receiver-first
 * extensions at the end forward to these with the values passed as varargs.
 */
package com.hihonor.servicecore.utils

import android.util.Log
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

const val LOG_TAG = "ServiceCoreReflect"

/**
 * 获取静态布尔属性
 */
fun getBooleanFiled(className: String, filedName: String, def: Boolean): Boolean {
    var cls: Class<*>? = null
    try {
        cls = Class.forName(className)
    } catch (e: ClassNotFoundException) {
        Log.e(LOG_TAG, e.toString())
    }
    // A class that cannot be loaded gives def without any field lookup.
    if (cls == null) {
        return def
    }
    try {
        val field = cls.getDeclaredField(filedName)
        setAccessible(field, true)
        // Passing the Class object as receiver means only a static field can be read: getBoolean
        // ignores the receiver for a static field, while an instance field or a non-boolean field
        // raises IllegalArgumentException and def comes back.
        return field.getBoolean(cls)
    } catch (e: IllegalArgumentException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: IllegalAccessException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: NoSuchFieldException) {
        Log.e(LOG_TAG, e.toString())
    }
    return def
}

/**
 * 获取int属性
 */
fun getIntFiled(instance: Any, className: Class<*>?, filedName: String): Int {
    var field: Field?
    if (className != null) {
        try {
            field = className.getDeclaredField(filedName)
            setAccessible(field, true)
            // instance must be an instance of className, because IllegalArgumentException is not caught
            // here and reaches the caller.
            return field.getInt(instance)
        } catch (e: IllegalAccessException) {
            Log.e(LOG_TAG, e.toString())
        } catch (e: NoSuchFieldException) {
            Log.e(LOG_TAG, e.toString())
        }
    }
    // -1 is returned when className is null, when the field is not declared directly on className
    // (getDeclaredField does not see inherited fields), or when access is refused.
    return -1
}

/**
 * 获取对象属性
 */
fun getObjectFiled(instance: Any, className: Class<*>?, filedName: String): Any? {
    var field: Field?
    if (className != null) {
        try {
            field = className.getDeclaredField(filedName)
            setAccessible(field, true)
            // Field.get boxes a primitive value, so an int field comes back as an Integer; null is
            // also the result for a missing class or field.
            return field.get(instance)
        } catch (e: IllegalAccessException) {
            Log.e(LOG_TAG, e.toString())
        } catch (e: NoSuchFieldException) {
            Log.e(LOG_TAG, e.toString())
        }
    }
    return null
}

/**
 * 获取内部类构造
 */
fun getReflectConstructor(aClass: Class<*>?, innerClassInstance: Any?): Any? {
    if (aClass == null) {
        Log.e(LOG_TAG, "getReflectConstructor is null")
        return null
    }
    var instance: Any? = null
    // Only the first entry of declaredConstructors is used; for a non-static inner class the
    // constructor's first parameter is the enclosing instance, which innerClassInstance supplies
    // as the single argument.
    val constructors = aClass.declaredConstructors
    // Opens a private or package-private constructor so newInstance can call it.
    constructors[0].isAccessible = true
    try {
        // Any Throwable, including a wrong argument count, leaves instance null.
        instance = constructors[0].newInstance(innerClassInstance)
    } catch (error: Throwable) {
        Log.e(LOG_TAG, "getReflectConstructor exception")
    }
    return instance
}

/**
 * 获取静态属性
 */
fun getStaticObjectFiled(className: String, filedName: String): Any? {
    var cls: Class<*>? = null
    try {
        cls = Class.forName(className)
    } catch (e: ClassNotFoundException) {
        Log.e(LOG_TAG, e.toString())
    }
    if (cls == null) {
        return null
    }
    try {
        val field = cls.getDeclaredField(filedName)
        setAccessible(field, true)
        return field.get(cls)
    } catch (e: IllegalArgumentException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: IllegalAccessException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: NoSuchFieldException) {
        Log.e(LOG_TAG, e.toString())
    }
    return null
}

/**
 * 反射调用函数
 */
fun invokeDeclaredMethod(
    className: String,
    instance: Any?,
    funName: String,
    paramsType: Array<Class<*>> = emptyArray(),
    params: Array<out Any?> = emptyArray()
): Any? {
    try {
        val classType: Class<*> = Class.forName(className)
        // A null instance is replaced by a new instance from the no-arg constructor, even for a static
        // method. A class without one returns null.
        val mObj = instance ?: classType.newInstance()
        // getDeclaredMethod finds only methods declared on className itself, private ones
        // included, but not inherited ones; paramsType must match exactly, e.g. Int::class.java
        // for an int parameter.
        val meth = classType.getDeclaredMethod(funName, *paramsType)
        // Lets a private or package-private method be invoked instead of failing with
        // IllegalAccessException.
        meth.setAccessible(true)
        // A void method also yields null, the same result as any failure below.
        return meth.invoke(mObj, *params)
    } catch (e: ClassNotFoundException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: InstantiationException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: IllegalAccessException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: InvocationTargetException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: IllegalArgumentException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: NoSuchMethodException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: SecurityException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: Exception) {
        // This last catch takes every remaining Exception, so only an Error or other non-Exception
        // Throwable can leave this function.
        Log.e(LOG_TAG, e.toString())
    }
    return null
}

/**
 * 反射调用函数
 */
fun invokeFun(
    className: String,
    instance: Any?,
    funName: String,
    paramsType: Array<Class<*>>?,
    params: Array<out Any?>?
): Any? {
    // Mismatched lengths, e.g. two types with one value, return null before the class is even
    // loaded.
    if (paramsType == null || params == null || paramsType.size != params.size) {
        return null
    }
    var cls: Class<*>? = null
    try {
        cls = Class.forName(className)
    } catch (e: ClassNotFoundException) {
        Log.e(LOG_TAG, e.toString())
    }
    if (cls == null) {
        return null
    }
    var mObj = instance
    if (mObj == null) {
        try {
            // Only the two caught exceptions lead to null here; Class.newInstance passes on any
            // other exception the no-arg constructor throws, and that reaches the caller.
            mObj = cls.newInstance()
        } catch (e: InstantiationException) {
            Log.e(LOG_TAG, e.toString())
        }  catch (e: IllegalAccessException) {
            Log.e(LOG_TAG, e.toString())
        }
    }
    if (mObj == null) {
        return null
    }
    // Continues in the Class-based invokeFun, so only public methods, inherited ones included, can
    // be called this way.
    return invokeFun(cls, mObj, funName, paramsType, params)
}

/**
 * 反射调用内部类的函数
 */
fun invokeInnerFun(
    className: String,
    funName: String,
    innerClassInstance: Any?,
    paramsType: Array<Class<*>>?,
    params: Array<out Any?>?
): Any? {
    if (paramsType == null || params == null) {
        return null
    }
    if (paramsType.size != params.size) {
        return null
    }
    var cls: Class<*>? = null
    try {
        // className must be the binary name of the inner class, with $ before the inner name, such
        // as Outer$Inner within its package.
        cls = Class.forName(className)
    } catch (e: ClassNotFoundException) {
        Log.e(LOG_TAG, e.toString())
    }
    if (cls == null) {
        return null
    }
    // A fresh inner instance is built on every call from innerClassInstance; if construction fails
    // the call returns null before any method lookup.
    val innerInstance = getReflectConstructor(cls, innerClassInstance) ?: return null
    return invokeFun(cls, innerInstance, funName, paramsType, params)
}

/**
 * 反射调用静态函数
 */
fun invokeStaticFun(
    className: String,
    funName: String,
    paramsType: Array<Class<*>>?,
    params: Array<out Any?>?
): Any? {
    if (paramsType == null || params == null || paramsType.size != params.size) {
        return null
    }
    var cls: Class<*>? = null
    try {
        cls = Class.forName(className)
    } catch (e: ClassNotFoundException) {
        Log.e(LOG_TAG, e.toString())
    }
    if (cls == null) {
        return null
    }
    var m: Method? = null
    try {
        // getDeclaredMethod looks only at methods declared on this class, not inherited ones.
        m = cls.getDeclaredMethod(funName, *paramsType)
    } catch (e: NoSuchMethodException) {
        Log.e(LOG_TAG, e.toString())
    }
    if (m == null) {
        return null
    }
    var ret: Any? = null
    try {
        // For a static method invoke ignores its receiver, so passing cls has no effect; for an
        // instance method it raises IllegalArgumentException and null is returned.
        ret = m.invoke(cls, *params)
    } catch (e: IllegalAccessException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: IllegalArgumentException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: InvocationTargetException) {
        Log.e(LOG_TAG, e.toString())
    }
    return ret
}

/**
 * 设置boolean属性
 */
fun setBooleanFiled(instance: Any, cls: Class<*>?, filedName: String, value: Boolean) {
    if (cls != null) {
        try {
            val field = cls.getDeclaredField(filedName)
            setAccessible(field, true)
            // Field.set unboxes value into a primitive boolean field; an instance of the wrong
            // class raises IllegalArgumentException, which is not caught and reaches the caller.
            field.set(instance, value)
        } catch (e: IllegalAccessException) {
            Log.e(LOG_TAG, e.toString())
        } catch (e: NoSuchFieldException) {
            Log.e(LOG_TAG, e.toString())
        }
    }
}

/**
 * 设置int属性
 */
fun setIntFiled(instance: Any, className: Class<*>?, filedName: String, value: Int) {
    var field: Field?
    if (className != null) {
        try {
            field = className.getDeclaredField(filedName)
            setAccessible(field, true)
            // Through Field.set's widening conversion an Int value can also go into a long, float
            // or double field, but not into a short or byte field, which raises an uncaught
            // IllegalArgumentException.
            field.set(instance, value)
        } catch (e: IllegalAccessException) {
            Log.e(LOG_TAG, e.toString())
        } catch (e: NoSuchFieldException) {
            Log.e(LOG_TAG, e.toString())
        }
    }
}

/**
 * 设置对象属性
 */
fun setObjectFiled(instance: Any, className: Class<*>?, filedName: String, value: Any?) {
    var field: Field?
    if (className != null) {
        try {
            field = className.getDeclaredField(filedName)
            setAccessible(field, true)
            // The index-set operator calls Field.set(instance, value); a null value for a
            // primitive field raises IllegalArgumentException, which is not caught.
            field[instance] = value
        } catch (e: IllegalAccessException) {
            Log.e(LOG_TAG, e.toString())
        } catch (e: NoSuchFieldException) {
            Log.e(LOG_TAG, e.toString())
        }
    }
}

/**
 * 获取int属性
 *
 * @param className 类绝对路径
 * @param filedName 变量名称
 * @param def       默认值
 */
fun getIntFiled(className: String, filedName: String, def: Int): Int {
    try {
        val cls = Class.forName(className)
        val field = cls.getDeclaredField(filedName)
        setAccessible(field, true)
        // With the Class object as receiver only static fields can be read; getInt widens byte,
        // short and char fields to int, while a long or boolean field throws
        // IllegalArgumentException and def comes back.
        return field.getInt(cls)
    } catch (e: ClassNotFoundException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: NoSuchFieldException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: IllegalAccessException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: IllegalArgumentException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: Exception) {
        // Catching Exception as well means any other failure during loading or lookup also yields
        // def.
        Log.e(LOG_TAG, e.toString())
    }
    return def
}

/**
 * 反射调用函数
 *
 * @param cls       声明的类
 * @param instance  实例
 * @param funName   函数名称
 * @param paramsType 参数类型
 * @param params    参数
 */
fun invokeFun(
    cls: Class<*>,
    instance: Any,
    funName: String,
    paramsType: Array<Class<*>>,
    params: Array<out Any?>
): Any? {
    var m: Method? = null
    try {
        // getMethod finds public methods only, including those inherited from superclasses and
        // interfaces, so a private method declared on cls gives NoSuchMethodException and null.
        m = cls.getMethod(funName, *paramsType)
    } catch (e: NoSuchMethodException) {
        Log.e(LOG_TAG, e.toString())
    }
    if (m == null) {
        return null
    }
    var ret: Any? = null
    try {
        ret = m.invoke(instance, *params)
    } catch (e: IllegalAccessException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: IllegalArgumentException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: InvocationTargetException) {
        // InvocationTargetException wraps whatever the invoked method threw, so that failure is
        // logged and turned into null too.
        Log.e(LOG_TAG, e.toString())
    }
    return ret
}

/**
 * 调用get方法
 *
 * @param owner 类
 * @param methodName 方法名称
 * @return 结果
 * @throws NoSuchMethodException 方法不存在
 */
@Throws(
    NoSuchMethodException::class,
    SecurityException::class,
    IllegalAccessException::class,
    IllegalArgumentException::class,
    InvocationTargetException::class
)
fun invokeFun(owner: Any, methodName: String): Any {
    // No exception is caught; a null result from invoke, as for a void method, fails Kotlin's
    // non-null check on the Any return type.
    return owner.javaClass.getMethod(methodName).invoke(owner)
}

/**
 * 调用带参数的方法方法
 *
 * @param owner 类
 * @param methodName 方法名称
 * @return 结果
 * @throws NoSuchMethodException 方法不存在
 */
@Throws(
    NoSuchMethodException::class,
    SecurityException::class,
    IllegalAccessException::class,
    IllegalArgumentException::class,
    InvocationTargetException::class
)
fun invokeFun(owner: Any, methodName: String, args: Int): Any {
    // Int::class.java is the primitive int class, so only a method whose single parameter is int
    // matches, not one taking Integer.
    return owner.javaClass.getMethod(methodName, Int::class.java).invoke(owner, args)
}

/**
 * 获取boolean属性
 *
 * @param instance  实例
 * @param className 声明的类
 * @param filedName 变量名称
 * @return 返回布尔值
 */
fun getBooleanFiled(instance: Any, className: Class<*>?, filedName: String): Boolean {
    var field: Field?
    if (className != null) {
        try {
            field = className.getDeclaredField(filedName)
            setAccessible(field, true)
            // A non-boolean field or an instance of the wrong class raises
            // IllegalArgumentException, which reaches the caller; false is also the fallback, so
            // it reads the same as a field holding false.
            return field.getBoolean(instance)
        } catch (e: IllegalAccessException) {
            Log.e(LOG_TAG, e.toString())
        } catch (e: NoSuchFieldException) {
            Log.e(LOG_TAG, e.toString())
        }
    }
    return false
}

/**
 * 反射调用函数
 *
 * @param className 类绝对路径
 * @param funName   函数名称
 * @param paramsType 参数类型
 * @param params    参数
 */
fun invokeFun(
    className: String,
    funName: String,
    paramsType: Array<Class<*>>?,
    params: Array<out Any?>?
): Any? {
    if (paramsType == null || params == null || paramsType.size != params.size) {
        return null
    }
    var cls: Class<*>? = null
    try {
        cls = Class.forName(className)
    } catch (e: ClassNotFoundException) {
        Log.e(LOG_TAG, e.toString())
    }
    if (cls == null) {
        return null
    }
    var instance: Any? = null
    try {
        // Every call constructs a fresh object through the no-arg constructor, and a class without
        // a usable one returns null.
        instance = cls.newInstance()
    } catch (e: InstantiationException) {
        Log.e(LOG_TAG, e.toString())
    } catch (e: IllegalAccessException) {
        Log.e(LOG_TAG, e.toString())
    }
    if (instance == null) {
        return null
    }
    return invokeFun(cls, instance, funName, paramsType, params)
}

/**
 * 设置字段可访问
 *
 * @param accessibleObject 字段
 * @param flag 布尔值
 */
fun setAccessible(accessibleObject: AccessibleObject?, flag: Boolean) {
    // getDeclaredField throws rather than returning null, so in the helpers above the flag is
    // always applied.
    if (accessibleObject != null) {
        accessibleObject.setAccessible(flag)
    }
}

/**
 * The receiver-first forms that the framework helpers call: the class name (or, for the last, the
 * object) is the receiver and the values follow the types as varargs.
 */
@JvmName("invokeFunOfClass")
fun String.invokeFun(instance: Any?, funName: String, paramsType: Array<Class<*>>, vararg params: Any?): Any? =
    invokeFun(className = this, instance = instance, funName = funName, paramsType = paramsType, params = params)

@JvmName("invokeStaticFunOfClass")
fun String.invokeFun(funName: String, paramsType: Array<Class<*>>, vararg params: Any?): Any? =
    invokeFun(className = this, funName = funName, paramsType = paramsType, params = params)

/**
 * Forwards to invokeStaticFun, e.g. "a.b.C".invokeStaticFun("f", arrayOf(Int::class.java), 5)
 * calls the static C.f(5).
 */
@JvmName("invokeStaticFunOf")
fun String.invokeStaticFun(funName: String, paramsType: Array<Class<*>>, vararg params: Any?): Any? =
    invokeStaticFun(className = this, funName = funName, paramsType = paramsType, params = params)

/**
 * Forwards to the two-argument invokeFun, so failures are thrown rather than logged.
 */
@JvmName("invokeFunOn")
fun Any.invokeFun(methodName: String): Any = invokeFun(owner = this, methodName = methodName)
