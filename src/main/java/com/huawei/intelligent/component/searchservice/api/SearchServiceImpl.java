/*
 * Implements the search service. It creates one process-wide SearchPresenter, inflates a search
 * bar on demand and registers its SearchViewHolder as a hot-word observer. Lifecycle events (slide
 * in and out, pause, resume, refresh, release) go to the shared presenter's animator and screen
 * listener. init must run before getContentView, because inflation uses the Context kept in mRef.
 * The presenter and isSlidedIn are static and shared by every instance, while the view holder
 * belongs to one instance. The lifecycle and setting methods catch Exception and log it rather
 * than throw.
 */
package com.huawei.intelligent.component.searchservice.api;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.api.SearchClickListener;
import com.huawei.intelligent.component.library.api.bean.UserIdInfo;
import com.huawei.intelligent.component.library.base.bean.HotWord;
import com.huawei.intelligent.component.library.base.ui.view.SearchBarLayout;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.searchservice.HotWordsSubject;
import com.huawei.intelligent.component.searchservice.SearchContextHolder;
import com.huawei.intelligent.component.searchservice.SearchPresenter;
import com.huawei.intelligent.component.searchservice.SearchViewHolder;

import java.lang.ref.WeakReference;

import unnamed.LogMessageBuilder;

/**
 * SearchServiceImpl
 */
@Keep
public final class SearchServiceImpl implements SearchServiceInterface {
    public static final String TAG = "SearchServiceImpl";

    /**
     * Shared by all instances. The constructor creates it once with a check, lock on the class,
     * check sequence, and inflateView creates one directly if it is still null.
     */
    public static SearchPresenter sPresenter;

    /**
     * Per instance: init stores the context only on its first call, and later calls just start the
     * presenter again.
     */
    public boolean isInit = false;

    /**
     * Static, so slide-in state is shared by every instance; onSlideIn ignores repeat calls until
     * onSlideOut resets it.
     */
    public static boolean isSlidedIn;

    public WeakReference<Context> mRef;

    public WeakReference<SearchViewHolder> mProvidedViewRef;

    /**
     * The strong reference keeps mProvidedViewRef from being cleared by garbage collection while
     * this instance holds the view; release clears both.
     */
    private SearchViewHolder mProvidedView;

    /**
     * Initialises SearchContextHolder on every construction. getInstance also comes through here,
     * so each instance gets a fresh setup but shares the one presenter.
     */
    public SearchServiceImpl(Context context) {
        SearchContextHolder.init(context);
        if (sPresenter == null) {
            synchronized (SearchServiceImpl.class) {
                if (sPresenter == null) {
                    sPresenter = SearchPresenter.create();
                }
            }
        }
    }

    /**
     * Inflates the search bar with the context stored by init; if init has not run, mRef is null
     * and mRef.get() throws. Wraps the bar in a holder and registers it with HotWordsSubject
     * unless that same object is already listed. It then pushes the current hot word at once, so
     * the new bar does not wait for the next update.
     */
    private SearchViewHolder inflateView() {
        SearchBarLayout searchBarLayout = (SearchBarLayout)View.inflate(mRef.get(),
            R.layout.search_service_layout, null);
        SearchViewHolder searchViewHolder = new SearchViewHolder(searchBarLayout);
        // 注册为热词观察者，并立即通知当前热词
        HotWordsSubject hotWordsSubject = HotWordsSubject.getInstance();
        boolean isObserverExists = false;
        for (WeakReference<SearchPresenter.HotWordsObserver> observerRef : hotWordsSubject.observers) {
            if (observerRef.get() == searchViewHolder) {
                isObserverExists = true;
                break;
            }
        }
        if (isObserverExists) {
            LogUtil.i("HotWordsObservers", "Observer exists already!");
        } else {
            // The subject keeps only a weak reference, so registration does not keep the holder
            // alive; release removes the entry explicitly.
            hotWordsSubject.observers.add(new WeakReference<SearchPresenter.HotWordsObserver>(searchViewHolder));
            HotWord hotWord = hotWordsSubject.currentHotWord;
            // No hot word is known yet, so the holder starts without one.
            if (hotWord == null) {
                LogUtil.i("HotWordsObservers", "single inform failed.");
            } else {
                searchViewHolder.onHotWordUpdate(hotWord);
            }
        }
        // Fallback for when the constructor did not create a presenter; it uses the plain
        // constructor rather than SearchPresenter.create().
        if (sPresenter == null) {
            sPresenter = new SearchPresenter();
        }
        return searchViewHolder;
    }

