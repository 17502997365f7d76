/*
 * Wraps Java reflection so that most lookup and call failures become a log entry and a null result
 * instead of an exception. All members are static and share no state. The call helpers form a
 * chain: class names go through getClass, methods through getMethod, and invoke makes the method
 * accessible and calls it. invokeObjectMethod and the args-only invokeStaticMethod first build
 * exact parameter types from the argument values with setClassType. The field readers make the
 * field accessible and then read it from the instance or, for static fields, from the class.
 */
package com.huawei.intelligent.component.library.platform.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.LogMessageBuilder;

@Keep
public class ReflectionUtils {
    /**
     * Returns null for a null or empty name. Class.forName initializes the class, so its static
     * initializers run on the first lookup. Only ClassNotFoundException is caught; initializer or
     * linkage errors pass through.
     */
    public static Class<?> getClass(String className) {
        Class<?> cls = null;
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtil.w("ReflectionUtils", "className not found:" + className);
        }
        return cls;
    }

    /**
     * getDeclaredMethod sees methods of any visibility declared on cls itself, but not inherited
     * ones. Parameter types must match exactly, so int.class does not match Integer. A null
     * parameterTypes looks up a no-argument method.
     */
    public static Method getMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        Method method;
        Method noMatch = null;
        if (cls == null || methodName == null) {
            LogUtil.w("ReflectionUtils", "targetClass is  null pr name is null:");
            return null;
        }
        try {
            method = cls.getDeclaredMethod(methodName, parameterTypes);
        } catch (SecurityException e) {
            // noMatch is never assigned, so every failed lookup returns null.
            method = noMatch;
            LogUtil.w("ReflectionUtils", "SecurityException ：");
        } catch (NoSuchMethodException e) {
            method = noMatch;
            LogUtil.w(methodName, ", not such method.");
        }
        return method;
    }

    /**
     * Class.newInstance needs a no-argument constructor the caller can access: a missing one gives
     * InstantiationException and a private one gives IllegalAccessException, both ending in null.
     * A null className gives NullPointerException, which is not caught. An exception thrown by the
     * constructor itself also passes through uncaught.
     */
    public static Object getObjectByConstructor(String className) {
        try {
            return Class.forName(className).newInstance();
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
     * getDeclaredConstructor finds constructors of any visibility, but accessibility is never
     * forced, so a private constructor still gives IllegalAccessException and null. parameterTypes
     * must match exactly. An exception inside the constructor arrives as InvocationTargetException
     * and becomes null. An args array that does not fit the types throws IllegalArgumentException,
     * which is not caught.
     */
    public static Object getObjectByConstructor(String className, Class[] parameterTypes, Object[] args) {
        try {
            return Class.forName(className).getDeclaredConstructor(parameterTypes).newInstance(args);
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
     * Only the runtime class of target is searched, so a field declared on a superclass gives
     * NoSuchFieldException and null; getObjectFieldObjFather looks one level up.
     */
    public static Object getObjectFieldObj(Object target, String fieldName) {
        Object fieldValue = null;
        if (target == null || fieldName == null) {
            return null;
        }
        try {
            Field declaredField = target.getClass().getDeclaredField(fieldName);
            // Forcing access lets private fields be read. The array form of setAccessible applies
            // the flag to each element, here just one.
            AccessibleObject.setAccessible(new Field[]{declaredField}, true);
            // A primitive field comes back boxed, for example an int field holding 3 gives Integer
            // 3.
            fieldValue = declaredField.get(target);
        } catch (IllegalAccessException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::IllegalAccessException");
        } catch (IllegalArgumentException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::IllegalArgumentException");
        } catch (NoSuchFieldException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::NoSuchFieldException");
        } catch (SecurityException e) {
            LogUtil.i("ReflectionUtils", "not security int method getObjectFieldObj");
        }
        return fieldValue;
    }

    public static Object getObjectFieldObjFather(Object target, String fieldName) {
        Object fieldValue = null;
        if (target == null || fieldName == null) {
            return null;
        }
        try {
            // Only the direct superclass is searched, so a field declared two levels up gives
            // NoSuchFieldException and null. If target's class is Object, getSuperclass returns
            // null and the lookup throws NullPointerException, which is not caught.
            Field declaredField = target.getClass().getSuperclass().getDeclaredField(fieldName);
            AccessibleObject.setAccessible(new Field[]{declaredField}, true);
            fieldValue = declaredField.get(target);
        } catch (IllegalAccessException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::IllegalAccessException");
        } catch (IllegalArgumentException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::IllegalArgumentException");
        } catch (NoSuchFieldException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj ::NoSuchFieldException");
        } catch (SecurityException e) {
            LogUtil.i("ReflectionUtils", "not security int method getObjectFieldObj");
        }
        return fieldValue;
    }

    public static Object getStaticFieldObj(String className, String fieldName) {
        Class<?> cls = getClass(className);
        if (cls == null || fieldName == null) {
            return null;
        }
        Object fieldValue = null;
        try {
            Field declaredField = cls.getDeclaredField(fieldName);
            AccessibleObject.setAccessible(new Field[]{declaredField}, true);
            // Field.get ignores its argument for a static field, so passing the Class object works
            // there. For an instance field, cls is not an instance of the declaring class, so
            // IllegalArgumentException is logged and the result is null.
            fieldValue = declaredField.get(cls);
        } catch (IllegalAccessException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj :: IllegalAccessException");
        } catch (IllegalArgumentException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj :: IllegalArgumentException");
        } catch (NoSuchFieldException e) {
            LogUtil.w("ReflectionUtils", "Exception in getFieldObj :: NoSuchFieldException");
        } catch (SecurityException e) {
            LogUtil.i("ReflectionUtils", "not security int method getStaticFieldObj");
        }
        return fieldValue;
    }

    /**
     * receiver may be null only for static methods; for an instance method, a null receiver makes
     * Method.invoke throw NullPointerException, which is not caught. An exception thrown by the
     * target arrives as InvocationTargetException and becomes null, just as a void method's result
     * does.
     */
    public static Object invoke(Object receiver, Method method, Object... args) throws UnsupportedOperationException {
        if (method == null) {
            return null;
        }
        try {
            // Forcing access lets private methods be called. A SecurityException from this call is
            // not caught here.
            AccessibleObject.setAccessible(new Method[]{method}, true);
            // A primitive result comes back boxed.
            return method.invoke(receiver, args);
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
     * The class named by className supplies the method, not receiver's runtime class, so receiver
     * must be an instance of that class; otherwise invoke gets IllegalArgumentException and
     * returns null.
     */
    public static Object invokeObjectMethod(Object receiver, String className, String methodName, Object... args) {
        Class<?>[] parameterTypes = null;
        // Parameter types are inferred from the arguments' runtime classes: arguments (5, "a")
        // give {int.class, String.class}. A null args array means a no-argument lookup. A null element
        // makes setClassType throw NullPointerException, before the receiver check below.
        if (args != null) {
            int length = args.length;
            parameterTypes = new Class[length];
            for (int i = 0; i < length; i++) {
                setClassType(parameterTypes, args[i], i);
            }
        }
        if (receiver == null) {
            LogUtil.e("ReflectionUtils", "receiveObj is null.");
            return null;
        }
        // An unknown or empty className makes getClass return null; getMethod then logs it and
        // returns null.
        Method method = getMethod(getClass(className), methodName, parameterTypes);
        if (method == null) {
            return null;
        }
        // A SecurityException here is only logged, but invoke forces access again without catching
        // it.
        if (!method.isAccessible()) {
            try {
                AccessibleObject.setAccessible(new Method[]{method}, true);
            } catch (SecurityException e) {
                LogUtil.w("ReflectionUtils", "Exception in invokeObjectMethod ::SecurityException");
            }
        }
        return invoke(receiver, method, args);
    }

    /**
     * Uses the same type inference as invokeObjectMethod and always passes a null receiver. A call
     * with no extra arguments, such as invokeStaticMethod(name, "getUDID"), passes an empty array,
     * builds zero parameter types and finds the no-argument method. Because the inferred types are
     * exact, passing 5 does not match a method declared with Integer, long or Object.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object... args) {
        Class<?>[] parameterTypes = null;
        if (args != null) {
            int length = args.length;
            parameterTypes = new Class[length];
            for (int i = 0; i < length; i++) {
                setClassType(parameterTypes, args[i], i);
            }
        }
        Method method = getMethod(getClass(className), methodName, parameterTypes);
        if (method == null) {
            return null;
        }
        return invoke(null, method, args);
    }

    /**
     * An index past the end of the array returns without writing, so that slot stays null.
     */
    public static void setClassType(Class<?>[] parameterTypes, Object arg, int index) {
        if (parameterTypes.length <= index) {
            return;
        }
        // Wrapper objects map to primitive types, so 5L gives long.class and 'c' gives char.class.
        // Any other object maps to its runtime class: an ArrayList gives ArrayList.class, so a
        // method declared with a List parameter is not found. A null arg reaches arg.getClass()
        // and throws NullPointerException.
        if (arg instanceof Integer) {
            parameterTypes[index] = Integer.TYPE;
        } else if (arg instanceof Long) {
            parameterTypes[index] = Long.TYPE;
        } else if (arg instanceof Double) {
            parameterTypes[index] = Double.TYPE;
        } else if (arg instanceof Float) {
            parameterTypes[index] = Float.TYPE;
        } else if (arg instanceof Boolean) {
            parameterTypes[index] = Boolean.TYPE;
        } else if (arg instanceof Character) {
            parameterTypes[index] = Character.TYPE;
        } else if (arg instanceof Byte) {
            parameterTypes[index] = Byte.TYPE;
        } else if (arg instanceof Void) {
            parameterTypes[index] = Void.TYPE;
        } else if (arg instanceof Short) {
            parameterTypes[index] = Short.TYPE;
        } else {
            parameterTypes[index] = arg.getClass();
        }
    }

    /**
     * Explicit types let callers match parameters that inference cannot produce, such as Integer,
     * interfaces or supertypes.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        Method method = getMethod(getClass(className), methodName, parameterTypes);
        if (method == null) {
            return null;
        }
        return invoke(null, method, args);
    }
}
