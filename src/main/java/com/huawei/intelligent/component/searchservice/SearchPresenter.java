package com.huawei.intelligent.component.searchservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.bean.HotWord;

/**
 * Decides the hot word of the search bars. No hot words are fetched here: the bars show the
 * search hint (a tip in Chinese, the plain "search" otherwise), set on each refresh while the
 * service runs. The animator tells the word again at intervals while the bar is shown, which
 * lets the marquee of each bar run.
 */
public class SearchPresenter {
    private static final long ANIM_INTERVAL_MS = 5000L;

    public boolean isVisible;

    public boolean isSwitchOpen = true;

    public boolean isStarted;

    public final HotWordsAnimator hotWordsAnimator = new HotWordsAnimator();

    public final ScreenListener screenListener = new ScreenListener();

    public static SearchPresenter create() {
        return new SearchPresenter();
    }

    public void start() {
        isStarted = true;
        screenListener.resume();
        refresh();
    }

    public void stop() {
        isStarted = false;
        hotWordsAnimator.stop();
    }

    public void setSwitchOpen(boolean isOpen) {
        isSwitchOpen = isOpen;
        refresh();
    }

    public void refresh() {
        if (!isStarted) {
            return;
        }
        Context context = SearchContextHolder.context;
        if (context == null) {
            return;
        }
        HotWord hotWord = new HotWord();
        hotWord.setInMainView(true);
        hotWord.setName(context.getString(Utils.isChineseLanguage() ? R.string.text_search_seachtips : R.string.search));
        HotWordsSubject.getInstance().setHotWord(hotWord);
    }

    /**
     * A bar that shows hot words.
     */
    public interface HotWordsObserver {
        void onHotWordUpdate(HotWord hotWord);
    }

    /**
     * Tells the current hot word again every few seconds while started and the bar is visible.
     */
    public final class HotWordsAnimator implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void start() {
            handler.removeCallbacks(this);
            handler.postDelayed(this, ANIM_INTERVAL_MS);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (isStarted && isVisible && isSwitchOpen) {
                HotWordsSubject.getInstance().inform();
                handler.postDelayed(this, ANIM_INTERVAL_MS);
            }
        }
    }

    /**
     * Follows whether the host page is shown: paused, the animator stops; resumed, it goes on.
     */
    public final class ScreenListener {
        public void pause() {
            hotWordsAnimator.stop();
        }

        public void resume() {
            if (isVisible) {
                hotWordsAnimator.start();
            }
        }
    }
}
