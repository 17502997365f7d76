/*
 * Styles the ad download button's two states by reaching into child views by id. The idle look
 * goes on both the ad_download_button progress button and the ad_download_click view, and the done
 * look goes on ad_open_button. Every setter does nothing for a child that is missing or of the
 * wrong kind, so none throws when the layout lacks a view.
 */
package com.hihonor.adsdk.base.widget.download;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hihonor.adsdk.base.R;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

/**
 * The ad download button under its current name; the behaviour is that of {@link DownLoadButton}, with the
 * looks of its idle (download) and done (open) states set over its child buttons.
 */
public class HnDownloadButton extends DownLoadButton {
    public HnDownloadButton(Context context) {
        super(context);
    }

    public HnDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The same drawable goes on the progress button and, as a plain background, on
     * ad_download_click, so the two idle views match.
     */
    public void setIdleBackgroundResource(int resId) {
        HwProgressButton progressButton = findViewById(R.id.ad_download_button);
        if (progressButton != null) {
            progressButton.setProgressButtonDrawable(resId);
        }
        setChildBackground(R.id.ad_download_click, resId);
    }

    public void setIdleColor(ColorStateList color) {
        HwProgressButton progressButton = findViewById(R.id.ad_download_button);
        // The progress button takes only the list's default colour as its static text colour, so
        // its pressed or disabled colours are not applied there. ad_download_click takes the whole
        // list. A null list changes neither view.
        if (progressButton != null && color != null) {
            progressButton.setPercentageStaticTextColor(color.getDefaultColor());
        }
        setChildColor(R.id.ad_download_click, color);
    }

    public void setDoneText(String doneText) {
        TextView openButton = findViewById(R.id.ad_open_button);
        if (openButton != null) {
            openButton.setText(doneText);
        }
    }

    public void setDoneBackgroundResource(int resId) {
        setChildBackground(R.id.ad_open_button, resId);
    }

    public void setDoneColor(ColorStateList color) {
        setChildColor(R.id.ad_open_button, color);
    }

    private void setChildBackground(int id, int resId) {
        // Leaves the background as it was when no child has this id.
        View child = findViewById(id);
        if (child != null) {
            child.setBackgroundResource(resId);
        }
    }

    private void setChildColor(int id, ColorStateList color) {
        View child = findViewById(id);
        // Only a TextView child takes the colour. A null list, a missing child or a child that is
        // no TextView is left unchanged.
        if (child instanceof TextView && color != null) {
            ((TextView) child).setTextColor(color);
        }
    }
}
