package com.hihonor.intelligent.contract.person

/**
 * The state is a nullable String; callers handle null and parse the value themselves.
 */
interface ISwitches {
    /**
     * 功能开关状态 键值对
     *  smartday 智能日程开关状态
     */
    fun switchState(name: String): String?
}
