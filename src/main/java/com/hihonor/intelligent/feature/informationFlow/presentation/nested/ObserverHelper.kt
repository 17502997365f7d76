/*
 * Routes three app-wide events to one of three helpers: a confirmed status bar click, closing the
 * overlay, and key events. For each event the helper is chosen from the feed mode, checking nested
 * mode first, then float mode, and otherwise using the classic helper. All helpers are built over
 * the same container, and nothing reacts until registerObservers adds the observers to their
 * dispatchers.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.nested

import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.core.base.dispatch.api.KeyEventObserver
import com.hihonor.intelligent.core.base.dispatch.api.OpenStateObserver
import com.hihonor.intelligent.core.base.dispatch.api.StatusBarClickObserver
import com.hihonor.intelligent.core.base.dispatch.impl.StatusBarClickDispatcher
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext
import unnamed.AppDiModule
import unnamed.BoardKeyHandler
import unnamed.ClassicObserverHelper
import unnamed.FeedSettings
import unnamed.FloatObserverHelper
import unnamed.HiBoardStatus
import unnamed.CardMenuView
import unnamed.MainDiModule
import unnamed.MainMenuManager

/**
 * Dispatches status bar clicks, overlay close and key events to the helper of the current feed mode.
 */
class ObserverHelper(private val container: HiBoardNestedContainer?) {
    // 创建所有辅助类实例
    private val nestedHelper = BoardKeyHandler(container)
    /**
     * All three helpers share the container passed in, which may be null.
     */
    private val overlayHelper = ClassicObserverHelper(container)
    private val touchHelper = FloatObserverHelper(container)

    /**
     * The menu manager instance is fetched on first use, which is the first confirmed click that
     * gets past the lifecycle check.
     */
    private val helper: CardMenuView by lazy { MainMenuManager.getInstance() }
    private val statusBarClickObserver = object : StatusBarClickObserver() {
        override fun statusBarClick(event: String) {
            // Any other event string is ignored.
            when (event) {
                "STATUS_BAR_CLICK_EVENT_CONFIRM" -> {
                    // A click is dropped while the board is not resumed, while the menu is open,
                    // or while a touch is in progress.
                    if (MainDiModule.hiboardLifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) {
                        Logger.d(TAG, "HiBoard is not resume,return")
                        return
                    }
                    if (helper.isMenuOpen) {
                        Logger.d(TAG, "MainMenu is shown,return")
                        return
                    }
                    if (HiBoardStatus.isInTouch()) {
                        Logger.d(TAG, "HiBoard is inTouch when statusBarClick, not react")
                        return
                    }
                    // Any running scroll on the container is cancelled before the mode helper
                    // moves the board.
                    container?.cancelScrolling()
                    when {
                        FeedSettings.isNestedMode(AppContext.context) -> {
                            nestedHelper.scrollToTopIfNeeded()
                        }

                        FeedSettings.isFloatMode(AppContext.context) -> {
                            touchHelper.restoreHiBoard()
                        }

                        else -> {
                            overlayHelper.restorePosition()
                        }
                    }
                }
            }
        }
    }
    private val openStateObserver = object : OpenStateObserver() {
        // Uses the same mode order as the click handling, so the helper of the active mode resets
        // or repositions the board.
        override fun onCloseOverlay() {
            when {
                FeedSettings.isNestedMode(AppContext.context) -> {
                    nestedHelper.resetBoard()
                }
                FeedSettings.isFloatMode(AppContext.context) -> {
                    touchHelper.onCloseOverlay()
                }
                else -> {
                    overlayHelper.adjustPosition()
                }
            }
        }
    }
    private val keyEventObserver = object : KeyEventObserver() {
        override fun onKeyEvent(event: KeyEvent): Boolean {
            // The helper's boolean is returned unchanged to the key dispatcher.
            return when {
                FeedSettings.isNestedMode(AppContext.context) -> {
                    nestedHelper.onBackKey(event)
                }

                FeedSettings.isFloatMode(AppContext.context) -> {
                    touchHelper.onBackKeyPressed(event)
                }

                else -> {
                    overlayHelper.handleBackKey(event)
                }
            }
        }

        // Never handles keys before the input method.
        override fun onKeyEventPreIme(event: KeyEvent): Boolean {
            return false
        }
    }

    /**
     * Must run before any of the observers above receive events.
     */
    fun registerObservers() {
        StatusBarClickDispatcher.registerObserver(statusBarClickObserver)
        AppDiModule.openStateDispatcher.registerObserver(openStateObserver)
        AppDiModule.keyEventDispatcher.registerObserver(keyEventObserver)
    }

    companion object {
        private const val TAG = "ObserverHelper"
    }
}
