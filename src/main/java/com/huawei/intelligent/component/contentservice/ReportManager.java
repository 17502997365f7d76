/*
 * Keeps one shared instance, reached through getInstance, getPageReporter or a. Every public
 * method forwards a fixed event name and its arguments to send, which turns the arguments into
 * numbered string parameters and hands them to ReportProxy in one call. The instance holds no
 * state of its own, so the methods need no particular order of calls.
 */
package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.library.ReportProxy;

import java.util.LinkedHashMap;

/**
 * The content service's report events (clicks, exposures, page loads, plays, the news-FM
 * controls): each call sends one event, named by the call, with its values in order, through
 * the content service's analytics channel ({@link ReportProxy}).
 */
public final class ReportManager {
    /**
     * Created eagerly when the class loads; because the constructor is private, this is the only
     * instance.
     */
    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * The reporter of page events (the same channel).
     */
    public static ReportManager getPageReporter() {
        return INSTANCE;
    }

    /**
     * Returns the same instance again, so callers may reach it through any of the three accessors.
     */
    public static ReportManager a() {
        return INSTANCE;
    }

    /**
     * The news-FM detail page opened from inside the app.
     */
    public void b(int count) {
        // Sends the count as the single parameter value0; for example, b(3) sends newsFmDetailOpen
        // with {value0=3}.
        send("newsFmDetailOpen", count);
    }

    /**
     * The news-FM detail page opened from its notification.
     */
    public void c(int count) {
        // As in b, the count travels as value0, here under its own event name.
        send("newsFmDetailOpenFromNotification", count);
    }

    /**
     * Each varargs method passes its array straight through to send; a call with no arguments
     * sends the event with an empty map.
     */
    public void onDynamicCardClick(Object... values) {
        send("onDynamicCardClick", values);
    }

    public void openFission(Object... values) {
        send("openFission", values);
    }

    /**
     * The event name here is the word report itself; the values are numbered in the caller's
     * order, as with every other event.
     */
    public void report(Object... values) {
        send("report", values);
    }

    public void reportAdClick(Object... values) {
        send("reportAdClick", values);
    }

    public void reportAdEvent(Object... values) {
        send("reportAdEvent", values);
    }

    public void reportAdExpose(Object... values) {
        send("reportAdExpose", values);
    }

    /**
     * reportAdExposure and reportAdExpose send different event names, so reports made through one
     * do not appear under the other.
     */
    public void reportAdExposure(Object... values) {
        send("reportAdExposure", values);
    }

    public void reportBatchDelete(Object... values) {
        send("reportBatchDelete", values);
    }

    public void reportBeforeExit(Object... values) {
        send("reportBeforeExit", values);
    }

    public void reportChannelShow(Object... values) {
        send("reportChannelShow", values);
    }

    public void reportClick(Object... values) {
        send("reportClick", values);
    }

    public void reportDelete(Object... values) {
        send("reportDelete", values);
    }

    public void reportDislike(Object... values) {
        send("reportDislike", values);
    }

    public void reportEditClick(Object... values) {
        send("reportEditClick", values);
    }

    public void reportExposure(Object... values) {
        send("reportExposure", values);
    }

    public void reportFavoritesClick(Object... values) {
        send("reportFavoritesClick", values);
    }

    public void reportFloatWindowClick(Object... values) {
        send("reportFloatWindowClick", values);
    }

    public void reportHotNewsClick(Object... values) {
        send("reportHotNewsClick", values);
    }

    public void reportHotSearchClick(Object... values) {
        send("reportHotSearchClick", values);
    }

    public void reportHotWordClick(Object... values) {
        send("reportHotWordClick", values);
    }

    public void reportItemClick(Object... values) {
        send("reportItemClick", values);
    }

    public void reportLoadTime(Object... values) {
        send("reportLoadTime", values);
    }

    public void reportMoreNews(Object... values) {
        send("reportMoreNews", values);
    }

    public void reportNewsClick(Object... values) {
        send("reportNewsClick", values);
    }

    public void reportNotificationOper(Object... values) {
        send("reportNotificationOper", values);
    }

    public void reportOtherNews(Object... values) {
        send("reportOtherNews", values);
    }

    /**
     * Numbers go out as text; a long 1200 becomes the string 1200 under value0.
     */
    public void reportPageDuration(Object... values) {
        send("reportPageDuration", values);
    }

    public void reportPageError(Object... values) {
        send("reportPageError", values);
    }

    public void reportPageFinish(Object... values) {
        send("reportPageFinish", values);
    }

    public void reportPageResult(Object... values) {
        send("reportPageResult", values);
    }

    public void reportPlay(Object... values) {
        send("reportPlay", values);
    }

    public void reportPlayListClick(Object... values) {
        send("reportPlayListClick", values);
    }

    public void reportProgress(Object... values) {
        send("reportProgress", values);
    }

    /**
     * Like every method here, it adds no value of its own; what each position means is set only by
     * the order the caller uses.
     */
    public void reportReadDuration(Object... values) {
        send("reportReadDuration", values);
    }

    public void reportReadNewsClick(Object... values) {
        send("reportReadNewsClick", values);
    }

    public void reportRedPointTabs(Object... values) {
        send("reportRedPointTabs", values);
    }

    public void reportRedirect(Object... values) {
        send("reportRedirect", values);
    }

    public void reportScroll(Object... values) {
        send("reportScroll", values);
    }

    public void reportSearch(Object... values) {
        send("reportSearch", values);
    }

    public void reportSearchClick(Object... values) {
        send("reportSearchClick", values);
    }

    public void reportShare(Object... values) {
        send("reportShare", values);
    }

    public void reportShareClick(Object... values) {
        send("reportShareClick", values);
    }

    public void reportSlideDelete(Object... values) {
        send("reportSlideDelete", values);
    }

    public void reportSlideToTop(Object... values) {
        send("reportSlideToTop", values);
    }

    public void reportSpeed(Object... values) {
        send("reportSpeed", values);
    }

    public void reportStartPlay(Object... values) {
        send("reportStartPlay", values);
    }

    public void reportStayTime(Object... values) {
        send("reportStayTime", values);
    }

    public void reportSubTabAction(Object... values) {
        send("reportSubTabAction", values);
    }

    public void reportSubTabEvent(Object... values) {
        send("reportSubTabEvent", values);
    }

    public void reportSubTabShow(Object... values) {
        send("reportSubTabShow", values);
    }

    public void reportTabList(Object... values) {
        send("reportTabList", values);
    }

    public void reportUrlOpen(Object... values) {
        send("reportUrlOpen", values);
    }

    public void reportVideoPlay(Object... values) {
        send("reportVideoPlay", values);
    }

    /**
     * Sends an event named updateState; nothing in this class holds or changes any state.
     */
    public void updateState(Object... values) {
        send("updateState", values);
    }

    /**
     * Builds the parameter map and sends it in one call; the event id is the name chosen by the
     * public method that called it.
     */
    private static void send(String eventId, Object... values) {
        // A LinkedHashMap keeps keys in insertion order, so value0, value1 and so on reach the
        // proxy in the order the caller gave them.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // A null array, as from report((Object[]) null), is sent as an event with no parameters.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                // String.valueOf turns a null element into the text null and any object into its
                // toString; for example, report("tab", 5, null) gives {value0=tab, value1=5,
                // value2=null}.
                params.put("value" + i, String.valueOf(values[i]));
            }
        }
        // Every event goes out with the same third argument, 0, and send adds nothing else to the
        // map.
        ReportProxy.getInstance().reportCommonEvent(eventId, params, 0);
    }
}
