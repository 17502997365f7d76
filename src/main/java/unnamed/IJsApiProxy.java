package unnamed;

import androidx.core.util.Consumer;

import java.util.List;

/**
 * What the H5 container's JS methods ask of the page that hosts them (WebViewWrapper): the loading
 * view, the title bar, toasts and the page events that the script subscribes to.
 */
public interface IJsApiProxy {
    void showLoading(boolean show);

    void setTitleBarVisible(boolean visible);

    void showToast(String jsonParam, int resultCode, int colorMode, int gravity, int duration);

    /**
     * Subscribes the listener to the named page events.
     */
    void registerEvents(List<String> eventNames, EventListener listener);

    void unregisterEvents(List<String> eventNames);

    /**
     * The title bar's text and colours for the light and the dark mode; a host without a title bar
     * of its own ignores it.
     */
    default void setTitleBar(String text, int textColor, int backgroundColor, int darkModeTextColor,
            int darkModeBackgroundColor) {
    }

    /** A page event subscriber: the event, its data, and where the script's answer goes. */
    interface EventListener {
        void onEvent(String eventId, Object data, Consumer<String> callback);
    }

    /**
     * The activity that shows the page (WebActivity): its title bar, and, where it takes them over,
     * the loading view and toasts.
     */
    interface ActivityCallback {
        /** Returns true when the activity showed or hid the loading itself; by default the page's own loading shows. */
        default boolean handleLoading(boolean show) {
            return false;
        }

        void setTitleBarVisible(boolean visible);

        /** The title bar's text and colours for the light and the dark mode. */
        void updateTitleBar(String title, int colorRgba, int bgRgba, int darkColor, int darkBgRgba);

        /** An activity without toasts of its own shows none. */
        default void showToast(String jsonParam, int resultCode, int colorMode, int gravity, int duration) {
        }
    }
}
