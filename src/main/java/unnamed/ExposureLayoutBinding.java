package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.widget.exposure.view.ExposureRelativeLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Abstract binding base that keeps a root ExposureRelativeLayout and two HwTextView labels as
 * final fields, set once from the inflated layout.
 */
public abstract class ExposureLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ExposureRelativeLayout exposureRoot;

    @NonNull
    public final HwTextView titleText;

    @NonNull
    public final HwTextView subtitleText;

    public ExposureLayoutBinding(Object binderComponent, View rootView, int localFieldCount,
                                 ExposureRelativeLayout exposureRoot, HwTextView titleText, HwTextView subtitleText) {
        // localFieldCount tells ViewDataBinding how many observable fields the concrete subclass
        // tracks.
        super(binderComponent, rootView, localFieldCount);

        this.exposureRoot = exposureRoot;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
