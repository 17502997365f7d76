/*
 * Maps integer target ids to Target enum constants and sorts targets into page groups for callers.
 * A shared TargetManager is reached through getInstance; the class keeps no state, so any instance
 * gives the same answers. Ids are resolved through a map built once from the enum values. An
 * unknown id falls back to a default, which is TARGET_HIBOARD unless another is supplied.
 * getTargetPage turns a target into a short numeric page string.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

@Keep
public class TargetManager {

    /**
     * 0x1000 is 4096. Each Target value is this base plus an offset from 0 to 14, so ids run from
     * 4096 to 4110.
     */
    public static final int TARGET_BASE_VALUE = 0x1000;

    public static TargetManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public Target convert(int targetId) {
        // Falls back to TARGET_HIBOARD. For example, convert(4098) gives TARGET_NEWS_DETAIL, while
        // convert(5) matches no id and gives TARGET_HIBOARD.
        return convert(targetId, Target.TARGET_HIBOARD);
    }

    public Target convert(int targetId, Target defaultTarget) {
        // orElse accepts a null defaultTarget, so an unknown id then yields null.
        return Target.convert(targetId).orElse(defaultTarget);
    }

    public boolean isHiBoard(Target target) {
        return Target.TARGET_HIBOARD.equals(target);
    }

    public boolean isMainPage(Target target) {
        // Covers two targets, hiboard and module. isFeedIndex adds the news activity to these.
        return isHiBoard(target) || isModuleActivity(target);
    }

    public boolean isFeedIndex(Target target) {
        return isHiBoard(target) || isNewsActivity(target) || isModuleActivity(target);
    }

    public boolean isNewsDetailActivity(Target target) {
        return Target.TARGET_NEWS_DETAIL == target;
    }

    public boolean isNews2DetailActivity(Target target) {
        return Target.TARGET_NEWS_DETAIL2 == target;
    }

    public boolean isShortVideoActivity(Target target) {
        // Both short-video targets count: the base + 4 one and the base + 13 player. The
        // small-video targets do not.
        return Target.TARGET_SHORT_VIDEO == target || Target.TARGET_SHORT_VIDEO_PLAYER == target;
    }

    public boolean isNewsFmActivity(Target target) {
        return Target.TARGET_NEWS_FM_DETAIL == target;
    }

    public boolean isSmallVideoListActivity(Target target) {
        return Target.TARGET_SMALL_VIDEO_LIST == target;
    }

    public boolean isSmallVideoPlayActivity(Target target) {
        return Target.TARGET_SMALL_VIDEO_PLAYER == target;
    }

    public boolean isNewsActivity(Target target) {
        return Target.TARGET_NEWS_ACTIVITY.equals(target);
    }

    public boolean isModuleActivity(Target target) {
        return Target.MODULE_ACTIVITY.equals(target);
    }

    /**
     * True for five targets: the three detail pages, push detail and the news activity itself. A
     * null target falls through every check to false.
     */
    public boolean isShowNewsDetailActivity(Target target) {
        if (Target.TARGET_NEWS_DETAIL == target) {
            return true;
        }
        if (Target.TARGET_NEWS_DETAIL2 == target) {
            return true;
        }
        if (Target.TARGET_NEWS_FM_DETAIL == target) {
            return true;
        }
        if (Target.TARGET_PUSH_NEWS_DETAIL == target) {
            return true;
        }
        return Target.TARGET_NEWS_ACTIVITY == target;
    }

    /**
     * 目标列表
     */
    @Keep
    public enum Target {

        /**
         * hiboard 目标
         */
        TARGET_HIBOARD(TARGET_BASE_VALUE),

        /**
         * news 新闻目标
         */
        TARGET_NEWS_ACTIVITY(TARGET_BASE_VALUE + 1),

        /**
         * news detail 新闻详情页面
         */
        TARGET_NEWS_DETAIL(TARGET_BASE_VALUE + 2),

        /**
         * news detail 2
         */
        TARGET_NEWS_DETAIL2(TARGET_BASE_VALUE + 3),

        /**
         * short video
         */
        TARGET_SHORT_VIDEO(TARGET_BASE_VALUE + 4),

        /**
         * small video list
         */
        TARGET_SMALL_VIDEO_LIST(TARGET_BASE_VALUE + 5),

        /**
         * small video player
         */
        TARGET_SMALL_VIDEO_PLAYER(TARGET_BASE_VALUE + 6),

        /**
         * tts read news list 听新闻板块
         */
        TARGET_TTS_READ_NEWS_LIST(TARGET_BASE_VALUE + 7),

        /**
         * news fm detail 新闻电台页面
         */
        TARGET_NEWS_FM_DETAIL(TARGET_BASE_VALUE + 8),

        /**
         * push news detail: 推送新闻详情页面
         */
        TARGET_PUSH_NEWS_DETAIL(TARGET_BASE_VALUE + 9),

        /**
         * news module
         */
        MODULE_ACTIVITY(TARGET_BASE_VALUE + 10),

        /**
         * hot list
         */
        TARGET_HOT_LIST_ACTIVITY(TARGET_BASE_VALUE + 11),

        /**
         * upstairs
         */
        TARGET_UPSTAIRS_ACTIVITY(TARGET_BASE_VALUE + 12),

        /**
         * short video player
         */
        TARGET_SHORT_VIDEO_PLAYER(TARGET_BASE_VALUE + 13),

        /**
         * byte video comment
         */
        TARGET_BYTE_VIDEO_COMMENT(TARGET_BASE_VALUE + 14);

        /**
         * Built once when Target is initialized. toMap would throw on a repeated id, which cannot
         * happen while each constant uses a distinct offset.
         */
        public static final Map<Integer, Target> LOOKUPS = Arrays.stream(Target.values())
                .collect(Collectors.toMap(Target::getValue, Function.identity()));

        public final int value;

        Target(int value) {
            this.value = value;
        }

        /**
         * Looks the id up in the map instead of scanning values(). An id outside 4096 to 4110
         * returns an empty Optional.
         */
        public static Optional<Target> convert(int value) {
            if (LOOKUPS.containsKey(value)) {
                return Optional.of(LOOKUPS.get(value));
            } else {
                return Optional.empty();
            }
        }

        public int getValue() {
            return value;
        }
    }

    public String getTargetPage(Target target) {

        // This check must come first, because a switch on a null enum throws NullPointerException.
        if (target == null) {
            return "0";
        }

        // Page codes do not follow the enum offsets. TARGET_SHORT_VIDEO is base + 4 but maps to
        // "2", and TARGET_NEWS_DETAIL is base + 2 but maps to "6". From TARGET_PUSH_NEWS_DETAIL
        // (+9) onward, code and offset match. TARGET_HIBOARD has no case and reaches "0" through
        // default.
        switch (target) {
            case TARGET_NEWS_ACTIVITY:
                return "1";

            case TARGET_SHORT_VIDEO:
                return "2";

            case TARGET_SMALL_VIDEO_LIST:
                return "3";

            case TARGET_NEWS_DETAIL2:
                return "4";

            case TARGET_SMALL_VIDEO_PLAYER:
                return "5";

            case TARGET_NEWS_DETAIL:
                return "6";

            case TARGET_NEWS_FM_DETAIL:
                return "7";

            case TARGET_TTS_READ_NEWS_LIST:
                return "8";

            case TARGET_PUSH_NEWS_DETAIL:
                return "9";

            // 栏目
            case MODULE_ACTIVITY:
                return "10";

            // 热榜
            case TARGET_HOT_LIST_ACTIVITY:
                return "11";

            case TARGET_UPSTAIRS_ACTIVITY:
                return "12";

            case TARGET_SHORT_VIDEO_PLAYER:
                return "13";

            case TARGET_BYTE_VIDEO_COMMENT:
                return "14";
            default:
                break;
        }

        return "0";
    }

    /**
     * INSTANCE is created when the holder class is first initialized. The JVM does this once, even
     * when the first calls are concurrent.
     */
    public static final class InstanceHolder {
        public static final TargetManager INSTANCE = new TargetManager();

        public static TargetManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The constructor is public, so instances besides INSTANCE can exist. No method reads instance
     * fields, so they all behave the same.
     */
    public TargetManager() {
    }
}
