/*
 * Reaches the hidden android.os.SystemProperties class through reflection, looking up its methods
 * once in a static initializer and caching them. Each wrapper invokes the cached Method with no
 * receiver. It falls back to null or the caller's default, logging the exception, when the lookup
 * failed or the call throws.
 */
package com.hihonor.shortplay.common.util;

import java.lang.reflect.Method;

/**
 * 系统工具类
 *
 */
public class SystemUtil {

    /**
     * 通过反射调用android.os.SystemProperties
     */
    public static final class SYSTEM_PROPERTIES {
        private static final String TAG = "SYSTEM_PROPERTIES";
        private static Method getMethod = null;
        private static Method getMethodDef = null;
        private static Method getLongMethod = null;
        private static Method getBooleanMethod = null;
        private static Method getIntMethod = null;
        private static Method setMethod = null;

        static {
            // Lookups run in this order and the first failure skips the rest. For example, if
            // getLong cannot be found, getBoolean, getInt and set also stay null, while both forms
            // of get still work. If the class itself is missing, every field stays null.
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                getMethod = clazz.getMethod("get", String.class);
                getMethodDef = clazz.getMethod("get", String.class, String.class);
                getLongMethod = clazz.getMethod("getLong", String.class, long.class);
                getBooleanMethod = clazz.getMethod("getBoolean", String.class, boolean.class);
                getIntMethod = clazz.getMethod("getInt", String.class, int.class);
                setMethod = clazz.getMethod("set", String.class, String.class);
            } catch (Exception e) {
                LogUtil.e(TAG, "init SystemProperties Method error", e);
            }
        }

        public static String get(String key) {
            try {
                if (getMethod != null) {
                    // A null receiver invokes the static method. A missing lookup or failed call
                    // yields null here, whereas the two-argument get returns its default.
                    return (String) getMethod.invoke(null, key);
                } else {
                    return null;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "get " + key + " error", e);
                return null;
            }
        }

        public static boolean getBoolean(String key, boolean def) {
            try {
                if (getBooleanMethod != null) {
                    // The cast unboxes the Boolean returned by invoke; def is passed through to
                    // the target as well as used as the fallback here.
                    return (boolean) getBooleanMethod.invoke(null, key, def);
                } else {
                    return def;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "getBoolean " + key + " error", e);
                return def;
            }
        }

        public static int getInt(String key, int def) {
            try {
                if (getIntMethod != null) {
                    return (int) getIntMethod.invoke(null, key, def);
                } else {
                    return def;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "getInt " + key + " error", e);
                return def;
            }
        }

        public static long getLong(String key, long def) {
            try {
                if (getLongMethod != null) {
                    return (long) getLongMethod.invoke(null, key, def);
                } else {
                    return def;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "getLong " + key + " error", e);
                return def;
            }
        }

        public static void set(String key, String val) {
            try {
                if (setMethod != null) {
                    // Failures, including exceptions thrown by the target, surface from invoke and
                    // are only logged, so the caller cannot tell whether the value was set.
                    setMethod.invoke(null, key, val);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "set " + key + " error", e);
            }
        }

        public static String get(String key, String def) {
            try {
                if (getMethodDef != null) {
                    return (String) getMethodDef.invoke(null, key, def);
                } else {
                    return def;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "get " + key + " error", e);
                return def;
            }
        }
    }
}
