package com.huawei.intelligent.component.contentservice;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ShortVideoView;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The short-video comment page's presenter: the video's frame (16:9 in portrait, the whole screen
 * in landscape), the app bar, the comment page's web view, the video's sound, the "more" dialog,
 * and the video kept in the recently read list when the page is left.
 */
public class CommentPresenter implements CustomOnApplyWindowInsetsListener.EdgeChangeListener,
        CustomOnApplyWindowInsetsListener.RingEdgeListener {
    private static final String TAG = "CommentPresenter";

    private final BaseActivity activity;

    private final ShortVideoListener listener;

    private Configuration screenConfig;

    private VideoPlayer2 player;

    private WebView webView;

    private boolean isMute;

    private boolean isInitMute;

    private boolean isFullScreen;

    private boolean isShareMoreClicked;

    private boolean isNeedResumePlay;

    private int currentVolume;

    private DefaultMoreDialogCallBack moreDialogCallBack;

    public CommentPresenter(BaseActivity activity, ShortVideoListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The page draws under a transparent status bar.
     */
    public void initWindow() {
        ActivityHelper.setTransparentStatusBar(activity);
    }

    /**
     * The app bar's back button leaves the page.
     */
    public void initAppBar() {
        View appBar = listener.getViewById(R.id.short_video_back_button);
        if (appBar != null) {
            appBar.setOnClickListener(view -> activity.onBackPressed());
        }
    }

    public void setScreenConfig(Configuration screenConfig) {
        this.screenConfig = screenConfig;
    }

    /**
     * The player that the page plays with; it takes the page's sound switch.
     */
    public void setPlayConfig(VideoPlayer2 player) {
        this.player = player;
        if (player != null) {
            player.setMute(isMute);
        }
    }

    public void initLayout() {
        updateLayout();
    }

    /**
     * The video's frame: the screen's width at 16:9 in portrait, the video view's large controls in
     * landscape.
     */
    public void updateLayout() {
        ShortVideoView videoView = listener.getViewById(R.id.content_short_video_view);
        View container = listener.getViewById(R.id.content_short_video_view_container);
        if (videoView == null || container == null) {
            return;
        }
        if (isLandscape()) {
            videoView.setCurrentDirection(0);
            videoView.adjustToLargeLayout();
            return;
        }
        videoView.setCurrentDirection(1);
        videoView.adjustToSmallLayout();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null) {
            params.height = activity.getResources().getDisplayMetrics().widthPixels * 9 / 16;
            container.setLayoutParams(params);
        }
    }

    /**
     * The app bar shows in portrait, outside full screen.
     */
    public void updateAppBar(LinearLayout appBar) {
        if (appBar != null) {
            appBar.setVisibility(isLandscape() || isFullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Landscape shows the video on the whole screen, portrait above its comments.
     */
    public void handleOrientationChange(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFullScreen) {
                listener.enterFullScreen();
            }
        } else if (isFullScreen) {
            listener.quitFullScreen();
            isFullScreen = false;
        }
        updateLayout();
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * The comment page's web view: scripts on, its loads told to the page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(WebView commentView) {
        webView = commentView;
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                listener.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request == null || request.isForMainFrame()) {
                    listener.onReceivedError();
                }
            }
        });
    }

    public void loadCommentUrl(String commentUrl) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(commentUrl)) {
            LogUtil.w(TAG, "loadCommentUrl no comment page");
            listener.onReceivedError();
            return;
        }
        webView.loadUrl(commentUrl);
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
        if (player != null) {
            player.setMute(isMute);
        }
    }

    /**
     * Whether the video came muted from the list page (its first mute button).
     */
    public void setInitMute(boolean isInitMute) {
        this.isInitMute = isInitMute;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    /**
     * The volume keys or the slide gesture set the volume: a muted video gets its sound back when
     * the volume goes up from nothing, and the volume of nothing mutes it.
     */
    public void refreshVolume(int volume) {
        boolean shouldMute = volume <= 0;
        if (shouldMute != isMute) {
            setMute(shouldMute);
        }
        if (isInitMute && !shouldMute) {
            isInitMute = false;
            ShortVideoView videoView = listener.getViewById(R.id.content_short_video_view);
            if (videoView != null) {
                videoView.getInitMuteButton().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The video's size is known: its texture fits the frame, keeping the video's proportions.
     */
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        ShortVideoView videoView = listener.getViewById(R.id.content_short_video_view);
        if (videoView == null) {
            return;
        }
        videoView.post(() -> videoView.resizeVideoTextureView(videoWidth, videoHeight, videoView.getWidth(),
                videoView.getHeight()));
    }

    public boolean isShareMoreClicked() {
        return isShareMoreClicked;
    }

    public void setShareMoreClicked(boolean isShareMoreClicked) {
        this.isShareMoreClicked = isShareMoreClicked;
    }

    public boolean isNeedResumePlay() {
        return isNeedResumePlay;
    }

    public void setNeedResumePlay(boolean isNeedResumePlay) {
        this.isNeedResumePlay = isNeedResumePlay;
    }

    /**
     * The "more" dialog of the video: share only, or all its actions; the video keeps playing behind
     * it.
     */
    public void showMoreDialog(MoreDialog2.MoreDialogAction action, NewsModel news) {
        if (news == null) {
            return;
        }
        isShareMoreClicked = true;
        MoreDialog2 moreDialog = new MoreDialog2();
        moreDialog.setTarget(TargetManager.Target.TARGET_SHORT_VIDEO);
        moreDialog.setNewsItem(news);
        if (TextUtils.isEmpty(news.getNewsUrl())) {
            moreDialog.setAction(MoreDialog2.MoreDialogAction.OTHER);
        } else {
            moreDialog.setAction(action);
            moreDialog.setShareInfo(new MoreDialog2.MoreDialogShareInfo(news.getNewsTitle(), news.getPic1(),
                    news.getNewsDigest(), news.getNewsUrl(), 0));
        }
        if (moreDialogCallBack == null) {
            moreDialogCallBack = new DefaultMoreDialogCallBack();
        }
        activity.showMoreDialog(moreDialog, moreDialogCallBack);
    }

    /**
     * The open "more" dialog is laid out again (after a turn of the screen).
     */
    public void updateDialogLayout() {
        if (activity.isShowMoreDialog() && activity.getMoreDialog() != null) {
            activity.getMoreDialog().refreshLayout();
        }
    }

    /**
     * The page is left: the video goes to the recently read list at the time it was left, or out of
     * it when it was watched to its end; it plays on from there when the page comes back.
     */
    public void saveRecentlyRead(NewsModel news, String pageTab, int position) {
        if (news == null) {
            return;
        }
        int current = PlaybackManager.getInstance().getCurrentPosition();
        int duration = PlaybackManager.getInstance().getDuration();
        news.setCurrentDuration(current);
        isNeedResumePlay = PlaybackManager.getInstance().hasCurrentPlayer();
        boolean isFinished = duration > 0 && current >= duration;
        LogUtil.i(TAG, "saveRecentlyRead tab " + pageTab + " position " + position + " finished " + isFinished);
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            if (isFinished) {
                FavoriteStore.getInstance().deleteItem(HiBoardAppUtils.getInstance().getAppContext(), news);
            } else {
                FavoriteStore.getInstance().addNewsItem(HiBoardAppUtils.getInstance().getAppContext(), news);
            }
        });
    }

    /**
     * The page goes: its comment page stops and the player is no longer the page's.
     */
    public void release() {
        if (webView != null) {
            webView.stopLoading();
            webView.setWebViewClient(new WebViewClient());
            webView.destroy();
            webView = null;
        }
        player = null;
    }

    @Override
    public void changeEdge(int leftEdge, int rightEdge) {
        listener.changeEdge(leftEdge, rightEdge);
    }

    @Override
    public void changeRingEdge(int leftEdge, int rightEdge) {
        listener.changeRingEdge(leftEdge, rightEdge);
    }

    private boolean isLandscape() {
        Configuration config = screenConfig != null ? screenConfig : activity.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
