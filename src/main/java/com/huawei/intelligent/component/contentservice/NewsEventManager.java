package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Tells the news pages (observers) that a tab's refresh state changed. Each notice is a list of
 * strings: the event, the refresh state, the tab key and the target's value; a page takes it only
 * for its own target and tab.
 */
public final class NewsEventManager extends Observable {
    /**
     * A tab's refresh state while no refresh runs (a running refresh is "1").
     */
    public static final String REFRESH_STATE_IDLE = "0";

    private static final NewsEventManager INSTANCE = new NewsEventManager();

    private NewsEventManager() {
    }

    public static NewsEventManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(Observer observer) {
        addObserver(observer);
    }

    public void unregisterObserver(Observer observer) {
        deleteObserver(observer);
    }

    /**
     * The tab's request ended (done, failed or its page released): its refresh no longer runs.
     */
    public void finishRequest(ReportArgBean bean) {
        notifyState("finishRequest", bean, REFRESH_STATE_IDLE);
    }

    /**
     * Hands the tab's refresh state, as the bean carries it, to the tab's pages.
     */
    public void reportEvent(ReportArgBean bean) {
        notifyState("reportEvent", bean, bean == null ? null : bean.getRefreshState());
    }

    private void notifyState(String event, ReportArgBean bean, String refreshState) {
        if (bean == null || bean.getTarget() == null || bean.getTabKey() == null) {
            return;
        }
        List<String> notice = new ArrayList<>(Arrays.asList(event, refreshState, bean.getTabKey(),
                String.valueOf(bean.getTarget().getValue())));
        setChanged();
        notifyObservers(notice);
    }
}
