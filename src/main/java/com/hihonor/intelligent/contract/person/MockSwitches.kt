/*
 * An ISwitches that reports no state, null, for every key.
 */
package com.hihonor.intelligent.contract.person

class MockSwitches : ISwitches {
    override fun switchState(switchKey: String): String? {
        return null
    }

}
