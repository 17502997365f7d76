/*
 * Turns lifecycle and slide events into FoldStateListener callbacks. An observer on the app-state
 * store records whether the latest slide state equals 2. An observer on the current lifecycle
 * owner forwards that flag to every listener in SlideObserverRegistry. onPreloadResource attaches
 * both observers and onReleaseResource detaches them. The owner is read from the LifecycleHolder
 * singleton at preload time, so it has to be set there first, or no lifecycle observer is added.
 */
package com.hihonor.magiclibrary.core.lifecycle

import android.database.Observable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger
import unnamed.AppStateHolder
import unnamed.FoldStateListener
import unnamed.SlideStateDispatcher2

/**
 * 生命周期订阅管理
 */
class HiLibraryLifecycleManager (){



    /**
     * getOwner, owner and onPreloadResource read the current owner from LifecycleHolder on each
     * call; observedOwner is the one that lifecycleObserver was added to.
     */
    private var observedOwner: LifecycleOwner? = null
    fun getOwner(): LifecycleOwner?{
        return LifecycleHolder.getInstance().getOwner()
    }

    @get:JvmName("ownerValue")
    val owner: LifecycleOwner?
        get() = LifecycleHolder.getInstance().getOwner()

    /**
     * Resolved on the first access to dispatcher, which is the first onPreloadResource or
     * onReleaseResource call.
     */
    private val dispatcherLazy = lazy { AppStateHolder.getInstance().store }

    private val dispatcher: SlideStateDispatcher2 by dispatcherLazy

    /**
     * Written only by slideObserver and read at each pause and resume; it stays false until the
     * store delivers a state.
     */
    private var isSlideIn = false

    private val slideObserverLazy = lazy(object : () -> Observer<Int> {
        override fun invoke(): Observer<Int> {
            return Observer<Int>{
                Logger.d("HiLibraryLifecycleManagerTAG library slide statue=${it}")
                // state 2 means the library has slid in
                isSlideIn = it == 2
            }
        }
    })
    private val slideObserver: Observer<Int> by slideObserverLazy


    /**
     * The observers are single lazy instances, so these calls remove exactly what onPreloadResource added.
     */
    fun onReleaseResource() {
        observedOwner?.lifecycle?.removeObserver(lifecycleObserver)
        observedOwner = null
        dispatcher.removeObserver(slideObserver)
    }

    fun onPreloadResource() {
        val currentOwner = LifecycleHolder.getInstance().getOwner()
        // When the owner has changed, detach from the old one so its pause and resume stop driving
        // the registry; with no previous owner this does nothing.
        if (observedOwner !== currentOwner) {
            observedOwner?.lifecycle?.removeObserver(lifecycleObserver)
        }
        // LifecycleRegistry ignores a repeat add of the same observer, and it moves a newly added
        // observer up to the owner's current state, so preloading while resumed fires onResume and
        // setFolded at once.
        currentOwner?.lifecycle?.addObserver(lifecycleObserver)
        observedOwner = currentOwner
        dispatcher.registerObserver2(slideObserver)
    }


    private val slideRegistryLazy = lazy(object : () -> SlideObserverRegistry {
        override fun invoke(): SlideObserverRegistry {
            return SlideObserverRegistry()
        }
    })
    private val slideRegistry by slideRegistryLazy

    val callbackRegistry: SlideObserverRegistry
        get() = slideRegistry

    fun registerSlideCallback(callback: FoldStateListener) {
        slideRegistry.registerObserver(callback)
    }

    /**
     * android.database.Observable throws on a duplicate register or on unregistering an unknown
     * observer; the overrides below check mObservers under its lock first, so those calls are
     * quietly skipped.
     */
    inner class SlideObserverRegistry : Observable<FoldStateListener>(), FoldStateListener {
        override fun setFolded(isSlideStateIn: Boolean) {

            synchronized(mObservers) {
                mObservers.forEach {
                    it.setFolded(isSlideStateIn)
                }
            }
        }

        override fun setUnfolded(isSlideStateIn: Boolean) {
            synchronized(mObservers) {
                mObservers.forEach {
                    it.setUnfolded(isSlideStateIn)
                }
            }
        }

        override fun registerObserver(observer: FoldStateListener?) {
            synchronized(mObservers) {
                if (!mObservers.contains(observer)) {
                    super.registerObserver(observer)
                }
            }
        }

        fun addObserver(observer: FoldStateListener) {
            registerObserver(observer)
        }

        override fun unregisterObserver(observer: FoldStateListener?) {
            synchronized(mObservers) {
                if (mObservers.contains(observer)) {
                    super.unregisterObserver(observer)
                }
            }
        }

    }


    private val lifecycleObserverLazy = lazy(object : () -> DefaultLifecycleObserver {
        override fun invoke(): DefaultLifecycleObserver {
            return object : DefaultLifecycleObserver {
                /**
                 * Pausing sends setUnfolded and resuming sends setFolded, each carrying the last
                 * slide flag, to every registered listener in registration order.
                 */
                override fun onPause(owner: LifecycleOwner) {
                    Logger.i("HiLibraryLifecycleManagerTAG onPause")
                    slideRegistry.setUnfolded(isSlideIn)
                }

                override fun onResume(owner: LifecycleOwner) {
                    Logger.i("HiLibraryLifecycleManagerTAG onResume isSlideIn=${isSlideIn}")
                    slideRegistry.setFolded(isSlideIn)
                }
            }
        }
    })
    private val lifecycleObserver: DefaultLifecycleObserver by lifecycleObserverLazy

    companion object
}
