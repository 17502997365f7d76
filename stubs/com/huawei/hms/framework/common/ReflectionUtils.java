/*
 * Stand-in for HMS's network framework helpers (com.huawei.hms.framework.common): calls a static method by class and
 * method name, picking the method whose parameters take the arguments; null when there is none or
 * it throws.
 */
package com.huawei.hms.framework.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectionUtils {
    public static Object invokeStaticMethod(String className, String methodName, Object[] params) {
        Object[] args = params == null ? new Object[0] : params;
        try {
            for (Method method : Class.forName(className).getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(methodName)
                        && accepts(method.getParameterTypes(), args)) {
                    return method.invoke(null, args);
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
