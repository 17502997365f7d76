package com.hihonor.intelligent.feature.workspace.presentation

import android.content.Context
import unnamed.AppContextProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The recommend dialog's daily limit, kept in the preferences "recommend_dialog_policy": whether
 * the limit applies, how many shows a day it allows, and how many today's date has had.
 */
object RecommendDialogPolicy {
    private const val PREFS = "recommend_dialog_policy"

    private fun prefs() =
        AppContextProvider.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isLimitEnabled(): Boolean = prefs().getBoolean("limit_enabled", false)

    fun isLimitConfigured(): Boolean = prefs().getInt("limit_num", 0) > 0

    fun isLimitReached(): Boolean {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
        return prefs().getInt("shown_$today", 0) >= prefs().getInt("limit_num", 0)
    }
}
