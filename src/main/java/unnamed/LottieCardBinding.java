/*
 * Abstract view binding for a card that holds a Lottie animation, a title and a subtitle inside a
 * ConstraintLayout root. Its constructor forwards the binding component, root and field count to
 * ViewDataBinding. It then stores the four views in final fields that subclasses and callers read.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class LottieCardBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final HwTextView titleText;

    @NonNull
    public final HwTextView subtitleText;

    public LottieCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, LottieAnimationView animationView, HwTextView titleText, HwTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.animationView = animationView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
