/*
 * Runs as the login-state callback. When the user is logged in, it parses the push JSON into a
 * PushMessage. If the source is the AI summary and the nested message is non-null, it passes that
 * message to MemoryManager.pushCard.
 */
package com.hihonor.intelligent.feature.memory.push.factory

import com.hihonor.intelligent.feature.memory.push.model.PushMessage
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlin.Function1
import unnamed.MemoryManager

// Handles the push content once the login state is known; only AI summary messages are forwarded.
internal class LoginGatedHandler(private val content: String) : Function1<Boolean, Unit> {

    override fun invoke(isLogin: Boolean) {
        Logger.i(TAG, "My_Memory handlePushMessage isLogin: $isLogin")
        if (!isLogin) return
        val pushMessage = MoshiUtils.fromJson(content, PushMessage::class.java)
        // A null parse result also returns here, because its null messageSource never equals the
        // constant.
        if (pushMessage?.messageSource != SOURCE_AI_SUMMARY) return
        Logger.i(TAG, "My_Memory handlePushMessage pushMessage: $pushMessage")
        pushMessage?.message?.let { MemoryManager.pushCard(it) }
    }

    private companion object {
        const val TAG = "DispatcherMemoryMessage"
        const val SOURCE_AI_SUMMARY = "mineAiSummaryMessage"
    }
}
