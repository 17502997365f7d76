package com.huawei.intelligent.component.library.platform.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.LogMessageBuilder;

/**
 * Every lookup here returns null for the reflective exceptions it catches, so a null result cannot
 * tell a missing member from a member whose value or return is itself null.
 */
@Keep
public class ReflectionUtils {
    /**
     * Null or empty names return null without calling Class.forName. Only ClassNotFoundException
     * is caught, and a class that is found is also initialized.
     */
    public static Class<?> getClass(String str) {
        Class<?> cls = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            cls = Class.forName(str);
        } catch (ClassNotFoundException e) {
            LogUtil.w("ReflectionUtils", "className not found:" + str);
        }
        return cls;
    }

    /**
     * getDeclaredMethod sees methods of any visibility declared on cls itself, but not inherited
     * ones. Parameter types must match exactly, so int.class does not match Integer. A null clsArr
     * looks up a no-argument method.
     */
    public static Method getMethod(Class<?> cls, String str, Class<?>... clsArr) {
        Method method;
        Method noMatch = null;
        if (cls == null || str == null) {
            LogUtil.w("ReflectionUtils", "targetClass is  null pr name is null:");
            return null;
        }
        try {
            method = cls.getDeclaredMethod(str, clsArr);
        } catch (SecurityException e) {
            method = noMatch;
            LogUtil.w("ReflectionUtils", "SecurityException ：");
        } catch (NoSuchMethodException e) {
            method = noMatch;
            LogUtil.w(str, ", not such method.");
        }
        return method;
    }

    public static Object getObjectByConstructor(String str) {
        try {
            return Class.forName(str).newInstance();
        } catch (ClassNotFoundException e) {
            LogUtil.e("ReflectionUtils", "[getObjectByConstructor][ClassNotFoundException]");
            return null;
        } catch (IllegalAccessException e) {
            LogUtil.e("ReflectionUtils", "[getObjectByConstructor][IllegalAccessException]");
            return null;
        } catch (InstantiationException e) {
            LogUtil.e("ReflectionUtils", "[getObjectByConstructor][InstantiationException]");
            return null;
        }
    }

    /**
     * getDeclaredConstructor also finds non-public constructors, but setAccessible is not called,
     * so a constructor the caller cannot access ends in IllegalAccessException and null.
     */
    public static Object getObjectByConstructor(String str, Class[] clsArr, Object[] objArr) {
        try {
            return Class.forName(str).getDeclaredConstructor(clsArr).newInstance(objArr);
        } catch (ClassNotFoundException e) {
            LogUtil.e("ReflectionUtils", "[getObjectByConstructor][ClassNotFoundException]");
            return null;
        } catch (NoSuchMethodException e) {
            LogUtil.e("ReflectionUtils", "[getObjectByConstructor][NoSuchMethodException]");
            return null;
        } catch (IllegalAccessException e) {
            LogUtil.e("ReflectionUtils", "[getObjectByConstructor][IllegalAccessException]");
            return null;
        } catch (InstantiationException e) {
            LogUtil.e("ReflectionUtils", "[getObjectByConstructor][InstantiationException]");
            return null;
        } catch (InvocationTargetException e) {
            LogUtil.e("ReflectionUtils", "[getObjectByConstructor][InvocationTargetException]");
            return null;
        }
    }

    /**
     * Only the runtime class of obj is searched, so a field declared on a superclass gives
     * NoSuchFieldException and null; getObjectFieldObjFather looks one level up.
     */
    public static Object getObjectFieldObj(Object obj, String str) {
        Object obj2 = null;
        if (obj == null || str == null) {
            return null;
        }
        try {
            Field declaredField = obj.getClass().getDeclaredField(str);
            // Needed to read private or protected fields; if access is refused, the
            // SecurityException is caught below.
            AccessibleObject.setAccessible(new Field[]{declaredField}, true);
            obj2 = declaredField.get(obj);
        } catch (IllegalAccessException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::IllegalAccessException");
        } catch (IllegalArgumentException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::IllegalArgumentException");
        } catch (NoSuchFieldException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::NoSuchFieldException");
        } catch (SecurityException e) {
            LogUtil.i("ReflectionUtils", "not security int method getObjectFieldObj");
        }
        return obj2;
    }

    /**
     * Only the direct superclass is searched, so a field declared two or more levels up is not
     * found and null is returned.
     */
    public static Object getObjectFieldObjFather(Object obj, String str) {
        Object obj2 = null;
        if (obj == null || str == null) {
            return null;
        }
        try {
            Field declaredField = obj.getClass().getSuperclass().getDeclaredField(str);
            AccessibleObject.setAccessible(new Field[]{declaredField}, true);
            obj2 = declaredField.get(obj);
        } catch (IllegalAccessException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::IllegalAccessException");
        } catch (IllegalArgumentException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::IllegalArgumentException");
        } catch (NoSuchFieldException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::NoSuchFieldException");
        } catch (SecurityException e) {
            LogUtil.i("ReflectionUtils", "not security int method getObjectFieldObj");
        }
        return obj2;
    }

    public static Object getStaticFieldObj(String str, String str2) {
        Class<?> cls = getClass(str);
        if (cls == null || str2 == null) {
            return null;
        }
        Object obj = null;
        try {
            Field declaredField = cls.getDeclaredField(str2);
            AccessibleObject.setAccessible(new Field[]{declaredField}, true);
            // For a static field the target argument is ignored, so passing the Class works. A
            // non-static field name fails with IllegalArgumentException and returns null.
            obj = declaredField.get(cls);
        } catch (IllegalAccessException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj :: IllegalAccessException");
        } catch (IllegalArgumentException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj :: IllegalArgumentException");
        } catch (NoSuchFieldException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj :: NoSuchFieldException");
        } catch (SecurityException e) {
            LogUtil.i("ReflectionUtils", "not security int method getStaticFieldObj");
        }
        return obj;
    }

    /**
     * obj may be null only for static methods; for an instance method, a null receiver makes
     * Method.invoke throw NullPointerException, which is not caught. An exception thrown by the
     * target arrives as InvocationTargetException and becomes null, just as a void method's result
     * does.
     */
    public static Object invoke(Object obj, Method method, Object... objArr) throws UnsupportedOperationException {
        if (method == null) {
            return null;
        }
        try {
            AccessibleObject.setAccessible(new Method[]{method}, true);
            return method.invoke(obj, objArr);
        } catch (IllegalAccessException e) {
            LogUtil.w("ReflectionUtils", LogMessageBuilder.newBuilder("Exception in invoke: ").append(e.getClass().getSimpleName()).toString());
            return null;
        } catch (IllegalArgumentException e) {
            LogUtil.w("ReflectionUtils", LogMessageBuilder.newBuilder("Exception in invoke: ").append(e.getClass().getSimpleName()).toString());
            return null;
        } catch (InvocationTargetException e) {
            LogUtil.w("ReflectionUtils", LogMessageBuilder.newBuilder("Exception in invoke: ").append(e.getClass().getSimpleName()).toString());
            return null;
        }
    }

    /**
     * The class named by str supplies the method, not obj's runtime class, so obj must be an
     * instance of that class; otherwise invoke gets IllegalArgumentException and returns null.
     */
    public static Object invokeObjectMethod(Object obj, String str, String str2, Object... objArr) {
        Class<?>[] clsArr = null;
        // Parameter types are inferred from the arguments' runtime classes: arguments (5, "a")
        // give {int.class, String.class}. A null objArr means a no-argument lookup. A null element
        // makes setClassType throw NullPointerException, before the receiver check below.
        if (objArr != null) {
            int length = objArr.length;
            clsArr = new Class[length];
            for (int i = 0; i < length; i++) {
                setClassType(clsArr, objArr[i], i);
            }
        }
        if (obj == null) {
            LogUtil.e("ReflectionUtils", "receiveObj is null.");
            return null;
        }
        Method method = getMethod(getClass(str), str2, clsArr);
        if (method == null) {
            return null;
        }
        if (!method.isAccessible()) {
            try {
                AccessibleObject.setAccessible(new Method[]{method}, true);
            } catch (SecurityException e) {
                LogUtil.w("ReflectionUtils", "Exception in invokeObjectMethod ::SecurityException");
            }
        }
        return invoke(obj, method, objArr);
    }

    public static Object invokeStaticMethod(String str, String str2, Object... objArr) {
        Class<?>[] clsArr = null;
        if (objArr != null) {
            int length = objArr.length;
            clsArr = new Class[length];
            for (int i = 0; i < length; i++) {
                setClassType(clsArr, objArr[i], i);
            }
        }
        Method method = getMethod(getClass(str), str2, clsArr);
        if (method == null) {
            return null;
        }
        return invoke(null, method, objArr);
    }

    /**
     * Boxed wrappers map to their primitive types, so a method declared with Integer or with a
     * supertype such as Object cannot be found this way; use the overload that takes explicit
     * types for those. An index past the end of the array is ignored.
     */
    public static void setClassType(Class<?>[] clsArr, Object obj, int i) {
        if (clsArr.length <= i) {
            return;
        }
        if (obj instanceof Integer) {
            clsArr[i] = Integer.TYPE;
        } else if (obj instanceof Long) {
            clsArr[i] = Long.TYPE;
        } else if (obj instanceof Double) {
            clsArr[i] = Double.TYPE;
        } else if (obj instanceof Float) {
            clsArr[i] = Float.TYPE;
        } else if (obj instanceof Boolean) {
            clsArr[i] = Boolean.TYPE;
        } else if (obj instanceof Character) {
            clsArr[i] = Character.TYPE;
        } else if (obj instanceof Byte) {
            clsArr[i] = Byte.TYPE;
        } else if (obj instanceof Void) {
            clsArr[i] = Void.TYPE;
        } else if (obj instanceof Short) {
            clsArr[i] = Short.TYPE;
        } else {
            clsArr[i] = obj.getClass();
        }
    }

    /**
     * Takes explicit parameter types for targets whose signature cannot be inferred from the
     * arguments, such as boxed, interface-typed or null parameters.
     */
    public static Object invokeStaticMethod(String str, String str2, Class<?>[] clsArr, Object... objArr) {
        Method method = getMethod(getClass(str), str2, clsArr);
        if (method == null) {
            return null;
        }
        return invoke(null, method, objArr);
    }
}
