/*
 * Wraps an already inflated download-info row and keeps its five child views for the ad cards to
 * fill. The row's root is itself the LinearLayout, and every child is found by id in the
 * constructor, which inflate and bind both end in. The binding has no variables and pushes nothing
 * into the views, so all text and visibility come from the code that holds it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.R;

/**
 * Binding for layout/item_ad_download_info, the download ad's six-elements row that the ad cards
 * include as adInfo: the developer and brand line, the app version, and the privacy, permissions
 * and introduction links. The cards show it for a download ad and hide it otherwise.
 */
public class AdDownloadInfoBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout adInfoLayout;
    @NonNull
    public final TextView brandText;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView privacyView;
    @NonNull
    public final TextView permissionsView;
    @NonNull
    public final TextView introView;

    protected AdDownloadInfoBinding(@NonNull View root) {
        // No component and zero observed fields are passed, so nothing is watched for changes.
        super((Object) null, root, 0);
        // The root must be a LinearLayout or this cast throws ClassCastException; the cards pass
        // the root of their included row here.
        this.adInfoLayout = (LinearLayout) root;
        this.brandText = root.findViewById(R.id.brand_text);
        this.versionText = root.findViewById(R.id.version_text);
        this.privacyView = root.findViewById(R.id.privacy_view);
        this.permissionsView = root.findViewById(R.id.permissions_view);
        this.introView = root.findViewById(R.id.intro_view);
        // Tags the root with this binding so DataBindingUtil.getBinding on that view can find it.
        setRootTag(root);
    }

    @NonNull
    public static AdDownloadInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root the parent's layout
        // params; it is added only below, so attachToParent true with a null parent still returns
        // a detached row.
        View root = inflater.inflate(R.layout.item_ad_download_info, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdDownloadInfoBinding bind(@NonNull View root) {
        // Each call builds a new binding and repeats the id lookups.
        return new AdDownloadInfoBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables: every id is refused.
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
