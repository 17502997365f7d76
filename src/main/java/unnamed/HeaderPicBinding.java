package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.R;

/**
 * Binding for layout/item_daily_news_title, the picture header on top of a daily news report
 * (HeaderPicViewHolder in ReportsNewsCardAdapter): a gradient band, the title picture and the
 * info picture, which the holder swaps for the evening report. It binds no variable.
 */
public class HeaderPicBinding extends ViewDataBinding {
    @NonNull
    public final View topGradientView;

    @NonNull
    public final ImageView titleImage;

    @NonNull
    public final ImageView infoImage;

    protected HeaderPicBinding(@NonNull View root) {
        super((Object) null, root, 0);
        this.topGradientView = root.findViewById(R.id.top_gradient_view);
        this.titleImage = root.findViewById(R.id.title_image);
        this.infoImage = root.findViewById(R.id.info_image);
        setRootTag(root);
    }

    @NonNull
    public static HeaderPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_daily_news_title, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderPicBinding bind(@NonNull View root) {
        return new HeaderPicBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
