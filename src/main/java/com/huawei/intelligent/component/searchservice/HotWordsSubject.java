package com.huawei.intelligent.component.searchservice;

import com.huawei.intelligent.component.library.base.bean.HotWord;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hot word that the search bars show, and the bars (by weak reference) that show it: each
 * new word is told to every bar still alive.
 */
public final class HotWordsSubject {
    private static final HotWordsSubject INSTANCE = new HotWordsSubject();

    public final List<WeakReference<SearchPresenter.HotWordsObserver>> observers = new CopyOnWriteArrayList<>();

    public volatile HotWord currentHotWord;

    private HotWordsSubject() {
    }

    public static HotWordsSubject getInstance() {
        return INSTANCE;
    }

    public void setHotWord(HotWord hotWord) {
        currentHotWord = hotWord;
        inform();
    }

    /**
     * Tells the current hot word, if any, to every observer still alive.
     */
    public void inform() {
        HotWord hotWord = currentHotWord;
        if (hotWord == null) {
            return;
        }
        for (WeakReference<SearchPresenter.HotWordsObserver> ref : observers) {
            SearchPresenter.HotWordsObserver observer = ref.get();
            if (observer != null) {
                observer.onHotWordUpdate(hotWord);
            }
        }
    }
}
