package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.model.WidgetParamModel;

/**
 * The WidgetInfoAdapter class implements the OperationResource.ICardInfo.IWidgetInfo interface.
 * It adapts a WidgetParamModel object to provide widget information.
 */
public final class WidgetInfoAdapter implements OperationResource.ICardInfo.IWidgetInfo {
    /**
     * The WidgetParamModel object used by the adapter.
     * It can be null.
     */
    @Nullable
    public final WidgetParamModel widgetParam;

    /**
     * Constructs a new instance of WidgetInfoAdapter with the specified WidgetParamModel object.
     *
     * @param widgetParam the WidgetParamModel object.
     */
    public WidgetInfoAdapter(@Nullable WidgetParamModel widgetParam) {
        // Stored as given; when null, every getter returns "".
        this.widgetParam = widgetParam;
    }

    /**
     * Returns the package name of the widget.
     *
     * @return the package name.
     */
    @NonNull
    @Override
    public final String getPackageName() {
        String packageName;
        // Returns "" when the model or its show package name is null, so the result is never null.
        return (widgetParam != null && (packageName = widgetParam.getShowPackageName()) != null)
                ? packageName : "";
    }

    /**
     * Returns the class name of the widget.
     *
     * @return the class name.
     */
    @NonNull
    @Override
    public final String getClassName() {
        String className;
        // Read from getShowClassName; null at either level gives "".
        return (widgetParam != null && (className = widgetParam.getShowClassName()) != null)
                ? className : "";
    }

    /**
     * Returns the minimum application version required by the widget.
     *
     * @return the minimum application version.
     */
    @NonNull
    @Override
    public final String getMinAppVersion() {
        String minVersion;
        // Read from getMinVersion; null at either level gives "".
        return (widgetParam != null && (minVersion = widgetParam.getMinVersion()) != null)
                ? minVersion : "";
    }
}
