package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.hihonor.hiboard.feature_fastserviceapp.R;
import com.hihonor.hos.api.operation.views.MonitorView;
import com.hihonor.servicecore.iconview.view.DownloadIconView;

/**
 * Binding for layout/item_featured_grid_hos_service: a featured grid service (its title bound as
 * in FastServiceItemBinding) with the download mark and the operation resource's monitor that
 * FeaturedServiceAdapter2 sets.
 */
public class FeaturedHosServiceBinding extends FastServiceItemBinding {
    @NonNull
    public final MonitorView hosOptButton;
    @NonNull
    public final DownloadIconView downloadIconView;

    public FeaturedHosServiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.hosOptButton = root.findViewById(R.id.feature_monitor_view);
        this.downloadIconView = root.findViewById(R.id.download_icon);
    }
}
