/*
 * Shows toasts through one shared instance that cancels the previous toast before showing a new
 * one, so rapid calls replace messages instead of queuing them.
 */
package com.huawei.intelligent.component.agcardservice.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

@Keep
public class ToastUtils {

    /**
     * The last toast shown, kept so that the next show can cancel it.
     */
    public Toast toast;

    /**
     * <br> 功能简述: 单例持有类
     */
    public static class SingletonHolder {
        public static final ToastUtils INSTANCE = new ToastUtils();
    }

    public static ToastUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 显示toast提示框，先取消上一个toast
     *
     * @param showStr Text字符串
     * @param duration 时长
     */
    public void show(String showStr, int duration) {
        // The theme context styles the toast, so callers need no context of their own.
        Context context = HiBoardAppUtils.getInstance().getThemeContext();
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, showStr, duration);
        toast.show();
    }
}
