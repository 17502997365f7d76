/*
 * Stand-in for HwReflectUtil of Honor's UI kit (com.hihonor.uikit): finds and calls a method by
 * reflection; a class or method that is not there gives null.
 */
package com.hihonor.uikit.hwcommon.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HwReflectUtil {
    public static Method getMethod(String name, Class<?>[] parameterTypes, String className) {
        try {
            return Class.forName(className).getMethod(name, parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }

    public static Object invokeMethod(Object receiver, Method method, Object[] args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            return null;
        }
    }
}
