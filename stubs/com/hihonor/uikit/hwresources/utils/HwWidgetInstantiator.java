/*
 * Stand-in for HwWidgetInstantiator of Honor's UI kit (com.hihonor.uikit): builds a widget for the
 * device type. There is one widget class for every device type here, so the class asked for is
 * the one built.
 */
package com.hihonor.uikit.hwresources.utils;

import android.content.Context;
import java.lang.reflect.InvocationTargetException;

public class HwWidgetInstantiator {
    public static int getCurrentType(Context context, int defaultType, int fallbackType) {
        return defaultType;
    }

    public static String getDeviceClassName(Context context, Class<?> widgetClass, int type) {
        return widgetClass.getName();
    }

    public static Object instantiate(Context context, String className, Class<?> expected) {
        try {
            Class<?> clazz = Class.forName(className);
            if (!expected.isAssignableFrom(clazz)) {
                return null;
            }
            return clazz.getConstructor(Context.class).newInstance(context);
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException
                | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }
}
