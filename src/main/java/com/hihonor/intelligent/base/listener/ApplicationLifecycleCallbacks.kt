/*
 * Tracks whether the app is in front and tells an AppStateListener when that changes. Started and
 * resumed activity counts live in the companion object, shared by all instances, and are moved by
 * the activity callbacks and by info-flow events from LiveEventBus. Two flags come from the
 * lifecycle owner and from the library resume flow. Each change goes to dealApplicationFront, and
 * updateFront fires onFront or onBack only on a real change. The info-flow and library observers
 * are set up only in the main process.
 */
package com.hihonor.intelligent.base.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import unnamed.AppContext
import unnamed.LocalActivityManager
import unnamed.MainPageLiveData

/**
 * 应用生命周期监听
 *
 */
class ApplicationLifecycleCallbacks(
	private val lifecycleOwner: LifecycleOwner?,
	private val listener: AppStateListener
) : Application.ActivityLifecycleCallbacks {

	/**
	 * 是否在前台
	 */
	private var isFront: Boolean = false
	/**
	 * Set only by the lifecycle owner's observer, so it stays false when lifecycleOwner is null.
	 */
	private var isLifecycleResumed = false
	private var isLibraryResumed = false

	companion object{
		var resumedCount = 0
		var startedCount = 0
		/**
		 * The info-flow share of the counts, kept apart so a crash can take it back out.
		 */
		var infoFlowResumedCount = 0
		var infoFlowStartedCount = 0

		private fun incrementResumed() = ++resumedCount
		private fun decrementResumed() = --resumedCount
		private fun incrementStarted() = ++startedCount
		private fun decrementStarted() = --startedCount

		fun hasResumed() = resumedCount > 0
		fun hasStarted() = startedCount > 0

		/** Whether an activity of the app is started, under the names that callers use. */
		fun isAppForeground() = hasStarted()
		fun isAppInForeground() = hasStarted()
		val isAppVisible: Boolean
			get() = hasStarted()
	}

	/**
	 * Front state changes only when the library flow is not resumed, and it does not switch to back
	 * while an activity is started. It then follows isLifecycleResumed. The started case returns
	 * without logging.
	 */
	private fun dealApplicationFront() {
		// Example: library false, one activity started, lifecycle paused: it returns early. After
		// that activity stops, started is 0, so updateFront(false) runs and onBack fires.
		if (!isLibraryResumed) {
			if ( hasStarted() && !isLifecycleResumed) {
				return
			}
			updateFront(isLifecycleResumed || isLibraryResumed)
		}
		Logger.i("ApplicationLifecycleCallbacks",
			"dealApplicationFront: isFront=${isFront}, isLifecycleResume=$isLifecycleResumed, isLibraryLifecycleResume=$isLibraryResumed," +
					" started=$startedCount, infoFlowStarted=$infoFlowStartedCount")
	}

	/**
	 * 监听APP的状态
	 */
	private fun observeAppState() {
		MainPageLiveData.getLibraryResumeFlow().observeForever { state ->
			setLibraryResumed(state)
		}
	}

	private fun observeInfoFlowEvents() {
		LiveEventBus.get("info_flow_activity_event", String::class.java)
			.observeForever { event ->
				Logger.i(
					"ApplicationLifecycleCallbacks",
					"infoFlow activity info_flow_activity_event : $event"
				)
				// Resume and pause events move only the resumed counts and do not re-evaluate
				// front; start and stop do. Unknown events are ignored.
				when (event) {
					"detail_activity_resume" -> {
						infoFlowResumedCount++
						incrementResumed()
					}

					"detail_activity_pause" -> {
						infoFlowResumedCount--
						decrementResumed()
					}

					"detail_activity_stop" -> {
						infoFlowStartedCount--
						decrementStarted()
						AppContext.setDebug(false)
						dealApplicationFront()
					}

					"detail_activity_start" -> {
						infoFlowStartedCount++
						incrementStarted()
						dealApplicationFront()
					}

					"detail_activity_crash" -> {
						Logger.e("infoFlow crash, resumed=$resumedCount, infoFlowResumed=$infoFlowResumedCount," +
								" started=$startedCount, infoFlowStarted=$infoFlowStartedCount")
						// 信息流页面崩溃后, 去掉它计入的计数
						var needUpdate = infoFlowResumedCount > 0 || infoFlowStartedCount > 0
							// Example: resumed 2, started 2, infoFlow 1 and 1 become 1, 1, 0 and
							// 0. Negative info-flow counts are not subtracted but are still reset
							// to 0.
							if(infoFlowResumedCount > 0) {
								resumedCount -= infoFlowResumedCount
							}
							if(infoFlowStartedCount > 0) {
								startedCount -= infoFlowStartedCount
							}
						infoFlowResumedCount = 0
						infoFlowStartedCount = 0
						if(needUpdate){
							dealApplicationFront()
						}
					}
				}
			}
	}

	init {
		lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
			override fun onPause(owner: LifecycleOwner) {
				super.onPause(owner)
				AppContext.isDebug()
				setLifecycleResumed(false)
			}
			override fun onResume(owner: LifecycleOwner) {
				super.onResume(owner)
				setLifecycleResumed(true)
				AppContext.setProcessName(null)
			}

			override fun toString(): String {
				return "ApplicationLifecycleCallbacks:${this@ApplicationLifecycleCallbacks}-DefaultLifecycleObserver:${hashCode()}"
			}
		})

		if (ProcessUtils.isMainProcess(AppContext.getGlobalContext())) {
			observeAppState()
			observeInfoFlowEvents()
		}
	}

	/**
	 * Repeated calls with the same state fire no callback.
	 */
	private fun updateFront(isFront: Boolean) {
		if (this.isFront != isFront) {
			this.isFront = isFront
			if (isFront) {
				listener.onFront()
			} else {
				listener.onBack()
			}
		}
	}

	private fun setLibraryResumed(libraryResumed: Boolean) {
		if (this.isLibraryResumed == libraryResumed) {
			return
		}
		this.isLibraryResumed = libraryResumed
		// With the debug flag set, the change is stored but only clears the flag and skips
		// evaluation, which waits for the next trigger.
		if(AppContext.isDebug()){
			AppContext.setDebug(false)
		}else{
			dealApplicationFront()
		}
	}

	private fun setLifecycleResumed(resumed: Boolean) {
		if(isLifecycleResumed == resumed) {
			return
		}
		this.isLifecycleResumed = resumed
		if(AppContext.isDebug()){
			AppContext.setDebug(false)
		}else{
			dealApplicationFront()
		}
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		listener.onCreated()
		LocalActivityManager.addActivity(activity)
	}

	override fun onActivityStarted(activity: Activity) {
		listener.onStarted()
		// The count rises before the check, so with any activity started dealApplicationFront
		// returns early unless the process lifecycle is resumed.
		incrementStarted()
    	dealApplicationFront()
	}

	/**
	 * Resumed counts feed hasResumed only and never trigger front evaluation.
	 */
	override fun onActivityResumed(activity: Activity) {
		listener.onActivityResumed()
		incrementResumed()
	}

	override fun onActivityPaused(activity: Activity) {
		listener.onPaused()
		decrementResumed()
	}

	override fun onActivityStopped(activity: Activity) {
		listener.onStopped()
		decrementStarted()
		// The debug flag is cleared before the evaluation that follows.
		AppContext.setDebug(false)
		dealApplicationFront()
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

	override fun onActivityDestroyed(activity: Activity) {
		listener.onDestroyed()
		LocalActivityManager.removeActivity(activity)
	}

	interface AppStateListener {
		/**
		 * 应用程序切换为前台
		 */
		fun onFront()

		/**
		 * 应用程序切换为后台
		 */
		fun onBack()

		/**
		 * activity处于创建状态
		 */
		fun onCreated()

		/**
		 * activity处于Started状态
		 */
		fun onStarted()

		/**
		 * activity处于paused状态
		 */
		fun onPaused()

		/**
		 * activity处于Stopped状态
		 */
		fun onStopped()

		/**
		 * activity处于destroyed状态
		 */
		fun onDestroyed()

		/**
		 * activity处于resumed状态
		 */
		fun onActivityResumed()
	}

	/**
	 * A listener of the front and back switches only.
	 */
	interface AppStatusListener : AppStateListener {
		/**
		 * These defaults leave onFront and onBack as the only methods an implementer must write.
		 */
		override fun onCreated() {}
		override fun onStarted() {}
		override fun onPaused() {}
		override fun onStopped() {}
		override fun onDestroyed() {}
		override fun onActivityResumed() {}
	}
}
