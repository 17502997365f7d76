package com.huawei.intelligent.component.contentservice.inner.common.utils;

/**
 * Checked casts: the object as the given type, or null where it is null or of another type.
 */
public class ClassCastUtils {
    public static <T> T castClass(Object object, Class<T> clazz) {
        if (clazz == null || !clazz.isInstance(object)) {
            return null;
        }
        return clazz.cast(object);
    }
}
