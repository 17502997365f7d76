package unnamed;

import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The short plays' analytics events, sent through {@link AnalyticsReporter}.
 *
 * <p>Pages are "0001" (channel), "0002" (history), "0003" (details) and "0004" (binge watch). An
 * event id is "883000", the page's last two digits and an action code, as the screens' own ids
 * show: 0008 duration, 0009 page shown, 0201 item click, 0202 play click, 0401 dialog shown,
 * 1201 exposure. The details screen is opened from a source: 1 the channel's list, 2 the
 * channel's history card, 3 the history page, 4 outside (ShortPlaySDK), 5 the binge watch page.
 */
public final class AnalyticsUtil {
    /** The source of the details page that is shown, -1 when none is. */
    public static int currentSource = -1;

    /** The source of the page that opened the current one, -1 when none did. */
    public static int pageSource = -1;

    private static final String CLICK = "0201";

    private static final String PLAY_CLICK = "0202";

    private static final String EXPOSURE = "1201";

    private static final String TIP = "0501";

    private static final String ERROR = "0502";

    private static final String LOAD_RESULT = "0601";

    private static final String AD_LOAD_RESULT = "0812";

    private AnalyticsUtil() {
    }

    private static String eventId(String pageId, String action) {
        String page = pageId == null || pageId.length() < 2 ? "00" : pageId.substring(pageId.length() - 2);
        return "883000" + page + action;
    }

    /**
     * The page id of the page that a source opens the details page from ("" for outside).
     */
    public static String getSourceName(int source) {
        switch (source) {
            case 1:
            case 2:
                return "0001";
            case 3:
                return "0002";
            case 5:
                return "0004";
            default:
                return "";
        }
    }

    public static String getSourceValue(int source) {
        return String.valueOf(source);
    }

    public static String getSource(int entryType) {
        return String.valueOf(entryType);
    }

    /** Puts a page's common fields into an event's map: the page, and the source when one is given. */
    public static void fillCommonParams(String pageId, int source, Map<String, String> map) {
        map.put("pageId", pageId);
        if (source > 0) {
            map.put("source", getSourceValue(source));
            map.put("sourcePage", getSourceName(source));
        }
    }

    public static void putEntryParams(String pageId, int entryType, Map<String, String> map) {
        fillCommonParams(pageId, entryType, map);
    }

    public static void reportPage(String pageId, int entryType, Map<String, String> map) {
        fillCommonParams(pageId, entryType, map);
    }

    public static void reportPageShow(String pageId, int source, Map<String, String> map) {
        fillCommonParams(pageId, source, map);
    }

    public static void reportDialogShow(String pageId, int source, Map<String, String> map) {
        fillCommonParams(pageId, source, map);
    }

    private static LinkedHashMap<String, String> pageMap(String pageId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageId", pageId);
        return map;
    }

    private static LinkedHashMap<String, String> detailMap(ShortPlayDetail detail, String pageId) {
        LinkedHashMap<String, String> map = pageMap(pageId);
        if (detail != null) {
            map.put("videoId", String.valueOf(detail.getShortPlayId()));
            map.put("videoName", detail.getShortPlayName());
            map.put("chapterNums", String.valueOf(detail.getEpisodeCount()));
            map.put("currentChapter", String.valueOf(detail.getOrder()));
            map.put("uniqueId", detail.getReqId());
        }
        return map;
    }

    /** A message that a page tells the user (a toast, a tip, a notice). */
    private static void reportTip(String pageId, String type, String text) {
        LinkedHashMap<String, String> map = pageMap(pageId);
        map.put("type", type);
        map.put("content", text);
        AnalyticsReporter.reportEvent(eventId(pageId, TIP), map);
    }

    public static void reportToast(String pageId, String text) {
        reportTip(pageId, "toast", text);
    }

    public static void reportTipShown(String pageId, String text) {
        reportTip(pageId, "tip", text);
    }

    public static void reportTipsShow(String pageId, String text) {
        reportTip(pageId, "tip", text);
    }

    public static void reportEvent(String pageId, String text) {
        reportTip(pageId, "notice", text);
    }

    public static void onEventByClick(String pageId, String text) {
        reportTip(pageId, "click", text);
    }

    public static void reportError(String pageId, String text) {
        LinkedHashMap<String, String> map = pageMap(pageId);
        map.put("content", text);
        AnalyticsReporter.reportEvent(eventId(pageId, ERROR), map);
    }

    /** The details shown on a page since the last report. */
    public static void reportExposure(String pageId, List<ShortPlayDetail> details) {
        if (details == null || details.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (ShortPlayDetail detail : details) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(detail.getShortPlayId());
        }
        LinkedHashMap<String, String> map = pageMap(pageId);
        map.put("videoIds", ids.toString());
        map.put("num", String.valueOf(details.size()));
        AnalyticsReporter.reportEvent(eventId(pageId, EXPOSURE), map);
    }

