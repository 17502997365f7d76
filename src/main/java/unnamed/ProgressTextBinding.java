/*
 * Abstract view binding that holds a progress bar and a message text view. Both are passed to the
 * constructor, together with the root view and the base class's observed-field count.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ProgressTextBinding extends ViewDataBinding {
    @NonNull
    public final HwProgressBar progressBar;

    @NonNull
    public final HwTextView messageView;

    public ProgressTextBinding(Object obj, View view, int i, HwProgressBar hwProgressBar, HwTextView hwTextView) {
        super(obj, view, i);
        this.progressBar = hwProgressBar;
        this.messageView = hwTextView;
    }
}
