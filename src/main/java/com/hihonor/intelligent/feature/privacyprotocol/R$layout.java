/*
 * Layout resource ids for the feature, held in a non-instantiable constant class. There are 21
 * entries from 0x0000 to 0x0014 under the 0x7505 upper half, in name order. Nine of these names
 * also appear in DataBinderMapperImpl's tables; the rest have no binding class there by name.
 */
package com.hihonor.intelligent.feature.privacyprotocol;

public final class R$layout {
    public static final int activity_agreement_external_layout = 0x75050000;
    public static final int activity_agreement_layout = 0x75050001;
    public static final int activity_extend = 0x75050002;
    public static final int activity_recommend_switch_layout = 0x75050003;
    public static final int activity_show_privacy = 0x75050004;
    public static final int adapter_change_notice_item = 0x75050005;
    public static final int adapter_preset_permission_head = 0x75050006;
    public static final int adapter_preset_permisson_item = 0x75050007;
    public static final int change_details_content = 0x75050008;
    /**
     * By name, this is the layout that DataBinderMapperImpl pairs with PrivacyProtocolBinding
     * rather than a same-named binding.
     */
    public static final int change_notice_content = 0x75050009;
    public static final int change_notice_dialog_title = 0x7505000a;
    public static final int feed_agreement_content_layout = 0x7505000b;
    public static final int feed_privacy_sign_dialog_title = 0x7505000c;
    public static final int foldable_privacy_agreement_dialog_layout = 0x7505000d;
    public static final int preset_permissions_custom_content = 0x7505000e;
    public static final int preset_permissions_custom_title = 0x7505000f;
    public static final int privacy_agreement_dialog_layout = 0x75050010;
    public static final int privacy_sign_content_layout = 0x75050011;
    public static final int privacy_sign_dialog_title = 0x75050012;
    public static final int recommend_service_statement = 0x75050013;
    public static final int recommend_service_statement_title = 0x75050014;

    private R$layout() {
    }
}
