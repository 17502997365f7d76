/*
 * Names the SharedPreferences files and the keys read and written in them. Constants prefixed
 * SP_NAME_ name preference files, and the rest are key strings. The card keys come in pairs, one
 * for the desk card and one for the hi board card, with matching suffixes for layout, refresh
 * time, displayed and undisplayed data, preset index, next show time and ids. Changing a key
 * string makes values already stored under the old string unreachable.
 */
package com.hihonor.shortplay.common.constant;

public interface SharedPreferenceConstant {

    String KEY_TOKEN = "token";

    String KEY_USER_ID = "user_id";

    String KEY_ILLEGAL_USER_ID = "illegal_user_id";

    String KEY_VIDEO_LOADMORE_GUIDE = "videolist_guide_lookmore";

    String KEY_BYTE_SECRET_KEY = "byte_secret_key";

    String KEY_LOGIN_DATA = "login_data";

    String KEY_DEVICE_ID = "device_id";

    String KEY_CACHE_VIDEO = "video_cache";

    String KEY_PERMISSION_TIMESTAMP = "permission_timestamp";

    /**
     * The four SP_NAME_ values are file names, not keys; each key is only meaningful inside the
     * file it is written to.
     */
    String SP_NAME_COMM = "sp_name_comm";

    String SP_NAME_ACCOUNT = "sp_name_account";

    String SP_NAME_CARD = "sp_name_card";

    String SP_NAME_PERMISSION = "sp_name_permission";

    String KEY_ILLEGAL_AGE_UNAVAILABLE_TIME = "illegal_age_unavailable_time";

    String KEY_ILLEGAL_REGISTRATION_UNAVAILABLE_TIME = "illegal_registration_unavailable_time";

    /**
     * Unlike the snake_case keys above, the card keys from here down use camelCase strings.
     */
    String DESK_CARD_SHOW_DEFAULT_LAYOUT = "deskCardShowDefaultLayout";

    String HI_BOARD_CARD_SHOW_DEFAULT_LAYOUT = "hiBoardShowDefaultLayout";

    String HI_BOARD_CARD_SHOW_DATA = "hiBoardShowVideoData";

    String DESK_CARD_REFRESH_TIME = "deskCardRefreshTime";

    String HI_BOARD_CARD_REFRESH_TIME = "hiBoardCardRefreshTime";

    String DESK_CARD_DISPLAYED_DATA = "deskCardDisplayedData";

    String DESK_CARD_UNDISPLAYED_DATA = "deskCardUnDisplayedData";

    String HI_BOARD_CARD_DISPLAYED_DATA = "hiBoardCardDisplayedData";

    String HI_BOARD_CARD_UNDISPLAYED_DATA = "hiBoardCardUnDisplayedData";

    String DESK_CARD_PRESET_DATA_INDEX = "deskCardPresetDataIndex";

    String DESK_CARD_PRESET_DATA_NEXT_SHOW_TIME = "deskCardPresetDataNextShowTime";

    String HI_BOARD_CARD_PRESET_DATA_INDEX = "hiBoardCardPresetDataIndex";

    String HI_BOARD_CARD_PRESET_DATA_NEXT_SHOW_TIME = "hiBoardCardPresetDataNextShowTime";

    String DESK_CARD_IDS = "deskCardIds";

    String HI_BOARD_CARD_IDS = "hiBoardCardIds";
}
