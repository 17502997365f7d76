/*
 * Reads fields of the current account through a ScopeUtils, creating one on first use if none was
 * passed in, and forwards login to it. Each getter calls getAccount again, so every value reflects
 * whatever account ScopeUtils returns at that moment.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.honorid.core.data.HonorAccount;

/**
 * 用户信息工具类
 *
 */
public class AccountHelper {

    public ScopeUtils accountManager;

    public AccountHelper(ScopeUtils accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * 获取用户账号，必要时先创建账号管理对象
     *
     * @deprecated
     */
    @Deprecated
    public HonorAccount getAccount() {
        
        // A null manager from the constructor is replaced here, so the getters never call through
        // a null ScopeUtils; login uses the field directly and does not pass through this check.
        if(accountManager==null)
        accountManager=new ScopeUtils();
        return accountManager.getHonorAccount();
    }

    /**
     * 获取用户昵称,为空时返回账号名
     *
     * @return 昵称
     */
    public String getDisplayName() {
        String name = getAccount().l0();
        // A null or empty value from l0() falls back to getAccountName, so in that case the result
        // comes from E().
        if (TextUtils.isEmpty(name)) {
            return getAccountName();
        }
        return name;

    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public String getUserId() {
        return getAccount().s();
    }

    /**
     * 获取用户账号名
     *
     * @return 账号名
     */
    public String getAccountName() {
        return getAccount().E();
    }

    /**
     * 获取用户邮箱
     *
     * @return 邮箱
     */
    public String getEmail() {
        return getAccount().u0();
    }

    /**
     * 获取用户头像
     *
     * @return 用户头像地址
     */
    public String getAvatarUrl() {
        return getAccount().S0();
    }

    public void login(Context context,String  method,UserInfoCallback callback) {
        accountManager.login(context, method,callback);
    }
}
