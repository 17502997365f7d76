/*
 * Binds activity_personal_detail to a PersonalDetailViewModel. The constructor looks up the page's
 * views by id, hands them to PersonalDetailBinding, and routes taps on four cards to the model's
 * selectTab with codes 0 to 3. setVariable stores the model, marks it dirty and schedules a pass.
 * executeBindings reads the model's nickname and phone LiveData, registers them as observed fields
 * 0 and 1, and copies their current values into the two text views. When either LiveData changes,
 * onFieldChange sets its dirty bit so that the next pass refreshes that text.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.hihonor.hiboard.feature_person.R;

/**
 * The binding that the person module's mapper makes for activity_personal_detail: it finds
 * PersonalDetailBinding's views by their ids, shows the view model's nickname and phone number
 * (variable personalDetailVModel) and hands the taps on the page's cards to the view model.
 */
public class ActivityPersonalDetailBinding extends PersonalDetailBinding {

    /** Pending changes: a bit a setter and observed field, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityPersonalDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the count of observed fields and matches the two LiveData registrations in
        // executeBindings. The views after it are passed by position to PersonalDetailBinding's
        // constructor, so reordering them would store views in the wrong fields.
        super(bindingComponent, root, 2,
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
        // Each lambda reads viewModel only when the tap happens, so these listeners keep working
        // when the model is set or replaced after construction.
        bindMobileCard.setOnClickListener(v -> onCardClick(v, 0));
        realNameCard.setOnClickListener(v -> onCardClick(v, 1));
        carInfoCard.setOnClickListener(v -> onCardClick(v, 2));
        yoyoCommuteCard.setOnClickListener(v -> onCardClick(v, 3));
    }

    @Nullable
    private PersonalDetailViewModel viewModel;

    /**
     * A tap that arrives before any model is set is dropped.
     */
    private void onCardClick(View view, int code) {
        PersonalDetailViewModel model = viewModel;
        if (model != null) {
            model.selectTab(view, code);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 7536645 is the mapper's id of personalDetailVModel.
        if (variableId != 7536645) {
            return false;
        }
        viewModel = (PersonalDetailViewModel) variable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        PersonalDetailViewModel model = viewModel;
        LiveData<String> nick = model == null ? null : model.getNickName();
        LiveData<String> phone = model == null ? null : model.getPhoneNumber();
        // Passing a null LiveData drops the earlier registration for that slot, so a cleared or
        // replaced model no longer drives the text.
        updateLiveDataRegistration(0, nick);
        updateLiveDataRegistration(1, phone);
        // With no model, or no LiveData, the text view keeps whatever it showed before.
        if (nick != null) {
            TextViewBindingAdapter.setText(nickName, nick.getValue());
        }
        if (phone != null) {
            TextViewBindingAdapter.setText(phoneNumber, phone.getValue());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the bit above the setter's 0x1 and the two field bits 0x2 and 0x4, so the
            // flags stay nonzero until the next pass.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Either text's live data changed: the next pass shows it.
        if (localFieldId != 0 && localFieldId != 1) {
            return false;
        }
        synchronized (this) {
            // Field 0 (nickname) sets 0x2 and field 1 (phone) sets 0x4, which keeps them apart
            // from the setter bit 0x1.
            mDirtyFlags |= 1L << (1 + localFieldId);
        }
        return true;
    }
}
