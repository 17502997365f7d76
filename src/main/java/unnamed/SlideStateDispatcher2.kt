/*
 * Keeps the latest slide state as an integer, starting at 0, and pushes changes to observers
 * through an inner Observable. dispatchSlideStateChanged drops a value equal to the stored one,
 * stores the new value, then has the observable call each observer with it. Sticky registration
 * also sends the stored value to the new observer at once. The observable ignores repeated
 * registrations and unknown removals, and notifies from a snapshot of its list under the list's
 * lock.
 */
package unnamed

import android.database.Observable
import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicInteger

/**
 *  Slide状态分发器
 *
 */
class SlideStateDispatcher2 {
    companion object {
        private const val TAG = "HiLibrarySlideStateDispatcher"
    }

    private val observable by lazy { SlideStateObservable() }

    private val currentState = AtomicInteger(0)

    /**
     * 当前Slide状态
     */
    val currentStateValue: Int get() = currentState.get()

    /**
     * 分发Slide的状态
     * 状态未变化时不分发
     * @param newState Slide的当前状态
     *
     */
    fun dispatchSlideStateChanged(newState: Int) {
        // Equal values return early, so dispatching 2 twice in a row notifies observers only once.
        if (currentState.get() == newState) {
            Logger.i("$TAG dispatchSlideStateChanged same state=$newState")
            return
        }
        Logger.d("$TAG dispatchSlideStateChanged state=$newState")
        currentState.set(newState)
        observable.onChanged(newState)
    }

    /**
     * 注册Observer
     *
     */
    fun registerObserver2(observer: Observer<Int>) {
        Logger.d("$TAG registerObserver $observer")
        observable.registerObserver(observer)
    }

    /**
     * 注册Sticky Observer
     * 注册成功后会立马将当前状态信息分发至Observer
     * @param observer Observer对象
     */
    fun registerStickyObserver(observer: Observer<Int>) {
        Logger.d("$TAG registerStickyObserver observer=$observer")
        registerObserver2(observer)
        // Runs after registration because dispatchSticky only delivers to observers found in the
        // list; one registered earlier still gets the current value again.
        observable.dispatchSticky(currentState.get(), observer)
    }

    /**
     * 反注册Observer
     *
     */
    fun removeObserver(observer: Observer<Int>) {
        Logger.d("$TAG removeObserver $observer")
        observable.unregisterObserver(observer)
    }

    /**
     * Slide状态Observable对象
     */
    inner class SlideStateObservable : Observable<Observer<Int>>(), Observer<Int> {
        /**
         * 分发Sticky状态信息
         * @param state 状态信息
         * @param observer Observer对象
         */
        fun dispatchSticky(state: Int?, observer: Observer<Int>) {
            synchronized(mObservers) {
                // Finds the observer by equality and, if present, calls it with the state; a null
                // state sends nothing.
                ArrayList(mObservers).firstOrNull { it == observer }?.let {
                    Logger.d("$TAG onChangedSticky state=$state with $observer")
                    if (state != null) observer.onChanged(state)
                }
            }
        }

        /**
         * 分发状态信息
         * @param state 状态信息
         */
        override fun onChanged(state: Int) {
            synchronized(mObservers) {
                // The copy lets an observer register or remove itself inside onChanged without
                // disturbing this loop.
                val observers = ArrayList(mObservers)
                observers.forEach { observer ->
                    Logger.d("$TAG onChanged state=$state with $observer")
                    observer.onChanged(state)
                }
            }
        }

        /**
         * 重写注册方法
         * @param observer
         */
        override fun registerObserver(observer: Observer<Int>?) {
            // The base Observable throws on an observer already registered; this check skips such
            // repeats instead.
            if (!mObservers.contains(observer)) {
                super.registerObserver(observer)
            }
        }

        /**
         * 重写反注册方法
         * @param observer
         */
        override fun unregisterObserver(observer: Observer<Int>?) {
            if (mObservers.contains(observer)) {
                super.unregisterObserver(observer)
            }
        }
    }
}
