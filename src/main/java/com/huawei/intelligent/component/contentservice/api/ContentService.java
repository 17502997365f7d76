/*
 * Presents the content service to the host by forwarding calls to a lazily created NewsFlowManager
 * and, for view setup and release, a ContentReceiverManager. Most methods log the call, delegate,
 * and catch any Exception. On a failure they log it and return a fallback (false, null or
 * nothing), so errors do not reach the host. getAnimInterface, registerContentLogicCallback and
 * isSupportHorizontalMove have no such wrapper and let exceptions propagate. settingChange is the
 * only method that hands its work to a thread pool. accountChange reads the stored login state
 * before replacing it with the new account info.
 */
package com.huawei.intelligent.component.contentservice.api;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.intelligent.component.contentservice.AppCheckHelper;
import com.huawei.intelligent.component.contentservice.ConfigCacheManager;
import com.huawei.intelligent.component.contentservice.ContentReceiverManager;
import com.huawei.intelligent.component.contentservice.ContentSessionManager;
import com.huawei.intelligent.component.contentservice.DialogManager;
import com.huawei.intelligent.component.contentservice.LogicCallbackDispatcher;
import com.huawei.intelligent.component.contentservice.NewsFlowManager;
import com.huawei.intelligent.component.contentservice.ScreenPaddingUtils;
import com.huawei.intelligent.component.contentservice.SharedPrefsCleaner;
import com.huawei.intelligent.component.contentservice.UrlConfigManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.instance.AccountManager;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.service.DataProcessService;
import com.huawei.intelligent.component.library.api.bean.UserIdInfo;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.external.honorreportkit.HiHonorReportHelper;

import unnamed.LogFormatter2;
import unnamed.LogMessageBuilder;

public class ContentService implements ContentServiceInterface {

    public static final String TAG = "ContentService";

    /**
     * Every method in this class reaches this field through getNewsFlowApi, so it is created on
     * first use and is not dereferenced while null here.
     */
    public NewsFlowManager mNewsFlowAPI;

    public ContentReceiverManager mContentReceiverManager;

    /**
     * Lazily creates the manager on first use. The first call from any method, even pause or
     * release, creates a manager that has not been given init's arguments.
     */
    private NewsFlowManager getNewsFlowApi() {
        if (mNewsFlowAPI == null) {
            mNewsFlowAPI = new NewsFlowManager();
        }

        return mNewsFlowAPI;
    }

    /**
     * Lazily created; initView calls init on it and release calls release. If release runs before
     * any initView, a fresh manager is created only to be released.
     */
    private ContentReceiverManager getContentReceiverManager() {
        if (mContentReceiverManager == null) {
            mContentReceiverManager = new ContentReceiverManager();
        }

        return mContentReceiverManager;
    }

