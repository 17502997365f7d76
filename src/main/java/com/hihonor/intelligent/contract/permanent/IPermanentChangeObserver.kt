/*
 * Observer of card-count transitions. Every callback has an empty default, so implementers
 * override only the events they care about.
 */
package com.hihonor.intelligent.contract.permanent

interface IPermanentChangeObserver {

    fun addOtherToFull(){
    }

    fun removeFullToOther(){
    }

    fun addNoneToOther(){
    }

    fun removeOtherToNone(){
    }

    fun initCardNum(cardNum: Int){
    }

    fun addServiceIdCard(){
    }

    fun removeCard(){
    }
}
