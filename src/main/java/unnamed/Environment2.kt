/*
 * Lists deployment environments, from development through staging to production, including SG_ and
 * EU_ variants.
 */
package unnamed

enum class Environment2 {
    /**
     * 开发
     */
    DEV,

    /**
     * 联调
     */
    SIT,

    /**
     * 验证
     */
    UAT,

    /**
     * 中国预发
     */
    STG,

    SG_STG,

    EU_STG,

    /**
     * 中国商用
     */
    PRO,

    SG_PRO,

    EU_PRO;
}