    /**
     * Rejects an empty accountVendor, a null context or a null listener with false. newsOpenType
     * and analyticsConf are passed on unchecked. The steps run in order: ConfigManager,
     * NewsFlowManager, ConfigCacheManager, then the analytics configuration. If a later step
     * throws, the method returns false, but the steps that already ran are not undone.
     */
    @Override
    public boolean init(Context context, String accountVendor, String newsOpenType,
        String analyticsConf, ContentServiceListener listener) {
        try {
            if (TextUtils.isEmpty(accountVendor) || context == null || listener == null) {
                LogUtil.e(TAG, "init param error");
                return false;
            }

            LogUtil.i(TAG, "init appPackageName: " + accountVendor + " appVersion: " + newsOpenType);
            ConfigManager.getInstance().init(context);
            getNewsFlowApi().init(context, accountVendor, newsOpenType, analyticsConf, listener);
            ConfigCacheManager.getInstance().init(context);

            HiHonorReportHelper.getInstance().initHiAnalyticsConf(analyticsConf);

            return true;
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("init: exception: ").append(exception.getMessage()).toString(), true);
            return false;
        }
    }

    @Override
    public View getNewsTabView() {
        try {
            LogUtil.i(TAG, "getNewsTabView", true);
            return getNewsFlowApi().getNewsTabView();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("getNewsTabView: exception: ").append(exception.getMessage()).toString(), true);
            return null;
        }
    }

    /**
     * Receiver setup shares the try block with view setup, so if the news flow initView throws,
     * the receivers are not initialized.
     */
    @Override
    public void initView() {
        try {
            LogUtil.i(TAG, "initView", true);
            getNewsFlowApi().initView();
            getContentReceiverManager().init();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("initView: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    /**
     * Same as the no-argument overload, except that the callback is handed to the news flow
     * manager.
     */
    @Override
    public void initView(NewsInitCallBack callBack) {
        try {
            LogUtil.i(TAG, "initView", true);
            getNewsFlowApi().initView(callBack);
            getContentReceiverManager().init();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("initView: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void pause() {
        try {
            LogUtil.i(TAG, "pause", true);
            getNewsFlowApi().pause();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("pause: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void resume() {
        try {
            LogUtil.i(TAG, "resume", true);
            getNewsFlowApi().resume();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("resume: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    /**
     * Releases in order: news flow, then the session singleton, then receivers. An exception in an
     * earlier step skips the later ones, and the skipped steps are only logged.
     */
    @Override
    public void release() {
        try {
            LogUtil.i(TAG, "release", true);
            getNewsFlowApi().release();
            ContentSessionManager.getInstance().release();
            getContentReceiverManager().release();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("release: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    /**
     * Clears stored preferences through SharedPrefsCleaner; failures are logged and swallowed.
     */
    @Override
    public void clearInfo() {
        try {
            LogUtil.i(TAG, "clearInfo clear sp");
            SharedPrefsCleaner.clearAll();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("clearInfo: exception: ").append(exception.getMessage()).toString(), true);
        }

    }

    /**
     * A false caused by an exception cannot be told apart from a false returned by the manager
     * itself.
     */
    @Override
    public boolean refresh() {
        try {
            LogUtil.i(TAG, "refresh", true);
            return getNewsFlowApi().refresh();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("refresh: exception: ").append(exception.getMessage()).toString(), true);
            return false;
        }
    }

    @Override
    public void smoothScrollListToTop() {
        try {
            LogUtil.i(TAG, "smoothScrollListToTop", true);
            getNewsFlowApi().smoothScrollListToTop();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("smoothScrollListToTop: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void setUserMode(int userMode) {
        try {
            LogUtil.i(TAG, "setUserMode userMode " + userMode, true);
            getNewsFlowApi().setUserMode(userMode);
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("setUserMode: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void cancelRefreshAnim() {
        try {
            LogUtil.i(TAG, "cancelRefreshAnim", true);
            getNewsFlowApi().cancelRefreshAnim();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("cancelRefreshAnim: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void onSlideIn(boolean isFirst) {
        try {
            LogUtil.i(TAG, "onSlideIn isFirst: " + isFirst, true);
            getNewsFlowApi().onSlideIn(isFirst);
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("onSlideIn: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void onSlideOut() {
        try {
            LogUtil.i(TAG, "onSlideOut", true);
            getNewsFlowApi().onSlideOut();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("onSlideOut: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void overlayScrollProgress(float progress) {
        try {
            LogUtil.i(TAG, "overlayScrollProgress progress: " + progress, true);
            getNewsFlowApi().overlayScrollProgress(progress);
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("overlayScrollProgress: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void scrollListToTop() {
        try {
            LogUtil.i(TAG, "scrollListToTop", true);
            getNewsFlowApi().scrollListToTop();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("scrollListToTop: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void toExitScreen() {
        try {
            LogUtil.i(TAG, "toExitScreen", true);
            getNewsFlowApi().toExitScreen();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("toExitScreen: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void toFullScreen() {
        try {
            LogUtil.i(TAG, "toFullScreen", true);
            getNewsFlowApi().toFullScreen();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("toFullScreen: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void setSuggestWidth(String key, int value) {
        try {
            LogUtil.i(TAG, "setSuggestWidth key: " + key + " value: " + value, true);
            getNewsFlowApi().setSuggestWidth(key, value);
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("setSuggestWidth: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void setSafeMargin(int pxValue) {
        try {
            LogUtil.i(TAG, "setSafeMargin pxValue: " + pxValue, true);
            getNewsFlowApi().setSafeMargin(pxValue);
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("setSafeMargin: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    /**
     * Not wrapped in try/catch, so an exception from the manager reaches the caller.
     */
    public ContentMoveAnimInterface getAnimInterface() {
        return getNewsFlowApi().getAnimInterface();
    }

    @Override
    public void overScrollEnd() {
        try {
            LogUtil.i(TAG, "overScrollEnd", true);
            getNewsFlowApi().overScrollEnd();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("overScrollEnd: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void onConfigurationChange(Configuration newConfig) {
        try {
            LogUtil.i(TAG, "onConfigurationChange", true);
            getNewsFlowApi().onConfigurationChange(newConfig);
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("onConfigurationChange: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    /**
     * Returns false on an exception, so callers cannot tell an error from the manager's own false.
     */
    @Override
    public boolean toTopAndRefresh() {
        try {
            LogUtil.i(TAG, "toTopAndRefresh", true);
            return getNewsFlowApi().toTopAndRefresh();
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("toTopAndRefresh: exception: ").append(exception.getMessage()).toString(), true);
            return false;
        }
    }

    /**
     * Registers the same callback with both DialogManager and LogicCallbackDispatcher, so both
     * receive the same host hooks.
     */
    public void registerContentLogicCallback(ContentLogicCallback callback) {
        DialogManager.getInstance().registerCallback(callback);
        LogicCallbackDispatcher.getInstance().registerCallback(callback);
    }

    /**
     * Not wrapped in try/catch; exceptions propagate to the touch-handling caller.
     */
    public boolean isSupportHorizontalMove(float x, float y) {
        return getNewsFlowApi().isSupportHorizontalMove(x, y);
    }

    /**
     * Returns as soon as the task is submitted, so the switch may not be stored yet when the
     * caller continues. Exceptions inside the task are logged there and never reach the caller.
     * Inside the task, the switch value is stored before the screen padding settings are
     * refreshed.
     */
    @Override
    public void settingChange(String swichState, boolean value, boolean isUserOperation) {
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            try {
                LogUtil.i(TAG, "settingChange switchState " + swichState + " value " + value
                        + " isUserOperation " + isUserOperation, true);
                ConfigManager.getInstance().setSwitchByType(swichState, value, isUserOperation);
                switchStateChange(swichState);
            } catch (Exception exception) {
                LogUtil.e(TAG, LogMessageBuilder.create("settingChange: exception: ").append(exception.getMessage()).toString(), true);
            }
        });
    }

    /**
     * The order matters here. isLogin is checked before setUserIdInfo replaces the stored info, so
     * the clear decision uses the previous login state. For example, if the user was logged in and
     * the new state is 2, the data is cleared, the info is stored, and the URL update is skipped.
     * If the new state is 1, nothing is cleared, the info is stored, and UrlConfigManager is
     * updated.
     */
    @Override
    public void accountChange(UserIdInfo userIdInfo) {
        try {
            if (userIdInfo == null) {
                LogUtil.e(TAG, "accountChange userIdInfo is null.", true);
                return;
            }
            LogUtil.i(TAG, "accountChange", true);
            if (AccountManager.getInstance().isLogin()) {
                clearMyInformationData(userIdInfo);
            }
            AccountManager.getInstance().setUserIdInfo(userIdInfo);
            if (1 == userIdInfo.getAccountState()) {
                UrlConfigManager.getInstance().updateUserInfo(userIdInfo);
            }
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.create("accountChange: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    /**
     * Acts only when the incoming account state is 2. It uses the application context from
     * HiBoardAppUtils, not one passed by the caller.
     */
    private void clearMyInformationData(UserIdInfo userIdInfo) {
        if (2 == userIdInfo.getAccountState()) {
            AppCheckHelper.runProcessAction(HiBoardAppUtils.getInstance().getAppContext(),
                    DataProcessService.ProcessAction.CLEAR);
        }
    }

    /**
     * The name is logged before the null check, so a null name is still logged. "interestNews"
     * triggers both padding updates, "news" triggers only the news update, and any other name does
     * nothing.
     */
    private void switchStateChange(String swichState) {
        LogFormatter2.logConcat("switchStateChange switchName: ", swichState, TAG);
        if (swichState == null) {
            return;
        }

        if (swichState.equals("interestNews") || swichState
            .equals("news")) {
            ScreenPaddingUtils.updateNewsSetting();
            if (swichState.equals("interestNews")) {
                ScreenPaddingUtils.updateInterestNewsSetting();
            }
        }
    }
}