    @Override
    public void clearInfo() {
        try {
            LogUtil.i(TAG, "clearInfo: clear sp");
            SharedPrefsUtils.clearPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "search_hot_words");
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.build(
                    "clearInfo: clear sp exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public View getContentView() {
        try {
            LogUtil.i(TAG, "on getContentView");
            return getHotTextView();
        } catch (Exception exception) {

            LogUtil.e(TAG, LogMessageBuilder.build("getContentView: "
                + "exception: ").append(exception.getMessage()).toString(), true);
        }

        return null;
    }

    /**
     * Inflates when no holder is kept yet or release() has cleared it. Otherwise the same view is
     * returned.
     */
    public synchronized View getHotTextView() {
        SearchViewHolder holder = mProvidedViewRef == null ? null : mProvidedViewRef.get();
        if (holder == null) {
            holder = inflateView();
            mProvidedViewRef = new WeakReference<>(holder);
        }
        // Pinning the holder strongly keeps the weak reference valid for later refresh and release
        // calls.
        mProvidedView = holder;
        return holder.view;
    }

    @Override
    public boolean init(Context context) {
        try {
            LogUtil.i(TAG, "on init ");
            if (!isInit) {
                mRef = new WeakReference<>(context);
                // Also overwrites the shared static context used by refresh and
                // setHotWordsAnimSwitch, so the context of the most recently initialised instance
                // wins.
                SearchContextHolder.context = context;
                isInit = true;
            }
            if (sPresenter != null) {
                sPresenter.start();
            }
            return true;
        } catch (Exception exception) {

            LogUtil.e(TAG, LogMessageBuilder.build("init: exception: ").append(exception.getMessage()).toString(), true);
        }

        return false;
    }

    @Override
    public void initSearchListener(SearchClickListener listener) {
        try {
            SearchContextHolder.searchClickListener = listener;
        } catch (Exception exception) {

            LogUtil.e(TAG, LogMessageBuilder.build("initSearchListener: "
                + "exception: ").append(exception.getMessage()).toString(), true);
        }

    }

    @Override
    public void onSlideIn() {
        try {
            if (isSlidedIn) {
                LogUtil.i(TAG, "slide in already");
                return;
            }
            isSlidedIn = true;

            LogUtil.i(TAG, "onSlideIn");
            if (sPresenter != null) {
                sPresenter.isVisible = true;
                if (sPresenter.hotWordsAnimator != null) {
                    sPresenter.hotWordsAnimator.start();
                }
                if (sPresenter.screenListener != null) {
                    sPresenter.screenListener.resume();
                }
                sPresenter.refresh();
            }
        } catch (Exception exception) {

            LogUtil.e(TAG, LogMessageBuilder.build("onSlideIn: exception: ").append(exception.getMessage()).toString(), true);
        }

    }

    @Override
    public void onSlideOut() {
        try {
            LogUtil.i(TAG, "onSlideOut");
            isSlidedIn = false;
            if (sPresenter != null) {
                sPresenter.isVisible = false;
                if (sPresenter.hotWordsAnimator != null) {
                    sPresenter.hotWordsAnimator.stop();
                }
                if (sPresenter.screenListener != null) {
                    sPresenter.screenListener.pause();
                }
            }
        } catch (Exception exception) {

            LogUtil.e(TAG, LogMessageBuilder.build("onSlideOut: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void pause() {
        try {
            if (sPresenter != null) {
                if (sPresenter.hotWordsAnimator != null) {
                    sPresenter.hotWordsAnimator.stop();
                }
                if (sPresenter.screenListener != null) {
                    sPresenter.screenListener.pause();
                }
            }
        } catch (Exception exception) {

            LogUtil.e(TAG, LogMessageBuilder.build("pause: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public boolean refresh() {
        try {
            LogUtil.i(TAG, "on refresh");
            sPresenter.refresh();
            if (mProvidedViewRef != null) {
                SearchViewHolder viewHolder = mProvidedViewRef.get();
                if (viewHolder != null) {
                    boolean isScannerShown =
                        SearchContextHolder.isComponentForeground(SearchContextHolder.context,
                            "com.huawei.scanner", "com.huawei.scanner.view.ScannerActivity");
                    // Example: the holder has false and the scanner is now in the foreground
                    // (true), so setScannerShown(true) runs and the cached flag becomes true. The
                    // next refresh with the scanner still in front does nothing.
                    if (isScannerShown != viewHolder.isScannerShown) {
                        viewHolder.setScannerShown(isScannerShown);
                        viewHolder.isScannerShown = isScannerShown;
                    }
                }
            }
            return true;
        } catch (Exception exception) {

            LogUtil.e(TAG, LogMessageBuilder.build("refresh: exception: ").append(exception.getMessage()).toString(), true);
        }

        return false;
    }

    @Override
    public void release() {
        try {
            if (mProvidedViewRef != null) {
                HotWordsSubject hotWordsSubject = HotWordsSubject.getInstance();
                SearchPresenter.HotWordsObserver observer = mProvidedViewRef.get();
                if (observer != null) {
                    WeakReference<SearchPresenter.HotWordsObserver> foundRef = null;
                    // Searches by the referent's identity, because a newly created WeakReference
                    // would not equal the stored entry.
                    for (WeakReference<SearchPresenter.HotWordsObserver> observerRef : hotWordsSubject.observers) {
                        if (observerRef.get() == observer) {
                            foundRef = observerRef;
                            break;
                        }
                    }
                    if (foundRef != null) {
                        hotWordsSubject.observers.remove(foundRef);
                    } else {
                        LogUtil.i("HotWordsObservers", "Observer doesn't exist!");
                    }
                } else {
                    LogUtil.i("HotWordsObservers", "Observer couldn't be null!");
                }
                mProvidedViewRef.clear();
                mProvidedView = null;

            }
            if (sPresenter != null) {
                sPresenter.stop();
            }
        } catch (Exception exception) {

            LogUtil.e(TAG, LogMessageBuilder.build("release: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void resume() {
        try {
            if (sPresenter != null) {
                if (sPresenter.hotWordsAnimator != null) {
                    sPresenter.hotWordsAnimator.start();
                }
                if (sPresenter.screenListener != null) {
                    sPresenter.screenListener.resume();
                }
            }
        } catch (Exception exception) {

            LogUtil.e(TAG, LogMessageBuilder.build("resume: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    @Override
    public void setHotWordsAnimSwitch(boolean isAnimSwitchOpen) {
        try {
            // Uses the shared static context set by init, so it depends on init having run.
            SharedPrefsUtils.setBooleanPreference(SearchContextHolder.context,
                "search_hot_words",
                "hot_words_anim_switch",
                isAnimSwitchOpen);
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.build("setHotWordsAnimSwitch: "
                + "exception: ").append(exception.getMessage()).toString(), true);
        }

    }

    @Override
    public void settingChange(String sdkID, boolean isOpen, boolean isDph) {
        try {
            LogUtil.i(TAG, "on settingChange: param: " + sdkID + ", value: " + isOpen);
            if (STATE_HOT_WORDS_SWITCH_OPEN.equalsIgnoreCase(sdkID)
                && sPresenter.isSwitchOpen != isOpen) {
                sPresenter.setSwitchOpen(isOpen);
            }
        } catch (Exception exception) {
            LogUtil.e(TAG, LogMessageBuilder.build("settingChange: exception: ").append(exception.getMessage()).toString(), true);
        }
    }

    /**
     * Not a singleton: each call builds a new instance that shares only the static presenter and
     * slide state.
     */
    public static SearchServiceImpl getInstance(Context context) {
        return new SearchServiceImpl(context);
    }

    public void informWithCurrent() {
        HotWordsSubject.getInstance().inform();
    }

    /**
     * accountChange, updateConfig, onConfigurationChange and setUserMode have empty bodies, so
     * those events have no effect here.
     */
    @Override
    public void accountChange(UserIdInfo idInfo) {

    }

    @Override
    public void updateConfig() {

    }

    @Override
    public void onConfigurationChange(Configuration configuration) {

    }

    @Override
    public void setUserMode(int userMode) {

    }
}
