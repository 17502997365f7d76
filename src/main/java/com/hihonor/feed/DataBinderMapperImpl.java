/*
 * Resolves feed layout ids and root-view tags to binding objects for DataBindingUtil. A layout
 * resource id is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP.
 * getDataBinder then switches on that number, checks the root view's tag against the one expected
 * for that layout, and returns the matching binding, throwing when the tag is missing or wrong.
 * getLayoutId answers the reverse question, from tag to layout id. convertBrIdToString names
 * binding variables, and collectDependencies adds the base-adapters mapper so its lookups are
 * consulted alongside these.
 */
package com.hihonor.feed;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.hihonor.feed.databinding.ActivityColumnSubscriptionBinding;
import com.hihonor.feed.databinding.HfeedActivityNewsDetailBinding;
import com.hihonor.feed.databinding.ActivityCommonDetailManagerBinding;
import com.hihonor.feed.databinding.ActivityCommonSettingBinding;
import com.hihonor.feed.databinding.ActivityUserInterestTagsBinding;
import com.hihonor.feed.databinding.ActivityFeedThirdPartyDisclaimerBinding;
import com.hihonor.feed.databinding.ActivityFeedVideoDetailListBinding;
import com.hihonor.feed.databinding.ActivityLittleVideoDetailBinding;
import com.hihonor.feed.databinding.ActivityLittleVideoListBinding;
import com.hihonor.feed.databinding.ActivityMixVideoDetailBinding;
import com.hihonor.feed.databinding.FeedBubbleEmptyBinding;
import com.hihonor.feed.databinding.FeedWidgetNoticeViewBinding;
import com.hihonor.feed.databinding.ViewCustomActionBarBinding;
import com.hihonor.feed.databinding.ViewMixVideoListBinding;
import com.hihonor.feed.databinding.ViewTransparentActionBarBinding;
import unnamed.ItemThreeCoverBinding;
import unnamed.ItemBigCoverBinding;
import unnamed.ItemDoubleCoverCardListBinding;
import unnamed.ItemLittleVideoCardListBinding;
import unnamed.NoticeViewBinding;
import unnamed.ItemFeedBannerBinding;
import unnamed.TitleItemBinding;
import unnamed.ToggleItemBaseBinding;
import unnamed.ItemInterestTagsHeaderBinding;
import unnamed.ItemQuestionnaireBinding;
import unnamed.RecyclerBinding;
import unnamed.ItemRightCoverBinding;
import unnamed.ItemVitalNewsBinding;
import unnamed.TextAboveCoverBinding;
import unnamed.DailynewsItemBigCoverBinding;
import unnamed.ItemListCardTopBinding;
import unnamed.ItemListCardBottomBinding;
import unnamed.AdItemBindingImpl;
import unnamed.ItemAdBigCoverBindingImpl;
import unnamed.ItemAdLittleVideoDetailBindingImpl;
import unnamed.ItemTextListBindingImpl;
import unnamed.PictureTextAdBinding;

