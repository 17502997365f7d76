package unnamed;

/**
 * A failure to load an H5 plugin (PluginStrategy): a code saying which step failed and a message.
 */
public class PluginException extends Exception {
    public static final int PARAM_ERROR = 1;
    public static final int LOCAL_PLUGIN_MISSING = 2;
    public static final int REMOTE_URL_MISSING = 3;
    public static final int DOWNLOAD_H5_PLUGIN_ERROR = 4;

    private final int code;

    public PluginException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The same failure with the prefix before its message. */
    public PluginException withMessage(String prefix) {
        return new PluginException(code, prefix + ": " + getMessage());
    }

    @Override
    public String toString() {
        return "PluginException{code=" + code + ", message=" + getMessage() + "}";
    }
}
