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
     * The owner is read from LifecycleHolder only on first access and then cached, null included.
     * A later setOwner call is not seen by this manager.
     */
    private val ownerLazy = lazy { LifecycleHolder.getInstance().getOwner() }
    fun getOwner(): LifecycleOwner?{
        return ownerLazy.value
    }

    @get:JvmName("ownerValue")
    val owner: LifecycleOwner?
        get() = ownerLazy.value

    private val dispatcherLazy = lazy { AppStateHolder.getInstance().store }

    private val dispatcher: SlideStateDispatcher2 by dispatcherLazy

    /**
     * Written by the slide observer. It is passed on at pause and resume so listeners get the
     * latest slide state.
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
        ownerLazy.value?.lifecycle?.removeObserver(lifecycleObserver)
        dispatcher.removeObserver(slideObserver)
    }

    /**
     * Lifecycle ignores an observer that is already added, so a repeated call does not register
     * lifecycleObserver twice.
     */
    fun onPreloadResource() {
        ownerLazy.value?.lifecycle?.addObserver(lifecycleObserver)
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
     * Fans fold callbacks out to every registered listener while holding the mObservers lock.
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

        /**
         * Observable throws on a duplicate listener. The contains check turns re-registering into
         * a no-op. A null listener still throws.
         */
        override fun registerObserver(observer: FoldStateListener?) {
            synchronized(mObservers) {
                if (!mObservers.contains(observer)) {
                    super.registerObserver(observer)
                }
            }
        }

        /**
         * Observable throws for a listener that is not registered. The check makes the call a
         * no-op in that case.
         */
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
                 * Pausing reports setUnfolded and resuming reports setFolded, each with the
                 * current slide state.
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
