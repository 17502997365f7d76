package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.os.Message;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.account.CardManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.ChangeManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.ChannelBase;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The news channel (channel 3 of {@link ContentManager#getChannelManager()}): it loads a tab's news
 * from the news cloud (a refresh, newer news; a load more, older ones), keeps a refresh in the
 * tab's cache, and hands the news to the tab's list through {@link ChangeManager}: message 7
 * (1300 off the main page) with the request's report bean, which carries the news; 13 (1301) when
 * the request failed. The news views also hand it the items that changed, were disliked or
 * expired.
 */
public class NewsChannel extends ChannelBase {
    private static final String TAG = "NewsChannel";

    private static final int REQUEST_LOAD_MORE = 1;

    private static NewsChannel instance;

    private volatile NewsTabItem channel;

    private volatile TargetManager.Target channelTarget = TargetManager.Target.TARGET_HIBOARD;

    protected NewsChannel() {
        setId(CardManager.CHANNEL_NEWS);
    }

    /**
     * The channel, made on first use; it stands in the channel manager's map under its id.
     */
    public static NewsChannel getInstance() {
        synchronized (NewsChannel.class) {
            if (instance == null) {
                instance = new NewsChannel();
            }
            CardManager.ChannelController controller = ContentManager.getInstance().getChannelManager().mController;
            if (controller.channelMap == null) {
                controller.channelMap = new HashMap<>();
            }
            if (controller.channelMap.get(CardManager.CHANNEL_NEWS) != instance) {
                controller.channelMap.put(CardManager.CHANNEL_NEWS, instance);
            }
            return instance;
        }
    }

    /**
     * The tab that the user is on.
     */
    public void setChannel(NewsTabItem tab) {
        channel = tab;
    }

    public void setChannelTarget(TargetManager.Target target) {
        channelTarget = target;
    }

    /**
     * Asks for the tab's news of the request's kind (its request type).
     */
    public void requestNews(ReportArgBean reportArg) {
        if (reportArg == null) {
            return;
        }
        int direction = reportArg.getRequestNewsType() == REQUEST_LOAD_MORE ? 1 : 0;
        TargetManager.Target target = reportArg.getTarget() == null ? channelTarget : reportArg.getTarget();
        RefreshStateManager.getInstance().setRefreshing(reportArg.getTabKey(), true);
        NewsContentLoader.requestTabNews(new ReturnDataHandle() {
            @Override
            public void onDone(Object news) {
                RefreshStateManager.getInstance().setRefreshing(reportArg.getTabKey(), false);
                @SuppressWarnings("unchecked")
                List<NewsModel> newsList = news instanceof List ? (List<NewsModel>) news : new ArrayList<>();
                if (reportArg.isRefreshRequestType()) {
                    Context context = HiBoardAppUtils.getInstance().getAppContext();
                    NewsCacheManager.getInstance().saveNews(context, reportArg.getTabKey(), newsList, false);
                    SharedPrefsUtils.setLongPreference(context, "sp_news_tab", "refresh_time_" + reportArg.getTabKey(),
                            System.currentTimeMillis());
                }
                notifyResult(isMainPage(target) ? 7 : 1300, reportArg, target, newsList);
            }

            @Override
            public void onFailure(int code) {
                RefreshStateManager.getInstance().setRefreshing(reportArg.getTabKey(), false);
                LogUtil.w(TAG, "requestNews failed " + code);
                notifyResult(isMainPage(target) ? 13 : 1301, reportArg, target, null);
            }
        }, reportArg.getTabKey(), direction, target);
    }

    /**
     * Asks for the older news that follow the tab's list.
     */
    public void loadMore(ReportArgBean reportArg) {
        if (reportArg == null) {
            return;
        }
        reportArg.setRequestNewsType(REQUEST_LOAD_MORE);
        requestNews(reportArg);
    }

    /**
     * The tab's news: its cache when it holds some, else from the cloud.
     */
    public void loadNewsList(ReportArgBean reportArg) {
        if (reportArg == null) {
            return;
        }
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        List<NewsModel> cached = NewsCacheManager.getInstance().queryNews(context, reportArg.getTabKey())
                .orElse(new ArrayList<>());
        if (cached.isEmpty()) {
            requestNews(reportArg);
            return;
        }
        TargetManager.Target target = reportArg.getTarget() == null ? channelTarget : reportArg.getTarget();
        notifyResult(isMainPage(target) ? 7 : 1300, reportArg, target, cached);
    }

    private static boolean isMainPage(TargetManager.Target target) {
        return TargetManager.getInstance().isMainPage(target);
    }

    private static void notifyResult(int what, ReportArgBean request, TargetManager.Target target,
            List<NewsModel> news) {
        ReportArgBean result = new ReportArgBean(request.getTabKey(), request.getSource());
        result.setTarget(target);
        result.setSourceNum(request.getSourceNum());
        result.setFlowId(request.getFlowId());
        result.setRequestNewsType(request.getRequestNewsType());
        result.setReportData(news);
        Message message = Message.obtain();
        message.what = what;
        message.obj = result;
        ChangeManager.getInstance().notifyMessage(message);
    }

    /**
     * An item of the feed whose state changed (such as its ad's download status): its cached row
     * follows.
     */
    public void updateItem(NewsModel newsModel) {
        if (newsModel == null) {
            return;
        }
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        NewsModel.toValues(newsModel).ifPresent(values -> context.getContentResolver().update(
                com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider
                        .CONTENT_URI_TAB_NEWS, values, "newsID = ?", new String[] {newsModel.getNewsId()}));
    }

    /**
     * The user removed an item (the remove info as JSON): it goes with the next request's
     * feedback.
     */
    public void removeNews(String removeInfo, TargetManager.Target target) {
        ScreenPaddingUtils.sendFeedback(new NewsModel(), "remove", removeInfo);
    }

    /**
     * The user dislikes an item (the remove info as JSON): it goes with the next request's
     * feedback.
     */
    public void dislikeNews(String removeInfo, TargetManager.Target target) {
        ScreenPaddingUtils.sendFeedback(new NewsModel(), "dislike", removeInfo);
    }

    /**
     * Drops items (such as expired ads) from the tabs' cache.
     */
    public void deleteNews(ArrayList<NewsModel> newsList, TargetManager.Target target) {
        if (newsList == null) {
            return;
        }
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        for (NewsModel news : newsList) {
            context.getContentResolver().delete(
                    com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider
                            .CONTENT_URI_TAB_NEWS, "newsID = ?", new String[] {news.getNewsId()});
        }
    }

    /**
     * Drops items (such as expired ads) from the channel's lists: the tabs' cache.
     */
    public void removeNewsList(ArrayList<NewsModel> newsList, TargetManager.Target target) {
        deleteNews(newsList, target);
    }

    @Override
    public void onSubscribe(boolean isUgc) {
    }

    @Override
    public void refresh(boolean isForceRequest) {
        NewsTabItem tab = channel;
        if (tab != null) {
            ReportArgBean reportArg = new ReportArgBean(tab.getTabKey(), 0);
            reportArg.setTarget(channelTarget);
            refresh(reportArg);
        }
    }

    /**
     * A refresh of the tab (newer news).
     */
    @Override
    public void refresh(ReportArgBean reportArgBean) {
        if (reportArgBean == null) {
            return;
        }
        reportArgBean.setRequestNewsType(2);
        requestNews(reportArgBean);
    }

    @Override
    public void startChannel() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void stopChannel() {
    }
}
