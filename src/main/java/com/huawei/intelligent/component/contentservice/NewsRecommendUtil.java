package com.huawei.intelligent.component.contentservice;

import android.app.Activity;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsStyle;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAdBaseModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recommendations of a page that shows one news (the news FM's detail page): the news that
 * the cloud recommends after it, the ads under them, their reports, and a tapped one opened.
 * Answers that come after the page let it go (a()) are dropped.
 */
public class NewsRecommendUtil {
    private static final String TAG = "NewsRecommendUtil";

    private final TargetManager.Target target;

    private volatile boolean isReleased;

    private String cpId;

    private String newsId;

    private ReportArgBean reportArgBean;

    public NewsRecommendUtil(Activity activity, TargetManager.Target target) {
        this.target = target;
    }

    /**
     * The page is gone: no answer reaches it any more.
     */
    public void a() {
        isReleased = true;
    }

    public void c(String cpId) {
        this.cpId = cpId;
    }

    public void d(String newsId) {
        this.newsId = newsId;
    }

    public void a(ReportArgBean bean) {
        reportArgBean = bean;
    }

    /**
     * Asks for the news recommended after this one; the handle gets them as a List of NewsModel.
     *
     * @param styles the providers' styles of the place (logged)
     * @param isLoadMore whether the answer adds to the shown list rather than replacing it (logged)
     * @param isRefresh whether the list is asked for again for a new news (logged)
     * @param extraInfo what the reports of the answer carry
     */
    public void a(List<NewsStyle> styles, boolean isLoadMore, boolean isRefresh, ReturnDataHandle handle,
            String extraInfo) {
        LogUtil.i(TAG, "request recommend, styles " + (styles == null ? 0 : styles.size()) + ", loadMore "
                + isLoadMore + ", refresh " + isRefresh);
        String page = TargetManager.getInstance().getTargetPage(target);
        NewsContentLoader.requestRecommendList(cpId, newsId, page, new ReturnDataHandle() {
            @Override
            public void onDone(Object object) {
                if (!isReleased) {
                    handle.onDone(object);
                }
            }

            @Override
            public void onFailure(int code) {
                if (!isReleased) {
                    handle.onFailure(code);
                }
            }
        });
    }

    /**
     * Asks for the ads of the ad places among the styles. The ad service is not in this build,
     * so no ad fills them: the handle gets an empty List of HiAdBaseModel.
     */
    public void a(List<NewsStyle> styles, boolean isLoadMore, ReturnDataHandle handle) {
        List<HiAdBaseModel> ads = new ArrayList<>();
        if (!isReleased) {
            handle.onDone(ads);
        }
    }

    /**
     * A recommended news came into sight.
     */
    public void a(NewsModel model) {
        ReportManager.getInstance().reportExposure(TargetManager.getInstance().getTargetPage(target),
                Collections.singletonList(model), 0, 0, reportArgBean);
    }

    /**
     * A recommended news was tapped: it is reported and opens in the news page.
     */
    public void a(Activity activity, NewsModel model, int position, String extraInfo) {
        String page = TargetManager.getInstance().getTargetPage(target);
        NewsClickReporter.getInstance().reportClick(model, position, page, extraInfo);
        ActivityHelper.openNewsDetail(activity, model.getChannelId(), model, position, page);
    }
}