    /** A click on a detail card; status is the card's state ("0" no longer offered, "1" playable). */
    public static void reportClick(ShortPlayDetail detail, String pageId, String status) {
        LinkedHashMap<String, String> map = detailMap(detail, pageId);
        map.put("status", status);
        AnalyticsReporter.reportEvent(eventId(pageId, CLICK), map);
    }

    /** A click on one of a page's own buttons (a dialog's cancel or confirm, ...). */
    public static void reportClick(String pageId, String action) {
        LinkedHashMap<String, String> map = pageMap(pageId);
        map.put("action", action);
        AnalyticsReporter.reportEvent(eventId(pageId, CLICK), map);
    }

    /** A click on one of the history page's own buttons. */
    public static void reportClick(String action) {
        reportClick("0002", action);
    }

    /** A click that opens a detail to play it; clickType tells where on the card. */
    public static void reportVideoClick(ShortPlayDetail detail, String pageId, String clickType) {
        LinkedHashMap<String, String> map = detailMap(detail, pageId);
        map.put("clickType", clickType);
        AnalyticsReporter.reportEvent(eventId(pageId, PLAY_CLICK), map);
    }

    public static void reportDetailEvent(ShortPlayDetail detail, String pageId, String clickType) {
        reportVideoClick(detail, pageId, clickType);
    }

    /** An action on the details page's player (play, stop, clearscreen, moreinfo, ...). */
    public static void reportAction(int entryType, String action, EpisodeDetails episode) {
        LinkedHashMap<String, String> map = pageMap("0003");
        map.put("source", getSource(entryType));
        map.put("action", action);
        if (episode != null) {
            map.put("videoId", String.valueOf(episode.getShortPlayId()));
            map.put("videoName", episode.getShortPlayName());
            map.put("currentChapter", String.valueOf(episode.getOrder()));
            map.put("uniqueId", episode.getReqId());
        }
        AnalyticsReporter.reportEvent(eventId("0003", CLICK), map);
    }

    public static void reportClick(int entryType, String action, EpisodeDetails episode) {
        reportAction(entryType, action, episode);
    }

    /** A click on the details page's binge watch button; isPaid is "1" for a paid episode. */
    public static void reportBingeWatchClick(ShortPlayDetail detail, ShortPlayEpisodeInfoBean episode,
        String isPaid) {
        LinkedHashMap<String, String> map = detailMap(detail, "0003");
        map.put("action", "bingewatch");
        if (episode != null) {
            map.put("currentChapter", String.valueOf(episode.getOrder()));
        }
        if (isPaid != null) {
            map.put("isPaid", isPaid);
        }
        AnalyticsReporter.reportEvent(eventId("0003", CLICK), map);
    }

    public static void reportFilterClick(int tabPosition, String tabName, String channelId) {
        LinkedHashMap<String, String> map = pageMap("0001");
        map.put("tabPos", String.valueOf(tabPosition));
        map.put("tabName", tabName);
        map.put("tabChannelId", channelId);
        map.put("action", "filter");
        AnalyticsReporter.reportEvent(eventId("0001", CLICK), map);
    }

    /** The result of loading a channel's tab: result "1" loaded, "0" failed with the reason. */
    public static void reportLoadResult(String result, String reason, int tabPosition, String tabName,
        String channelId) {
        LinkedHashMap<String, String> map = pageMap("0001");
        map.put("result", result);
        map.put("reason", reason);
        map.put("tabPos", String.valueOf(tabPosition));
        map.put("tabName", tabName);
        map.put("tabChannelId", channelId);
        AnalyticsReporter.reportEvent(eventId("0001", LOAD_RESULT), map);
    }

    /** The result of a channel's recommend request: result "1" answered, "0" failed with the reason. */
    public static void reportRequestResult(String result, String reason, int lastId, String channelName,
        String channelId) {
        LinkedHashMap<String, String> map = pageMap("0001");
        map.put("result", result);
        map.put("reason", reason);
        map.put("lastId", String.valueOf(lastId));
        map.put("tabName", channelName);
        map.put("tabChannelId", channelId);
        AnalyticsReporter.reportEvent(eventId("0001", LOAD_RESULT), map);
    }

    /** The result of loading a reward ad on the details page: result "1" loaded, "0" failed with the code. */
    public static void reportAdLoadResult(String adId, int source, String result, String errorCode) {
        LinkedHashMap<String, String> map = pageMap("0003");
        fillCommonParams("0003", source, map);
        map.put("adId", adId);
        map.put("result", result);
        map.put("errorCode", errorCode);
        AnalyticsReporter.reportEvent(eventId("0003", AD_LOAD_RESULT), map);
    }
}
