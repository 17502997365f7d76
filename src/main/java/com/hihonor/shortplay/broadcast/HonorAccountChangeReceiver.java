/*
 * Reacts to account broadcasts by querying the current login state and, when that differs from the
 * static loggedIn flag, flipping the flag and starting a sign-in or sign-out step. Each broadcast
 * is handled half a second later on the UI thread. It is dropped at once when the intent or the
 * SDK's account configuration is missing. On login a silent sign-in starts with the old user id
 * and token passed to its callback; on logout those old values are reported with the device uuid.
 */
package com.hihonor.shortplay.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.shortplay.api.IGetLoginStateCallback;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.ThreadHelper;

import java.util.ArrayList;

import com.hihonor.shortplay.account.AccountInfoHolder;
import unnamed.AccountReporter;
import unnamed.CallbackTimeoutHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.LoginEvent;
import unnamed.PreferenceUtil;
import unnamed.SilentSignInCallback;

/**
 * 广播监听器
 */
public class HonorAccountChangeReceiver extends BroadcastReceiver {

    public final AccountReporter reporter = new AccountReporter();
    /**
     * Shared by all instances, so a repeated broadcast for the same state starts no second sign-in
     * or report.
     */
    public static boolean loggedIn;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ShortPlaySDK.getAccountConfig() == null) {
            return;
        }
        // The action is read later, inside the login-state callback, from this same intent.
        ThreadHelper.postOnUiDelayed(() -> {
            handleAccountIntent(intent, context);
        }, 500L);
    }

    private void handleAccountIntent(Intent intent, Context context) {
        ShortPlaySDK.getAccountConfig().isLogin(new IGetLoginStateCallback() {
            @Override
            public void result(boolean isLogin, boolean b) {
                String action = intent.getAction();
                if ("com.hihonor.id.loginSuccess.anonymous".equals(action)
                        || "com.hihonor.id.ACTION_ACCOUNT_STATE_CHANGE".equals(action)) {
                    LogUtil.i("short_play_account_HonorAccountReceiver", "login receive");
                    // Login needs all three conditions: not yet marked, the query reporting logged
                    // in, and a network connection; otherwise the flag is left as it was. The
                    // login event below is posted either way.
                    if (!loggedIn && isLogin && NetworkUtils.isConnected(context)) {
                        setLoggedIn(true);
                        handleAccountChange(HonorAccountChangeReceiver.this, context, true);
                    }
                    EventBus.getDefault().post(new LoginEvent());
                } else if ("com.hihonor.id.ACTION_REMOVE_ACCOUNT".equals(action)) {
                    LogUtil.i("short_play_account_HonorAccountReceiver", "logout receive");
                    // Logout has no network check here; handleAccountChange checks it before
                    // reporting.
                    if (loggedIn && !isLogin) {
                        setLoggedIn(false);
                        handleAccountChange(HonorAccountChangeReceiver.this, context, false);
                    }
                }
            }

            @Override
            public void timeout() {
                CallbackTimeoutHelper.onTimeout(this);
            }
        });
    }

    public static void handleAccountChange(HonorAccountChangeReceiver honorAccountChangeReceiver,
                                           Context context, boolean login) {
        LogUtil.i("short_play_account_HonorAccountReceiver", "accountChange");
        // Without network or config nothing more happens, but loggedIn may already have been
        // flipped by the caller.
        if (NetworkUtils.isConnected(context) && ShortPlaySDK.getAccountConfig() != null) {
            AccountInfoHolder accountInfoHolder = AccountInfoHolder.SingletonHolder.INSTANCE;
            // The user id and token are read before any sign-in, so the callback or report gets
            // the values from before the change.
            String oldUserId = accountInfoHolder.userId;
            String oldToken = accountInfoHolder.getToken();
            if (login) {
                String client_id = PreferenceUtil.getString(ContextHolder.getContext(), "key_daily_video_app_id");
                ArrayList<String> scopeList = new ArrayList<>();
                scopeList.add("openid");
                scopeList.add("profile");
                // The scope list is openid, profile, then a third scope read from preferences.
                scopeList.add(PreferenceUtil.getString(ContextHolder.getContext(), "key_get_account_birthday"));
                ShortPlaySDK.getAccountConfig().silentSignIn(client_id, scopeList, 220624797, new SilentSignInCallback(honorAccountChangeReceiver, oldUserId, oldToken));
            } else {
                honorAccountChangeReceiver.reporter.report(oldUserId, oldToken, ShortPlaySDK.getUuid(), "", ShortPlaySDK.getUuid(), "");
            }
        }
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setLoggedIn(boolean loggedIn) {
        HonorAccountChangeReceiver.loggedIn = loggedIn;
        return loggedIn;
    }
}
