/*
 * Builds the info bar for an in-list ad: it inflates a layout, wires the download button, two
 * click hot areas and the more icon, applies dark or light styling and shows the source text.
 * Clicks on the small hot area run onDownloadClick; when the big-hot-area switch is on, the big
 * area forwards its clicks to the small one. onDownloadClick either enables the progress view's
 * click or passes the click to the download button, then notifies the ActionListener. Selection
 * sets button clickability and the more icon's alpha, and selecting posts a 5-second runnable that
 * lowers the alpha again. The progress methods forward lifecycle and message calls to the
 * AgdProgressTextView when it exists.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ad.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AppDownloadButtonStyle;
import com.huawei.intelligent.component.contentservice.AdDownloadHelper;
import com.huawei.intelligent.component.contentservice.AdFeatureSwitch;
import com.huawei.intelligent.component.contentservice.DarkModeUtil;
import com.huawei.intelligent.component.contentservice.inner.common.bean.AgdMessage;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgdProgressTextView;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.view.BasePicView;
import com.huawei.openalliance.ad.views.AppDownloadButton;

public final class InListAdInfoView extends BasePicView {
    /**
     * Text for sourceTv; it is null until setSource is called, so the initial refresh in initView
     * shows that null value.
     */
    public String source;

    public TextView sourceTv;

    public TextView tagTv;

    public ImageView moreIv;

    public AppDownloadButton adDownloadBt;

    public AgdProgressTextView agAdDownloadTV;

    /**
     * Always gets the download click listener; the big area below gets a listener only when the
     * feature switch is on.
     */
    public View adSmallHotArea = null;

    public View adBigHotArea = null;

    /**
     * Optional; while null, clicks are handled inside this view only.
     */
    public ActionListener actionListener;

    /**
     * The callback returns false, so messages fall through to default handling; the handler is
     * used only to post the delayed ExposeRunnable, on the looper of the thread that builds this
     * view.
     */
    public Handler handler = new Handler(message -> false);

    /**
     * Remembered so that a click while selected can restart the 5-second alpha timer.
     */
    public boolean currentSelected;

    public interface ActionListener {
        void onMoreIvClicked(ImageView moreIv);

        void onDownloadBtnClicked(AppDownloadButton downloadButton);
    }

    public InListAdInfoView(Context context) {
        this(context, null);
    }

    public InListAdInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InListAdInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public InListAdInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 停止应用自更新进度显示
     */
    public void pauseProgress() {
        if (agAdDownloadTV != null) {
            // Stops and releases the progress view, unlike startProgress and stopProgress, which
            // only pause or resume it.
            agAdDownloadTV.onStopAndRelease();
        }
    }

    /**
     * 移除延时任务
     */
    public void cancelDelayedTasks() {
        if (handler != null) {
            // A null token removes every pending callback, including a queued ExposeRunnable.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.inlist_ad_info_view_layout, this);
        tagTv = view.findViewById(R.id.ad_tag);
        sourceTv = view.findViewById(R.id.ad_source_tv);
        if (LanguageUtil.isRtl()) {
            sourceTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        adSmallHotArea = view.findViewById(R.id.ad_small_hot_area);
        adBigHotArea = view.findViewById(R.id.ad_big_hot_area);
        adDownloadBt = view.findViewById(R.id.ad_download_btn);
        adDownloadBt.setAppDownloadButtonStyle(new AppDownloadButtonStyle(context));
        if (adDownloadBt != null) {
            // One listener serves as the non-Wi-Fi, status-change and text-watcher callback. It is
            // tied to the hot area chosen when the view is built, so a later change of the switch
            // does not rebind it.
            AdDownloadHelper.DownloadHotAreaListener adDownloadListener =
                    new AdDownloadHelper.DownloadHotAreaListener(adDownloadBt, getAdDownloadHotArea());
            adDownloadBt.setOnNonWifiDownloadListener(adDownloadListener);
            adDownloadBt.setOnDownloadStatusChangedListener(adDownloadListener);
            // Downloads on a non-Wi-Fi network are not allowed directly; that case goes to the
            // non-Wi-Fi listener set above.
            adDownloadBt.setAllowedNonWifiNetwork(false);
            adDownloadBt.setButtonTextWatcher(adDownloadListener);
        }
        agAdDownloadTV = view.findViewById(R.id.ag_ad_download_tv);
        moreIv = view.findViewById(R.id.ad_dislike_iv);
        moreIv.setOnClickListener(new MoreClickListener(this));
        adSmallHotArea.setOnClickListener(new DownloadClickListener(this));
        if (AdFeatureSwitch.isBigHotAreaEnabled()) {
            // 大热区点击转发给小热区
            adBigHotArea.setOnClickListener(new SmallAreaClickListener(this));
        }
        // Styling and the source text run last because they use tagTv, sourceTv and moreIv, which
        // are looked up above.
        applyStyle();
        refreshSource();
    }

    /**
     * 暂停应用自更新进度显示
     */
    public void startProgress() {
        if (agAdDownloadTV != null) {
            // Calls onPause on the progress view when it exists.
            agAdDownloadTV.onPause();
        }
    }

    /**
     * 恢复应用自更新进度显示
     */
    public void stopProgress() {
        if (agAdDownloadTV != null) {
            // Calls onResume on the progress view when it exists.
            agAdDownloadTV.onResume();
        }
    }

    public final void applyStyle() {
        // Dark mode only swaps the tag background, while light mode also sets the source and tag
        // text colours.
        if (DarkModeUtil.isDarkMode()) {
            tagTv.setBackgroundResource(R.drawable.short_ad_tag_bg);
        } else {
            sourceTv.setTextColor(ResourceUtil.getColor(R.color.short_video_source_light_mode));
            tagTv.setTextColor(ResourceUtil.getColor(R.color.black));
            tagTv.setBackgroundResource(R.drawable.short_ad_tag_bg_dark);
        }
        DarkModeUtil.adaptIconColor(moreIv);
        // 0.3 matches the unselected alpha set by setCurrentSelected(false).
        moreIv.setAlpha(0.3f);
    }

    public AppDownloadButton getAdDownloadBt() {
        return adDownloadBt;
    }

    public void setAdDownloadBtShow(boolean isShow) {
        // Hiding hides both areas; showing reveals the big area only when the switch is on, and
        // adSmallHotArea must be non-null.
        if (!isShow) {
            adSmallHotArea.setVisibility(GONE);
            if (adBigHotArea != null) {
                adBigHotArea.setVisibility(GONE);
            }
        } else {
            adSmallHotArea.setVisibility(VISIBLE);
            if (adBigHotArea != null && AdFeatureSwitch.isBigHotAreaEnabled()) {
                adBigHotArea.setVisibility(VISIBLE);
            }
        }
    }

    public View getAdDownloadHotArea() {
        // Returns the area that clicks should target: small when the switch is off, big otherwise.
        if (!AdFeatureSwitch.isBigHotAreaEnabled()) {
            return adSmallHotArea;
        }
        return adBigHotArea;
    }

    public ImageView getMoreIv() {
        return moreIv;
    }

    public String getSource() {
        return source;
    }

    public TextView getSourceTv() {
        return sourceTv;
    }

    public TextView getTagTv() {
        return tagTv;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setAdDownloadBt(AppDownloadButton adDownloadBt) {
        // Replacing the button does not move the listeners that initView attached to the old one.
        this.adDownloadBt = adDownloadBt;
    }

    /**
     * Selecting makes the button clickable, raises the more icon to 0.9 and restarts the timer.
     * Removing pending tasks first keeps at most one ExposeRunnable queued, and 5000 ms later it
     * drops the icon to 0.3 and sets the button to 0.9. Deselecting leaves any pending runnable
     * queued.
     */
    public void setCurrentSelected(boolean isSelected) {
        this.currentSelected = isSelected;
        // The flag is stored even when there is no button; only the visual changes are skipped.
        if (adDownloadBt == null) {
            return;
        }
        if (isSelected) {
            adDownloadBt.setClickable(true);
            setShowPicBottom(0.9f);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new ExposeRunnable(this), 5000);
        } else {
            adDownloadBt.setClickable(false);
            setShowPicBottom(0.3f);
        }

    }

    private void setShowPicBottom(float alpha) {
        ViewUtils.setAlpha(alpha, getMoreIv());
    }

    public void setDownloadVisible(boolean isAgApp) {
        // The app-update style shows the progress view instead of the button and forces the hot
        // areas visible; the other branch leaves hot-area visibility unchanged.
        if (isAgApp) {
            // 应用更新样式
            agAdDownloadTV.setVisibility(VISIBLE);
            adDownloadBt.setVisibility(GONE);
            setAdDownloadBtShow(true);
        } else {
            // 非应用更新样式
            agAdDownloadTV.setVisibility(GONE);
            adDownloadBt.setVisibility(VISIBLE);
        }
    }

    /**
     * 绑定应用自更新信息
     *
     * @param appInfo          应用信息
     * @param target           目标页
     * @param slotId           广告位Id
     * @param downloadTextInfo 页签key
     */
    public void bindAgdApp(AgAppInfo appInfo, TargetManager.Target target, String slotId, String downloadTextInfo) {
        // Without a progress view in the layout, nothing is bound.
        if (agAdDownloadTV == null) {
            return;
        }
        agAdDownloadTV.initAgdProgress(appInfo, 4026666, true, true, false);
        // The target page value is resolved through the TargetManager singleton.
        agAdDownloadTV.setTargetPage(TargetManager.getInstance().getTargetPage(target));
        agAdDownloadTV.setSlotId(slotId);
        agAdDownloadTV.setTabkey(downloadTextInfo);
    }

    /**
     * 更新应用自更新状态信息
     *
     * @param agdMessage 应用自更新状态信息
     */
    public void updateAgdMessage(AgdMessage agdMessage) {
        if (agAdDownloadTV != null) {
            agAdDownloadTV.onGetMessage(agdMessage);
        }
    }

    public final void refreshSource() {
        ViewUtils.setText(sourceTv, source);
    }

    public void setMoreIv(ImageView moreIv) {
        this.moreIv = moreIv;
    }

    public void setSource(String source) {
        this.source = source;
        // Refreshes at once so the text view always matches the stored source.
        refreshSource();
    }

    public void setSourceTv(TextView sourceTv) {
        this.sourceTv = sourceTv;
    }

    public void setTagTv(TextView tagTv) {
        this.tagTv = tagTv;
    }

    /**
     * Run by ExposeRunnable 5 seconds after selection.
     */
    private void resetAlpha() {
        setShowPicBottom(0.3f);
        ViewUtils.setAlpha(0.9f, getAdDownloadBt());
    }

    public final void enableProgressClick() {
        agAdDownloadTV.setOnClick(true);
    }

    private void onSmallAreaClick(View view) {
        // performClick routes through the small area's DownloadClickListener, so both areas share
        // one click path.
        adSmallHotArea.performClick();
    }

    private void onDownloadClick(View view) {
        // A visible progress view means the app-update style is active, so its click is enabled
        // instead of passing the click to the download button.
        if (agAdDownloadTV.getVisibility() == VISIBLE) {
            enableProgressClick();
        } else {
            adDownloadBt.onClick(view);
        }
        // Re-selecting restarts the 5-second timer; for example, a click 3 s after selection moves
        // the alpha reset from 5 s to 8 s.
        if (currentSelected) {
            setCurrentSelected(true);
        }
        if (actionListener != null) {
            actionListener.onDownloadBtnClicked(adDownloadBt);
        }
    }

    private void onMoreClick(View view) {
        // Same timer restart as a download click, so using the more icon keeps it bright for
        // another 5 seconds.
        if (currentSelected) {
            setCurrentSelected(true);
        }
        if (actionListener != null) {
            actionListener.onMoreIvClicked(moreIv);
        }
    }

    /**
     * Static nested class holding an explicit reference, kept until it runs or cancelDelayedTasks
     * removes it.
     */
    private static class ExposeRunnable implements Runnable {
        private InListAdInfoView view;

        public ExposeRunnable(InListAdInfoView bottomView) {
            this.view = bottomView;
        }

        @Override
        public void run() {
            view.resetAlpha();
        }
    }

    private static class DownloadClickListener implements View.OnClickListener {
        private InListAdInfoView view;

        public DownloadClickListener(InListAdInfoView bottomView) {
            this.view = bottomView;
        }

        @Override
        public void onClick(View view) {
            // this.view is the info bar; the parameter is the clicked view, which is passed on to
            // the download button.
            this.view.onDownloadClick(view);
        }
    }

    private static class SmallAreaClickListener implements View.OnClickListener {
        private InListAdInfoView view;

        public SmallAreaClickListener(InListAdInfoView bottomView) {
            this.view = bottomView;
        }

        @Override
        public void onClick(View view) {
            // Forwards the big hot area's click to the small area's handler.
            this.view.onSmallAreaClick(view);
        }
    }

    private static class MoreClickListener implements View.OnClickListener {
        private InListAdInfoView view;

        public MoreClickListener(InListAdInfoView bottomView) {
            this.view = bottomView;
        }

        @Override
        public void onClick(View view) {
            // Runs the more-icon handling on the info bar.
            this.view.onMoreClick(view);
        }
    }
}
