/*
 * Static entry points for an account app installed on the device. Feature and real-name checks
 * query that app's content provider. Login and account lookups go either to an AIDL-backed service
 * manager or to a DummyActivity launched for result. getAccountsByType is the router: it first
 * adds entries to the caller's Bundle, then takes the AIDL path only when the request asks for
 * AIDL and an account name is already stored, and otherwise falls back to startApkByOldWay. Both
 * provider queries close their cursor in a finally block, so the cursor is closed on every return
 * path.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.cloudservice.common.apkimpl.DummyActivity;
import com.hihonor.cloudservice.honorid.usecase.GetAccountStatusUseCase;
import com.hihonor.honorid.UseCase;

public class ApkCloudAccount {
    private static final String TAG = "APKCloudAccountImpl";

    /**
     * Maps each outcome of the provider query to an ApkResultCode. An empty feature name gives
     * PARAMETER_ERROR, a missing app gives HNID_IS_NO_INSTALL, and a null cursor gives
     * HNID_VERSION_LOW_OR_NO_START. A cursor that has rows but lacks the column gives
     * PARAMETER_ERROR. A cursor with no rows keeps the default QUERY_ERROR.
     */
    public static ApkResultCode isSupportFeature(Context context, String features) {
        if (TextUtils.isEmpty(features)) {
            return ApkResultCode.PARAMETER_ERROR;
        }

        if (!HnidUtils.isHonorIdInstalled(context)) {
            LogUtil2.info(TAG, "honor id is not exit", true);
            return ApkResultCode.HNID_IS_NO_INSTALL;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.hihonor.id.api.provider/apk_feature");
        // The feature name is sent as the only projection column, and the same name is looked up
        // as the result column below.
        String[] projection = new String[]{features};
        Cursor cursor = null;
        ApkResultCode code = ApkResultCode.QUERY_ERROR;
        try {
            cursor = contentResolver.query(uri, projection, null, null, null);
            boolean isSupported = false;

            if (cursor == null) {
                code = ApkResultCode.HNID_VERSION_LOW_OR_NO_START;
            }

            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(features);
                if (-1 == index) {
                    LogUtil2.info(TAG, "getColumnIndex = -1", true);
                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed on this path too.
                    return ApkResultCode.PARAMETER_ERROR;
                }
                // Example: a column value of 1 yields HNID_IS_SUPPORT, while 0 or 2 yields
                // HNID_VERSION_NOT_SUPPORT.
                isSupported = 1 == cursor.getInt(index);
                code = isSupported ? ApkResultCode.HNID_IS_SUPPORT : ApkResultCode.HNID_VERSION_NOT_SUPPORT;
            }
        } catch (RuntimeException e) {
            LogUtil2.error(TAG, "isSupportFeature error : RuntimeException", true);
            code = ApkResultCode.QUERY_ERROR;
        } catch (Exception e) {
            LogUtil2.error(TAG, "isSupportFeature error : Exception", true);
            code = ApkResultCode.QUERY_ERROR;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LogUtil2.info(TAG, "isSupportFeature result : " + code.name(), true);
        return code;
    }

    /** Whether the Honor ID app is here to answer sign-ins. */
    public static boolean isAvailable(Context context) {
        return HnidUtils.isHonorIdInstalled(context);
    }

    /**
     * Hands a GetAccountStatusUseCase with empty request values to a client object and passes
     * useCaseCallback on. A null context only logs and returns, so the callback is never called in
     * that case.
     */
    public static void getAccountStatus(Context context, UseCase.a useCaseCallback) {
        if (context == null) {
            LogUtil2.info(TAG, "context is null", true);
            return;
        }

        GetAccountStatusUseCase useCase = new GetAccountStatusUseCase(context);
        com.hihonor.honorid.a honorIdClient = new com.hihonor.honorid.a(com.hihonor.honorid.c.c());
        honorIdClient.b(useCase, new GetAccountStatusUseCase.RequestValues(), useCaseCallback);
    }

    /**
     * When no manager is available this only logs, and the callback is not called from here.
     */
    public static void requestLogin(Context context, String serviceType, String name, Bundle bundle, LoginCallback callback) {
        ServiceManager2 manager = AidlClientManager.getManager(context);
        if (manager == null) {
            LogUtil2.info(TAG, "manager is null", true);
            return;
        }
        manager.submit(new ApkLoginRequest(context, serviceType, name, bundle, callback));
    }

    /**
     * Mutates the caller's bundle before routing: it adds the caller id under "sL" and a fixed SDK
     * version string. The bundle must be non-null, because it is read on the first line. Example:
     * AIDL=true, a stored account name and check_sim_status=false go straight to startLoginByAidl.
     * AIDL=false, or an empty account name, goes to startApkByOldWay, where the callback is not
     * used.
     */
    public static void getAccountsByType(Context context, String serviceType, String name, Bundle bundle, AccountCallback callback, String callerId) {
        String transId = bundle.getString("bundle_key_transid", "");
        LogUtil2.info(TAG, "getAccountsByType use the apk", true);

        boolean isAidlRequest = bundle.getBoolean("AIDL");
        bundle.putString("sL", callerId);
        bundle.putString("sdkVersion", "8.1.0.300");

        boolean isAccountExists = !TextUtils.isEmpty(HnidUtils.getAccountName(context));
        LogUtil2.info(TAG, "a_s:" + isAidlRequest + "_" + isAccountExists, true);

        if (isAidlRequest && isAccountExists) {
            boolean checkStatus = bundle.getBoolean("check_sim_status");
            LogUtil2.info(TAG, "css:" + checkStatus, true);

            if (checkStatus) {
                // The route is decided inside the success callback. A "blocked" account status
                // falls back to the activity path, and any other value, including a missing one,
                // continues over AIDL.
                getAccountStatus(context, new UseCase.a() {
                    @Override
                    public void onSuccess(Bundle resp) {
                        HnidEventReporter.report(context, bundle, 907114505, 0, "getAccountStatus onSuccess", serviceType, transId, "_success");
                        if ("blocked".equals(resp.getString("accountstatus"))) {
                            startApkByOldWay(context, serviceType, name, bundle, callerId, 907114505);
                        } else {
                            startLoginByAidl(context, serviceType, bundle, transId, callback);
                        }
                    }
                });
            } else {
                startLoginByAidl(context, serviceType, bundle, transId, callback);
            }
        } else {
            startApkByOldWay(context, serviceType, name, bundle, callerId, 907114505);
        }
    }

    /**
     * Packs the request into intent extras and starts DummyActivity for result. A null bundle is
     * replaced by a fresh one for the extras only; the event report still receives the bundle as
     * passed in. When a bundle is given, accountName and isFromApk are written into the caller's
     * own instance.
     */
    public static void startApkByOldWay(Context context, String serviceType, String name, Bundle bundle, String callerId, int eventId) {
        LogUtil2.info(TAG, "startAPKByOldWay", true);

        Intent intent = new Intent();
        intent.setClass(context, DummyActivity.class);
        intent.putExtra("requestTokenType", serviceType);

        Bundle extras = bundle;
        if (null == extras) {
            extras = new Bundle();
        }

        String transId = extras.getString("bundle_key_transid", "");
        extras.putString("accountName", name);
        extras.putBoolean("isFromApk", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.putExtra("sL", callerId);
        intent.putExtra("bundle", extras);
        intent.putExtra("jumpEventId", eventId);

        HnidEventReporter.report(context, bundle, 907114505, 10000, "start dummyActivity", serviceType, transId, "start_sdk_activity");
        HnidUtils.startActivityForResult(context, intent, 0);
    }

    /**
     * If no manager is available, this reports an event with code 6000 and returns without calling
     * the callback.
     */
    public static void startLoginByAidl(Context context, String serviceType, Bundle bundle, String transId, AccountCallback callback) {
        LogUtil2.info(TAG, "startLoginByAIDL", true);

        ServiceManager2 manager = AidlClientManager.getManager(context);
        if (manager == null) {
            LogUtil2.info(TAG, "manager is null", true);
            HnidEventReporter.report(context, bundle, 907114505, 6000, "The incoming package name is inconsistent", serviceType, transId, "api_ret");
            return;
        }
        manager.submit(new LoginTask(context, serviceType, bundle, callback));
    }

    /**
     * Same arguments and behaviour as startLoginByAidl.
     */
    public static void startLogin(Context context, String serviceType, Bundle bundle, String transId, AccountCallback callback) {
        startLoginByAidl(context, serviceType, bundle, transId, callback);
    }

    /**
     * Returns true only when the first row's isRealName column equals 1. A null cursor, an empty
     * cursor or a RuntimeException during the query yields false.
     */
    public static boolean isRealName(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.hihonor.id.api.provider/is_real_name");
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("isRealName");
                if (1 == cursor.getInt(index)) {
                    return true;
                }
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
