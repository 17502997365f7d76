/*
 * Asks for confirmation before an app download starts or resumes, and can remember the answer as a
 * stored network download mode. showDownloadTipDialog builds the message from the app's remaining
 * size and wires OK and cancel to a ReturnFlagHandle callback. It also registers a system-key
 * callback that dismisses the dialog. The mode is kept in PreferenceStore and written only when
 * the dialog's checkbox is ticked: cancel stores close, OK stores open, and hint is the default
 * when reading. One shared instance, reached through getInstance, owns the single mAlertDialog
 * field.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.ReturnFlagHandle;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.PlatFormResourcesUtil;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.text.NumberFormat;
import java.util.Locale;

import unnamed.PreferenceStore;

/**
 * 下载管理器
 */
@Keep
public class AgAppDownloadManager {
    /**
     * install net hint mode: hint user while download begin
     */
    public static final String INSTALL_NET_MODE_HINT = "hint";

    /**
     * if user choose OK while download begin
     */
    public static final String INSTALL_NET_MODE_OPEN = "open";

    /**
     * if user choose cancel while download begin
     */
    public static final String INSTALL_NET_MODE_CLOSE = "close";

    /**
     * Download type: start_download
     */
    public static final int START_DOWNLOAD_TYPE = 1;

    /**
     * Download type: resume_download
     */
    public static final int RESUME_DOWNLOAD_TYPE = 2;

    /**
     * Also the key under which the system-key callback is registered with
     * BroadcastReceiverManager.
     */
    public static final String TAG = "AgAppDownloadManager";

    /**
     * Holds the latest dialog. After a button dismisses it, the field still refers to it, which is
     * why isDialogShowing also checks isShowing.
     */
    public AlertDialog mAlertDialog;

