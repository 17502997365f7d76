package unnamed;

/**
 * The players' exception log text, as their compiler outlined it: a message started in a
 * StringBuilder (LogMessageBuilder.create(" setSurfaceSize:") and the like) ended with the
 * exception's message, as ErrorLogger.log(Throwable, StringBuilder, tag) builds it.
 */
public final class ExceptionDetailBuilder {
    private ExceptionDetailBuilder() {
    }

    public static String appendException(Exception e, StringBuilder sb) {
        return sb.append(e.getMessage()).toString();
    }
}
