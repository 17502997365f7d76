/*
 * Stand-in for the Honor ID sign-in SDK's event reporter (the class lost its name and package; `unnamed`
 * holds another EventReporter), not rebuilt: the SDK's analytics report nothing; events are logged.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class HnidEventReporter {
    private HnidEventReporter() {
    }

    public static void report(Context context, Bundle extras, int eventId, int code, String message, String serviceType, String transId, String apiName) {
        LogUtil2.info("HnidEventReporter", eventId + " " + apiName + " " + code + ": " + message, true);
    }
}
