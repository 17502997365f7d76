package unnamed;

import android.view.View;

/**
 * View binding methods.
 *
 * @param <T> view type
 */
public interface ViewBinder<T extends View> {
    /**
     * Binds the given view.
     *
     * @param view view to bind
     */
    void bindView(T view);

    /**
     * Unbinds the given view.
     *
     * @param view view to unbind
     */
    void unbindView(T view);
}
