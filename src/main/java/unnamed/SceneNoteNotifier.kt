/*
 * Fans out scene card changes to registered EventDispatcher2 observers through one lazily created
 * shared Observable. dispatch calls each observer in registration order while it holds the
 * observer list lock.
 */
package unnamed

import android.database.Observable
import com.hihonor.servicecore.utils.Logger

object SceneNoteNotifier {
    val observable: SceneNoteObservable by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SceneNoteObservable()
    }

    fun dispatchSceneChange(sceneNote: SceneCardHolder, changeType: Int) {
        Logger.i("HIBOARD_SCENE_DATA changeCard: sceneCard num=" + sceneNote.sceneCards?.size)

        observable.dispatch(sceneNote, changeType)
    }

    /**
     * 添加观察者
     */
    fun addObserver(observer: EventDispatcher2) {
        observable.registerObserver(observer)
    }

    class SceneNoteObservable : Observable<EventDispatcher2>(), EventDispatcher2 {
        override fun dispatch(sceneNote: SceneCardHolder, changeType: Int) {
            // This is the same lock that Observable's register and unregister take, so another
            // thread cannot change the list mid-loop.
            synchronized(mObservers) {
                DebugLogUtils.logInfo("mObservers size= %s", mObservers.size)
                for (vc in mObservers) {
                    vc.dispatch(sceneNote, changeType)
                }
            }
        }

        override fun registerObserver(observer: EventDispatcher2?) {
            // Skipping duplicates avoids the IllegalStateException that
            // Observable.registerObserver throws for an observer already registered.
            if (mObservers.contains(observer)) {
                return
            }
            super.registerObserver(observer)
        }

        override fun unregisterObserver(observer: EventDispatcher2?) {
            // Likewise avoids the exception that Observable.unregisterObserver throws for an
            // observer that was never registered.
            if (!mObservers.contains(observer)) {
                return
            }
            super.unregisterObserver(observer)
        }
    }

}