/**
 * The feed module's binding mapper: links the feed layouts that its screens inflate through
 * DataBindingUtil to their binding classes, by the layout id and the root view's tag. A layout is
 * listed here once its binding is in the build.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a key it lacks, and
     * getDataBinder treats 0 as a layout this mapper does not handle.
     */
    private static final int LAYOUT_ACTIVITYCOLUMNSUBSCRIPTION = 1;

    private static final int LAYOUT_ACTIVITYCOMMONDETAILMANAGER = 2;

    private static final int LAYOUT_ACTIVITYCOMMONSETTING = 3;

    /**
     * The constant is named after activity_feed_bubble_empty while its case binds
     * FeedBubbleEmptyBinding; only the lookup entry and the case tie a layout to its binding, not
     * the names.
     */
    private static final int LAYOUT_ACTIVITYFEEDBUBBLEEMPTY = 4;

    private static final int LAYOUT_ACTIVITYFEEDTHIRDPARTYDISCLAIMER = 5;

    private static final int LAYOUT_ACTIVITYLITTLEVIDEOLIST = 6;

    private static final int LAYOUT_ACTIVITYMIXVIDEODETAIL = 7;

    private static final int LAYOUT_FEEDWIDGETNOTICEVIEW = 8;

    private static final int LAYOUT_VIEWCUSTOMACTIONBAR = 9;

    private static final int LAYOUT_VIEWMIXVIDEOLIST = 10;

    private static final int LAYOUT_VIEWTRANSPARENTACTIONBAR = 11;

    private static final int LAYOUT_ITEMTEXTABOVEONECOVER = 12;

    private static final int LAYOUT_ITEMTHREECOVER = 13;

    private static final int LAYOUT_ITEMBIGCOVER = 14;

    private static final int LAYOUT_ITEMRIGHTCOVER = 15;

    private static final int LAYOUT_ITEMVITALNEWS = 16;

    /**
     * 17 belongs to an activity layout although it sits among item layouts; nothing depends on how
     * the numbers are grouped, only on each being unique and nonzero.
     */
    private static final int LAYOUT_ACTIVITYFEEDVIDEODETAILLIST = 17;

    private static final int LAYOUT_FEEDBANNERLAYOUT = 18;

    private static final int LAYOUT_ITEMVITALNEWSLIST = 19;

    private static final int LAYOUT_ITEMDOUBLECOVERCARDLIST = 20;

    private static final int LAYOUT_ITEMINTERESTTAGSTITLE = 21;

    private static final int LAYOUT_ITEMINTERESTTAGS = 22;

    private static final int LAYOUT_ITEMINTERESTTAGSHEADER = 23;

    private static final int LAYOUT_ITEMQUESTIONINVESTIGATIONUSER = 24;

    private static final int LAYOUT_DAILYNEWSITEMBIGCOVER = 25;

    private static final int LAYOUT_ITEMLISTCARDTOP = 26;

    private static final int LAYOUT_ITEMLISTCARDBOTTOM = 27;

    private static final int LAYOUT_ACTIVITYUSERINTERESTTAGS = 28;

    private static final int LAYOUT_ITEMLITTLEVIDEOCARDLIST = 29;

    private static final int LAYOUT_ITEMADVIDEO = 30;

    private static final int LAYOUT_NEWITEMADLITTLEVIDEODETAIL = 31;

    private static final int LAYOUT_ITEMSIXELEMENTS = 32;

    private static final int LAYOUT_ITEMADBIGCOVER = 33;

    private static final int LAYOUT_ITEMADLITTLEVIDEODETAIL = 34;

    /**
     * 35 and 36 are put into the lookup in the opposite order, news detail first; the order of
     * puts has no effect, since each put pairs one key with one value.
     */
    private static final int LAYOUT_ACTIVITYLITTLEVIDEODETAIL = 35;

    private static final int LAYOUT_ACTIVITYNEWSDETAIL = 36;

    private static final int LAYOUT_FRAGMENTLITTLEVIDEOLIST = 37;

    /**
     * Every case from 38 to 46 names its binding class in full, because none of those classes is
     * imported.
     */
    private static final int LAYOUT_ACTIVITYWEATHERDETAIL = 38;

    private static final int LAYOUT_ACTIVITYNESTEDWEATHERDETAIL = 39;

    private static final int LAYOUT_ACTIVITYNESTEDCALENDARDETAIL = 40;

    private static final int LAYOUT_ACTIVITYOLYMPICSDETAIL = 41;

    private static final int LAYOUT_ACTIVITYWEATHERTHIRD = 42;

    private static final int LAYOUT_ACTIVITYFEEDWEBVIEW = 43;

    private static final int LAYOUT_ACTIVITYDAILYNEWSREPORTS = 44;

    private static final int LAYOUT_ACTIVITYFEEDMAIN = 45;

    /**
     * 46 is both the highest number and the count of layouts. A new layout needs the next number,
     * an entry in each of the two lookups and a case in getDataBinder; without the first entry or
     * the case, getDataBinder returns null for it.
     */
    private static final int LAYOUT_ITEMLOADMOREFOOTERLAYOUT = 46;

    /**
     * Maps each R.layout id to its local number and is sized for its 46 entries; filled once when
     * the class loads.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

    static {
        // Keying by the R.layout values here lets the switch below use fixed local numbers as its
        // case labels.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_column_subscription, LAYOUT_ACTIVITYCOLUMNSUBSCRIPTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_detail_manager, LAYOUT_ACTIVITYCOMMONDETAILMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_setting, LAYOUT_ACTIVITYCOMMONSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_bubble_empty, LAYOUT_ACTIVITYFEEDBUBBLEEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_third_party_disclaimer, LAYOUT_ACTIVITYFEEDTHIRDPARTYDISCLAIMER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_little_video_list, LAYOUT_ACTIVITYLITTLEVIDEOLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mix_video_detail, LAYOUT_ACTIVITYMIXVIDEODETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feed_widget_notice_view, LAYOUT_FEEDWIDGETNOTICEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_custom_action_bar, LAYOUT_VIEWCUSTOMACTIONBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_mix_video_list, LAYOUT_VIEWMIXVIDEOLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_transparent_action_bar, LAYOUT_VIEWTRANSPARENTACTIONBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_above_one_cover, LAYOUT_ITEMTEXTABOVEONECOVER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_three_cover, LAYOUT_ITEMTHREECOVER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_big_cover, LAYOUT_ITEMBIGCOVER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_right_cover, LAYOUT_ITEMRIGHTCOVER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vital_news, LAYOUT_ITEMVITALNEWS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_video_detail_list, LAYOUT_ACTIVITYFEEDVIDEODETAILLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feed_banner_layout, LAYOUT_FEEDBANNERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vital_news_list, LAYOUT_ITEMVITALNEWSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_double_cover_card_list, LAYOUT_ITEMDOUBLECOVERCARDLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_interest_tags_title, LAYOUT_ITEMINTERESTTAGSTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_interest_tags, LAYOUT_ITEMINTERESTTAGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_interest_tags_header, LAYOUT_ITEMINTERESTTAGSHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_question_investigation_user, LAYOUT_ITEMQUESTIONINVESTIGATIONUSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dailynews_item_big_cover, LAYOUT_DAILYNEWSITEMBIGCOVER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_card_top, LAYOUT_ITEMLISTCARDTOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_card_bottom, LAYOUT_ITEMLISTCARDBOTTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_interest_tags, LAYOUT_ACTIVITYUSERINTERESTTAGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_little_video_card_list, LAYOUT_ITEMLITTLEVIDEOCARDLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ad_video, LAYOUT_ITEMADVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_item_ad_little_video_detail, LAYOUT_NEWITEMADLITTLEVIDEODETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_six_elements, LAYOUT_ITEMSIXELEMENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ad_big_cover, LAYOUT_ITEMADBIGCOVER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ad_little_video_detail, LAYOUT_ITEMADLITTLEVIDEODETAIL);
        // Put order differs from the numbering here, which is harmless since lookups go by key.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news_detail, LAYOUT_ACTIVITYNEWSDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_little_video_detail, LAYOUT_ACTIVITYLITTLEVIDEODETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_little_video_list, LAYOUT_FRAGMENTLITTLEVIDEOLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_weather_detail, LAYOUT_ACTIVITYWEATHERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_nested_weather_detail, LAYOUT_ACTIVITYNESTEDWEATHERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_nested_calendar_detail, LAYOUT_ACTIVITYNESTEDCALENDARDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_olympics_detail, LAYOUT_ACTIVITYOLYMPICSDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_weather_third, LAYOUT_ACTIVITYWEATHERTHIRD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_web_view, LAYOUT_ACTIVITYFEEDWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daily_news_reports, LAYOUT_ACTIVITYDAILYNEWSREPORTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_main, LAYOUT_ACTIVITYFEEDMAIN);
        // Last of the 46 entries; any layout id not put here gets 0 back and makes getDataBinder
        // return null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_load_more_footer_layout, LAYOUT_ITEMLOADMOREFOOTERLAYOUT);
    }

    /**
     * Binds a single-root view. An unlisted layout id gives null, a listed one whose root has no
     * tag throws RuntimeException, a wrong tag throws IllegalArgumentException, and the expected
     * tag returns that layout's binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // 0 for any id missing from the lookup, which the check below skips.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root's tag names the layout the view was inflated from, and it is what each case
            // compares.
            final Object tag = view.getTag();
            if (tag == null) {
                // A listed layout whose root has no tag cannot be checked, so it fails instead of
                // guessing a binding.
                throw new RuntimeException("view must have a tag");
            }
            // Cases are not in numeric order; Java matches by value, so a case may sit anywhere,
            // but each number may appear only once.
            switch (localizedLayoutId) {
                // Each case returns on the exact tag or throws with the layout name and the tag
                // received, so no case falls through into the next.
                case LAYOUT_ACTIVITYCOLUMNSUBSCRIPTION:
                    if ("layout/activity_column_subscription_0".equals(tag)) {
                        // Most layouts use the static bind(view), which is not given component; a
                        // DataBindingComponent passed by the caller reaches only the bindings
                        // built with a constructor.
                        return ActivityColumnSubscriptionBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_column_subscription is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYCOMMONDETAILMANAGER:
                    if ("layout/activity_common_detail_manager_0".equals(tag)) {
                        return ActivityCommonDetailManagerBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_common_detail_manager is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYCOMMONSETTING:
                    if ("layout/activity_common_setting_0".equals(tag)) {
                        return ActivityCommonSettingBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_common_setting is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYFEEDBUBBLEEMPTY:
                    if ("layout/activity_feed_bubble_empty_0".equals(tag)) {
                        // A binding whose class name does not follow its layout name; renaming the
                        // layout means changing this tag string and its InnerLayoutIdLookup key
                        // together.
                        return FeedBubbleEmptyBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feed_bubble_empty is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYFEEDTHIRDPARTYDISCLAIMER:
                    if ("layout/activity_feed_third_party_disclaimer_0".equals(tag)) {
                        return ActivityFeedThirdPartyDisclaimerBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feed_third_party_disclaimer is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYLITTLEVIDEOLIST:
                    if ("layout/activity_little_video_list_0".equals(tag)) {
                        return ActivityLittleVideoListBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_little_video_list is invalid. Received: " + tag);
                // Number 35, placed ahead of 38; the position of a case has no effect on matching.
                case LAYOUT_ACTIVITYLITTLEVIDEODETAIL:
                    if ("layout/activity_little_video_detail_0".equals(tag)) {
                        return ActivityLittleVideoDetailBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_little_video_detail is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYWEATHERDETAIL:
                    if ("layout/activity_weather_detail_0".equals(tag)) {
                        return com.hihonor.feed.databinding.ActivityWeatherDetailBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_weather_detail is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYNESTEDWEATHERDETAIL:
                    if ("layout/activity_nested_weather_detail_0".equals(tag)) {
                        // activity_nested_weather_detail is built by constructor, so unlike the
                        // bind(view) cases this binding receives component.
                        return new unnamed.WeatherWebBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_nested_weather_detail is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYNESTEDCALENDARDETAIL:
                    if ("layout/activity_nested_calendar_detail_0".equals(tag)) {
                        // activity_nested_calendar_detail binds through CalendarBinding from the
                        // unnamed package.
                        return unnamed.CalendarBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_nested_calendar_detail is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYOLYMPICSDETAIL:
                    if ("layout/activity_olympics_detail_0".equals(tag)) {
                        return com.hihonor.feed.databinding.ActivityOlympicsDetailBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_olympics_detail is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYWEATHERTHIRD:
                    if ("layout/activity_weather_third_0".equals(tag)) {
                        return com.hihonor.feed.databinding.ActivityWeatherThirdBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_weather_third is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYFEEDWEBVIEW:
                    if ("layout/activity_feed_web_view_0".equals(tag)) {
                        return com.hihonor.feed.databinding.ActivityFeedWebViewBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feed_web_view is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYDAILYNEWSREPORTS:
                    if ("layout/activity_daily_news_reports_0".equals(tag)) {
                        return com.hihonor.feed.databinding.ActivityDailyNewsReportsBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_daily_news_reports is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYFEEDMAIN:
                    if ("layout/activity_feed_main_0".equals(tag)) {
                        return com.hihonor.feed.databinding.ActivityFeedMainBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feed_main is invalid. Received: " + tag);
                case LAYOUT_ITEMLOADMOREFOOTERLAYOUT:
                    if ("layout/item_load_more_footer_layout_0".equals(tag)) {
                        // The load-more footer is built by constructor with component, like the
                        // weather binding above.
                        return new unnamed.FooterBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_load_more_footer_layout is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTLITTLEVIDEOLIST:
                    if ("layout/fragment_little_video_list_0".equals(tag)) {
                        // fragment_little_video_list binds to NoticeViewBinding, built by
                        // constructor with component.
                        return new NoticeViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_little_video_list is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYMIXVIDEODETAIL:
                    if ("layout/activity_mix_video_detail_0".equals(tag)) {
                        return ActivityMixVideoDetailBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mix_video_detail is invalid. Received: " + tag);
                case LAYOUT_FEEDWIDGETNOTICEVIEW:
                    if ("layout/feed_widget_notice_view_0".equals(tag)) {
                        return FeedWidgetNoticeViewBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for feed_widget_notice_view is invalid. Received: " + tag);
                case LAYOUT_VIEWCUSTOMACTIONBAR:
                    if ("layout/view_custom_action_bar_0".equals(tag)) {
                        return ViewCustomActionBarBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for view_custom_action_bar is invalid. Received: " + tag);
                case LAYOUT_VIEWMIXVIDEOLIST:
                    if ("layout/view_mix_video_list_0".equals(tag)) {
                        return ViewMixVideoListBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for view_mix_video_list is invalid. Received: " + tag);
                case LAYOUT_VIEWTRANSPARENTACTIONBAR:
                    if ("layout/view_transparent_action_bar_0".equals(tag)) {
                        return ViewTransparentActionBarBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for view_transparent_action_bar is invalid. Received: " + tag);
                case LAYOUT_ITEMTEXTABOVEONECOVER:
                    if ("layout/item_text_above_one_cover_0".equals(tag)) {
                        // item_text_above_one_cover resolves to TextAboveCoverBinding.
                        return TextAboveCoverBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_text_above_one_cover is invalid. Received: " + tag);
                case LAYOUT_ITEMTHREECOVER:
                    if ("layout/item_three_cover_0".equals(tag)) {
                        return ItemThreeCoverBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_three_cover is invalid. Received: " + tag);
                case LAYOUT_ITEMBIGCOVER:
                    if ("layout/item_big_cover_0".equals(tag)) {
                        return ItemBigCoverBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_big_cover is invalid. Received: " + tag);
                case LAYOUT_ITEMRIGHTCOVER:
                    if ("layout/item_right_cover_0".equals(tag)) {
                        return ItemRightCoverBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_right_cover is invalid. Received: " + tag);
                case LAYOUT_ITEMVITALNEWS:
                    if ("layout/item_vital_news_0".equals(tag)) {
                        return ItemVitalNewsBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_vital_news is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYFEEDVIDEODETAILLIST:
                    if ("layout/activity_feed_video_detail_list_0".equals(tag)) {
                        return ActivityFeedVideoDetailListBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feed_video_detail_list is invalid. Received: " + tag);
                case LAYOUT_FEEDBANNERLAYOUT:
                    if ("layout/feed_banner_layout_0".equals(tag)) {
                        // feed_banner_layout resolves to ItemFeedBannerBinding.
                        return ItemFeedBannerBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for feed_banner_layout is invalid. Received: " + tag);
                case LAYOUT_ITEMVITALNEWSLIST:
                    if ("layout/item_vital_news_list_0".equals(tag)) {
                        // item_vital_news_list is built with RecyclerBinding's constructor, which
                        // is handed component.
                        return new RecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_vital_news_list is invalid. Received: " + tag);
                case LAYOUT_ITEMDOUBLECOVERCARDLIST:
                    if ("layout/item_double_cover_card_list_0".equals(tag)) {
                        return ItemDoubleCoverCardListBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_double_cover_card_list is invalid. Received: " + tag);
                case LAYOUT_ITEMINTERESTTAGSTITLE:
                    if ("layout/item_interest_tags_title_0".equals(tag)) {
                        // item_interest_tags_title binds through TitleItemBinding, and
                        // item_interest_tags below through ToggleItemBaseBinding.
                        return TitleItemBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_interest_tags_title is invalid. Received: " + tag);
                case LAYOUT_ITEMINTERESTTAGS:
                    if ("layout/item_interest_tags_0".equals(tag)) {
                        return ToggleItemBaseBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_interest_tags is invalid. Received: " + tag);
                case LAYOUT_ITEMINTERESTTAGSHEADER:
                    if ("layout/item_interest_tags_header_0".equals(tag)) {
                        return ItemInterestTagsHeaderBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_interest_tags_header is invalid. Received: " + tag);
                case LAYOUT_ITEMQUESTIONINVESTIGATIONUSER:
                    if ("layout/item_question_investigation_user_0".equals(tag)) {
                        // item_question_investigation_user is bound by ItemQuestionnaireBinding.
                        return ItemQuestionnaireBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_question_investigation_user is invalid. Received: " + tag);
                case LAYOUT_DAILYNEWSITEMBIGCOVER:
                    if ("layout/dailynews_item_big_cover_0".equals(tag)) {
                        return DailynewsItemBigCoverBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for dailynews_item_big_cover is invalid. Received: " + tag);
                case LAYOUT_ITEMLISTCARDTOP:
                    if ("layout/item_list_card_top_0".equals(tag)) {
                        return ItemListCardTopBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_list_card_top is invalid. Received: " + tag);
                // 28 is placed before 27 here; either order matches the same way.
                case LAYOUT_ACTIVITYUSERINTERESTTAGS:
                    if ("layout/activity_user_interest_tags_0".equals(tag)) {
                        return ActivityUserInterestTagsBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_interest_tags is invalid. Received: " + tag);
                case LAYOUT_ITEMLISTCARDBOTTOM:
                    if ("layout/item_list_card_bottom_0".equals(tag)) {
                        return ItemListCardBottomBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_list_card_bottom is invalid. Received: " + tag);
                case LAYOUT_ITEMLITTLEVIDEOCARDLIST:
                    if ("layout/item_little_video_card_list_0".equals(tag)) {
                        return ItemLittleVideoCardListBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for item_little_video_card_list is invalid. Received: " + tag);
                case LAYOUT_ITEMADVIDEO:
                    if ("layout/item_ad_video_0".equals(tag)) {
                        // item_ad_video is built as PictureTextAdBinding by constructor with
                        // component.
                        return new PictureTextAdBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ad_video is invalid. Received: " + tag);
                case LAYOUT_NEWITEMADLITTLEVIDEODETAIL:
                    if ("layout/new_item_ad_little_video_detail_0".equals(tag)) {
                        // new_item_ad_little_video_detail and item_ad_little_video_detail are
                        // separate layouts with separate bindings: this one AdItemBindingImpl, the
                        // other ItemAdLittleVideoDetailBindingImpl.
                        return new AdItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for new_item_ad_little_video_detail is invalid. Received: " + tag);
                case LAYOUT_ITEMSIXELEMENTS:
                    if ("layout/item_six_elements_0".equals(tag)) {
                        // item_six_elements is built as ItemTextListBindingImpl by constructor.
                        return new ItemTextListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_six_elements is invalid. Received: " + tag);
                case LAYOUT_ITEMADBIGCOVER:
                    if ("layout/item_ad_big_cover_0".equals(tag)) {
                        return new ItemAdBigCoverBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ad_big_cover is invalid. Received: " + tag);
                case LAYOUT_ITEMADLITTLEVIDEODETAIL:
                    if ("layout/item_ad_little_video_detail_0".equals(tag)) {
                        return new ItemAdLittleVideoDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ad_little_video_detail is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYNEWSDETAIL:
                    if ("layout/activity_news_detail_0".equals(tag)) {
                        // activity_news_detail binds HfeedActivityNewsDetailBinding; its case
                        // comes last although its number is 36.
                        return HfeedActivityNewsDetailBinding.bind(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_news_detail is invalid. Received: " + tag);
            }
        }
        // Reached only for ids missing from the lookup, since each of the 46 numbers has a case
        // that either returns or throws.
        return null;
    }

    /**
     * The multi-root form. Null or empty views give null, and for a listed layout a first view
     * without a tag throws. Every path then returns null, as no case here binds several roots.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first root's tag is checked.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Turns a root tag back into its R.layout id, the reverse of the tag checks in getDataBinder;
     * a null or unknown tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxed only after the null check, so an unknown tag cannot throw here.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Names a binding variable id; only 0 is listed, and any other id gives null from the
        // SparseArray.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for its single entry.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Adds the base-adapters library mapper, so bindings and ids it owns are found alongside
        // the feed ones.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * A nested class, so its static block runs only when convertBrIdToString first reads it.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            // 0 is BR._all, the id that stands for every bindable property.
            sKeys.put(0, "_all");
        }
    }

    /**
     * Also initialized only on its first use, by getLayoutId; its keys are the tags that the cases
     * test.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

        static {
            // A tag must match a key character for character; any other string maps to 0.
            sKeys.put("layout/activity_column_subscription_0", R.layout.activity_column_subscription);
            sKeys.put("layout/activity_common_detail_manager_0", R.layout.activity_common_detail_manager);
            sKeys.put("layout/activity_common_setting_0", R.layout.activity_common_setting);
            sKeys.put("layout/activity_feed_bubble_empty_0", R.layout.activity_feed_bubble_empty);
            sKeys.put("layout/activity_feed_third_party_disclaimer_0", R.layout.activity_feed_third_party_disclaimer);
            sKeys.put("layout/activity_little_video_list_0", R.layout.activity_little_video_list);
            sKeys.put("layout/activity_mix_video_detail_0", R.layout.activity_mix_video_detail);
            sKeys.put("layout/feed_widget_notice_view_0", R.layout.feed_widget_notice_view);
            sKeys.put("layout/view_custom_action_bar_0", R.layout.view_custom_action_bar);
            sKeys.put("layout/view_mix_video_list_0", R.layout.view_mix_video_list);
            sKeys.put("layout/view_transparent_action_bar_0", R.layout.view_transparent_action_bar);
            sKeys.put("layout/item_text_above_one_cover_0", R.layout.item_text_above_one_cover);
            sKeys.put("layout/item_three_cover_0", R.layout.item_three_cover);
            sKeys.put("layout/item_big_cover_0", R.layout.item_big_cover);
            sKeys.put("layout/item_right_cover_0", R.layout.item_right_cover);
            sKeys.put("layout/item_vital_news_0", R.layout.item_vital_news);
            sKeys.put("layout/activity_feed_video_detail_list_0", R.layout.activity_feed_video_detail_list);
            sKeys.put("layout/feed_banner_layout_0", R.layout.feed_banner_layout);
            sKeys.put("layout/item_vital_news_list_0", R.layout.item_vital_news_list);
            sKeys.put("layout/item_double_cover_card_list_0", R.layout.item_double_cover_card_list);
            sKeys.put("layout/item_interest_tags_title_0", R.layout.item_interest_tags_title);
            sKeys.put("layout/item_interest_tags_0", R.layout.item_interest_tags);
            sKeys.put("layout/item_interest_tags_header_0", R.layout.item_interest_tags_header);
            sKeys.put("layout/item_question_investigation_user_0", R.layout.item_question_investigation_user);
            sKeys.put("layout/dailynews_item_big_cover_0", R.layout.dailynews_item_big_cover);
            sKeys.put("layout/item_list_card_top_0", R.layout.item_list_card_top);
            sKeys.put("layout/item_list_card_bottom_0", R.layout.item_list_card_bottom);
            sKeys.put("layout/activity_user_interest_tags_0", R.layout.activity_user_interest_tags);
            sKeys.put("layout/item_little_video_card_list_0", R.layout.item_little_video_card_list);
            sKeys.put("layout/item_ad_video_0", R.layout.item_ad_video);
            sKeys.put("layout/new_item_ad_little_video_detail_0", R.layout.new_item_ad_little_video_detail);
            sKeys.put("layout/item_six_elements_0", R.layout.item_six_elements);
            sKeys.put("layout/item_ad_big_cover_0", R.layout.item_ad_big_cover);
            sKeys.put("layout/item_ad_little_video_detail_0", R.layout.item_ad_little_video_detail);
            // Listed in the same order as the first lookup, news detail before little-video
            // detail, which has no effect on lookups.
            sKeys.put("layout/activity_news_detail_0", R.layout.activity_news_detail);
            sKeys.put("layout/activity_little_video_detail_0", R.layout.activity_little_video_detail);
            sKeys.put("layout/fragment_little_video_list_0", R.layout.fragment_little_video_list);
            sKeys.put("layout/activity_weather_detail_0", R.layout.activity_weather_detail);
            sKeys.put("layout/activity_nested_weather_detail_0", R.layout.activity_nested_weather_detail);
            sKeys.put("layout/activity_nested_calendar_detail_0", R.layout.activity_nested_calendar_detail);
            sKeys.put("layout/activity_olympics_detail_0", R.layout.activity_olympics_detail);
            sKeys.put("layout/activity_weather_third_0", R.layout.activity_weather_third);
            sKeys.put("layout/activity_feed_web_view_0", R.layout.activity_feed_web_view);
            sKeys.put("layout/activity_daily_news_reports_0", R.layout.activity_daily_news_reports);
            sKeys.put("layout/activity_feed_main_0", R.layout.activity_feed_main);
            // Last key; a new layout needs a line here too, or getLayoutId returns 0 for its tag.
            sKeys.put("layout/item_load_more_footer_layout_0", R.layout.item_load_more_footer_layout);
        }
    }
}
