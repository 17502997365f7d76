package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.shortplay.common.util.ContextHolder;

import java.util.UUID;

/**
 * The anonymous id under which the short plays preload without an account: made once, kept in
 * the SDK's preferences.
 */
public class TaaIdGenerator {
    public String taaId;

    public void init() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        String saved = PreferenceUtil.getString(context, "key_taa_id");
        if (TextUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString();
            PreferenceUtil.putString(context, "key_taa_id", saved);
        }
        taaId = saved;
    }
}
