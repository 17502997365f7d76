/*
 * Stand-in for the Honor ID sign-in SDK's helpers (the class lost its name and package; its callers name
 * it in `unnamed`): whether the account app is installed, the device's account name, and starting the
 * account app's pages.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class HnidUtils {
    private static final String TAG = "HnidUtils";

    private HnidUtils() {
    }

    public static boolean isHonorIdInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(AccountAppInfo.getInstance(context).getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAccountName(Context context) {
        return AccountInfoUtils.getAccountName(context, 0);
    }

    /** Starts {@code intent} for a result from an activity, or in a new task from any other context. */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            LogUtil2.error(TAG, "startActivityForResult: no activity", true);
        }
    }
}
