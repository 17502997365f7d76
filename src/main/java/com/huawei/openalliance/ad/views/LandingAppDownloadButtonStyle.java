/*
 * Download-button style for the landing page. It overrides only the normal and processing states'
 * backgrounds and text colors and leaves every other state as the superclass set it.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;

import com.example.module_hmslib.R;
import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * 落地页下载按钮样式
 */
@OuterVisible
public class LandingAppDownloadButtonStyle extends AppDownloadButtonStyle {
    @OuterVisible
    public LandingAppDownloadButtonStyle(Context context) {
        super(context);
        this.normalStyle.setBackground(context.getResources().getDrawable(R.drawable.hiad_landing_app_down_btn_normal));
        this.normalStyle.setTextColor(context.getResources().getColor(R.color.hiad_emui_white));
        // The processing background is wrapped by createProcessingDrawable instead of being used
        // as a plain drawable.
        this.processingStyle.setBackground(createProcessingDrawable(context, R.drawable.hiad_app_down_btn_processing));
        this.processingStyle.setTextColor(context.getResources().getColor(R.color.hiad_app_down_processing_landing_page_text));
    }
}
