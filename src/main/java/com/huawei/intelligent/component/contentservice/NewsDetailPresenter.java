/*
 * Builds the page's news from the activity's intent extras and shows it through a pager whose
 * adapter makes one WebView per position. The constructor keeps the extras. initPresenter turns
 * them into a list of at most one news, and initData then tells the pager to read it. The page
 * change listener and notifyPageSelected keep the adapter's current position. The key, pause,
 * resume, reload and switch methods all reach the page on screen through that position. destroy
 * stops the orientation listener before it destroys every page the adapter still holds.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.contentservice.inner.instance.AccountManager;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.NewsFmItem;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmStartWithNewsDataEvent;
import com.huawei.intelligent.component.library.api.bean.UserIdInfo;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The news detail page's presenter: the news that the page opened with (its intent's extras, as
 * ActivityHelper.openNewsDetail puts them) shows in a pager, one web page a news; the presenter
 * follows the pager's page, the keys (back goes back in the page first), the screen's rotation and
 * the page's life, and handles the app bar's buttons (back, search and more as the web page's bar,
 * AbsWebViewActivity's, handles them; the news read aloud).
 */
public class NewsDetailPresenter implements View.OnClickListener {
    private static final String TAG = "NewsDetailPresenter";

    /**
     * The page being driven; its activity gives the intent and its context feeds the orientation
     * listener and the network check.
     */
    private final NewsDetailView view;

    /**
     * Never null: an empty Bundle stands in when the activity has no intent or the intent has no
     * extras, so getNewsModel can read keys without null checks.
     */
    private final Bundle arguments;

    /**
     * Filled only by initPresenter, with at most one news; the adapter's count and each page's URL
     * come from it, so it must be filled before initData notifies the pager.
     */
    private final List<NewsModel> newsList = new ArrayList<>();

    private final DetailPagerAdapter pagerAdapter = new DetailPagerAdapter();

    /**
     * Keeps the adapter's current position on the selected page, so getCurrentPage, used by the
     * key, life and reload methods, finds the page on screen.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            pagerAdapter.currentPosition = position;
        }
    };

    /**
     * Null until registerOrientationListener runs; finish checks for that.
     */
    private OrientationEventListener orientationListener;

    /**
     * Empty when there is no account info or no openID; initData only logs whether it is set.
     */
    private String userId = "";

