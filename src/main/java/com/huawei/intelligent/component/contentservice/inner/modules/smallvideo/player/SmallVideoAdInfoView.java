/*
 * Builds the ad strip shown over a small video: it inflates its layout into itself, exposes the
 * title, tag and download-button views, and wires tap areas to the download button. A tap on the
 * big area performs a click on the small area, whose listener passes the event to the button's own
 * onClick, so either area ends in the same button action. One DownloadHotAreaListener, bound to
 * whichever area the feature switch selects, receives the button's non-Wi-Fi, status-change and
 * text events. setAdDownloadBtShow and setTitle change visibility after setup.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AdDownloadHelper;
import com.huawei.intelligent.component.contentservice.AdFeatureSwitch;
import com.huawei.intelligent.component.contentservice.AppDownloadButtonStyle;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.openalliance.ad.views.AppDownloadButton;

public class SmallVideoAdInfoView extends RelativeLayout {
    public AppDownloadButton adDownloadBt;

    public View smallHotArea = null;

    public View bigHotArea = null;

    public TextView tagTv;

    public TextView titleTv;

    public SmallVideoAdInfoView(Context context) {
        this(context, null);
    }

    public SmallVideoAdInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoAdInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Forwards a tap on the small hot area to the download button as if the button itself had been
     * tapped.
     */
    private void clickDownloadBt(View view) {
        adDownloadBt.onClick(view);
    }

    /**
     * Reached from the big hot area; performClick runs the small area's listener, so both areas
     * end in clickDownloadBt.
     */
    private void clickSmallHotArea(View view) {
        smallHotArea.performClick();
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.small_video_ad_info_view_layout,
                this);
        titleTv = (TextView) view.findViewById(R.id.tv_small_video_title);
        tagTv = (TextView) view.findViewById(R.id.ad_tag);
        adDownloadBt = (AppDownloadButton) view.findViewById(R.id.ad_download_btn);
        adDownloadBt.setAppDownloadButtonStyle(new AppDownloadButtonStyle(context));
        smallHotArea = view.findViewById(R.id.ad_small_hot_area);
        bigHotArea = view.findViewById(R.id.ad_big_hot_area);
        if (adDownloadBt != null) {
            // The listener is bound to the big area when the switch is on and to the small area
            // otherwise; the same object serves as the non-Wi-Fi, status and text-watcher
            // callback.
            AdDownloadHelper.DownloadHotAreaListener downloadHotAreaListener =
                    new AdDownloadHelper.DownloadHotAreaListener(adDownloadBt,
                            AdFeatureSwitch.isBigHotAreaEnabled() ? bigHotArea : smallHotArea);
            adDownloadBt.setOnNonWifiDownloadListener(downloadHotAreaListener);
            adDownloadBt.setOnDownloadStatusChangedListener(downloadHotAreaListener);
            adDownloadBt.setAllowedNonWifiNetwork(false);
            adDownloadBt.setButtonTextWatcher(downloadHotAreaListener);
            smallHotArea.setOnClickListener(this::clickDownloadBt);
            // The big area gets a click listener only when the switch is on, matching
            // setAdDownloadBtShow, which shows it only in that case.
            if (AdFeatureSwitch.isBigHotAreaEnabled()) {
                bigHotArea.setOnClickListener(this::clickSmallHotArea);
            }
        }
    }

    /**
     * Hiding hides both areas; showing always shows the small area but the big area only when it
     * exists and the switch is on, so with the switch off the big area keeps whatever visibility
     * it had.
     */
    public void setAdDownloadBtShow(boolean isShow) {
        if (!isShow) {
            smallHotArea.setVisibility(View.GONE);
            if (bigHotArea != null) {
                bigHotArea.setVisibility(View.GONE);
            }
        } else {
            smallHotArea.setVisibility(View.VISIBLE);
            if (bigHotArea != null && AdFeatureSwitch.isBigHotAreaEnabled()) {
                bigHotArea.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A null or empty title hides the title view instead of showing blank text.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            ViewUtils.setGone(titleTv);
        } else {
            ViewUtils.setVisibility(titleTv);
            ViewUtils.setText(titleTv, title);
        }
    }

    public AppDownloadButton getAdDownloadBt() {
        return adDownloadBt;
    }

    public TextView getTagTv() {
        return tagTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }
}
