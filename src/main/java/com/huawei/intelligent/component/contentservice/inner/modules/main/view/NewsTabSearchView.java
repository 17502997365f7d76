/*
 * Shows the news tab's search bar with a scrolling hot-word line and keeps its colours and hot
 * word current. A refresh runs on a pool thread: it reads the search switch, refreshes search
 * content in the China area, then posts back to the UI thread. There it shows either the default
 * content or a hot word built from hotWordName. Updates also come through HotWordHandler for
 * change messages 1224 and 1225, and through SearchCallback for inform id 4353. Both are
 * registered on attach and removed on detach using the same instances.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.SearchContentManager;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.ChangeManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.SearchView;
import com.huawei.intelligent.component.library.base.bean.HotWord;
import com.huawei.intelligent.component.library.base.ui.view.SearchBarLayout;
import com.huawei.intelligent.component.library.base.util.HotWordUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.internal.ModuleInformCallback;
import com.huawei.intelligent.component.library.internal.ModuleInformer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 资讯 Tab 中的搜索View
 *
 */
public class NewsTabSearchView extends SearchView {
    
    private static final String TAG = "NewsTabSearchView";
    public ImageView searchImage;
    /**
     * Starts as the launcher-board target; refreshIfNews refreshes only after setTarget has made
     * it a news activity target.
     */
    public TargetManager.Target target = TargetManager.Target.TARGET_HIBOARD;
    public HotWordHandler hotWordHandler;
    /**
     * -1 means no colour scheme applied yet, 0 dark and 1 white, so setColor can skip a repeat of
     * the last scheme.
     */
    public int mLastIsWhite = -1;
    /**
     * Written by SearchCallback and read by updateHotWordBySwitch; it stays null until the first
     * content refresh arrives.
     */
    public String hotWordName;
    
    public SearchBarLayout searchBarLayout;
    
    public boolean isWhite = false;
    
    /**
     * One instance for the view's lifetime, so removeInformCallback gets the same object that was
     * registered.
     */
    public SearchCallback searchCallback = new SearchCallback();
    
    public NewsTabSearchView(Context context) {
        this(context, null);
    }
    
    public NewsTabSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public NewsTabSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void initView() {
        LogUtil.i(TAG, "initViews");
        // Inflated with attachToRoot true, so the children become this view's own and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.news_tab_search_layout,
                this,
                true);
        hotWordsView = findViewById(R.id.marquee_hot_words);
        searchImage = findViewById(R.id.search_bar_image);
        setDefaultContent();
        searchBarLayout = findViewById(R.id.layout_search_edit);
        
