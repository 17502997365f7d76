/*
 * Holds int resource ids of four drawables; the private constructor prevents instances.
 */
package com.hihonor.intelligent;

/**
 * R.drawable
 */
public final class R$drawable {
    public static final int app_icon = 2131230816;

    public static final int hot_list_task_logo = 2131231145;

    public static final int ic_launcher = 2131231599;

    public static final int reddot = 2131233026;

    private R$drawable() {
    }
}
