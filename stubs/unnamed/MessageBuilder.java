/*
 * Stand-in for the Honor ID sign-in SDK's report-message builder (the class lost its name and package;
 * its callers name it in `unnamed`): the message with the request's transaction id and its duration.
 */
package unnamed;

import android.os.Bundle;

public final class MessageBuilder {
    private static final MessageBuilder INSTANCE = new MessageBuilder();

    private MessageBuilder() {
    }

    public static MessageBuilder getInstance() {
        return INSTANCE;
    }

    public String build(String message, Bundle extras, long duration) {
        String transId = extras == null ? "" : extras.getString("bundle_key_transid", "");
        return message + " transId:" + transId + " cost:" + duration + "ms";
    }
}
