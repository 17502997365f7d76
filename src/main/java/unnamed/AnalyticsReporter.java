package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The short plays' event reporter, which stands nowhere in the first commit: its page, action and
 * exposure events go to the app's tracker (AnalyticsDelegate). The icon-service cards' reporter,
 * which stood under the same name, is IconServiceAnalyticsReporter.kt.
 */
public final class AnalyticsReporter {
    /** The device's OAID once known; ShortPlaySDK.getOaid falls back to a fixed value while it is empty. */
    public static String oaid;

    private static volatile boolean initialized;

    private AnalyticsReporter() {
    }

    /** Called once by ShortPlaySDK's start; events are reported only after it. */
    public static void init() {
        initialized = true;
    }

    public static boolean isEnabled() {
        return initialized;
    }

    /** Events go to the tracker as they come, so nothing waits for an extra flush. */
    public static boolean isReportImmediately() {
        return false;
    }

    /** A page event (page ids and durations). */
    public static void report(String eventId, Map<String, String> params) {
        onEvent(eventId, params);
    }

    /** An action event (binge-watch and play actions). */
    public static void reportEvent(String eventId, Map<String, String> params) {
        onEvent(eventId, params);
    }

    /** An exposure or click event of the channel lists. */
    public static void onEvent(String eventId, Map<String, String> params) {
        if (!initialized) {
            return;
        }
        AnalyticsDelegate.INSTANCE.trackEvent(0, eventId, new LinkedHashMap<>(params));
    }
}
