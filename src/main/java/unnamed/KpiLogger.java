package unnamed;

import com.huawei.wiseplayer.dmpbase.PlayerLog;

/**
 * Logs the player's start-up KPI lines: a started message, the instance id and the step, under
 * the caller's tag.
 */
public final class KpiLogger {
    private KpiLogger() {
    }

    public static void log(StringBuilder sb, long instanceId, String text, String tag) {
        PlayerLog.i(tag, sb.append(instanceId).append(text).toString());
    }
}
