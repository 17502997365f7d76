/*
 * Callbacks for changes in permanent card count. Every method has an empty default, so
 * implementers override only what they need.
 */
package com.hihonor.intelligent.contract.card.permanent

public interface IPermanentChangeObserver {
    public fun initCardNum(count: Int) {
    }

    public fun removeCard() {
    }

    public fun addServiceIdCard() {
    }

    public fun removeFullToOther() {
    }

    public fun removeOtherToNone() {
    }

    public fun addNoneToOther() {
    }

    public fun addOtherToFull() {
    }
}
