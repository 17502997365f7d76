package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.WlanListener;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.CloudCardRequestParams;
import com.huawei.intelligent.component.library.ReportProxy;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

/**
 * The small-video player's logic: loads the videos that follow the tapped one (the news list's
 * cloud cards, as the small-video grid loads them), hands them to the screen on the UI thread,
 * tells the screen when the WLAN changes and reports when a video stops or is sought.
 */
public class SmallVideoPlayerPresenter {
    /**
     * The failure of a load without a network.
     */
    public static final int ERROR_NO_NETWORK = -404;

    public static final String EVENT_PLAY_STATUS = "smallVideoPlayStatus";

    private static final String TAG = "SmallVideoPlayerPresenter";

    private volatile SmallVideoView view;

    private volatile boolean loading;

    private boolean chinaRegion;

    private int loadedCount;

    private WlanListener wlanListener;

    public SmallVideoPlayerPresenter(SmallVideoView smallVideoView) {
        view = smallVideoView;
    }

    /**
     * Starts telling the screen of WLAN changes.
     */
    public void init() {
        wlanListener = new WlanListener(HiBoardAppUtils.getInstance().getAppContext());
        wlanListener.registerListener(new WlanListener.WlanStateListener() {
            @Override
            public void onStateEnabling() {
            }

            @Override
            public void onStateEnabled() {
            }

            @Override
            public void onStateDisabling() {
            }

            @Override
            public void onStateDisabled() {
            }

            @Override
            public void onStateUnknow() {
            }

            @Override
            public void onStateChanged() {
                SmallVideoView current = view;
                if (current != null) {
                    current.wlanStateChanged();
                }
            }
        });
    }

    /**
     * Loads the videos after the given card, unless a load runs.
     */
    public void loadVideos(String cardId, String cpId) {
        if (loading) {
            return;
        }
        loading = true;
        if (!NetworkUtils.isNetworkConnected(HiBoardAppUtils.getInstance().getAppContext())) {
            deliverFailure(ERROR_NO_NETWORK);
            return;
        }
        CloudCardRequestParams params = new CloudCardRequestParams();
        params.setCardId(cardId);
        params.setCpId(cpId);
        params.setIsShortVideo(false);
        params.setCachedCount(loadedCount);
        params.setRefreshTimes(0);
        LogUtil.i(TAG, "loadVideos after " + cardId + ", china region " + chinaRegion);
        NewsContentLoader.requestCloudCard(new ReturnDataHandle() {
            @Override
            public void onDone(Object result) {
                List<NewsModel> videos = new ArrayList<>();
                if (result instanceof List) {
                    for (Object item : (List<?>) result) {
                        if (item instanceof NewsModel) {
                            videos.add((NewsModel) item);
                        }
                    }
                }
                loadedCount += videos.size();
                ViewUtils.runOnUiThread(() -> {
                    SmallVideoView current = view;
                    if (current != null) {
                        current.showLoadedVideos(videos);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
                deliverFailure(errorCode);
            }
        }, params);
    }

    private void deliverFailure(int errorCode) {
        ViewUtils.runOnUiThread(() -> {
            SmallVideoView current = view;
            if (current != null) {
                current.showLoadedFailed(errorCode);
            } else {
                loading = false;
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public void setChinaRegion(boolean isChinaRegion) {
        chinaRegion = isChinaRegion;
    }

    /**
     * Reports the state of the video on screen: stopped (the screen went away or the page
     * changed) or sought by the user.
     */
    public void updatePlayStatus(SmallVideoPlayerAdapter adapter, boolean isStop, boolean isSeek) {
        if (adapter == null) {
            return;
        }
        Optional<NewsModel> item = adapter.getItem(adapter.getCurPlayPosition());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("newsId", item.map(NewsModel::getNewsId).orElse(""));
        params.put("position", String.valueOf(VideoPlayerManager2.getInstance().getCurrentPosition()));
        params.put("stop", String.valueOf(isStop));
        params.put("seek", String.valueOf(isSeek));
        ReportProxy.getInstance().reportCommonEvent(EVENT_PLAY_STATUS, params, 0);
    }

    /**
     * The screen is going: no more results reach it, and WLAN changes are no longer heard.
     */
    public void destroy() {
        view = null;
        if (wlanListener != null) {
            wlanListener.unregister();
            wlanListener = null;
        }
    }

    public void release() {
        loading = false;
        loadedCount = 0;
    }
}
