package com.huawei.intelligent.component.library;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Creates a component service by name, through its static factory method taking a Context, so
 * that the library need not link the component.
 */
public class ServiceProxy {
    private static final String TAG = "ServiceProxy";

    /**
     * @return the service, or null where the class or its factory is missing or fails
     */
    public static Object createInstance(String className, String factoryMethod, Context context) {
        try {
            Method method = Class.forName(className).getMethod(factoryMethod, Context.class);
            return method.invoke(null, context);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
            | InvocationTargetException e) {
            Log.w(TAG, "createInstance " + className + " failed: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
