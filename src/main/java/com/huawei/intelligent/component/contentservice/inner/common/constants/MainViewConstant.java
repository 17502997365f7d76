/*
 * Integer and long constants for the main view: overlay states, delays, negative event ids,
 * positive message codes and two system key reason strings. These are compile-time constants
 * inlined at each use site, so changing a value only takes effect in callers that are recompiled.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

@Keep
public final class MainViewConstant {
    // 关闭屏幕蒙层
    public static final int CLOSE_OVERLAY = 0;
    
    // 打开屏幕蒙层
    public static final int OPEN_OVERLAY = 1;
    
    // 降帧后延迟恢复帧率时间
    public static final int DELAY_TIME_FRAME_120 = 300;
    
    // 释放ResourceUse时间
    public static final long DELAY_TIME_RESOURCE_USE = 3000L;
    
    // 被全屏app盖住后,GIF停止播放的延迟
    public static final long DELAY_TIME_STOP_GIF = 1000 * 30;
    
    /**
     * This resume-path toast delay of 50 is the shorter of the two toast delays; the other is 350.
     */
    public static final long DELAY_RESUME_SHOW_TOAST = 50L;
    
    // 首页返回时延时展示toast时间
    public static final long DELAY_SHOW_TOAST = 350L;
    
    /**
     * Same figure as DELAY_TIME_RESOURCE_USE (3000L) but a separate constant, so changing one
     * leaves the other untouched.
     */
    public static final long UNREGISTER_SYSTEM_KEY_DELAY = 3000L;
    
    // back按键
    public static final int BACK_PRESSED_ID = -444;
    
    /**
     * The negative ids form their own space, separate from the positive message codes: -444, -333,
     * -999, -11, -22, -111, -222, -556, -555, -888 and -1000.
     */
    public static final int DROP_VIEW_BACK = -333;
    
    public static final int LAUNCHER_ON_STOP = -999;
    
    // 第一页出现时的值
    public static final int LAUNCHER_SLIED_1 = -11;
    
    // 第2页出现时的值
    public static final int LAUNCHER_SLIED_2 = -22;
    
    // pif_upstairs 恢复焦点
    public static final int PIFLOW_RESUME_ID = -111;
    
    // pif_upstairs 退出
    public static final int PIFLOW_PAUSE_ID = -222;
    
    public static final int PIFLOW_CONFIGCHAGE_ID = -1000;
    
    public static final int PRELOAD_HOMEPAGE_VIEW = -556;
    
    // 滑下来显示
    public static final int SLIDE_IN = -555;
    
    public static final int SLIDE_OUT = -888;
    
    public static final int UPDATE_ORIENTATION = -1000;
    
    // 释放新闻缓存的延迟
    public static final int RELEASE_NEWS_ITEM_MEMORY_DELAY_TIME = 270000;
    
    /**
     * Most MSG_ codes lie between 105 and 129. MSG_APPLY_FOR_RESOURCE_USE and
     * MSG_RELEASE_RESOURCE_USE use 7 and 8 instead.
     */
    public static final int MSG_BINDER_SERVICE = 111;
    
    public static final int MSG_RELEASE_NEWS_ITEM = 113;
    
    public static final int MSG_UNBINDREC_SERVICE = 112;
    
    /**
     * Evaluates to 30000, the same figure that 1000 * 30 gives DELAY_TIME_STOP_GIF, but typed as
     * int rather than long.
     */
    public static final int UNBINDREC_DELAY = 30000;
    
    public static final int MSG_RELEASE_RESOURCE_USE = 8;
    
    public static final int MSG_APPLY_FOR_RESOURCE_USE = 7;
    
    public static final int MSG_UNREGISTER_SYSTEM_KEY = 117;
    
    /**
     * The small guide codes 1 to 5 are spread across this list: 1, 2 and 3 for the news refresh
     * guide, and 4 and 5 for the feed source guide.
     */
    public static final int HIDE_NEWS_REFRESH_GUIDE = 3;
    
    public static final int MSG_REFRESH_NAVBAR = 106;
    
    public static final int MSG_HIDE_FFED_SOURCE_GUIDE = 110;
    
    public static final int MSG_REFRESH_SYNCHRONIZE = 116;
    
    public static final int MSG_WALLPAPER_CHANGE = 105;
    
    /**
     * 10 * 1000 folds to the int 10000 at compile time. The same form gives 5000 for
     * REPORT_OPERATION_EVENT_DELAY_TIME.
     */
    public static final int SHUT_DOWN_THREAD_POOL_DELAY_TIME = 10 * 1000;
    
    public static final int REFRESH_NAVBAR_DELAY = 20;
    
    public static final int MSG_HIDE_NEWS_REFRESH_GUIDE = 108;
    
    public static final int HIDE_NEWS_REFRESH_GUIDE_AND_UPDATE_SP = 1;
    
    public static final int SHOW_NEWS_REFRESH_GUIDE = 2;
    
    public static final int HIDE_NEWS_REFRESH_GUIDE_DELAY = 5000;
    
    public static final int SHOW_FEED_SOURCE_GUIDE = 5;
    
    public static final int HIDE_FEED_SOURCE_GUIDE_AND_UPDATE_SP = 4;
    
    /**
     * 125 sits among the 120-range message codes, not with the small guide codes 1 to 5, even
     * though its name follows their pattern.
     */
    public static final int HIDE_SAVE_FOR_LATER_AND_UPDATE_SP = 125;
    
    public static final int REPORT_OPERATION_EVENT_DELAY_TIME = 5 * 1000;
    
    public static final int MSG_REPORT_SLIDEOUT_EVENT = 107;
    
    public static final int MSG_BTN_REFRESH_NEWS = 115;
    
    public static final int MSG_COVER_MAIN_PAGE_WITH_BLACK_BG = 121;
    
    public static final int MSG_FRAME_RATE_REFLUSH = 122;
    
    public static final int MSG_REMOVE_BLACK_BG = 120;
    
    /**
     * 10001 is far above the other positive codes, which top out at 129, so it stays clear of
     * them.
     */
    public static final int RELEASE_RESOURCE = 10001;
    
    public static final int SHUT_DOWN_THREAD_POOL = 118;
    
    public static final int MSG_STOP_BACKGROUND_GIF_ANIMATION = 123;
    
    public static final int MSG_REPORT_EVENT_NOW = 124;
    
    public static final int SHOW_SAVE_FOR_LATER_GUIDE = 126;
    
    public static final int OVER_SCROLL_SPRING_BACK = 127;
    
    public static final int SCROLL_TO_NEWS = 128;
    
    public static final int AUTO_SCROLL_TOP_NEWS = 129;
    
    /**
     * Plain lowercase literals, "recentapps" and "homekey", unlike the integer codes above.
     */
    public static final String SYSTEM_RECENT_APPS = "recentapps";
    
    public static final String SYSTEM_HOME_KEY = "homekey";
}
