package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hihonor.hiboard.feature_person.R;

/**
 * The binding that the person module's mapper makes for activity_personal_detail: it finds
 * PersonalDetailBinding's views by their ids. The page sets its texts and cards itself.
 */
public class ActivityPersonalDetailBinding extends PersonalDetailBinding {

    public ActivityPersonalDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.hn_person_detail_blur_pattern),
                root.findViewById(R.id.hn_detail_top_blur_pattern),
                root.findViewById(R.id.main_toolbar_container),
                root.findViewById(R.id.personal_detail_scroll),
                root.findViewById(R.id.ll_detail_content),
                root.findViewById(R.id.sign_nick_name),
                root.findViewById(R.id.nick_name),
                root.findViewById(R.id.account_pb),
                root.findViewById(R.id.bind_mobile_card),
                root.findViewById(R.id.sign_phone_number),
                root.findViewById(R.id.phone_number),
                root.findViewById(R.id.mobile_pb),
                root.findViewById(R.id.real_name_card),
                root.findViewById(R.id.car_info_card),
                root.findViewById(R.id.yoyo_commute_card));
        root.setTag(null);
        setRootTag(root);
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
        requestRebind();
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
