package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.api.ContentLogicCallback;

/**
 * Hands the news lists' load state to the host's logic callback (the one that ContentService's
 * registerContentLogicCallback registers, as with DialogManager): a tab that has loaded news (or
 * none) tells the host to show the news list in its main view, with or without a height change
 * ({@link ContentLogicCallback#showNewsListViewInMain}, the callback's form of the load state).
 */
public final class LogicCallbackDispatcher {
    private static final LogicCallbackDispatcher INSTANCE = new LogicCallbackDispatcher();

    private volatile ContentLogicCallback callback;

    private LogicCallbackDispatcher() {
    }

    public static LogicCallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerCallback(ContentLogicCallback logicCallback) {
        callback = logicCallback;
    }

    /**
     * @param tabKey    the tab whose list loaded
     * @param isLoaded  whether it holds news
     */
    public void notifyLoadState(String tabKey, boolean isLoaded) {
        ContentLogicCallback current = callback;
        if (current != null) {
            current.showNewsListViewInMain(tabKey, isLoaded);
        }
    }
}
