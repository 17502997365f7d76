package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.LogMessageBuilder;
import unnamed.LogFormatter;

/**
 * 反射工具类
 *
 */
@Keep
public class ReflectionUtils {

    public static final String TAG = "ReflectionUtils";

    /**
     * 获取类反射
     *
     * @param context   上下文
     * @param className 类名
     * @return 返回反射的类
     */
    public static Class<?> getClass(Context context, String className) {
        if (context == null) {
            LogUtil.e(TAG, "getClass context is null");
            return null;
        }
        try {
            // Loads through the context's class loader. A missing class is logged and returns null
            // instead of throwing.
            return context.getClassLoader().loadClass(className);
        } catch (ClassNotFoundException e) {
            LogFormatter.log("className not found:", className, TAG);
            return null;
        }
    }

    /**
     * 获取反射方法实例
     *
     * @param clazz   反射的类
     * @param name    方法名
     * @param classes 参数类型
     * @return 返回方法
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... classes) {
        Method method = null;
        if (clazz == null || isEmpty(name)) {
            return null;
        }
        // Class.getMethod finds only public methods, inherited ones included. A missing or
        // inaccessible method yields null.
        try {
            // 根据名字及参数类型精准匹配
            method = clazz.getMethod(name, classes);
        } catch (SecurityException e) {
            LogUtil.w(TAG, LogMessageBuilder.newBuilder("").append(e.getCause()).toString());
        } catch (NoSuchMethodException e) {
            LogUtil.w(TAG, name + ", not such method.");
        }
        return method;
    }

    /**
     * 反射执行方法
     *
     * @param object 反射对象实例
     * @param method 反射方法
     * @param value  参数值
     * @return 返回值
     */
    public static Object invoke(Object object, Method method, Object... value) {
        if (method == null) {
            // A null method throws rather than returning null, so check the result of getMethod
            // first.
            throw new UnsupportedOperationException();
        }
        try {
            // A null object works only for static methods. A null return means a void or null
            // result, or a caught access or invocation failure. Other exceptions, such as
            // IllegalArgumentException, propagate.
            return method.invoke(object, value);
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "IllegalAccessException Exception");
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "InvocationTargetException Exception");
        }
        return null;
    }

    /**
     * 判断字符串是否为空
     *
     * @param string 字符串
     * @return 判断结果
     */
    public static boolean isEmpty(String string) {
        // Whitespace-only strings count as empty.
        return (string == null || string.length() == 0 ||
                string.trim().length() == 0);
    }

    /**
     * 将一个 <?> 形式的 Object 对象转换成 List<T> 类型的 list 对象
     *
     * @param objectList 待转换的 Object 对象
     * @param clazz      Class 对象
     * @param <T>        List 元素类型
     * @return List<T> 类型的 list 对象
     */
    public static <T> List<T> objectToList(Object objectList, Class <T> clazz) {
        // A null argument also gives a new, mutable empty list.
        if (objectList instanceof List <?>) {
            List<T> resultList = new ArrayList<>();
            for (Object object : (List <?>)objectList) {
                // clazz.cast throws ClassCastException at the first element of another type. Null
                // elements pass through as null.
                resultList.add(clazz.cast(object));
            }
            return resultList;
        } else {
            // 如果参数不是一个 List 类型，则返回一个空的 List
            return new ArrayList<>();
        }
    }

}
