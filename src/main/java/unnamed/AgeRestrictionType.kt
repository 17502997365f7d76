package unnamed

/**
 * Declaration order fixes ordinal and values() order; reordering changes both.
 */
enum class AgeRestrictionType {
    // 年龄限制（小孩）
    Child,
    // 年龄限制（青少年）
    Teenage,
    // 无年龄限制和国家限制（默认）
    AdultOrDefault,
    // 国家限制
    CountryRestriction
}
