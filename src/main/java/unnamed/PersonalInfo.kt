/*
 * Holds nullable profile and page-section values for the personal page: titles, nickname, avatar
 * address, padding values and several switches, each defaulting to null. copy() rebuilds an
 * instance from all 22 fields. equals() and hashCode() both walk the same 20 fields in the same
 * order, so equal instances hash alike, while toString() prints all 22.
 */
package unnamed

/**
 * 个人信息
 */
class PersonalInfo(
    /**
     * YOYO 标题
     */
    var yoyoTitle: String? = null,
    /**
     * 绑定标题
     */
    var bindTitle: String? = null,
    /**
     * 提示标题
     */
    var tipTitle: String? = null,
    /**
     * 引擎标题
     */
    var engineTitle: String? = null,
    /**
     * 设置标题
     */
    var settingsTitle: String? = null,
    /**
     * 帮助标题
     */
    var helperTitle: String? = null,
    /**
     * 更新标题
     */
    var updateTitle: String? = null,
    /**
     * 关于标题
     */
    var aboutTitle: String? = null,
    /**
     *  用户昵称
     */
    var userNickName: String? = null,
    /**
     * 用户头像地址
     */
    var userHeadUrl: String? = null,

    /**
     * 最大内边距
     */
    var maxPadding: Float? = null,
    /**
     * 默认内边距
     */
    var defaultPadding: Float? = null,
    /**
     * 是否是青少年模式
     */
    var isTeenage: Boolean? = null,
    /**
     * 服务开关
     */
    var serviceSwitch: Boolean? = null,
    /**
     * 服务标题
     */
    var serviceTitle: String? = null,
    /**
     * 广告开关
     */
    var advertiseSwitch: Boolean? = null,
    /**
     * 广告标题
     */
    var advertiseTitle: String? = null,
    /**
     * 个人详情标题
     */
    var personalDetailTitle: String? = null,
    /**
     * 卡片标题
     */
    var cardsTitle: String? = null,

    /**
     * 个人信息恢复标题
     */
    var personalRecoveryTitle: String? = null,
    /**
     * 我的开关
     */
    var mineSwitch: Boolean? = null,
    /**
     * 我的标题
     */
    var mineTitle: String? = null
) {

    /**
     * Passes all 22 fields positionally in constructor order, so a field added to the constructor
     * must also be added here, or the copy silently gets its default null. Swapping two
     * neighbouring arguments of the same type here would still compile and exchange their values.
     * Field values are shared with the source, and String, Float and Boolean are immutable.
     */
    fun copy(): PersonalInfo {
        return PersonalInfo(
            yoyoTitle, bindTitle, tipTitle, engineTitle, settingsTitle, helperTitle, updateTitle, aboutTitle,
            userNickName, userHeadUrl, maxPadding, defaultPadding, isTeenage, serviceSwitch, serviceTitle,
            advertiseSwitch, advertiseTitle, personalDetailTitle, cardsTitle, personalRecoveryTitle, mineSwitch,
            mineTitle
        )
    }

    // 广告开关与广告标题不参与相等比较和哈希计算
    override fun equals(other: Any?): Boolean {
        // Comparing an instance with itself returns true at once, without reading any field.
        if (this === other) return true
        // Returns false for null or for an object of another runtime class, so the cast below
        // cannot fail.
        if (javaClass != other?.javaClass) return false

        other as PersonalInfo

        // Each field is compared with Kotlin ==, which treats two nulls as equal and a null
        // against a value as unequal; the first mismatch returns false.
        if (yoyoTitle != other.yoyoTitle) return false
        if (bindTitle != other.bindTitle) return false
        if (tipTitle != other.tipTitle) return false
        if (engineTitle != other.engineTitle) return false
        if (settingsTitle != other.settingsTitle) return false
        if (helperTitle != other.helperTitle) return false
        if (updateTitle != other.updateTitle) return false
        if (aboutTitle != other.aboutTitle) return false
        if (userNickName != other.userNickName) return false
        if (userHeadUrl != other.userHeadUrl) return false
        if (maxPadding != other.maxPadding) return false
        if (defaultPadding != other.defaultPadding) return false
        if (isTeenage != other.isTeenage) return false
        if (serviceSwitch != other.serviceSwitch) return false
        if (serviceTitle != other.serviceTitle) return false
        // Because the advertise pair is skipped, calling copy() and then changing advertiseTitle
        // still yields an instance equal to the original.
        if (personalDetailTitle != other.personalDetailTitle) return false
        if (cardsTitle != other.cardsTitle) return false
        if (personalRecoveryTitle != other.personalRecoveryTitle) return false
        if (mineSwitch != other.mineSwitch) return false
        if (mineTitle != other.mineTitle) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the first field's hash, or 0 for null, then folds in each later field as
        // result = 31 * result + hash; an all-null instance therefore hashes to 0.
        var result = yoyoTitle?.hashCode() ?: 0
        result = 31 * result + (bindTitle?.hashCode() ?: 0)
        result = 31 * result + (tipTitle?.hashCode() ?: 0)
        result = 31 * result + (engineTitle?.hashCode() ?: 0)
        result = 31 * result + (settingsTitle?.hashCode() ?: 0)
        result = 31 * result + (helperTitle?.hashCode() ?: 0)
        result = 31 * result + (updateTitle?.hashCode() ?: 0)
        result = 31 * result + (aboutTitle?.hashCode() ?: 0)
        result = 31 * result + (userNickName?.hashCode() ?: 0)
        result = 31 * result + (userHeadUrl?.hashCode() ?: 0)
        result = 31 * result + (maxPadding?.hashCode() ?: 0)
        result = 31 * result + (defaultPadding?.hashCode() ?: 0)
        result = 31 * result + (isTeenage?.hashCode() ?: 0)
        result = 31 * result + (serviceSwitch?.hashCode() ?: 0)
        result = 31 * result + (serviceTitle?.hashCode() ?: 0)
        // Skips the same two advertise fields as equals(), which keeps equal instances on equal
        // hashes; a field added to one of the two methods must also be added to the other.
        result = 31 * result + (personalDetailTitle?.hashCode() ?: 0)
        result = 31 * result + (cardsTitle?.hashCode() ?: 0)
        result = 31 * result + (personalRecoveryTitle?.hashCode() ?: 0)
        result = 31 * result + (mineSwitch?.hashCode() ?: 0)
        result = 31 * result + (mineTitle?.hashCode() ?: 0)
        return result
    }

    /**
     * Unlike equals(), this prints the advertise fields too, so two equal instances can print
     * differently.
     */
    override fun toString(): String {
        return "PersonalInfo(yoyoTitle=$yoyoTitle, bindTitle=$bindTitle, tipTitle=$tipTitle, " +
            "engineTitle=$engineTitle, settingsTitle=$settingsTitle, helperTitle=$helperTitle, " +
            "updateTitle=$updateTitle, aboutTitle=$aboutTitle, userNickName=$userNickName, " +
            "userHeadUrl=$userHeadUrl, maxPadding=$maxPadding, defaultPadding=$defaultPadding, " +
            "isTeenage=$isTeenage, serviceSwitch=$serviceSwitch, serviceTitle=$serviceTitle, " +
            "advertiseSwitch=$advertiseSwitch, advertiseTitle=$advertiseTitle, " +
            "personalDetailTitle=$personalDetailTitle, cardsTitle=$cardsTitle, " +
            "personalRecoveryTitle=$personalRecoveryTitle, mineSwitch=$mineSwitch, mineTitle=$mineTitle)"
    }
}
