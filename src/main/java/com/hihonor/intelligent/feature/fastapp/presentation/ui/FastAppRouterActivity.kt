/*
 * Routing activity: when RouterParamChecker accepts the launch, it parses a JSON list of click
 * actions from the fastappAction query parameter of the intent data. It hands them to a
 * ClickActionDispatcher with the global application context and then finishes itself whether or
 * not anything was dispatched.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import java.util.ArrayList
import unnamed.AppContext
import unnamed.ClickActionDispatcher
import unnamed.ListUtils
import unnamed.RouterParamChecker

/**
 * 路由Activity，解析 fastappAction 参数并分发其中的点击动作
 */
class FastAppRouterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i(TAG, "onCreate")
        // Called before super.onCreate because window features must be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        checkAndHandleIntent()
    }

    fun checkAndHandleIntent() {
        if (RouterParamChecker.checkParam()) {
            handleIntent(intent)
        } else {
            if (!isDestroyed && !isFinishing) {
                Logger.i(TAG, "checkParam destroy")
                finish()
            }
        }
    }

    fun handleIntent(intent: Intent) {
        Logger.i(TAG, "handleIntent start")
        try {
            // No data URI or no fastappAction parameter leaves the list null, so nothing is
            // dispatched and the activity just finishes.
            val actionStr = intent.data?.getQueryParameter("fastappAction")
            val clickActionList = actionStr?.let {
                val type = ClickActionListTypeToken().type
                val adapter = MoshiUtils.moshiBuild
                    .adapter<List<ClickAction?>?>(type)
                adapter.fromJson(actionStr)
            }
            clickActionList?.let {
                val clickActionDispatcher = ClickActionDispatcher()
                val actions = ListUtils.toMutableList(it)
                clickActionDispatcher.dispatch(actions as ArrayList<ClickAction>, AppContext.globalContext, null)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "handleIntent failed")
        }
        // This guard keeps finish from running on an activity that is already finishing or
        // destroyed.
        if (!isDestroyed && !isFinishing) {
            Logger.i(TAG, "handleIntent destroy")
            finish()
        }
    }

    companion object {
        private const val TAG = "FastAppRouterActivity"
    }
}
