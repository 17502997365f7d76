package com.hihonor.hm.cem_sdk;

/** string 字符串 */
public final class R$string {
    /** BASE_URL 等于：0x6c0e0000 */
    public static final int BASE_URL = 0x6c0e0000;

    /** cem_answer_path 的值：0x6c0e0004 */
    public static final int cem_answer_path;

    /** cem_cloud_dev_host_base64 的值：0x6c0e0005 */
    public static final int cem_cloud_dev_host_base64;

    /** cem_cloud_prd_host_base64 的值：0x6c0e0006 */
    public static final int cem_cloud_prd_host_base64;

    /** cem_cloud_uat_host_base64 的值：0x6c0e0007 */
    public static final int cem_cloud_uat_host_base64;

    /** cem_query_path 的值：0x6c0e0008 */
    public static final int cem_query_path;

    /** cem_scene_list 的值：0x6c0e0009 */
    public static final int cem_scene_list = 0x6c0e0009;

    /** follow_refresh_failed 的值：0x6c0e0078 */
    public static final int follow_refresh_failed = 0x6c0e0078;

    /** no_net_connect 的值：0x6c0e00cc */
    public static final int no_net_connect = 0x6c0e00cc;

    /** setting_network 的值：0x6c0e00e2 */
    public static final int setting_network = 0x6c0e00e2;

    /** track_cn_base64 的值：0x6c0e00f2 */
    public static final int track_cn_base64;

    /** track_uat_base64 的值：0x6c0e00f3 */
    public static final int track_uat_base64;

    /** web_view_title 的值：0x6c0e00f6 */
    public static final int web_view_title = 0x6c0e00f6;

    // Assigned here so these ids are not compile-time constants
    static {
        // Each blank final must be assigned exactly once in this block, or the class will not
        // compile. Code that reads these fields loads them at run time instead of inlining the
        // number.
        cem_answer_path = 0x6c0e0004;
        cem_cloud_dev_host_base64 = 0x6c0e0005;
        cem_cloud_prd_host_base64 = 0x6c0e0006;
        cem_cloud_uat_host_base64 = 0x6c0e0007;
        cem_query_path = 0x6c0e0008;
        track_cn_base64 = 0x6c0e00f2;
        track_uat_base64 = 0x6c0e00f3;
    }

    /**
     * The constructor is private because this class only holds string ids, all with prefix 0x6c0e.
     */
    private R$string() {}
}
