package unnamed;

/**
 * Joins a text, a value and a closing text.
 */
public final class RtlTextFormatter {
    private RtlTextFormatter() {
    }

    public static String concat(String start, Object value, String end) {
        return start + value + end;
    }
}
