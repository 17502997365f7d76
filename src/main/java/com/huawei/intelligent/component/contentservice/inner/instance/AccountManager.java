/*
 * Keeps the signed-in account's state, open id and token for the process, backed by the
 * "accountInfo" preferences, where the id, token and device OAID are stored encrypted. Getters
 * such as isLogin, getOpenID and getTokenInfo read preferences on every call. init loads those
 * stored values into the in-memory userIdInfo, and the setters update that object and queue a
 * background write through saveAccountInfo. Call init before relying on getUserIdInfo, because
 * until then it holds a freshly constructed, empty UserIdInfo.
 */
package com.huawei.intelligent.component.contentservice.inner.instance;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceInfoUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.library.api.bean.UserIdInfo;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.base.util.security.EncryptHelper;


/**
 * 账号管理类
 */
@Keep
public class AccountManager {
    public static final int USER_TYPE_HONOR = 1;

    public static final int USER_TYPE_HW = 0;

    public UserIdInfo userIdInfo = new UserIdInfo();

    public static AccountManager getInstance() {
        return AccountManagerHolder.get();
    }

    public boolean isLogin() {
        // A missing state falls back to 2, which is not 1, so an account with nothing stored
        // reports as logged out.
        int userState = SharedPrefsUtils.getIntegerPreference(
                HiBoardAppUtils.getInstance().getAppContext(), "accountInfo", "accountState",
                2);
        return 1 == userState;
    }

    public int getUserType() {
        // Returns 1, the value of USER_TYPE_HONOR, when isSelfApp is false, and 0, the value of
        // USER_TYPE_HW, when it is true.
        if (!HiBoardAppUtils.getInstance().isSelfApp()) {
            return 1;
        } else {
            return 0;
        }
    }

    public long getUpdateTime() {
        return SharedPrefsUtils.getLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "accountInfo", "accountUpdateTime", 0L);
    }

    public void setUpdateTime(long time) {
        SharedPrefsUtils.setLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "accountInfo", "accountUpdateTime", time);
    }

    public String getTokenInfo() {
        // saveAccountInfo stores the token encrypted, so it is decrypted here on every read.
        return EncryptHelper.deEncrypt(
                SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        "accountInfo", "accountUserToken", ""));
    }

    public String getOpenID() {
        return EncryptHelper.deEncrypt(
                SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        "accountInfo", "accountUserId", ""));
    }

    public UserIdInfo getUserIdInfo() {
        return userIdInfo;
    }

    public void setUserIdInfo(UserIdInfo userIdInfo) {
        // A null argument is ignored, leaving both the in-memory info and storage unchanged.
        if (userIdInfo != null) {
            this.userIdInfo = userIdInfo;
            saveIdInfoToLocal(userIdInfo);
        }
    }

    public void setUserInfo(String openId, String tokenInfo) {
        // Mutates the shared userIdInfo in place, so the queued write saves whatever its fields
        // hold when the background task runs, including any later changes.
        userIdInfo.setOpenID(openId);
        userIdInfo.setTokenInfo(tokenInfo);
        saveIdInfoToLocal(userIdInfo);
    }

    public void init() {
        int accountState = SharedPrefsUtils.getIntegerPreference(
                HiBoardAppUtils.getInstance().getAppContext(), "accountInfo", "accountState",
                2);
        String openId = EncryptHelper.deEncrypt(
                SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        "accountInfo", "accountUserId", ""));
        String tokenInfo = EncryptHelper.deEncrypt(
                SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        "accountInfo", "accountUserToken", ""));
        // The OAID is read fresh from the device rather than from the stored accountUserOaid
        // value.
        String oaid = DeviceInfoUtils.getOAID(HiBoardAppUtils.getInstance().getAppContext());
        userIdInfo = new UserIdInfo(accountState, openId, tokenInfo, oaid);
    }

    public static void saveAccountInfo(UserIdInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        SharedPreferences accountSp = HiBoardAppUtils.getInstance().getAppContext()
                .getSharedPreferences("accountInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = accountSp.edit();
        editor.putInt("accountState", userInfo.getAccountState());
        editor.putString("accountUserId", EncryptHelper.encrypt(userInfo.getOpenID()));
        editor.putString("accountUserToken", EncryptHelper.encrypt(userInfo.getTokenInfo()));
        editor.putString("accountUserOaid", EncryptHelper.encrypt(
                DeviceInfoUtils.getOAID(HiBoardAppUtils.getInstance().getAppContext())));
        // Every save stamps the current time, which getUpdateTime then returns.
        long currentTimeMillis = System.currentTimeMillis();
        editor.putLong("accountUpdateTime", currentTimeMillis);
        editor.apply();
    }

    private void saveIdInfoToLocal(final UserIdInfo userIdInfo) {
        // The write runs on the pool so callers don't block, so a read made right after a setter
        // may still see the old stored values.
        ThreadPoolManager.getInstance()
                .submitRunnable(() -> saveAccountInfo(userIdInfo));
    }

    public static class AccountManagerHolder {
        /**
         * Created when the holder class is first initialised, which the JVM does once and
         * thread-safely, giving a lazy singleton without explicit locking.
         */
        public static final AccountManager INSTANCE = new AccountManager();

        public static AccountManager get() {
            return INSTANCE;
        }
    }
}