        if (searchBarLayout != null) {
            // Sets the light background, but mLastIsWhite stays -1, so the first setColor call
            // still applies a full scheme.
            searchBarLayout.setBackgroundResource(R.drawable.bg_searchview_selector);
        }
    }
    
    /**
     * Same work as refreshHotWordsAsync but without the null context check.
     */
    public void refreshHotWords() {
        ThreadPoolManager.getInstance()
                .submitRunnable(() -> handleHotWordsShow());
    }
    
    public void refreshIfNews() {
        if (TargetManager.getInstance().isNewsActivity(target)) {
            refreshHotWordsAsync();
        }
    }
    
    public final void refreshHotWordsAsync() {
        if (context == null) {
            LogUtil.i(TAG, "mContext is null ");
            return;
        }
        ThreadPoolManager.getInstance()
                .submitRunnable(() -> handleHotWordsShow());
    }
    
    private void handleHotWordsShow() {
        // Renames the pool thread running this task so it can be told apart in logs and traces.
        Thread.currentThread()
                .setName("NewsTabSearchViewHandleHotWordsShow");
        // The switch is read here on the worker thread and captured for the posted UI step.
        boolean isSwitchOn = ConfigManager.getInstance().getSwitchByType("searchCode");
        LogUtil.i(TAG, "isSwitchOn: " + isSwitchOn);
        if (Utils.isChinaArea()) {
            SearchContentManager.getInstance().refreshContent();
        }
        // Posted because views may only be changed on the UI thread; the decision made here is
        // passed along as a value.
        post(() -> updateHotWordBySwitch(isSwitchOn));
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i(TAG, "onAttachedToWindow");
        // Created once and reused on every later attach, so the unregister calls in
        // onDetachedFromWindow always name the handler that was registered. It is built on the UI
        // thread, so its messages run on the main looper.
        if (hotWordHandler == null) {
            hotWordHandler = new HotWordHandler(this);
        }
        ChangeManager.getInstance()
                .register(1224, hotWordHandler);
        
        ChangeManager.getInstance()
                .register(1225, hotWordHandler);
        ModuleInformer.getInstance()
                .registerInformCallback(4353, searchCallback);
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.i(TAG, "onDetachedFromWindow");
        // Removing both registrations and the callback drops the registries' references.
        // SearchCallback is an inner class and holds this view strongly.
        ChangeManager.getInstance()
                .unregister(1224, hotWordHandler);
        ChangeManager.getInstance()
                .unregister(1225, hotWordHandler);
        ModuleInformer.getInstance()
                .removeInformCallback(4353, searchCallback);
    }
    
    /**
     * 在监听到热词点击后, 通知外部处理（如果外部注册并定制相应的处理）
     */
    private void informHotWordClick() {
        // Notifies every callback registered under 4369 that is a SearchServiceInformCallback,
        // passing the current defaultHotWord. An exception from one listener is logged and stops
        // the rest of the loop.
        try {
            List<ModuleInformCallback> interestedCallbacks = ModuleInformer.getInstance()
                    .getCallbackByInformId(4369);
            if (interestedCallbacks == null) {
                return;
            }
            for (ModuleInformCallback callback : interestedCallbacks) {
                if (callback instanceof ModuleInformCallback.SearchServiceInformCallback) {
                    ((ModuleInformCallback.SearchServiceInformCallback) callback).onHotWordClick(defaultHotWord);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Error happen on inform hot word: " + e.getLocalizedMessage());
        }
    }
    
    /**
     * 初始化搜索栏点击事件
     *
     * @param listener 点击事件
     */
    public void setClickListener(View.OnClickListener listener) {
        // Looks the bar up again rather than using the field. If it is missing, the whole view is
        // hidden; otherwise the view is made visible with the listener set.
        SearchBarLayout searchBar = findViewById(R.id.layout_search_edit);
        if (searchBar == null) {
            setVisibility(View.GONE);
            LogUtil.w(TAG, "initSearchView searchBar is null");
            return;
        }
        searchBar.setOnClickListener(listener);
        setVisibility(View.VISIBLE);
    }
    
    /**
     * setColor
     *
     * @param isWhite isWhite
     */
    public void setColor(boolean isWhite) {
        LogUtil.d(TAG, "setColor" + " isWhite: " + isWhite + " mLastIsWhite : " + mLastIsWhite);
        
        // Stored before the early return, so updateColors and later calls see the latest value
        // even when drawing is skipped.
        this.isWhite = isWhite;
        // Example: after setColor(true), mLastIsWhite is 1, so a second setColor(true) returns
        // here, while setColor(false) redraws and sets it to 0.
        if (mLastIsWhite >= 0 && mLastIsWhite == (isWhite ? 1 : 0)) {
            return;
        }
        if (searchBarLayout != null) {
            searchBarLayout.setBackgroundResource(
                    isWhite
                            ? R.drawable.bg_searchview_selector
                            : R.drawable.bg_searchview_dark_selector);
        }
        if (searchImage != null) {
            searchImage.setBackgroundResource(isWhite
                    ? R.drawable.ic_hiboard_main_search
                    : R.drawable.ic_dark_search);
        }
        if (hotWordsView != null) {
            hotWordsView.setCurrentTextColor(isWhite
                    ? ResourceUtil.getColor(R.color.emui_text_secondary_inverse)
                    : ResourceUtil.getColor(R.color.hiboard_color_text_secondary));
        }
        mLastIsWhite = isWhite ? 1 : 0;
        // Runs after the drawables and text colour so the hot-word colours are set last.
        updateColors();
    }
    
    
    public void setTarget(TargetManager.Target target) {
        LogUtil.i(TAG, "setTarget target " + target);
        this.target = target;
    }
    
    public void setLayoutMargin(int extraMargin) {
        LogUtil.i(TAG, "setLayoutMargin offset : " + extraMargin);
        // Only the start margin changes; the end margin is left as it was. The cast needs the
        // bar's parent to give LinearLayout params.
        if (searchBarLayout != null && searchBarLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) searchBarLayout.getLayoutParams();
            int sideMargin = ResourceUtil.getDimensionPixelOffset(R.dimen.ui_12_dp);
            // 非平板或展开态时使用额外的横向边距
            int currMargin = sideMargin + extraMargin;
            if (!DeviceManagerUtils.isTabletOrTahitiExpand()) {
                // Example with a 36 px side margin: on a tablet or expanded screen an extraMargin
                // of 20 gives 56. Otherwise extraMargin is ignored and the activity's own extra
                // margin is added instead.
                currMargin = sideMargin + ActivityHelper.getExtraMargin(false);
            }
            layoutParams.setMarginStart(currMargin);
            searchBarLayout.setLayoutParams(layoutParams);
        }
    }
    
    private void updateHotWordBySwitch(boolean isSwitchOn) {
        // The default content wins when search is switched off or the simplified switch is on.
        if (!isSwitchOn || ConfigManager.getInstance().getSwitchByType("simplified")) {
            setDefaultContent();
            return;
        }
        SearchContentManager.getInstance()
                .onContentShown();
        
        // Replaces defaultHotWord with a new object that carries only the name, so other fields
        // from the callback's word are not kept.
        defaultHotWord = new HotWord();
        defaultHotWord.setName(hotWordName);
        showHotWord(defaultHotWord);
    }
    
    public void updateColors() {
        HotWordUtil.setNewsHotWordColors(hotWordsView, searchBarLayout, isWhite);
    }
    
    public class HotWordHandler extends Handler {
        private final WeakReference<NewsTabSearchView> viewRef;
        
        public HotWordHandler(NewsTabSearchView view) {
            viewRef = new WeakReference<>(view);
        }
        
        @Override
        public void handleMessage(Message message) {
            // A collected view means the message is dropped.
            SearchView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (message.what) {
                case 1224:
                    LogUtil.i(TAG, "MSG_ID_UPDATE_SEARCH_VIEW_CONTENT");
                    // Payloads that are not a HotWord are ignored for 1224.
                    if (message.obj instanceof HotWord) {
                        view.showHotWord((HotWord) message.obj);
                    }
                    break;
                case 1225:
                    LogUtil.i(TAG, "MSG_ID_SET_SEARCH_VIEW_DEFAULT_CONTENT");
                    view.setDefaultContent();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 搜索回调
     */
    public class SearchCallback implements ModuleInformCallback.SearchServiceCallback {
        
        public SearchCallback() {
        }
        
        @Override
        public void onSearchContentRefresh(HotWord hotWord) {
            // Stored on the calling thread; only the display is posted to the UI thread.
            defaultHotWord = hotWord;
            hotWordName = defaultHotWord.getName();
            post(this::showDefaultHotWord);
        }
        
        private void showDefaultHotWord() {
            // Reads defaultHotWord when the posted task runs, so a later refresh that arrives
            // before it runs shows the newer word.
            showHotWord(defaultHotWord);
        }
    }
}
