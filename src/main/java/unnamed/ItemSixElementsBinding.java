package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.feed.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding of item_six_elements, the row under a download ad that names the app's source and links
 * its privacy agreement and permissions (the calendar detail's bottom ad, CalendarBinding.AdView,
 * and the picture-text ad item include it). The screen loads the logo and handles the clicks; the
 * bound ad names its developer as the source.
 */
public class ItemSixElementsBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView rivLogo;
    @NonNull
    public final TextView tvSource;
    @NonNull
    public final TextView tvPrivacy;
    @NonNull
    public final TextView tvPermissions;
    @Nullable
    protected PictureTextExpressAd adData;
    private boolean dirty = true;

    public ItemSixElementsBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.rivLogo = root.findViewById(R.id.riv_logo);
        this.tvSource = root.findViewById(R.id.tv_source);
        this.tvPrivacy = root.findViewById(R.id.tv_privacy);
        this.tvPermissions = root.findViewById(R.id.tv_permissions);
    }

    @NonNull
    public static ItemSixElementsBinding bind(@NonNull View view) {
        return new ItemSixElementsBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    public void setAdData(@Nullable PictureTextExpressAd adData) {
        this.adData = adData;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            if (!dirty) {
                return;
            }
            dirty = false;
        }
        String developer = adData == null ? null : adData.getDeveloperName();
        if (!TextUtils.isEmpty(developer)) {
            tvSource.setText(developer);
        } else {
            tvSource.setText(R.string.feed_six_elements_source);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
