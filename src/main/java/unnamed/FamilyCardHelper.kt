/*
 * Sorts card type strings into three display levels and converts between service ids and family
 * member card types. Levels come from three fixed lists, checked in order after any numbered
 * FAMILY_MEMBER_n type is folded into the bare FAMILY_MEMBER. signOrVersionTypes is a separate
 * list that holds only the first and second level HONOR variants. Each list is built on first
 * access and does not change after that.
 */
package unnamed

/**
 * 家庭管家卡片辅助工具类
 * 统一管理卡片层级、类型映射等逻辑
 */
object FamilyCardHelper {

    // 一级卡片
    val abnormalTypes by lazy {
        listOf(
            "FAMILY_ABNORMAL",
            "SYSTEM_UPDATE",
            "PRIVACY",
            "PRIVACY_REPORT",
            "STORAGE",
            "SYSTEM_SCORE",
            "BATTERY_HEALTH",
            "APP_UPDATE",
            "APP_SAFE",
            "HONOR_NOT_SIGN_FIRST",      // 未签约（一级）
            "HONOR_LOW_VERSION_FIRST"    // 版本过低（一级）
        )
    }

    // 二级卡片
    val secondLevelTypes by lazy {
        listOf(
            "PHONE_FLOW",
            "PHONE_USAGE_SECOND",
            "HONOR_NOT_SIGN_SECOND",        // 未签约（二级）
            "HONOR_LOW_VERSION_SECOND"    // 版本过低（二级）
        )
    }

    // 三级卡片
    val thirdLevelTypes by lazy {
        listOf(
            "PHONE_USAGE_THIRD",
            "FAMILY_EMPTY",
            "FAMILY_MEMBER",    // 基础类型，不带序号
            "HONOR_NOT_SIGN_THIRD",         // 未签约（三级）
            "HONOR_LOW_VERSION_THIRD",       // 版本过低（三级）
            "SPACE_NOT_LOGIN",
            "SPACE_NOT_SIGN",
            "SPACE_NOT_INSTALL",
            "SPACE_LOW_VERSION"
        )
    }

    // 未签约/版本过低类卡片类型
    val signOrVersionTypes by lazy {
        listOf(
            "HONOR_NOT_SIGN_FIRST",
            "HONOR_LOW_VERSION_FIRST",
            "HONOR_NOT_SIGN_SECOND",
            "HONOR_LOW_VERSION_SECOND"
        )
    }

    /**
     * 获取卡片层级（1, 2, 3），未知类型返回 1
     */
    fun getCardLevel(cardType: String): Int {
        // Normalizing first lets any numbered member card, such as FAMILY_MEMBER_2, match the
        // single FAMILY_MEMBER entry and get level 3.
        val normalizedType = normalizeCardType(cardType)
        return when {
            normalizedType in abnormalTypes -> 1
            normalizedType in secondLevelTypes -> 2
            normalizedType in thirdLevelTypes -> 3
            else -> 1 // 未知类型默认为1级
        }
    }

    /**
     * 格式化卡片类型，FAMILY_MEMBER_1 转换成 FAMILY_MEMBER
     */
    fun normalizeCardType(cardType: String): String {
        return if (isFamilyMember(cardType)) "FAMILY_MEMBER" else cardType
    }

    /**
     * 判断是否为家庭成员卡片服务
     * true：是FAMILY_MEMBER，FAMILY_MEMBER_1 ,FAMILY_MEMBER_2......
     */
    fun isFamilyMember(cardType: String?): Boolean {
        // Both the bare type and any string starting with FAMILY_MEMBER_ count, whatever follows
        // the underscore, and null never counts.
        return cardType != null && (cardType == "FAMILY_MEMBER" || cardType.startsWith("FAMILY_MEMBER_"))
    }

    /**
     * 判断是否为未签约/版本过低类卡片类型
     */
    fun isSignOrVersionType(cardType: String): Boolean {
        // This is an exact match against signOrVersionTypes, so the THIRD level HONOR variants
        // give false here, while isHonorType gives true for them.
        return cardType in signOrVersionTypes
    }

    /**
     * Whether the card is one of the honor-side cards (HONOR_NOT_SIGN_* and HONOR_LOW_VERSION_* of
     * every level), as against the family and space ones.
     */
    fun isHonorType(cardType: String): Boolean {
        return cardType.startsWith("HONOR_")
    }

    /**
     * 获取家庭成员卡片的原始类型
     * FAMILY_MEMBER_123 -> 123
     */
    fun stripFamilyPrefix(cardType: String?): String? {
        // Non-member types give null. For FAMILY_MEMBER_123 the prefix is removed, leaving 123.
        // The bare FAMILY_MEMBER has no underscore to remove, so it comes back unchanged.
        return if (cardType == null) null
        else cardType.takeIf { isFamilyMember(it) }?.replace("FAMILY_MEMBER_", "")
    }

    /**
     * 将服务类型转换为家庭成员卡片类型
     * 123 -> FAMILY_MEMBER_123
     * null -> FAMILY_EMPTY
     */
    fun toFamilyMemberType(cardType: String?): String {
        // For a non-null id this reverses stripFamilyPrefix: the result strips back to the id that
        // was passed in.
        return if (cardType != null) "FAMILY_MEMBER_$cardType" else "FAMILY_EMPTY"
    }
}