    /**
     * 获取下载管理器单例
     *
     * @return 管理器实例
     */
    public static AgAppDownloadManager getInstance() {
        // The instance is created when SingletonHolder is first loaded, and JVM class
        // initialisation makes that happen once.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置网络的下载设置模式
     *
     * @param netDownloadSettingMode 网络的下载设置模式
     */
    public static void setNetDownloadSettingMode(String netDownloadSettingMode) {
        PreferenceStore.putString("default", "install_net_hint_mode", netDownloadSettingMode);
    }

    /**
     * 获取网络的下载设置模式
     *
     * @return 网络的下载设置模式
     */
    public static String getNetDownloadSettingMode() {
        // Returns hint when no mode has been stored yet.
        return PreferenceStore.getString("default", "install_net_hint_mode", INSTALL_NET_MODE_HINT);
    }

    /**
     * 消失下载的Dialog
     */
    public void disMissDialog() {
        // Does nothing unless a dialog is showing; the field is cleared only after an actual
        // dismiss.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * 展示下载的Dialog
     *
     * @param context        上下文
     * @param agAppInfo      应用详情
     * @param downloadType   下载类型
     * @param returnFlagFunc 确定下载还是取消下载
     */
    public void showDownloadTipDialog(Context context, AgAppInfo agAppInfo, int downloadType,
                                      ReturnFlagHandle returnFlagFunc) {
        // A second request while a dialog is up is dropped, and its returnFlagFunc is never
        // called.
        if (isDialogShowing()) {
            return;
        }
        LogUtil.i(TAG, "show start download dialog");
        // Checks the inflater service type before the cast below; the literal is the value of
        // Context.LAYOUT_INFLATER_SERVICE.
        if (!(context.getSystemService("layout_inflater") instanceof LayoutInflater)) {
            LogUtil.w(TAG, "showDownloadTipDialog, LayoutInflater parse failed");
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.start_mobile_download_hint_dialog, null);
        HwCheckBox cache = rootView.findViewById(R.id.checkBox);
        HwTextView textView = rootView.findViewById(R.id.hag_unlink_dialog_content);
        String showText = getContentStr(context, agAppInfo, downloadType);
        textView.setText(showText);
        // This check comes before any callback is registered, so failing here only logs.
        if (!(rootView instanceof ViewGroup)) {
            LogUtil.w(TAG, "showDownloadTipDialog, ViewGroup parse failed");
            return;
        }

        // 设置系统按键监听
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack(TAG, this::onSystemKeyPressed);

        // The builder is themed with the platform alert style that getAlertDialogBuilder resolves
        // by name.
        AlertDialog.Builder builder = getAlertDialogBuilder(context);

        // OK 的点击事件
        builder.setPositiveButton(downloadType == START_DOWNLOAD_TYPE ? R.string.start_mobile_download_confirm
                        : R.string.resume_mobile_download_confirm,
                (dialog, which) -> onStartDownloadClick(returnFlagFunc, cache, dialog, which));

        // Cancel 的点击事件
        builder.setNegativeButton(R.string.agd_app_reserve_download,
                (dialog, which) -> onCancelDownloadClick(returnFlagFunc, cache, dialog, which));
        builder.setView((ViewGroup) rootView);
        this.mAlertDialog = builder.create();

        // 设置窗口类型
        this.mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        // Touching outside does not close the dialog, but cancelling with back does. That path
        // runs neither button handler, so returnFlagFunc gets no result and no mode is saved.
        this.mAlertDialog.setCanceledOnTouchOutside(false);
        this.mAlertDialog.setCancelable(true);

        try {
            // A RuntimeException from show is logged and swallowed, leaving the unshown dialog in
            // mAlertDialog.
            this.mAlertDialog.show();
        } catch (RuntimeException e) {
            LogUtil.i(TAG, "create mAlertDialog faild " + e.getMessage());
        }
    }

    private boolean isDialogShowing() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    /**
     * Any system key action dismisses the dialog; the key string is ignored.
     */
    private void onSystemKeyPressed(String actionKey) {
        LogUtil.i(TAG, "DownloadListener dismiss dialog");
        disMissDialog();
    }

    private void onStartDownloadClick(ReturnFlagHandle returnFlagFunc, HwCheckBox cache, DialogInterface dialog,
                                      int which) {
        LogUtil.i(TAG, "onClick to start download");
        // The result is reported to the caller before the mode is saved.
        returnFlagFunc.onResult(true);
        setSettingMode(false, cache);
    }

    private void onCancelDownloadClick(ReturnFlagHandle returnFlagFunc, HwCheckBox cache, DialogInterface dialog,
                                       int which) {
        LogUtil.i(TAG, "onClick to cancel");
        returnFlagFunc.onResult(false);
        setSettingMode(true, cache);
    }

    private AlertDialog.Builder getAlertDialogBuilder(Context context) {
        // The theme id is resolved by name at runtime and applied by wrapping the context given to
        // the builder.
        int theme = PlatFormResourcesUtil.getIdentifier(context,
                "androidhwext:style/Theme.Emui.Dialog.Alert");
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, theme);
        return new AlertDialog.Builder(contextThemeWrapper);
    }

    private String getContentStr(Context context, AgAppInfo appInfo, int downloadType) {
        String realSize = getRealSize(context, appInfo);
        String contentStr;
        // Without a usable size the no-data texts are used. Only START_DOWNLOAD_TYPE selects the
        // start text; any other type gets the resume text.
        if (TextUtils.isEmpty(realSize)) {
            if (downloadType == START_DOWNLOAD_TYPE) {
                contentStr = ResourceUtil.getString(R.string.agd_app_mobile_download_title_no_data, "");
            } else {
                contentStr = ResourceUtil.getString(R.string.agd_app_mobile_download_resume_title_no_data, "");
            }
        } else {
            if (downloadType == START_DOWNLOAD_TYPE) {
                // The template is filled with Locale.ROOT; realSize is already a formatted string.
                contentStr = String.format(Locale.ROOT,
                        ResourceUtil.getString(R.string.agd_app_mobile_download_title, ""), realSize);
            } else {
                contentStr = String.format(Locale.ROOT,
                        ResourceUtil.getString(R.string.agd_app_mobile_download_resume_title, ""), realSize);
            }
        }
        return contentStr;
    }

    private String getRealSize(Context context, AgAppInfo appInfo) {
        // An empty byte size falls back to the descriptive size text. If that is also empty, the
        // no-data message is shown.
        if (TextUtils.isEmpty(appInfo.getSize())) {
            return appInfo.getSizeDesc();
        }
        // The remaining size is computed only when progress is above 0; at 0 the descriptive text
        // is used instead.
        if (appInfo.getProgress() > 0) {
            final float degreeUnit = 1024.0f;
            // Converts bytes to MiB, then scales by the share still to download. For example,
            // 104857600 bytes at progress 40 gives 100 * 60 / 100 = 60. A non-numeric size string
            // makes parseLong throw NumberFormatException, which is not caught here.
            float size = Long.parseLong(appInfo.getSize()) * 1.0f / degreeUnit / degreeUnit;
            size = size * (100 - appInfo.getProgress()) / 100.0f;

            // Uses the default locale with at most two fraction digits, so 12.3456 becomes 12.35
            // in an English locale. The unit template is then filled using Locale.ENGLISH.
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMaximumFractionDigits(2);
            String sizeString = formatter.format(size);
            return String.format(Locale.ENGLISH, context.getString(R.string.mb_unit_num), sizeString);
        }
        return appInfo.getSizeDesc();
    }

    private void setSettingMode(boolean isCancel, HwCheckBox cache) {
        // An unticked checkbox leaves the stored mode as it was.
        if (!cache.isChecked()) {
            return;
        }

        if (isCancel) {
            setNetDownloadSettingMode(INSTALL_NET_MODE_CLOSE);
        } else {
            setNetDownloadSettingMode(INSTALL_NET_MODE_OPEN);
        }
    }

    public static class SingletonHolder {
        public static final AgAppDownloadManager INSTANCE = new AgAppDownloadManager();
    }
}
