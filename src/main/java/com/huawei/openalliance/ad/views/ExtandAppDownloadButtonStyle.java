/*
 * Download-button style for the extended landing page. It replaces background and text color for
 * the normal, processing, installing and linked states. Each background has two variants, and the
 * elderly-mode one is chosen when UiModeUtil.isElderlyMode reports that mode for the context. Text
 * colors are the same in both modes.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;

import com.example.module_hmslib.R;
import com.huawei.openalliance.ad.annotations.OuterVisible;

import unnamed.UiModeUtil;

@OuterVisible
public class ExtandAppDownloadButtonStyle extends AppDownloadButtonStyle {
    @OuterVisible
    public ExtandAppDownloadButtonStyle(Context context) {
        // The fields below are inherited style objects, and this constructor overwrites their
        // background and text color.
        super(context);
		//判断是否为老年版
        boolean darkMode = UiModeUtil.isElderlyMode(context);
        //未开始样式
        this.normalStyle.setBackground(context.getResources().getDrawable(
                darkMode ? R.drawable.hiad_extand_landing_app_down_btn_normal_elderly : R.drawable.hiad_extand_landing_app_down_btn_normal));
        this.normalStyle.setTextColor(context.getResources().getColor(R.color.hiad_emui_white));
        //处理中样式
        this.processingStyle.setBackground(createProcessingDrawable(context,
                darkMode ? R.drawable.hiad_extand_app_down_btn_processing_elderly : R.drawable.hiad_extand_app_down_btn_processing));
        this.processingStyle.setTextColor(context.getResources().getColor(R.color.hiad_emui_black));
        //安装中样式
        this.installingStyle.setBackground(context.getResources().getDrawable(
                darkMode ? R.drawable.hiad_extand_app_down_btn_installing_elderly : R.drawable.hiad_extand_app_down_btn_installing));

        this.installingStyle.setTextColor(context.getResources().getColor(R.color.hiad_app_down_installing_text));
        // The linked state gets its own drawable pair and the same white text as the normal state.
        this.linkedStyle.setBackground(context.getResources().getDrawable(
                darkMode ? R.drawable.hiad_linked_app_down_btn_installing_elderly : R.drawable.hiad_linked_app_down_btn_installing));
        this.linkedStyle.setTextColor(context.getResources().getColor(R.color.hiad_emui_white));
    }
}
