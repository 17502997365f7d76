package unnamed;

/**
 * The text that a generated JSON adapter's toString() returns: a builder of the given capacity
 * holding the label, as Kotlin's buildString(capacity) does.
 */
public final class ToStringHelper {

    private ToStringHelper() {
    }

    public static String build(int capacity, String text, String expression) {
        String result = new StringBuilder(capacity).append(text).toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, expression);
        return result;
    }

    public static String buildString(int capacity, String text, String expression) {
        return build(capacity, text, expression);
    }
}
