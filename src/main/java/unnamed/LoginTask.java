/*
 * Starts a sign-in through a remote service reached via AidlClientManager and turns its
 * asynchronous answer into base-task callbacks and event reports. The constructor records the
 * start time, the sign-in type taken from the "silentSignIn" extra, and the transaction id.
 * execute reports the start and calls the service's login with a new callback stub. When the
 * result arrives, it is dropped if the inherited cancelled flag is set; otherwise release runs and
 * handleLoginResult maps the return code to onLogin or onError. onTimeout handles the other path:
 * it reports error 39 and hands the caller an error.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.honorid.core.data.HonorAccount;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

import account.login.aidl.LoginApiCallback;

public class LoginTask extends BaseLoginTask {
    private static final String TAG = "LoginTask";
    public String serviceType;
    public Bundle extras;
    /**
     * Taken at construction, not in execute, so every reported duration includes any delay before
     * execute runs.
     */
    private long startTime;
    public String transId;
    private int signInType;

    public LoginTask(Context context, String serviceType, Bundle extras, AccountCallback callback) {
        super(context, callback);
        startTime = System.currentTimeMillis();
        // A missing "silentSignIn" key counts as false and selects the second code; the chosen
        // code tags every event this task reports.
        signInType = extras.getBoolean("silentSignIn", false) ? 907114521 : 907114505;
        this.serviceType = serviceType;
        this.extras = extras;
        // Defaults to an empty string, so reports still carry a non-null transaction id when the
        // extra is absent.
        this.transId = extras.getString("bundle_key_transid", "");
    }

    @Override
    public void execute() {
        LogUtil2.info(TAG, "LoginTask execute", true);
        AidlClientManager clientManager = AidlClientManager.getInstance(context);
        // Without a client manager the login is not attempted; the failure is reported with code
        // 5000, and no onError is raised from here.
        if (clientManager == null) {
            LogUtil2.error(TAG, "aidlClientManager is null", true);
            String msg = "aidlClientManager is null";
            HnidEventReporter.report(context, extras, signInType, 5000, msg, serviceType, transId, "api_ret");
            return;
        }
        try {
            // Reported before the remote call, so a start event is recorded even when the call
            // itself throws.
            HnidEventReporter.report(context, extras, signInType, 3000, "call honorid apk login", serviceType, transId, "start_hnid_apk");
            clientManager.getService().login(serviceType, extras, createCallback());
        } catch (RemoteException e) {
            LogUtil2.info(TAG, "login remote exception", true);
        }
    }

    /**
     * 获取回调
     *
     */
    private LoginApiCallback createCallback() {
        // Of the stub's methods only onLoginResult drives the task; the others either log or do
        // nothing.
        return new LoginApiCallback.Stub() {
            @Override
            public void onLoginResult(int retCode, Bundle bundle) {
                LogUtil2.info(TAG, "getCallback retCode:" + retCode, true);
                long duration = System.currentTimeMillis() - startTime;
                // When the flag is set, the late result is only reported with code 4000 and
                // neither release nor any callback on the base task runs.
                if (cancelled.get()) {
                    LogUtil2.info(TAG, "has cancelled by timeout, return directly", true);
                    String errorMsg = MessageBuilder.getInstance().build("has cancelled by timeout, return directly", extras, duration);
                    HnidEventReporter.report(context, extras, signInType, 4000, errorMsg, serviceType, transId, "api_ret");
                } else {
                    // Base-class cleanup runs before the result is dispatched to onLogin or
                    // onError.
                    release();
                    handleLoginResult(retCode, bundle, duration);
                }
            }

            @Override
            public void onCountryCodeResult(int retCode, String countryIsoCode) {
            }

            @Override
            public void onQrContentResult(int retCode, String qrContent) {
                LogUtil2.info(TAG, "getQrContentResult", true);
            }

            @Override
            public void onBundleResult(int retCode, Bundle bundle) {
            }

            @Override
            public void onDynamicContentResult(int retCode, String dynamicContent) {
            }

            @Override
            public void onRealNameInfoResult(int retCode, Bundle bundle) {
                LogUtil2.info(TAG, "getRealNameInfoResult", true);
            }

            @Override
            public void onIntentResult(int retCode, Intent intent) {
                LogUtil2.info(TAG, "getIntentResult", true);
            }

            @Override
            public void onLogoutResult(int retCode) {
                LogUtil2.info(TAG, "logoutResult", true);
            }
        };
    }

    @Override
    public void onTimeout(ErrorStatus error) {
        // A null status is replaced with code 39 so the caller still receives an error.
        if (error == null) {
            error = new ErrorStatus(39, "login timeout. retry again");
        }
        LogUtil2.info(TAG, "login timeout. retry again", true);
        onError(error);
        long duration = System.currentTimeMillis() - startTime;
        HnidEventReporter.report(context, extras, signInType, 39, MessageBuilder.getInstance().build("login timeout. retry again", extras, duration), serviceType, transId, "api_ret");
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * 处理登录返回
     */
    public void handleLoginResult(int retCode, Bundle bundle, long duration) {
        // Every result, successful or not, is first reported as a return from the service with
        // code 4000; the outcome-specific report follows.
        HnidEventReporter.report(context, extras, signInType, 4000, MessageBuilder.getInstance().build("call honorid apk login return", extras, duration), serviceType, transId, "ret_hnid_apk");
        String errMsg = "";
        // -1 is the success code: the bundle is turned into an account, its name is filled in, and
        // it is cached before onLogin is called.
        if (retCode == -1) {
            HonorAccount account = new HonorAccount().d(bundle);
            fillAccountName(account);
            AccountCacheManager.getInstance(context).saveAccount(account);
            ScopeInfo[] scopes = ScopeUtils.getScopes(context);
            String uid = "";
            // When the account gives no uid, it stays "" and findScope is searched with an empty
            // id.
            if (!TextUtils.isEmpty(account.E())) {
                uid = account.E();
            }
            LogUtil2.info(TAG, "loginResult", true);
            onLogin(scopes, ScopeUtils.findScope(scopes, uid));
            // The account store is updated after onLogin, so the caller is notified before this
            // update happens.
            AccountStore.getInstance(context).updateAccount(context, account);

            HnidEventReporter.report(context, extras, signInType, 200, MessageBuilder.getInstance().build("ret onLogin", extras, duration), serviceType, transId, "ret_hnid_apk");
        } else if (retCode == 0) {
            onError(new ErrorStatus(31, "Account hasnot login"));
            HnidEventReporter.report(context, extras, signInType, 31, MessageBuilder.getInstance().build("Account hasnot login", extras, duration), serviceType, transId, "ret_hnid_apk");
        } else if (retCode == 1) {
            onError(new ErrorStatus(29, "Signature invalid"));
            HnidEventReporter.report(context, extras, signInType, 29, MessageBuilder.getInstance().build("Signature invalid", extras, duration), serviceType, transId, "ret_hnid_apk");
        } else if (retCode == 2) {
            onError(new ErrorStatus(30, "serviceToken invalid"));
            HnidEventReporter.report(context, extras, signInType, 30, MessageBuilder.getInstance().build("serviceToken invalid", extras, duration), serviceType, transId, "ret_hnid_apk");
        } else if (retCode == 15) {
            onError(new ErrorStatus(55, "scopes not authorize"));
            HnidEventReporter.report(context, extras, signInType, 55, MessageBuilder.getInstance().build("scopes not authorize", extras, duration), serviceType, transId, "ret_hnid_apk");
        } else if (retCode == 16) {
            // With a null bundle the code stays 56 and errMsg stays "". The outcome is then
            // ErrorStatus(56, "") and the report text "access server return error ： ".
            int errorCode = 56;
            if (bundle != null) {
                errorCode = bundle.getInt("errCode", 56);
                errMsg = bundle.getString("errMsg", "access server return error");
            }
            LogUtil2.error(TAG, "loginResult : errCode = " + errorCode + " errMsg = " + errMsg, true);
            // Two server codes are remapped: for example, errCode 1101 becomes ErrorStatus(67,
            // errMsg) and 1202 becomes 68. Any other code is passed through unchanged. The report
            // below uses 56 in all cases.
            if (1101 == errorCode) {
                onError(new ErrorStatus(67, errMsg));
            } else if (1202 == errorCode) {
                onError(new ErrorStatus(68, errMsg));
            } else {
                onError(new ErrorStatus(errorCode, errMsg));
            }

            HnidEventReporter.report(context, extras, signInType, 56, MessageBuilder.getInstance().build("access server return error ： " + errMsg, extras, duration), serviceType, transId, "ret_hnid_apk");
        } else if (retCode == 17) {
            onError(new ErrorStatus(57, "Mcp check fail"));
            HnidEventReporter.report(context, extras, signInType, 57, MessageBuilder.getInstance().build("mcp check fail", extras, duration), serviceType, transId, "ret_hnid_apk");
        } else if (retCode == 18) {
            onError(new ErrorStatus(5, "network unaviable"));
            // The caller receives error 5, but the event is reported with -1.
            HnidEventReporter.report(context, extras, signInType, -1, MessageBuilder.getInstance().build("network unaviable", extras, duration), serviceType, transId, "ret_hnid_apk");
        } else {
            // Any code not handled above, such as 3, becomes error 58 "Other errors".
            LogUtil2.info(TAG, "DONT KNOW RET_CODE:", true);
            onError(new ErrorStatus(58, "Other errors"));
            HnidEventReporter.report(context, extras, signInType, 200, MessageBuilder.getInstance().build("DONT KNOW RET_CODE", extras, duration), serviceType, transId, "ret_hnid_apk");
        }
    }

    /**
     * Replaces a missing name, or the literal text "null" in any case, with the name from
     * AccountInfoUtils. A null from that lookup is stored as "" so the account never holds a null
     * name from this path.
     */
    private void fillAccountName(HonorAccount account) {
        String un = account.P0();
        if (TextUtils.isEmpty(un) || "null".equalsIgnoreCase(un)) {
            un = AccountInfoUtils.getAccountName(context, 0);
            if (un == null) {
                un = "";
            }
            account.O0(un);
        }
    }

    @Override
    public String toString() {
        return "LoginTask{mServiceType='" + serviceType + '\'' + '}';
    }
}
