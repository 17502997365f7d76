/*
 * Reads an Android system property by reflection on the hidden SystemProperties.get(String,
 * String) and keeps one property's value as a constant captured when the class initializes. If any
 * step of the reflective lookup fails, the error is logged and the caller's default is returned,
 * so the constant falls back to its default instead of failing class initialization.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取MagicUI版本号
 *
 */
public class MagicUiVersionReader {
    /**
     * MagicUI版本
     */
    public static final String MAGIC_UI_VERSION =
            getSystemProperty("ro.build.version.magic", "");

    /**
     * getSystemProperty
     *
     * @param key          key
     * @param defaultValue value
     * @return String
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method =
                    clz.getDeclaredMethod("get", new Class<?>[]{String.class, String.class});
            // get is static, so the receiver passed to invoke is ignored.
            String value = (String) method.invoke(clz, new Object[]{key, defaultValue});
            return value;
        } catch (ClassNotFoundException e) {
            LogUtil2.error("HnBuildEx", "An exception occurred while reading: MAGICUI_VERSION", true);
        } catch (NoSuchMethodException e) {
            LogUtil2.error("HnBuildEx", "An exception occurred while reading: NoSuchMethodException",
                    true);
        } catch (IllegalAccessException e) {
            LogUtil2.error("HnBuildEx", "An exception occurred while reading: IllegalAccessException",
                    true);
        } catch (IllegalArgumentException e) {
            LogUtil2.error("HnBuildEx", "An exception occurred while reading: IllegalArgumentException",
                    true);
        } catch (InvocationTargetException e) {
            LogUtil2.error("HnBuildEx",
                    "An exception occurred while reading: InvocationTargetException", true);
        } catch (ClassCastException e) {
            LogUtil2.error("HnBuildEx", "An exception occurred while reading: ClassCastException", true);
        }
        // Reached only after one of the caught reflection exceptions; other runtime exceptions
        // still propagate.
        return defaultValue;
    }
}
