/*
 * App-detail view whose layout depends on an insreTemplate value read from XML. After the base
 * styling, elderly mode enlarges the app and developer name text and gives them a 4dp top margin.
 * getLayoutId uses whatever readAttributes stored, so template 4 takes effect only if
 * readAttributes runs first.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module_hmslib.R$id;
import com.example.module_hmslib.R$layout;
import com.example.module_hmslib.R$styleable;

import unnamed.SdkLog;
import unnamed.DisplayUtil;
import unnamed.UiModeUtil;

public class PPSAppDetailTemplateView extends PPSAppDetailView {

    //模板样式
    public int insreTemplate;

    public PPSAppDetailTemplateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final int getLayoutId(Context context) {
        // Only template 4 has a dedicated layout. Every other value, including the default 2 and
        // an unset 0, uses the custom template layout.
        if (insreTemplate == 4) {
            return R$layout.hiad_landing_app_detail_insretemplate4;
        }
        return R$layout.hiad_landing_app_detail_template_custom;
    }

    @Override
    public final void readAttributes(Context context, AttributeSet attributeSet) {
        // With no attributes the field keeps its default 0, which selects the custom layout.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R$styleable.InsreTemplate);
            if (obtainStyledAttributes != null) {
                try {
                    // Defaults to 2 when the attribute is absent.
                    this.insreTemplate = obtainStyledAttributes.getInteger(R$styleable.InsreTemplate_insreTemplate, 2);
                    SdkLog.i("PPSAppDetailTemplateView", String.format("insreTemplate %s", this.insreTemplate));
                } finally {
                    obtainStyledAttributes.recycle();
                }
            }
        }
    }

    @Override
    public final void applyLayoutStyle() {
        // The base styling runs first, so the elderly-mode sizes below override it.
        super.applyLayoutStyle();
        Context context = getContext();
        //适配老年版本
        if (UiModeUtil.isElderlyMode(context)) {
            TextView appNameView = findViewById(R$id.app_name);
            TextView developNameView = findViewById(R$id.app_develop_name);
            if (appNameView != null) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_SP, so this sets 28sp, and 21sp for the
                // developer name below.
                appNameView.setTextSize(1, 28);
            }
            if (developNameView != null) {
                developNameView.setTextSize(1, 21);
            }
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height. One params object is shared
            // by both text views.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            // 4dp becomes pixels and is truncated to int, so at density 2.75 it gives 11.
            layoutParams.setMargins(0, (int) DisplayUtil.dpToPx(context, 4), 0, 0);
            // Template 4 keeps the app name's own layout params, but the developer name always
            // gets the new margin.
            if (this.insreTemplate != 4 && appNameView != null) {
                appNameView.setLayoutParams(layoutParams);
            }
            if (developNameView != null) {
                developNameView.setLayoutParams(layoutParams);
            }
        }
    }
}
