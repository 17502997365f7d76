/*
 * Reports whether the device region is outside China, and whether the assistant package is signed
 * with the platform key. The signing check reads the hidden privateFlags field of the package's
 * ApplicationInfo through reflection. An overseas result is cached and makes the signing check
 * return true at once.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.assistant.apprecommend.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 系统应用工具类
 */
public class SystemAppUtil {
    public static final String REGION = SystemPropertiesEx.get("ro.product.locale.region");

    /**
     * Null until isOverseasRegion first runs; after that it holds the answer for the rest of the
     * process.
     */
    public static Boolean cachedOverseas = null;

    /**
     * 判断是否系统签名
     */
    public static boolean isPlatformSigned(Context context) {

        // In an overseas region the context is ignored and no signature is inspected.
        if (isOverseasRegion()) {
            return true;
        }

        if (context == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {

            ApplicationInfo assistantAppInfo = pm.getApplicationInfo("com.hihonor.assistant", 0);
            Field privateFlags = assistantAppInfo.getClass().getDeclaredField("privateFlags");
            if (privateFlags != null) {
                privateFlags.setAccessible(true);
                // platform-key signature bit of privateFlags
                boolean isSystemSigned = (privateFlags.getInt(assistantAppInfo) & 0x100000) != 0;

                LogUtil.info("YOYOCardUtil", "isSignedWithPlatformKey:" + isSystemSigned);
                return isSystemSigned;
            }

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.err("YOYOCardUtil", "assistant not install!");
        } catch (NoSuchFieldException e) {

            LogUtil.err("YOYOCardUtil", "NoSuchFieldException ,privateFlags  not found!");

        } catch (IllegalAccessException e) {

            LogUtil.err("YOYOCardUtil", "method invoke error!");

        }

        // Reached after a missing package, a missing field or an access failure, each of which is
        // logged first.
        return false;
    }

    /**
     * 判断是海外版本
     */
    public static boolean isOverseasRegion() {
        if (cachedOverseas == null) {
            // True unless REGION equals China's country code, ignoring case; a null REGION also
            // gives true, because equalsIgnoreCase returns false for null.
            cachedOverseas = !Locale.CHINA.getCountry().equalsIgnoreCase(REGION);
        }
        return cachedOverseas;
    }
}
