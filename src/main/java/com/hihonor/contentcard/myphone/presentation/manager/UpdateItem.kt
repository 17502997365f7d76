package com.hihonor.contentcard.myphone.presentation.manager

import java.util.concurrent.CopyOnWriteArrayList
import unnamed.ExpressTriggerType
import unnamed.PushParam

/**
 * One my-phone refresh request: what triggered it, the push focus it carries, which sides
 * (honor, smart space) it may refresh, and the callbacks of the requests merged into it.
 * Entering the detail page and pulling down are forced refreshes.
 */
class UpdateItem(
    triggerType: ExpressTriggerType,
    callback: ((Boolean) -> Unit)? = null
) {
    private val callbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()

    private var trigger = triggerType
    private var push: PushParam? = null
    private var honorAllowed = false
    private var spaceAllowed = false
    private var pullDown = triggerType == ExpressTriggerType.PullDown

    init {
        addCallback(callback)
    }

    val isForce: Boolean
        get() = trigger == ExpressTriggerType.EnterDetail || trigger == ExpressTriggerType.PullDown

    val isPullDown: Boolean
        get() = pullDown

    val pushParam: PushParam?
        get() = push

    /** The card that the carried push asks to bring into focus. */
    val focusCard: String?
        get() = push?.focusCard

    val isHonorAllowed: Boolean
        get() = honorAllowed

    val isSpaceAllowed: Boolean
        get() = spaceAllowed

    /** Neither side may be refreshed. */
    val isConditionNotMet: Boolean
        get() = !honorAllowed && !spaceAllowed

    fun setTriggerType(triggerType: ExpressTriggerType) {
        trigger = triggerType
    }

    fun setPushParam(pushParam: PushParam?) {
        push = pushParam
    }

    fun setHonorAllowed(allowed: Boolean) {
        honorAllowed = allowed
    }

    fun setSpaceAllowed(allowed: Boolean) {
        spaceAllowed = allowed
    }

    fun setPullDown(isPullDown: Boolean) {
        pullDown = isPullDown
    }

    fun addCallback(callback: ((Boolean) -> Unit)?) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    override fun toString(): String =
        "UpdateItem(trigger=$trigger, push=${push?.cardCode}, honor=$honorAllowed, space=$spaceAllowed, pullDown=$pullDown)"
}