    public NewsDetailPresenter(NewsDetailView view) {
        this.view = view;
        // The intent is read at once, so the view's activity must already exist when the presenter
        // is built.
        Intent intent = view.getActivity().getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        arguments = extras == null ? new Bundle() : extras;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * The news that the page opened with; none without its address.
     */
    public Optional<NewsModel> getNewsModel() {
        // A news needs its address; without "url" the page has no news, and the read and more
        // buttons do nothing.
        String url = arguments.getString("url");
        if (TextUtils.isEmpty(url)) {
            return Optional.empty();
        }
        NewsModel news = new NewsModel();
        news.setNewsUrl(url);
        news.setNewsId(arguments.getString("new_id"));
        news.setNewsTitle(arguments.getString("title"));
        news.setCpName(arguments.getString("cp_name"));
        news.setCpId(arguments.getString("cp_id"));
        news.setPic1(arguments.getString("imageUrl"));
        news.setNewsDigest(arguments.getString("news_digest"));
        // A missing "news_type" reads as 0.
        news.setNewsType(arguments.getInt("news_type", 0));
        news.setHasText(arguments.getString("hasText"));
        news.setChannelId(arguments.getString("channelId"));
        news.setSource(arguments.getString("news_source"));
        news.setStrategyId(arguments.getString("strategy_id"));
        news.setRequestId(arguments.getString("request_id"));
        return Optional.of(news);
    }

    public void initPresenter() {
        // Cleared first so a repeated call does not add the same news twice.
        newsList.clear();
        getNewsModel().ifPresent(newsList::add);
    }

    /**
     * The page turns with the screen where the system lets it.
     */
    public void registerOrientationListener() {
        orientationListener = new OrientationEventListener(view.getViewContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Applied on every orientation callback: USER lets the page follow the sensor
                // where ScreenUiUtils.canRotate allows it; otherwise the page is locked to
                // portrait.
                view.setOrientation(ScreenUiUtils.canRotate()
                        ? ActivityInfo.SCREEN_ORIENTATION_USER : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        };
        // Where the sensor cannot report orientation, the listener stays disabled and never sets
        // the page's orientation.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    public void getUserId() {
        UserIdInfo info = AccountManager.getInstance().getUserIdInfo();
        // Both a null info and a null openID give "", so userId is never null.
        userId = info == null || info.openID == null ? "" : info.openID;
    }

    public void initData() {
        // Makes the pager read getCount again; called after initPresenter so it sees the news.
        pagerAdapter.notifyDataSetChanged();
        LogUtil.i(TAG, "initData news " + newsList.size() + (userId.isEmpty() ? "" : ", signed in"));
    }

    public DetailPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return pageChangeListener;
    }

    public int getPageCount() {
        return newsList.size();
    }

    /**
     * The page being left stops (its sound and scripts) before the pager moves.
     */
    public void prepareSwitch() {
        // Pauses the page at the current position; notifyPageSelected resumes the new one after
        // the pager moves.
        WebView page = pagerAdapter.getCurrentPage();
        if (page != null) {
            page.onPause();
        }
    }

    public void onDataChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    public void refreshData() {
        WebView page = pagerAdapter.getCurrentPage();
        if (page != null) {
            page.reload();
        }
    }

    /**
     * Back goes back in the news' page while it can.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebView page = pagerAdapter.getCurrentPage();
        // Back is consumed only when a page exists and has history; returning false leaves the key
        // to the activity, which closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && page != null && page.canGoBack()) {
            page.goBack();
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onPause() {
        WebView page = pagerAdapter.getCurrentPage();
        if (page != null) {
            page.onPause();
        }
    }

    public void onResume() {
        WebView page = pagerAdapter.getCurrentPage();
        if (page != null) {
            page.onResume();
        }
    }

    public void onStop() {
        LogUtil.i(TAG, "onStop page " + pagerAdapter.currentPosition);
    }

    public void finish() {
        // Null when registerOrientationListener was never called.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void destroy() {
        // The orientation listener stops before the pages are destroyed; after this the adapter
        // holds no pages.
        finish();
        pagerAdapter.destroyPages();
    }

    /**
     * The more button shows only while there is a network.
     */
    public void loadConfig() {
        // Checked once per call; the button does not follow later network changes by itself.
        view.setMoreBtnStatus(NetworkUtils.isNetworkConnected(view.getViewContext()));
    }

    @Override
    public void onClick(View clicked) {
        int id = clicked.getId();
        if (id == R.id.back_up) {
            view.finishActivity();
        } else if (id == R.id.go_read_news) {
            readNews();
        } else if (id == R.id.go_search) {
            // The detail page's target page is read first so the search report can name it.
            String tab = TargetManager.getInstance().getTargetPage(TargetManager.Target.TARGET_NEWS_DETAIL);
            Utils.openSearch(view.getActivity(), null, false);
            ReportManager.getInstance().reportSearch(2, tab);
        } else if (id == R.id.ic_more) {
            openShare();
        } else {
            // Any other clicked id is only logged.
            LogUtil.i(TAG, "onClick " + id);
        }
    }

    /**
     * The "more" sheet of the news (share, as AbsWebViewActivity.openShare offers it for its page).
     */
    private void openShare() {
        // Nothing opens when the extras carry no news address.
        getNewsModel().ifPresent(news -> {
            MoreDialog2 moreDialog = new MoreDialog2();
            moreDialog.setTarget(TargetManager.Target.TARGET_NEWS_DETAIL);
            moreDialog.setNewsItem(news);
            // The share sheet takes the news' title, picture, digest and address.
            moreDialog.setShareInfo(new MoreDialog2.MoreDialogShareInfo(news.getNewsTitle(), news.getPic1(),
                    news.getNewsDigest(), news.getNewsUrl(), 2));
            moreDialog.setActions(MoreDialog2.MoreDialogAction.ALL);
            view.showMoreDialog(moreDialog, new DefaultMoreDialogCallBack());
        });
    }

    /**
     * The news FM reads the news aloud.
     */
    private void readNews() {
        // The news FM item copies the news' fields one by one and is posted as an event with the
        // news data.
        getNewsModel().ifPresent(news -> {
            NewsFmItem item = new NewsFmItem();
            item.setNewsId(news.getNewsId());
            item.setCpId(news.getCpId());
            item.setNewsUrl(news.getNewsUrl());
            item.setCpName(news.getCpName());
            item.setNewsTitle(news.getNewsTitle());
            item.setPic1(news.getPic1());
            item.setNewsDigest(news.getNewsDigest());
            item.setNewsType(news.getNewsType());
            item.setHasText(news.getHasText());
            NewsFmEventPoster.postEvent(new NewsFmStartWithNewsDataEvent(102, item));
        });
    }

    /**
     * The pager's pages: a web page for each news, loaded as it is made.
     */
    public class DetailPagerAdapter extends PagerAdapter {
        /**
         * Pages keyed by pager position; holds only pages the pager made and has not destroyed.
         */
        private final SparseArray<WebView> pages = new SparseArray<>();

        /**
         * Starts at 0 and is set by the page change listener and by notifyPageSelected.
         */
        private int currentPosition;

        public int getCurrentPosition() {
            return currentPosition;
        }

        WebView getCurrentPage() {
            // Null when the page at this position was never made or has been destroyed.
            return pages.get(currentPosition);
        }

        /**
         * The page selected now (after the pager moved): it runs again.
         */
        public void notifyPageSelected() {
            // The position is read from the view's pager rather than taken from the listener.
            currentPosition = view.getViewPagerPos();
            WebView page = getCurrentPage();
            if (page != null) {
                page.onResume();
            }
        }

        @Override
        public int getCount() {
            // Follows newsList, so it is 0 or 1.
            return newsList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View pageView, @NonNull Object object) {
            // The page object is the WebView itself, as instantiateItem returns it.
            return pageView == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            WebView page = new WebView(container.getContext());
            // Loading starts with WebViewUtil's extra headers before the page is added to the
            // container.
            page.loadUrl(newsList.get(position).getNewsUrl(), WebViewUtil.getExtraHeaders());
            // Stored by position so getCurrentPage finds it; a later page at the same position
            // replaces it.
            pages.put(position, page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed from the container and the map before it is destroyed, so getCurrentPage
            // never returns a destroyed page.
            container.removeView((View) object);
            pages.remove(position);
            ((WebView) object).destroy();
        }

        void destroyPages() {
            // Destroys every page still held; clearing afterwards leaves no destroyed page
            // reachable by position.
            for (int index = 0; index < pages.size(); index++) {
                pages.valueAt(index).destroy();
            }
            pages.clear();
        }
    }
}
