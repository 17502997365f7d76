/*
 * The abstract binding for the hot-list picture-and-text item layout. It holds final references to
 * the layout's views and two bindable variables, the buzzwords model and the position. Subclasses
 * must implement the setters for both variables. The inflate overloads inflate
 * item_hot_list_picture_text through inflateInternal, which returns the binding instance for that
 * layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_hot_list_card.R;
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel;
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;

public abstract class ItemHotListPictureTextBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView image;
    @NonNull
    public final RoundedImageView roundImage;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView tag;
    @NonNull
    public final TextView title;
    @Bindable
    public BuzzwordsModel mBuzzwords;
    @Bindable
    public Integer mPosition;

    /**
     * Parameter order differs from field order. The root parameter is stored as rootLayout,
     * separate from the View _root passed to the superclass.
     */
    public ItemHotListPictureTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            TextView title, ImageView image, RoundedImageView roundImage, RelativeLayout container, TextView subtitle, TextView tag,
                                            ConstraintLayout root) {
        // _localFieldCount tells the base class how many observable local fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.image = image;
        this.roundImage = roundImage;
        this.container = container;
        this.subtitle = subtitle;
        this.tag = tag;
        // Each view reference is assigned once here and never changes.
        this.rootLayout = root;
    }

    @NonNull
    public static ItemHotListPictureTextBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the app-wide default binding component, which may be null.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemHotListPictureTextBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The result is cast generically to this type, so the layout must map to a binding of this
        // class. attachToParent true adds the inflated root to parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_hot_list_picture_text, parent,
                attachToParent, component);
    }

    /**
     * Implemented by subclasses, which also decide how the change is applied to the views.
     */
    public abstract void setBuzzwords(@Nullable BuzzwordsModel buzzwords);

    @Nullable
    public BuzzwordsModel getBuzzwords() {
        // Returns the stored field directly; position has no getter here.
        return mBuzzwords;
    }

    /**
     * The position is boxed and nullable, so null is a legal value.
     */
    public abstract void setPosition(@Nullable Integer position);
}
